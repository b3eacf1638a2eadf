/*
 * Sets up the shared HTTP client once at startup and wraps request building, so callers pass only
 * a relative path, optional parameters or a JSON body, an Activity and a callback. initialize must
 * run before any request helper. It fixes the base host in mServerHost and installs the client,
 * cache mode and retry count globally on the OkGo singleton. Every get, post and upJson call then
 * inherits those settings. Each helper prefixes the path with mServerHost, tags the request with
 * the Activity and hands the response to the callback.
 */
package com.vellator.fanshop.banmadiandian.manager;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.vellator.okgo.OkGo;
import com.vellator.okgo.cache.CacheMode;
import com.vellator.okgo.callback.AbsCallback;
import com.vellator.okgo.interceptor.HttpLoggingInterceptor;
import com.vellator.okgo.model.HttpParams;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class GenericNetWorkManager {

    /**
     * Base prefix joined to every relative path. It stays null until initialize runs, and a
     * request sent before that builds a URL that starts with the text "null".
     */
    public static String mServerHost;

    /**
     * 初始化
     *
     * @Param applicationContext
     */
    public static void initialize(Application applicationContext) {
        // The JVM system property, when set, replaces the built-in default host, so another server
        // can be chosen without changing code. The default ends with a slash, so paths given to
        // the helpers should not start with one, or the URL gets a double slash.
        mServerHost = System.getProperty("fanshop.server", "http://api.example/AppFanlishop/api/");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkHttpUtil");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.SEVERE);

        builder.addInterceptor(loggingInterceptor);
        //超时时间设置，10秒
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);    //全局的写入超时时间
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS); //全局的连接超时时间

        // These are global defaults on the singleton, so the per-request builders below only add
        // the URL, parameters, body and tag. The client built above carries the 10 000 ms read,
        // write and connect limits.
        OkGo.getInstance().init(applicationContext)                             //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .setCacheTime(-1L)               //缓存时间
                .setRetryCount(3);

    }

    /**
     * get 请求
     *
     * @param mUrl
     * @param mActivity
     * @param mCallback
     * @param <T>
     */
    public static <T> void get(final String mUrl, final Activity mActivity, final AbsCallback<T> mCallback) {
        // An empty or null path makes the call do nothing: no request is sent and the callback is
        // never invoked, so a caller waiting on it gets no error either.
        if (!TextUtils.isEmpty(mUrl)) {
            // Plain concatenation with no separator added, e.g. path "user/info" becomes
            // mServerHost followed directly by "user/info".
            String URL = mServerHost + mUrl;
            OkGo.<T>get(URL)                            // 请求方式和请求url
                    .tag(mActivity)                             // 请求的 tag, 主要用于取消对应的请求
                    .execute(mCallback);
        }

    }

    /**
     * Same flow as the path-only get, with the params attached before tagging and execution.
     */
    public static <T> void get(final String mUrl, HttpParams params, final Activity mActivity, final AbsCallback<T> mCallback) {
        if (!TextUtils.isEmpty(mUrl)) {
            String URL = mServerHost + mUrl;
            OkGo.<T>get(URL)                            // 请求方式和请求url
                    .params(params)
                    .tag(mActivity)                             // 请求的 tag, 主要用于取消对应的请求
                    .execute(mCallback);
        }

    }

    /**
     * post 请求
     *
     * @param mUrl
     * @param mActivity
     * @param mCallback
     * @param <T>
     */
    public static <T> void post(final String mUrl, final Activity mActivity, final AbsCallback<T> mCallback) {
        if (!TextUtils.isEmpty(mUrl)) {
            String URL = mServerHost + mUrl;
            OkGo.<T>post(URL)                            // 请求方式和请求url
                    .tag(mActivity)                             // 请求的 tag, 主要用于取消对应的请求
                    .execute(mCallback);
        }

    }

    /**
     * Same empty-path guard and URL joining as the path-only post, with the params attached before
     * execution.
     */
    public static <T> void post(final String mUrl, HttpParams params, final Activity mActivity, final AbsCallback<T> mCallback) {
        if (!TextUtils.isEmpty(mUrl)) {
            String URL = mServerHost + mUrl;
            OkGo.<T>post(URL)                            // 请求方式和请求url
                    .params(params)
                    .tag(mActivity)                             // 请求的 tag, 主要用于取消对应的请求
                    .execute(mCallback);
        }

    }

    /**
     * 上传JSON
     *
     * @param mUrl
     * @param json
     * @param mActivity
     * @param mCallback
     * @param <T>
     */
    public static <T> void upJson(final String mUrl, String json, final Activity mActivity, final AbsCallback<T> mCallback) {
        if (!TextUtils.isEmpty(mUrl)) {
            String URL = mServerHost + mUrl;
            // The json string is passed unchanged as the POST body and is not validated here, so
            // malformed JSON reaches the server as is.
            OkGo.<T>post(URL)                            // 请求方式和请求url
                    .upJson(json)
                    .tag(mActivity)                             // 请求的 tag, 主要用于取消对应的请求
                    .execute(mCallback);
        }

    }

}
