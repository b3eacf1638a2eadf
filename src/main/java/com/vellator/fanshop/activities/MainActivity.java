/*
 * Runs the app's main tabbed screen. A RadioGroup of five tabs drives setSelection, which hides
 * every created fragment, then adds or shows one fragment in a shared container inside a single
 * transaction, and saves the chosen index in preferences. onCreate wires the tab bar, a broadcast
 * receiver, EventBus and an order-sync listener, then starts the home-data request; a successful
 * response rebuilds all tabs and opens home. onResume checks the clipboard and the notification
 * setting, and may log out of the trade SDK after an app upgrade. Static helpers build a device-id
 * JSON string and download a bitmap over HTTP.
 */
package com.vellator.fanshop.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.banmadiandian.message.MessageOrCircleFragment;
import com.vellator.fanshop.activities.banmadiandian.sign.MessageEvent;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.activities.common.UpdateVersionActivity;
import com.vellator.fanshop.activities.home.SearchResultActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.NewUserGuildActivity;
import com.vellator.fanshop.banmadiandian.fragment.HomeFragment;
import com.vellator.fanshop.banmadiandian.fragment.HomeMineFragment;
import com.vellator.fanshop.banmadiandian.fragment.MembersFragment;
import com.vellator.fanshop.banmadiandian.fragment.NewMembersFragment;
import com.vellator.fanshop.banmadiandian.fragment.SearchFragment;
import com.vellator.fanshop.banmadiandian.manager.SPConfigManager;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.entities.CategoryHome;
import com.vellator.fanshop.entities.ShareParams;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.entities.Version;
import com.vellator.fanshop.entities.kotlin.CYMenu;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.SynchronousOrderListener;
import com.vellator.fanshop.utils.DateUtil;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.NotificationUtil;
import com.vellator.fanshop.utils.OrderUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.Tool;
import com.vellator.fanshop.views.dialog.AdComeInDialog;
import com.vellator.fanshop.views.dialog.BaseDialog;
import com.vellator.fanshop.views.dialog.CheckClipboardDialog;
import com.vellator.fanshop.views.dialog.NewUserGuildDialog;
import com.vellator.fanshop.views.dialog.RemindOpenNotificationDialog;
import com.vellator.fanshop.views.dialog.WelcomeDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends ShareBaseActivity implements RadioGroup.OnCheckedChangeListener, SynchronousOrderListener {
    // 标签
    private static final String FLAG_HOME = "flag1";
    /**
     * Tags passed to add() and findFragmentByTag(). Each fragment field has its own tag, so
     * onCreate can find the copies the system restored. FLAG_BANGDAN and FLAG_Member both belong
     * to tab index 2, which shows one of two fragments depending on level.
     */
    private static final String FLAG_BANGDAN = "flag2";

    private static final String FLAG_FINDQUAN = "flag3";
    /**
     * FLAG_ZHUNQIAN tags the HomeMineFragment on tab index 4, and FLAG_MSG tags the message
     * fragment on tab index 3.
     */
    private static final String FLAG_ZHUNQIAN = "flag4";
    private static final String FLAG_MSG = "flag5";
    private static final String FLAG_Member = "flag6";

    /**
     * onCreate fills slots 0 to 4 in the same order as the tab indices that onCheckedChanged
     * passes to setSelection.
     */
    private RadioButton[] radioButton = new RadioButton[6];
    private RadioGroup radioGroup;
    private PopupWindow popupWindow;

    /**
     * Each fragment field stays null until its tab is first selected. In setSelection, null means
     * create and add the fragment, and non-null means show the existing one. The full home-data
     * load removes all of them and sets them back to null.
     */
    private HomeFragment homeFragment;
    private NewMembersFragment mNewMembersFragment;
    private MembersFragment mMembersFragment;
    private SearchFragment mSearchFragment;
    private HomeMineFragment mineFragment;
    private MessageOrCircleFragment mMessageFragment;
    FragmentManager fragmentManager;

    /**
     * Receives the last saved tab index from preferences in onCreate.
     */
    private int firtInIndex = 0;

    /**
     * 再点一次退出程序时间设置
     */
    private static final int TIME_EXIT = 2000;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than TIME_EXIT after it and only shows the toast.
     */
    private long mExitTime;

    private ArrayList<CYMenu> navigations = new ArrayList<CYMenu>();
    /**
     * Filled by getJsonData and handed to each newly created HomeFragment in setSelection. It is
     * still null when the home tab is created before any successful response.
     */
    List<CategoryHome> categoryList;
    /**
     * Parsed from the cached user's level. It stays 0 when no user is cached, which makes tab 2
     * choose NewMembersFragment over MembersFragment.
     */
    private int level;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // Registered early so goToMessageFragment can receive events. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The flag is written by onSaveInstanceState, so it is only present when the system
        // recreates this activity. The FragmentManager has then restored the old fragments by tag.
        // Each one found is removed in its own transaction so that setSelection can build fresh
        // ones instead of stacking new fragments over restored ones.
        if (savedInstanceState != null) {
            boolean isDestroy = savedInstanceState.getBoolean("isMainActivityDestroy", false);
            if (isDestroy) {
                homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(FLAG_HOME);
                mNewMembersFragment = (NewMembersFragment) fragmentManager.findFragmentByTag(FLAG_BANGDAN);
                mMembersFragment = (MembersFragment) fragmentManager.findFragmentByTag(FLAG_Member);
                mSearchFragment = (SearchFragment) fragmentManager.findFragmentByTag(FLAG_FINDQUAN);
                mMessageFragment = (MessageOrCircleFragment) fragmentManager.findFragmentByTag(FLAG_MSG);
                mineFragment = (HomeMineFragment) fragmentManager.findFragmentByTag(FLAG_ZHUNQIAN);
                if (homeFragment != null) {
                    fragmentManager.beginTransaction().remove(homeFragment).commit();
                }
                if (mNewMembersFragment != null) {
                    fragmentManager.beginTransaction().remove(mNewMembersFragment).commit();
                }
                if (mMessageFragment != null) {
                    fragmentManager.beginTransaction().remove(mMessageFragment).commit();
                }
                if (mSearchFragment != null) {
                    fragmentManager.beginTransaction().remove(mSearchFragment).commit();
                }
                if (mineFragment != null) {
                    fragmentManager.beginTransaction().remove(mineFragment).commit();
                }

                if (mMembersFragment != null) {
                    fragmentManager.beginTransaction().remove(mMembersFragment).commit();
                }
            }
        }

        // The layout is set only after the restored fragments are removed.
        setContentView(R.layout.activity_main2);

        radioButton[0] = (RadioButton) findViewById(R.id.main_tab_home);
        radioButton[1] = (RadioButton) findViewById(R.id.main_tab_search);
        radioButton[2] = (RadioButton) findViewById(R.id.main_tab_member);
        radioButton[3] = (RadioButton) findViewById(R.id.main_tab_msg);
        radioButton[4] = (RadioButton) findViewById(R.id.main_tab_mine);

        // processGone is reset here and set back to true in onDestroy, so it tells other code
        // whether this screen is still alive.
        TaoApplication.setSpBoolean("processGone", false);
        TaoApplication.setSpBoolean("hasHbAward", false);
        // Without cached user info the user counts as normal. With it, the stored roleId must
        // equal 1 to count as normal, and level is taken from the user's level string.
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo == null) {
            TaoApplication.IS_NORMAL_USER = true;
        } else {
            TaoApplication.IS_NORMAL_USER = (TaoApplication.getSpInt("roleId") == 1);
            level = Integer.parseInt(userInfo.getLevel());
        }

        // Both registrations here pair with teardown: mainReceiver is unregistered in onDestroy,
        // and the OrderUtil singleton keeps this activity as its listener.
        registerReceiver();
        OrderUtil.getInstance(this).setSynchronousOrderListener(this);

        setUmengAlias();

        radioGroup = (RadioGroup) findViewById(R.id.main_tab_bar);
        radioGroup.setOnCheckedChangeListener(this);
        firtInIndex = TaoApplication.getSpInt("tabIndex");

        // Registers the update-download receiver from the base class. onDestroy unregisters it as
        // UpdateDownReceiver.
        registerUpdateDownReceiver();
        showUpdateDislog();

        downLoadHeadPic();

        // onCreate selects no tab itself. The first visible tab comes from this request: its
        // success path selects home, and its failure path selects home while the home button is
        // checked.
        getJsonData(false);
        // Runs any pending navigation stored in preferences before the remaining setup.
        gotoSearchPage();
        resetShareParams();

        // mImmersionBar comes from the base class and sets a white status bar and black navigation
        // bar.
        mImmersionBar.statusBarColor(R.color.white)
                .navigationBarColor(R.color.black)
                .init();

        getDeviceInfo(this);
    }

    /**
     * Builds a JSON string with a "mac" key and a "device_id" key. The device id comes from the
     * telephony service when READ_PHONE_STATE is granted. If that is empty it falls back to the
     * MAC string, and if that is also empty it uses ANDROID_ID. For example, with no phone
     * permission and an empty MAC, device_id becomes ANDROID_ID. The "mac" key always holds
     * whatever getMac returned. Any exception is printed and null is returned.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;

            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            String mac = getMac(context);

            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" for a null context. Below API 23 it asks WifiManager directly. From API 23 on it
     * first reads the network interfaces and uses WifiManager only when that gives an empty or
     * null result.
     */
    public static String getMac(Context context) {
        String macAddress = "";
        if (context == null) {
            return macAddress;
        }
        if (android.os.Build.VERSION.SDK_INT < 23) {
            macAddress = getMacBySystemInterface(context);
        } else {
            macAddress = getMacByJavaAPI();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacBySystemInterface(context);
            }
        }
        return macAddress;
    }

    /**
     * Returns the first interface named wlan0 or eth0 as lowercase colon-separated hex, or null
     * when no such interface yields an address or anything throws. The loop breaks at the first
     * matching name even when that interface has no hardware address, so later interfaces are not
     * tried.
     */
    @TargetApi(9)
    private static String getMacByJavaAPI() {
        // 获取第一个wlan0或eth0网口的mac地址
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                // mac地址形如： xx:xx:xx:xx:xx:xx
                if ("wlan0".equals(ni.getName()) || "eth0".equals(ni.getName())) {
                    byte[] macBytes = ni.getHardwareAddress();
                    // Formatting example: bytes 0x0A, 0x1B give "0A:1B:", the trailing colon is
                    // removed to give "0A:1B", and lowercasing gives "0a:1b".
                    if (macBytes != null && macBytes.length != 0) {
                        StringBuilder stringBuffer = new StringBuilder();
                        for (byte b : macBytes) {
                            // byte转换为十六进制
                            stringBuffer.append(String.format("%02X:", b));
                        }
                        // 移除mac最后一个冒号：
                        if (stringBuffer.length() > 0) {
                            stringBuffer
                                    .deleteCharAt(stringBuffer.length() - 1);
                        }
                        // 转为小写
                        macSerial = stringBuffer.toString().toLowerCase(Locale.getDefault());
                    }

                    break;
                }
            }

        } catch (Throwable e) {
        }
        return macSerial;
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info, but only when ACCESS_WIFI_STATE is
     * granted. It returns "" when the context is null, the permission is missing, the info is null
     * or any Throwable is caught.
     */
    private static String getMacBySystemInterface(Context context) {
        String macSerial = "";
        if (context == null) {
            return macSerial;
        }
        try {
            WifiManager wifiMan = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (MainActivity.checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = wifiMan.getConnectionInfo();
                if (info != null) {
                    macSerial = info.getMacAddress();
                }
            }

        } catch (Throwable e) {
        }
        return macSerial;
    }

    //检测权限
    public static boolean checkPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= 23) {
            // 通过反射调用checkSelfPermission判断是否已有权限
            try {
                Class<?> contextClazz = Class.forName("android.content.Context");
                java.lang.reflect.Method method = contextClazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer)method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                } else {
                    hasPermission = false;
                }
            } catch (Throwable e) {

            }

        } else
        {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
            {
                hasPermission = true;
            } else
            {
                hasPermission = false;
            }
        }

        return hasPermission;
    }

    /**
     * Only runs for a user with cached info who has already passed the new-user guide, since the
     * guide writes the newUserGuild marker file. When notifications are off, the reminder dialog
     * shows if no openNotification time is stored (0) or if DateUtil's distance string, parsed as
     * an integer, is 2 or more. Confirming the dialog opens the system app-details settings page
     * for this package in a new task.
     */
    public void chechisNotificationEnabled() {
        if (TaoApplication.getObject("mineInfo") != null && Tool.isFileExist("newUserGuild")) {
            boolean enable = NotificationUtil.isNotificationEnabled(this);
            if (!enable) {
                long lastTime = TaoApplication.getSpLong("openNotification");
                long current = System.currentTimeMillis();
                if (lastTime == 0 || Integer.parseInt(DateUtil.getDistanceTime(lastTime, current)) >= 2) {
                    RemindOpenNotificationDialog dialog = new RemindOpenNotificationDialog(MainActivity.this, new RemindOpenNotificationDialog.GotoLoginCallBack() {
                        @Override
                        public void onSubmit() {
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(localIntent);
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * Handles one pending navigation stored in preferences, in this order: keyword plus childId
     * opens search results, otherwise goodId opens goods detail, otherwise a cached Bannel goes
     * through the push-intent mapping. Each value is cleared after use, so it fires once. For
     * example, a keyword with an empty childId skips search and checks goodId instead.
     */
    private void gotoSearchPage() {
        String keyword = TaoApplication.getDefaultSpString("keyword");
        String childId = TaoApplication.getDefaultSpString("childId");
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(childId)) {
            String goodId = TaoApplication.getDefaultSpString("goodId");
            if (!TextUtils.isEmpty(goodId)) {
                Intent intent = new Intent(this, GoodsDetailActivity.class);
                intent.putExtra("id", goodId);
                startActivity(intent);
                TaoApplication.setSpString("goodId", null);
            } else {
                Bannel bannel = (Bannel) TaoApplication.getObject("banner");
                if (bannel != null) {
                    gotoActivityByPush(bannel);
                    TaoApplication.setObject("banner", null);
                }
            }
        } else {
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("key", keyword);
            intent.putExtra("id", childId);
            intent.putExtra("api", "v1/public/shop/coupon/index/child");
            startActivity(intent);
            TaoApplication.setSpString("keyword", null);
            TaoApplication.setSpString("childId", null);
        }
    }

    /**
     * NotificationUtil decides the target screen and may return null, in which case nothing is
     * started.
     */
    private void gotoActivityByPush(Bannel bannel) {
        Intent intent = NotificationUtil.getIntentByPush(this, bannel);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Downloads the avatar only when a headPic URL is stored and one of these holds: the local
     * file is missing, no oldHeadPic is recorded, or oldHeadPic differs from the current URL. When
     * the file exists and the URL is unchanged, it only records the existing file's path.
     */
    private void downLoadHeadPic() {
        String newHeadPic = TaoApplication.getDefaultSpString("headPic");
        if (!TextUtils.isEmpty(newHeadPic)) {
            File file = new File(Constants.SDPATH + "my_head_pic/headPic.jpg");
            if (!file.exists()) { //头像未下载
                saveHeadByNet(newHeadPic);
            } else {
                String oldHead = TaoApplication.getDefaultSpString("oldHeadPic");
                if (TextUtils.isEmpty(oldHead)) {
                    saveHeadByNet(newHeadPic);
                } else if (!newHeadPic.equals(oldHead)) {
                    saveHeadByNet(newHeadPic);
                } else {
                    TaoApplication.setSpString("userHeadPicPath", file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * The download runs on a new thread so the network call stays off the main thread. It fetches
     * the URL currently stored under headPic. Only after the bitmap is saved to a file does it
     * record the file path and store newHeadPic as oldHeadPic, so a failed download is retried on
     * the next launch.
     */
    private void saveHeadByNet(final String newHeadPic) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = returnBitMap(TaoApplication.getDefaultSpString("headPic"), "");
                if (bitmap != null) {
                    File pic = Tool.saveMyBitmap("headPic.jpg", "my_head_pic", bitmap, 100);
                    if (pic != null) {
                        TaoApplication.setSpString("userHeadPicPath", pic.getAbsolutePath());
                        TaoApplication.setSpString("oldHeadPic", newHeadPic);
                    }
                }
            }
        }).start();
    }

    /**
     * Opens a plain HttpURLConnection and decodes the response stream. It returns null on any
     * exception or when the data cannot be decoded. The finally block closes the stream and
     * disconnects whether or not decoding succeeded.
     */
    public static final Bitmap returnBitMap(String url, String cookie) {
        URL myFileUrl;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Subscribes mainReceiver to the app's custom actions. The receiver must be unregistered in
     * onDestroy, or the activity would leak.
     */
    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.vellator.fanshop.action.UPDATE_STATUS");
        mFilter.addAction("com.vellator.fanshop.action.UPDATE_SAVE");
        mFilter.addAction("com.vellator.fanshop.action.REMOVE_POINTVIEW");
        mFilter.addAction("com.vellator.fanshop.action.CHANGE_USERSTATE");
        mFilter.addAction("com.vellator.fanshop.action.NEWORDER_SAVE");
        mFilter.addAction("com.vellator.fanshop.action.UPDATE_ORDER");
        mFilter.addAction("com.vellator.fanshop.action.CHANGE_TAB");
        mFilter.addAction("com.vellator.fanshop.action.SEX_CHANGE");
        mFilter.addAction("com.vellator.fanshop.action.SYNC_ORDERS");
        registerReceiver(mainReceiver, mFilter);
    }

    /**
     * Binds the stored user id as a push alias of type "TQB" through the base class's mPushAgent.
     * It does nothing when no id is stored, and the callback ignores the result. It runs again on
     * UPDATE_STATUS so the alias follows login changes.
     */
    private void setUmengAlias() {
        String id = TaoApplication.getDefaultSpString("id");
        if (!TextUtils.isEmpty(id)) {
            String aliasType = "TQB";
            mPushAgent.addAlias(id, aliasType, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    //isSuccess代表任务是否执行成功
                    //message为提示信息
                }
            });
        }
    }

    /**
     * Requests the home endpoint with the stored sex. With changeSex true (sent by the SEX_CHANGE
     * broadcast), a success only rebuilds categoryList and asks the existing home fragment to
     * redraw, leaving the other tabs alone. With false, it also caches ad and task data, rebuilds
     * every tab, and may show the ad dialog.
     */
    protected void getJsonData(final boolean changeSex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sex", TaoApplication.getDefaultSpString("sex"));
        HttpRequestUtil.get(this, "v1/public/home", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                if (changeSex) {
                    JSONObject root = (JSONObject) object;
                    JSONArray jsonArray = root.optJSONArray("list");
                    // Entries whose fromJson returns false are dropped. If none remain, the home
                    // fragment keeps its old categories.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        categoryList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            CategoryHome category = new CategoryHome();
                            if (category.fromJson(jsonObject)) {
                                categoryList.add(category);
                            }
                        }

                        if (categoryList.size() > 0) {
                            if (homeFragment != null) {
                                homeFragment.reCreateView(categoryList);
                            }
                        }
                    }
                } else {
                    JSONObject root = (JSONObject) object;
                    if (root != null) {
                        // Only the first element of the ta_ad array is used. A missing value, a
                        // failed parse or a rejected entry all clear the cached banner, so an old
                        // ad never outlives a response that lacks one.
                        String ta_ad = root.optString("ta_ad");
                        if (!TextUtils.isEmpty(ta_ad)) {
                            try {
                                JSONArray jsonArray = new JSONArray(ta_ad);
                                JSONObject adJson = (JSONObject) jsonArray.optJSONObject(0);
                                Bannel bannel = new Bannel();
                                if (bannel.fromJson(adJson)) {
                                    TaoApplication.setObject("homeRightBottomBannel", bannel);
                                } else {
                                    TaoApplication.setObject("homeRightBottomBannel", null);
                                }
                            } catch (Exception e) {
                                TaoApplication.setObject("homeRightBottomBannel", null);
                            }
                        } else {
                            TaoApplication.setObject("homeRightBottomBannel", null);
                        }

                        // optString returns "" for a missing key, so the task strings are
                        // overwritten with "" when the response leaves them out.
                        String task_activity = root.optString("ta_home");
                        String nine_banner = root.optString("nine_banner");

                        TaoApplication.setSpString("task_activity", task_activity);
                        String task_me = root.optString("ta_my");
                        TaoApplication.setSpString("task_activity_me", task_me);

                        // When the list is missing or empty, no tab is rebuilt or selected in this
                        // step.
                        JSONArray jsonArray = root.optJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            categoryList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                CategoryHome category = new CategoryHome();
                                if (category.fromJson(jsonObject)) {
                                    categoryList.add(category);
                                }
                            }
                            // All existing tab fragments are removed in one transaction and their
                            // fields set to null. setSelection(0) then builds a new HomeFragment
                            // with the fresh categoryList, and other tabs are recreated on their
                            // next visit. commitAllowingStateLoss lets this run even if the
                            // response arrives after the state was saved.
                            FragmentTransaction removeFt = fragmentManager.beginTransaction();
                            for (Fragment tab : new Fragment[]{homeFragment, mNewMembersFragment, mMembersFragment,
                                    mSearchFragment, mineFragment, mMessageFragment}) {
                                if (tab != null) {
                                    removeFt.remove(tab);
                                }
                            }
                            removeFt.commitAllowingStateLoss();
                            homeFragment = null;
                            mNewMembersFragment = null;
                            mMembersFragment = null;
                            mSearchFragment = null;
                            mineFragment = null;
                            mMessageFragment = null;
                            TaoApplication.getSpInt("tabIndex");
                            // Always returns to home. The setChecked call that follows only fires
                            // onCheckedChanged if home was not already checked, and that second
                            // setSelection(0) just shows the home fragment that now exists.
                            int tabIndex = 0;
                            setSelection(tabIndex, 0);
                            ((RadioButton) radioGroup.getChildAt(tabIndex)).setChecked(true);
                        }

                        // Invalid banner entries are skipped, and a parse failure stores null.
                        // When nine_banner is absent, the cached list from an earlier response
                        // stays.
                        if (!TextUtils.isEmpty(nine_banner)) {
                            try {
                                JSONArray jsonArrayBanner = new JSONArray(nine_banner);
                                List<Bannel> nineBannels = new ArrayList<>();
                                int size = jsonArrayBanner.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject bannerJson = jsonArrayBanner.optJSONObject(i);
                                    Bannel bannel = new Bannel();
                                    if (bannel.fromJson(bannerJson)) {
                                        nineBannels.add(bannel);
                                    }
                                }
                                SPConfigManager.setObject("nine_banner", (Serializable) nineBannels);
                            } catch (Exception e) {
                                SPConfigManager.setObject("nine_banner", null);
                            }
                        }

                        // The ad alert only shows for users who already passed the new-user guide.
                        // Its URL is stored under newUser before the dialog opens. Confirming logs
                        // an analytics event and follows the push-intent mapping. Parse errors are
                        // ignored silently.
                        String ta_alert = root.optString("ta_alert");
                        if (!TextUtils.isEmpty(ta_alert)) {
                            try {
                                JSONArray jsonArray1 = new JSONArray(ta_alert);
                                JSONObject adJson = jsonArray1.optJSONObject(0);
                                final Bannel bannel = new Bannel();
                                if (bannel.fromJson(adJson)) {
                                    if (Tool.isFileExist("newUserGuild")) {
                                        TaoApplication.setSpString("newUser", bannel.getUrl());
                                        new AdComeInDialog(MainActivity.this, bannel, new AdComeInDialog.GotoLoginCallBack() {
                                            @Override
                                            public void onSubmit() {
                                                MobclickAgent.onEvent(MainActivity.this, "home_NewUser_Dialog");
                                                Intent intent = NotificationUtil.getIntentByPush(MainActivity.this, bannel);
                                                if (intent != null) {
                                                    startActivity(intent);
                                                }
                                            }
                                        }).show();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // Without the home data the home tab still opens, only with no category pages, unless another tab was chosen.
            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
                // Only the full load falls back to home; a failed SEX_CHANGE reload only shows the
                // toast. setSelection(0, 0) hands HomeFragment whatever categoryList holds, which
                // is null before any successful load.
                if (!changeSex && radioGroup.getCheckedRadioButtonId() == R.id.main_tab_home) {
                    setSelection(0, 0);
                }
            }

            @Override
            public void onError(Throwable ex) {
                // A network exception is routed through onFail with code 0, so it falls back the
                // same way as a server failure.
                onFail(0, "网络连接存在问题");
            }
        });
    }

    /**
     * Created together with the popup on its first use, then reused for every later popup.
     */
    TextView tvClipboardText;

    /**
     * Shows the new-order notice one second later. The popup is built once at screen width and
     * reused. Each call rebuilds the text as a prefix, the amount at 1.1 times size in
     * main_yellow, and a suffix, so "3.50" reads "您有一笔3.50元的订单存入成功". The -100dp offset lifts the
     * popup above the tab bar it is anchored to.
     */
    public void showPopupWindow(final String text) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow == null) {
                    View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.popup_window_neworder_remind, null);
                    popupWindow = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    tvClipboardText = (TextView) view.findViewById(R.id.tvClipboardText);
                }
                // setText clears the previous message before the appends, so repeated notices do
                // not pile up.
                tvClipboardText.setText("您有一笔");
                SpannableString ss = new SpannableString(text);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
                ss.setSpan(sizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_yellow));
                ss.setSpan(colorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvClipboardText.append(ss);
                tvClipboardText.append("元的订单存入成功");
                popupWindow.showAsDropDown(radioGroup, 0, -DisplayUtil.dp2px(100));
            }
        }, 1000);
    }

    /**
     * Shows the welcome dialog at most once per install, and only when no user info is cached. The
     * flag is set before the delayed post, so it stays set even if the dialog never appears.
     * Confirming opens LoginActivity.
     */
    private void showWelComeDialog() {
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo == null && !TaoApplication.getSpBoolean("showWelComeDialog")) {
            TaoApplication.setSpBoolean("showWelComeDialog", true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WelcomeDialog welcomeDialog = new WelcomeDialog(MainActivity.this, new WelcomeDialog.GotoLoginCallBack() {
                        @Override
                        public void onSubmit() {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    welcomeDialog.show();
                }
            }, 1000);
        }
    }

    Version version;

    /**
     * Shows the update dialog only when a Version object is cached. The message lists version,
     * size and description. Choosing type 1 passes the download URL to the base class's
     * updateVersion, and other types do nothing.
     */
    private void showUpdateDislog() {
        version = (Version) TaoApplication.getObject("version");
        if (version != null) {
            String updateMsg = "最新版本：" + version.getVersion() + "\n新版本大小：" + version.getVsize() + " "
                    + "\n\n更新内容 \n" + version.getDesc();
            UpdateVersionActivity updateVersionActivity = new UpdateVersionActivity(this, updateMsg,
                    new BaseDialog.SureCallback()
                    {
                        @Override
                        public void sure(int type, Bundle bundle)
                        {
                            switch (type)
                            {
                                case 1: // 更新
                                    if (version != null) {
                                        updateVersion(version.getDownloadurl());
                                    }
                                    break;
                            }
                        }
                    });
            updateVersionActivity.show();
        }
    }

    /**
     * Maps the checked button to its tab index. An unmatched id keeps the default 0, which means
     * home.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = 0;
        switch (checkedId) {
            case R.id.main_tab_member:
                index = 2;
                break;
            case R.id.main_tab_search:
                index = 1;
                break;
            case R.id.main_tab_msg:
                index = 3;
                break;
            case R.id.main_tab_mine:
                index = 4;
                break;
            case R.id.main_tab_home:
                index = 0;
                break;
        }
        setSelection(index, 0);
    }

    /**
     * Records id as tabIndex, which the clipboard check in onResume reads, then hides every
     * fragment and adds or shows the chosen one in one transaction. Tabs 2 and 3 need a stored
     * token. Without one, this method opens login, calls itself with 0, which overwrites tabIndex
     * and commits its own transaction, and returns without committing this one. The message
     * fragment's initial sub-tab is set by defaultTab.
     */
    private void setSelection(int id, int defaultTab) {
        TaoApplication.setSpInt("tabIndex", id);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideAllFragments(ft);
        switch (id) {
            case 0:
                MobclickAgent.onEvent(this, "home_shouye");
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    homeFragment.setCategoryList(categoryList);
                    ft.add(R.id.main_fragment_container, homeFragment, FLAG_HOME);
                } else {
                    ft.show(homeFragment);
                }
                break;
            case 1:
                MobclickAgent.onEvent(this, "find_quan");
                if (mSearchFragment == null) {
                    mSearchFragment = SearchFragment.getInstance();
                    ft.add(R.id.main_fragment_container, mSearchFragment, FLAG_FINDQUAN);
                } else {
                    ft.show(mSearchFragment);
                }
                break;
            case 2:
                MobclickAgent.onEvent(this, "list_bangdan");
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    setSelection(0, 0);
                    ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                    return;
                }

                // Level 0 gets NewMembersFragment, and any other level gets MembersFragment. Both
                // are hidden by hideAllFragments, so only one of them shows at a time.
                if (level == 0) {
                    if (mNewMembersFragment == null) {
                        mNewMembersFragment = new NewMembersFragment();
                        ft.add(R.id.main_fragment_container, mNewMembersFragment, FLAG_BANGDAN);
                    } else {
                        ft.show(mNewMembersFragment);
                    }
                } else {
                    if (mMembersFragment == null) {
                        mMembersFragment = new MembersFragment();
                        ft.add(R.id.main_fragment_container, mMembersFragment, FLAG_Member);
                    } else {
                        ft.show(mMembersFragment);
                    }
                }
                break;
            case 3:
                MobclickAgent.onEvent(this, "message");
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    setSelection(0, 0);
                    ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                    return;
                }
                // defaultTab only takes effect when the message fragment is first created. An
                // existing fragment is just shown, and the requested sub-tab is ignored.
                if (mMessageFragment == null) {
                    mMessageFragment = MessageOrCircleFragment.newInstance(defaultTab);
                    ft.add(R.id.main_fragment_container, mMessageFragment, FLAG_MSG);
                } else {
                    ft.show(mMessageFragment);
                }
                ((RadioButton) radioGroup.getChildAt(3)).setChecked(true);
                break;
            case 4:
                MobclickAgent.onEvent(this, "make_money");
                if (mineFragment == null) {
                    mineFragment = new HomeMineFragment();
                    ft.add(R.id.main_fragment_container, mineFragment, FLAG_ZHUNQIAN);
                } else {
                    ft.show(mineFragment);
                }
                break;

            default:
                break;
        }
        // When the activity is finishing, the transaction is dropped without being committed.
        if(!isFinishing()){
            ft.commitAllowingStateLoss();
        }

        // Runs the first time home is shown for a logged-in user. The marker file is written
        // before the dialog is posted, so the guide appears only once. The same file later enables
        // the clipboard check, the notification reminder and the ad alert.
        if (id == 0 && TaoApplication.getObject("mineInfo") != null && !Tool.isFileExist("newUserGuild")) {
            Tool.WriteStringToFile("newUserGuild", "1", false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewUserGuildDialog welcomeDialog = new NewUserGuildDialog(MainActivity.this, new NewUserGuildDialog.GotoLoginCallBack() {
                        @Override
                        public void onSubmit() {
                            Intent intent = new Intent(MainActivity.this, NewUserGuildActivity.class);
                            startActivity(intent);
                        }
                    });
                    welcomeDialog.show();
                }
            }, 300);
        }
    }

    /**
     * Delivered on the main thread. The event's message string is parsed as the message fragment's
     * initial sub-tab, so it must be an integer string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToMessageFragment(MessageEvent messageEvent) {
        setSelection(3, Integer.parseInt(messageEvent.getMessage()));
    }

    /**
     * Hides every fragment created so far, so that after the caller's add or show exactly one tab
     * is visible.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (mSearchFragment != null) {
            ft.hide(mSearchFragment);
        }

        if (mNewMembersFragment != null) {
            ft.hide(mNewMembersFragment);
        }

        if (mMembersFragment != null) {
            ft.hide(mMembersFragment);
        }

        if (mMessageFragment != null) {
            ft.hide(mMessageFragment);
        }

        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    /**
     * Dispatches on the broadcast action. Each action branch touches only its own fragment or
     * request. The tab actions also check the matching radio button so the bar matches the shown
     * fragment.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.vellator.fanshop.action.UPDATE_STATUS")) {
                setUmengAlias();

            } else if (action.equals("com.vellator.fanshop.action.UPDATE_SAVE")) {
                if (mineFragment != null) {
                }

            } else if (action.equals("com.vellator.fanshop.action.REMOVE_POINTVIEW")) {
                if (homeFragment != null) {
                    homeFragment.removeView();
                }

            } else if (action.equals("com.vellator.fanshop.action.NEWORDER_SAVE")) {
                // point defaults to 0 when the extra is missing. It is formatted into text before
                // the one-second popup shows it.
                double point = intent.getDoubleExtra("point", 0);
                showPopupWindow(DecimalFormatUtil.getInstanse().b(point));

            } else if (action.equals("com.vellator.fanshop.action.SEX_CHANGE")) {
                // Reloads the home data in changeSex mode, which only redraws the existing home
                // fragment.
                getJsonData(true);

            } else if ("com.vellator.fanshop.action.SYNC_ORDERS".equals(action)) {
            } else if ("com.vellator.fanshop.action.UPDATE_ORDER".equals(action)) {
                // Orders are refetched only when SPConfigManager holds the user info.
                UserInfo userInfo = (UserInfo) SPConfigManager.getObject("mineInfo");
                if (userInfo != null) {
                    OrderUtil.getInstance(MainActivity.this).getOrderList();
                }
            } else if ("com.vellator.fanshop.action.CHANGE_TAB".equals(action)) {
                // Selects tab 1, then checks its button. If the button was not already checked,
                // onCheckedChanged runs setSelection(1, 0) again, which only shows the fragment
                // just added.
                setSelection(1, 0);
                ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
            }
        }
    };

    // 双击退出函数
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches. A second press within 2000 ms of the toast finishes
        // the activity. For example, a press at 10000 ms shows the toast, a press at 11500
        // finishes (gap 1500), and a press at 12500 would toast again (gap 2500). Other keys go to
        // the superclass.
        boolean isConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > TIME_EXIT) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    /**
     * Kept in a field because the clipboard dialog's callback reads it when the user confirms.
     */
    String clipText = "";

    /**
     * When the stored versionCode differs from the installed one (the first run after an upgrade,
     * or 0 on the very first run) and the trade SDK is logged in, it logs out and clears the
     * stored id on success. The current code is then saved. Orders are fetched only when user info
     * is cached and the trade login is active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showPopupWindow();
        chechisNotificationEnabled();
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        int versionCode = TaoApplication.getSpInt("versionCode");
        int nowCode = Tool.getVersionCode(this);
        if (versionCode != nowCode && alibcLogin.isLogin()) {
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i) {
                    TaoApplication.setSpString("taobaoId", "");
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        }
        TaoApplication.setSpInt("versionCode", nowCode);
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo != null) {
            if (alibcLogin.isLogin()) {
                OrderUtil.getInstance(this).getOrderList();
            }
        }
    }

    /**
     * Runs only for logged-in users past the new-user guide, only on tab 0, and only while the
     * activity is not finishing. It reads the first clipboard item and returns when that text
     * matches the last seen text, so the same content prompts once. The text is saved before the
     * length check, so short text is remembered too. Only text longer than 5 characters offers a
     * search: "abc" is just stored, while an 8-character product name opens the dialog.
     */
    public void showPopupWindow() {
        if (TaoApplication.getObject("mineInfo") == null || !Tool.isFileExist("newUserGuild")) {
            return ;
        }
        int tabIndex = TaoApplication.getSpInt("tabIndex");
        if (tabIndex == 0 && !isFinishing()) {
            ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = mClipboardManager.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() == 0) {
                return;
            } else {
                ClipData.Item item = clipData.getItemAt(0);
                if (item == null || TextUtils.isEmpty(item.getText())) {
                    return;
                }
                clipText = item.getText().toString();
                if (!TextUtils.isEmpty(clipText)) {
                    String localCliptext = TaoApplication.getDefaultSpString("localCliptext");
                    if (clipText.equals(localCliptext)) {
                        return;
                    }
                    TaoApplication.setSpString("localCliptext", clipText);
                    if (clipText.length() > 5) {
                        CheckClipboardDialog dialog = new CheckClipboardDialog(MainActivity.this, clipText, new CheckClipboardDialog.GotoLoginCallBack() {
                            @Override
                            public void onSubmit() {
                                Intent intent = new Intent(MainActivity.this, SearchResultActivity.class);
                                intent.putExtra("key", clipText);
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Replaces the {userId} placeholder in the stored share URL with the user id, saves the
     * result, and copies it into any cached ShareParams. Because the filled URL is written back,
     * later calls find no placeholder and leave it unchanged. Nothing happens without a stored
     * user id.
     */
    private void resetShareParams() {
        String userId = TaoApplication.getDefaultSpString("id");
        if (!TextUtils.isEmpty(userId)) {
            ShareParams shareParams = (ShareParams) TaoApplication.getObject("shareParams");
            String shareUrl = TaoApplication.getDefaultSpString("shareUrl");
            if (shareUrl != null) {
                shareUrl = shareUrl.replace("{userId}", TaoApplication.getDefaultSpString("id"));
                TaoApplication.setSpString("shareUrl", shareUrl);

                if (shareParams != null) {
                    shareParams.setSharePageUrl(shareUrl);
                    TaoApplication.setObject("shareParams", shareParams);
                }
            }
        }
    }

    /**
     * Results go to the share SDK first, and any exception it throws is swallowed. Request code
     * 1027 with result code 1 then starts the update download from the cached version.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }

        if (requestCode == 1027 && resultCode == 1) {
            updateVersion(version.getDownloadurl());
        }
    }

    /**
     * The trade SDK is shut down before super.onDestroy. Both receivers and the EventBus
     * registration from onCreate are released here, and processGone is set to mark that the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        AlibcTradeSDK.destory();
        super.onDestroy();
        TaoApplication.setSpBoolean("processGone", true);
        unregisterReceiver(UpdateDownReceiver);
        unregisterReceiver(mainReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is read in onCreate to tell a system recreation from a fresh start.
        super.onSaveInstanceState(outState);
        outState.putBoolean("isMainActivityDestroy", true);
    }

    /**
     * Both SynchronousOrderListener callbacks do nothing here, though onCreate registers this
     * activity with OrderUtil.
     */
    @Override
    public void synchronousStart() {

    }

    @Override
    public void synchronousResult(boolean isHaveNewOrder) {
    }

}
