/*
 * Turns each JSON string response into one outcome for its subclass: a success carrying the "msg"
 * object or array when "status" is 1, a session error when "msg.errorMsg" is "session_error", a
 * code error with "msg.errorCode" and "msg.errorMsg" otherwise, and a failure for parse or
 * transport exceptions. onNext does the parsing, onError sorts transport exceptions by whether
 * they come from the network, and onSubscribe and onComplete do nothing.
 */
package com.vellator.fanshop.httpUtil;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseObserver<T> implements Observer<T> {

    protected Context mContext;

    public BaseObserver(Context cxt) {
        mContext = cxt;
    }

    public BaseObserver() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T tBaseEntity) {
        try {
            // The cast expects the stream to emit String; any other type throws here and the catch
            // below reports it through onFailure.
            String response = (String) tBaseEntity;
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-numeric "status" reads as 0 and takes the error branch, so
            // {"status":0,"msg":{"errorCode":5,"errorMsg":"x"}} ends in onCodeError(5, "x").
            if (jsonObject.optInt("status") == 1) {
                JSONObject resultJson = jsonObject.optJSONObject("msg");
                if (resultJson == null) {
                    JSONArray jsonArray = jsonObject.optJSONArray("msg");
                    if (jsonArray != null) {
                        onSuccees(jsonArray);
                    } else {
                        onFailure(new JSONException("json error"), false);
                    }
                } else
                    onSuccees(resultJson);
            } else {
                // If "msg" is not an object here, optJSONObject gives null, the call on it throws,
                // and the catch turns that into onFailure(e, false).
                String errorMsg = jsonObject.optJSONObject("msg").optString("errorMsg");
                int errorCode = jsonObject.optJSONObject("msg").optInt("errorCode");
                if(!TextUtils.isEmpty(errorMsg) && "session_error".equals(errorMsg)){
                    onSessionError();
                }else{
                    onCodeError(errorCode, errorMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(e, false);
        }
    }

    @Override
    public void onError(Throwable e) {

        // Only these five types set the network flag to true; any other throwable is passed with
        // false.
        if (e instanceof ConnectException
                || e instanceof TimeoutException
                || e instanceof SocketTimeoutException
                || e instanceof NetworkErrorException
                || e instanceof UnknownHostException) {
            onFailure(e, true);
        } else {
            onFailure(e, false);
        }
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccees(Object responsebody);

    protected abstract void onCodeError(int errorCode, String error);

    protected abstract void onFailure(Throwable e, boolean isNetWorkError);

    /**
     * session error
     */
    protected abstract void onSessionError();

}
