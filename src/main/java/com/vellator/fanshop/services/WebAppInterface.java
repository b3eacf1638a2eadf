/*
 * A JavaScript bridge that a WebView page calls with JSON text such as
 * {"method":"share","content":{...}}. The call method first requires a stored login token, then
 * reads the method key and runs one branch: it opens app screens, fills and triggers sharing on
 * the host activity, downloads an image for sharing, or shows confirmation and reward dialogs.
 * Bridge methods run on a WebView worker thread rather than the UI thread, so dialogs and the
 * share panel are posted with runOnUiThread while downloads run inline. The dialogShow flag is
 * shared by the share and dialog branches, and webInterFaceShareListener receives any downloaded
 * image file, so it must be set before a share call arrives.
 */
package com.vellator.fanshop.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.banmadiandian.goods.Goods_0_Activity;
import com.vellator.fanshop.activities.banmadiandian.invite.InviteActivity;
import com.vellator.fanshop.activities.banmadiandian.sign.SignActivity2;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.SetAddressAddActivity;
import com.vellator.fanshop.activities.makemoney.ShowQRCodeActivity;
import com.vellator.fanshop.activities.makemoney.ShowQRCodeFaceToFaceActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.listener.WebInterFaceShareListener;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.Tool;
import com.vellator.fanshop.views.dialog.SureDialog;
import com.vellator.fanshop.views.dialog.TreasureDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web交互接口
 */
public class WebAppInterface {
    /**
     * Host context; the branches cast it to Activity, ShareBaseActivity or WebViewActivity, and
     * most of them do nothing unless it is the matching type.
     */
    Context mContext;
    /**
     * Re-entry guard: a guarded branch sets it to true on entry and resets it when done, so a
     * guarded call that arrives while it is true is dropped without any feedback.
     */
    boolean dialogShow = false;

    /**
     * Receives the image saved by the share and share_select branches; if it is null, the file is
     * still written but nobody is told about it.
     */
    WebInterFaceShareListener webInterFaceShareListener;

    public WebInterFaceShareListener getWebInterFaceShareListener() {
        return webInterFaceShareListener;
    }

    public void setWebInterFaceShareListener(WebInterFaceShareListener webInterFaceShareListener) {
        this.webInterFaceShareListener = webInterFaceShareListener;
    }

    /**
     * Only stores the context; the share listener stays null until the setter is called.
     */
    public WebAppInterface(Context c) {
        mContext = c;
    }

