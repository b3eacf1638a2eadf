/*
 * Gson String adapter, registered by GsonConvertUtil, that writes blank or "null" text as an empty
 * string and reads JSON primitives back as text.
 */
package com.vellator.fanshop.banmadiandian.convert;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class NullStringToEmptyConvert
        implements  JsonSerializer<String>, JsonDeserializer<String> {

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {

        // For example "  " and "NULL" both serialize as "".
        if (src == null || src.trim().length() == 0) {
            return new JsonPrimitive("");
        } else if (src.equalsIgnoreCase("null")) {
            return new JsonPrimitive("");
        } else {
            return new JsonPrimitive(src.toString());
        }
    }

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A number such as 12 reads as "12"; an object or array throws IllegalStateException.
        return json.getAsJsonPrimitive().getAsString();
    }



}
