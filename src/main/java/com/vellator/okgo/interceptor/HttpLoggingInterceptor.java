/*
 * An OkHttp interceptor that, unless the level is NONE, writes one line before handing the request
 * down the chain and one after the response comes back. The second line adds the status code and
 * the time the rest of the chain took. Both lines use the java.util.logging level set through
 * setColorLevel, INFO by default.
 */
package com.vellator.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response status through java.util.logging under the given tag.
 * Level NONE logs nothing.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC
    }

    private final Logger logger;
    /**
     * Volatile so that a level set on one thread is seen by the OkHttp call threads that read it
     * in intercept; it starts at NONE, so nothing is logged until it is set.
     */
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Integer division truncates, so 2,499,999 ns is logged as 2ms.
        long ms = (System.nanoTime() - start) / 1000000L;
        logger.log(colorLevel, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        return response;
    }
}
