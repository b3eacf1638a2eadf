/*
 * Sends app requests through the Retrofit service from RetrofitFactory, adds the stored "token"
 * and "id" (as "userId") to the caller's map, runs the call on an I/O thread and calls an
 * IApiCallback on the main thread. get and post parse replies with BaseObserver, so onSuc gets the
 * "msg" JSONObject or JSONArray; doGet and doPost use ProgressObserver, so onSuc gets the raw
 * response string. In all four a "session_error" reply starts reLogin, which stores a new token,
 * and on its success repeats the same call with the same arguments.
 */
package com.vellator.fanshop.httpUtil;

import android.content.Context;
import android.text.TextUtils;

import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.utils.DevicesUtils;
import com.vellator.fanshop.utils.MD52;
import com.vellator.fanshop.utils.Tool;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 网络请求封装类
 */
public class HttpRequestUtil {

	private static HttpRequestUtil mHttpRequestUtil;
	/**
	 * GET请求，返回结果按status解析
	 * @param api
	 * @param map
	 * @param mIApiCallback
	 */
	public static void get(final Context context, final String api, final HashMap<String, String> map, final IApiCallback mIApiCallback){
		// Paths without "v1/public/" need a stored token; without one the callback gets onError
		// and nothing is sent, while "v1/public/users/login/visitor", called from reLogin, passes
		// with no token.
		if(!api.contains("v1/public/") && TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))){
			if(mIApiCallback != null){
				mIApiCallback.onError(new Exception("not login"));
			}
			return;
		}
		// The caller's map is changed in place; when the call is repeated after reLogin, these
		// puts overwrite the old "token" with the one reLogin just stored. A null map gets neither
		// entry.
		if(map != null){
			if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))){
				map.put("token", TaoApplication.getDefaultSpString("token"));
			}
			if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("id"))){
				map.put("userId", TaoApplication.getDefaultSpString("id"));
			}
		}
		// Subscribing starts the request; observeOn makes the observer's methods run on the main
		// thread.
		RetrofitFactory.getInstence().API()
				.httpGet(api, map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<String>(){

					@Override
					protected void onSuccees(Object responsebody) {
						if(mIApiCallback != null){
							mIApiCallback.onSuc(responsebody);
						}
					}

					// onFail carries msg.errorCode and msg.errorMsg from a reply whose status is
					// not 1.
					@Override
					protected void onCodeError(int errorCode, String error) {
						if(mIApiCallback != null){
							mIApiCallback.onFail(errorCode, error);
						}
					}

					// After a successful sign-in the whole get runs again, token check and map
					// update included; a failed sign-in reaches the original callback as onFail or
					// onError.
					@Override
					protected void onSessionError() {
						reLogin(context, new IApiCallback() {
							@Override
							public void onSuc(Object msg) {
								get(context, api, map, mIApiCallback);
							}

							@Override
							public void onFail(int code, String msg) {
								if(mIApiCallback != null){
									mIApiCallback.onFail(code, msg);
								}
							}

							@Override
							public void onError(Throwable ex) {
								if(mIApiCallback != null){
									mIApiCallback.onError(ex);
								}
							}
						});
						return;
					}

					// The network flag is not passed on: transport and parse failures alike arrive
					// as onError.
					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) {
						if(mIApiCallback != null){
							mIApiCallback.onError(e);
						}
					}
				});
	}

	/**
	 * GET请求，原始响应字符串直接回调
	 * @param api
	 * @param map
	 * @param mIApiCallback
	 */
	public static void doGet(final Context context, final String api, final HashMap<String, String> map, final IApiCallback mIApiCallback){
		// Same token guard and map update as get; only the observer differs.
		if(!api.contains("v1/public/") && TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))){
			if(mIApiCallback != null){
				mIApiCallback.onError(new Exception("not login"));
			}
			return;
		}
		if(map != null){
			if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))){
				map.put("token", TaoApplication.getDefaultSpString("token"));
			}
			if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("id"))){
				map.put("userId", TaoApplication.getDefaultSpString("id"));
			}
		}
		RetrofitFactory.getInstence().API()
				.httpGet(api, map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ProgressObserver<String>(){

					@Override
					protected void onSuccees(Object responsebody) {
						if(mIApiCallback != null){
							mIApiCallback.onSuc(responsebody);
						}
					}

					@Override
					protected void onCodeError(int errorCode, String error) {
						if(mIApiCallback != null){
							mIApiCallback.onFail(errorCode, error);
						}
					}

					@Override
					protected void onSessionError() {
						// On sign-in success doGet repeats itself with the same map, whose token
						// entry is then refreshed.
						reLogin(context, new IApiCallback() {
							@Override
							public void onSuc(Object msg) {
								doGet(context, api, map, mIApiCallback);
							}

							@Override
							public void onFail(int code, String msg) {
								if(mIApiCallback != null){
									mIApiCallback.onFail(code, msg);
								}
							}

							@Override
							public void onError(Throwable ex) {
								if(mIApiCallback != null){
									mIApiCallback.onError(ex);
								}
							}
						});
						return;
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) {
						if(mIApiCallback != null){
							mIApiCallback.onError(e);
						}
					}
				});
	}

	/**
	 * POST请求，返回结果按status解析
	 * @param api
	 * @param map
	 * @param mIApiCallback
	 */
	public static void post(final Context context, final String api, final HashMap<String, String> map, final IApiCallback mIApiCallback) {
		// post has no token guard: it sends in any login state, adding token and userId only when
		// they are stored.
		if(map != null){
			if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))){
				map.put("token", TaoApplication.getDefaultSpString("token"));
			}
			if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("id"))){
				map.put("userId", TaoApplication.getDefaultSpString("id"));
			}
		}
		RetrofitFactory.getInstence().API()
				.httpPost(api, map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<String>(){

					@Override
					protected void onSuccees(Object responsebody) {
						if(mIApiCallback != null){
							mIApiCallback.onSuc(responsebody);
						}
					}

					@Override
					protected void onCodeError(int errorCode, String error) {
						if(mIApiCallback != null){
							mIApiCallback.onFail(errorCode, error);
						}
					}

					@Override
					protected void onSessionError() {
						// A session error on a post is handled as in get: sign in, then repeat
						// post with the same arguments.
						reLogin(context, new IApiCallback() {
							@Override
							public void onSuc(Object msg) {
								post(context, api, map, mIApiCallback);
							}

							@Override
							public void onFail(int code, String msg) {
								if(mIApiCallback != null){
									mIApiCallback.onFail(code, msg);
								}
							}

							@Override
							public void onError(Throwable ex) {
								if(mIApiCallback != null){
									mIApiCallback.onError(ex);
								}
							}
						});
						return;
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) {
						if(mIApiCallback != null){
							mIApiCallback.onError(e);
						}
					}
				});
	}

	/**
	 * POST请求，原始响应字符串直接回调
	 * @param api
	 * @param map
	 * @param mIApiCallback
	 */
	public static void doPost(final Context context, final String api, final HashMap<String, String> map, final IApiCallback mIApiCallback) {
		// Same as post but with ProgressObserver, so onSuc receives the raw response string.
		if(map != null){
			if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))){
				map.put("token", TaoApplication.getDefaultSpString("token"));
			}
			if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("id"))){
				map.put("userId", TaoApplication.getDefaultSpString("id"));
			}
		}
		RetrofitFactory.getInstence().API()
				.httpPost(api, map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ProgressObserver<String>(){

					@Override
					protected void onSuccees(Object responsebody) {
						if(mIApiCallback != null){
							mIApiCallback.onSuc(responsebody);
						}
					}

					@Override
					protected void onCodeError(int errorCode, String error) {
						if(mIApiCallback != null){
							mIApiCallback.onFail(errorCode, error);
						}
					}

					@Override
					protected void onSessionError() {
						reLogin(context, new IApiCallback() {
							@Override
							public void onSuc(Object msg) {
								doPost(context, api, map, mIApiCallback);
							}

							@Override
							public void onFail(int code, String msg) {
								if(mIApiCallback != null){
									mIApiCallback.onFail(code, msg);
								}
							}

							@Override
							public void onError(Throwable ex) {
								if(mIApiCallback != null){
									mIApiCallback.onError(ex);
								}
							}
						});
						return;
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) {
						if(mIApiCallback != null){
							mIApiCallback.onError(e);
						}
					}
				});
	}

	/**
	 * 重新登陆
	 * @param mContext
	 * @param mIApiCallback
	 */
	private static void reLogin(Context mContext, final IApiCallback mIApiCallback) {
		// Picks one sign-in from what is stored: with both phone number and password the password
		// login is sent via post; otherwise a stored "openId" uses the visitor login via get;
		// otherwise a visitor login with device details is posted. Each path stores the returned
		// "token" before calling onSuc.
		if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("phoneNum"))
				&& !TextUtils.isEmpty(TaoApplication.getDefaultSpString("password"))){
			String phone = TaoApplication.getDefaultSpString("phoneNum");
			String pass = TaoApplication.getDefaultSpString("password");
			HashMap<String, String> map = new HashMap<>();
			map.put("tel", phone);
			map.put("password", pass);
			map.put("version", Tool.getVersionName(mContext));
			map.put("os", "1");
			post(mContext, "v1/public/users/login/tel", map, new IApiCallback() {

						@Override
						public void onSuc(Object object) {
							// The "token" field of the returned "msg" object replaces the stored
							// token, which the repeated request then reads.
							TaoApplication.setSpString("token", ((JSONObject)object).optString("token"));
							if(mIApiCallback != null){
								mIApiCallback.onSuc(object);
							}
						}

						@Override
						public void onFail(int code, String msg) {
							if(mIApiCallback != null){
								mIApiCallback.onFail(code, msg);
							}
						}

						@Override
						public void onError(Throwable ex) {
							if(mIApiCallback != null){
								mIApiCallback.onError(ex);
							}
						}
					});
		}else if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("openId"))){
			HashMap<String, String> map = new HashMap<>();
			map.put("imei", DevicesUtils.getImei(mContext));
			map.put("unionid", TaoApplication.getDefaultSpString("unionId"));
			map.put("openId", TaoApplication.getDefaultSpString("openId"));
			get(mContext, "v1/public/users/login/visitor", map, new IApiCallback() {

						@Override
						public void onSuc(Object object) {
							TaoApplication.setSpString("token", ((JSONObject)object).optString("token"));
							if(mIApiCallback != null){
								mIApiCallback.onSuc(object);
							}
						}

						@Override
						public void onFail(int code, String msg) {
							if(mIApiCallback != null){
								mIApiCallback.onFail(code, msg);
							}
						}

						@Override
						public void onError(Throwable ex) {
							if(mIApiCallback != null){
								mIApiCallback.onError(ex);
							}
						}
					});
		}else{
			// Used when neither credentials nor openId are stored: a missing "referer" is sent as
			// "0", and "sign" is MD52.GetMD5Code of the millisecond timestamp followed by the
			// stored openId, with "ts" carrying that same timestamp.
			String cinfoString = TaoApplication.getDefaultSpString("referer");
			if(TextUtils.isEmpty(cinfoString)){
				cinfoString = "0";
			}
			String timestamp = Long.toString(System.currentTimeMillis());
			String openId = TaoApplication.getDefaultSpString("openId");
			String sign = MD52.GetMD5Code(timestamp + openId);
			HashMap<String, String> map = new HashMap<>();
			map.put("imei", DevicesUtils.getImei(mContext));
			map.put("imsi", DevicesUtils.getImsi(mContext));
			map.put("phoneModel", DevicesUtils.getPhoneModel(mContext));
			map.put("androidId", DevicesUtils.getAndroidId(mContext));
			map.put("ts", timestamp);
			map.put("sign", sign);
			map.put("net", DevicesUtils.getWifiSsid(mContext));
			map.put("referer", cinfoString);
			map.put("openId", openId);
			map.put("version", Tool.getVersionName(mContext));
			map.put("os", "0");
			map.put("nickname", TaoApplication.getDefaultSpString("nickname"));
			map.put("headPic", TaoApplication.getDefaultSpString("headPic"));
			map.put("sex", TaoApplication.getDefaultSpString("sex"));
			map.put("unionid", TaoApplication.getDefaultSpString("unionId"));
			// This request skips post and subscribes its own BaseObserver, so no token or userId
			// is added, and a session error ends in the empty onSessionError with no callback.
			RetrofitFactory.getInstence().API()
					.httpPost("v1/public/users/login/visitor", map)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseObserver<String>(){

						@Override
						protected void onSuccees(Object responsebody) {
							TaoApplication.setSpString("token", ((JSONObject)responsebody).optString("token"));
							if(mIApiCallback != null){
								mIApiCallback.onSuc(responsebody);
							}
						}

						@Override
						protected void onCodeError(int errorCode, String error) {
							if(mIApiCallback != null){
								mIApiCallback.onFail(errorCode, error);
							}
						}

						@Override
						protected void onSessionError() {
							return;
						}

						@Override
						protected void onFailure(Throwable e, boolean isNetWorkError) {
							if(mIApiCallback != null){
								mIApiCallback.onError(e);
							}
						}
					});
		}
	}
}
