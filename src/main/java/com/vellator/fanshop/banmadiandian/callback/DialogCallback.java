package com.vellator.fanshop.banmadiandian.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.vellator.fanshop.banmadiandian.convert.JsonConvert;
import com.vellator.okgo.callback.AbsCallback;
import com.vellator.okgo.request.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Converts with JsonConvert to the type argument of the subclass (new DialogCallback<Foo>(activity){...})
 * and shows a progress dialog while the request runs when given an Activity (null: no dialog).
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {

    private ProgressDialog dialog;

    public DialogCallback(Activity activity) {
        if (activity != null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("请求网络中...");
        }
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        return new JsonConvert<T>(type).convertResponse(response);
    }

    @Override
    public void onStart(Request<T, ?> request) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
