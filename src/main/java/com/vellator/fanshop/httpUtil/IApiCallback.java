package com.vellator.fanshop.httpUtil;

/**
 * 网络请求callback
 */
public interface IApiCallback {
		/**
		 * 请求成功，请求结果正确回调
		 */
		void onSuc(Object msg);

		/**
		 * json数据状态异常回调
		 * @param code
		 * @param msg
		 */
		void onFail(int code, String msg);

		/**
		 * 异常回调
		 * @param ex
		 */
		void onError(Throwable ex);
}
