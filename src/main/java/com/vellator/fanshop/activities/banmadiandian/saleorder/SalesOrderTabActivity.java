/*
 * Hosts the sales order screen. It has three fixed tabs, each backed by a SalesOrderFragment built
 * from its title, which a ViewPager pages through and a SlidingTabLayout labels. Tapping the title
 * text toggles an arrow icon and shows a menu popup; the popup's dismiss listener puts the arrow
 * back. When cached user info exists and the Alibaba login reports a session, the activity
 * registers itself with OrderUtil and starts an order sync; its listener callbacks are empty.
 */
package com.vellator.fanshop.activities.banmadiandian.saleorder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.banmadiandian.callback.VipDataCallBackListener;
import com.vellator.fanshop.banmadiandian.widgets.SalesOrderMenuPopup;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.listener.SynchronousOrderListener;
import com.vellator.fanshop.utils.OrderUtil;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class SalesOrderTabActivity extends BaseActivity implements View.OnClickListener, SynchronousOrderListener {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The order of these titles is the tab order. Each title also chooses the state code its
     * fragment requests: 1, 2 or 3.
     */
    private final String[] mTitles = {"全部", "待返佣", "已到账"};
    private PagerAdapter mPagerAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    private TextView mTextView;
    private SalesOrderMenuPopup mSalesOrderMenuPopup;
    /**
     * Runs before the popup closes and resets the tag and arrow to "down", so the next title tap
     * opens the popup again.
     */
    private BasePopupWindow.OnDismissListener onDismissListener = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            mTextView.setTag("down");
            setDrawableRight(R.mipmap.down);
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order);
        initToolBar("全部订单");
        initView();

        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        final UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        // Both a cached "mineInfo" user object and an active Alibaba login are needed, or no sync
        // is started.
        if (userInfo != null && alibcLogin.isLogin()) {
            //这里同步订单
            OrderUtil.getInstance(this).setSynchronousOrderListener(this);
            OrderUtil.getInstance(this).getOrderList();
        }
    }

    private void initView() {
        mTextView = (TextView) findViewById(R.id.txt_title);
        mTextView.setOnClickListener(this);
        findViewById(R.id.find_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(SalesOrderTabActivity.this,"http://web.shop.example/bmdd/rules/OrderBack/tj-findOrder.html");
            }
        });
        // Fragments are built once, up front; the pager adapter hands back these same instances.
        for (String title : mTitles) {
            mFragments.add(SalesOrderFragment.getInstance(title));
        }
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl);
        // Must come after setAdapter; the tab layout takes its tab count and labels from the
        // pager's adapter.
        tabLayout.setViewPager(mViewPager);
        mSalesOrderMenuPopup = new SalesOrderMenuPopup(this);
        mSalesOrderMenuPopup.setOnDismissListener(onDismissListener);
        // Registered through a static method on the popup class with an empty callback, so VIP
        // numbers it reports are ignored.
        SalesOrderMenuPopup.VipDataCallBackListener(new VipDataCallBackListener() {
            @Override
            public void onVipNumber(int number) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Serves the prebuilt fragment list. FragmentPagerAdapter calls getItem only for positions
     * whose fragment is not already in the fragment manager.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_title:
                // The tag is read without a null check, so it must already hold "down" or "up" on
                // the first tap. "down" opens the popup; "up" only flips the arrow back.
                if (mTextView.getTag().equals("down")) {
                    mTextView.setTag("up");
                    setDrawableRight(R.mipmap.up);
                    mSalesOrderMenuPopup.showPopupWindow(v);
                } else {
                    mTextView.setTag("down");
                    setDrawableRight(R.mipmap.down);
                }
                break;
        }
    }


    @Override
    public void synchronousStart() {

    }

    @Override
    public void synchronousResult(boolean isHaveNewOrder) {

    }


    private void setDrawableRight(int res) {
        Drawable mDrawable = ContextCompat.getDrawable(this, res);
        // setCompoundDrawables uses the drawable's existing bounds. Setting them to its minimum
        // size is what makes the arrow visible beside the title.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        mTextView.setCompoundDrawables(null, null, mDrawable, null);
    }

}
