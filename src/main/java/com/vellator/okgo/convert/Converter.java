package com.vellator.okgo.convert;

import okhttp3.Response;

/**
 * Turns a raw OkHttp response into the type a callback wants. Runs off the main thread.
 */
public interface Converter<T> {

    T convertResponse(Response response) throws Throwable;
}
