package com.vellator.okgo.cache;

/**
 * How a request uses the response cache. The app sets FIRST_CACHE_THEN_REQUEST globally; no
 * callback of the app takes cached results, so every request still goes to the network.
 */
public enum CacheMode {
    FIRST_CACHE_THEN_REQUEST
}
