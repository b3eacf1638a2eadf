/*
 * Runs the launch screen: it records any deep-link extras, clears session values, asks for two
 * runtime permissions and then loads the server's version and config record into application
 * preferences. After that it either shows a forced-update dialog or waits briefly and sends the
 * user to phone login, WeChat login, the main screen or the guide screen. The two touch flags
 * IsCanTauch and isDig are shared by the dialogs and onTouchEvent, so a tap after cancelling a
 * dialog retries startup or shows the notice again. onActivityResult picks up results from the
 * update and login screens and resumes the same flow.
 */
package com.vellator.fanshop.activities.login;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.UpdateVersionActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.banmadiandian.manager.SPConfigManager;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.entities.ShareParams;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.entities.Version;
import com.vellator.fanshop.entities.VersionInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.PermissionRequestMessage;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.Tool;
import com.vellator.fanshop.views.dialog.BaseDialog;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Control passes from onCreate to the permission callbacks, then initAfterResquestPermission,
 * handlerJson and finally login, each step starting the next.
 */
public class SplashActivity extends AuthorizeActivity implements PermissionRequestMessage.PermissionCallback {
    /**
     * Set by handlerJson and read later by onActivityResult and the forced-update callback to get
     * the download URL; it stays null until a version response has been parsed.
     */
    private VersionInfo versionInfo;
    /**
     * Message passed to showDig when a touch reopens that dialog.
     */
    private String digString = "";
    /**
     * Set to true when the no-network dialog is cancelled or the update dialog reports type 3; the
     * next ACTION_DOWN clears it and runs initAfterResquestPermission again.
     */
    Boolean IsCanTauch = false;
    /**
     * Set to true by the cancel button in showDig so that the next touch shows the same dialog
     * again.
     */
    private boolean isDig = false;
    /**
     * Filled by handlerJson from config_money_count and kept only in this field; optLong gives 0
     * when the key is missing.
     */
    long config_money_count;
    long config_user_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early return below because onDestroy always unregisters, and
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerUpdateDownReceiver();
        Intent localIntent = getIntent();
        // When the app already has a task and the launcher sends MAIN/LAUNCHER again, this splash
        // finishes at once so the running task shows instead of startup running again on top of
        // it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = localIntent.getAction();
                if (localIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // Extras are routed by which are present: key "shoes" with id "12" stores both keyword and
        // childId; id "12" alone stores goodId; with no id, a Serializable "bannel" extra is
        // cached as the banner object.
        if (localIntent != null) {
            String keyword = localIntent.getStringExtra("key");
            String childId = localIntent.getStringExtra("id");
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(childId)) {
                TaoApplication.setSpString("keyword", keyword);
                TaoApplication.setSpString("childId", childId);
            } else if (!TextUtils.isEmpty(childId)) {
                TaoApplication.setSpString("goodId", childId);
            } else {
                Bannel bannel = (Bannel) localIntent.getSerializableExtra("bannel");
                if (bannel != null)
                    TaoApplication.setObject("banner", bannel);
            }
        }
        setContentView(R.layout.activity_splash);
        // Every launch starts on the first tab with cookie and token cleared; a later login step
        // stores a fresh token, as setViewData does.
        TaoApplication.setSpInt("tabIndex", 0);
        TaoApplication.setSpString("cookie", null);
        TaoApplication.setSpString("token", null);

