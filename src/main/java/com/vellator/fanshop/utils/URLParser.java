package com.vellator.fanshop.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a URL into its address (before '?') and its decoded query parameters.
 * Use: URLParser.fromURL(url).compile().getBaseUrl().
 */
public class URLParser {

    private final String url;
    private String baseUrl;
    private final Map<String, String> params = new LinkedHashMap<>();

    private URLParser(String url) {
        this.url = url == null ? "" : url;
    }

    public static URLParser fromURL(String url) {
        return new URLParser(url);
    }

    /**
     * Splits the URL; a '#' fragment is dropped.
     *
     * @throws UnsupportedEncodingException never in practice (UTF-8)
     */
    public URLParser compile() throws UnsupportedEncodingException {
        String rest = url;
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }
        int question = rest.indexOf('?');
        if (question < 0) {
            baseUrl = rest;
            return this;
        }
        baseUrl = rest.substring(0, question);
        for (String pair : rest.substring(question + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return this;
    }

    /** The URL before its query, e.g. "http://cdn.example/a/b.png". */
    public String getBaseUrl() {
        return baseUrl;
    }
}
