/*
 * Builds and posts status-bar notifications whose tap opens a screen picked from push data, and
 * checks whether the app may post notifications at all. The three notification overloads read the
 * stored counter "noticeId" and use its value n as the notification id, the pending-intent request
 * code and the channel suffix "my_channel_n", then store n+1. On Android O and later each posted
 * notification gets its own low-importance channel named after its title. getIntentByPush turns a
 * Bannel's type and url into the Intent to open, and isNotificationEnabled reads the notification
 * app-op through reflection.
 */
package com.vellator.fanshop.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.activities.home.HomeNavInActivity;
import com.vellator.fanshop.activities.home.SearchResultActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.GoodMorningActivity;
import com.vellator.fanshop.activities.makemoney.GoodsGroupActivity;
import com.vellator.fanshop.activities.makemoney.YaohongbaoActivity;
import com.vellator.fanshop.entities.Bannel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stateless static helpers; the only state they share is the persisted "noticeId" counter read and
 * written through TaoApplication.
 */
public class NotificationUtil {

    /**
     * 通知栏消息(点击跳转搜索结果或商品详情)
     */
    @SuppressLint("NewApi")
    public static void notification(Context mContext, String keyword, String childId, String title, String msg) {
        // Example: a stored value of 7 posts notification 7 on channel "my_channel_7", and 8 is
        // stored at the end.
        int noticeId = TaoApplication.getSpInt("noticeId");
        String pointChannelCode = "my_channel_" + String.valueOf(noticeId);
        Intent intent;
        // With the "processGone" flag set, the tap starts the app through its launch intent and
        // only the extras carry the target, instead of opening the search or detail screen
        // directly.
        if (TaoApplication.getSpBoolean("processGone")) {
            if (!TextUtils.isEmpty(keyword)) {
                intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                intent.putExtra("key", keyword);
                intent.putExtra("id", childId);
            } else {
                intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                intent.putExtra("id", childId);
            }
        } else {
            // A non-empty keyword opens search results for that keyword with a fixed api path; an
            // empty keyword opens goods detail for childId, and both are tagged SRC_PUSH.
            if (!TextUtils.isEmpty(keyword)) {
                intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("key", keyword);
                intent.putExtra("id", childId);
                intent.putExtra("api", "v1/public/shop/coupon/index/child");
                intent.putExtra("src_type", "SRC_PUSH");
            } else {
                intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("id", childId);
                intent.putExtra("src_type", "SRC_PUSH");
            }
        }
        NotificationManager pointNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The launcher mipmap doubles as the large icon; its drawable is cast to BitmapDrawable to
        // get the bitmap.
        Bitmap largeIcon = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();// 赋值大图标
        Notification.Builder builder;
        // On O and later the builder is tied to the per-notification channel id, which the channel
        // created further down must match for the notification to be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(mContext, pointChannelCode);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setContentText(msg);// 主内容
        builder.setContentTitle(title);// 标题
        builder.setSmallIcon(R.mipmap.ic_launcher);// 小图标
        builder.setLargeIcon(largeIcon);// 大图标
        builder.setTicker(msg);// 滚动消息
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());// 系统时间
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // Request code noticeId with FLAG_CANCEL_CURRENT gives each notification its own pending
        // intent, so the extras always come from this call.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, noticeId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification pointNotification = builder.build();
        // The channel has to exist before notify on O and later, so it is created here, after
        // build and before posting.
        createNotificationCannel(title, msg, noticeId, pointNotificationManager);
        pointNotificationManager.notify(noticeId, pointNotification);
        // The counter moves on only after notify returns, so each id is used once per successful
        // post.
        noticeId++;
        TaoApplication.setSpInt("noticeId", noticeId);
    }

    /**
     * 通知栏消息(点击按推送内容跳转)
     */
    @SuppressLint("NewApi")
    public static void notification(Context mContext, Bannel bannel, String title, String msg) {
        int noticeId = TaoApplication.getSpInt("noticeId");
        String pointChannelCode = "my_channel_" + String.valueOf(noticeId);
        Intent intent;
        // Here the whole Bannel rides on the launch intent, so the app can route it later rather
        // than the target screen being opened now.
        if (TaoApplication.getSpBoolean("processGone")) { // 没有activity需特别处理
            intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            intent.putExtra("bannel", bannel);
        } else {
            intent = getIntentByPush(mContext, bannel);
            // getIntentByPush returned no target: nothing is posted and the counter stays the
            // same.
            if (intent == null) return;
        }
        NotificationManager pointNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap largeIcon = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();// 赋值大图标
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(mContext, pointChannelCode);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setContentText(msg);// 主内容
        builder.setContentTitle(title);// 标题
        builder.setSmallIcon(R.mipmap.ic_launcher);// 小图标
        builder.setLargeIcon(largeIcon);// 大图标
        builder.setTicker(msg);// 滚动消息
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());// 系统时间
        builder.setDefaults(Notification.DEFAULT_SOUND);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, noticeId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification pointNotification = builder.build();
        createNotificationCannel(title, msg, noticeId, pointNotificationManager);
        pointNotificationManager.notify(noticeId, pointNotification);
        noticeId++;
        TaoApplication.setSpInt("noticeId", noticeId);
    }

    // android8以上通知需要渠道
    private static void createNotificationCannel(String titile, String description, int idIndex, NotificationManager mNotificationManager) {
        // Below O there are no channels and this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// Create the NotificationChannel,
            String id = "my_channel_" + idIndex;
            CharSequence name = titile;// The user-visible name of the channel name
            // IMPORTANCE_LOW channels make no sound, so on O and later the DEFAULT_SOUND set on
            // the builder has no effect; lights and vibration are still set on the channel.
            int importance = NotificationManager.IMPORTANCE_LOW;// The user-visible importance level
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);// Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Pattern values are milliseconds, alternating wait and vibrate, starting with a 100
            // ms wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // The id changes with each counter value, so each notification creates a new channel
            // rather than updating an earlier one.
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 通知栏消息(点击只打开app)
     */
    @SuppressLint("NewApi")
    public static void notification(Context mContext, String title, String msg) {
        // Shares the counter (id and channel) with the others, so its ids stay distinct.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        NotificationManager pointNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap largeIcon = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();// 赋值大图标
        Notification.Builder builder;
        // Read before building so the channel id, request code and notification id all use the
        // same value.
        int noticeId = TaoApplication.getSpInt("noticeId");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(mContext, "my_channel_" + noticeId);
            createNotificationCannel(title, msg, noticeId, pointNotificationManager);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setContentText(msg);// 主内容
        builder.setContentTitle(title);// 标题
        builder.setSmallIcon(R.mipmap.ic_launcher);// 小图标
        builder.setLargeIcon(largeIcon);// 大图标
        builder.setTicker(msg);// 滚动消息
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());// 系统时间
        builder.setDefaults(Notification.DEFAULT_SOUND);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, noticeId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification pointNotification = builder.build();
        pointNotificationManager.notify(noticeId, pointNotification);
        noticeId++;
        TaoApplication.setSpInt("noticeId", noticeId);
    }

    /**
     * Returns null for a "shop" id that is empty or "0", for an empty url in the fallback branch,
     * and for every "taobao" push, which may show a popup but never sets an intent.
     */
    public static Intent getIntentByPush(Context context, Bannel bannel) {
        Intent intent = null;
        String type = bannel.getType();
        if ("morning".equals(type)) {
            intent = new Intent(context, GoodMorningActivity.class);
        } else if ("hb".equals(type)) {// 全民吆红包
            intent = new Intent(context, YaohongbaoActivity.class);
        } else if ("shop".equals(type)) {// 商品组
            String id = bannel.getUrl();
            if (TextUtils.isEmpty(id) || "0".equals(id)) return null;
            intent = new Intent(context, GoodsGroupActivity.class);
            // The id is sent as an int, e.g. url "12" gives extra id 12.
            intent.putExtra("id", Integer.parseInt(id));
            intent.putExtra("src_type", "SRC_PUSH");
        } else if ("shop_activity".equals(type)) {// 九宫格
            String id = bannel.getUrl();
            // A url that does not parse leaves shopType 0: url "abc" sends type 0 plus the
            // nine-grid api, while url "5" sends type 5 with no api extra.
            int shopType = 0;
            try {
                shopType = Integer.valueOf(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent = new Intent(context, HomeNavInActivity.class);
            intent.putExtra("title", bannel.getTitle());
            intent.putExtra("type", shopType);
            if (shopType == 0) {
                intent.putExtra("api", "v1/public/shop/coupon/nine/index");
            }
        } else if ("out".equals(type)) {// 外链
            // An implicit VIEW intent, so the system picks whichever app handles the url.
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(bannel.getUrl()));// url为要跳转的网址
        } else if ("taobao".equals(type)) {// 已安装淘宝时弹窗，不返回跳转
            if (!TextUtils.isEmpty(bannel.getUrl())) {
                // The popup needs the context to be a BaseActivity and is shown only when the
                // Taobao app is installed; nothing is opened when it is missing.
                boolean installTalBao = Tool.checkIsAppInstall(context, "com.taobao.taobao");
                if (installTalBao) {
                    ((BaseActivity) context).showCommPopup(bannel.getUrl(), "");
                }
            }
        } else {// 其他类型：按url跳转
            String url = bannel.getUrl();
            if (TextUtils.isEmpty(url)) return null;
            String urlType = bannel.getUrlType();
            // Taobao links go to the Ali SDK web proxy without a login check.
            if ("taobao".equals(urlType)) {// 淘宝链接
                intent = new Intent(context, AliSdkWebViewProxyActivity.class);
                intent.putExtra("webUrl", bannel.getUrl());
                intent.putExtra("src_type", "SRC_PUSH");
                intent.putExtra("src_type_child", "");
            } else {
                // With no stored token the user is sent to login and the url is not passed along.
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {// 没登录
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("webUrl", bannel.getUrl());
                }
            }
        }
        return intent;
    }

    // 判断通知权限是否打开
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        // The method and field are looked up by name because they are not part of the public
        // AppOpsManager API.
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        boolean isOpen = false;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the argument to get is ignored and the result is the op code
            // for posting notifications.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode, or any exception during lookup
            // or invoke, leaves the result false.
            isOpen = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

}
