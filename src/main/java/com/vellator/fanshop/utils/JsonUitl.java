package com.vellator.fanshop.utils;

import com.google.gson.Gson;

/**
 * Parses a JSON text into an object of the given class with Gson (field names as in the JSON).
 */
public class JsonUitl {

    private static final Gson gson = new Gson();

    /**
     * @return the parsed object (callers cast it), or null for a null or empty text
     * @throws com.google.gson.JsonSyntaxException when the text is not JSON of that shape
     */
    public static Object stringToObject(String json, Class<?> clazz) {
        return gson.fromJson(json, clazz);
    }
}
