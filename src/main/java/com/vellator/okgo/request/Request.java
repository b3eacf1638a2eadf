/*
 * Shared base of GET and POST: a subclass turns url and params into an OkHttp request. execute
 * runs onStart, then enqueues the call on OkGo's client. Each try calls buildRequest again, so it
 * uses the tag and parameters as they stand at that moment. Outcomes reach the callback only
 * through the main-thread Handler, so onSuccess or onError and then onFinish all run there.
 */
package com.vellator.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.vellator.okgo.OkGo;
import com.vellator.okgo.callback.AbsCallback;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * A request being built: url, tag and parameters, then execute(callback) sends it on OkHttp's
 * threads. A failed call is sent again up to OkGo's retry count; a cancelled one reports nothing.
 */
public abstract class Request<T, R extends Request> {

    /**
     * Bound to the main looper, so every delivered callback runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        // Adds to the current params rather than replacing them, appending every value of each
        // key.
        this.params.put(params);
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        enqueue(callback, 0);
    }

    /**
     * tries counts the sends made before this one. With a retry count of 2, a call that fails
     * every time is sent three times (tries 0, 1 and 2) before onError.
     */
    private void enqueue(final AbsCallback<T> callback, final int tries) {
        okhttp3.Request.Builder builder = buildRequest().newBuilder();
        if (tag != null) {
            builder.tag(tag);
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled through OkGo.cancelTag ends here with no callback, not even
                // onFinish.
                if (call.isCanceled()) {
                    return;
                }
                if (tries < OkGo.getInstance().getRetryCount()) {
                    enqueue(callback, tries + 1);
                    return;
                }
                OkLogger.e(e.toString());
                deliver(callback, null, false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T body;
                try {
                    // A non-2xx status takes the same error path as a throwing converter and is
                    // not retried.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    response.close();
                    if (call.isCanceled()) {
                        return;
                    }
                    OkLogger.e(t.toString());
                    deliver(callback, null, false);
                    return;
                }
                // A cancel that happens while the body is being converted drops the result.
                if (!call.isCanceled()) {
                    deliver(callback, body, true);
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final T body, final boolean success) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    callback.onError(new Response<T>(null));
                }
                callback.onFinish();
            }
        });
    }
}
