package com.vellator.okgo.callback;

import com.vellator.okgo.convert.Converter;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.request.Request;

/**
 * Callback of a request. onStart runs on the caller's thread before the request is sent,
 * convertResponse on a background thread, and onSuccess/onError then onFinish on the main thread.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public void onStart(Request<T, ?> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
