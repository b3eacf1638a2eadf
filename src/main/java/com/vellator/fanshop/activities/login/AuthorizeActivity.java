/*
 * Drives sign-in for the activities that extend this class, by platform OAuth, by phone number and
 * password, or by a device-based visitor request. Platform sign-in runs in two stages:
 * doOauthVerify reports to umAuthListener, which asks for the user's profile through getUserInfo;
 * that listener stores the profile in shared preferences and then calls the subclass's
 * authoriseSuc. checkWx, loginByPhoneNum and registerByNet send requests through HttpRequestUtil,
 * and each one passes a successful JSON reply to handlerLogin. handlerLogin saves the account into
 * preferences, sends a broadcast and then either opens the main screen or finishes with a result.
 * getPhoneCode and startCountDown share textGetPhoneCode and mAnimator to request an SMS code and
 * run the resend timer.
 */
package com.vellator.fanshop.activities.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.activities.makemoney.BindPhoneActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.ChanelUtil;
import com.vellator.fanshop.utils.DevicesUtils;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.MD52;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.StringUtil;
import com.vellator.fanshop.utils.Tool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 授权抽象类
 */
public abstract class AuthorizeActivity extends BaseActivity {
    /**
     * Obtained in onCreate, so doOauthVerify, deleteOauthVerify and onActivityResult depend on
     * onCreate having run; onDestroy releases it only when it was set.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * The auth fields hold the profile from the last platform sign-in and stay empty strings until
     * getUserInfo fills them.
     */
    private String authNickname = "";
    private String authSex = "";
    private String authHeadImg = "";
    private String unionid = "";
    private String authOpenid = "";

    /**
     * 0为微信授权方式登录，1为游客模式登录
     */
    private int regType = REGTYPE_WX;

