/*
 * Runs the morning check-in challenge screen: it loads the user's challenge detail from the
 * server, turns it into a status that decides what the main button does, and fills in the prize
 * pool, participant count, success and failure counts and a top-three ranking. onCreate binds the
 * views and starts the first load. Each successful load replaces mEarlySignDetail and calls
 * setViewData, which sets status. A tap on the button then opens EarlySignPayActivity for a
 * result, shows a toast, or sends the sign request; a paid result or a successful sign both lead
 * to a fresh detail load.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.BaseNewActivity;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.banmadiandian.invite.InviteActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.banmadiandian.manager.SPConfigManager;
import com.vellator.fanshop.entities.EarlySignDetail;
import com.vellator.fanshop.home.ranking.RankActivity;
import com.vellator.fanshop.views.EarlySignDialog;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class EarlySignActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Ties the pay screen's result back to onActivityResult, so only that screen's RESULT_OK
     * triggers a reload.
     */
    private static final int REQUEST_CODE = 1343;
    private TextView mTvSignRemind;
    private TextView mTvAmount;
    private TextView mTvJoinPeo;
    private Button mBtnPay;

    private ImageView mIvInviate, mIvBuy;

    private TextView mTvSuc, mTvFailure;

    /**
     * These three lists run in parallel: index 0, 1 and 2 hold the head, nickname and coin views
     * for rank types 1, 2 and 3, which setViewData relies on.
     */
    private List<ImageView> mRankHeads = new ArrayList<>();
    private List<TextView> mRankNicks = new ArrayList<>();
    private List<TextView> mRankGolden = new ArrayList<>();

    private TextView tvScroll;

    /**
     * Holds the last detail the server returned; each successful response replaces it, and
     * setViewData reads only this field.
     */
    private EarlySignDetail mEarlySignDetail;

    /*status1 支付 2打卡期待明天 3今天打卡*/
    private int status = 4;

    /**
     * Built on the first showDialog call that gets past the flag check and then reused, so a
     * dialog already on screen is never stacked with a second one.
     */
    private EarlySignDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_early_sign);

        initToolBar("");

        View top_view = findViewById(R.id.top_view);

        ImmersionBar.with(this).titleBar(top_view).init();

        // text_other comes from the base activity and may be absent; when present it opens the
        // record screen through the text_other case in onClick.
        if (text_other != null) {
            text_other.setOnClickListener(this);
        }

        mTvSignRemind = findViewById(R.id.tv_sign_remind);
        mTvAmount = findViewById(R.id.tv_amount);
        mTvJoinPeo = findViewById(R.id.tv_join_people);

        mBtnPay = findViewById(R.id.iv_pay_golden);
        mIvInviate = findViewById(R.id.iv_invite);
        mIvBuy = findViewById(R.id.iv_buy);

        mTvSuc = findViewById(R.id.tv_sign_suc_count);
        mTvFailure = findViewById(R.id.tv_sign_failure_count);

        ImageView mIvHead = findViewById(R.id.img_head_1);
        TextView mTvNick = findViewById(R.id.tv_nick_1);
        TextView mTvGolden = findViewById(R.id.tv_golden_1);

        ImageView mIvHead2 = findViewById(R.id.img_head_2);
        TextView mTvNick2 = findViewById(R.id.tv_nick_2);
        TextView mTvGolden2 = findViewById(R.id.tv_golden_2);

        ImageView mIvHead3 = findViewById(R.id.img_head_3);
        TextView mTvNick3 = findViewById(R.id.tv_nick_3);
        TextView mTvGolden3 = findViewById(R.id.tv_golden_3);

        // The order of these adds fixes the slot mapping: the first views become index 0, which
        // setViewData fills for rank type 1.
        mRankHeads.add(mIvHead);
        mRankHeads.add(mIvHead2);
        mRankHeads.add(mIvHead3);

        mRankNicks.add(mTvNick);
        mRankNicks.add(mTvNick2);
        mRankNicks.add(mTvNick3);

        mRankGolden.add(mTvGolden);
        mRankGolden.add(mTvGolden2);
        mRankGolden.add(mTvGolden3);


        tvScroll = findViewById(R.id.tv_scroll);
        // Selecting the view lets a marquee ellipsize, if the layout sets one, run without focus.
        tvScroll.setSelected(true);

        mBtnPay.setOnClickListener(this);
        findViewById(R.id.tv_role).setOnClickListener(this);
        findViewById(R.id.ll_invite).setOnClickListener(this);
        findViewById(R.id.ll_buy).setOnClickListener(this);

        // Passes false so that the first load fills the screen without the post-sign dialog.
        getMorningSignDetail(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pay_golden: {
                // Status 1 opens the pay screen and waits for its result. Status 2 only shows a
                // toast. Status 3 sends the sign request, which reloads the detail with isSign
                // true.
                if (status == 1) {
                    startActivityForResult(new Intent(this, EarlySignPayActivity.class), REQUEST_CODE);
                } else if (status == 2) {
                    ToastUtils.showShort("期待你明天的打卡");
                } else if (status == 3) {
                    getMorningSign();
                }
                break;
            }
            case R.id.tv_role: {
                // Opens the rules page in the shared web view, passing the address under the
                // "webUrl" extra.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("webUrl", "http://app.example/activity/morningRule.html"));
                break;
            }
            case R.id.ll_invite: {
                startActivity(new Intent(this, InviteActivity.class));
                break;
            }
            case R.id.ll_buy: {
                startActivity(new Intent(this, RankActivity.class));
                break;
            }
            case R.id.text_other: {
                // Opens the user's own history of challenge results.
                startActivity(new Intent(this, EarlySignRecordActivity.class));
                break;
            }
        }
    }

    /**
     * Derives status from the two day records. With no earlier record, status is 1 (pay) if there
     * is no current record, otherwise 2 (wait). Earlier state 0 gives 3 (sign now). State -1
     * may show dialog type 0 and picks 1 or 2 from the current record. State 1 or any other state
     * shows the "over" images and picks 1 or 2 from the current record.
     */
    private void setViewData(boolean isSign) {
        // With no detail loaded yet, nothing on screen changes and status keeps its previous
        // value.
        if (mEarlySignDetail != null) {
            EarlySignDetail.UserMorningGroupNowBean groupNowBean = mEarlySignDetail.getUserMorningGroupNow();
            EarlySignDetail.UserMorningGroupOldBean groupOldBean = mEarlySignDetail.getUserMorningGroupOld();
            EarlySignDetail.UserMorningOldBean oldBean = mEarlySignDetail.getUserMorningOld();
            EarlySignDetail.UserMorningNowBean nowBean = mEarlySignDetail.getUserMorningNow();
            // Resets the scrolling text on every call; the branches below overwrite it only when
            // status ends up as 2.
            tvScroll.setText("Hello! 亲爱的，欢迎您来打卡！ ");
            if (oldBean == null) {
                if (nowBean == null) {
                    status = 1;
                    mBtnPay.setText("支付1000金币参与挑战");
                } else {
                    status = 2;
                    mBtnPay.setText("期待你明天的打卡");
                    tvScroll.setText("明天记得早起哦！");
                }
                mTvSignRemind.setText("明早(8:00 ~ 11:00)打卡可随机瓜分金币");
            } else {
                // Only state 0 leaves status at 3, the single case where a tap sends the sign
                // request.
                if (oldBean.getState() == 0) {
                    status = 3;
                    mBtnPay.setText("开始打卡");
                } else if (oldBean.getState() == -1) {
                    if (nowBean == null) {
                        status = 1;
                        mBtnPay.setText("支付1000金币参与挑战");
                    } else {
                        status = 2;
                        mBtnPay.setText("期待你明天的打卡");
                        tvScroll.setText("明天记得早起哦！");
                    }
                    // The bid of the earlier record keys the "already shown" flag, so this dialog
                    // appears at most once for each bid, even across restarts.
                    if (groupNowBean != null)
                        showDialog(0, groupNowBean.getAwardCount(), oldBean.getBid());
                } else if (oldBean.getState() == 1) {
                    mIvInviate.setImageResource(R.mipmap.icon_early_invite_over);
                    mIvBuy.setImageResource(R.mipmap.icon_early_buy_over);
                    if (nowBean != null) {
                        status = 2;
                        mBtnPay.setText("期待你明天的打卡");
                        tvScroll.setText("明天记得早起哦！");
                    } else {
                        status = 1;
                        mBtnPay.setText("支付1000金币参与挑战");
                    }
                } else {
                    mIvInviate.setImageResource(R.mipmap.icon_early_invite_over);
                    mIvBuy.setImageResource(R.mipmap.icon_early_buy_over);
                    if (nowBean == null) {
                        status = 1;
                        mBtnPay.setText("支付1000金币参与挑战");
                    } else {
                        status = 2;
                        mBtnPay.setText("期待你明天的打卡");
                        tvScroll.setText("明天记得早起哦！");
                    }
                }
                mTvSignRemind.setText("今早(8:00 ~ 11:00)打卡可随机瓜分金币");
            }

            // The current group's totals win. The earlier group's totals are shown only when there
            // is no current group, and with neither the views keep their last text.
            if (groupNowBean == null) {
                if (groupOldBean != null) {
                    mTvAmount.setText(String.valueOf(groupOldBean.getAllCoin()));
                    mTvJoinPeo.setText(String.valueOf(groupOldBean.getAllCount()) + "人参与");
                }
            } else {
                mTvAmount.setText(String.valueOf(groupNowBean.getAllCoin()));
                mTvJoinPeo.setText(String.valueOf(groupNowBean.getAllCount()) + "人参与");
                // The success dialog needs both a sign call (isSign true) and a current group,
                // since the award count comes from that group.
                if (isSign) {
                    showDialog(1, groupNowBean.getAwardCount(), "");
                }
            }

            // Success and failure counts always come from the earlier group, whatever the current
            // one holds.
            if (groupOldBean != null) {
                mTvSuc.setText(String.valueOf(groupOldBean.getAwardCount()));
                mTvFailure.setText(String.valueOf(groupOldBean.getErrorCount()));
            }

            List<EarlySignDetail.RankDataBean> rankDataList = mEarlySignDetail.getRankData();
            // Each entry is routed by its type, not by its place in the list. For example, a list
            // [type 3, type 1] fills slot 2 and then slot 0. Other types are skipped, and a
            // repeated type overwrites the earlier entry's slot.
            if (rankDataList != null && rankDataList.size() > 0) {
                int size = rankDataList.size();
                for (int i = 0; i < size; i++) {
                    EarlySignDetail.RankDataBean rankDataBean = rankDataList.get(i);
                    if (rankDataBean.getType() == 1) {
                        ImageLoader.getInstance().displayImage(this, rankDataBean.getHeadPic(), mRankHeads.get(0));
                        mRankNicks.get(0).setText(rankDataBean.getNickName());
                        // Coin is formatted with %d, so getCoin must return an integer type or
                        // String.format will throw.
                        mRankGolden.get(0).setText(String.format("%d金币", rankDataBean.getCoin()));
                    } else if (rankDataBean.getType() == 2) {
                        ImageLoader.getInstance().displayImage(this, rankDataBean.getHeadPic(), mRankHeads.get(1));
                        mRankNicks.get(1).setText(rankDataBean.getNickName());
                        mRankGolden.get(1).setText(String.format("%d金币", rankDataBean.getCoin()));
                    } else if (rankDataBean.getType() == 3) {
                        ImageLoader.getInstance().displayImage(this, rankDataBean.getHeadPic(), mRankHeads.get(2));
                        mRankNicks.get(2).setText(rankDataBean.getNickName());
                        mRankGolden.get(2).setText(String.format("%d金币", rankDataBean.getCoin()));
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay screen sets RESULT_OK only after a successful payment; a cancelled or failed
        // payment leaves the screen as it was.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            getMorningSignDetail(false);
        }
    }

    /**
     * st 0 is the one-time dialog for an earlier record keyed by bid, and st 1 is the post-sign
     * dialog; count is handed to EarlySignDialog.
     */
    private void showDialog(int st, int count, String bid) {
        boolean isAlert = SPConfigManager.getSpBoolean(bid);
        // Only type 0 checks the stored flag, so the type 1 dialog is never suppressed by it.
        if (isAlert && st == 0) {
        } else {
            if (mDialog == null) {
                mDialog = new EarlySignDialog(this, st, count);
            }
            // The flag is written only when the dialog is actually shown, so a skipped call leaves
            // it unset and a later load can still show it.
            if (!mDialog.isShowing()) {
                mDialog.show();
                if (st == 0) {
                    SPConfigManager.setSpBoolean(bid, true);
                }
            }
        }
    }

    /**
     * isSign is carried through the callback into setViewData, where it decides whether the
     * post-sign dialog is shown.
     */
    private void getMorningSignDetail(final boolean isSign) {
        HttpParams params = new HttpParams();
        // The user id and token are read from default preferences on every call, so a later login
        // is picked up on the next request.
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/activity/morning/userMsg", params, this, new DialogCallback<BaseResponse<EarlySignDetail>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<EarlySignDetail>> response) {
                // A response whose msg is null leaves the previous detail and views untouched.
                if (response.body().msg != null) {
                    mEarlySignDetail = response.body().msg;
                    setViewData(isSign);
                }
            }

            @Override
            public void onError(Response<BaseResponse<EarlySignDetail>> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }

    private void getMorningSign() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/activity/morning/sign", params, this, new DialogCallback<BaseResponse<String>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                // An empty or null msg counts as a failed sign, so no reload and no dialog follow.
                if (!TextUtils.isEmpty(response.body().msg)) {
                    getMorningSignDetail(true);
                }
            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }
}
