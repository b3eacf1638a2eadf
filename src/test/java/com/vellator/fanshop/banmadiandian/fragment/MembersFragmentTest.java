/*
 * Robolectric tests for the member tab, using the MoneyTestSupport helpers. The level passed to
 * signIn decides the fragment: "1" and "2" give MembersFragment and "0" gives NewMembersFragment.
 * Growth, benefit-banner and coupon-category answers are registered before tab() opens the tab,
 * because the fragment requests them when it is created. The last test swaps the answers and calls
 * the swipe listener directly to check that a pull re-applies the user's level and the coupon
 * list.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import static com.vellator.fanshop.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.members.MemberCouponActivity;
import com.vellator.fanshop.activities.banmadiandian.members.MemberHandPickActivity;
import com.vellator.fanshop.activities.banmadiandian.members.MyMemberActivity;
import com.vellator.fanshop.activities.banmadiandian.members.UpgradToPayActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/** The member tab: the level card, growth, benefits and life coupons; the level-0 page; the VIP dialog. */
@RunWith(RobolectricTestRunner.class)
public class MembersFragmentTest {

    /**
     * Growth-value endpoint, answered differently by each test.
     */
    private static final String GROWTH = "v1/user/growth/getGrowthValue";

    @Test
    public void platinumMemberSeesCardBenefitsAndCoupons() throws Exception {
        signIn("1", true);
        // A growth value of 3200 is at least the superVipValue of 3000, so the card shows upgrade
        // eligibility and the "立即升级" button.
        TestServer.answer(GROWTH, ok("{'growthValue':3200,'vipValue':1000,'superVipValue':3000}"));
        // Two benefit banners: the first has a url, which is opened in WebViewActivity, and the
        // second has none.
        TestServer.answer("v1/public/bannerCoupon/list", ok("[{'title':'视频会员','subTitle':'8折','url':'http://w.example/v'},{'title':'外卖','subTitle':'5元'}]"));
        TestServer.answer("v1/public/couponCategory/list", ok("[{'id':3,'categoryName':'外卖'},{'id':4,'categoryName':'出行'},{'id':5,'categoryName':'影音'}]"));
        Fragment tab = tab(R.id.main_tab_member);
        assertTrue(tab instanceof MembersFragment);
        View v = tab.getView();
        TextView upgrade = v.findViewById(R.id.tv_shengji);
        // The upgrade label changes only when the growth answer arrives, so the test waits on it
        // before reading the other card fields.
        TestServer.idleUntil(() -> "立即升级".equals(upgrade.getText().toString()));
        assertEquals("已经获得升级资格", ((TextView) v.findViewById(R.id.tv_zige)).getText().toString());
        assertEquals("成长值 3200", ((TextView) v.findViewById(R.id.tv_growup)).getText().toString());
        // Only the " 到期" suffix is checked, not the expiry date before it.
        assertTrue(((TextView) v.findViewById(R.id.tv_daoqi)).getText().toString().endsWith(" 到期"));

        RecyclerView gallery = v.findViewById(R.id.rlv_gallery);
        TestServer.idleUntil(() -> gallery.getChildCount() == 2);
        gallery.getChildAt(0).performClick();
        Intent web = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://w.example/v", web.getStringExtra("webUrl"));

        ViewGroup coupons = v.findViewById(R.id.nt_activity);
        TestServer.idleUntil(() -> coupons.getChildCount() == 2);
        ((ViewGroup) coupons.getChildAt(0)).getChildAt(2).performClick();
        Intent couponIntent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MemberCouponActivity.class.getName(), couponIntent.getComponent().getClassName());
        // The third child of the first coupon group opens MemberCouponActivity with typeId 4, the
        // id of the second category in the answer.
        assertEquals(4, couponIntent.getIntExtra("typeId", 0));

