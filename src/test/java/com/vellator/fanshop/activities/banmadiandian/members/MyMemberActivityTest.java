/*
 * Drives the membership screens under Robolectric against TestServer, which answers each request
 * path with canned JSON registered before the screen that reads it is built. Each test signs in,
 * builds an activity, waits with TestServer.idleUntil until the views reflect the answer, and then
 * checks texts, toasts or the next started activity. The intent helper packs a MemberInfo whose
 * thresholds are fixed at 1000 and 3000, so only the chosen growth value and the sign-in level
 * decide the qualification texts. The signIn, ok, text, next and toast helpers come in through the
 * wildcard static import.
 */
package com.vellator.fanshop.activities.banmadiandian.members;

import static com.vellator.fanshop.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.banmadiandian.fragment.MemberInfo;
import com.vellator.fanshop.entities.LifeCouponsCategory;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My membership, its pay history, renewal (WeChat not installed), growth, life coupons. */
@RunWith(RobolectricTestRunner.class)
public class MyMemberActivityTest {

    /**
     * Request path for the pay history; only the first test answers it, and the gold-member test
     * relies on it being unanswered.
     */
    private static final String RECORDS = "v1/public/vip/record/list";

    /**
     * Launch intent with a MemberInfo under "memberInfo": vipValue 1000 and superVipValue 3000
     * stay fixed, and only growth varies, so growth 1200 passes the first threshold but not the
     * second.
     */
    private static Intent intent(Class<?> cls, long growth) {
        MemberInfo info = new MemberInfo();
        info.growthValue = growth;
        info.vipValue = 1000;
        info.superVipValue = 3000;
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("memberInfo", info);
    }

    @Test
    public void membershipHistoryAndRenewal() throws Exception {
        // Signs in with "1" as the first argument; the gold-member tests below pass "0" and expect
        // gold-member texts.
        signIn("1", true);
        // Two records, the first with isUpgrade 1 and the second with 0; the history row for the
        // first is later expected to read 升级.
        TestServer.answer(RECORDS, ok("[{'payName':'白金VIP','isUpgrade':1,'payDate':1700000000000,'payPoint':29},"
                + "{'payName':'白金VIP','isUpgrade':0,'payDate':1690000000000,'payPoint':29}]"));
        MyMemberActivity member = Robolectric.buildActivity(MyMemberActivity.class, intent(MyMemberActivity.class, 1200)).setup().get();
        RecyclerView rv = member.findViewById(R.id.rv);
        // The adapter counts 3 items for two records, one more than the records; waiting on that
        // count keeps the assertion from racing the background answer.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(3, rv.getAdapter().getItemCount());
        // At level "1" the next threshold is superVipValue 3000 and growth 1200 falls short,
        // whereas the gold test with the same 1200 passes vipValue 1000.
        assertEquals("未获得升级资格", text(member, R.id.tv_zige));
        member.findViewById(R.id.tv_more_history).performClick();
        MyMemberPayHistoryActivity history = next(member, MyMemberPayHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rv);
        // The history rows are read through their child views, so the wait is on laid-out children
        // rather than on the adapter count.
        TestServer.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("升级", ((TextView) rows.getChildAt(0).findViewById(R.id.member_history_type)).getText().toString());
        // payPoint 29 is shown with one decimal here, while the pay screen below shows ¥29 without
        // one.
        assertEquals("¥29.0", ((TextView) rows.getChildAt(1).findViewById(R.id.member_history_point)).getText().toString());

        member.findViewById(R.id.btn_topay).performClick();
        UpgradToPayActivity pay = next(member, UpgradToPayActivity.class);
        assertEquals("¥29", text(pay, R.id.tv_money));
        assertEquals("确认支付¥29", text(pay, R.id.btn_topay));
        // No WeChat property is set in this test, so paying stops at the not-installed toast and
        // the button stays enabled for another attempt.
        pay.findViewById(R.id.btn_topay).performClick();
        toast("您还没有安装微信,无法使用此功能");
        assertTrue(pay.findViewById(R.id.btn_topay).isEnabled());
        // opened before the growth call answered: no member info
        Robolectric.buildActivity(MyMemberActivity.class).setup().get().findViewById(R.id.btn_topay).performClick();
        toast("您是黄金会员，请先升级");
    }

