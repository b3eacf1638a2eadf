/*
 * Click listener base that checks for a stored login token before handling a click. With no token
 * it opens LoginActivity; with a token it forwards the click to the subclass's onMyClick.
 */
package com.vellator.fanshop.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.login.LoginActivity;

public abstract class MyClickListerner implements View.OnClickListener {

    Context mContext;

    public MyClickListerner(Context context){
        mContext = context;
    }


    @Override
    public void onClick(View v) {
        String token = TaoApplication.getDefaultSpString("token");
        // A missing or empty token string counts as logged out, and onMyClick is skipped for that
        // click.
        if(TextUtils.isEmpty(token)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }else{
            onMyClick(v);
        }
    }

    /**
     * Subclasses put the real click handling here; it runs only when a token is present.
     */
    public abstract void onMyClick(View v);
}