        upgrade.performClick();
        // The upgrade button starts an activity with type "sj".
        assertEquals("sj", shadowOf(tab.getActivity()).getNextStartedActivity().getStringExtra("type"));
        v.findViewById(R.id.tv_vip_handPick_more).performClick();
        // The hand-pick screen is expected to list two items.
        MemberHandPickActivity pick = next(tab.getActivity(), MemberHandPickActivity.class);
        assertEquals(2, ((RecyclerView) pick.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void goldMemberPageFailedGrowthAndVipDialog() throws Exception {
        // Level "0" gives NewMembersFragment, and a growth value of 120 is below the vipValue of
        // 1000.
        signIn("0", true);
        TestServer.answer(GROWTH, ok("{'growthValue':120,'vipValue':1000,'superVipValue':3000}"));
        Fragment tab = tab(R.id.main_tab_member);
        assertTrue(tab instanceof NewMembersFragment);
        View v = tab.getView();
        assertEquals("用户ID：8", ((TextView) v.findViewById(R.id.tv_userid)).getText().toString());
        // The test waits for the latest dialog to close before tapping, so that the growth answer
        // has been applied.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        v.findViewById(R.id.iv_member_detail).performClick();
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MyMemberActivity.class.getName(), detail.getComponent().getClassName());
        // MyMemberActivity receives a MemberInfo whose vipValue of 1000 comes from the growth
        // answer.
        assertEquals(1000, ((MemberInfo) detail.getSerializableExtra("memberInfo")).vipValue);
        v.findViewById(R.id.tv_shengji).performClick();
        assertEquals(UpgradToPayActivity.class.getName(), started(tab.getActivity()));

        // a failed growth call on the member card
        signIn("2", true);
        tab(R.id.main_tab_member);
        toast("请求异常");

        // a benefit tapped by a user whose stored level is 0 opens the VIP dialog, whose button opens the upgrade
        TaoApplication.setSpString("level", "0");
        TestServer.answer("v1/public/bannerCoupon/list", ok("[{'title':'视频会员','url':'http://w.example/v'},{'title':'外卖'}]"));
        Fragment again = tab(R.id.main_tab_member);
        RecyclerView gallery = again.getView().findViewById(R.id.rlv_gallery);
        TestServer.idleUntil(() -> gallery.getChildCount() == 2);
        gallery.getChildAt(0).performClick();
        // The benefit tap opens a dialog instead of a web page, and its open button starts the
        // upgrade with type "sj".
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.vw_member_vip_open).performClick();
        assertEquals("sj", shadowOf(again.getActivity()).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void pullShowsCouponsAndUpgradeThatTheFirstLoadHid() throws Exception {
        // Level "2" with 3200 growth and no coupon categories leaves both the coupon block and the
        // upgrade button hidden after the first load.
        signIn("2", true);
        TestServer.answer(GROWTH, ok("{'growthValue':3200,'vipValue':1000,'superVipValue':3000}"));
        TestServer.answer("v1/public/couponCategory/list", ok("[]"));
        View v = tab(R.id.main_tab_member).getView();
        TextView upgrade = v.findViewById(R.id.tv_shengji);
        View coupons = v.findViewById(R.id.nt_activity);
        TestServer.idleUntil(() -> "成长值 3200".equals(((TextView) v.findViewById(R.id.tv_growup)).getText().toString())
                && coupons.getVisibility() == View.GONE);
        assertEquals(View.GONE, upgrade.getVisibility());

        // the black card has lapsed to platinum and coupon categories are on offer: a pull shows both
        TestServer.answer("v1/users/refresh", ok("{'id':'8','nickname':'Lin','level':'1','ucode':'U8','vipExpireDate':1798675200000}"));
        TestServer.answer("v1/public/couponCategory/list", ok("[{'id':3,'categoryName':'外卖'},{'id':4,'categoryName':'出行'}]"));
        SwipeRefreshLayout swipe = v.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Both views must come back after the pull, and the button must read "立即升级".
        TestServer.idleUntil(() -> coupons.getVisibility() == View.VISIBLE && upgrade.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, coupons.getVisibility());
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        assertEquals("立即升级", upgrade.getText().toString());
    }
}
