/*
 * Wraps one shared Gson instance, configured with NullStringToEmptyConvert for String values,
 * behind static helpers that turn JSON text, readers and trees into objects and back. Several
 * reading helpers catch any exception, log its message through OkLogger and return null. The
 * String-with-Type, JsonObject and JsonArray overloads, jsonElementFrom and toJson let Gson's
 * exceptions reach the caller instead. toJsonObject and toJsonArray serialize their argument with
 * the same Gson and reparse the text with a shared JsonParser, and the isJson checks build on
 * those two.
 */
package com.vellator.fanshop.banmadiandian.convert;

import com.vellator.okgo.utils.OkLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonConvertUtil {

    private static final JsonParser jsonParser = new JsonParser();

    /**
     * The holder class, and with it the Gson, is initialized on the first call, not when
     * GsonConvertUtil itself loads.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * Malformed JSON or a type mismatch is logged and gives null, so a null result alone does not
     * tell bad input from a JSON null.
     */
    public static <T> T fromJson(String json, Class<T> typeOfT) {
        T result = null;


        try {
            result = create().fromJson(json, typeOfT);
        }
        catch (Exception e) {
            OkLogger.e(e.getMessage());
        }

        return result;
    }

    /**
     * Unlike the Class overload above, exceptions from Gson propagate to the caller here.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    /**
     * JsonConvert streams response bodies through this overload; a failure is logged and returns
     * null, which JsonConvert turns into an exception for BaseResponse types.
     */
    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        T result = null;
        try {
            result = create().fromJson(reader, typeOfT);
        } catch (Exception e) {
            OkLogger.e(e.getMessage());
        }
        return result;

    }


    public static <T> T fromJson(Reader json, Class<T> classOfT) {
        T result = null;
        try {
            result = create().fromJson(json, classOfT);
        } catch (Exception e) {
            OkLogger.e(e.getMessage());
        }
        return result;
    }

    public static <T> T fromJson(Reader json, Type typeOfT) {
        T result = null;
        try {
            result = create().fromJson(json, typeOfT);
        } catch (Exception e) {
            OkLogger.e(e.getMessage());
        }
        return result;
    }

    /**
     * Decodes an already parsed tree; any exception propagates.
     */
    public static <T> T fromJson(JsonObject json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonArray json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return create().toJson(object);
    }

    public static String toJson(Object object, Type typeOfT) {
        return create().toJson(object, typeOfT);
    }

    /**
     * The argument is first turned into JSON text by toJson, outside the try, and then reparsed;
     * if that text is not a JSON object, the exception is logged and null is returned.
     */
    public static JsonObject toJsonObject(Object jsonStringObject) {
        String json = toJson(jsonStringObject);
        JsonObject asJsonObject = null;
        try {
            asJsonObject = jsonParser.parse(json).getAsJsonObject();
        } catch (Exception e) {
            OkLogger.e(e.getMessage());
        }
        return asJsonObject;
    }


    public static JsonArray toJsonArray(Object jsonStringArray) {
        String json = toJson(jsonStringArray);
        JsonArray asJsonArray = null;
        try {
            asJsonArray = jsonParser.parse(json).getAsJsonArray();
        } catch (Exception e) {
            OkLogger.e(e.getMessage());
        }
        return asJsonArray;
    }


    /**
     * Nothing is caught here, so malformed text throws from the parser.
     */
    public static JsonElement jsonElementFrom(String jsonString) {
        return jsonParser.parse(jsonString);
    }

    /**
     * Only IllegalStateException is caught and turned into null; a syntax error from the parser is
     * a different exception type and still propagates.
     */
    public static JsonElement toJsonElement(String jsonStringElement) {
        JsonElement jsonElement = null;

        try {
            jsonElement = jsonParser.parse(jsonStringElement);
        } catch (IllegalStateException e) {
            OkLogger.e(e.getMessage());
        }

        return jsonElement;
    }

    /**
     * True only when toJsonObject returns a non-null object; since toJsonObject already logs and
     * swallows parse failures, an argument that does not serialize to a JSON object gives false.
     */
    public static boolean isJsonObject(Object jsonStringObject) {
        boolean result = false;
        try {
            JsonObject jsonObject = toJsonObject(jsonStringObject);
            result = jsonObject != null && jsonObject.isJsonObject();
        } catch (IllegalStateException e) {

        }
        return result;
    }

    public static boolean isJsonArray(Object jsonStringArray) {
        boolean result = false;
        try {
            JsonArray jsonArray = toJsonArray(jsonStringArray);
            result = jsonArray != null && jsonArray.isJsonArray();

        } catch (IllegalStateException e) {

        }
        return result;
    }

    /**
     * Holder-class idiom: the JVM initializes gson once, thread-safely, on first access through
     * create().
     */
    private static class GsonHolder {

        private static Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new NullStringToEmptyConvert())
                .create();

    }

}
