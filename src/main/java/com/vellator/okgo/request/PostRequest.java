/*
 * Builds a POST to the url as given. A JSON string set through upJson becomes the body and the
 * parameters are ignored; without it, each key and value pair becomes a form field.
 */
package com.vellator.okgo.request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST: a JSON body when upJson was given, otherwise the parameters as a form body.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest() {
        RequestBody body;
        // A non-null json wins even when params were also added, and an empty string still sends
        // an empty JSON body.
        if (json != null) {
            body = RequestBody.create(JSON, json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            body = form.build();
        }
        // Unlike GET, the parameters never go into the URL's query string.
        return new okhttp3.Request.Builder().url(url).post(body).build();
    }
}
