/*
 * Shows a seven-day sign-in red-packet grid and a treasure box that can be opened again after a
 * countdown. newInstance stores the sign state in the arguments, onCreateView fills the status
 * icon map and calls initView, which binds the views, draws the grid through SignAdapter and asks
 * the server how long the box stays locked. That remaining time feeds startDownTimer, whose ticks
 * store it in mTime and redraw the box through setStatus. A click on the box shows TreasureDialog
 * while mTime is positive, or else claims the reward with getTreasureTime and restarts the
 * countdown.
 */
package com.vellator.fanshop.fragments.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.activities.kotlin.SignInRedPacketActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.fragments.BaseFragment;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.AnimationUtil;
import com.vellator.fanshop.utils.DateUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.dialog.TreasureDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class SignReadPackageFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private SignAdapter signAdapter;
    /**
     * The adapter reads this as the number of days already signed: when todaySign is true the cell
     * at signDay - 1 is today, otherwise the cell at signDay is today.
     */
    private int signDay; //签到的天数第几天
    private boolean todaySign; //当天是否签到
    private RelativeLayout rl_sign_no;
    private RelativeLayout rl_sign_yes;
    RelativeLayout rlOpenTreasure;
    private ImageView ivTreasure;
    private ImageView ivTreasureBg;
    private TextView tvDownTime;
    /**
     * Set to true once a dialog is shown and set back to false by the dialog's onSubmit and close
     * callbacks; while it is true, clicks reuse the existing treasureDialog instead of building a
     * new one.
     */
    boolean openTreasure = false;
    private CountDownTimer mTimer;//开宝箱倒计时
    /**
     * Milliseconds left, since it is passed straight to CountDownTimer; each tick overwrites it,
     * onFinish zeroes it, and a positive value makes a box click show the dialog instead of
     * sending a claim request.
     */
    private long mTime; //开宝箱倒计时 timediff
    TreasureDialog treasureDialog;

    /**
     * The adapter looks up keys "0", "1" and "2" and unboxes the result into
     * setBackgroundResource, so each key it reads must be present here.
     */
    private HashMap<String, Integer> statusMap = new HashMap<>();  //0 正常红包   1 已领取  2 未领取

    /**
     * Values go into the arguments bundle so they survive fragment recreation; initView reads them
     * back.
     */
    public static SignReadPackageFragment newInstance(int signDay, boolean todaySign) {
        SignReadPackageFragment signReadPackageFragment = new SignReadPackageFragment();
        Bundle args = new Bundle();
        args.putInt("signDay", signDay);
        args.putBoolean("todaySign", todaySign);
        signReadPackageFragment.setArguments(args);
        return signReadPackageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, but initView still runs every time,
        // so listeners are rebound and the lock time is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sign_package, null);
        }
        // Filled before initView because the grid adapter reads these icons as soon as it draws
        // its cells.
        statusMap.put("0", R.mipmap.icon_red_normal);
        statusMap.put("1", R.mipmap.icon_status_receive);
        statusMap.put("2", R.mipmap.icon_status_not_receive);

        statusMap.put("3", R.mipmap.icon_status_receive);
        statusMap.put("4", R.mipmap.icon_status_receive);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        // Without arguments signDay stays 0 and todaySign false, which the adapter draws as day
        // one being today and unsigned.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            signDay = mBundle.getInt("signDay");
            todaySign = mBundle.getBoolean("todaySign");
        }

        GridView gridView = (GridView) view.findViewById(R.id.gridView_sign);
        signAdapter = new SignAdapter(getActivity());
        gridView.setAdapter(signAdapter);

        Button signShareBtn = (Button) view.findViewById(R.id.btn_sign_share);
        signShareBtn.setOnClickListener(this);

        rl_sign_no = (RelativeLayout) view.findViewById(R.id.rl_sign_no);
        rl_sign_yes = (RelativeLayout) view.findViewById(R.id.rl_sign_yes);
        // Signed today removes the unsigned background and shows the signed panel; refreshData
        // repeats this same toggle.
        if (todaySign) {
            rl_sign_no.setBackgroundResource(0);
            rl_sign_yes.setVisibility(View.VISIBLE);
        } else {
            rl_sign_no.setBackgroundResource(R.mipmap.icon_sign_no_bg);
            rl_sign_yes.setVisibility(View.GONE);
        }

        //开宝箱
        rlOpenTreasure = (RelativeLayout) view.findViewById(R.id.rl_open_treasure_box);
        rlOpenTreasure.setOnClickListener(this);
        ivTreasure = (ImageView) view.findViewById(R.id.iv_treasure);
        ivTreasureBg = (ImageView) view.findViewById(R.id.iv_treasure_bg);
        tvDownTime = (TextView) view.findViewById(R.id.tv_treasure_down_time);
        TextView textView = (TextView) view.findViewById(R.id.tv_treasure_remind);
        // Cleared first because the text is built by appending, and a reused rootView would
        // otherwise repeat it; the four spans are grey for plain words and the main colour for the
        // two reward words, all 12dp.
        textView.setText("");
        SpannableString spannableString = new SpannableString("每4小时可开启一次，可得随机");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_676767)), 0, spannableString.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
        SpannableString spannableString1 = new SpannableString("存款");
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, spannableString1.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new AbsoluteSizeSpan(12, true), 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString1);
        SpannableString spannableString2 = new SpannableString("或");
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_676767)), 0, spannableString2.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new AbsoluteSizeSpan(12, true), 0, spannableString2.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString2);
        SpannableString spannableString3 = new SpannableString("现金");
        spannableString3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, spannableString3.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new AbsoluteSizeSpan(12, true), 0, spannableString3.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString3);
        // The rotating glow sits behind the box; setStatus hides it while counting down and shows
        // it when the box can be opened.
        AnimationUtil.startRotateAnimation(ivTreasureBg, 800, 800);
        // The request is asynchronous, so the box keeps its layout defaults until the response
        // calls setStatus or startDownTimer.
        openTreasureTime();
    }

    /**
     * Called from outside after the sign state changes; it needs onCreateView to have run, since
     * it touches rl_sign_no and signAdapter, and notifyDataSetChanged makes the grid call getView
     * again with the new fields.
     */
    public void refreshData(int signDay, boolean todaySign) {
        this.signDay = signDay;
        this.todaySign = todaySign;
        if (todaySign) {
            rl_sign_no.setBackgroundResource(0);
            rl_sign_yes.setVisibility(View.VISIBLE);
        } else {
            rl_sign_no.setBackgroundResource(R.mipmap.icon_sign_no_bg);
            rl_sign_yes.setVisibility(View.GONE);
        }
        signAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_share:
                ((SignInRedPacketActivity) getActivity()).shareWechat();
                break;
            //打开宝箱 mTime：上次开宝箱了的剩余时间
            case R.id.rl_open_treasure_box:
                MobclickAgent.onEvent(getActivity(), "home_sign_treasure");
                // A running countdown only shows the dialog with the stored remaining time, and
                // the break inside this block skips the claim request below.
                if (mTime > 0) {
                    if (!openTreasure) {
                        // Passes 0 and a fixed "1.0", where the claim path passes 1 and the earned
                        // point.
                        treasureDialog = new TreasureDialog(getActivity(), 0, "1.0", mTime, new TreasureDialog
                                .GotoLoginCallBack() {
                            @Override
                            public void onSubmit() {
                                openTreasure = false;
                                goToWeb();
                            }

                            @Override
                            public void close() {
                                openTreasure = false;
                            }
                        });
                    }
                    // Guards the case where openTreasure is already true but no dialog has been
                    // built yet.
                    if (treasureDialog != null) {
                        treasureDialog.show();
                        openTreasure = true;
                    }
                    break;
                }
                getTreasureTime();
                break;
        }
    }

    /**
     * 四小时到了再次开启宝箱
     */
    private void getTreasureTime() {
        // On success rewardPoint and rewardDateDiff are read with opt getters, so a missing point
        // gives NaN and a missing time gives 0, which unlocks the box at once and makes the timer
        // finish right away.
        HttpRequestUtil.get(getActivity(), "v1/public/task/day/fourHoursReward", new HashMap<>(), new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                double point = jsonObject.optDouble("rewardPoint");
                mTime = jsonObject.optLong("rewardDateDiff");
                if (!openTreasure) {
                    // The point becomes the dialog text by string concatenation; for example 0.5
                    // becomes "0.5".
                    treasureDialog = new TreasureDialog(getActivity(), 1, point + "", mTime, new TreasureDialog
                            .GotoLoginCallBack() {
                        @Override
                        public void onSubmit() {
                            openTreasure = false;
                            goToWeb();
                        }

                        @Override
                        public void close() {
                            openTreasure = false;
                        }
                    });
                }
                if (treasureDialog != null) {
                    treasureDialog.show();
                    openTreasure = true;
                }

                // Adds the reward to the cached user's balance, for example 12.0 + 0.5 = 12.5,
                // stores it back and sends a broadcast so other screens can refresh their totals.
                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                if (userInfo != null) {
                    userInfo.setFanliAvailable(userInfo.getFanliAvailable() + point);
                    TaoApplication.setObject("mineInfo", userInfo);
                    mContext.sendBroadcast(new Intent("com.vellator.fanshop.action.UPDATE_SAVE"));
                }
                // Redraws the box right away instead of waiting for the timer's first tick.
                setStatus(mTime);
                startDownTimer(mTime);
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                ShowToast.show("网络连接存在问题");
            }
        });
    }


    private void openTreasureTime() {
        // A time of 0 or less, including a missing key, marks the box openable and leaves mTime at
        // its current value. Any other time starts the countdown, which sets mTime so later clicks
        // show the dialog.
        HttpRequestUtil.post(getActivity(), "v1/public/task/day/getRewardTimeDiff", new HashMap<>(), new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                long time = jsonObject.optLong("rewardTimeDiff");
                if (time <= 0) {
                    //可以开宝箱
                    setStatus(0);
                } else {
                    //倒计时-until
                    startDownTimer(time);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                ShowToast.show("网络连接存在问题");
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer write to views or mTime after the fragment is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Takes the first three entries of the DateUtil array, joined with colons, into a two-line
     * HTML label: a grey heading and a red time at 16sp. Zero or less switches to the openable
     * look, with the glow, the opened icon, a gradient background and a 22sp label.
     */
    private void setStatus(long timeUntil) {
        if (timeUntil > 0) {
            rlOpenTreasure.setBackgroundResource(R.drawable.radius_gradient_e6e6e6);
            String[] times = DateUtil.getCurrentTime(0, timeUntil);
            String str = "<font color=\"#999999\">" + "距离下次打开" + "</font>" + "<br/>" +
                    "<font color=\"#FC4F38\">" + times[0] + ":" + times[1] + ":" + times[2] + "</font>";
            tvDownTime.setTextSize(16);
            tvDownTime.setText(Html.fromHtml(str));
            ivTreasureBg.setVisibility(View.INVISIBLE);
            ivTreasure.setImageResource(R.mipmap.icon_treasure_normal);
        } else {
            //可以开宝箱
            ivTreasureBg.setVisibility(View.VISIBLE);
            ivTreasure.setImageResource(R.mipmap.icon_treasure_opend);
            rlOpenTreasure.setBackgroundResource(R.drawable.radius_gradient_ff3753_ff5f15);
            tvDownTime.setTextSize(22);
            tvDownTime.setText("开启宝箱");
        }
    }

    /**
     * 开宝箱的广告
     */
    private void goToWeb() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // An empty adUrl preference falls back to a fixed ad page, and the "from" extra tells
        // WebViewActivity where the request came from.
        if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("adUrl"))) {
            intent.putExtra("webUrl", "http://engine.liulianqc.com/index/activity?appKey=YOUR_APP_KEY&adslotId=6789");
        } else {
            intent.putExtra("webUrl", TaoApplication.getDefaultSpString("adUrl"));
        }
        intent.putExtra("from", "signReadPackage");
        // Starts the activity through mActivity from BaseFragment rather than getActivity().
        mActivity.startActivity(intent);
    }

    /**
     * 开始开宝箱倒计时
     * 距离下次打开宝箱的时间
     */
    private void startDownTimer(long timeUntil) {
        // Cancels any earlier timer first so two timers never write mTime at once; with a 1000 ms
        // interval a four-hour wait of 14,400,000 ms gives about 14,400 ticks.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(timeUntil, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTime = millisUntilFinished;
                setStatus(mTime);
            }

            @Override
            public void onFinish() {
                //可以开宝箱
                mTime = 0;
                setStatus(0);
            }
        };
        mTimer.start();
    }


    /**
     * Always shows seven cells, with position p labelled as day p + 1; the grid reads no items,
     * only positions.
     */
    public class SignAdapter extends BaseAdapter {
        private Context context;

        public SignAdapter(Context ct) {
            context = ct;
        }

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CustomHolder holder;
            // A fresh cell is inflated and its child views cached in a CustomHolder tag, while a
            // recycled cell reuses the cached views.
            if (convertView == null) {
                holder = new CustomHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sign, null);
                holder.ivSurprise = (ImageView) convertView.findViewById(R.id.iv_surprise);
                holder.ivRedStatus = (RelativeLayout) convertView.findViewById(R.id.iv_status_red);
                holder.ivDouble = (ImageView) convertView.findViewById(R.id.iv_double);
                holder.tvDouble = (TextView) convertView.findViewById(R.id.tv_double);
                holder.tvDays = (TextView) convertView.findViewById(R.id.tv_days);
                convertView.setTag(holder);
            } else {
                holder = (CustomHolder) convertView.getTag();
            }

            //惊喜红
            if (position != 0 && position % 2 == 0) {
                holder.ivSurprise.setVisibility(View.VISIBLE);
            } else {
                holder.ivSurprise.setVisibility(View.INVISIBLE);
            }

            // Resets the status icon and tvDouble before the branches, because a recycled cell
            // keeps the state of the position it last showed.
            holder.tvDouble.setVisibility(View.GONE);
            holder.ivRedStatus.setBackgroundResource(statusMap.get("0"));
            // Example with signDay 3: if signed today, position 2 is "today" with the double icon
            // and a received icon, positions 0 and 1 are received and 3 to 6 are normal. If not
            // signed, position 3 is "today" and not received, and 0 to 2 are received.
            if (signDay > 0) {
                if (todaySign) {
                    //当天已签到
                    if (position == signDay - 1) {
                        holder.ivDouble.setVisibility(View.VISIBLE);
                        holder.ivRedStatus.setBackgroundResource(statusMap.get("1"));
                        holder.tvDays.setText("今天");
                        holder.tvDays.setTextColor(context.getResources().getColor(R.color.main_color));
                        holder.tvDays.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        holder.ivDouble.setVisibility(View.GONE);
                        holder.tvDays.setTextColor(context.getResources().getColor(R.color.color_676767));
                        holder.tvDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        if (position > signDay - 1) {
                            holder.ivRedStatus.setBackgroundResource(statusMap.get("0"));
                            holder.tvDays.setText("第" + (position + 1) + "天");
                        } else {
                            holder.ivRedStatus.setBackgroundResource(statusMap.get("1"));
                            holder.tvDays.setText("第" + (position + 1) + "天");
                        }
                    }
                } else {
                    holder.ivDouble.setVisibility(View.GONE);
                    //还有没签到
                    if (position == signDay) {
                        holder.ivRedStatus.setBackgroundResource(statusMap.get("2"));
                        holder.tvDays.setTextColor(context.getResources().getColor(R.color.color_676767));
                        holder.tvDays.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        holder.tvDays.setText("今天");
                    } else {
                        holder.tvDays.setTextColor(context.getResources().getColor(R.color.color_676767));
                        holder.tvDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        if (position > signDay - 1) {
                            holder.ivRedStatus.setBackgroundResource(statusMap.get("0"));
                            holder.tvDays.setText("第" + (position + 1) + "天");
                        } else {
                            holder.ivRedStatus.setBackgroundResource(statusMap.get("1"));
                            holder.tvDays.setText("第" + (position + 1) + "天");
                        }
                    }
                }
            } else if (position == 0) {
                holder.ivRedStatus.setBackgroundResource(statusMap.get("2"));
                holder.tvDays.setTextColor(context.getResources().getColor(R.color.main_color));
                holder.tvDays.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.tvDays.setText("今天");
            } else {
                holder.tvDays.setTextColor(context.getResources().getColor(R.color.color_676767));
                holder.tvDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.tvDays.setText("第" + (position + 1) + "天");
            }

            //分享翻倍
            holder.ivDouble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SignInRedPacketActivity) mActivity).shareWechat();
                }
            });

            holder.ivRedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }
    }

    //列表项视图缓存
    class CustomHolder {
        ImageView ivSurprise;
        RelativeLayout ivRedStatus;
        TextView tvDays;
        TextView tvDouble;
        ImageView ivDouble;
    }

}
