/*
 * Robolectric tests for MainActivity's home tab. They also supply main(signedIn), a helper that
 * the category, today's-picks and search tab tests use to reach a loaded home screen. main
 * registers the HOME answer, optionally signs the user out, builds the activity and polls until
 * the tab bar holds three tabs. Each test registers its hot-search answer before main(), because
 * the hot-search call is made during that start-up.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.activities.banmadiandian.sign.SignActivity2;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.banmadiandian.manager.SPConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home tab of MainActivity: category tabs, hot-search marquee, sign guide, sign icon, search bar and cart. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** v1/public/home: three categories (the second with a banner and sub-categories), two 9.9 rows and three store tabs. */
    public static final String HOME = ok("{'list':[{'id':0,'name':'今日精选'},"
            + "{'id':5,'name':'女装','banners':[{'pic':'http://127.0.0.1/b.png','name':'春装'}],"
            + "'child':[{'id':'51','name':'连衣裙','pic':''},{'id':'52','name':'半身裙','pic':''}]},{'id':6,'name':'美食'}],"
            + "'ta_home':'[{\\'pic\\':\\'http://127.0.0.1/a.png\\',\\'title\\':\\'活动\\',\\'type\\':\\'1\\',\\'url\\':\\'http://127.0.0.1/a\\'}]',"
            + "'shop_banner':[{'title':'9块9包邮','subTitle':'每日上新','shopList':[{'id':'1','title':'杯子','payPoint':9.9}]},"
            + "{'title':'排行榜','subTitle':'实时热销','shopList':[{'id':'2','title':'毛巾','payPoint':5.9}]}],"
            + "'home_store':[{'title':'淘宝','picUrl':''},{'title':'天猫','picUrl':'','url':'http://127.0.0.1/tmall'},{'title':'签到','picUrl':''}]}");

    /** MainActivity on its home tab, once v1/public/home has given the three category tabs. */
    static MainActivity main(boolean signedIn) throws Exception {
        // Registered before the activity is built so that the first home request already receives
        // the three categories.
        TestServer.answer("v1/public/home", HOME);
        // Callers run signIn() first, so signing out here means overwriting its token with an
        // empty string and clearing the stored mineInfo.
        if (!signedIn) {
            TaoApplication.setSpString("token", "");
            TaoApplication.setObject("mineInfo", null);
        }
        // setup() carries the activity through create, start and resume, so the home tab's loads
        // are started by the time this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three tabs match the three entries in HOME's list, so this wait ends only after the home
        // answer has been applied.
        TestServer.idleUntil(() -> main.findViewById(R.id.tabs) != null && ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() == 3);
        drain(main);
        return main;
    }

    @Test
    public void homeTabShowsCategoriesAndHotSearch() throws Exception {
        signIn();
        // The keys arrive as one comma-separated string with a blank middle entry; the marquee
        // shows the first key.
        TestServer.answer("v1/public/shop/coupon/serach/hot", ok("{'kyes':'连衣裙, ,手机壳'}"));
        MainActivity main = main(true);
        assertEquals("女装", ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).getText().toString());
        await(() -> shows(main, "连衣裙"));
        // The raw string, blank entry included, is kept under hotSearch.
        assertEquals("连衣裙, ,手机壳", TaoApplication.getDefaultSpString("hotSearch"));

        // The search bar passes the first hot key to SearchCategoryActivity as hintKey.
        main.findViewById(R.id.rl_search).performClick();
        Intent search = next(main);
        assertEquals(SearchCategoryActivity.class.getName(), target(search));
        assertEquals("连衣裙", search.getStringExtra("hintKey"));

        // The sign guide starts visible. Tapping its confirm icon hides it and stores
        // home_sign_guide as true.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_sign_guide).getVisibility());
        main.findViewById(R.id.iv_sign_zhidao).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_sign_guide).getVisibility());
        assertTrue(SPConfigManager.getSpBoolean("home_sign_guide"));

        // Signed in, the sign icon opens SignActivity2, and the cart is expected to end in the
        // "授权异常" toast rather than a login screen.
        main.findViewById(R.id.iv_sign).performClick();
        assertEquals(SignActivity2.class.getName(), target(next(main)));
        main.findViewById(R.id.iv_cart).performClick();
        await(() -> ShadowToast.showedToast("授权异常"));
    }

    @Test
    public void signedOutSignAndCartOpenLoginAndFailedHotSearchToasts() throws Exception {
        signIn();
        // A failed hot-search call shows the "服务忙" toast.
        TestServer.answer("v1/public/shop/coupon/serach/hot", FAIL);
        MainActivity main = main(false);
        await(() -> ShadowToast.showedToast("服务忙"));
        // Signed out, both the sign icon and the cart open LoginActivity.
        main.findViewById(R.id.iv_sign).performClick();
        assertEquals(LoginActivity.class.getName(), target(next(main)));
        main.findViewById(R.id.iv_cart).performClick();
        assertEquals(LoginActivity.class.getName(), target(next(main)));
    }
}
