/*
 * Drives a membership page: it fetches the user's growth data, a list of member interests and
 * coupon categories, then styles a member card and a growth progress bar by the level of the
 * cached user. initListener starts three requests, and each swipe refresh starts them again. Each
 * response fills its own field and redraws its own part of the page, so the responses can arrive
 * in any order. The card is drawn only once both the cached user and the growth data exist. For
 * that reason loadData runs again after the growth response, after a user refresh and whenever the
 * page is shown again. Clicks open growth, member, hand-pick, coupon and payment screens and pass
 * along the data fetched here.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.members.GrowUpActivity;
import com.vellator.fanshop.activities.banmadiandian.members.MemberCouponActivity;
import com.vellator.fanshop.activities.banmadiandian.members.MemberHandPickActivity;
import com.vellator.fanshop.activities.banmadiandian.members.MyMemberActivity;
import com.vellator.fanshop.activities.banmadiandian.members.UpgradToPayActivity;
import com.vellator.fanshop.banmadiandian.base.BasePageFragment;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.LifeCouponsCategory;
import com.vellator.fanshop.entities.MemberInterests;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.nineofnine.ExcGoldGridView;
import com.vellator.fanshop.utils.ToolDate;
import com.vellator.fanshop.views.MemberLifeCouponsView;
import com.vellator.fanshop.views.RoundImageView;
import com.vellator.fanshop.views.gallery.MainAdapter;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.zhouyou.view.segmentedbar.Segment;
import com.zhouyou.view.segmentedbar.SegmentedBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MembersFragment extends BasePageFragment {
    private UserInfo userInfo;
    /**
     * Filled by the growth request and null until it succeeds; until then loadData draws nothing,
     * and the growth and member screens receive null.
     */
    private MemberInfo memberInfo;
    private RelativeLayout rl_background;
    private RoundImageView imgHead;
    private TextView txtNick, tv_zige, tv_shengji, daoqi, tv_card_number, tv_tab3, tv_tab3_text, tv_tab4, tv_tab4_text, tv_tab5, tv_tab5_text, tv_tab5_vip, tv_tab6, tv_tab6_text, tv_tab6_vip,
            tv_growup, tv_upgrade_pay;
    private SwipeRefreshLayout swipeRefresh;
    private MainAdapter mMainAdapter;
    private RecyclerView mRlvGallery;
    private MemberLifeCouponsView mMemberLifeCouponsView;
    private ImageView iv_huangguan;
    /**
     * Both lists start empty so the hand-pick screen and coupon click get a list before any
     * response; each successful response replaces the reference.
     */
    private List<MemberInterests> mMemberInterestsList = new ArrayList<>();
    private List<LifeCouponsCategory> mLifeCouponsCategoryList = new ArrayList<>();
    // 会员等级;
    private int level;
    private SegmentedBarView barView;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_member;
    }

    /**
     * Only binds views and click listeners; the content depends on requests started in
     * initListener. The status bar is darkened to match the card header, and onHiddenChanged
     * repeats that whenever the page is shown again.
     */
    @Override
    public void initView(View rootView) {
        ((BaseActivity) mActivity).mImmersionBar.statusBarColor("#FF151616").statusBarDarkFont(false).init();
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        rl_background = (RelativeLayout) rootView.findViewById(R.id.rl_background);
        imgHead = (RoundImageView) rootView.findViewById(R.id.imgHead);
        txtNick = (TextView) rootView.findViewById(R.id.txtNick);
        tv_zige = (TextView) rootView.findViewById(R.id.tv_zige);
        daoqi = (TextView) rootView.findViewById(R.id.tv_daoqi);
        tv_card_number = (TextView) rootView.findViewById(R.id.tv_card_number);
        tv_shengji = (TextView) rootView.findViewById(R.id.tv_shengji);
        tv_shengji.setOnClickListener(this);
        barView = rootView.findViewById(R.id.xml_bar_view);
        tv_tab3 = (TextView) rootView.findViewById(R.id.tv_tab3);
        tv_tab3_text = (TextView) rootView.findViewById(R.id.tv_tab3_text);
        tv_tab4 = (TextView) rootView.findViewById(R.id.tv_tab4);
        tv_tab4_text = (TextView) rootView.findViewById(R.id.tv_tab4_text);
        tv_tab5_vip = (TextView) rootView.findViewById(R.id.tv_tab5_vip);
        tv_tab5 = (TextView) rootView.findViewById(R.id.tv_tab5);
        tv_tab5_text = (TextView) rootView.findViewById(R.id.tv_tab5_text);
        tv_tab6_vip = (TextView) rootView.findViewById(R.id.tv_tab6_vip);
        tv_tab6 = (TextView) rootView.findViewById(R.id.tv_tab6);
        tv_tab6_text = (TextView) rootView.findViewById(R.id.tv_tab6_text);
        iv_huangguan = (ImageView) rootView.findViewById(R.id.iv_huangguan);
        tv_growup = (TextView) rootView.findViewById(R.id.tv_growup);
        tv_growup.setOnClickListener(this);
        tv_upgrade_pay = (TextView) rootView.findViewById(R.id.tv_upgrade_pay);
        tv_upgrade_pay.setOnClickListener(this);

        mRlvGallery = rootView.findViewById(R.id.rlv_gallery);
        rootView.findViewById(R.id.tv_more).setOnClickListener(this);
        rootView.findViewById(R.id.tv_vip_handPick_more).setOnClickListener(this);
        mMemberLifeCouponsView = rootView.findViewById(R.id.nt_activity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // LinearLayoutManager defaults to vertical, so the hand-pick items set in
        // getVipHankPickData stack top to bottom.
        mRlvGallery.setLayoutManager(linearLayoutManager);
    }

    private void setFlowLayoutView() {
        // An empty category list hides the whole coupon view; getLifeCoupons only assigns non-null
        // lists, but the null check covers the field anyway.
        if (mLifeCouponsCategoryList == null || mLifeCouponsCategoryList.size() == 0) {
            mMemberLifeCouponsView.setVisibility(View.GONE);
        } else {
            mMemberLifeCouponsView.setVisibility(View.VISIBLE);
            mMemberLifeCouponsView.setMaps(mLifeCouponsCategoryList);
            mMemberLifeCouponsView.initView();
            mMemberLifeCouponsView.setclickCallBack(new ExcGoldGridView.ClickCallBack() {
                @Override
                public void setClickCallBack(View view, int pos) {
                    // Sends the whole category list under "cateGory" and the tapped entry's id
                    // under "typeId"; pos indexes the same list handed to setMaps.
                    startActivity(new Intent(mActivity, MemberCouponActivity.class).putExtra("cateGory", (Serializable) mLifeCouponsCategoryList).putExtra("typeId", mLifeCouponsCategoryList.get(pos).getId()));
                }
            });
        }
    }


    @Override
    public void initListener() {
        // The three requests are independent of each other; only the growth response also redraws
        // the card through setBarView.
        getGrowthValue();
        getVipHankPickData();
        getLifeCoupons();
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.color_main));
        swipeRefresh.setOnRefreshListener(() -> {
            // Refresh is skipped if the host activity is gone, since the handler and the casts
            // below need it.
            if (getActivity() == null || getActivity().isFinishing()) return;
            ((BaseActivity) getActivity()).mHandler.postDelayed(() -> {
                // Stops the spinner after 500 ms even if no request has answered yet; a successful
                // growth response also stops it.
                swipeRefresh.setRefreshing(false);
            }, 500);
            ((BaseActivity) getActivity())
                    .mHandler
                    .postDelayed(() -> {
                        // Checked again because the activity may be finishing by the time this
                        // runs 500 ms later.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getGrowthValue();
                            getVipHankPickData();
                            // After the requests, the cached user is refreshed and the card
                            // redrawn in the callback, because the level, nickname and expiry come
                            // from that cache rather than from these requests.
                            getLifeCoupons();
                            ((BaseActivity) getActivity()).refreshUser(() -> loadData());
                        }
                    }, 500);
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            // The card is redrawn when the page is shown again because the cached user may have
            // changed; the existing memberInfo is reused, not fetched again.
            loadData();
        }
        // When hidden, a white status bar with dark icons is restored for whatever page is shown
        // instead.
        if (hidden) {
            ((BaseActivity) mActivity).mImmersionBar.statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        } else {
            ((BaseActivity) mActivity).mImmersionBar.statusBarColor("#FF151616").statusBarDarkFont(false).init();
        }
    }

    @Override
    protected void loadData() {
        // The user is read from the "mineInfo" cache on every call rather than kept, so each
        // redraw uses the latest cached values.
        userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        // Both the cached user and the growth data must exist; the growth response reaches this
        // method through setBarView and a user refresh reaches it directly, so drawing happens on
        // whichever comes last.
        if (userInfo != null && memberInfo != null) {
            String headPic = TaoApplication.getDefaultSpString("headPic");
            ImageLoader.getInstance().displayImage(getActivity(), headPic, imgHead, R.mipmap.default_head, R.mipmap.default_head);
            // The level string must be numeric, or Integer.parseInt throws NumberFormatException.
            // Levels 0, 1 and 2 each set the background, colors, labels and four benefit tabs; any
            // other value leaves only the avatar set and the upgrade button visible.
            level = Integer.parseInt(userInfo.getLevel());
            tv_shengji.setVisibility(View.VISIBLE);
            if (level == 0) {
                rl_background.setBackgroundResource(R.mipmap.icon_hj_card);
                iv_huangguan.setImageResource(R.mipmap.anniuhuangjin1);
                txtNick.setText(userInfo.getNickname());
                txtNick.setTextColor(Color.parseColor("#FF5E2400"));
                daoqi.setVisibility(View.GONE);
                tv_upgrade_pay.setVisibility(View.GONE);
                tv_card_number.setText("会员ID：" + userInfo.getId());
                tv_card_number.setTextColor(Color.parseColor("#FF5E2400"));
                tv_shengji.setTextColor(getResources().getColor(R.color.brown_FF572709));
                Drawable dr = getActivity().getResources().getDrawable(R.drawable.shape_shengji_bg);//背景选择器
                tv_shengji.setBackground(dr);
                tv_zige.setTextColor(Color.parseColor("#FF5E2400"));
                // Level 0 compares growth with vipValue; at or above it the button shows the
                // upgrade-now text, which onClick routes to payment.
                if (memberInfo.growthValue >= memberInfo.vipValue) {
                    tv_zige.setText("已经获得升级资格");
                    tv_shengji.setText("立即升级");
                } else {
                    tv_zige.setText("未获得升级资格");
                    tv_shengji.setText("提升等级");
                }
                tv_growup.setText("成长值 " + memberInfo.growthValue);
                setDrawableTop(R.mipmap.icon_zigou, "自购返佣", "再省500+", tv_tab3, tv_tab3_text);
                setDrawableTop(R.mipmap.icon_fx, "分享返佣", "再赚4000+", tv_tab4, tv_tab4_text);
                setDrawableTop(R.mipmap.icon_bjfl, "白金福利", "会员津贴", tv_tab5, tv_tab5_text);
                tv_tab5_vip.setVisibility(View.VISIBLE);
                tv_tab5_vip.setText("vip专享");
                setDrawableTop(R.mipmap.icon_bjfl2, "白金福利", "额外折扣红包", tv_tab6, tv_tab6_text);
                tv_tab6_vip.setVisibility(View.VISIBLE);
                tv_tab6_vip.setText("vip专享");
            } else if (level == 1) {
                rl_background.setBackgroundResource(R.mipmap.icon_baijin_bg);
                iv_huangguan.setImageResource(R.mipmap.anniuhuangjin2);
                txtNick.setText(userInfo.getNickname());
                txtNick.setTextColor(Color.parseColor("#FF3E2E19"));
                daoqi.setVisibility(View.VISIBLE);
                // The expiry string is parsed with Long.valueOf, which throws
                // NumberFormatException on non-numeric text, then formatted by ToolDate.getDate5.
                daoqi.setText(ToolDate.getDate5(Long.valueOf(userInfo.getVipExpireDate())) + " 到期");
                daoqi.setTextColor(Color.parseColor("#FF3E2E19"));
                tv_upgrade_pay.setVisibility(View.VISIBLE);
                Drawable dr = getActivity().getResources().getDrawable(R.drawable.shape_xufei_bg);//背景选择器
                tv_upgrade_pay.setBackground(dr);
                tv_upgrade_pay.setTextColor(Color.parseColor("#FFFDE3B2"));
                tv_card_number.setText("会员ID：" + userInfo.getId());
                tv_card_number.setTextColor(Color.parseColor("#FF3E2E19"));
                tv_zige.setTextColor(Color.parseColor("#FF3E2E19"));
                tv_shengji.setTextColor(Color.parseColor("#FF3E2E19"));
                Drawable dr1 = getActivity().getResources().getDrawable(R.drawable.shape_shengji_bg_b);//背景选择器
                tv_shengji.setBackground(dr1);
                // Level 1 compares growth with superVipValue rather than vipValue.
                if (memberInfo.growthValue >= memberInfo.superVipValue) {
                    tv_zige.setText("已经获得升级资格");
                    tv_shengji.setText("立即升级");
                } else {
                    tv_zige.setText("未获得升级资格");
                    tv_shengji.setText("提升等级");
                }
                tv_growup.setText("成长值 " + memberInfo.growthValue);
                setDrawableTop(R.mipmap.icon_zigou, "自购返佣", "再省500+", tv_tab3, tv_tab3_text);
                setDrawableTop(R.mipmap.icon_fx, "分享返佣", "再赚4000+", tv_tab4, tv_tab4_text);
                setDrawableTop(R.mipmap.icon_baijin_label, "折扣红包", "单单有福利", tv_tab5, tv_tab5_text);
                tv_tab5_vip.setVisibility(View.GONE);
                setDrawableTop(R.mipmap.icon_bjfl2, "黑卡福利", "合伙人分红", tv_tab6, tv_tab6_text);
                tv_tab6_vip.setVisibility(View.VISIBLE);
                tv_tab6_vip.setText("合伙人专享");
            } else if (level == 2) {
                rl_background.setBackgroundResource(R.mipmap.icon_heika_bg);
                iv_huangguan.setImageResource(R.mipmap.anniuhuangjin1);
                txtNick.setText(userInfo.getNickname());
                txtNick.setTextColor(Color.parseColor("#FFF2DABE"));
                daoqi.setVisibility(View.VISIBLE);
                daoqi.setText(ToolDate.getDate5(Long.valueOf(userInfo.getVipExpireDate())) + " 到期");
                daoqi.setTextColor(Color.parseColor("#FFF2DABE"));
                tv_upgrade_pay.setVisibility(View.VISIBLE);
                Drawable dr = getActivity().getResources().getDrawable(R.drawable.shape_shengji_bg_b);//背景选择器
                tv_upgrade_pay.setBackground(dr);
                tv_upgrade_pay.setTextColor(Color.parseColor("#FF3E2E19"));
                tv_card_number.setText("会员ID：" + userInfo.getId());
                tv_card_number.setTextColor(Color.parseColor("#FFF2DABE"));
                // At level 2 tv_zige is rewritten only when growth reaches superVipValue;
                // otherwise it keeps the text it already had.
                if (memberInfo.growthValue >= memberInfo.superVipValue) {
                    tv_zige.setText("您已经是最高等级会员");
                    tv_zige.setTextColor(Color.parseColor("#FFF2DABE"));
                }
                // The upgrade button is hidden at level 2, so its text-based route in onClick
                // cannot be taken at this level.
                tv_shengji.setVisibility(View.GONE);
                tv_growup.setText("成长值 " + memberInfo.growthValue);
                setDrawableTop(R.mipmap.icon_fx, "分享返佣", "再赚4000+", tv_tab3, tv_tab3_text);
                setDrawableTop(R.mipmap.icon_fagz, "会员津贴", "月月发工资", tv_tab4, tv_tab4_text);
                setDrawableTop(R.mipmap.icon_baijin_label, "折扣红包", "单单有红包", tv_tab5, tv_tab5_text);
                tv_tab5_vip.setVisibility(View.GONE);
                setDrawableTop(R.mipmap.icon_fenhong, "公司分红", "合伙人分红", tv_tab6, tv_tab6_text);
                tv_tab6_vip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the view id picks the screen to open.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_growup:
                Intent intent = new Intent(getContext(), GrowUpActivity.class);
                intent.putExtra("memberInfo", memberInfo);
                startActivity(intent);
                break;
            case R.id.tv_more:
                Intent mIntent1 = new Intent(getContext(), MyMemberActivity.class);
                mIntent1.putExtra("memberInfo", memberInfo);
                startActivity(mIntent1);
                break;
            case R.id.tv_vip_handPick_more:
                Intent mIntentVipMore = new Intent(getContext(), MemberHandPickActivity.class);
                mIntentVipMore.putExtra("interestsList", (Serializable) mMemberInterestsList);
                startActivity(mIntentVipMore);
                break;
            case R.id.tv_shengji:
                // Routing follows the label that loadData set. The improve-level text opens the
                // growth screen. Any other text, such as upgrade-now, opens payment with type
                // "sj". Changing either label string in loadData changes where this button leads.
                if (tv_shengji.getText().toString().equals("提升等级")) {
                    Intent intent1 = new Intent(getContext(), GrowUpActivity.class);
                    intent1.putExtra("memberInfo", memberInfo);
                    startActivity(intent1);
                } else {
                    Intent mIntent2 = new Intent(getContext(), UpgradToPayActivity.class);
                    mIntent2.putExtra("type", "sj");
                    startActivity(mIntent2);
                }
                break;
            case R.id.tv_upgrade_pay:
                // Payment with type "xufei"; the button is visible only at levels 1 and 2.
                Intent mIntent = new Intent(getContext(), UpgradToPayActivity.class);
                mIntent.putExtra("type", "xufei");
                startActivity(mIntent);
                break;
        }
    }

    /**
     * Sets a top icon on a tab and the tab's two lines of text.
     */
    private void setDrawableTop(int res, String str, String tip, TextView mTextView, TextView tvTabText) {
        Drawable mDrawable = ContextCompat.getDrawable(getContext(), res);
        // setCompoundDrawables uses the drawable's own bounds, which are empty for a freshly
        // loaded drawable; without this line the top icon would not appear.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        mTextView.setCompoundDrawables(null, mDrawable, null, null);
        mTextView.setText(str);
        tvTabText.setText(tip);
    }

    /**
     * loadData runs first so level matches the cached user before colors are picked. The bar's end
     * value is always superVipValue, even at level 0, where the card text compares against
     * vipValue. Other levels build no bar.
     */
    private void setBarView(MemberInfo memberInfo) {
        loadData();
        if (memberInfo != null) {
            if (level == 0 || level == 1) {
                createBarView(memberInfo.growthValue, "#FF3E2E19", memberInfo.superVipValue, "#FFD8BB83");
            } else if (level == 2) {
                createBarView(memberInfo.growthValue, "#FFF2DABE", memberInfo.superVipValue, "#999999");
            }
        }
    }

    /**
     * 创建成长值进度条
     */
    private void createBarView(long startNum, String startColor, long endNum, String endColor) {
        ArrayList<Segment> segments = new ArrayList<>();
        // Both values must be positive for a real bar; otherwise a fixed 0–300–5000 bar is drawn
        // with a marker labelled "0".
        if (startNum > 0 && endNum > 0) {
            // The first segment is at least 300 long, and the bar ends at endNum capped at 5000
            // but never before value. Example: startNum 120 and endNum 2000 give value 300 and
            // maxNum 2000; startNum 1500 and endNum 8000 give value 1500 and maxNum 5000.
            long value = startNum >= 300 ? startNum : 300;
            long maxNum = Math.max(value, endNum >= 5000 ? 5000 : endNum);
            //0-5000
            segments.add(new Segment(0, value, Color.parseColor(startColor)));
            segments.add(new Segment(value, maxNum, Color.parseColor(endColor)));
            barView.setValueSignColor(Color.parseColor(startColor));
            // A larger marker is used for four-digit values, a smaller one from 100 up; below 100
            // the view keeps its current marker size.
            if (startNum >= 1000) {
                barView.setValueSignSize(85, 55);
            } else if (startNum >= 100L) {
                barView.setValueSignSize(65, 55);
            }
            // Growth of 300 or less is placed at 300 but labelled with its real number, e.g.
            // startNum 120 sits at 300 labelled "120", so the marker stays on the segment
            // boundary.
            if (startNum > 300L) {
                barView.setValue(Float.valueOf(startNum));
            } else {
                barView.setValue(300f, startNum + "");
            }
        } else {
            segments.add(new Segment(0, 300, Color.parseColor(startColor)));
            segments.add(new Segment(300, 5000, Color.parseColor(endColor)));
            barView.setValueSignColor(Color.parseColor(startColor));
            barView.setValue(300f, "0");
        }
        // The segments are handed over only after the marker settings, so one call applies the
        // full setup.
        barView.setSegments(segments);
    }

    //获取成长值
    private void getGrowthValue() {
        HttpParams params = new HttpParams();
        // All three requests send the id and token stored in default preferences.
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/user/growth/getGrowthValue", params, getActivity(), new DialogCallback<BaseResponse<MemberInfo>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberInfo>> response) {
                // The growth data comes in the msg field; setBarView redraws the card and the bar
                // from it, then the refresh spinner stops.
                memberInfo = response.body().msg;
                setBarView(memberInfo);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError(Response<BaseResponse<MemberInfo>> response) {
                super.onError(response);
                // On failure memberInfo keeps its previous value, so the card stays as it was.
                ToastUtils.showShort("请求异常");
            }
        });

    }

    private void getVipHankPickData() {

        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        // The dialog callback gets null here, unlike the growth request, which passes the
        // activity.
        GenericNetWorkManager.get("v1/public/bannerCoupon/list", params, getActivity(), new DialogCallback<BaseResponse<List<MemberInterests>>>(null) {
            @Override
            public void onSuccess(Response<BaseResponse<List<MemberInterests>>> response) {
                mMemberInterestsList = response.body().msg;
                // Each success builds a new adapter over the returned list; the hand-pick screen
                // later receives this same list.
                mMainAdapter = new MainAdapter(mActivity, mMemberInterestsList);
                mRlvGallery.setAdapter(mMainAdapter);
            }

            @Override
            public void onError(Response<BaseResponse<List<MemberInterests>>> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }

    private void getLifeCoupons() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/couponCategory/list", params, getActivity(), new DialogCallback<BaseResponse<List<LifeCouponsCategory>>>(null) {
            @Override
            public void onSuccess(Response<BaseResponse<List<LifeCouponsCategory>>> response) {
                // A null msg leaves the previous categories and the coupon view untouched.
                if (response.body().msg != null) {
                    mLifeCouponsCategoryList = response.body().msg;
                    setFlowLayoutView();
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<LifeCouponsCategory>>> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }
}
