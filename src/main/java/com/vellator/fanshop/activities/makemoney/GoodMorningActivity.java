/*
 * Drives the early-rise challenge screen. onCreate lays out the views and loads the index endpoint
 * through getDataFirstTime, whose response fills both ranking lists, the streak text, the totals,
 * the bottom reminder bar and the user flags; Logic then sets the open button and countdown from
 * the hour, shifted by the stored timeDelay. Handler message 10 re-polls the totals every 10 s,
 * and a Timer posts countdown text back through that handler once a second. A receiver reloads the
 * index on the signsuc action. onDestroy stops the timer, pending polls and the receiver.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.brand.TQBGoodRankActivity;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.adapters.DakaGridAdapter;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.DownImageListener;
import com.vellator.fanshop.utils.BitmapSampling;
import com.vellator.fanshop.utils.CustomEvaluator;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.MD52;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.ToolDate;
import com.vellator.fanshop.views.dialog.GetUpSignResultDialog;
import com.vellator.fanshop.views.dialog.GetUpWelcomeDialog;
import com.vellator.fanshop.views.dialog.OpenGMDialog;
import com.vellator.fanshop.views.dialog.ShareDialog2;
import com.vellator.fanshop.views.dialog.SureDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 早起挑战页面
 */

public class GoodMorningActivity extends ShareBaseActivity implements View.OnClickListener,DownImageListener {

    /**
     * Both background images get their heights in setBgAdaptation from the screen width, so the
     * layout file's sizes for them are replaced at startup.
     */
    ImageView imgBg1, imgBg2,imgLogo;

    LinearLayout ll_bg,llBottom;
    RelativeLayout relativeHead;
    TextView btnOpen,text2,textInvite,textRemind;

    TextView textRQ,textYL;
    ListView listView;
    TextView txt_allPoint,txt_allJoinCount;
    TextView tvSignSuc,tvSignFail;

    /**
     * Backing list of the rank adapter; setRankData copies either dataRQList (from "rank") or
     * dataYLList (from "will_rank") into it, so the adapter only ever holds the selected tab's
     * rows.
     */
    List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    List<HashMap<String, Object>> dataRQList = new ArrayList<HashMap<String, Object>>();
    List<HashMap<String, Object>> dataYLList = new ArrayList<HashMap<String, Object>>();

    DakaGridAdapter dakaGridAdapter;


    /**
     * Written every second by the task that startCountDown schedules, and hidden once the target
     * time is reached or when the user has not signed up.
     */
    TextView txtChallengeTimeCount;//签到后的倒计时

    /**
     * Held so showSucSignDialog can see whether a result dialog is already showing and avoid
     * opening a second one on top of it.
     */
    GetUpSignResultDialog getUpSignResultDialog;

    /**
     * 下面是逻辑相关的参数
     */
    boolean isPostSign;
    /**
     * bid comes from the response's "user_old" object, and bidNow from "user". bid also serves as
     * the SharedPreferences key that limits the failure dialog to one showing, and it is parsed as
     * a date to count days since the previous round.
     */
    String bid;
    String bidNow;
    /**
     * Recomputed both in Logic and in onClick: false from 0:00 up to START_HOUR, true for the rest
     * of the day.
     */
    boolean canSign;
    boolean isSignUpToday;//今天是否报名(明天签到是否报名)
    boolean isSignUpTomorrow;//明天是否签到
    /**
     * The open window is hour >= START_HOUR and hour < END_HOUR, so 8:00 through 10:59 counts as
     * inside and 11:00 does not.
     */
    private final static int START_HOUR = 8;
    private final static int END_HOUR = 11;
    /**
     * Set by Logic to 1 inside the open window and to 2 outside it.
     */
    int countDownType = 0;//倒计时类型
    /**
     * now_allCount and now_allPoint come from the "now" object and are overwritten by each
     * refreshData poll. now_point, now_totalcount and now_inviteCount come from "user" and are
     * only updated by a full reload.
     */
    int now_point, now_allCount, now_allPoint, now_awardPoint, now_totalcount, now_inviteCount;
    int old_allPoint, old_awardCount, old_errorCount;
    /**
     * Streak from the index response; it drives the text2 line and gates the tvSignFail reward
     * request, which needs at least 3.
     */
    int sign_day;
    boolean isPostSignNow;
    /**
     * True only when the last index response contained "user_old"; together with isPostSign it
     * decides whether the failure dialog is due.
     */
    boolean hasOldUser;

