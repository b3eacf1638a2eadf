/*
 * Shows the user's team as a header (total count and referrer) plus a tabbed pager of member
 * cards, each filled by its own network request. Tab clicks, page swipes, the two sort buttons and
 * the filter popup all call getInviteList with the current tab as "level", page 1, the stored
 * sortType and a VIP filter. Each response refills the one shared mMarketInfos list and pushes it
 * to the pager adapter. The fields currentTab and sortType carry state between these handlers.
 * initView must run before setViewData, which uses the views it finds.
 */
package com.vellator.fanshop.activities.banmadiandian.myteam;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.callback.VipDataCallBackListener;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.banmadiandian.widgets.CustomViewPager;
import com.vellator.fanshop.banmadiandian.widgets.TeamMenuPopup;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class MyTeamActivity extends BaseActivity implements OnTabSelectListener,View.OnClickListener {

    private CustomViewPager mViewPager;
    private TeamPagerAdapter mPagerAdapter;
    private SlidingTabLayout tabLayout;
    private TextView tv_mymarket,tv_member;
    private TextView btn_shaixuan,btn_jointime,btn_teamscale;
    /**
     * One list instance is shared with the pager adapter and with pages that lose their own
     * reference. Responses clear and refill it rather than replacing it, so those references stay
     * current.
     */
    private List<TeamInfo> mMarketInfos = new ArrayList<>();
    private TeamMenuPopup mMenuPopup;
    /**
     * Holds the last code from boultChangeDrawable and is sent as "order": 1 or -1 for join time,
     * 2 or -2 for team scale. The starting -1 is the same code a join-time press gives from a
     * "bottom" tag.
     */
    private int sortType = -1;
    /**
     * Index of the selected page, sent as "level" so each tab asks for its own member list.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_market);
        initToolBar("我的团队");
        mImmersionBar.statusBarColor("#FF151616").navigationBarColor(R.color.black)
                .statusBarDarkFont(false).init();
        initView();
        setViewData();
        getInviteMsg();
        // First load: tab 0, page 1, order -1 and VIP filter 0, the same filter value every reload
        // uses except the popup callback.
        getInviteList(0,1,-1,0);
    }

    private void initView(){
        tv_mymarket = findViewById(R.id.tv_mymarket);
        tv_member = findViewById(R.id.tv_member);
        btn_shaixuan = findViewById(R.id.btn_shaixuan);
        btn_shaixuan.setOnClickListener(this);
        btn_jointime = findViewById(R.id.btn_jointime);
        btn_jointime.setOnClickListener(this);
        btn_teamscale = findViewById(R.id.btn_teamscale);
        btn_teamscale.setOnClickListener(this);
        mViewPager = (CustomViewPager) findViewById(R.id.vp);
        tabLayout = (SlidingTabLayout)findViewById(R.id.tab);
        tabLayout.setOnTabSelectListener(this);
    }

    private void setViewData() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so that later sort and filter reloads target the page now on screen.
                currentTab = position;
                // A page change keeps the current sort and requests no VIP filter.
                getInviteList(position,1,sortType,0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter is built over the still-empty shared list. The tab strip is bound only after
        // the pager has its adapter, because it reads its tabs from the pager.
        if (getSupportFragmentManager() != null) {
            mPagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), mMarketInfos);
            mViewPager.setAdapter(mPagerAdapter);
            tabLayout.setViewPager(mViewPager);
        }

        mMenuPopup = new TeamMenuPopup(this);
        // The popup reports a VIP type, and the current tab is reloaded with that filter and the
        // current sort order.
        mMenuPopup.VipDataCallBackListener(new VipDataCallBackListener() {
            @Override
            public void onVipNumber(int viptype) {
                getInviteList(currentTab,1,sortType,viptype);
            }
        });
    }

    @Override
    public void onTabSelect(int position) {
        currentTab = position;
        getInviteList(position,1,sortType,0);
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * The member list the pages show; the pages restored after a recreate take it from here.
     */
    List<TeamInfo> getTeamInfos() {
        return mMarketInfos;
    }

    /**
     * The parameter shadows the field; with either it or the adapter null, nothing is updated.
     */
    private void setinviteViewData(List<TeamInfo> mMarketInfos) {
        if (mMarketInfos != null && mPagerAdapter != null)
            mPagerAdapter.updateData(mMarketInfos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_shaixuan:
                // Unlike the sort buttons, this one only highlights itself and opens the popup;
                // sortType stays as it is, and any reload comes through the popup callback.
                btn_shaixuan.setTextColor(getResources().getColor(R.color.brown_FFDAB77B));
                setDrawableIcon(btn_shaixuan,R.mipmap.shaixuan_selected);
                mMenuPopup.showPopupWindow(v);
                break;
            case R.id.btn_jointime:
                btn_jointime.setTextColor(getResources().getColor(R.color.brown_FFDAB77B));
                btn_teamscale.setTextColor(getResources().getColor(R.color.black));
                btn_shaixuan.setTextColor(getResources().getColor(R.color.black));
                // Only the pressed button flips its arrow and tag. The other sort button gets its
                // default icon back but keeps its tag, so pressing it again continues from its
                // last direction.
                sortType = boultChangeDrawable(btn_jointime,"joinTime");
                setDrawableIcon(btn_teamscale,R.mipmap.xuan_default);
                setDrawableIcon(btn_shaixuan,R.mipmap.shaixuan_default);
                getInviteList(currentTab,1,sortType,0);
                break;
            case R.id.btn_teamscale:
                btn_jointime.setTextColor(getResources().getColor(R.color.black));
                btn_teamscale.setTextColor(getResources().getColor(R.color.brown_FFDAB77B));
                btn_shaixuan.setTextColor(getResources().getColor(R.color.black));
                sortType = boultChangeDrawable(btn_teamscale,"teamScale");
                setDrawableIcon(btn_jointime,R.mipmap.xuan_default);
                setDrawableIcon(btn_shaixuan,R.mipmap.shaixuan_default);
                getInviteList(currentTab,1,sortType,0);
                break;
        }
    }

    /**
     * Overload that fills the header from the "msg" request; a null result leaves the header
     * unchanged.
     */
    private void setViewData(TeamMemberInfo msg) {
        if (msg != null) {
            tv_mymarket.setText(msg.totalCount + "");
            tv_member.setText("我的邀请人：" + msg.refererName);
        }
    }

    /**
     * Every call in this class passes page 1, so only the first page of results is ever requested.
     */
    private void getInviteList(int level,int page,int order,int vipFilter) {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("level", level);
        params.put("page", page);
        params.put("order", order);
        params.put("vipFilter", vipFilter);
        GenericNetWorkManager.get("v1/public/my/invite/list", params, this,
                new DialogCallback<BaseResponse<List<TeamInfo>>>(this){
                    @Override
                    public void onSuccess(Response<BaseResponse<List<TeamInfo>>> response) {
                        // The contents are replaced in place; see the note on mMarketInfos.
                        mMarketInfos.clear();
                        mMarketInfos.addAll(response.body().msg);
                        setinviteViewData(mMarketInfos);
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<TeamInfo>>> response) {
                        super.onError(response);
                    }
                });
    }

    private void getInviteMsg() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        GenericNetWorkManager.get("v1/public/my/invite/msg", params, this,
                new DialogCallback<BaseResponse<TeamMemberInfo>>(null){
                    @Override
                    public void onSuccess(Response<BaseResponse<TeamMemberInfo>> response) {
                        setViewData(response.body().msg);
                    }

                    @Override
                    public void onError(Response<BaseResponse<TeamMemberInfo>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Reads the view's tag as the direction to show next, so the tag must already be "top" or
     * "bottom". Any other tag, or a type other than the two names, returns -1 and leaves the icon
     * alone. Example: with tag "top", joinTime shows the up arrow, sets the tag to "bottom" and
     * returns 1. The next press shows the down arrow, sets "top" and returns -1. teamScale follows
     * the same path with 2 and -2.
     */
    public int boultChangeDrawable(TextView tv,String type) {
        int int_type = -1;
            if (type.equals("joinTime")){
                if ("top".equals(tv.getTag().toString())){
                    setDrawableIcon(tv,R.mipmap.xuan_top);
                    tv.setTag("bottom");
                    int_type = 1;
                }else if ("bottom".equals(tv.getTag().toString())){
                    setDrawableIcon(tv,R.mipmap.xuan_bottom);
                    tv.setTag("top");
                    int_type = -1;
                }
            }else if (type.equals("teamScale")){
                if ("top".equals(tv.getTag().toString())){
                    setDrawableIcon(tv,R.mipmap.xuan_top);
                    tv.setTag("bottom");
                    int_type = 2;
                }else if ("bottom".equals(tv.getTag().toString())){
                    setDrawableIcon(tv,R.mipmap.xuan_bottom);
                    tv.setTag("top");
                    int_type = -2;
                }
            }
        return int_type;
    }

    /**
     * 设置右侧drawable
     * @param textView  TextView
     * @param iconResId
     */
    private void setDrawableIcon(TextView textView, int iconResId) {
        Drawable drawable = ContextCompat.getDrawable(this, iconResId);
        // setCompoundDrawables draws a drawable at its own bounds, so without these bounds the
        // icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
