/*
 * Runs the daily sign-in screen. It shows the coin balance, tip and sign calendar from the
 * daySign/msg request, and two task lists from daySign/taskList. Both task lists are the same
 * ArrayList objects the adapters were built over, so taskList() refreshes them by clearing and
 * refilling in place and then notifying the adapters. getDaySign runs on create, on
 * pull-to-refresh and when a closeFanPaiDialog MessageEvent arrives, while taskList runs on every
 * onResume and on pull-to-refresh. Tapping a task's state icon opens the task's screen, claims its
 * reward through award, or only disables the icon, depending on the row's state.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.invite.InviteActivity;
import com.vellator.fanshop.activities.banmadiandian.sign.signview.SignDate;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.activities.makemoney.BindWXActivity;
import com.vellator.fanshop.activities.makemoney.SetActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.banmadiandian.manager.SPConfigManager;
import com.vellator.fanshop.banmadiandian.widgets.FanPaiDialog;
import com.vellator.fanshop.banmadiandian.widgets.JinBiShuoMingDialog;
import com.vellator.fanshop.home.ranking.RankActivity;
import com.vellator.fanshop.utils.ToolDate;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.flyco.animation.BounceEnter.BounceTopEnter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：每日签到
 */
public class SignActivity2 extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefresh;
    private NestedScrollView scrollableLayout;
    private LinearLayout layout;
    private TextView jinbi;
    TextView tip;
    LinearLayout layout_date;
    /**
     * Rebuilt on each sign-state reply by initCalendarView, which first removes the old one from
     * layout_date.
     */
    private SignDate signDate;
    //当前金币
    private int goldenCount;
    TextView qiandao;
    /**
     * Last successful daySign/msg reply. It stays null until the first one arrives, and onClick
     * treats null as not yet signed, so the sign dialog can open before any reply.
     */
    private SignDayInfo mSignDayInfo;
    /**
     * Owned by mTaskAdapter2 and must be changed in place, since reassigning it would leave the
     * adapter drawing the old list.
     */
    List<TaskListInfo.DayCoinTaskBean> dayCoinTaskList = new ArrayList<>();
    /**
     * Owned by mTaskAdapter in the same way; row positions in the click listener index straight
     * into it.
     */
    List<TaskListInfo.CoinTaskBean> coinTaskList = new ArrayList<>();

    RecyclerView rvToDoList;
    RelativeLayout rl_layout_jinbi;
    TaskAdapter mTaskAdapter;

    RecyclerView rvToDoList2;
    TaskAdapter2 mTaskAdapter2;
    ImageView scrollSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus2);
        // Needed for Event to receive MessageEvent; paired with the unregister in onDestroy so the
        // registry drops this activity.
        EventBus.getDefault().register(this);

        initToolBar("金币乐园");
        text_other.setVisibility(View.VISIBLE);
        text_other.setText("金币商城");
        // text_other and initToolBar come from BaseActivity; this extra toolbar action opens
        // JinBiHuanActivity.
        text_other.setOnClickListener(v -> startActivity(new Intent(this, JinBiHuanActivity.class)));
        // The request is asynchronous, and its success callback writes jinbi, tip, qiandao and
        // layout_date, which are looked up below.
        getDaySign();

        jinbi = (TextView) findViewById(R.id.jinbi);
        scrollableLayout = (NestedScrollView) findViewById(R.id.scrollableLayout);
        tip = (TextView) findViewById(R.id.tip);
        qiandao = (TextView) findViewById(R.id.qiandao);
        qiandao.setOnClickListener(this);
        findViewById(R.id.layout_jinbi).setOnClickListener(this);
        findViewById(R.id.layout_daka).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        layout_date = (LinearLayout) findViewById(R.id.layout_date);
        layout = (LinearLayout) findViewById(R.id.layout);
        scrollSwitch = findViewById(R.id.scroll_switch);
        /**
         * 任务列表1
         */
        rl_layout_jinbi=(RelativeLayout) findViewById(R.id.rl_layout_jinbi);
        rvToDoList = (RecyclerView) findViewById(R.id.list);
        // Tells RecyclerView that adapter changes do not alter its own size, so updates need not
        // relayout its parent.
        rvToDoList.setHasFixedSize(true);
        rvToDoList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps coinTaskList itself, so the clear and addAll in taskList show up after
        // notifyDataSetChanged.
        mTaskAdapter = new TaskAdapter(coinTaskList);
        rvToDoList.setAdapter(mTaskAdapter);
        // Receives clicks on iv_state, which TaskAdapter registers as a child click view for every
        // row.
        mTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_state:
                        // TaskAdapter draws state 0 with icon_todo, 1 with icon_lj and 2 with
                        // icon_done. Here 0 starts the task, 1 claims it, and any other value only
                        // disables the icon.
                        if (coinTaskList.get(position).state == 0) {
                            // The server id picks the destination; ids other than 1 to 6 do
                            // nothing.
                            switch (coinTaskList.get(position).id) {
                                case 1:
                                    // Posted to mHandler so the scroll runs after the click has
                                    // been handled, moving the NestedScrollView so the top of
                                    // layout sits at the top of the view.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollableLayout.scrollTo(0, layout.getTop());
                                        }
                                    });

                                    break;
                                case 2:
                                    // The activity closes and MessageEvent "1" is broadcast on
                                    // EventBus for whatever subscriber handles it; this activity
                                    // itself only reacts to closeFanPaiDialog.
                                    finish();
                                    EventBus.getDefault().post(new MessageEvent("1"));
                                    break;
                                case 3:
                                    Intent mIntent = new Intent(SignActivity2.this,
                                            InviteActivity.class);
                                    // The extra is handed to InviteActivity with the same string
                                    // as key and value.
                                    mIntent.putExtra("fanpai", "fanpai");
                                    startActivity(mIntent);
                                    break;
                                case 4:
                                    startActivity(new Intent(SignActivity2.this, SetActivity.class));
                                    break;
                                case 5:
                                    startActivity(new Intent(SignActivity2.this, RankActivity.class));
                                    break;
                                case 6:
                                    startActivity(new Intent(SignActivity2.this, BindWXActivity.class));
                                    break;
                            }
                        } else if (coinTaskList.get(position).state == 1) {
                            // The award request is sent and the icon switches to icon_done at
                            // once, without waiting for the reply. The row's state field stays 1,
                            // so the next taskList reply decides what the row shows after a
                            // rebind.
                            award(coinTaskList.get(position).taskId);
                            ImageView imageView = (ImageView) adapter.getViewByPosition(rvToDoList, position, R.id.iv_state);
                            imageView.setBackgroundResource(R.mipmap.icon_done);
                            imageView.setClickable(false);
                        } else {
                            // Rows in state 2 or any other value just stop taking clicks.
                            adapter.getViewByPosition(rvToDoList, position, R.id.iv_state).setClickable(false);
                        }
                        break;
                }
            }
        });
        /**
         * 任务列表2
         */
        rvToDoList2 = (RecyclerView) findViewById(R.id.list2);
        rvToDoList2.setHasFixedSize(true);
        rvToDoList2.setLayoutManager(new LinearLayoutManager(this));
        mTaskAdapter2 = new TaskAdapter2(dayCoinTaskList);
        rvToDoList2.setAdapter(mTaskAdapter2);
        mTaskAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_state:
                        // Same state rules as the first list; task ids 7 to 10 belong to this
                        // list, and any other id does nothing.
                        if (dayCoinTaskList.get(position).state == 0) {
                            switch (dayCoinTaskList.get(position).id) {
                                case 7:
                                    startActivity(new Intent(SignActivity2.this,
                                            SearchCategoryActivity.class));
                                    break;
                                case 8:
                                    finish();
                                    // Message "0" is sent for id 8 and "1" for id 10, so
                                    // subscribers can tell the two cases apart.
                                    EventBus.getDefault().post(new MessageEvent("0"));
                                    break;
                                case 9:
                                    startActivity(new Intent(SignActivity2.this,RankActivity.class));
                                    break;
                                case 10:
                                    finish();
                                    EventBus.getDefault().post(new MessageEvent("1"));
                                    break;
                            }
                        } else if (dayCoinTaskList.get(position).state == 1) {
                            // Claims as in the first list: the icon turns to done immediately, and
                            // the row data is left for taskList to update.
                            award(dayCoinTaskList.get(position).taskId);
                            ImageView imageView = (ImageView) adapter.getViewByPosition(rvToDoList2, position, R.id.iv_state);
                            imageView.setBackgroundResource(R.mipmap.icon_done);
                            imageView.setClickable(false);
                        } else {
                            // getViewByPosition returns null when the row is not currently bound
                            // on screen, hence the check.
                            View stateView = adapter.getViewByPosition(rvToDoList2, position, R.id.iv_state);
                            if (stateView != null) {
                                stateView.setClickable(false);
                            }
                        }
                        break;
                }
            }
        });

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_main));
        // Both delayed tasks use the same 500 ms delay. The spinner stops at that point whether or
        // not the reloads have answered, and then the sign state and task lists are requested
        // again.
        swipeRefresh.setOnRefreshListener(() -> {
            mHandler.postDelayed(() ->
                    swipeRefresh.setRefreshing(false), 500);
            mHandler.postDelayed(() ->{
                getDaySign();
                taskList();
            }, 500);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the task lists each time the screen returns to the foreground, including the
        // first start, so changes made on the task screens show up; onCreate itself does not call
        // taskList.
        taskList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if ("closeFanPaiDialog".equals(messageEvent.getMessage())) {
            getDaySign();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_jinbi:
                // Passes the balance last parsed in getDaySign; it is 0 until the first successful
                // reply.
                startActivity(new Intent(this, GoldenExchangeActivity.class)
                        .putExtra("goldenCount", goldenCount));
                break;
            case R.id.layout_daka:
                startActivity(new Intent(this, EarlySignActivity.class));
                break;
            case R.id.tv_more: //金币说明
                // The dialog is built, given the bounce-from-top entry animation and made
                // non-cancelable by back or outside taps, all before show is called.
                JinBiShuoMingDialog mJinBiShuoMingDialog = new JinBiShuoMingDialog(this);
                mJinBiShuoMingDialog.onCreateView();
                mJinBiShuoMingDialog.setUiBeforShow();
                mJinBiShuoMingDialog.showAnim(new BounceTopEnter());
                mJinBiShuoMingDialog.setCanceledOnTouchOutside(false);
                mJinBiShuoMingDialog.setCancelable(false);
                if (mJinBiShuoMingDialog != null && !mJinBiShuoMingDialog.isShowing()) {
                    mJinBiShuoMingDialog.show();
                }
                break;
            case R.id.qiandao:
                // Only a loaded reply with sign == 1 blocks the dialog; before any reply has
                // arrived, the dialog opens.
                if (mSignDayInfo != null && mSignDayInfo.userDaySign.sign == 1) {
                    ToastUtils.showShort("已经签过到了");
                    return;
                }
                // After the flip dialog closes, the sign state is reloaded by Event when a
                // closeFanPaiDialog message arrives.
                FanPaiDialog mFanPaiDialog = new FanPaiDialog(SignActivity2.this);
                mFanPaiDialog.onCreateView();
                mFanPaiDialog.setUiBeforShow();
                mFanPaiDialog.showAnim(new BounceTopEnter());
                mFanPaiDialog.setCanceledOnTouchOutside(false);
                mFanPaiDialog.setCancelable(false);
                if (mFanPaiDialog != null && !mFanPaiDialog.isShowing()) {
                    mFanPaiDialog.show();
                }
                break;
        }
    }

    private void initCalendarView(SignDayInfo mSignDayInfo) {
        // Clears the previous SignDate so repeated refreshes replace the calendar instead of
        // stacking a new one below it.
        layout_date.removeAllViews();
        signDate = new SignDate(this, mSignDayInfo);
        layout_date.addView(signDate);
    }

    /**
     * 是否签到
     */
    private void getDaySign() {
        HttpParams params = new HttpParams();
        // userId and token are read from the default shared preferences on each request; taskList
        // and award send the same pair.
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        // This request passes the activity to DialogCallback, while taskList and award pass null.
        GenericNetWorkManager.get("v1/public/activity/daySign/msg", params, this, new DialogCallback<BaseResponse<SignDayInfo>>(SignActivity2.this) {
            @Override
            public void onSuccess(Response<BaseResponse<SignDayInfo>> response) {
                // A reply with a null msg leaves every view and mSignDayInfo unchanged and only
                // shows a toast.
                if (response.body().msg != null) {
                    mSignDayInfo = response.body().msg;
                    // coin arrives as a string. It is shown as-is in jinbi and parsed to an int
                    // for the exchange screen, so "120" gives goldenCount 120.
                    goldenCount = Integer.valueOf(mSignDayInfo.userDaySign.coin);
                    jinbi.setText(mSignDayInfo.userDaySign.coin);
                    tip.setText(mSignDayInfo.userDaySign.tip);
                    // Saves today's signed flag under a key built by ToolDate.getDate from the
                    // current time, giving one entry per day.
                    SPConfigManager.setSpBoolean(ToolDate.getDate(System.currentTimeMillis()), mSignDayInfo.userDaySign.sign == 1);
                    // sign == 1 means already signed today; the same test drives the early return
                    // in onClick.
                    if (mSignDayInfo.userDaySign.sign == 1) {
                        qiandao.setBackgroundResource(R.mipmap.icon_golen_fanpaizi_over);
                    } else {
                        qiandao.setBackgroundResource(R.mipmap.icon_golen_fanpaizi);
                    }
                    // Rebuilds the calendar from the whole reply, including signList.
                    initCalendarView(mSignDayInfo);
                } else {
                    ToastUtils.showShort("返回数据为空");
                }
            }

            @Override
            public void onError(Response<BaseResponse<SignDayInfo>> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }

    /**
     * 任务列表
     */
    private void taskList() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));

        // Sent with a null context for DialogCallback, unlike getDaySign.
        GenericNetWorkManager.get("v1/public/activity/daySign/taskList", params, this, new DialogCallback<BaseResponse<TaskListInfo>>(null) {
            @Override
            public void onSuccess(Response<BaseResponse<TaskListInfo>> response) {
                if (response.body().msg != null) {
                    // Both lists are emptied before refilling, so rows from the last reply never
                    // stay behind.
                    coinTaskList.clear();
                    dayCoinTaskList.clear();

                    // An empty coinTask hides the first list and its header. A later non-empty
                    // reply shows them again.
                    if (response.body().msg.coinTask.size() > 0) {
                        coinTaskList.addAll(response.body().msg.coinTask);
                        rvToDoList.setVisibility(View.VISIBLE);
                        rl_layout_jinbi.setVisibility(View.VISIBLE);
                    } else{
                        rvToDoList.setVisibility(View.GONE);
                        rl_layout_jinbi.setVisibility(View.GONE);
                    }

                    // The second list has no visibility toggle; an empty dayCoinTask just leaves
                    // its RecyclerView with no rows.
                    if (response.body().msg.dayCoinTask.size() > 0)
                    dayCoinTaskList.addAll(response.body().msg.dayCoinTask);


                    // Full notifies are used because both lists were rebuilt from scratch.
                    mTaskAdapter.notifyDataSetChanged();
                    mTaskAdapter2.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort("返回数据为空");
                }
            }

            @Override
            public void onError(Response<BaseResponse<TaskListInfo>> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }

    /**
     * 领取任务奖励
     */
    private void award(int taskId) {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        // Sends the task's taskId; its id is only used to pick a destination screen.
        params.put("taskId", taskId);
        GenericNetWorkManager.get("v1/public/activity/daySign/award", params, this, new DialogCallback<BaseResponse<String>>(null) {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                if (response.body().msg != null) {
                    // Any non-null msg counts as a successful claim; its content is not read.
                    ToastUtils.showShort("已经领取了该奖励");
                } else {
                    ToastUtils.showShort("返回数据为空");
                }
            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                super.onError(response);
                // The error path runs DialogCallback's own onError first and then shows the same
                // toast as the success path.
                ToastUtils.showShort("已经领取了该奖励");
            }
        });
    }

}
