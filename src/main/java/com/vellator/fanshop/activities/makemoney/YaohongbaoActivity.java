/*
 * Runs a shake-for-red-packet screen. A device shake or a tap on the central image asks the server
 * for an ad, and a good answer plays a wobble and radar animation before opening
 * YaoHBResutActivity with the parsed ad. Each shake needs at least 20 of a server-supplied energy
 * value (tiliValue), which is also drawn as a bar; a finished share is reported to the server, and
 * its reply carries the new energy. Meanwhile one Handler loop fills a RecyclerView with a feed
 * built from the heads.txt asset, sometimes inserting the user's own saved rate, and a second loop
 * flips a banner showing the highest rate. A draggable floating image opens a web page when
 * tapped.
 */
package com.vellator.fanshop.activities.makemoney;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.activities.kotlin.DailySignInActivity;
import com.vellator.fanshop.adapters.recyclerView.YaoHBAdapter;
import com.vellator.fanshop.entities.AdRequestPre;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.entities.YaoHB;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.DownImageListener;
import com.vellator.fanshop.listener.PermissionRequestMessage;
import com.vellator.fanshop.utils.BitmapSampling;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.kotlin.AnimationsUtil;
import com.vellator.fanshop.utils.kotlin.ViewUtil;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.fanshop.views.RadarLayout;
import com.vellator.fanshop.views.Rotate3dAnimation;
import com.vellator.fanshop.views.dialog.ShareDialog2;
import com.vellator.fanshop.views.dialog.SureDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class YaohongbaoActivity extends ShareBaseActivity implements View.OnClickListener, PermissionRequestMessage.PermissionCallback, DownImageListener {

    RadarLayout radarLayout;
    ImageView imgYao;
    RotateAnimation animation;
    LinearLayout llRewardHB;
    ImageView imgHead;
    TextView textNick;
    TextView textRate;
    TextView txtNewTag;
    RecyclerView mRecyclerView;
    LinearLayoutManager manager;
    YaoHBAdapter yaoHBAdapter;
    /**
     * Next entry of dataList2 to copy into the feed; it wraps back to 0 once it reaches
     * dataList2's size.
     */
    int index = 0;
    /**
     * Ticks since the feed was last trimmed; on the tick where it equals ranindex, the user's own
     * entry is tried before a sample entry.
     */
    int index2 = 0;
    /**
     * Random tick in 0..79 at which the user's own entry may be inserted; it is drawn again at
     * start and after each trim.
     */
    int ranindex = 0;
    /**
     * Feed shown by yaoHBAdapter, with the newest row at index 0. The adapter gets this same list
     * object, so every change here is followed by a notify call.
     */
    List<YaoHB> dataList;
    /**
     * Sample entries parsed from heads.txt. The feed only shows them after they are copied into
     * dataList, by index or by random pick.
     */
    List<YaoHB> dataList2;
    View viewTiliValueBg;
    TextView textViewTiliValue;
    TextView txtMyHb;
    AdRequestPre adRequestPre;
    ImageView iv_floating;
    int screenWidth;
    int bodyHeight;
    /**
     * Set during drags of iv_floating; onTouch returns it, so it decides whether the touch is
     * consumed.
     */
    boolean isCanClick;
    int fudongBannerWidth;
    /**
     * True only while the first visible feed row is position 0 and no finger is down. New rows
     * scroll the list to the top only then, so a user who has scrolled away is not pulled back.
     */
    boolean canJumpPositionZero;
    /**
     * Gates getInitData. It is cleared when the share dialog opens, so the next onResume skips the
     * energy refresh, and is set again at the end of onResume.
     */
    private boolean isGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaohongbao);
        isGet = true;
        fudongBannerWidth = getResources().getDimensionPixelSize(R.dimen.huodong);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Usable height for dragging the floating image: screen height minus 50dp and the saved
        // status bar height. For a 1920px screen where dp2px(50) is 150 and the status bar is 72,
        // bodyHeight is 1698.
        bodyHeight = getResources().getDisplayMetrics().heightPixels - DisplayUtil.dp2px(50) - TaoApplication.getSpInt("statusbar_height");
        canJumpPositionZero = true;
        initToolBar("摇红包");
        txt_title.setTextColor(getResources().getColor(R.color.white));
        text_other.setTextColor(getResources().getColor(R.color.white));
        img_back.setImageResource(R.mipmap.back_btn_white);
        header.setBackgroundColor(getResources().getColor(R.color.color_df4747));
        text_other.setText("规则");
        text_other.setOnClickListener(this);
        initView();
        // The vibrator is set here; the shake listener that calls vibrate is only registered
        // later, in onStart.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // First banner flip after 400 ms; message 2 then reschedules itself.
        handler.sendEmptyMessageDelayed(2, 400);
        // The floating image has zero width until it is laid out. So the banner animation waits
        // for the first layout pass with a measured width, then this listener removes itself so it
        // runs once. The removal method was renamed at API 16.
        iv_floating.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (iv_floating.getMeasuredWidth() != 0){
                    startBannerAnimation();
                    if (Build.VERSION.SDK_INT >= 16) {
                        iv_floating.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        iv_floating.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        iv_floating.setOnClickListener(this);
        // Lets the user drag iv_floating within the screen. ACTION_DOWN returns false so the view
        // still gets the press, and ACTION_MOVE returns true. ACTION_UP returns false for a touch
        // of 100 ms or less, which lets the view's own handling deliver the tap to onClick.
        iv_floating.setOnTouchListener(new View.OnTouchListener() {

            // These int fields belong to this listener. They are separate from the activity's
            // float lastX and lastY, which the shake detector uses.
            private int lastX;
            private int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:   // 按下事件，记录按下时手指在屏幕的横坐标和纵坐标
                        // Stops the banner animation on press, before any move shifts the view.
                        AnimationsUtil.cancleAnimation(iv_floating);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        isCanClick = false;
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isCanClick = true;
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;


                        LogUtil.e("action_move: x@" + dx + " , y@" + dy);
                        // Each move shifts all four edges by the finger's raw change since the
                        // last event, then clamps them. For example, a left of -15 becomes 0 and
                        // right becomes the view width, so the size stays fixed.
                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;
                        // 下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        // The bottom limit is bodyHeight, not the full screen height.
                        if (b > bodyHeight) {
                            b = bodyHeight;
                            t = b - v.getHeight();
                            LogUtil.e("bottom:" + b);
                        }
                        // layout() moves the view at once; ViewUtil.setViewXY receives the same
                        // left and top.
                        v.layout(l, t, r, b);//移动按钮到指定位置

                        ViewUtil.setViewXY(v, l, t);
                        // Resets the reference point so the next move applies only the new change.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        int lasty = v.getTop();
                        if (lasty > bodyHeight - fudongBannerWidth) {
                            lasty = bodyHeight - fudongBannerWidth;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        // A press longer than 100 ms counts as a drag and is consumed; a shorter
                        // one falls through as a click.
                        isCanClick = (endTime - startTime) > 100;
                        if (iv_floating != null) {
                            // After release, the image goes back to the border animation, which is
                            // given screenWidth.
                            AnimationsUtil.moveBorderWithWaggleAfterHidden(iv_floating, screenWidth);
                        }
                        break;
                }
                return isCanClick;
            }
        });
        // Checks at startup whether the "yao" share QR is present and fetches it if not.
        isDownQRImage("yao");
    }


    /**
     * Passes the current energy as a string extra to the sign-in screen.
     */
    private void goToDailySignIn(){
        Intent intent = new Intent(this, DailySignInActivity.class);
        intent.putExtra("INTENT:DAILY:SIGNIN:USER:POWER", tiliValue + "");
        startActivity(intent);
    }

    /**
     * If the default appId setting is "1", the floating image is hidden, its animation cleared and
     * clicks turned off. Any other value makes it clickable and starts the border animation.
     */
    private void startBannerAnimation(){
        String appId = TaoApplication.getDefaultSpString("appId");
        if ("1".equals(appId)) {
            if (iv_floating.getVisibility() == View.VISIBLE) {
                iv_floating.setVisibility(View.GONE);
            }
            iv_floating.clearAnimation();
            iv_floating.setClickable(false);
        } else {
            iv_floating.setClickable(true);
            iv_floating.requestFocus();
            if (iv_floating != null) {
                AnimationsUtil.moveBorderWithWaggleAfterHidden(iv_floating, screenWidth);
            }
        }
    }


    /**
     * Finds and sets up all views and wires the feed list's scroll and touch tracking. It ends by
     * calling initData, which starts the feed loop, so the views exist before that loop first
     * posts.
     */
    private void initView() {
        iv_floating = findViewById(R.id.iv_floating);

        radarLayout = findViewById(R.id.radarLayout);
        radarLayout.setCount(4);
        radarLayout.setColor(0xAAFFFFFF);
        radarLayout.setUseRing(false);
        radarLayout.setDuration(3000);

        imgYao = findViewById(R.id.imgYao);
        // The image is a square sized to 298/530 of the screen width. On a 1080px screen,
        // 1080*298/530 = 607.2, so 607px.
        int imgYaoWidth = (int) ((getResources().getDisplayMetrics().widthPixels * 298) / 530f);
        RelativeLayout.LayoutParams params_imgYao = new RelativeLayout.LayoutParams(imgYaoWidth, imgYaoWidth);
        params_imgYao.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgYao.setLayoutParams(params_imgYao);
        imgYao.setOnClickListener(this);
        // Wobbles from -10 to 10 degrees around the image's bottom centre, 500 ms per swing. It
        // reverses and repeats without end until doAnimation's cleanup cancels it.
        animation = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);

        llRewardHB = findViewById(R.id.llRewardHB);
        imgHead = findViewById(R.id.imgHead);
        textNick = findViewById(R.id.textNick);
        textRate = findViewById(R.id.textRate);
        txtNewTag = findViewById(R.id.txtNewTag);

        mRecyclerView = findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(
                this, 0,
                DisplayUtil.dp2px(5), android.R.color.transparent);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        dataList = new ArrayList<>();
        yaoHBAdapter = new YaoHBAdapter(this, dataList);
        mRecyclerView.setAdapter(yaoHBAdapter);
        // When the first visible row is 0, the new-entry tag is hidden and auto scroll is allowed.
        // Once the list is scrolled away, auto scroll stops, and the tag shows when the scroll
        // settles.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int j = manager.findFirstVisibleItemPosition();
                    if (j <= 0) {
                        txtNewTag.setVisibility(View.GONE);
                    } else {
                        txtNewTag.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int j = manager.findFirstVisibleItemPosition();
                LogUtil.e("manager.findFirstVisibleItemPosition:" + j);
                if (j <= 0) {
                    canJumpPositionZero = true;
                    txtNewTag.setVisibility(View.GONE);
                } else {
                    canJumpPositionZero = false;
                }

            }
        });

        // A finger down on the list stops auto scroll, so rows do not jump under the finger. On
        // release, the first visible row decides again. Returning false leaves scrolling to the
        // RecyclerView.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    canJumpPositionZero = false;
                } else if (action == MotionEvent.ACTION_UP) {
                    int j = manager.findFirstVisibleItemPosition();
                    if (j <= 0) {
                        canJumpPositionZero = true;
                        txtNewTag.setVisibility(View.GONE);
                    } else {
                        canJumpPositionZero = false;
                        txtNewTag.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        // Applies the same rule to touches on item views, which the adapter reports here.
        yaoHBAdapter.setOnItemTouchListener(new YaoHBAdapter.OnItemTouchListener() {
            @Override
            public void touch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    canJumpPositionZero = false;
                } else if (action == MotionEvent.ACTION_UP) {
                    int j = manager.findFirstVisibleItemPosition();
                    if (j <= 0) {
                        canJumpPositionZero = true;
                        txtNewTag.setVisibility(View.GONE);
                    } else {
                        canJumpPositionZero = false;
                        txtNewTag.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        viewTiliValueBg = findViewById(R.id.viewTiliValueBg);
        textViewTiliValue = findViewById(R.id.textViewTiliValue);

        txtMyHb = findViewById(R.id.txtMyHb);
        txtMyHb.setOnClickListener(this);

        findViewById(R.id.btnSignInRedPacket).setOnClickListener(this);
        findViewById(R.id.btnShareRedPacket).setOnClickListener(this);

        initData();
    }

    /**
     * Needs at least 20 energy. The shake image is turned off while the ad request runs, so
     * neither a tap nor a shake can send a second request. It is turned on again on failure, on
     * error or on a null body, and by doAnimation's delayed cleanup.
     */
    private void getAd() {
        if (tiliValue < 20) {
            ShowToast.show("体力不足，休息一会儿再来吧！");
        } else {
            imgYao.setEnabled(false);
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", TaoApplication.getDefaultSpString("id"));
            map.put("os", "0");
            if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                map.put("token", TaoApplication.getDefaultSpString("token"));
            }
            HttpRequestUtil.get(this, "v1/public/ad/pre", map, new IApiCallback() {
                @Override
                public void onSuc(Object object) {
                    JSONObject jsonObject = (JSONObject) object;
                    if (jsonObject != null) {
                        adRequestPre = new AdRequestPre();
                        if (adRequestPre.fromJson(jsonObject)) {
                            doAnimation();
                        }
                        // After a response, the shake listener is unregistered so no new shake
                        // fires while the result screen opens; onStart registers it again on
                        // return.
                        if (mSensorManager != null)
                            mSensorManager.unregisterListener(sensorEventListener);
                    } else {
                        imgYao.setEnabled(true);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    ShowToast.show(msg);
                    imgYao.setEnabled(true);
                }

                @Override
                public void onError(Throwable ex) {
                    imgYao.setEnabled(true);
                }
            });
        }
    }

    private void setMyHbCount() {
        // Shows the locally saved packet count, for example "x3".
        txtMyHb.setText("x" + String.valueOf(TaoApplication.getSpInt("hbCount")));
    }

    /**
     * After 2000 ms of wobble and radar, the result screen opens with the parsed ad. 400 ms later
     * the radar stops, the image is turned back on and the wobble removed. An exception while
     * starting the activity is only printed, and it also skips that cleanup.
     */
    private void doAnimation() {
        imgYao.startAnimation(animation);
        radarLayout.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(YaohongbaoActivity.this, YaoHBResutActivity.class);
                    intent.putExtra("ad", adRequestPre);
                    startActivity(intent);
                    overridePendingTransition(R.anim.scale_in, 0);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            radarLayout.stop();
                            imgYao.setEnabled(true);
                            animation.cancel();
                            imgYao.clearAnimation();
                        }
                    }, 400);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    // 定义Handler对象
    Handler handler = new Handler() {
        // Message 1 adds one feed row and reposts itself after 500 ms. Message 2 flips the banner
        // and reposts after a random delay. Both loops keep running until onDestroy removes their
        // messages.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // index cycles through the samples; with 50 samples, index 50 goes back to 0.
                if (index >= dataList2.size()) {
                    index = 0;
                }
                // 判断内存占用
                if (dataList.size() > 100) {
                    // Once the feed passes 100 rows, that is, at 101, rows 100 down to 12 are
                    // removed, leaving the 12 newest. The tick counter and the user's insertion
                    // tick then start over.
                    for (int i = dataList.size() - 1; i >= 12; i--) {
                        dataList.remove(i);
                    }
                    yaoHBAdapter.notifyDataSetChanged();
                    index2 = 0;
                    ranindex = random.nextInt(80);
                }
                // 获取自己的数据
                YaoHB yaoHB = null;
                // The user's entry appears about ranindex*500 ms after a start or trim; tick 40 is
                // roughly 20 s. It appears only if a positive saved rate exists, and that rate is
                // then set to 0, so the entry shows once per saved rate.
                if (index2 == ranindex) {
                    yaoHB = getSelf();
                    if (yaoHB != null) {
                        TaoApplication.setSpFloat("yaohb_rate", 0);
                        // Both branches put the row at the top; on an empty list, add and add(0,
                        // ...) give the same result.
                        if (dataList.size() == 0) {
                            dataList.add(yaoHB);
                        } else {
                            dataList.add(0, yaoHB);
                        }
                    }
                }

                if (yaoHB == null) {
                    yaoHB = dataList2.get(index);
                    // 添加机器的数据
                    if (dataList.size() == 0) {
                        dataList.add(yaoHB);
                    } else {
                        dataList.add(0, yaoHB);
                    }

                }

                // In either branch exactly one row went in at position 0.
                yaoHBAdapter.notifyItemInserted(0);
                if (canJumpPositionZero) {
                    mRecyclerView.scrollToPosition(0);
                }
                index++;
                index2++;
                handler.sendEmptyMessageDelayed(1, 500);
            } else if (msg.what == 2) {
                doRotateByX();
                // Next flip in 15 to 29 seconds.
                int ranDelay = random.nextInt(15) + 15;
                handler.sendEmptyMessageDelayed(2, ranDelay * 1000);
            }

        }
    };


    Random random = new Random();

    /**
     * Builds dataList2 from the heads.txt JSON array, taking name and headPic and giving each
     * entry a random rate and type 1. It then picks a random starting sample and schedules the
     * first feed tick. A read or parse failure is swallowed, which keeps any samples added before
     * it.
     */
    private void initData() {
        dataList2 = new ArrayList<>();
        try {
            InputStream is = getAssets().open("heads.txt");
            // The whole asset is read in one go, into a buffer sized by available().
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            String str = new String(buffer, "utf-8");
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.optJSONObject(i);
                YaoHB yaoHB = new YaoHB();
                yaoHB.setNick(object.optString("name"));
                yaoHB.setHead(object.optString("headPic"));
                yaoHB.setRate(getRanTate());
                yaoHB.setType(1);
                dataList2.add(yaoHB);
            }
        } catch (Exception e) {
        }

        // A random start point into the samples, so each visit begins at a different place.
        index = random.nextInt(dataList2.size());
        ranindex = random.nextInt(80);
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Builds a feed row for the user from the cached "mineInfo" object when a rate above 0 is
     * saved under "yaohb_rate"; otherwise returns null.
     */
    private YaoHB getSelf() {
        YaoHB yaoHB = null;
        if (TaoApplication.getSpFloat("yaohb_rate") > 0) {
            UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
            yaoHB = new YaoHB();
            yaoHB.setNick(userInfo.getNickname());
            yaoHB.setType(1);
            yaoHB.setRate(TaoApplication.getSpFloat("yaohb_rate"));
            yaoHB.setHead(userInfo.getHeadPic());
            return yaoHB;
        } else {
            return yaoHB;
        }
    }

    /**
     * Shows the feed's highest-rate row on the banner after a 300 ms flip from 180 to 360 degrees
     * around the X axis. With an empty feed, it takes a random sample and overwrites its rate with
     * a value from 1.0 to 1.3. That sample object keeps the new rate when it is later copied into
     * the feed.
     */
    private void doRotateByX() {
        YaoHB yaoHB = getMaxRate();
        if (yaoHB == null) {
            yaoHB = dataList2.get(random.nextInt(dataList2.size()));
            double rate = (float) 1 + random.nextDouble() * 0.3;
            yaoHB.setRate(rate);
        }

        // The flip pivots at the banner's centre; before layout, both values are 0.
        float centerX = llRewardHB.getWidth() / 2.0f;
        float centerY = llRewardHB.getHeight() / 2.0f;
        // 括号内参数分别为（开始角度，结束角度，X轴中心点，Y轴中心点，旋转深度，是否扭曲，旋转方向）
        Rotate3dAnimation rotation = new Rotate3dAnimation(180, 360, centerX, centerY, 0f, true, Rotate3dAnimation.DIRECTION.X);
        rotation.setDuration(300);
        // Keeps the final angle, so the banner stays facing front.
        rotation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotation.setInterpolator(new LinearInterpolator());        //设置插值器
        llRewardHB.startAnimation(rotation);

        ImageLoader.getInstance().displayImage(this, yaoHB.getHead(), imgHead, R.mipmap.default_head, R.mipmap.default_head);
        textNick.setText(yaoHB.getNick());
        // Shows the rate as a percentage string from DecimalFormatUtil.
        textRate.setText(DecimalFormatUtil.getInstanse().c(yaoHB.getRate()) + "%");
        llRewardHB.setVisibility(View.VISIBLE);
    }

    /**
     * Sorts the feed list itself by rate, highest first, and returns its first row, or null when
     * the feed is empty.
     */
    private YaoHB getMaxRate() {
        YaoHB yaoHB = null;
        if (dataList.size() > 0) {
            Collections.sort(dataList, new Comparator<YaoHB>() {
                @Override
                public int compare(YaoHB arg0, YaoHB arg1) {
                    double hits0 = arg0.getRate();
                    double hits1 = arg1.getRate();
                    if (hits0 < hits1) {
                        return 1;
                    } else if (hits0 > hits1) {
                        return -1;
                    } else {
                        return 0;
                    }
                }

            });
            yaoHB = dataList.get(0);
        }
        return yaoHB;
    }

    /**
     * Random rate in [0.1, 1.3); r = 0.5 gives (1 + 6) / 10 = 0.7.
     */
    private double getRanTate() {
        // 0.1 - 1.3
        return (1 + random.nextDouble() * 12) / 10;
    }

    /**
     * Energy from the server's "hb" field. The bar draws it out of 100, and a shake needs 20 or
     * more.
     */
    int tiliValue;

    /**
     * Fetches energy from v1/public/ad/index when isGet is set; only a successful reply updates
     * the bar.
     */
    private void getInitData() {
        if (isGet) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", TaoApplication.getDefaultSpString("id"));
            map.put("os", "0");
            if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                map.put("token", TaoApplication.getDefaultSpString("token"));
            }
            HttpRequestUtil.get(this, "v1/public/ad/index", map, new IApiCallback() {
                @Override
                public void onSuc(Object object) {
                    JSONObject jsonObject = (JSONObject) object;
                    parseTiliResponse(jsonObject);
                }

                @Override
                public void onFail(int code, String msg) {
                    ShowToast.show(msg);
                }

                @Override
                public void onError(Throwable ex) {
                    LogUtil.e(ex.getMessage());
                }
            });
        }
    }

    /**
     * Sets the energy text and bar. At 100 or more, the bar fills its parent with the full style.
     * Below that, its width is that share of 160dp: 45 with dp2px(160) = 480 gives 216px. A null
     * body changes nothing.
     */
    private void parseTiliResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            LogUtil.e(jsonObject.toString());
            tiliValue = jsonObject.optInt("hb");
            textViewTiliValue.setText(tiliValue + "/100");
            RelativeLayout.LayoutParams params_viewTili;
            if (tiliValue >= 100) {
                params_viewTili = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewTiliValueBg.setBackgroundResource(R.drawable.rect_tili_full);
            } else {
                int widthViewTili = (int) (DisplayUtil.dp2px(160) * tiliValue / 100f);

                params_viewTili = new RelativeLayout.LayoutParams(widthViewTili, ViewGroup.LayoutParams.MATCH_PARENT);
                viewTiliValueBg.setBackgroundResource(R.drawable.rect_tili);
            }
            viewTiliValueBg.setLayoutParams(params_viewTili);
        }
    }

    // 重力感应器感应获得变化数据
    SensorManager mSensorManager;
    // 加速度传感器
    Sensor mAccelerometerSensor;
    /**
     * Smallest gap, in ms, between sensor readings that are processed.
     */
    private static final int UPTATE_INTERVAL_TIME = 50;
    private Vibrator vibrator;

    /**
     * Previous acceleration on each axis, used to get the change between readings.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;
    /**
     * Shake trigger for the scaled change rate computed in onSensorChanged.
     */
    private static final int SPEED_SHRESHOLD = 30;
    /**
     * Cleared for 1500 ms after each shake, so one shaking motion does not call getAd again and
     * again.
     */
    boolean canShake = true;
    /**
     * Press and release times of a touch on iv_floating.
     */
    long startTime;
    long endTime;

    @Override
    protected void onStart() {
        super.onStart();
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        if (mSensorManager != null) {// 注册listener，第三个参数是采样频率
            if (mAccelerometerSensor == null) {
                mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            // A device without an accelerometer gets no shake detection; tapping the image still
            // requests an ad.
            if (mAccelerometerSensor != null)
                mSensorManager.registerListener(sensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 重力感应器感应器事件
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        // Readings less than 50 ms apart are dropped, so timeInterval is at least 50 and the
        // division below is never by zero.
        public void onSensorChanged(SensorEvent event) {
            // 现在检测时间
            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - lastUpdateTime;
            if (timeInterval < UPTATE_INTERVAL_TIME) {
                return;
            }
            lastUpdateTime = currentUpdateTime;
            // 三个方向加速度的大小
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // 获取三个方向加速度差值
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // Change size per ms, times 100. A change of 15 across 50 ms gives 15 / 50 * 100 = 30,
            // just enough to trigger, while 5 across 50 ms gives 10. The first reading is compared
            // against zeros over a very long interval, so it stays far below the threshold.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 100;

            if (speed >= SPEED_SHRESHOLD) {
                if (canShake) {
                    canShake = false;
                    // Vibrates for 300 ms, then tries getAd, which may refuse when energy is low.
                    vibrator.vibrate(300);
                    getAd();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canShake = true;
                        }
                    }, 1500);

                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Shakes count only while the screen shows; onStart registers the listener again.
    @Override
    protected void onStop() {
        super.onStop();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorEventListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgYao:
                getAd();
                break;
            case R.id.btnSignInRedPacket:
                goToDailySignIn();
                break;
            case R.id.btnShareRedPacket:
                showShareDialog();
                break;
            case R.id.txtMyHb:
                startActivity(new Intent(this, MyHongbaoActivity.class));
                break;
            case R.id.text_other://规则
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webUrl", "http://web.redpacket.example/hb_rule.html");
                startActivity(intent);
                break;
            case R.id.iv_floating:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("webUrl", "http://engine.adpartner.example/index/activity?appKey=YOUR_APP_KEY&adslotId=6789");
                startActivity(intent2);
                break;
        }

    }

    /**
     * Reports every successful share as "WEIXIN" unless it went to WEIXIN_CIRCLE.
     */
    OnShareSuc onShareSuc = new OnShareSuc() {
        @Override
        public void shareSuc(SHARE_MEDIA platform) {
            String share = "WEIXIN";
            if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                share = "WEIXIN_CIRCLE";
            }
            giveTiliByShareSuc(share);
        }
    };

    /**
     * Requests storage permissions first, then shows the dialog. Types 1 and 2 pick the share
     * target; any other type does nothing. When no QR file is available, the loading dialog is
     * closed instead.
     */
    private void showShareDialog() {
        LoadConfig(true);
        isGet = false;
        ShareDialog2 shareDialog2 = new ShareDialog2(this, "分享加体力", "+20体力", "+50体力", getResources().getColor(R.color.main_color), new ShareDialog2.GotoLoginCallBack() {
            @Override
            public void onSubmit(int type) {
                title = "好运商城分享";
                shareContent = getRandomContent();
                if (TextUtils.isEmpty(shareContent)) {
                    shareContent = "好运商城给您发了一个早起签到红包";
                }
                targetUrl = "";
                // A missing file makes getShareQR start a download; the second call tries once
                // more.
                File file = getShareQR();
                if (file == null) {
                    file = getShareQR();
                }
                if (file != null && file.exists()) {
                    switch (type)
                    {
                        case 1:
                            shareTypeStr = "WEIXIN";
                            doShare(YaohongbaoActivity.this, file, SHARE_MEDIA.WEIXIN,onShareSuc);
                            break;
                        case 2:
                            shareTypeStr = "WEIXIN_CIRCLE";
                            doShare(YaohongbaoActivity.this, file, SHARE_MEDIA.WEIXIN_CIRCLE,onShareSuc);
                            break;
                    }
                } else {
                    closeLoadingDialog();
                }
            }
        });
        shareDialog2.show();
    }

    /**
     * Tells v1/ad/hb/share which target was used. The reply carries the new energy, which
     * parseTiliResponse shows, and the pending share type is then cleared. A failure shows the
     * server message in a dialog.
     */
    private void giveTiliByShareSuc(String share) {
        HashMap<String, String> map = new HashMap<>();
        map.put("share", share);
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }
        HttpRequestUtil.get(YaohongbaoActivity.this, "v1/ad/hb/share", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                parseTiliResponse(jsonObject);
                shareTypeStr = "";
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("onFail == " + msg);
                final SureDialog sureDialog = new SureDialog(YaohongbaoActivity.this, "提示", msg, "确定", null);
                sureDialog.show();
            }

            @Override
            public void onError(Throwable ex) {
                LogUtil.e("onError == " + ex.getMessage());
            }
        });
    }

    /**
     * Share target of the last dialog choice. onResume reports it when the "shareCircleApp" flag
     * is set.
     */
    private String shareTypeStr = "";

    @Override
    protected void onResume() {
        super.onResume();
        getInitData();
        setMyHbCount();
        isGet = true;
        if (TaoApplication.getSpBoolean("shareCircleApp")) {
            TaoApplication.setSpBoolean("shareCircleApp", false);
            giveTiliByShareSuc(shareTypeStr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        handler.removeMessages(2);

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * When the "yao" QR is present and "share_qr" is set, returns a share image built from the
     * path saved under "share_activeyao". When the QR is absent, it starts downImage and returns
     * null.
     */
    private File getShareQR() {
        boolean check = BitmapSampling.checkQR(this, "yao");
        if (check) {
            String imgVersion = TaoApplication.getDefaultSpString("share_qr");
            String path = "";
            if (!TextUtils.isEmpty(imgVersion)) {
                path = TaoApplication.getDefaultSpString("share_activeyao");
            }

            if (!TextUtils.isEmpty(path)) {
                return createShareHBQrcode(path);
            }
        } else {
            downImage();
        }
        return null;
    }

    /**
     * With iscllback true, this activity gets the permission result callbacks. The request is made
     * only when one of the two permissions is missing.
     */
    private void LoadConfig(boolean iscllback) {
        PermissionRequestMessage permissionRequestMessage;
        if (iscllback) {
            permissionRequestMessage = new PermissionRequestMessage(this, this);
        } else {
            permissionRequestMessage = new PermissionRequestMessage(this, null);
        }
        if (!checkPermissionAllGranted(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS})) {
            permissionRequestMessage.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array gives true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        boolean result = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return result;
            }
        }
        result = true;
        return result;
    }

    @Override
    public void onSuccessful() {

    }

    @Override
    public void onFailure() {

    }

    /**
     * Fetches the QR for the given source only when it is not already present. This activity is
     * the listener, so onSuccess follows a finished fetch.
     */
    private void isDownQRImage(String from) {
        boolean checkResult = BitmapSampling.checkQR(this, from);
        if (!checkResult) {
            BitmapSampling.getShareQR(this, from, this);
        }
    }

    @Override
    public void onSuccess() {
        downImage();
    }

    /**
     * On a background thread, gets the QR image URI for the "yao" source from the "share_qr"
     * setting, then closes the loading dialog. Failures are only printed.
     */
    private void downImage() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String imgVersion = TaoApplication.getDefaultSpString("share_qr");
                    Uri uri = BitmapSampling.getImageURI(YaohongbaoActivity.this, imgVersion, "yao");
                    LogUtil.e("MainActivity downLoad" + uri);
                    closeLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
