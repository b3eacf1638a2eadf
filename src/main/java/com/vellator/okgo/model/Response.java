package com.vellator.okgo.model;

/**
 * The result handed to a callback: the converted body, or null when the request failed.
 */
public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
