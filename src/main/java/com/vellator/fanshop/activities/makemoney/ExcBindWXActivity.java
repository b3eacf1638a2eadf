/*
 * Links the signed-in user's account to a WeChat or QQ identity through the UMeng social SDK and
 * then a bind request to the server. Callers start the flow with doOauthVerify. When authorization
 * succeeds, umAuthListener asks the SDK for the platform profile through getUserInfo. getUserInfo
 * stores the ids, nickname and avatar in shared preferences and in fields, maps gender to a code,
 * and calls bindWX only when a unionid came back. bindWX reads its query from those preferences
 * and, on a JSON reply, copies the field values into the cached UserInfo.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.Tool;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExcBindWXActivity extends BaseActivity {
    /**
     * Set in onCreate; umAuthListener rebuilds it if it is null, unless the activity is finishing.
     */
    private UMShareAPI mShareAPI = null;

    private String authNickname = "";   // 授权获取的用户昵称
    private String authSex = "";    // 授权获取的用户性别0-男1-女2-未知
    private String authHeadImg = "";    // 授权获取的用户头像
    /**
     * Taken from the profile reply; a non-empty value is the only condition under which bindWX is
     * called.
     */
    private String unionid = "";
    private String authOpenid = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareAPI = UMShareAPI.get(this);
    }

    /**
     * Needs onCreate to have run first, since mShareAPI is only assigned there or inside the
     * listener.
     */
    protected void doOauthVerify(SHARE_MEDIA platform){
        if(umAuthListener != null){
            mShareAPI.doOauthVerify(this, platform, umAuthListener);
        }
    }

    /**
     * 执行授权登录回调
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.e("onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Avoids asking for a profile on behalf of a screen that is already closing.
            if(mShareAPI == null){
                if (isFinishing()) {
                    return;
                }
                mShareAPI = UMShareAPI.get(ExcBindWXActivity.this);
            }
            // Authorization alone yields no profile; this second request delivers ids, nickname,
            // avatar and gender to getUserInfo.
            if(platform != null && getUserInfo != null)
                mShareAPI.getPlatformInfo(ExcBindWXActivity.this, platform, getUserInfo);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Each failure path closes the loading dialog so the screen is not left blocked.
            closeLoadingDialog();
            ShowToast.show("授权登录失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ShowToast.show("授权登录被取消！");
            closeLoadingDialog();
        }
    };

    /**
     *执行授权登录后，获取用户信息的回调
     */
    private UMAuthListener getUserInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.i("onStart", "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtil.i("onComplete", "onComplete");
            // Only WeChat and QQ profiles are read; with null data or any other platform, only the
            // dialog is closed at the end.
            if (data != null && (platform == SHARE_MEDIA.WEIXIN || platform.equals(SHARE_MEDIA.QQ))) {
                unionid= data.get("unionid");
                if (TextUtils.isEmpty(unionid)) {

                }
                authOpenid = data.get("openid");
                authNickname = data.get("screen_name");
                authHeadImg = data.get("profile_image_url");
                // Each value is saved only when non-empty, so a value stored earlier survives a
                // reply that lacks it.
                if (!TextUtils.isEmpty(unionid)) {
                    TaoApplication.setSpString("unionId", unionid);
                }
                if (!TextUtils.isEmpty(authOpenid)) {
                    TaoApplication.setSpString("openId", authOpenid);
                }
                if (!TextUtils.isEmpty(authNickname)) {
                    TaoApplication.setSpString("nickname", authNickname);
                }
                if (!TextUtils.isEmpty(authHeadImg)) {
                    TaoApplication.setSpString("headPic", authHeadImg);
                }
                // Example: gender "女" becomes "1", while a missing value such as null, or any
                // other text, becomes "2".
                authSex = data.get("gender");
                if ("男".equals(authSex)) {
                    authSex = "0";
                } else if ("女".equals(authSex)) {
                    authSex = "1";
                } else {
                    authSex= "2";
                }

                // Without a unionid nothing is sent and the user is asked to authorize again.
                if (!TextUtils.isEmpty(unionid)) {
                    bindWX();
                } else {
                    ShowToast.show("授权登录失败=》获取用户信息失败,请重新授权");
                }
            }
            // Runs whether or not the profile was usable.
            closeLoadingDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ShowToast.show("授权登录失败=》获取用户信息失败！");
            closeLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ShowToast.show("授权登录被取消！");
            closeLoadingDialog();
        }
    };

    protected void bindWX() {
        // Reads the ids from preferences rather than fields, so the values getUserInfo has just
        // stored are the ones sent; os is always "0".
        String openId = TaoApplication.getDefaultSpString("openId");
        String nickname = TaoApplication.getDefaultSpString("nickname");
        String headPic = TaoApplication.getDefaultSpString("headPic");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("openid", openId);
        params.put("version", Tool.getVersionName(this));
        params.put("os", "0");
        params.put("nickname", nickname);
        params.put("headPic", headPic);
        params.put("sex", TaoApplication.getDefaultSpString("sex"));
        params.put("unionid", TaoApplication.getDefaultSpString("unionId"));

        HttpRequestUtil.get(this, "v1/users/bind/openid", params, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                LogUtil.e(String.valueOf(jsonObject));
                // Any non-null JSON reply counts as success; the UserInfo cached under "mineInfo"
                // then takes the auth fields and is saved back, along with the nickname, avatar
                // and openid in preferences.
                if (jsonObject != null) {
                    UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                    userInfo.setOpenId(authOpenid);
                    userInfo.setNickname(authNickname);
                    userInfo.setHeadPic(authHeadImg);
                    userInfo.setSex(authSex);
                    TaoApplication.setSpString("nick",authNickname);
                    TaoApplication.setSpString("headPic",authHeadImg);
                    TaoApplication.setSpString("openId",authOpenid);
                    TaoApplication.setObject("mineInfo", userInfo);
                    ShowToast.show("微信绑定成功");
                } else {
                    ShowToast.show("微信绑定失败");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The server's message is shown to the user as-is.
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                ShowToast.show("网络连接存在问题");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the SDK so the pending auth callbacks fire; any exception it
        // throws is swallowed so the activity keeps running.
        try {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }
}
