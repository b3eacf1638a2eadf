/*
 * Handles push messages: it parses the JSON body and, when a custom payload is present, acts on
 * its "type". Type 1 broadcasts an order update, and types 2 to 4 post notifications for a module,
 * a single item or a banner. A message without a custom payload becomes a plain title and text
 * notification. If stored user info exists, notifications are shown only when the "setting_push"
 * preference is on; without it they are always shown. Every successfully parsed message is then
 * reported to the push SDK as opened, and any exception is only logged.
 */
package com.vellator.fanshop.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.NotificationUtil;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Push推送服务
 */
public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = MyPushIntentService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            // Null when no "mineInfo" object is stored; that case bypasses the push-setting check
            // below.
            UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
            if (!TextUtils.isEmpty(msg.custom)) {
                JSONObject extraJson = new JSONObject(msg.custom);
                // optInt gives 0 for a missing or non-numeric type, which matches no branch, so
                // nothing is shown but the message is still tracked.
                int type = extraJson.optInt("type");
                if (type == 1) {
                    Intent brocastIntent = new Intent("com.vellator.fanshop.action.NEWORDER_SAVE");
                    // A missing "content" object makes optJSONObject return null, and the
                    // resulting exception is only logged, so no broadcast is sent.
                    brocastIntent.putExtra("point", extraJson.optJSONObject("content").optDouble("point"));
                    sendBroadcast(brocastIntent);
                } else if (type == 2) {
                    // For types 2 to 4 the content arrives as a JSON string that is parsed a
                    // second time; invalid JSON ends handling in the catch.
                    String content = extraJson.optString("content");
                    JSONObject contentObj = new JSONObject(content);
                    String modelName = contentObj.optString("name");//模块名称
                    String modelId = contentObj.optString("id");//模块id
                    String title = getString(R.string.app_name);
                    String body = "发现大量的" + modelName + "商品，赶紧来看看吧";

                    // A non-empty message title replaces the default body text.
                    if (!TextUtils.isEmpty(msg.title)) {
                        body = msg.title;
                    }
                    if (null != userInfo) {
                        if (TaoApplication.getSpPushBoolean("setting_push")) {
                            NotificationUtil.notification(context, modelName, modelId, title, body);
                        }
                    } else {
                        NotificationUtil.notification(context, modelName, modelId, title, body);
                    }

                } else if (type == 3) {
                    String content = extraJson.optString("content");
                    JSONObject contentObj = new JSONObject(content);
                    String modelId = contentObj.optString("id");//模块id
                    String title = getString(R.string.app_name);
                    String body = "发现一个超实惠商品，赶紧来看看吧";

                    if (!TextUtils.isEmpty(msg.title)) {
                        body = msg.title;
                    }
                    if (null != userInfo) {
                        if (TaoApplication.getSpPushBoolean("setting_push")) {
                            // Type 3 passes an empty module name, leaving only the item id.
                            NotificationUtil.notification(context, "", modelId, title, body);
                        }
                    } else {
                        NotificationUtil.notification(context, "", modelId, title, body);
                    }
                } else if (type == 4) {
                    String content = extraJson.optString("content");
                    JSONObject contentObj = new JSONObject(content);
                    Bannel bannel = new Bannel();
                    // The banner notification is posted only when the content parses into a
                    // Bannel; otherwise the message is silently skipped.
                    if (bannel.fromJson(contentObj)) {
                        String title = getString(R.string.app_name);
                        String body = "发现一个神秘的消息";

                        if (!TextUtils.isEmpty(msg.title)) {
                            body = msg.title;
                        }
                        if (null != userInfo) {
                            if (TaoApplication.getSpPushBoolean("setting_push")) {
                                NotificationUtil.notification(context, bannel, title, body);
                            }
                        } else {
                            NotificationUtil.notification(context, bannel, title, body);
                        }
                    }
                }

            } else {
                // Plain messages need both a title and a text; if either is empty, nothing is
                // shown.
                if (!TextUtils.isEmpty(msg.title) && !TextUtils.isEmpty(msg.text)) {
                    if (null != userInfo) {
                        if (TaoApplication.getSpPushBoolean("setting_push")) {
                            NotificationUtil.notification(context, msg.title, msg.text);
                        }
                    } else {
                        NotificationUtil.notification(context, msg.title, msg.text);
                    }
                }
            }

            // The flag is fixed at true, so every message reaching this point is recorded as
            // opened and the dismissed branch never runs.
            boolean isClickOrDismissed = true;//true为打开、false为忽略
            if (isClickOrDismissed) {
                //对自定义消息的打开统计进行统计
                UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            } else {
                //对自定义消息的忽略统计进行统计
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
            }
        } catch (Exception e) {
            // Errors from parsing or notifying are only logged; they end handling and skip the
            // tracking call.
            LogUtil.e(TAG, e.getMessage());
        }
    }

}