    /**
     * Created as a field, so it is bound to the main thread's looper. Timer callbacks post UI
     * updates through it, and message 10 drives the polling loop.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message mes) {
            super.handleMessage(mes);
            switch (mes.what) {
                case 10:
                    if (!isFinishing()) {
                        refreshData(false,false);
                        // Each poll schedules the next one 10000 ms later. The chain ends when the
                        // activity is finishing or when onDestroy removes pending message 10.
                        mHandler.sendEmptyMessageDelayed(10, 10000l);
                    }
                    break;
            }
        }
    };


    /**
     * Convenience launcher; it adds no extras because the screen loads all of its state from the
     * network.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoodMorningActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initView must run before setView, because setView sets adapters and spans on the views
        // that initView looks up.
        setContentView(R.layout.activity_goodmorning);
        initToolBar("早起挑战");
        header.setBackgroundColor(getResources().getColor(R.color.color_ff4545));
        initView();
        setView();
        // The share callback fills the inherited title, content, target URL and icon fields just
        // before doShare, so each share reads freshly set values.
        initShare(new Callback() {
            @Override
            public void doAction(SHARE_MEDIA share_media) {
                title = TaoApplication.getDefaultSpString("nick") + "邀请你参加早起挑战";
                shareContent = "报名早起打卡挑战，每天6:00～8:00来打卡，养成早起好习惯，还能瓜分现金";
                targetUrl = "http://www.shop.example/activity/morning_index.html";
                iconResourceId = R.mipmap.getup_share_logo;
                doShare(GoodMorningActivity.this,share_media);
            }

        });


        // The flag is stored before the dialog is shown, so the welcome dialog appears only while
        // that preference is unset, even if the user leaves without answering it.
        if (!TaoApplication.getSpBoolean("showGetupRule")) {
            TaoApplication.setSpBoolean("showGetupRule", true);
            GetUpWelcomeDialog dialog = new GetUpWelcomeDialog(GoodMorningActivity.this, new GetUpWelcomeDialog.GotoLoginCallBack() {
                @Override
                public void onSubmit() {
                    //弹出规则页面
                    Intent intent = new Intent(GoodMorningActivity.this,WebViewActivity.class);
                    intent.putExtra("webUrl","http://www.shop.example/activity/morning_rule2.html");
                    startActivity(intent);
                }
            });
            dialog.show();
        }
        // The first load animates the totals from zero; the first poll starts 10 s later and
        // updates the totals without animation.
        getDataFirstTime(true,true);
        mHandler.sendEmptyMessageDelayed(10, 10000l);
        registerReceiver();
        // Runs after setView, which set img_back to button_back, so the white back icon set here
        // is the one that stays.
        img_back.setImageResource(R.mipmap.back_btn_white);
        txt_title.setTextColor(getResources().getColor(R.color.white));
        text_other.setTextColor(getResources().getColor(R.color.white));

        // Starts fetching the share QR image early, so it is more likely to be present when the
        // user opens the share dialog.
        isDownQRImage("morning");
    }

    /**
     * Listens for the signsuc action so a sign made on another screen reloads this one. The
     * matching unregister is in onDestroy.
     */
    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.vellator.action.signsuc");
        registerReceiver(mainReceiver, mFilter);
    }
    /**
     * Looks up and wires every view. btnOpen starts disabled and is enabled again by any outcome
     * of the first getDataFirstTime call, so it cannot be pressed before the state flags exist.
     */
    private void initView() {
        this.imgBg1 = (ImageView) findViewById(R.id.imgBg1);
        this.imgBg2 = (ImageView) findViewById(R.id.imgBg2);

        this.ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        this.listView  = (ListView) findViewById(R.id.listView);
        this.txtChallengeTimeCount = (TextView) findViewById(R.id.txtChallengeTimeCount);
        this.textInvite = (TextView) findViewById(R.id.textInvite);
        this.text2 = (TextView) findViewById(R.id.text2);
        this.btnOpen = (TextView) findViewById(R.id.btnOpen);
        this.btnOpen.setOnClickListener(this);
        this.btnOpen.setEnabled(false);
        this.txt_allPoint = (TextView) findViewById(R.id.txt_allPoint);
        this.txt_allJoinCount = (TextView) findViewById(R.id.txt_allJoinCount);

        this.tvSignSuc = (TextView) findViewById(R.id.tvSignSuc);
        this.tvSignFail = (TextView) findViewById(R.id.tvSignFail);
        this.tvSignSuc.setOnClickListener(this);
        this.tvSignFail.setOnClickListener(this);

        findViewById(R.id.tvTiaozhanRule).setOnClickListener(this);
        this.textRQ = (TextView) findViewById(R.id.textRQ);
        this.textYL = (TextView) findViewById(R.id.textYL);
        this.textRQ.setOnClickListener(this);
        this.textYL.setOnClickListener(this);
        this.textInvite.setOnClickListener(this);
        // The rank tab is shown first (setRankData(1)), so its own button starts disabled; the two
        // tab buttons toggle each other's enabled state in onClick.
        this.textRQ.setEnabled(false);

        this.llBottom = (LinearLayout) findViewById(R.id.llBottom);
        this.imgLogo = (ImageView) findViewById(R.id.imgLogo);
        this.textRemind = (TextView) findViewById(R.id.textRemind);
        this.tvSignSuc.setOnClickListener(this);
        this.tvSignFail.setOnClickListener(this);
        this.relativeHead = (RelativeLayout) findViewById(R.id.relativeHead);
    }

    private void setView() {
        setBgAdaptation();

        DisplayUtil.dp2px(6);
        this.img_back.setImageResource(R.drawable.button_back);
        this.text_other.setText("我的战绩");
        this.text_other.setOnClickListener(this);
        // The adapter is built on dataList itself, so setRankData only has to change that list's
        // contents and call notifyDataSetChanged.
        this.dakaGridAdapter = new DakaGridAdapter(this, dataList,0);
        this.listView.setAdapter(dakaGridAdapter);
        // The invite button shows a label, a line break and a "+1" drawn at 1.4 times the text
        // size.
        this.textInvite.setText("瓜分次数\n");
        SpannableString ss =  new SpannableString("+1");
        ss.setSpan(new RelativeSizeSpan(1.4f),0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.textInvite.append(ss);
        this.textInvite.setOnClickListener(this);
    }

    /**
     * Light poll that reads only allCount and point and passes them to setViewData. The user
     * flags, the button and the countdown are left as they are, and a failure or error leaves the
     * displayed values unchanged.
     */
    private void refreshData(boolean isDoLogic,boolean isAnimation){
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }
        map.put("version", "1");
        // Uses the public flush path with version "1". The token is added only when one is stored,
        // so a logged-out user still gets the totals.
        HttpRequestUtil.get(this, "v1/public/user/morning/index/flush",
                map, new IApiCallback() {
                    @Override
                    public void onSuc(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        if(jsonObject != null){
                            now_allCount = jsonObject.optInt("allCount");
                            now_allPoint = jsonObject.optInt("point");
                            setViewData(isAnimation);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onError(Throwable ex) {

                    }
                });
    }
    /**
     * Full reload. It runs on create, after every outcome of the sign request, after a reward
     * claim and on the signsuc broadcast. It rebuilds the lists, the streak text and the bottom
     * bar, sets the user flags, then calls Logic. btnOpen is enabled on success, failure and error
     * alike.
     */
    private void getDataFirstTime(boolean isDoLogic,boolean isAnimation){
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }
        HttpRequestUtil.get(this, "v1/user/morning/index/new",
                map, new IApiCallback() {
                    @Override
                    public void onSuc(Object object) {
                        btnOpen.setEnabled(true);
                        JSONObject jsonObject = (JSONObject) object;
                        if(jsonObject != null){
                            // Each entry becomes a map of status (title), type (1-based position),
                            // name (nickname) and icon (headPic). A list is cleared only when its
                            // array is present, so a response without it keeps the earlier rows.
                            JSONArray jsonArray = jsonObject.optJSONArray("rank");
                            if(jsonArray != null){
                                dataRQList.clear();
                                for(int i = 0;i < jsonArray.length();i ++){
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                    HashMap<String,Object> map = new HashMap<String,Object>();
                                    map.put("status",jsonObject1.optString("title"));
                                    map.put("type",i+1);
                                    map.put("name",jsonObject1.optString("nickname"));
                                    map.put("icon",jsonObject1.optString("headPic"));
                                    dataRQList.add(map);
                                }
                            }
                            JSONArray jsonArray2 = jsonObject.optJSONArray("will_rank");
                            if(jsonArray2 != null){
                                dataYLList.clear();
                                for(int i = 0;i < jsonArray2.length();i ++){
                                    JSONObject jsonObject1 = jsonArray2.optJSONObject(i);
                                    HashMap<String,Object> map = new HashMap<String,Object>();
                                    map.put("status",jsonObject1.optString("title"));
                                    map.put("type",i+1);
                                    map.put("name",jsonObject1.optString("nickname"));
                                    map.put("icon",jsonObject1.optString("headPic"));
                                    dataYLList.add(map);
                                }
                            }
                            // After every reload the adapter shows the type 1 rows.
                            setRankData(1);

                            sign_day = jsonObject.optInt("sign_day");
                            // The streak line appends the day count in bold white, then the days
                            // still missing, max(3 - sign_day, 0). For example, sign_day 1 gives
                            // "1 天，还差 2 天", and sign_day 5 gives a remainder of 0 rather than -2.
                            text2.setText("• 每连续参加3天最高得100元存款\n  本轮已连续参加 ");
                            SpannableString ss =  new SpannableString(String.valueOf(sign_day));
                            ss.setSpan(new StyleSpan(Typeface.BOLD),0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text2.append(ss);
                            text2.append(" 天，还差 ");
                            ss =  new SpannableString(String.valueOf(3-sign_day > 0?3-sign_day:0));
                            ss.setSpan(new StyleSpan(Typeface.BOLD),0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text2.append(ss);
                            text2.append(" 天");

                            // The "old" and "now" blocks are optional. When one is absent, its
                            // fields keep the values from the previous load.
                            JSONObject jsonObject2 = jsonObject.optJSONObject("old");
                            if(jsonObject2 != null){
                                old_awardCount = jsonObject2.optInt("awardCount");
                                old_errorCount = jsonObject2.optInt("errorCount");
                                old_allPoint = jsonObject2.optInt("allPoint");
                            }
                            JSONObject jsonObject3 = jsonObject.optJSONObject("now");
                            if(jsonObject3 != null){
                                now_allCount = jsonObject3.optInt("allCount");
                                now_allPoint = jsonObject3.optInt("allPoint");
                                now_awardPoint = jsonObject3.optInt("awardPoint");
                            }
                            setViewData(isAnimation);

                            // A "user" object means the user has signed up. isSignUpTomorrow is
                            // true when its bid equals today's date string from ToolDate.getDate
                            // on the timeDelay-adjusted clock, so the two strings must share one
                            // format.
                            if(jsonObject.has("user")){
                                isSignUpToday = true;
                                JSONObject jsonObject4 = jsonObject.optJSONObject("user");
                                now_point = jsonObject4.optInt("point");
                                isPostSignNow = jsonObject4.optInt("isSigin") == 1 ? true:false;
                                bidNow = jsonObject4.optString("bid");
                                now_totalcount = jsonObject4.optInt("count");
                                now_inviteCount = jsonObject4.optInt("inviteCount");

                                String today = ToolDate.getDate(System.currentTimeMillis()+TaoApplication.getSpLong("timeDelay"));
                                if(today.equals(bidNow)){
                                    isSignUpTomorrow = true;
                                }else{
                                    isSignUpTomorrow = false;
                                }
                            }else{
                                isSignUpToday = false;
                            }
                            // "user_old" describes the previous round: whether it was signed
                            // (isSigin == 1) and its bid, which the failure dialog uses as its
                            // key.
                            if(jsonObject.has("user_old")){
                                JSONObject jsonObject4 = jsonObject.optJSONObject("user_old");
                                isPostSign = jsonObject4.optInt("isSigin") == 1 ? true:false;
                                bid = jsonObject4.optString("bid");
                                hasOldUser = true;
                            }else{
                                hasOldUser = false;
                            }


                            // day stays 0 when bid does not parse. Otherwise it is the whole
                            // number of days from the bid date to now; if bid parsed to midnight
                            // yesterday and it is now 9:30, the 33.5 h difference gives 1.
                            int day = 0;
                            Date currDate = new Date(System.currentTimeMillis()+TaoApplication.getSpLong("timeDelay"));
                            Calendar currCal = Calendar.getInstance(Locale.getDefault());
                            currCal.setTime(currDate);
                            int hour = currCal.get(Calendar.HOUR_OF_DAY);

                            Date oldDate = ToolDate.reverse2Date(bid);
                            if(oldDate != null){
                                day = differentDaysByMillisecond(oldDate,currDate);
                            }
                            //开始展示提示栏
                            if(START_HOUR <= hour && hour < END_HOUR && (isPostSignNow || day == 1)){
                                llBottom.setVisibility(View.VISIBLE);
                                imgLogo.setImageResource(R.mipmap.hhb1);
                                textRemind.setText("您已经成功开红包，11:00开始系统自动瓜分奖金\n请留意收益到账通知 本轮瓜分总金额：");
                                // The pattern groups digits by three and keeps at least one digit:
                                // 1234567 prints as "1,234,567" and 0 as "0".
                                String temp = "###,###,###,###,###,###,###,##0";
                                DecimalFormat format = new DecimalFormat(temp);
                                SpannableString ss2 = new SpannableString(format.format(old_allPoint));
                                // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, the same
                                // flag used by name elsewhere in this class.
                                ss2.setSpan(new RelativeSizeSpan(1.2f), 0, ss2.length(), 33);
                                ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, ss2.length(), 33);
                                textRemind.append(ss2);
                            }else if(now_totalcount >= 1){
                                llBottom.setVisibility(View.VISIBLE);
                                imgLogo.setImageResource(R.mipmap.yaoq2);
                                textRemind.setText("您已成功邀请"+now_inviteCount+"人参与活动\n开红包成功后，将有");
                                SpannableString ss2 = new SpannableString(String.valueOf(now_totalcount));
                                ss2.setSpan(new RelativeSizeSpan(1.2f), 0, ss2.length(), 33);
                                ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, ss2.length(), 33);
                                textRemind.append(ss2);
                                textRemind.append("次瓜分机会");
                            }else{
                                llBottom.setVisibility(View.GONE);
                            }

                            // Called last because it reads isSignUpToday, isSignUpTomorrow,
                            // isPostSignNow, isPostSign, hasOldUser and bid, which the lines above
                            // have just set.
                            Logic();

                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ShowToast.show(msg);
                        btnOpen.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        btnOpen.setEnabled(true);
                    }
                });
    }
    /**
     * The millisecond gap is divided by 86400000 as a long and then cast, so partial days are
     * truncated toward zero: 47 h gives 1, and -30 h gives -1 when date1 is later than date2.
     */
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
        return days;
    }
    /**
     * Replaces the adapter's rows with the chosen tab's list: 1 for rank and 2 for will_rank. The
     * type is also passed to the adapter before the rows change, so it can render the two tabs
     * differently.
     */
    private void setRankData(int type) {
        dataList.clear();
        dakaGridAdapter.setType(type);
        switch (type) {
            case 1:
                dataList.addAll(dataRQList);
                dakaGridAdapter.notifyDataSetChanged();
                break;
            case 2:
                dataList.addAll(dataYLList);
                dakaGridAdapter.notifyDataSetChanged();
                break;
        }
    }



    /**
     * Scales three heights from the screen width. With width 1080, imgBg1 = 892 + 1 = 893, imgBg2
     * = 900720 / 750 = 1200, and relativeHead = 893 * 355 / 320 = 990. The params classes must
     * match each view's parent layout type.
     */
    private void setBgAdaptation() {
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        int bg1Height = (int)(screenWidth * 62f / 75f)+1;
        RelativeLayout.LayoutParams params_imgBg1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bg1Height);
        imgBg1.setLayoutParams(params_imgBg1);

        int bg1Height2 = (int)(screenWidth * 834f / 750f);
        RelativeLayout.LayoutParams params_imgBg2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bg1Height2);
        imgBg2.setLayoutParams(params_imgBg2);

        int relativeHeadHeight = (int)(bg1Height * 355f / 320f);
        LinearLayout.LayoutParams paramsRelativeHead = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, relativeHeadHeight);
        relativeHead.setLayoutParams(paramsRelativeHead);
    }

    /**
     * With animation, the totals count up from 0 through CustomEvaluator. Without it, both totals
     * are written at once using the grouping pattern, for example 50000 as "50,000".
     */
    private void setViewData(boolean isAnimation) {
        if(isAnimation){
            CustomEvaluator.intNumberTimer(txt_allPoint,0,now_allPoint);
            CustomEvaluator.intNumberTimer(txt_allJoinCount,0,now_allCount);
        }else{
            String temp = "###,###,###,###,###,###,###,##0";
            DecimalFormat format = new DecimalFormat(temp);
            txt_allJoinCount.setText(format.format(now_allCount));
            txt_allPoint.setText(format.format(now_allPoint));
        }

    }
    /**
     * Sets the open button and countdown from sign-up state and the adjusted hour. Signed up: the
     * label is "開" and the countdown targets the next START_HOUR. Not signed up: the countdown is
     * hidden, the button shows the pay label, and canSign is false before 8:00.
     */
    private void Logic(){

        Date currDate = new Date(System.currentTimeMillis()+TaoApplication.getSpLong("timeDelay"));
        Calendar currCal = Calendar.getInstance(Locale.getDefault());
        currCal.setTime(currDate);
        int hour = currCal.get(Calendar.HOUR_OF_DAY);
        if(isSignUpToday){
            //今天已经报名签到
            txtChallengeTimeCount.setVisibility(View.VISIBLE);
            // "開" at size 40 is the default for a signed-up user; if the user has already signed
            // this round, setOpenBtnNormal replaces it straight away.
            btnOpen.setText("開");
            btnOpen.setTextSize(40);
            if(isPostSignNow){
                setOpenBtnNormal();
            }
            // Inside the window, the target is tomorrow at 8:00 when the sign-up is for tomorrow;
            // otherwise it is today at 8:00, which has already passed, so the first tick finds
            // ticks <= 0 and hides the countdown.
            if(hour >= START_HOUR && hour < END_HOUR){
                countDownType = 1;
                if(isSignUpTomorrow){
                    currCal.add(currCal.DATE,1);
                    // Calendar.set with six fields keeps the current milliseconds, so the target
                    // can be up to 999 ms after the exact hour.
                    currCal.set(currCal.get(Calendar.YEAR),currCal.get(Calendar.MONTH),currCal.get(Calendar.DATE),START_HOUR,0,0);
                    startCountDown(currCal);
                }else{
                    currCal.set(currCal.get(Calendar.YEAR),currCal.get(Calendar.MONTH),currCal.get(Calendar.DATE),START_HOUR,0,0);
                    startCountDown(currCal);
                }

            }else{
                // Outside the window: before 8:00 the countdown runs to today's 8:00. From 11:00
                // on it runs to tomorrow's 8:00; at 23:00, for example, it shows about 9 hours.
                countDownType = 2;
                if(hour < START_HOUR){
                    currCal.set(currCal.get(Calendar.YEAR),currCal.get(Calendar.MONTH),currCal.get(Calendar.DATE),START_HOUR,0,0);
                    startCountDown(currCal);

                }else{
                    //已经过了签到的时间段

                    if(!isPostSign && hasOldUser){
                        showSucSignDialog(false);
                    }

                    currCal.add(currCal.DATE,1);
                    currCal.set(currCal.get(Calendar.YEAR),currCal.get(Calendar.MONTH),currCal.get(Calendar.DATE),START_HOUR,0,0);
                    startCountDown(currCal);

                }
            }
        }else{
            //没有报名
            //弹出签到失败
            if(!isPostSign && hasOldUser){
                if(hour >= END_HOUR){
                    showSucSignDialog(false);
                }
            }

            txtChallengeTimeCount.setVisibility(View.GONE);
            setOpenBtnNormal();
            if(hour >= 0 && hour < START_HOUR){
                canSign = false;
            }else{
                canSign = true;
            }

        }

    }

    /**
     * Switches the open button to the pay label: "支付", a "1" in the main color at 1.4 times size,
     * then "元" and "瓜分红包" on a lower line, all at text size 14.
     */
    private void setOpenBtnNormal() {
        btnOpen.setText("支付");
        SpannableString ss =  new SpannableString("1");
        ss.setSpan(new RelativeSizeSpan(1.4f),0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, ss.length(), 33);
        btnOpen.append(ss);
        btnOpen.append("元\n\n瓜分红包");
        btnOpen.setTextSize(14);
    }
    /**
     * At most one countdown timer exists; startCountDown cancels the previous one first, and
     * stopTime releases it in onDestroy.
     */
    Timer timer;
    /**
     * Tick period in seconds, multiplied by 1000 when the task is scheduled.
     */
    int timer1DoPeriod = 1; //定时器的频率默认1秒

    /**
     * The task holds the given Calendar itself, not a copy, so the caller must not change it
     * afterwards; Logic builds a fresh Calendar on every call.
     */
    private void startCountDown(Calendar currCal){
        if (timer!=null){
            timer.cancel();
            timer = null;
        }

        if (timer==null){
            timer = new Timer();
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    // Remaining time is measured against the same timeDelay-adjusted clock that
                    // produced the target, so both sides use one time base.
                    long ticks = currCal.getTimeInMillis() - (System.currentTimeMillis()+TaoApplication.getSpLong("timeDelay"));

                    if (ticks <= 0) {
                        // Cancelling the task stops further ticks; the Timer object stays
                        // referenced until stopTime or the next startCountDown.
                        cancel();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                txtChallengeTimeCount.setVisibility(View.GONE);
                            }
                        });
                    }else {
                        // Splits the remaining milliseconds. For example, 9045000 ms gives 2
                        // hours, 1845000 ms left, 30 minutes and 45 seconds, shown as "02时30分45秒".
                        // Hours are not wrapped at 24.
                        final int hour = (int)(ticks/3600000);
                        final int minute = (int)(ticks%3600000/60000);
                        final int second = (int)(ticks%3600000%60000/1000);

                        // The Timer runs on its own thread, so the text change is posted to
                        // mHandler to run on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String str = "";
                                str += hour < 10?"0"+hour :hour;
                                str += "时";
                                str += minute < 10?"0"+minute :minute;
                                str += "分";
                                str += second < 10?"0"+second :second;
                                str += "秒";
                                str = "参与成功！开红包倒计时：" +str;

                                txtChallengeTimeCount.setText(str);
                            }
                        });
                    }
                }
            };
            // The first tick runs immediately (delay 0), so the countdown text appears without
            // waiting a full period.
            timer.schedule(tt, 0, timer1DoPeriod * 1000);
        }
    }
    private void stopTime(){
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Shows the success or failure result dialog. A failure dialog appears at most once per bid: a
     * stored flag under that key returns early, and otherwise the flag is set before showing.
     * Success dialogs are not limited.
     */
    private void showSucSignDialog(boolean suc){
        if(!suc){
            boolean show = TaoApplication.getSpBoolean(bid);
            if(show){
                return;
            }else{
                TaoApplication.setSpBoolean(bid,true);
            }
        }


        // sucPoint formats now_allPoint and failPoint formats now_point; both are passed to either
        // variant of the dialog.
        String sucPoint = DecimalFormatUtil.getInstanse().getInteger(now_allPoint);
        String failPoint = DecimalFormatUtil.getInstanse().b(now_point);
        int bgId = R.mipmap.bg_clock_succeed;
        String text = "参加明日瓜分红包";
        if(!suc){
            bgId = R.mipmap.bg_clock_fail;
            text = "明日再来挑战吧";
        }
        // A new dialog is built only when none exists or the last one is closed. Only the success
        // variant gets callbacks, for signing up again and for sharing.
        if(getUpSignResultDialog == null || !getUpSignResultDialog.isShowing()){
            if(suc){
                getUpSignResultDialog = new GetUpSignResultDialog(GoodMorningActivity.this,bgId,sucPoint,
                        failPoint,text,suc,new GetUpSignResultDialog.OnClickCallBack(){
                    @Override
                    public void onGotoSign() {
                        Intent intent = new Intent(GoodMorningActivity.this,GetUpEarlySignUpActivity.class);
                        startActivity(intent);
                    }
                    @Override
                    public void onShare() {
                        showShareDialog();
                    }
                });
            }else{
                getUpSignResultDialog = new GetUpSignResultDialog(GoodMorningActivity.this, bgId, sucPoint,
                        failPoint, text, suc, null);
            }
        }
        if( !getUpSignResultDialog.isShowing()){
            getUpSignResultDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOpen://开
                // The same adjusted hour as in Logic is used, so clicks and the displayed state
                // agree on the window.
                Date currDate = new Date(System.currentTimeMillis()+TaoApplication.getSpLong("timeDelay"));
                Calendar currCal = Calendar.getInstance(Locale.getDefault());
                currCal.setTime(currDate);
                int hour = currCal.get(Calendar.HOUR_OF_DAY);
                // Not signed up: from 8:00 on the button opens the sign-up screen; before that it
                // shows a toast asking the user to come back after 8.
                if(!isSignUpToday){//没有报名
                    if(hour >= 0 && hour < START_HOUR){
                        canSign = false;
                    }else{
                        canSign = true;
                    }
                    if(canSign){
                        Intent intent = new Intent(GoodMorningActivity.this,GetUpEarlySignUpActivity.class);
                        startActivity(intent);
                    }else{
                        ShowToast.show("抱歉，当前时间段不能报名，请过8点之后再来吧！");
                    }
                }else{
                    // Signed up and inside the window: a user who already signed this round goes
                    // to the sign-up screen. A sign-up for tomorrow gets the rank dialog.
                    // Otherwise the sign request is sent.
                    if(START_HOUR <= hour && hour < END_HOUR){
                        if(isPostSignNow){
                            Intent intent = new Intent(GoodMorningActivity.this, GetUpEarlySignUpActivity.class);
                            startActivity(intent);
                        }else{

                            if(isSignUpTomorrow){
                                final OpenGMDialog dialog = new OpenGMDialog(GoodMorningActivity.this,
                                        new OpenGMDialog.GotoLoginCallBack() {
                                            @Override
                                            public void onSubmit() {
                                                Intent intent = new Intent(GoodMorningActivity.this, TQBGoodRankActivity.class);
                                                intent.putExtra("now_totalcount",now_totalcount);
                                                intent.putExtra("now_inviteCount",now_inviteCount);
                                                startActivity(intent);
                                            }
                                        });
                                dialog.show();
                            }else{
                                // The button stays disabled while the sign request is in flight;
                                // each callback enables it again and triggers a full reload.
                                btnOpen.setEnabled(false);

                                HashMap<String, String> map = new HashMap<>();
                                // ts is the raw device time without timeDelay. sign is the MD5 of
                                // ts followed by a fixed suffix, so both must come from the same
                                // ts string.
                                String ts = Long.toString(System.currentTimeMillis());
                                map.put("os", "0");
                                if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                                    map.put("token", TaoApplication.getDefaultSpString("token"));
                                }
                                map.put("ts",ts);
                                map.put("version", "1");
                                map.put("sign",MD52.GetMD5Code(ts+"SIGN_SALT_PLACEHOLDER"));
                                HttpRequestUtil.get(this, "v1/user/morning/sign",
                                        map, new IApiCallback() {
                                            @Override
                                            public void onSuc(Object object) {
                                                JSONObject jsonObject = (JSONObject) object;
                                                // A null body counts as failure. onFail also shows
                                                // the failure dialog, while onError only reloads
                                                // without showing a dialog.
                                                if(jsonObject != null){
                                                    showSucSignDialog(true);
                                                }else{
                                                    showSucSignDialog(false);
                                                }
                                                getDataFirstTime(true,true);
                                                btnOpen.setEnabled(true);
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                showSucSignDialog(false);
                                                getDataFirstTime(true,true);
                                                btnOpen.setEnabled(true);
                                            }

                                            @Override
                                            public void onError(Throwable ex) {
                                                btnOpen.setEnabled(true);
                                                getDataFirstTime(true,true);
                                            }
                                        });
                            }
                        }
                    }else{
                        //提示排行榜
                        OpenGMDialog dialog = new OpenGMDialog(GoodMorningActivity.this,
                                new OpenGMDialog.GotoLoginCallBack() {
                                    @Override
                                    public void onSubmit() {
                                        Intent intent = new Intent(GoodMorningActivity.this, TQBGoodRankActivity.class);
                                        intent.putExtra("now_totalcount",now_totalcount);
                                        intent.putExtra("now_inviteCount",now_inviteCount);
                                        startActivity(intent);
                                    }
                                });
                        dialog.show();
                    }
                }

                break;
            case R.id.textInvite://邀请
                showShareDialog();

                break;
            case R.id.textRQ://人气队
                // The selected tab's button is disabled and the other enabled, so pressing the
                // current tab again is not possible.
                textRQ.setEnabled(false);
                textYL.setEnabled(true);
                setRankData(1);

                break;
            case R.id.textYL://预览奖励版
                textRQ.setEnabled(true);
                textYL.setEnabled(false);
                setRankData(2);

                break;

            case R.id.text_other://我的战绩
                Intent intent = new Intent(this, GetUpEarlyDetailActivity.class);
                startActivity(intent);
                break;

            // Reward claim. With fewer than 3 streak days only a notice is shown. Otherwise the hb
            // endpoint's "point" is added to the cached UserInfo balance, which is stored back,
            // and the index reloads without animation before showing the amount.
            case R.id.tvSignFail:
                if(sign_day < 3){
                    SureDialog sureDialog = new SureDialog(GoodMorningActivity.this,"友情提示","未满足条件","知道了",null);
                    sureDialog.show();
                }else{
                    HashMap<String, String> map = new HashMap<>();
                    map.put("os", "0");
                    if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                        map.put("token", TaoApplication.getDefaultSpString("token"));
                    }
                    HttpRequestUtil.get(this, "v1/user/morning/index/hb",
                            map, new IApiCallback() {
                                @Override
                                public void onSuc(Object object) {
                                    JSONObject jsonObject = (JSONObject) object;
                                    if(jsonObject != null){
                                        double point = jsonObject.optDouble("point");
                                        UserInfo userInfo = (UserInfo)TaoApplication.getObject("mineInfo");
                                        userInfo.setFanliAvailable(userInfo.getFanliAvailable()+point);
                                        TaoApplication.setObject("mineInfo",userInfo);
                                        getDataFirstTime(true,false);

                                        SureDialog sureDialog = new SureDialog(GoodMorningActivity.this,
                                                "友情提示","系统奖励您"+point+"元存款","好的",null);
                                        sureDialog.show();
                                    }

                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    ShowToast.show(msg);
                                }

                                @Override
                                public void onError(Throwable ex) {
                                    ShowToast.show("网络异常，请稍后重试");
                                }
                            });
                }
                break;
            case R.id.tvSignSuc:
                // Opens the rank screen with the current totals from the last full reload.
                intent = new Intent(this, TQBGoodRankActivity.class);
                intent.putExtra("now_totalcount", now_totalcount);
                intent.putExtra("now_inviteCount", now_inviteCount);
                startActivity(intent);
                break;
            case R.id.tvTiaozhanRule:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webUrl", "http://sweb.shop.example/activity/morning_rule2"+".html");
                startActivity(intent);
                break;



        }
    }

    /**
     * Share dialog with two choices: type 1 sends the QR image to WEIXIN and type 2 to
     * WEIXIN_CIRCLE; any other type shares nothing. targetUrl is cleared because these shares send
     * an image file.
     */
    private void showShareDialog() {
        ShareDialog2 shareDialog2 = new ShareDialog2(GoodMorningActivity.this,
                "邀请好友瓜分次数+1","转发到聊天","分享图片",
                getResources().getColor(R.color.black_tab3), new ShareDialog2.GotoLoginCallBack() {
            @Override
            public void onSubmit(int type) {
                title = "斑马点点分享";
                shareContent = getRandomContent();
                if(TextUtils.isEmpty(shareContent)){
                    shareContent = "斑马点点给您发了一个早起签到红包";
                }
                targetUrl = "";
                // If the first lookup returns null, a second lookup is tried at once. When the
                // file is still missing, the loading dialog is closed and nothing is shared.
                File file = getShareQR();
                if (file == null){
                    file = getShareQR();
                }
                if(file != null && file.exists()){
                    switch (type){
                        case 1:
                            doShare(GoodMorningActivity.this,file,SHARE_MEDIA.WEIXIN);
                            break;
                        case 2:
                            doShare(GoodMorningActivity.this,file,SHARE_MEDIA.WEIXIN_CIRCLE);
                            break;
                    }
                }else{
                    closeLoadingDialog();
                }
            }
        });
        shareDialog2.show();
    }

    /**
     * When checkQR reports the morning image present, the stored path is used only if a share_qr
     * version is also stored, and it is passed to createShareHBQrcode. Otherwise a background
     * download starts and null is returned.
     */
    private File getShareQR() {
        boolean check = BitmapSampling.checkQR(GoodMorningActivity.this,"morning");
        if(check){
            String imgVersion = TaoApplication.getDefaultSpString("share_qr");
            String path = "";
            if (!TextUtils.isEmpty(imgVersion)) {
                path = TaoApplication.getDefaultSpString("share_activemorning");
            }
            if (!TextUtils.isEmpty(path)) {
                return createShareHBQrcode(path);
            }
        }else{
            downImage();
        }
        return null;
    }


    /**
     * Any signsuc broadcast triggers a full reload without animation, so the flags and the
     * countdown match the new sign.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(("com.vellator.action.signsuc").equals(action)){
                getDataFirstTime(true,false);
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTime();
        mHandler.removeMessages(10);
        unregisterReceiver(mainReceiver);
    }





    boolean testBool = false;

    /**
     * Requests the QR image only when checkQR reports it missing; this activity is the listener,
     * so a finished download calls onSuccess.
     */
    private void isDownQRImage(String from){
        boolean checkResult = BitmapSampling.checkQR(GoodMorningActivity.this, from);
        if (!checkResult) {
            BitmapSampling.getShareQR(GoodMorningActivity.this, from, this);
        }
    }
    @Override
    public void onSuccess() {
        downImage();
    }
    /**
     * On a new thread, resolves the morning image URI for the stored share_qr version, logs it and
     * closes the loading dialog; any exception is only printed.
     */
    private void downImage() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String imgVersion = TaoApplication.getDefaultSpString("share_qr");
                    Uri uri = BitmapSampling.getImageURI(GoodMorningActivity.this, imgVersion, "morning");
                    LogUtil.e("MainActivity downLoad" + uri);
                    closeLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
