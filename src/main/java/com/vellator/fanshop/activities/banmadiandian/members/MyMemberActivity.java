/*
 * Builds the "my membership" page: a header with avatar, nickname, level badges and an
 * upgrade-eligibility line, above a list of VIP payment records loaded from the server. onCreate
 * reads the MemberInfo extra, then builds the list and header, then requests the records. The
 * header depends on memberInfo, so the intent must be read before initView. The same records list
 * backs the adapter and is handed to MyMemberPayHistoryActivity from "more history". The level
 * parsed while filling the header also decides what the pay button does in onClick.
 */
package com.vellator.fanshop.activities.banmadiandian.members;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import code.realya.imageloader.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.fragment.MemberInfo;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xyz.bboylin.universialtoast.UniversalToast;

/**
 * @des 我的会员
 */
public class MyMemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views inside the inflated header, not the activity layout; they are only valid after
     * addHeadView has run.
     */
    private ImageView imgHead,iv_huangguan,iv_level,iv_quanyi;
    private TextView tv_nickname,tv_zige;
    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this exact instance, so records added to it show up after
     * notifyDataSetChanged without building a new adapter.
     */
    private List<MyMemberInfo>myMemberInfoList;
    private MemberHistoryAdapter mMemberHistoryAdapter;
    private UserInfo userInfo;
    /**
     * Growth value and thresholds from the caller; null when the extra is absent, and every use
     * checks for null first.
     */
    private MemberInfo memberInfo;
    /**
     * Parsed from the cached user's level string; stays 0 when no cached user info exists.
     */
    int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_member);
        initToolBar("我的会员");
        // Must run before initView, because setHeadData compares against memberInfo.
        handlerIntent();
        initView();
        recordList();
    }

    private void handlerIntent() {
        if (getIntent() != null) {
            // getSerializableExtra returns null when the extra was not supplied.
            memberInfo = (MemberInfo) getIntent().getSerializableExtra("memberInfo");
        }
    }


    private void initView() {
        mRecyclerView= (RecyclerView)findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myMemberInfoList = new ArrayList<>();
        // The adapter is created over the still-empty list; recordList fills that list later.
        mMemberHistoryAdapter = new MemberHistoryAdapter(myMemberInfoList);
        mRecyclerView.setAdapter(mMemberHistoryAdapter);
        addHeadView();
    }

    /**
     * 添加头布局
     */
    private void addHeadView() {
        // Passing the parent with attachToRoot false gives the header the right layout params
        // without attaching it; the adapter adds it itself below.
        View headView = getLayoutInflater().inflate(R.layout.layout_my_member, (ViewGroup) mRecyclerView.getParent(), false);
        imgHead = headView.findViewById(R.id.imgHead);
        iv_huangguan = headView.findViewById(R.id.iv_huangguan);
        iv_level = headView.findViewById(R.id.iv_level);
        iv_quanyi = headView.findViewById(R.id.iv_quanyi);
        tv_nickname = headView.findViewById(R.id.txtNick);
        tv_zige = headView.findViewById(R.id.tv_zige);
        headView.findViewById(R.id.tv_more_history).setOnClickListener(this);
        // Runs after the findViewById calls above because it writes into those fields.
        setHeadData();
        mMemberHistoryAdapter.addHeaderView(headView);
    }

    private void setHeadData() {
        // If no cached user object exists, the header keeps its layout defaults and level stays 0.
        userInfo=(UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo!=null) {
            String headPic = TaoApplication.getDefaultSpString("headPic");
            ImageLoader.getInstance().displayImage(this, headPic, imgHead,R.mipmap.default_head,R.mipmap.default_head);
            String nickname = TaoApplication.getDefaultSpString("nickname");
            tv_nickname.setText(nickname);
            // A null or non-numeric level string makes parseInt throw NumberFormatException here.
            level = Integer.parseInt(userInfo.getLevel());
            // Level 0 qualifies when growthValue >= vipValue; level 1 compares against
            // superVipValue. For example, growth 120 with vipValue 100 shows the platinum-VIP
            // message. Any other level, including 2 and above, takes the top-tier branch.
            if (level==0){
               iv_level.setImageResource(R.mipmap.level_1);
               iv_huangguan.setImageResource(R.mipmap.anniuhuangjin1);
               iv_quanyi.setImageResource(R.mipmap.dengji1);
              if (memberInfo!=null&&memberInfo.growthValue>=memberInfo.vipValue){
                 tv_zige.setText("您已获得升级白金VIP资格");
              }else {
                  tv_zige.setText("未获得升级资格");
              }
            }else if (level==1){
                iv_level.setImageResource(R.mipmap.level_2);
                iv_huangguan.setImageResource(R.mipmap.anniuhuangjin2);
                iv_quanyi.setImageResource(R.mipmap.dengji2);
                if (memberInfo!=null&&memberInfo.growthValue>=memberInfo.superVipValue){
                    tv_zige.setText("您已获得升级黑卡合伙资格");
                }else {
                    tv_zige.setText("未获得升级资格");
                }
            }else {

                iv_level.setImageResource(R.mipmap.level_3);
                iv_huangguan.setImageResource(R.mipmap.anniuhuangjin1);
                iv_quanyi.setImageResource(R.mipmap.dengji3);
                tv_zige.setText("您已经是最高等级会员");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.tv_more_history://查看更多
                mIntent = new Intent(this, MyMemberPayHistoryActivity.class);
                // Sends whatever has loaded so far, which is an empty list if the record request
                // has not returned yet.
                mIntent.putExtra("myMemberInfoList", (Serializable) myMemberInfoList);
                startActivity(mIntent);
                break;
            case R.id.btn_topay://去支付
                // Level 1 or 2 with enough growth opens the payment screen in renewal mode
                // ("xufei"). Every other case shows a toast, so level 0 always gets the toast.
                if (level==1&&memberInfo!=null&&memberInfo.growthValue>=memberInfo.vipValue){
                    mIntent = new Intent(this, UpgradToPayActivity.class);
                    mIntent.putExtra("type", "xufei");
                    startActivity(mIntent);
                  
                }else if (level==2&&memberInfo!=null&&memberInfo.growthValue>=memberInfo.superVipValue){
                    mIntent = new Intent(this, UpgradToPayActivity.class);
                    mIntent.putExtra("type", "xufei");
                    startActivity(mIntent);
                }else {
                    ToastUtils.showShort("您是黄金会员，请先升级");
                }
                break;
        }
    }


    private void recordList() {
        HttpParams params=new HttpParams();
        // User id and token come from default shared preferences; the record list endpoint needs
        // both.
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token",TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/vip/record/list", params, MyMemberActivity.this, new DialogCallback<BaseResponse<List<MyMemberInfo>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<List<MyMemberInfo>>> response) {
                // Results are appended without clearing the list first, so this request is only
                // made once, from onCreate. An empty result leaves the list unchanged.
                if (response.body().msg.size()>0){
                    myMemberInfoList.addAll(response.body().msg);
                    mMemberHistoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(com.vellator.okgo.model.Response<BaseResponse<List<MyMemberInfo>>> response) {
                super.onError(response);
                // Shows a short "request error" toast after the callback's own error handling has
                // run.
                UniversalToast.makeText(MyMemberActivity.this,"请求异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