    /** 由js直接调用，按method分发处理 */
    @JavascriptInterface
    public void call(String str) {
        LogUtil.e(str);
        // Login gate for every method: with no stored token the payload is not even parsed, and
        // the login screen opens instead.
        if (Tool.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            try {
                // Malformed JSON throws JSONException, which the outer catch only prints, so a bad
                // payload does nothing.
                JSONObject jb = new JSONObject(str);
                // optString yields an empty string when the key is missing, so no branch matches
                // and the call is ignored.
                String method = jb.optString("method");
                if ("toShare".equals(method)) {
                    // Expects content to be an object; a missing index reads as 0.
                    int index = jb.optJSONObject("content").optInt("index");
                    Intent intent = new Intent(mContext, ShowQRCodeActivity.class);
                    intent.putExtra("index", index);
                    mContext.startActivity(intent);
                } else if ("invite".equals(method)) {
                    Intent intent = new Intent(mContext, InviteActivity.class);
                    mContext.startActivity(intent);
                } else if ("address".equals(method)) {
                    Intent intent = new Intent(mContext, SetAddressAddActivity.class);
                    mContext.startActivity(intent);
                } else if ("share".equals(method) && jb.optJSONObject("content") == null) {
                    String imgUrl = jb.optString("content");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        if (!dialogShow) {
                            dialogShow = true;
                            if (mContext instanceof ShareBaseActivity) {
                                ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;

                                if (shareBaseActivity != null) {
                                    // Posted to the UI thread because this code runs on the bridge
                                    // thread; the download below then blocks that bridge thread.
                                    shareBaseActivity.runOnUiThread(shareBaseActivity::showLoadingDialog);

                                    if (!TextUtils.isEmpty(imgUrl)) {
                                        try {
                                            URL url = new URL(imgUrl);
                                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                            try {
                                                // Only the connect phase is limited to 5000 ms; no
                                                // read timeout is set here.
                                                conn.setConnectTimeout(5 * 1000);
                                                conn.setRequestMethod("GET");
                                                int code = conn.getResponseCode();

                                                // Only an exact 200 status saves the image; any
                                                // other status skips the listener, but the share
                                                // panel below still opens.
                                                if (code == 200) {
                                                    try (InputStream inputStream = conn.getInputStream()) {
                                                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                        // Passes the same file name and folder on every
                                                        // call, at quality 100.
                                                        File mFile = Tool.saveMyBitmap("webShare.jpg", "web_pic", bitmap, 100);
                                                        if (webInterFaceShareListener != null) {
                                                            // Called synchronously before the panel-open task is
                                                            // posted, so the listener has the file before the
                                                            // share panel appears.
                                                            webInterFaceShareListener.callContent(mFile);
                                                        }
                                                    }
                                                }
                                            } finally {
                                                // Runs on success and on exception alike, so the
                                                // connection is released in both cases.
                                                conn.disconnect();
                                            }

                                        } catch (ProtocolException e) {
                                            // The failure is only printed; execution continues to
                                            // open the share panel without an image.
                                            e.printStackTrace();
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Open and close are posted in this order, so the panel is
                                    // requested before the loading dialog is dismissed, whether or
                                    // not the download worked.
                                    shareBaseActivity.runOnUiThread(() -> shareBaseActivity.mShareAction.open());
                                    shareBaseActivity.runOnUiThread(shareBaseActivity::closeLoadingDialog);
                                    dialogShow = false;
                                }
                            }
                        }

                    }
                } else if (!TextUtils.isEmpty(method) && "share".equals(method)) {
                    if (!dialogShow) {
                        dialogShow = true;
                        if (mContext instanceof ShareBaseActivity) {
                            ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;

                            if (shareBaseActivity != null) {
                                // Only WEIXIN and WEIXIN_CIRCLE start a share; any other type
                                // still overwrites the activity's share fields but shares nothing.
                                String appName = jb.optJSONObject("content").optString("type");
                                // Missing keys become empty strings, so every share call replaces
                                // all four fields and leaves nothing over from an earlier call.
                                shareBaseActivity.title = jb.optJSONObject("content").optString("title");
                                shareBaseActivity.shareContent = jb.optJSONObject("content").optString("content");
                                shareBaseActivity.targetUrl = jb.optJSONObject("content").optString("url");
                                shareBaseActivity.iconUrl = jb.optJSONObject("content").optString("img");

                                if ("WEIXIN".equals(appName)) {
                                    shareBaseActivity.doShare(shareBaseActivity, SHARE_MEDIA.WEIXIN);
                                } else if ("WEIXIN_CIRCLE".equals(appName)) {
                                    shareBaseActivity.doShare(shareBaseActivity, SHARE_MEDIA.WEIXIN_CIRCLE);
                                }
                                dialogShow = false;
                            }
                        }

                    }

                } else if (!TextUtils.isEmpty(method) && "share_select".equals(method)) {
                    if (!dialogShow) {
                        dialogShow = true;
                        if (mContext instanceof ShareBaseActivity) {
                            ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;

                            if (shareBaseActivity != null) {
                                shareBaseActivity.runOnUiThread(shareBaseActivity::showLoadingDialog);

                                // Combines the two share paths: it fills the same metadata as the
                                // object-content share branch, then downloads imgUrl the way the
                                // string-content branch does, and opens the panel instead of
                                // picking a platform.
                                String appName = jb.optJSONObject("content").optString("type");
                                shareBaseActivity.title = jb.optJSONObject("content").optString("title");
                                shareBaseActivity.shareContent = jb.optJSONObject("content").optString("content");
                                shareBaseActivity.targetUrl = jb.optJSONObject("content").optString("url");
                                shareBaseActivity.iconUrl = jb.optJSONObject("content").optString("img");
                                String imgUrl = jb.optJSONObject("content").optString("imgUrl");

                                // With no imgUrl it skips the download, and the panel opens with
                                // the metadata only.
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    try {
                                        URL url = new URL(imgUrl);
                                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                        try {
                                            conn.setConnectTimeout(5 * 1000);
                                            conn.setRequestMethod("GET");
                                            int code = conn.getResponseCode();

                                            if (code == 200) {
                                                try (InputStream inputStream = conn.getInputStream()) {
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    File mFile = Tool.saveMyBitmap("webShare.jpg", "web_pic", bitmap, 100);
                                                    if (webInterFaceShareListener != null) {
                                                        webInterFaceShareListener.callContent(mFile);
                                                    }
                                                }
                                            }
                                        } finally {
                                            conn.disconnect();
                                        }

                                    } catch (ProtocolException e) {
                                        e.printStackTrace();
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                shareBaseActivity.runOnUiThread(() -> shareBaseActivity.mShareAction.open());
                                shareBaseActivity.runOnUiThread(shareBaseActivity::closeLoadingDialog);
                                dialogShow = false;
                            }
                        }

                    }

                } else if (!TextUtils.isEmpty(method) && "close".equals(method)) {
                    ((Activity) mContext).finish();
                } else if (!TextUtils.isEmpty(method) && "goldHome".equals(method)) {
                    if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // Opens the sign screen through IntentUtils once a token is present.
                        IntentUtils.openActivity(mContext, SignActivity2.class);
                    }
                } else if (!TextUtils.isEmpty(method) && "daili".equals(method)) {
                    if (!dialogShow) {
                        dialogShow = true;
                        // status defaults to 0 when missing; only 1 changes the user's role when
                        // the dialog is confirmed.
                        final int status = jb.optJSONObject("content").optInt("status");
                        String msg = jb.optJSONObject("content").optString("msg");

                        ((Activity) mContext).runOnUiThread(() -> new SureDialog(mContext, "", msg, "", new SureDialog.GotoLoginCallBack() {
                            @Override
                            public void onSubmit() {
                                // The role change is applied only on confirm: roleId 10 is written
                                // into the cached user object and into a separate int preference,
                                // then a broadcast is sent so listeners can refresh before the
                                // host closes.
                                if (status == 1) {
                                    // Reads the cached user stored under mineInfo and changes it
                                    // in place before saving it back.
                                    UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                                    userInfo.setRoleId(10);
                                    TaoApplication.setObject("mineInfo", userInfo);
                                    TaoApplication.setSpInt("roleId", 10);
                                    mContext.sendBroadcast(new Intent("com.vellator.fanshop.action.CHANGE_USERSTATE"));
                                    if (mContext instanceof ShareBaseActivity) {
                                        ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;
                                        if (shareBaseActivity != null) {
                                            shareBaseActivity.finish();
                                        }
                                    }
                                }
                            }
                        }).show());
                        // Cleared as soon as the dialog task is queued, not when the dialog is
                        // dismissed.
                        dialogShow = false;
                    }
                } else if (!TextUtils.isEmpty(method) && "share_dd".equals(method)) {
                    if (!dialogShow) {
                        dialogShow = true;
                        if (mContext instanceof ShareBaseActivity) {
                            ShareBaseActivity shareBaseActivity = (ShareBaseActivity) mContext;

                            if (shareBaseActivity != null) {
                                shareBaseActivity.title = jb.optJSONObject("content").optString("title");
                                shareBaseActivity.shareContent = jb.optJSONObject("content").optString("content");
                                // The share link is a fixed page with the stored user id appended
                                // as the userId query value; the icon comes from the launcher
                                // resource rather than a URL.
                                shareBaseActivity.targetUrl = "http://share.example/auth.html?userId=" + TaoApplication.getDefaultSpString("id");
                                shareBaseActivity.iconResourceId = R.mipmap.ic_launcher;

                                // Always sent as SMS, with no platform choice from the page.
                                shareBaseActivity.doShare(shareBaseActivity, SHARE_MEDIA.SMS);
                                dialogShow = false;
                            }
                        }

                    }

                } else if (!TextUtils.isEmpty(method) && "share_face".equals(method)) {
                    String url = jb.optJSONObject("content").optString("url");
                    // The QR screen opens only when Tool.isEmptyNull rejects the url; otherwise
                    // the call does nothing.
                    if (!Tool.isEmptyNull(url)) {
                        Intent intent = new Intent(mContext, ShowQRCodeFaceToFaceActivity.class);
                        intent.putExtra("codeUrl", url);
                        mContext.startActivity(intent);
                    }
                } else if (!TextUtils.isEmpty(method) && "agentShare".equals(method)) {
                    if (!dialogShow) {
                        dialogShow = true;
                        // content is compared as raw text: when content is the object
                        // {"checked":false}, optString returns exactly that string and the
                        // agreement warning shows, while {"checked":true} or any other text goes
                        // on to openVip.
                        String content = jb.optString("content");
                        if ("{\"checked\":false}".equals(content)) {
                            ((Activity) mContext).runOnUiThread(() -> new SureDialog(mContext, "提示", "您需要先同意《斑马点点高级会员服务协议》", "知道了", null).show());
                            dialogShow = false;
                        } else {
                            // openVip runs only when the host is a WebViewActivity; in any other
                            // host the branch just resets the flag.
                            if (mContext instanceof WebViewActivity) {
                                WebViewActivity webViewActivity = (WebViewActivity) mContext;
                                webViewActivity.openVip();
                            }
                            dialogShow = false;
                        }
                    }
                } else if (!TextUtils.isEmpty(method) && "alert".equals(method)) {
                    String content = jb.optString("content");
                    // Any non-empty content shows the same fixed message; the content text itself
                    // is never displayed.
                    if (!TextUtils.isEmpty(content)) {
                        ((Activity) mContext).runOnUiThread(() -> new SureDialog(mContext, "提示", "请同意高级会员服务协议", "知道了", null).show());
                    }
                } else if (!TextUtils.isEmpty(method) && "showWin".equals(method)) {
                    if (!dialogShow) {
                        dialogShow = true;
                        // Missing values read as 0 for rewardDateDiff and type, and as NaN for
                        // rewardPoint, which then shows as the text "NaN"; a rewardPoint of 2
                        // becomes "2.0".
                        long mTime = jb.optJSONObject("content").optLong("rewardDateDiff");
                        int type = jb.optJSONObject("content").optInt("type");
                        double point = jb.optJSONObject("content").optDouble("rewardPoint");

                        ((Activity) mContext).runOnUiThread(() -> new TreasureDialog(mContext, type, point + "", mTime, new TreasureDialog.GotoLoginCallBack() {
                            @Override
                            public void onSubmit() {
                                // Unlike the other guarded branches, the flag stays true until
                                // onSubmit or close runs here, so other guarded calls are ignored
                                // while the reward dialog is open.
                                dialogShow = false;
                                Intent intent = new Intent(mContext, WebViewActivity.class);

                                // A stored adUrl preference takes priority over the built-in
                                // fallback address.
                                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("adUrl"))) {
                                    intent.putExtra("webUrl", "http://engine.liulianqc.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID");
                                } else {
                                    intent.putExtra("webUrl", TaoApplication.getDefaultSpString("adUrl"));
                                }
                                // Tags the launch so that WebViewActivity can tell where it was
                                // opened from.
                                intent.putExtra("from", "signReadPackage");
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void close() {
                                dialogShow = false;
                            }
                        }).show());
                    }
                } else if ("qq".equals(method)) {
                    // The key comes from preferences and is appended to a fixed deep link; an
                    // empty key, or a failure to start any activity for the link, shows the same
                    // error toast.
                    String qqAndroid = TaoApplication.getDefaultSpString("qqAndroid");
                    if (!TextUtils.isEmpty(qqAndroid)) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqAndroid));
                        try {
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showShort("打开QQ异常");
                        }
                    } else {
                        ToastUtils.showShort("打开QQ异常");
                    }
                } else if (!TextUtils.isEmpty(method) && "prize".equals(method)) {
                    // The analytics event is recorded before the goods screen starts and the host
                    // activity finishes.
                    MobclickAgent.onEvent(mContext, "NewUser_toBuy");
                    Intent intent = new Intent(mContext, Goods_0_Activity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A second entry point exposed to the page; it only logs the string it receives, with a source
     * prefix.
     */
    @JavascriptInterface
    public void getSource(String str) {
        LogUtil.e("source:" + str);
    }
}
