/*
 * Drives the profile and wallet screen: initView looks up the views and wires the gender switch
 * and pull-to-refresh, then setView sets up the draggable floating banner, fills the income
 * figures from the cached "mineInfo" UserInfo, builds the hot-activity grid from preferences and
 * attaches click listeners. Fresh data comes in two ways: BaseActivity.refreshUser, whose callback
 * runs setViewData, and the "v1/task/current" request, which ends in setTodayIncomeData. onResume
 * and the swipe refresh share the "refreshUser" and "getIncomeData" timestamps, so both paths are
 * throttled to once per five minutes. The userInfo field is read by setViewVisiable and reassigned
 * only by setViewData. Every click handler first needs a cached "mineInfo" and otherwise sends the
 * user to LoginActivity.
 */
package com.vellator.fanshop.home.profile;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import code.realya.imageloader.ImageLoader;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity2;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.activities.kotlin.MyHistoryActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.AboutActivity;
import com.vellator.fanshop.activities.makemoney.DailiInviteActivity;
import com.vellator.fanshop.activities.makemoney.FeedBackActivity;
import com.vellator.fanshop.activities.makemoney.IncomeDetailActivity;
import com.vellator.fanshop.activities.makemoney.MineActivity;
import com.vellator.fanshop.activities.makemoney.MyOrderActivity;
import com.vellator.fanshop.activities.makemoney.SetActivity;
import com.vellator.fanshop.activities.makemoney.YearRateActivity;
import com.vellator.fanshop.adapters.MyHotActAdapter;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.entities.ShareParams;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.fragments.MyBaseFragment;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.profile.MyWatchActivity;
import com.vellator.fanshop.utils.CustomEvaluator;
import com.vellator.fanshop.utils.DateUtil;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.OrderUtil;
import com.vellator.fanshop.utils.ParseBannerJumpUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.ToastUtil;
import com.vellator.fanshop.utils.Tool;
import com.vellator.fanshop.utils.ToolDate;
import com.vellator.fanshop.utils.kotlin.AnimationsUtil;
import com.vellator.fanshop.utils.kotlin.ViewUtil;
import com.vellator.fanshop.views.BorderRelativeLayout;
import com.vellator.fanshop.views.GifView;
import com.vellator.fanshop.views.RoundProgressBar;
import com.vellator.fanshop.views.dialog.SureDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeProfileFragment extends MyBaseFragment implements View.OnClickListener {
    LinearLayout.LayoutParams paramsVip;
    /**
     * Sized in initView from the measured natural size of ivBindTaoBao, with a 10dp left margin
     * and a 3dp top margin.
     */
    LinearLayout.LayoutParams paramsTaoBao;
    private int heightVip, heightTaoBao;
    private int widthTaoBao, widthVip;
    /**
     * Starts from the "taobaoId" preference and is replaced with the id returned by the server
     * after authorization succeeds.
     */
    private String mTaoBaoId;

    /**
     * Pixel size of R.dimen.huodong, compared against the floating view's top while it is dragged.
     */
    int fudongBannerWidth;
    private int isTopHeight;
    /**
     * Lowest y the floating view may reach while dragged: screen height minus 50dp minus the saved
     * status-bar height. Example: 1920 px screen, density 3, status bar 72 px gives 1920 - 150 -
     * 72 = 1698.
     */
    int bodyHeight;
    int screenWidth;
    /**
     * Press and release times of the floating view; their difference decides whether the release
     * counts as a tap.
     */
    long startTime, endTime;
    /**
     * Value returned by the floating view's onTouch: true consumes the event so the view's own
     * click handling never sees it, false lets it through.
     */
    boolean isCanClick;
    RelativeLayout rlBody;
    /**
     * Date string built from the current time plus the stored "timeDelay" offset; onResume
     * prefixes it to "uploadOrderData" to form a flag key for that day.
     */
    private String today = "";
    private String inviteCode = "";
    NestedScrollView scrollableLayout;
    CheckBox checkSex;

    @Override
    protected View getRootView() {
        // Inflated with no parent, so the root's layout params are left to the container that
        // attaches it.
        View view = View.inflate(getContext(), R.layout.fragment_profile, null);
        return view;
    }

    LinearLayout linearLayoutHotAct;
    GridView gridView;

    TextView tv_order_type, tv_todayIncome, tv_custom, tv_totalIncome, tv_availabel;
    TextView tv_withdraw, tv_detail;

    TextView txt_order_title, txt_order_earn;

    LinearLayout ll_daili, rl_new_people, llInfo;

    ImageView imgyqjl, imgHead;
    TextView txtNick, tvLoginRegister;
    ImageView ivBindTaoBao, iv_floating;

    BorderRelativeLayout rlShare, rlFindCoupon, rlFeedback, rlAbout;

    TextView text_tag1;
    /**
     * Stays null until setHotActivitys finds a non-empty stored array; the grid's item listener
     * indexes into it.
     */
    List<Bannel> bannels = null;

    RoundProgressBar year_rate_view;
    List<Fragment> mFragments;

    @Override
    protected void initView() {
        // Adding "timeDelay" moves the device clock by a stored offset before the date is
        // formatted, so the day key follows that adjusted time.
        today = ToolDate.getDate(System.currentTimeMillis() + TaoApplication.getSpLong("timeDelay"));
        mTaoBaoId = TaoApplication.getDefaultSpString("taobaoId");

        isTopHeight = DisplayUtil.dp2px(60);
        fudongBannerWidth = getResources().getDimensionPixelSize(R.dimen.huodong);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Used as the bottom limit when the floating view is dragged in setView.
        bodyHeight = getResources().getDisplayMetrics().heightPixels - DisplayUtil.dp2px(50) - TaoApplication.getSpInt("statusbar_height");

        swipeRefresh = (SwipeRefreshLayout) getViewById(R.id.swipe_home_profile_refresh_layout);
        rlBody = (RelativeLayout) getViewById(R.id.rlBody);
        imgyqjl = (ImageView) getViewById(R.id.imgyqjl);
        rl_new_people = (LinearLayout) getViewById(R.id.rl_new_people);
        ll_daili = (LinearLayout) getViewById(R.id.ll_daili);

        imgHead = (ImageView) getViewById(R.id.imgHead);

        txtNick = (TextView) getViewById(R.id.txtNick);
        llInfo = (LinearLayout) getViewById(R.id.ll_user_info);
        ivBindTaoBao = (ImageView) getViewById(R.id.iv_taobao);
        tvLoginRegister = (TextView) getViewById(R.id.tv_login_register);

        txt_order_title = (TextView) getViewById(R.id.txt_order_title);
        tv_order_type = (TextView) getViewById(R.id.tv_order_type);
        txt_order_earn = (TextView) getViewById(R.id.txt_order_earn);

        linearLayoutHotAct = (LinearLayout) getViewById(R.id.linearHotActivity);

        gridView = (GridView) getViewById(R.id.myListView);

        iv_floating = (ImageView) getViewById(R.id.iv_floating);

        scrollableLayout = (NestedScrollView) getViewById(R.id.scrollableLayout);

        year_rate_view = (RoundProgressBar) getViewById(R.id.year_rate_view);

        text_tag1 = (TextView) getViewById(R.id.text_tag1);

        tv_todayIncome = (TextView) getViewById(R.id.tv_todayIncome);
        tv_custom = (TextView) getViewById(R.id.tv_custom);
        tv_totalIncome = (TextView) getViewById(R.id.tv_totalIncome);
        tv_availabel = (TextView) getViewById(R.id.tv_availabel);


        tv_detail = (TextView) getViewById(R.id.tv_detail);
        tv_withdraw = (TextView) getViewById(R.id.tv_withdraw);

        checkSex = (CheckBox) getViewById(R.id.cb_fragment_profile_user_group_check);


        String sex = TaoApplication.getDefaultSpString("sex");

        // Checked means "0" and unchecked means "1". changeSex runs only when the new state
        // differs from the stored "sex", so setting the box to match storage below, or restoring
        // it after a failed request, sends no request.
        checkSex.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) { //选中为男版
                String currentSex = TaoApplication.getDefaultSpString("sex");
                if ("0".equals(currentSex)) {//与当前一致，无需切换

                } else {//改变值
                    changeSex("0");
                }
            } else { //未选中为女版
                String currentSex = TaoApplication.getDefaultSpString("sex");
                if ("1".equals(currentSex)) {//与当前一致，无需切换


                } else {//改变值

                    changeSex("1");
                }
            }

        });


        // Any stored value other than "0", including an empty one, leaves the box unchecked.
        if (sex.equals("0")) {
            checkSex.setChecked(true);

        } else {
            checkSex.setChecked(false);


        }

        swipeRefresh
                .setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_main));
        // The spinner is hidden after 500 ms and the reload starts at 600 ms. The activity is
        // checked at both moments because the delayed runnable can run after the fragment has lost
        // its activity.
        swipeRefresh.setOnRefreshListener(() -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            ((BaseActivity) getActivity()).mHandler.postDelayed(() -> swipeRefresh.setRefreshing(false), 500);
            ((BaseActivity) getActivity()).mHandler.postDelayed(() -> {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                ((BaseActivity) getActivity()).refreshUser(() -> setViewData());
                getTodayIncomeData();

                TaoApplication.setSpLong("refreshUser", System.currentTimeMillis());
                TaoApplication.setSpLong("getIncomeData", System.currentTimeMillis());
            }, 600);
        });


        // Measuring with UNSPECIFIED specs gives the image its natural size now; before a layout
        // pass getMeasuredWidth and getMeasuredHeight return 0.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ivBindTaoBao.measure(w, h);

        heightTaoBao = ivBindTaoBao.getMeasuredHeight();
        widthTaoBao = ivBindTaoBao.getMeasuredWidth();


        paramsVip = new LinearLayout.LayoutParams(widthVip, heightVip);
        paramsVip.leftMargin = DisplayUtil.dp2px(10);
        paramsVip.topMargin = DisplayUtil.dp2px(3);


        paramsTaoBao = new LinearLayout.LayoutParams(widthTaoBao, heightTaoBao);
        paramsTaoBao.leftMargin = DisplayUtil.dp2px(10);
        paramsTaoBao.topMargin = DisplayUtil.dp2px(3);


        //设置授权图片是否可见
        ivBindTaoBao.setVisibility(com.alibaba.baichuan.trade.biz.login.
                AlibcLogin.getInstance().isLogin() ? View.GONE : View.VISIBLE);

    }


    @Override
    protected void setView() {

        // Shows the invite or agent section, the login state and the authorization icon before
        // data is loaded.
        setViewVisiable();

        // Waits until the floating view has a non-zero measured width, starts its animation once,
        // then removes itself so later layout passes don't start it again. API 16 renamed the
        // removal method, hence the version branch.
        iv_floating.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (iv_floating.getMeasuredWidth() != 0) {
                    startBannerAnimation();

                    if (Build.VERSION.SDK_INT >= 16) {
                        iv_floating.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        iv_floating.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });


        // The listener tracks the finger in raw screen coordinates and moves the view by the
        // difference between events. It decides through isCanClick whether the view's click
        // listener fires on release.
        iv_floating.setOnTouchListener(new View.OnTouchListener() {
            int lastY;
            int lastX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops any running animation so it does not move the view while it is
                        // being dragged.
                        AnimationsUtil.cancleAnimation(iv_floating);

                        lastX = (int) event.getRawX();// 获取手指按下的x坐标
                        lastY = (int) event.getRawY();// 获取手指按下的y坐标

                        // Returning false on DOWN lets the view's own touch handling start a
                        // press, which a quick release can turn into a click.
                        isCanClick = false;
                        startTime = System.currentTimeMillis();//手指按下时间

                        break;
                    case MotionEvent.ACTION_MOVE: {
                        isCanClick = true;
                        // Raw coordinates are used because view-relative coordinates shift as the
                        // view itself moves under the finger.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        // Each clamp below fixes one edge and rebuilds the opposite edge from the
                        // view's size. Example: screenWidth 1080, view 200 wide at left 950, dx 20
                        // gives r 1170 > 1080, so r becomes 1080 and l becomes 880.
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

                        if (b > bodyHeight) {
                            b = bodyHeight;
                            t = b - v.getHeight();
                        }

                        // layout moves the view at once; the same clamped left and top are also
                        // passed to ViewUtil.setViewXY.
                        v.layout(l, t, r, b);


                        ViewUtil.setViewXY(v, l, t);


                        // Resetting the reference point makes the next MOVE delta relative to this
                        // event and not to the first touch.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        int lasty = v.getTop();

                        if (lasty > (bodyHeight - fudongBannerWidth)) {
                            int i = bodyHeight - fudongBannerWidth;
                        }


                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        // A press longer than 100 ms returns true and swallows the release, so
                        // onClick does not run. Example: 80 ms gives false and the ad page opens;
                        // 250 ms or any drag-length press gives true and nothing opens.
                        isCanClick = (endTime - startTime) > 100;

                        if (iv_floating != null) {

                            // After release the view and the screen width go to the same
                            // AnimationsUtil call that startBannerAnimation uses.
                            AnimationsUtil
                                    .moveBorderWithWaggleAfterHidden(iv_floating, screenWidth);
                        }


                        break;

                }
                return isCanClick;

            }
        });


        setViewData();

        // Writes the current time under the same keys that onResume passes to Tool.isTimingToGet
        // with a five-minute window.
        TaoApplication.setSpLong("refreshUser", System.currentTimeMillis());
        TaoApplication.setSpLong("getIncomeData", System.currentTimeMillis());

        setHotActivitys();

        ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addPointView();
            }
        }, 300);

        mFragments = new ArrayList<>();

        setClickListerner();

    }

    private void setClickListerner() {

        // Every registered view routes to onClick below, which dispatches on the view id.
        imgHead.setOnClickListener(this);
        ivBindTaoBao.setOnClickListener(this);
        tvLoginRegister.setOnClickListener(this);
        rl_new_people.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        imgyqjl.setOnClickListener(this);
        getViewById(R.id.imgNotice).setOnClickListener(this);
        year_rate_view.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        tv_withdraw.setOnClickListener(this);
        iv_floating.setOnClickListener(this);
        getViewById(R.id.brand_menu1_layout).setOnClickListener(this);
        getViewById(R.id.brand_menu2_layout).setOnClickListener(this);
        getViewById(R.id.brand_menu3_layout).setOnClickListener(this);
        getViewById(R.id.brand_menu4_layout).setOnClickListener(this);
        getViewById(R.id.text_tag1).setOnClickListener(this);
        getViewById(R.id.text_tag2).setOnClickListener(this);
        getViewById(R.id.text_tag3).setOnClickListener(this);
        getViewById(R.id.rl_home_profile_share).setOnClickListener(this);
        getViewById(R.id.rl_home_profile_find_coupon).setOnClickListener(this);
        getViewById(R.id.rl_home_profile_feedback).setOnClickListener(this);
        getViewById(R.id.rl_home_profile_about).setOnClickListener(this);
    }

    /**
     * The stored "appId" selects the mode: "1" hides the floating view, stops its animation and
     * makes it unclickable; any other value makes it clickable and starts its animation.
     */
    private void startBannerAnimation() {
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
                AnimationsUtil
                        .moveBorderWithWaggleAfterHidden(iv_floating, screenWidth);
            }
        }
    }

    /**
     * Returns early if the activity is gone, because the invite animation below needs the activity
     * to load its resources.
     */
    private void setViewVisiable() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A normal user sees the invite entry with a short scale animation and no agent section;
        // any other user sees the reverse.
        if (TaoApplication.IS_NORMAL_USER) {
            if (ll_daili != null)
                ll_daili.setVisibility(View.GONE);
            if (imgyqjl != null) {
                rl_new_people.setVisibility(View.VISIBLE);

                imgyqjl.setVisibility(View.VISIBLE);
                imgyqjl.clearAnimation();
                Animation mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_large_small);
                mAnimation.setDuration(100);
                imgyqjl.setAnimation(mAnimation);
                mAnimation.start();
            }

        } else {
            if (ll_daili != null)
                ll_daili.setVisibility(View.VISIBLE);
            if (imgyqjl != null) {
                rl_new_people.setVisibility(View.GONE);
                imgyqjl.setVisibility(View.GONE);
            }
        }

        if (userInfo != null) {
            tvLoginRegister.setVisibility(View.GONE);

            if (llInfo != null)
                llInfo.setVisibility(View.VISIBLE);

            // Expects getYearRate to hold a decimal string. Above 25 the ring's maximum becomes
            // rate + 10, for example 32.5 gives 42, so the value stays short of a full ring; at 25
            // or below the maximum is not changed here.
            float rate = Float.parseFloat(userInfo.getYearRate());
            if (rate > 25f) {
                year_rate_view.setMax((int) (rate + 10));
            }

            // Name and head image come from preferences rather than userInfo, so values saved by
            // putTaoBaoInfo show up here.
            txtNick.setText(TaoApplication.getDefaultSpString("nickname"));

            inviteCode = userInfo.getUcode();
            ImageLoader.getInstance().displayImage(getActivity(), TaoApplication.getDefaultSpString("headPic"),
                    imgHead,
                    R.mipmap.default_head, R.mipmap.default_head);

        } else {
            tvLoginRegister.setVisibility(View.VISIBLE);
            if (llInfo != null)
                llInfo.setVisibility(View.GONE);
            imgHead.setImageResource(R.mipmap.default_head);
        }

        //设置授权图片是否可见
        ivBindTaoBao.setVisibility(com.alibaba.baichuan.trade.biz.login.
                AlibcLogin.getInstance().isLogin() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void getJsonData() {
        getTodayIncomeData();
    }


    /**
     * 获取我的收益信息
     */
    private void getTodayIncomeData() {
        // "os" is always sent; the token is added only when one is stored, so a logged-out request
        // carries no token.
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }

        HttpRequestUtil.get(getActivity(), "v1/task/current", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // On failure the server message is shown as a toast; exceptions are ignored and
                // the previous figure stays on screen.
                JSONObject jsonObject = (JSONObject) object;

                setTodayIncomeData(jsonObject);
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    private void setTodayIncomeData(JSONObject jsonObject) {
        // A null body leaves the previous figure and the stored "todayIncome" unchanged.
        if (jsonObject == null) {
            return;
        }
        double todayIncome = jsonObject.optDouble("point");
        TaoApplication.setSpFloat("todayIncome", (float) todayIncome);

        // From 0:00 to 3:59 a zero income shows a placeholder text at 16sp rather than counting up
        // to 0. Example: point 0 at 02:30 gives the placeholder; point 0 at 09:00 animates from 0
        // to 0.
        if (DateUtil.isCurrentInTimeScope(0, 0, 3, 59)
                && todayIncome == 0) {
            tv_todayIncome.setText(getString(R.string.text_today_income));
            tv_todayIncome.setTextSize(16);
        } else {
            CustomEvaluator.floatNumberTimer(tv_todayIncome, 0, (float) todayIncome, 3);
        }
    }


    /**
     * Assigned in initView; the refresh listener and its delayed tasks use it.
     */
    SwipeRefreshLayout swipeRefresh;


    //设置用户收益信息
    public void setViewData() {
        //        设置用户信息
        userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        // Re-reads "mineInfo" into the field that setViewVisiable also reads. Each figure counts
        // up from 0 to its current value. With no cached user nothing is touched, and the login
        // prompt keeps whatever state it had.
        if (userInfo != null) {
            CustomEvaluator.floatNumberTimer(tv_totalIncome, 0, (float) userInfo.getAllCount(), 3);
            CustomEvaluator.floatNumberTimer(tv_availabel, 0, (float) userInfo.getAvailable(), 2);
            CustomEvaluator.floatNumberTimer(year_rate_view, 0, Float.parseFloat(userInfo.getYearRate()));
            CustomEvaluator.floatNumberTimer(tv_custom, 0, (float) userInfo.getFanliAvailable(), 2);

            setViewVisiable();
        }

    }


    /**
     * 仅更新可用余额
     */
    public void setAvailabel() {
        // Used by onResume when a full refresh isn't due. It sets the formatted balance directly,
        // without the count-up, and uses a local copy so the userInfo field is left as it was.
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo != null) {
            tv_availabel.setText(DecimalFormatUtil.getInstanse().b(userInfo.getAvailable()));
        }
    }


    UserInfo userInfo;

    private void setHotActivitys() {
        //设置热门活动
        String activity = TaoApplication.getDefaultSpString("task_activity_me");
        // Each array entry becomes a Bannel, and only entries whose fromJson returns true are
        // kept. An empty preference, an empty array or a parse exception hides the whole section.
        if (!TextUtils.isEmpty(activity)) {
            try {
                JSONArray jsonArray = new JSONArray(activity);
                if (jsonArray.length() > 0) {
                    bannels = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                        Bannel bannel = new Bannel();
                        if (bannel.fromJson(jsonObject)) {
                            bannels.add(bannel);
                        }
                    }


                } else {
                    linearLayoutHotAct.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                linearLayoutHotAct.setVisibility(View.GONE);
            }
        } else {
            linearLayoutHotAct.setVisibility(View.GONE);
        }

        if (bannels != null && bannels.size() > 0) {

            // itemWidth is the screen width less two 12dp gaps and two 10dp margins, split three
            // ways. Example: 1080 px at density 3 gives (1080 - 72 - 60) / 3 = 316 px per column.
            int size = bannels.size();

            //当前屏幕宽度，留出10dp的左右边距，3个图片，中间留出12dp
            int itemWidth = (screenWidth - DisplayUtil.dp2px(12) * 2 - DisplayUtil.dp2px(10) * 2) / 3;
            // The grid spans the screen less 20dp; -1 is MATCH_PARENT for the height. One column
            // per entry puts every activity in a single row.
            LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(screenWidth - DisplayUtil.dp2px(10) * 2, -1);
            gridView.setLayoutParams(listViewParams);
            gridView.setColumnWidth(itemWidth);
            gridView.setHorizontalSpacing(DisplayUtil.dp2px(12));
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setNumColumns(size);
            // A ColorDrawable with no color set is transparent, so pressed items show no selector
            // highlight.
            gridView.setSelector(new ColorDrawable());
            MyHotActAdapter myHotActAdapter = new MyHotActAdapter(getActivity(), bannels, itemWidth);
            gridView.setAdapter(myHotActAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Guards against positions outside the list before a jump is made for that
                    // entry.
                    if (position < 0 || position >= bannels.size()) {
                        return;
                    }
                    ParseBannerJumpUtil.jumpByBannerType(mContext, bannels.get(position));
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Page timing for analytics starts here and ends in onPause.
        super.onResume();
        MobclickAgent.onPageStart("wallet");//统计页面
        // Refreshes the user only when the five-minute window since the last "refreshUser" stamp
        // allows it; otherwise only the balance is redrawn from cache.
        if (Tool.isTimingToGet("refreshUser", 5 * 60 * 1000)) {
            // Returning here also skips the income and order checks below.
            if (getActivity().isFinishing()) {
                return;
            }

            ((BaseActivity) getActivity()).refreshUser(new BaseActivity.RefreshUserSucCallback() {
                @Override
                public void onSuccess() {
                    setViewData();
                }
            });
        } else {
            setAvailabel();
        }

        if (Tool.isTimingToGet("getIncomeData", 5 * 60 * 1000)) {
            getTodayIncomeData();
        }
        // The order list is requested at most once per stored day flag, keyed by the date string
        // computed in initView.
        if (!TaoApplication.getSpBoolean(today + "uploadOrderData")) {
            OrderUtil.getInstance(getActivity()).getTaoBaoDataList(today);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("wallet");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UPDATE_NICK is the request code passed with SetActivity in onClick. Only a non-empty returned
        // nickname replaces the shown one.
        if (requestCode == MineActivity.UPDATE_NICK) {
            if (null != data) {
                String nickName = data.getStringExtra("nickName");
                if (!TextUtils.isEmpty(nickName)) {
                    txtNick.setText(nickName);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the cache on each click, not the field, so a login completed elsewhere counts at
        // once. Without a cached user every view, including the login text, opens LoginActivity.
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");


        if (userInfo == null) {//去登陆
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.rl_home_profile_share:
                    // Umeng is initialized before the share panel opens. The share parameters are
                    // read from the "shareParams" object only when a platform is picked, then
                    // copied onto MainActivity's fields before doShare. The host must be
                    // MainActivity for these casts.
                    UMConfigure.init(getContext(), Constants.UM_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, Constants.UM_PUSH);

                    ((MainActivity) getActivity()).initShare(new ShareBaseActivity.Callback() {
                        @Override
                        public void doAction(SHARE_MEDIA share_media) {
                            ShareParams shareParams = (ShareParams) TaoApplication.getObject("shareParams");
                            ((MainActivity) getActivity()).iconUrl = shareParams.getShareImgUrl();
                            ((MainActivity) getActivity()).title = shareParams.getSharetitle();
                            ((MainActivity) getActivity()).shareContent = shareParams.getShareContent();
                            ((MainActivity) getActivity()).targetUrl = shareParams.getSharePageUrl();

                            ((MainActivity) getActivity()).doShare(getActivity(), share_media);
                        }
                    });
                    ((MainActivity) getActivity()).mShareAction.open();
                    break;

                // Opens a fixed help page in WebViewActivity.
                case R.id.rl_home_profile_find_coupon:
                    //找优惠券
                    WebViewActivity.start(getActivity(), "http://web.example/help_poker/help.html");
                    break;


                case R.id.rl_home_profile_feedback:
                    FeedBackActivity.start(getActivity());
                    break;

                case R.id.rl_home_profile_about:
                    AboutActivity.start(getActivity());
                    break;

                case R.id.brand_menu1_layout://淘宝我的订单
                    MobclickAgent.onEvent(getActivity(), "make_order");
                    Intent intent =
                            new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(intent);
                    break;
                case R.id.brand_menu2_layout://淘宝授权
                    // On success the "setting_taobao" flag is set and the proxy web activity opens
                    // with type 1. A login failure and an exception thrown by the SDK both show
                    // the same toast.
                    try {
                        AlibcLogin alibcLogin = AlibcLogin.getInstance();
                        alibcLogin.showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i) {
                                TaoApplication.setSpBoolean("setting_taobao", true);
                                Intent intent = new Intent(getContext(), AliSdkWebViewProxyActivity2.class);
                                intent.putExtra("type", 1);//授权
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ShowToast.show("授权异常");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowToast.show("授权异常");
                    }
                    break;
                // Logs the event and opens MyWatchActivity.
                case R.id.brand_menu3_layout://淘宝的历史浏览
                    MobclickAgent.onEvent(getActivity(), "make_zuji");
                    Intent intent2 = new Intent(getActivity(), MyHistoryActivity.class);
                    MyWatchActivity.start(getActivity());
                    break;
                case R.id.brand_menu4_layout://淘宝的售后管理
                    MobclickAgent.onEvent(getActivity(), "make_shouhou");
                    // Opens a fixed after-sale order page in WebViewActivity through the "webUrl"
                    // extra.
                    Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                    String aftermaket = "https://h5.m.taobao.com/awp/mtb/olist.htm?sta=3&umpChannel=1-23762997&u_channel=1-23762997&ybhpss=dHRpZD0yMDE0XzBfMjM3NjI5OTclNDBiYWljaHVhbl9pcGhvbmVfMy4xLjEuMjAw&isv_code=your_isv_code&ttid=2014_0_23762997@baichuan_iphone_3.1.1.200&linkKey=#!/awp/mtb/olist.htm?sta=3&umpChannel=1-23762997&u_channel=1-23762997&ybhpss=dHRpZD0yMDE0XzBfMjM3NjI5OTclNDBiYWljaHVhbl9pcGhvbmVfMy4xLjEuMjAw&isv_code=your_isv_code&ttid=2014_0_23762997@baichuan_iphone_3.1.1.200&linkKey=";
                    intent4.putExtra("webUrl", aftermaket);
                    startActivity(intent4);
                    break;


                // Each of the three tags logs its own event and explains its figure in a
                // one-button dialog.
                case R.id.text_tag1:
                    MobclickAgent.onEvent(getActivity(), "make_cunkuan");
                    showRemindDialog("存款用处", "存款是你在淘宝花掉的钱以积分形式存到斑马点点，按利率产生收益可提现");
                    break;
                //累计收益
                case R.id.text_tag2:
                    MobclickAgent.onEvent(getActivity(), "make_shouyi");
                    showRemindDialog("累计收益", "存款产生收益的总和");

                    break;
                //可用余额
                case R.id.text_tag3:
                    MobclickAgent.onEvent(getActivity(), "make_yue");
                    showRemindDialog("可用余额", "存款按利率产生收益-可提现");
                    break;


                // Withdrawal is handed to the host activity's gotoExchange.
                case R.id.tv_withdraw:
                    MobclickAgent.onEvent(getActivity(), "make_cashout");
                    ((BaseActivity) getActivity()).gotoExchange();
                    break;
                case R.id.tv_detail:
                    MobclickAgent.onEvent(getActivity(), "make_detail");
                    // Opens income details on the first page.
                    gotoWalletDetail(0);

                    break;

                case R.id.year_rate_view:
                    //年化收益率
                    MobclickAgent.onEvent(getActivity(), "make_yearrate");
                    Intent pointGold = new Intent(getActivity(), YearRateActivity.class);
                    startActivity(pointGold);
                    break;

                //头像
                case R.id.imgHead:
                    MobclickAgent.onEvent(getActivity(), "make_profile");
                    break;
                //登陆
                case R.id.tv_login_register:
                    Intent iLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(iLogin);
                    break;
                // Uses the stored "adUrl" when one is present and a built-in address otherwise.
                case R.id.iv_floating:
                    MobclickAgent.onEvent(getActivity(), "make_chouhongbao");
                    Intent gotoAd = new Intent(getActivity(), WebViewActivity.class);
                    if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("adUrl"))) {
                        gotoAd.putExtra("webUrl", "http://engine.liulianqc.com/index/activity?appKey=YOUR_APP_KEY&adslotId=6789");
                    } else {
                        gotoAd.putExtra("webUrl", TaoApplication.getDefaultSpString("adUrl"));
                    }
                    mContext.startActivity(gotoAd);

                    break;
                case R.id.imgNotice:
                    MobclickAgent.onEvent(getActivity(), "make_shezhi");
                    Intent set = new Intent(mContext, SetActivity.class);

                    // The nickname is taken from the displayed text, so the settings screen starts
                    // from whatever setViewVisiable or onActivityResult last showed.
                    set.putExtra("headerUrl", TaoApplication.getDefaultSpString("headPic"));

                    set.putExtra("nickname", txtNick.getText().toString());
                    // The request code is matched in onActivityResult to update the nickname.
                    startActivityForResult(set, MineActivity.UPDATE_NICK);
                    break;
                case R.id.iv_taobao:

                    // If MemberSDK returns no LoginService, the click does nothing. On success,
                    // empty session fields are sent as empty strings, the flag is set and
                    // putTaoBaoInfo uploads the values.
                    LoginService loginService = MemberSDK.getService(LoginService.class);
                    if (loginService != null) {
                        try {
                            loginService.auth(getActivity(), new LoginCallback() {
                                @Override
                                public void onSuccess(Session session) {
                                    //账号信息都在session里面
                                    String nickname = session.nick;
                                    String headPic = session.avatarUrl;
                                    String taobaoId = session.openId;

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("nickname", TextUtils.isEmpty(nickname) ? "" : nickname);
                                    map.put("headPic", TextUtils.isEmpty(headPic) ? "" : headPic);
                                    map.put("taobaoId", TextUtils.isEmpty(taobaoId) ? "" : taobaoId);
                                    TaoApplication.setSpBoolean("setting_taobao", true);

                                    ToastUtil.makeText(getActivity(), "授权成功").show();

                                    putTaoBaoInfo(map);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    ToastUtil.makeText(getActivity(), "授权失败").show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(getActivity(), "授权失败").show();
                        }
                    }

                    break;
                // Both invite views share this case and open the same invite screen.
                case R.id.rl_new_people:
                case R.id.imgyqjl:
                    MobclickAgent.onEvent(getActivity(), "make_invit");

                    Intent intent3 = new Intent(getActivity(), DailiInviteActivity.class);
                    startActivity(intent3);
                    break;

                default:
                    break;
            }
        }

    }

    public void showRemindDialog(String title, String msg) {
        // One-button dialog; null is passed as its last argument.
        SureDialog sureDialog = new SureDialog(getActivity(), title, msg, "确定", null);
        sureDialog.show();
    }

    public void addPointView() {
        // "hasHbAward" is a one-shot flag and is cleared before the GIF is shown, so the award
        // plays once per time it is set. The GIF is removed after 1800 ms, and doValueAnimaton
        // then raises the figures.
        if (TaoApplication.getSpBoolean("hasHbAward")) {

            TaoApplication.setSpBoolean("hasHbAward", false);

            final GifView gifView = new GifView(getContext());

            gifView.setMovieResource(R.raw.ic_gold_flight);


            rlBody.addView(gifView);

            // Broadcast at the moment this GIF is added.
            getContext().sendBroadcast(new Intent("com.vellator.fanshop.action.REMOVE_POINTVIEW"));

            ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlBody.removeView(gifView);

                    doValueAnimaton();
                }
            }, 1800);
        }

    }

    /**
     * 开始执行动画
     */
    private void doValueAnimaton() {

        // The stored reward is added to both available and total, saved back to the cache, and the
        // counters run from the old to the new values. Example: available 10.5, total 40, reward 2
        // gives 10.5→12.5 and 40→42.
        float rewardPoint = (float) TaoApplication.getSpFloat("hbAwardPoint");

        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo != null) {

            float allCountOld = (float) userInfo.getAllCount();
            float availabelCountOld = (float) userInfo.getAvailable();


            userInfo.setAvailable(rewardPoint + userInfo.getAvailable());
            userInfo.setAllCount(rewardPoint + userInfo.getAllCount());

            TaoApplication.setObject("mineInfo", userInfo);

            CustomEvaluator.floatNumberTimer(tv_totalIncome, allCountOld, (float) userInfo.getAllCount(), 3);
            CustomEvaluator.floatNumberTimer(tv_availabel, availabelCountOld, (float) userInfo.getAvailable(), 2);
        }
    }


    //跳转到收益明细
    private void gotoWalletDetail(int index) {

        // The index is passed as "pagerIndex" to choose the starting page of IncomeDetailActivity.
        Intent intent = new Intent(getContext(), IncomeDetailActivity.class);
        intent.putExtra("pagerIndex", index);

        startActivity(intent);
    }

    //授权

    private void putTaoBaoInfo(HashMap<String, String> map) {
        // Adds "os" and the token, when stored, to the nickname, head and id map filled from the
        // authorization session.
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }

        HttpRequestUtil.get(getContext(), "v1/users/update/headImg/taobao", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                //保存昵称头像及淘宝id到本地
                JSONObject jsonObject = (JSONObject) object;
                //更新头像昵称
                String nickName = jsonObject.optString("nickname");
                // The display and preferences use the values the server returns, not those from
                // the session.
                String headPic = jsonObject.optString("headPic");
                String taobaoId = jsonObject.optString("taobaoId");

                mTaoBaoId = taobaoId;
                //更新头像
                if (!TextUtils.isEmpty(headPic)) {
                    ImageLoader.getInstance().displayImage(getContext(), headPic,
                            imgHead,
                            R.mipmap.default_head, R.mipmap.default_head);
                }
                ivBindTaoBao.setVisibility(View.GONE);
                // The name is stored under both "nick" and "nickname"; setViewVisiable reads
                // "nickname".
                TaoApplication.setSpString("nick", TextUtils.isEmpty(nickName) ? "" : nickName);
                TaoApplication.setSpString("nickname", TextUtils.isEmpty(nickName) ? "" : nickName);
                TaoApplication.setSpString("headPic", TextUtils.isEmpty(headPic) ? "" : headPic);
                TaoApplication.setSpString("taobaoId", TextUtils.isEmpty(taobaoId) ? "" : taobaoId);
                getContext().sendBroadcast(new Intent("com.vellator.fanshop.action.UPDATE_SAVE"));
                // This request only starts from an onClick branch that already required a cached
                // "mineInfo", so the object is read back and updated in place.
                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                userInfo.setTaobaoId(taobaoId);
                userInfo.setNickname(nickName);
                userInfo.setHeadPic(headPic);
                TaoApplication.setObject("mineInfo", userInfo);
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures show the server message; exceptions are ignored and leave the icon and
                // stored values as they were.
                ToastUtil.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }


    private void changeSex(final String changeGender) {
        // The switch is disabled until the request ends, so a second toggle cannot start a
        // parallel change.
        checkSex.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        // "type" 2 with "value" set to the gender code is what "v1/users/data/update" receives
        // here.
        map.put("type", "2");
        map.put("value", changeGender);
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }
        HttpRequestUtil.get(getActivity(), "v1/users/data/update", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                // The cache, preference and confirmation dialog are updated only when the cached
                // sex differs or no user is cached. The broadcast below is sent on every success.
                if (userInfo == null || !changeGender.equals(userInfo.getSex())) {
                    if (userInfo != null) {
                        userInfo.setSex(changeGender);
                        TaoApplication.setObject("mineInfo", userInfo);
                    }
                    TaoApplication.setSpString("sex", changeGender);

                    String s = "0".equals(changeGender) ? "男" : "女";
                    SureDialog sureDialog = new SureDialog(getActivity(), "已经切换到" + s + "版", "", "好的", null);
                    sureDialog.show();
                }
                //通知性别已切换
                getActivity().sendBroadcast(new Intent("com.vellator.fanshop.action.SEX_CHANGE"));
                checkSex.setEnabled(true);
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
                // Restores the box to the stored sex while it is still disabled. The listener sees
                // a match with storage and sends nothing, so a failed change cannot cause a retry.
                checkSex.setChecked("0".equals(TaoApplication.getDefaultSpString("sex")));
                checkSex.setEnabled(true);
            }

            @Override
            public void onError(Throwable ex) {
                checkSex.setChecked("0".equals(TaoApplication.getDefaultSpString("sex")));
                checkSex.setEnabled(true);
            }
        });
    }

}
