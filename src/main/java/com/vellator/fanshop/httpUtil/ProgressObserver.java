/*
 * Checks each JSON string response only for an expired session and otherwise passes the response
 * text unchanged to onSuccees, leaving status handling to the receiver. A "session_error" reply
 * calls onSessionError instead, text that is not a JSON object calls onFailure, and onError splits
 * transport exceptions into network and other failures as BaseObserver does.
 */
package com.vellator.fanshop.httpUtil;

import android.accounts.NetworkErrorException;
import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProgressObserver<T> implements Observer<T> {

    protected Context mContext;

    public ProgressObserver(Context cxt) {
        mContext = cxt;
    }

    public ProgressObserver() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T tBaseEntity) {
        try {
            JSONObject jsonObject = new JSONObject((String) tBaseEntity);
            // With "status" 1 the session check is skipped even if "msg.errorMsg" says
            // "session_error"; a missing status reads as 0.
            int status = jsonObject.optInt("status");
            // An expired session signs in again first; any other answer goes on raw, for the
            // caller to read its status.
            JSONObject msg = jsonObject.optJSONObject("msg");
            if (status != 1 && msg != null && "session_error".equals(msg.optString("errorMsg"))) {
                onSessionError();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e, false);
            return;
        }
        // Reached only when the session check did not fire; the caller receives the original
        // string, not the parsed object.
        onSuccees(tBaseEntity.toString());
    }

    @Override
    public void onError(Throwable e) {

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