    @Test
    public void aFailedPayOrderLetsTheUserPayAgain() throws Exception {
        signIn("1", true);
        // The property lets the WeChat check pass so the click reaches the order step; the finally
        // block clears it so later tests see it unset.
        System.setProperty("stub.wechat.installed", "true");
        try {
            UpgradToPayActivity pay = Robolectric.buildActivity(UpgradToPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    UpgradToPayActivity.class).putExtra("type", "xufei")).setup().get();
            pay.findViewById(R.id.btn_topay).performClick();
            toast("成长值不足");
            assertTrue(pay.findViewById(R.id.btn_topay).isEnabled());
        } finally {
            System.clearProperty("stub.wechat.installed");
        }
    }

    @Test
    public void goldMemberAndFailedHistory() throws Exception {
        // Level "0" with growth 1200: 1200 reaches vipValue 1000, so the qualification text
        // reports the platinum upgrade as earned.
        signIn("0", true);
        MyMemberActivity member = Robolectric.buildActivity(MyMemberActivity.class, intent(MyMemberActivity.class, 1200)).setup().get();
        // No answer is registered for RECORDS in this test, and the history request is expected to
        // fail with the 请求异常 toast.
        toast("请求异常");
        assertEquals("您已获得升级白金VIP资格", text(member, R.id.tv_zige));
        // Even with the qualification earned, the pay button at level "0" answers with the
        // upgrade-first toast instead of opening the pay screen.
        member.findViewById(R.id.btn_topay).performClick();
        toast("您是黄金会员，请先升级");

    }

    @Test
    public void growthTowardsTheNextLevel() throws Exception {
        signIn("0", true);
        // Built without an intent, GrowUpActivity takes its values from this growth path.
        TestServer.answer("v1/user/growth/getGrowthValue", ok("{'growthValue':400,'vipValue':1000,'superVipValue':3000}"));
        GrowUpActivity grow = Robolectric.buildActivity(GrowUpActivity.class).setup().get();
        TestServer.idleUntil(() -> text(grow, R.id.tv_growth).equals("400"));
        // The gap to the next level is vipValue 1000 minus growth 400, which gives 600, and the
        // upgrade link stays hidden because the threshold is not reached.
        assertEquals("距白金VIP还差600成长值", text(grow, R.id.tv_next));
        assertEquals(View.GONE, grow.findViewById(R.id.tv_upgrade).getVisibility());

        signIn("1", true);
        // Level "1" with growth 3000, equal to superVipValue, reports the 黑卡合伙人 qualification; the
        // intent supplies the values, so no growth answer is registered.
        GrowUpActivity reached = Robolectric.buildActivity(GrowUpActivity.class, intent(GrowUpActivity.class, 3000)).setup().get();
        assertEquals("您已获得升级黑卡合伙人资格", text(reached, R.id.tv_next));
        reached.findViewById(R.id.tv_upgrade).performClick();
        // The upgrade click passes type "sj" to the next screen, unlike the "xufei" renewal type
        // used above.
        assertEquals("sj", shadowOf(reached).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void lifeCouponsByCategory() throws Exception {
        signIn("1", true);
        ArrayList<LifeCouponsCategory> categories = new ArrayList<>();
        // Single quotes are swapped for double quotes before Gson parses each category, giving ids
        // 3 and 4.
        for (String c : new String[]{"{'id':3,'categoryName':'外卖'}", "{'id':4,'categoryName':'出行'}"}) {
            categories.add(new Gson().fromJson(c.replace('\'', '"'), LifeCouponsCategory.class));
        }
        // Both coupons carry categoryName 外卖; only the first has a description, detail, link and
        // end time.
        TestServer.answer("v1/public/coupon/list", ok("[{'categoryName':'外卖','couponTitle':'满30减5','couponDesc':'每日一张',"
                + "'couponDetail':'到店出示','couponUrl':'http://c.example/1','endTime':'2026-12-31'},{'categoryName':'外卖','couponTitle':'满50减10'}]"));
        // typeId 3 matches the first category's id, and the test expects tab 0 to be selected.
        MemberCouponActivity coupons = Robolectric.buildActivity(MemberCouponActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MemberCouponActivity.class).putExtra("cateGory", categories).putExtra("typeId", 3)).setup().get();
        TabLayout tabs = coupons.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        RecyclerView list = coupons.findViewById(R.id.rv_list);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("满30减5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_coupons)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_give).performClick();
        // The first coupon's tv_give opens a dialog whose validity line rewrites endTime
        // 2026-12-31 as 2026年12月31日.
        assertEquals("有效期至2026年12月31日", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_valid_time)).getText().toString());

        // The current adapter is kept so the wait after switching tabs can tell the list was
        // rebuilt rather than still showing the first tab's two rows.
        RecyclerView.Adapter<?> first = list.getAdapter();
        tabs.getTabAt(1).select();
        TestServer.idleUntil(() -> list.getAdapter() != first && list.getChildCount() == 2);
        // The same coupon answer serves the second tab, and here tv_give is expected to start
        // WebViewActivity with couponUrl as webUrl.
        list.getChildAt(0).findViewById(R.id.tv_give).performClick();
        Intent web = shadowOf(coupons).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://c.example/1", web.getStringExtra("webUrl"));
    }
}
