/*
 * Builds the single Retrofit API instance of the app on first use. OkHttp is given 10-second
 * connect, read and write timeouts. Responses are converted as plain scalars first, then by Gson,
 * and calls can return RxJava 2 types.
 */
package com.vellator.fanshop.httpUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit client of the app's server. The address is the Java system property
 * fanshop.server, or the app's server when it is not set.
 */
public class RetrofitFactory {

	/**
	 * Created lazily by getInstence.
	 */
	private static RetrofitFactory mRetrofitFactory;
	private final GetTranslationInterface mAPIFunction;

	private RetrofitFactory() {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.build();
		mAPIFunction = new Retrofit.Builder()
				.baseUrl(System.getProperty("fanshop.server", "http://api.example/AppFanlishop/api/"))
				.client(client)
				.addConverterFactory(ScalarsConverterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build()
				.create(GetTranslationInterface.class);
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two clients.
	 */
	public static synchronized RetrofitFactory getInstence() {
		if (mRetrofitFactory == null) {
			mRetrofitFactory = new RetrofitFactory();
		}
		return mRetrofitFactory;
	}

	public GetTranslationInterface API() {
		return mAPIFunction;
	}
}
