/*
 * Sets up the app process at start: loads extra dex files, then in onCreate starts crash
 * reporting, Umeng analytics and push, the Tencent X5 web core, WeChat and QQ login keys, and the
 * Alibaba trade and JD SDKs, and ends by recording the install channel. It also offers static
 * helpers over the "userinfo" SharedPreferences file. Those helpers use the preferences and editor
 * fields that onCreate fills in, so they work only after onCreate has run. Most helpers add the
 * current userId to the key, so each user's values are stored apart, while setObject and getObject
 * use the raw key.
 */
package com.vellator.fanshop;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.banmadiandian.manager.SPConfigManager;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.constant.ConstantsSP;
import com.vellator.fanshop.services.MyPushIntentService;
import com.vellator.fanshop.utils.Tool;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class TaoApplication extends Application {
    private static final String TAG = TaoApplication.class.getName();
    /**
     * Set to this Application at the start of onCreate, and null until then.
     */
    public static Context appContext;

    public static boolean IS_NORMAL_USER = false;
    /**
     * Starts empty, so until setUserId is called a key such as "fav" stays "fav" in the Sp
     * helpers.
     */
    public static String userId="";
    /**
     * Changes which stored entries the Sp helpers read and write from then on; values saved under
     * the old id stay under their old keys.
     */
    public static void setUserId(String userId) {
        TaoApplication.userId = userId;
    }

    /**
     * Broadcast action names for other components; of these, only UPDATE_STATUS_ACTION is sent
     * here, from the push registration callback.
     */
    public static final String ACTION_CHANGE_USERSTATE = "com.vellator.fanshop.action.CHANGE_USERSTATE";

    public static final String ACTION_UPDATE_SAVE = "com.vellator.fanshop.action.UPDATE_SAVE";

    public static final String ACTION_SEX_CHANGE = "com.vellator.fanshop.action.SEX_CHANGE";

    public static final String ACTION_SYNC_ORDERS = "com.vellator.fanshop.action.SYNC_ORDERS";

    public static final String ACTION_NEWORDER_SAVE = "com.vellator.fanshop.action.NEWORDER_SAVE";

    public static final String ACTION_UPDATE_ORDER = "com.vellator.fanshop.action.UPDATE_ORDER";

    public static final String CHANGE_TAB_INDEX = "com.vellator.fanshop.action.CHANGE_TAB";
    public static final String CHANGE_TAB_INDEX_0 = "com.vellator.fanshop.action.CHANGE_TAB_HOME";
    public static final String ACTION_REMOVE_POINTVIEW = "com.vellator.fanshop.action.REMOVE_POINTVIEW";
    public static final String UPDATE_STATUS_ACTION = "com.vellator.fanshop.action.UPDATE_STATUS";
    public static final String BUGTAGS_APPKEY = "YOUR_BUGTAGS_APPKEY";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the secondary dex files are loaded before onCreate or any
        // class inside them is used.
        MultiDex.install(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Fills the static preferences field that every Sp helper and getObject read from.
        preferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Defaults to false when the flag has never been saved.
        isSetShortcut = preferences.getBoolean("isSetShortcut", false);

        // Must run before initChannel, which saves the referer through SPConfigManager.
        SPConfigManager.initialize(this);

        // 配置 BugtagsOptions 对象
        BugtagsOptions options = new BugtagsOptions.Builder()
                .trackingLocation(false)    // 是否获取位置
                .trackingCrashLog(isRelease())      // 是否收集闪退
                .trackingConsoleLog(isRelease())    // 是否收集控制台日志
                .trackingUserSteps(isRelease())     // 是否跟踪用户操作步骤
                .trackingNetworkURLFilter("(.*)")  // 自定义网络请求跟踪支持的 url
                .build();

        //启动 Bugtags
        if (!isRelease()) {
            Bugtags.start(BUGTAGS_APPKEY, this, 2, options);
        } else {
            // This branch always runs, because isRelease always returns true, and the options
            // above then turn on crash, console and user-step tracking.
            Bugtags.start(BUGTAGS_APPKEY, this, 0, options);
        }

        // One shared editor is used by every setter, and each setter calls apply, which writes to
        // disk without blocking.
        editor = preferences.edit();

        // Umeng is initialised here with the app key and channel label, and initUmPush calls
        // UMConfigure.init again with fewer arguments.
        UMConfigure.init(this, Constants.UM_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, Constants.UM_PUSH);
        initUmPush();
        initTBC();
        //第三方注册
        PlatformConfig.setWeixin(Constants.WX_ID, Constants.WX_SECRET);//微信登录
        PlatformConfig.setQQZone(Constants.QQ_ID, Constants.QQ_KEY);//QQ登录

        GenericNetWorkManager.initialize(this);
        // Init runs in the background; the promotion ids are set only in onSuccess, and onFailure
        // does nothing, so after a failure no ids are set.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                final AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();

                // 淘客推广位参数
                alibcTaokeParams.setPid("YOUR_TAOKE_PID");
                alibcTaokeParams.setUnionId("YOUR_UNION_ID");
                alibcTaokeParams.setSubPid("YOUR_SUB_PID");
                alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");


                AlibcTradeSDK.setTaokeParams(alibcTaokeParams);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });


        // 京东sdk初始化
        KeplerApiManager.asyncInitSdk(this, Constants.JD_KEY, Constants.JD_SECRET, new AsyncInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });

        // Runs last, after Umeng has been configured above.
        initChannel();
    }


    /**
     * Hard-coded to true, so every run takes the release settings for Bugtags.
     */
    public boolean isRelease() {
        return true;
    }


    /**
     * Takes the second underscore-separated part of the channel as the referer, which defaults to
     * "0". With no channel, "UMENG_10" gives "10"; "a_b_c" gives "b"; a channel with no underscore
     * keeps "0".
     */
    private void initChannel(){
        String String_KEY = "0";
        String channel = WalleChannelReader.getChannel(this);
        if(Tool.isEmpty(channel)){
            channel ="UMENG_10";
        }
        String[] Arr = channel.split("_");
        if(Arr.length >= 2){
            String_KEY = Arr[1];
        }
        // The full channel string, not the referer, is what Umeng analytics is given.
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, Constants.UM_KEY, channel, MobclickAgent.EScenarioType.E_UM_NORMAL, true);
        MobclickAgent.startWithConfigure(config);
        SPConfigManager.setSpString("referer", String_KEY);
        Log.e("TaoApplication","channel:"+channel+" referer:"+String_KEY);
    }


    public void initUmPush(){
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, Constants.UM_PUSH);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        PushAgent.DEBUG = false;
        // On success only a plain UPDATE_STATUS_ACTION broadcast is sent; the device token is not
        // kept, and failures are ignored.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // Incoming push messages are sent to MyPushIntentService.
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
    }


    //腾讯X5
    public void initTBC() {

        // Both callbacks are empty, so the app neither checks nor waits for whether the X5 core
        // loaded.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        QbSdk.setTbsListener(new TbsListener() {

            @Override
            public void onInstallFinish(int i) {
                //内核安装完成
            }

            @Override
            public void onDownloadProgress(int i) {
            }

            @Override
            public void onDownloadFinish(int i) {
                //内核下载完成
            }
        });

        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }


    /**
     * Static so the helpers below can be called from anywhere; both are null until onCreate runs.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static boolean isSetShortcut = false;


    /**
     * A key is kept as is only when versionKeysMap gives it a non-empty value, and the value
     * itself is never used. Otherwise userId is appended: with userId "42", key "fav" is stored as
     * "fav42". Every Sp getter and setter below resolves keys this same way.
     */
    public static void setSpString(String key, String value) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        editor.putString(key, value);
        editor.apply();
    }

    public static String getDefaultSpString(String key) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        // Returns "" when nothing is stored under the resolved key.
        return preferences.getString(key, "");
    }


    public static void setSpLong(String key, long value) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getSpLong(String key) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        // Returns 0 when nothing is stored.
        return preferences.getLong(key, 0L);
    }


    public static void setSpBoolean(String key, boolean value) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        editor.putBoolean(key, value);
        editor.apply();
    }


    public static boolean getSpBoolean(String key) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        // Returns false when nothing is stored.
        return preferences.getBoolean(key, false);
    }


    public static void setSpFloat(String key, float value) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        editor.putFloat(key, value);
        editor.apply();
    }


    /**
     * Reads a float, default 0, and returns it widened to double.
     */
    public static double getSpFloat(String key) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        return preferences.getFloat(key, 0);
    }


    public static void setSpInt(String key, int value) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        editor.putInt(key, value);
        editor.apply();
    }


    public static int getSpInt(String key) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        // Returns 0 when nothing is stored.
        return preferences.getInt(key, 0);
    }


    /**
     * Unlike getSpBoolean, this defaults to true, so a setting that was never saved reads as on.
     */
    public static boolean getSpPushBoolean(String key) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        return preferences.getBoolean(key, true);
    }

    /**
     * Same key rule and true default as getSpPushBoolean.
     */
    public static boolean getSpOrderBoolean(String key) {
        key = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? (key + userId) : key;
        return preferences.getBoolean(key, true);
    }

    /**
     * Saves the object as Java serialization encoded in Base64, under the raw key with no userId
     * added. If an IOException occurs, the stack trace is printed and nothing is stored. The
     * object and everything it refers to must be Serializable.
     */
    public static void setObject(String key, Serializable object) {
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // 创建字节对象输出流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 把字节输出流传入字节对象输出流中，然后写入对象----这个自己的对象类一定要实现序列化接口
            oos.writeObject(object);
            // 存入base64形式---通过字节出来base64字节的输出流，并且转换成String字符串形式
            String oAuthBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            // The string is built from the bytes already written by writeObject, so closing the
            // stream after apply does not change what was saved.
            editor.putString(key, oAuthBase64);
            editor.apply();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public static Object getObject(String key) {
        Object product = null;
        // 读取字节
        String productBase64 = preferences.getString(key, "");
        // base64 解码
        if (TextUtils.isEmpty(productBase64))
            return null;
        // Base64.DEFAULT matches the flag setObject used to encode.
        byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
        if (base64.length == 0)
            return null;
        // 创建字节输入流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        try {
            // 创建对象字节输入流
            ObjectInputStream bis = new ObjectInputStream(bais);
            try {
                // Throws ClassNotFoundException if the saved class cannot be found; the stack
                // trace is printed and product stays null.
                product = bis.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return product;
    }

}