        // The rest of startup runs from onSuccessful, and from onFailure without the permissions.
        requestPermission(true);
    }

    @Override
    protected void authoriseSuc() {

    }

    /**
     * 请求都安全权限
     *
     * @param iscllback 是否回调申请结果
     */
    private void requestPermission(boolean iscllback) {
        // With iscllback false no callback is passed, so onSuccessful and onFailure are not called
        // and startup does not continue from here.
        PermissionRequestMessage permissionRequestMessage;
        if (iscllback) {
            permissionRequestMessage = new PermissionRequestMessage(this, this);
        } else {
            permissionRequestMessage = new PermissionRequestMessage(this, null);
        }
        permissionRequestMessage.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs after the permission prompt and again on a retry touch, so it first clears the cached
     * version, the cached user info and the rate before rebuilding them.
     */
    private void initAfterResquestPermission() {
        TaoApplication.setSpFloat("yaohb_rate", 0);
        TaoApplication.setObject("version", null);
        TaoApplication.setObject("mineInfo", null);

        int statusbar = Tool.getStatusBarHeight(SplashActivity.this);
        // A status bar height of 0 is replaced with 20 dp converted to pixels, so later layouts
        // never read a zero height.
        if (0 == statusbar) {
            statusbar = DisplayUtil.dp2px(20);
        }
        TaoApplication.setSpInt("statusbar_height", statusbar);

        // The stored referer is sent as the channel parameter of the version request.
        String referer = SPConfigManager.getDefaultSpString("referer");

        if (!TaoApplication.isSetShortcut) {
            //添加到桌面shortcut
            Tool.addShortcut(SplashActivity.this);
        }

        // checkNet returns true when there is no connection and has already shown its dialog, so
        // the request is sent only while connected.
        if (!checkNet()) {
            HashMap<String, String> strMap = new HashMap<String, String>();
            strMap.put("os", String.valueOf(0));
            strMap.put("version", "1");
            strMap.put("resVersion", "2");

            strMap.put("qudao", referer);

            HttpRequestUtil.get(this, "v1/public/version/new", strMap, new IApiCallback() {

                @Override
                public void onSuc(Object msg) {
                    // Every further step, including login, depends on handlerJson parsing this
                    // payload.
                    handlerJson(msg);
                }

                @Override
                public void onFail(int code, String msg) {
                    // onFail does not call login(), so a rejected version call leaves the app
                    // on the splash screen.
                    ShowToast.show(msg);
                }

                @Override
                public void onError(Throwable ex) {
                    // A transport error still moves on to login, without any of the server config.
                    LogUtil.e("onError:" + ex.getMessage());
                    login();
                }
            });
        }
    }

    /**
     * Builds the same two-button notice as the no-network dialog: exit finishes the activity, and
     * cancel sets isDig so the next touch reopens it with the same message.
     */
    private void showDig(String msg) {
        LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
        final View textEntryView = inflater.inflate(R.layout.notitledialog2, null);
        // The dialog cannot be closed by touching outside it, and its key listener consumes every
        // key, Back included, so only the two buttons dismiss it.
        final Dialog localAlertDialog = createNoTitleDialog("友情提示", "非常抱歉！" + msg + ",请稍后打开本应用。", textEntryView, false, true);
        Button btnNoTitleDialogOk = (Button) textEntryView.findViewById(R.id.btnNoTitleDialogOk);
        btnNoTitleDialogOk.setText("退出");
        Button btnNoTitleDialogCencel = (Button) textEntryView.findViewById(R.id.btnNoTitleDialogCencel);
        btnNoTitleDialogCencel.setText("取消");
        btnNoTitleDialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (localAlertDialog != null)
                    localAlertDialog.cancel();
                finish();
            }

        });

        btnNoTitleDialogCencel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (localAlertDialog != null)
                    localAlertDialog.cancel();
                isDig = true;
            }

        });
        localAlertDialog.show();

    }

    /**
     * 检查网络
     *
     * @return true：无网络，false：有网络
     */
    private Boolean checkNet() {
        // An empty connectivity status means no network.
        String status = Tool.getConnectivityStatus(SplashActivity.this);
        Boolean noNet = false;
        // 检查是是否连接了网络
        if (TextUtils.isEmpty(status)) {
            noNet = true;

            LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
            final View textEntryView = inflater.inflate(R.layout.notitledialog2, null);
            final Dialog localAlertDialog = createNoTitleDialog("友情提示", "非常抱歉！检测到当前设备已失去网络连接，请检查并连接网络后在打开本应用。", textEntryView, false, true);
            Button btnNoTitleDialogOk = (Button) textEntryView.findViewById(R.id.btnNoTitleDialogOk);
            btnNoTitleDialogOk.setText("退出");
            Button btnNoTitleDialogCencel = (Button) textEntryView.findViewById(R.id.btnNoTitleDialogCencel);
            btnNoTitleDialogCencel.setText("取消");
            btnNoTitleDialogOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (localAlertDialog != null)
                        localAlertDialog.cancel();
                    finish();
                }

            });

            btnNoTitleDialogCencel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (localAlertDialog != null)
                        localAlertDialog.cancel();
                    // Instead of finishing, cancel lets the next touch on the screen retry the
                    // whole startup through onTouchEvent.
                    IsCanTauch = true;
                }

            });
            localAlertDialog.show();
        }
        return noNet;
    }

    /**
     * Waits 2300 ms and then routes by what is stored: saved phone credentials win over a saved
     * openId, and with neither the showGuide flag chooses between the main screen and the guide
     * screen.
     */
    private void login() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("phoneNum"))) {
                    String phone = TaoApplication.getDefaultSpString("phoneNum");
                    String pass = TaoApplication.getDefaultSpString("password");
                    loginByPhoneNum(phone, pass);
                } else if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("openId"))) {
                    checkWx(TaoApplication.getDefaultSpString("openId"), TaoApplication.getDefaultSpString("unionId"), true);
                } else if (TaoApplication.getSpBoolean("showGuide")) {
                    jumpToMain();
                } else {
                    // The guide path finishes this activity with a fade transition.
                    Intent intent = new Intent(SplashActivity.this, GuildActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    SplashActivity.this.finish();
                }
            }
        }, 2300);
    }

    /**
     * textEntryView must contain txt_dialogTitle and txt_Dialogmsg; when it is null the dialog
     * gets no content view. The key listener returns isSetOnKeyListenerTrue, so true swallows
     * every key event.
     */
    public Dialog createNoTitleDialog(String title, String message, View textEntryView, boolean isCanceledOnTouchOutside, final boolean isSetOnKeyListenerTrue) {
        Dialog localAlertDialog = new Dialog(SplashActivity.this, R.style.MyDialogStyleBottom);
        if (textEntryView != null) {
            TextView titleTxt = (TextView) textEntryView.findViewById(R.id.txt_dialogTitle);
            titleTxt.setText(title);

            TextView msgTxt = (TextView) textEntryView.findViewById(R.id.txt_Dialogmsg);
            msgTxt.setText(message);

            localAlertDialog.setContentView(textEntryView);
        }
        localAlertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        localAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                return isSetOnKeyListenerTrue;
            }

        });

        return localAlertDialog;
    }

    /**
     * Called with true by the forced-update callback for type 3, so a later touch retries startup.
     */
    public void setIsCanTouch(boolean isCanTouch) {
        this.IsCanTauch = isCanTouch;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the top of onCreate, which runs even when onCreate
        // returns early.
        unregisterReceiver(UpdateDownReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == 1) {
                updateVersion(versionInfo.getUrl());
            } else if (resultCode == 2) {
                login();
            }
        } else if (requestCode == 1027) {
            if (resultCode == 1) {
                if (versionInfo != null) {
                    updateVersion(versionInfo.getUrl());
                }
            } else if (resultCode == 2) {
                finish();
            }
        } else if (requestCode == 1) {
            if (resultCode == 1) {
                showLoadingDialog("正在为您登陆");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        jumpToMain();
                    }
                }, 700);
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, and IsCanTauch is checked first, so with both flags set the
        // network retry runs and the notice waits for a later tap. Each flag is cleared before it
        // acts, so one tap triggers one retry.
        if (event.getAction() == MotionEvent.ACTION_DOWN && IsCanTauch) {
            IsCanTauch = false;
            initAfterResquestPermission();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && isDig) {
            isDig = false;
            showDig(digString);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onSuccessful() {
        LogUtil.e("ResquestPermission onSuccessful");
        // Granting the permissions and denying them both reach the same startup path.
        initAfterResquestPermission();
    }

    @Override
    public void onFailure() {
        LogUtil.e("ResquestPermission onFailure");
        // A denied permission does not block startup.
        initAfterResquestPermission();
    }

    /**
     * Copies the version record and config into preferences and then chooses the next screen; when
     * fromJson returns false nothing is stored and no next step is scheduled.
     */
    private void handlerJson(Object json) {
        JSONObject jsonObject = (JSONObject) json;
        LogUtil.json(json.toString());
        if (jsonObject != null) {
            // Kept in the field so that onActivityResult and the update callback can read the
            // download URL later.
            versionInfo = new VersionInfo();
            if (versionInfo.fromJson(jsonObject)) {
                Version version = new Version();
                version.setVcode(versionInfo.getCode());
                version.setShareQRName(versionInfo.getShareQRName());
                version.setDesc(versionInfo.getContent());
                version.setVersion(versionInfo.getVersionName());
                version.setVsize(versionInfo.getAppSize());
                version.setDownloadurl(versionInfo.getUrl());

                // org.json optString returns an empty string for a missing key, so absent config
                // values are stored as empty strings, not null.
                String gongzonghao = jsonObject.optString("mpName");
                TaoApplication.setSpString("mpName", gongzonghao);
                TaoApplication.setSpString("adUrl", versionInfo.getAdUrl());
                TaoApplication.setSpString("adRedUrl", versionInfo.getAdRedUrl());
                TaoApplication.setSpString("inviteRedUrl", versionInfo.getInviteRedUrl());
                TaoApplication.setSpString("qqAndroid", versionInfo.getQqAndroid());
                TaoApplication.setSpString("share_qr", versionInfo.getShareQRName());

                SPConfigManager.setObject("rank_data_tab", (Serializable) versionInfo.getRankShopType());
                //分享是否用友盟
                String share_switch = jsonObject.optString("share_switch");
                // Only the exact value "system" turns off shareByUmeng; any other value, including
                // a missing key, turns it on.
                if ("system".equals(share_switch)) {
                    TaoApplication.setSpBoolean("shareByUmeng", false);
                } else {
                    TaoApplication.setSpBoolean("shareByUmeng", true);
                }
                // ad_rate is written only when the response has a value, so an earlier stored rate
                // survives an empty one.
                if (!TextUtils.isEmpty(versionInfo.getadRate())) {
                    TaoApplication.setSpString("ad_rate", versionInfo.getadRate());
                }

                String aboutCodeUrl = jsonObject.optString("mpUrl");
                TaoApplication.setSpString("aboutCodeUrl", aboutCodeUrl);

                String share_hbs = jsonObject.optString("share_hbs");
                TaoApplication.setSpString("share_hbs", share_hbs);

                int config_quan_count = jsonObject.optInt("config_quan_count");
                TaoApplication.setSpInt("quanCount", config_quan_count);

                String pay_type = jsonObject.optString("pay_type");
                TaoApplication.setSpString("pay_type", pay_type);

                String appId = jsonObject.optString("appId");

                JSONObject configJson = jsonObject.optJSONObject("config_json");
                // A missing config_json is replaced with an empty object so the optString calls
                // below return empty strings instead of failing.
                if (configJson == null) {
                    configJson = new JSONObject();
                }
                String activityJson = configJson.optString("activity");
                if (TextUtils.isEmpty(activityJson)) {
                    // Without an activity entry in the config, a built-in array of five entries is
                    // stored so activity_json is never empty.
                    activityJson = "[{\"id\":\"0\",\"name\":\"9.9包邮\",\"color\":\"#FC4F38\",\"icon\":\"http://cdn.shop.example/activity_b1.png\"},{\"id\":\"1\",\"name\":\"聚划算\",\"color\":\"#FC4F38\",\"icon\":\"http://cdn.shop.example/activity_b2.png\"},{\"id\":\"2\",\"name\":\"淘抢购\",\"color\":\"#FC4F38\",\"icon\":\"http://cdn.shop.example/activity_b3.png\"},{\"id\":\"3\",\"name\":\"品牌单\",\"color\":\"#FC4F38\",\"icon\":\"http://cdn.shop.example/activity_b4.png\"},{\"id\":\"4\",\"name\":\"大额券\",\"color\":\"#FC4F38\",\"icon\":\"http://cdn.shop.example/activity_b5.png\"}]";
                }
                TaoApplication.setSpString("activity_json", activityJson);

                String sign_day = configJson.optString("sign_day");
                LogUtil.e("sign:" + sign_day);
                if (Tool.isEmpty(sign_day)) {
                    // The default gives both daySignPoint and daySharePoint 1.0f. If the string is
                    // not valid JSON, the exception is caught and neither float is written, and a
                    // missing key gives NaN through optDouble.
                    sign_day = "{\"point\":1,\"share\":1}";
                }
                try {
                    JSONObject jsonObjectSignDay = new JSONObject(sign_day);
                    TaoApplication.setSpFloat("daySignPoint", (float) jsonObjectSignDay.optDouble("point"));
                    TaoApplication.setSpFloat("daySharePoint", (float) jsonObjectSignDay.optDouble("share"));
                } catch (Exception e) {
                }
                String share_shop_url = jsonObject.optString("share_shop_url");
                TaoApplication.setSpString("share_shop_url", share_shop_url);

                String navigationJson = configJson.optString("navigation");
                LogUtil.e(navigationJson);
                TaoApplication.setSpString("navigation_json", navigationJson);

                String columnImagesJson = configJson.optString("activity_new");
                TaoApplication.setSpString("column_images_json", columnImagesJson);

                config_money_count = jsonObject.optLong("config_money_count");

                TaoApplication.setSpString("shareUrl", versionInfo.getShareUrl());
                TaoApplication.setSpString("shareHbUrl", versionInfo.getShareHbUrl());
                TaoApplication.setSpString("shareContent", versionInfo.getShareContent());
                TaoApplication.setSpString("shareTitle", versionInfo.getShareTitle());
                TaoApplication.setSpString("shareImgUrl", versionInfo.getShareImgUrl());
                TaoApplication.setSpString("agent_url", versionInfo.getActivity_agent_url());
                TaoApplication.setSpString("agent_picture", versionInfo.getActivity_agent_picture());

                // Groups the share and sign-share fields into one object cached under shareParams,
                // on top of the single preference strings above.
                ShareParams shareParams = new ShareParams();
                shareParams.setShareContent(versionInfo.getShareContent());
                shareParams.setSharePageUrl(versionInfo.getShareUrl());
                shareParams.setShareImgUrl(versionInfo.getShareImgUrl());
                shareParams.setSharetitle(versionInfo.getShareTitle());
                shareParams.setShareSignUrl(versionInfo.getShareSignUrl());
                shareParams.setShareSignContent(versionInfo.getShareSignContent());
                shareParams.setShareSignTitle(versionInfo.getShareSignTitle());
                shareParams.setShareSignImg(versionInfo.getShareSignImg());
                TaoApplication.setObject("shareParams", shareParams);

                TaoApplication.setSpString("appId", appId);
                long stime = versionInfo.getTime();
                // Stores server time minus device time only when the server sends a positive time:
                // a server time of 1,000,600 ms against a device time of 1,000,000 stores 600.
                if (stime > 0) {
                    long timeDelay = stime - System.currentTimeMillis();
                    TaoApplication.setSpLong("timeDelay", timeDelay);
                }
                // Versions are compared part by part, for example 2.10 > 2.9 > 2.1.
                if (Tool.compareVersion(version.getVersion(), Tool.getVersionName(SplashActivity.this)) > 0) {
                    // For a newer server version, a force value of "false" caches the version and
                    // continues to login, "true" opens the blocking update dialog, and any other
                    // value logs in without caching it.
                    if ("false".equals(versionInfo.getForce())) {
                        TaoApplication.setObject("version", version);
                        login();
                    } else if (versionInfo.getForce().equals("true")) {
                        String updateMsg = "最新版本：" + versionInfo.getVersionName() + "\n新版本大小：" + versionInfo.getAppSize() + " \n\n更新内容 \n"
                                + versionInfo.getContent();
                        new UpdateVersionActivity(SplashActivity.this, updateMsg, new BaseDialog.SureCallback() {
                            @Override
                            public void sure(int type, Bundle bundle) {
                                // Type 1 starts the download, 2 closes the app, and 3 arms a touch
                                // retry that reruns initAfterResquestPermission and so sends the
                                // version request again.
                                switch (type) {
                                    case 1:
                                        if (versionInfo != null) {
                                            updateVersion(versionInfo.getUrl());
                                        }
                                        break;
                                    case 2:
                                        finish();
                                        break;
                                    case 3:
                                        setIsCanTouch(true);
                                        break;
                                }
                            }
                        }).show();
                    } else {
                        login();
                    }
                } else {
                    // When the installed version is not older, no version is cached and login goes
                    // ahead.
                    TaoApplication.setObject("version", null);
                    login();
                }
            }
        }
    }

    private void autoLoginTest() {
        // Sends a GET with no parameters through a DialogCallback and passes the msg field of the
        // response body, typed as UserInfo, to setViewData.
        GenericNetWorkManager.get("v1/public/users/login/customer", null, this, new DialogCallback<BaseResponse<UserInfo>>(SplashActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse<UserInfo>> response) {
                OkLogger.e("------>" + response.body().msg);
                setViewData(response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponse<UserInfo>> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }

    /**
     * Ignores a null user. Otherwise it copies the profile into preferences, replacing the token
     * cleared in onCreate, caches the full object as mineInfo and signs the user id into
     * analytics.
     */
    public void setViewData(UserInfo userInfo) {
        if (userInfo != null) {
            TaoApplication.setUserId(userInfo.getId());
            TaoApplication.setSpString("id", userInfo.getId());
            TaoApplication.setSpString("sex", userInfo.getSex());
            TaoApplication.setSpString("nickname", userInfo.getNickname());
            TaoApplication.setSpString("headPic", userInfo.getHeadPic());
            TaoApplication.setSpString("openId", userInfo.getOpenId());
            TaoApplication.setSpString("tel", userInfo.getTel());
            // String concatenation turns the referer id into text before it is stored.
            TaoApplication.setSpString("refererId", userInfo.getRefererId() + "");
            TaoApplication.setSpString("referer", userInfo.getReferer());
            TaoApplication.setSpString("admin_mq", userInfo.getAdmin_mq());
            TaoApplication.setSpString("ucode", userInfo.getUcode());
            TaoApplication.setSpString("level", userInfo.getLevel());
            TaoApplication.setSpString("wxCode", userInfo.getWxCode());
            TaoApplication.setSpString("loginType", userInfo.getLoginType());
            TaoApplication.setSpInt("hbCount", userInfo.getHbCount());
            TaoApplication.setSpInt("fanliCount", userInfo.getFanliCount());

            TaoApplication.setSpString("alipayName", userInfo.getAlipayName());
            TaoApplication.setSpString("wxName", userInfo.getWxName());
            TaoApplication.setSpString("wxOpenId", userInfo.getWxOpenId());
            TaoApplication.setSpString("token", userInfo.getToken());
            TaoApplication.setSpInt("roleId", userInfo.getRoleId());
            TaoApplication.setSpLong("unSettlePoint", userInfo.getUnSettlePoint());
            TaoApplication.setObject("mineInfo", userInfo);

            MobclickAgent.onProfileSignIn(userInfo.getId());
        }
    }
}
