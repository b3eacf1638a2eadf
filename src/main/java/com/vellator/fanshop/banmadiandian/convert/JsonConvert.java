/*
 * Converts an OkHttp Response into T for the okgo Converter interface. The target type comes from
 * a constructor argument or, failing that, from the generic argument of a subclass. String,
 * JSONObject and JSONArray targets read the whole body as text. Other classes, plain types and
 * parameterized types are streamed through GsonConvertUtil with a JsonReader, after which the
 * response is closed. BaseResponse targets are also checked on their status, and a failed parse or
 * an error status becomes an IllegalStateException thrown to the caller.
 */
package com.vellator.fanshop.banmadiandian.convert;

import com.vellator.okgo.convert.Converter;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    /**
     * Set by the Type constructor or lazily from the superclass; once set, later calls skip the
     * reflection.
     */
    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        //自定义JsonConvert传递的type或者clazz优先级高于类签名的泛型
        if (type == null) {
            if (clazz == null) {
                //完全继承JsonConvert
                Type genType = getClass().getGenericSuperclass();

                // Works only when this object is a subclass instance that fixes T, e.g. new
                // JsonConvert<Foo>(){}; for a plain new JsonConvert<Foo>() the generic superclass
                // is Object and the cast throws ClassCastException.
                type = ((ParameterizedType) genType ).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }

        // A ParameterizedType such as BaseResponse<User> goes to parseParameterizedType, a plain
        // Class to parseClass, and anything else, such as a generic array type, to parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class) type);
        } else {
            return parseType(response, type);
        }

    }



    /**
     * The three text-based types get the entire body as a string; every other class is decoded by
     * Gson from the stream, where a decode failure yields null because GsonConvertUtil logs and
     * swallows it.
     */
    private T parseClass(Response response, Class<?> rawType) throws Exception {

        T result = null;
        if (rawType == null) return null;

        ResponseBody body = response.body();

        if (body == null) return null;

        JsonReader jsonReader = new JsonReader(body.charStream());

        if (rawType == String.class) {
            //noinspection unchecked
            result = (T) body.string();
        } else if (rawType == JSONObject.class) {
            //noinspection unchecked
            result = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            //noinspection unchecked
            result = (T) new JSONArray(body.string());
        } else {
            result =  GsonConvertUtil.fromJson(jsonReader, rawType);

            // The response is closed explicitly only on this streaming branch.
            response.close();
        }

        return result;

    }


    /**
     * Fallback for types that are neither Class nor ParameterizedType; it decodes from the stream,
     * closes the response and returns null if Gson fails.
     */
    private T parseType(Response response, Type type) throws Exception {
        T result = null;
        if (type == null) return null;

        ResponseBody body = response.body();

        if (body == null) return null;

        JsonReader jsonReader = new JsonReader(body.charStream());


        result = GsonConvertUtil.fromJson(jsonReader, type);

        response.close();

        return result;

    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        T result = null;

        if (type == null) {
            return null;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return null;
        }

        JsonReader jsonReader = new JsonReader(responseBody.charStream());

        Type rawType = type.getRawType();

        // Only the first type argument is read, which is the payload type of BaseResponse<T>.
        Type typeArgument = type.getActualTypeArguments()[0];

        // Parameterized types other than BaseResponse, such as List<User>, are decoded without any
        // status check.
        if (rawType != BaseResponse.class) {

            result = GsonConvertUtil.fromJson(jsonReader, type);

            response.close();

            return result;

        } else {
            // For BaseResponse<Void> only status is decoded and copied into a BaseResponse whose
            // msg is null; this branch applies no status check.
            if (typeArgument == Void.class) {

                BaseResultResponse commonResponse = GsonConvertUtil.fromJson(jsonReader, BaseResultResponse.class);

                response.close();

                if (commonResponse == null) throw new IllegalStateException("数据解析失败");
                //noinspection unchecked
                return (T) commonResponse.toResultResponse();

            } else {

                // Gson decodes with the full parameterized type, so msg holds the payload even
                // though the variable is a raw BaseResponse.
                BaseResponse baseResponse = GsonConvertUtil.fromJson(jsonReader, type);

                response.close();


                if (baseResponse == null) throw new IllegalStateException("数据解析失败");
                // Status 1 and 0 pass and the object is returned; 104 and 105 throw fixed
                // messages; any other status throws with code and msg in the text, e.g. status 7
                // with msg "bad" gives a message containing 7 and bad.
                int code = baseResponse.status;
                if (code == 1) {

                } else if (code == 104) {
                    throw new IllegalStateException("用户授权信息无效");
                } else if (code == 105) {
                    throw new IllegalStateException("用户收取信息已过期");
                } else if (code != 0) {
                    throw new IllegalStateException("错误代码：" + code + "，错误信息：" + baseResponse.msg);
                }

                return ( T )baseResponse;


            }
        }

    }

}
