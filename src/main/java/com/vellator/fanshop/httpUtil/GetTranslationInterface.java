/*
 * Retrofit endpoints whose path is given per call through @Url: httpGet sends the map as query
 * parameters and httpPost as form fields, both typed as String, while repost puts its second
 * argument in the User-Agent header.
 */
package com.vellator.fanshop.httpUtil;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 获取解析容器
 */
public interface GetTranslationInterface {

	@GET
	Observable<Object> repost(@Url String url, @Header("User-Agent") String token);

	@GET
	Observable<String> httpGet(@Url String url, @QueryMap HashMap<String, String> parms);

	@FormUrlEncoded
	@POST
	Observable<String> httpPost(@Url String url, @FieldMap HashMap<String, String> parms);

}