    /**
     * These values are written to the "regType" preference, which registerByNet sends back to the
     * server; the code shown here assigns only REGTYPE_WX.
     */
    public static final int REGTYPE_WX = 0;
    public static final int REGTYPE_VISITOR = 1;
    /**
     * A subclass must set tel before calling getPhoneCode; codeKey is filled from the server reply
     * to that request.
     */
    public String tel, codeKey, password;
    /**
     * textLogin is re-enabled after every outcome of loginByPhoneNum; textGetPhoneCode must be
     * non-null, or getPhoneCode sends nothing.
     */
    protected TextView textLogin, textGetPhoneCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareAPI = UMShareAPI.get(this);
    }

    /**
     * The result arrives in umAuthListener only if platform activity results reach mShareAPI,
     * which onActivityResult below arranges.
     */
    protected void doOauthVerify(SHARE_MEDIA share_media) {
        mShareAPI.doOauthVerify(AuthorizeActivity.this, share_media, umAuthListener);
    }

    /**
     * Passes no listener, so the outcome of removing the stored authorization is never reported.
     */
    protected void deleteOauthVerify(SHARE_MEDIA share_media) {
        mShareAPI.deleteOauth(AuthorizeActivity.this, share_media, null);
    }

    /**
     * First stage: a successful authorization only starts the profile request, and getUserInfo
     * finishes the sign-in.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {


        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.e("onStart");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // With a null platform the second stage never starts, and this callback does nothing
            // else.
            if (platform != null) {
                mShareAPI.getPlatformInfo(AuthorizeActivity.this, platform, getUserInfo);
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failure and cancel both end the flow here, so the loading dialog is closed and a
            // toast is shown.
            closeLoadingDialog();
            ShowToast.show("授权登录失败！");

        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ShowToast.show("授权登录被取消！");
            closeLoadingDialog();
        }
    };
    /**
     * Second stage: turns the profile map into preference values, then calls authoriseSuc so the
     * subclass can continue.
     */
    private UMAuthListener getUserInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.i("onStart", "onStart");
        }

        /**
         *
         * @param platform 平台名称
         * @param i 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
            LogUtil.i("onComplete", "onComplete");
            // Only WEIXIN or QQ with a non-null map is handled; any other platform skips straight
            // to closing the dialog, with no toast and no authoriseSuc.
            if (data != null && platform != null)
                if (platform == SHARE_MEDIA.WEIXIN || platform.equals(SHARE_MEDIA.QQ)) {

                    //图片，名字，性别，openid，unionid，
                    unionid = data.get("unionid");
                    // Falls back to openid when the map has no unionid, so the later check fails
                    // only when both are missing or empty.
                    if (TextUtils.isEmpty(unionid))
                        unionid = data.get("openid");
                    authOpenid = data.get("openid");
                    authNickname = data.get("screen_name");
                    authHeadImg = data.get("profile_image_url");
                    authSex = data.get("gender");

                    // Maps the male label to "0"; the female label, any other value and null all
                    // become "1", so a missing gender is stored as "1".
                    if ("男".equals(authSex))
                        authSex = "0";
                    else if ("女".equals(authSex))
                        authSex = "1";
                    else
                        //认为火星人
                        authSex = "1";
                    // On success, authoriseSuc runs only after the preferences are written, so the
                    // subclass can read openId and unionId from them.
                    if (!TextUtils.isEmpty(unionid)) {
                        ShowToast.show("授权登录成功");
                        regType = REGTYPE_WX;
                        // TextUtils.isEmpty is true for null, so a key missing from the map is
                        // stored as an empty string rather than null.
                        TaoApplication.setSpString("openId", TextUtils.isEmpty(authOpenid) ? "" : authOpenid);
                        TaoApplication.setSpString("unionId", TextUtils.isEmpty(unionid) ? "" : unionid);
                        TaoApplication.setSpString("sex", TextUtils.isEmpty(authSex) ? "" : authSex);
                        TaoApplication.setSpString("headPic", TextUtils.isEmpty(authHeadImg) ? "" : authHeadImg);
                        TaoApplication.setSpString("nickname", TextUtils.isEmpty(authNickname) ? "" : authNickname);
                        TaoApplication.setSpInt("regType", regType);
                        //都拿到了openid
                        authoriseSuc();

                    } else {
                        ShowToast.show("授权登录失败=》获取用户信息失败,请重新授权");

                    }
                }
            // Runs after every branch above, including unhandled platforms, so the dialog is
            // always closed once the profile request completes.
            closeLoadingDialog();
        }

        /**
         *
         * @param platform 平台名称
         * @param i 行为序号，开发者用不上
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            ShowToast.show("授权登录失败=》获取用户信息失败！");
            closeLoadingDialog();
        }

        /**
         *
         * @param platform 平台名称
         * @param i 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            ShowToast.show("授权登录被取消！");
            closeLoadingDialog();
        }
    };

    /**
     * 授权成功的回调（游客登录的时候不走，需要自己去判断是否登录成功）
     */
    protected abstract void authoriseSuc();


    private static final int MY_PERMISSION_REQUEST_CODE = 111;

    /**
     * Returns true as soon as one permission is not granted, and false when all are granted or the
     * array is empty.
     */
    protected boolean checkPermissionAllGranted(String[] permissions) {
        boolean notAllGranted = false; // 是否有未授予的权限
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 true
                notAllGranted = true;
                // With three permissions where the second is denied, the loop stops at the second
                // and the third is never checked.
                break;
            }
        }
        return notAllGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE: {
                boolean notAllGranted = false; // 是否有未授予的权限
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        notAllGranted = true;
                    }
                }
            }
            break;
        }
    }


    /**
     * Same as the three-argument form with isFlash false, so a failure code 0 opens phone binding
     * instead of the main screen.
     */
    protected void checkWx(final String openId, final String unionId) {
        checkWx(openId, unionId, false);
    }


    /**
     * isFlash picks the failure path: when true, any failure or network error goes straight to the
     * main screen; when false, the reply code decides.
     */
    protected void checkWx(final String openId, final String unionId, final boolean isFlash) {
        HashMap<String, String> map = new HashMap<>();
        // Each value is guarded to an empty string except imei, which is sent exactly as
        // DevicesUtils returns it.
        map.put("imei", DevicesUtils.getImei(this));
        map.put("unionid", TextUtils.isEmpty(unionId) ? "" : unionId);
        map.put("openId", TextUtils.isEmpty(openId) ? "" : openId);
        map.put("version", TextUtils.isEmpty(Tool.getVersionName(this)) ? "" : Tool.getVersionName(this));
        HttpRequestUtil.get(this, "v1/public/users/login/visitor", map,
                new IApiCallback() {
                    @Override
                    public void onSuc(Object object) {
                        //此时属于微信授权登录
                        regType = REGTYPE_WX;
                        // These are saved before handlerLogin runs, and handlerLogin then
                        // overwrites "openId" with the server's value, so the server copy wins.
                        TaoApplication.setSpString("unionId", unionId);
                        TaoApplication.setSpString("openId", openId);
                        handlerLogin(object);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (isFlash) {
                            jumpToMain();
                        } else {
                            // Code 0 means no account is linked yet, so the user is sent to bind a
                            // phone with these ids; for example code 500 only shows msg.
                            if (code == 0) {
                                jumpToBindPhone(openId, unionId);
                            } else {
                                ShowToast.show(msg);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtil.e(ex.getMessage());
                        // When isFlash is false an error is only logged, so the user stays on this
                        // screen with no message.
                        if (isFlash) {
                            jumpToMain();
                        }
                    }
                });
    }

    /**
     * Posts the credentials with os "1"; every outcome re-enables textLogin and closes the loading
     * dialog.
     */
    protected void loginByPhoneNum(final String phone, final String pass) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tel", phone);
        map.put("password", pass);
        map.put("version", Tool.getVersionName(this));
        map.put("os", "1");
        HttpRequestUtil.post(this, "v1/public/users/login/tel", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                //存储用户帐号密码
                TaoApplication.setSpString("phoneNum", phone);
                TaoApplication.setSpString("password", pass);

                // Default arguments make handlerLogin open the main screen and finish this
                // activity when the reply parses.
                handlerLogin(object);
                setResult(RESULT_OK);
                closeLoadingDialog();
                if (textLogin != null) {
                    textLogin.setEnabled(true);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
                // A rejected login clears the stored credentials, and the user still goes to the
                // main screen.
                TaoApplication.setSpString("phoneNum", "");
                TaoApplication.setSpString("password", "");
                closeLoadingDialog();
                if (textLogin != null) {
                    textLogin.setEnabled(true);
                }
                jumpToMain();
            }

            @Override
            public void onError(Throwable ex) {
                // A network error leaves any stored credentials in place, then also goes to the
                // main screen.
                closeLoadingDialog();
                if (textLogin != null) {
                    textLogin.setEnabled(true);
                }
                jumpToMain();
            }
        });
    }


    /**
     * Builds the visitor registration almost entirely from preferences that getUserInfo wrote
     * earlier, so it depends on a prior platform sign-in.
     */
    protected void registerByNet() {
        String timestamp = Long.toString(System.currentTimeMillis());
        String openId = TaoApplication.getDefaultSpString("openId");
        // The signature is the MD5 of the millisecond timestamp followed by the stored openId, and
        // ts carries the same timestamp so the two match.
        String sign = MD52.GetMD5Code(timestamp + openId);
        String nickName = TaoApplication.getDefaultSpString("nickname");
        if (!TextUtils.isEmpty(nickName)) {
            // Only a nickname containing '%' is decoded, after StringUtil.convertPercent, so a
            // plain nickname is sent unchanged.
            if (nickName.contains("%")) {
                nickName = URLDecoder.decode(StringUtil.convertPercent(nickName));
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("imei", DevicesUtils.getImei(this));
        map.put("phoneModel", DevicesUtils.getPhoneModel(this));
        map.put("androidId", DevicesUtils.getAndroidId(this));
        map.put("ts", timestamp);
        map.put("sign", sign);
        map.put("net", DevicesUtils.getWifiSsid(this));
        map.put("referer", TaoApplication.getDefaultSpString("referer"));
        map.put("openId", openId);
        // Sends the regType that getUserInfo stored.
        map.put("regType", String.valueOf(TaoApplication.getSpInt("regType")));
        map.put("version", Tool.getVersionName(this));
        map.put("os", "0");
        map.put("unionid", TaoApplication.getDefaultSpString("unionId"));
        map.put("nickname", TextUtils.isEmpty(nickName) ? "" : nickName);
        map.put("headPic", TaoApplication.getDefaultSpString("headPic"));
        map.put("sex", TaoApplication.getDefaultSpString("sex"));
        map.put("qudao", ChanelUtil.getAppMetaData(getApplication()));
        HttpRequestUtil.post(this, "v1/public/users/login/visitor", map,
                new IApiCallback() {
                    @Override
                    public void onSuc(Object object) {
                        handlerLogin(object);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ShowToast.show(msg);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ShowToast.show("网络连接存在问题");
                    }
                });
    }


    protected void handlerLogin(final Object jsonStr) {
        handlerLogin(jsonStr, false, false);

    }

    protected void handlerLogin(final Object jsonStr, boolean finishActivity, boolean isBindphone) {
        // Defaults resultCode to 1, which reaches the caller only when finishActivity is true.
        handlerLogin(jsonStr, finishActivity, 1, isBindphone);

    }

    protected void handlerLogin(final Object jsonStr, boolean finishActivity, int resultCode, boolean isBindPhone) {
        // The reply must be a JSONObject; a null reply does nothing.
        final JSONObject jsonObject = (JSONObject) jsonStr;
        if (jsonObject != null) {
            LogUtil.e("handlerLogin:" + jsonObject.toString());
            UserInfo userInfo = new UserInfo();
            // If fromJson returns false, nothing is saved and no navigation happens.
            if (userInfo.fromJson(jsonObject)) {
                TaoApplication.setUserId(userInfo.getId());
                TaoApplication.setSpString("id", userInfo.getId());//保存id
                TaoApplication.setSpString("sex", userInfo.getSex());//保存性别
                TaoApplication.setSpString("nickname", userInfo.getNickname());//保存昵称
                TaoApplication.setSpString("headPic", userInfo.getHeadPic());//保存头像
                TaoApplication.setSpString("openId", userInfo.getOpenId());//保存openId
                TaoApplication.setSpString("tel", userInfo.getTel());//保存电话号码
                // Appending "" turns the referer id into a string for setSpString.
                TaoApplication.setSpString("refererId", userInfo.getRefererId() + "");
                TaoApplication.setSpString("referer", userInfo.getReferer());
                TaoApplication.setSpString("admin_mq", userInfo.getAdmin_mq());//保存运营的mq值
                TaoApplication.setSpString("ucode", userInfo.getUcode());//保存ucode
                TaoApplication.setSpString("level", userInfo.getLevel());//保存等级
                TaoApplication.setSpString("wxCode", userInfo.getWxCode());//保存微信
                TaoApplication.setSpString("loginType", userInfo.getLoginType());//保存loginType
                TaoApplication.setSpInt("hbCount", userInfo.getHbCount());//红包个数
                TaoApplication.setSpInt("fanliCount", userInfo.getFanliCount());//累计获得返利（淘气值）
                TaoApplication.setSpString("alipayName", userInfo.getAlipayName());//支付宝名字
                TaoApplication.setSpString("wxName", userInfo.getWxName());
                TaoApplication.setSpString("wxOpenId", userInfo.getWxOpenId());
                TaoApplication.setSpString("token", userInfo.getToken());
                TaoApplication.setSpInt("roleId", userInfo.getRoleId());
                TaoApplication.setSpLong("unSettlePoint", userInfo.getUnSettlePoint());//保存未结算积分
                // The whole parsed object is also stored, next to the separate fields above.
                TaoApplication.setObject("mineInfo", userInfo);
                MobclickAgent.onProfileSignIn(userInfo.getId());
                // The broadcast is sent only after every value is saved, so receivers read the new
                // account.
                Intent intent = new Intent("com.vellator.fanshop.action.UPDATE_SAVE");
                sendBroadcast(intent);
                //跳转至主页面
                if (!isBindPhone) {

                    if (finishActivity) {
                        // For example, handlerLogin(json, true, false) sets result code 1 and
                        // finishes instead of opening the main screen.
                        setResult(resultCode);
                        finish();
                    } else {
                        jumpToMain();
                    }
                }


            }

        }
    }

    //获取手机验证码
    protected void getPhoneCode() {
        if (textGetPhoneCode != null) {
            // Disabled before the request so repeated taps cannot send duplicate SMS requests;
            // each failure path enables it again.
            textGetPhoneCode.setEnabled(false);
            String ts = String.valueOf(System.currentTimeMillis());
            // The signature is the MD5 of the timestamp followed by a fixed suffix, and ts sends
            // the same timestamp.
            String sign = MD52.GetMD5Code(ts + "vellator");
            HashMap<String, String> map = new HashMap<>();
            map.put("tel", tel);
            map.put("smsType", "0");
            map.put("ts", ts);
            map.put("service", "0");
            map.put("sign", sign);
            HttpRequestUtil.get(this, "v1/public/user/sms/getCode", map, new IApiCallback() {
                @Override
                public void onSuc(Object object) {
                    JSONObject jsonObject = (JSONObject) object;
                    LogUtil.e(jsonObject.toString());
                    // optString gives an empty string when the reply has no "key", and that empty
                    // value is still stored.
                    codeKey = jsonObject.optString("key");
                    TaoApplication.setSpString("codeKey", codeKey);
                    // The countdown starts only after a successful send, so a failed request
                    // leaves the button ready at once.
                    startCountDown();

                }

                @Override
                public void onFail(int code, String msg) {
                    ShowToast.show(msg);
                    textGetPhoneCode.setEnabled(true);
                }

                @Override
                public void onError(Throwable ex) {
                    textGetPhoneCode.setEnabled(true);

                }
            });
        }

    }

    /**
     * Holds the running countdown so stopCountDown can cancel it.
     */
    ValueAnimator mAnimator;

    private void startCountDown() {
        // The linear interpolator makes the value drop about one per second; for example, 15 s in,
        // the animated value is 45 and the button shows "45s".
        mAnimator = ValueAnimator.ofInt(60, 0);
        mAnimator.setDuration(60000);
        mAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Integer value = (Integer) animator.getAnimatedValue();
                // At 0 the label returns to the request-code prompt instead of showing "0s".
                if (value == 0) {
                    textGetPhoneCode.setText("获取验证码");
                } else {
                    textGetPhoneCode.setText(value + "s");

                }
            }
        });

        // onAnimationEnd also fires when the animator is cancelled, so stopCountDown re-enables
        // the button too, though its text keeps the last count.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                textGetPhoneCode.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                textGetPhoneCode.setEnabled(true);
            }
        });
        mAnimator.start();
    }

    /**
     * Setting the field to null lets a later call run safely even when no countdown is active.
     */
    protected void stopCountDown() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    //跳过去主界面
    protected void jumpToMain() {
        TaoApplication.getSpPushBoolean("setting_push");
        // finish follows the fade transition, so pressing back from the main screen does not
        // return here.
        MainActivity.start(this);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        finish();
    }

    //跳转到绑定手机界面
    protected void jumpToBindPhone(String openId, String unionId) {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("unionId", unionId);
        // Request code 1 is also forwarded to mShareAPI by onActivityResult; no other handling for
        // it is shown here.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards every result so the platform auth flow receives its reply; any exception it
            // throws is caught and ignored.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate assigned mShareAPI.
        if (mShareAPI != null)
            mShareAPI.release();
    }
}
