/*
 * Follows SplashActivity to the main screen with both permissions granted and the server online. A
 * stored phone number and password trigger the phone login; without them the guide opens, and its
 * last page leads to MainActivity. nextStarted() waits through TestServer and fails with a message
 * if nothing was started. The first test records server calls to check that the password only
 * travels in the login POST, then opens MainActivity to check that it starts on the home tab.
 */
package com.vellator.fanshop.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestData;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.banmadiandian.fragment.HomeFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: from SplashActivity to the main screen, by a stored phone login or the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestData.start();
        TestServer.online();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Adds a non-null check to TestServer.nextStarted, so a splash that never moves on fails with
     * a clear message.
     */
    private static Intent nextStarted(SplashActivity splash) throws InterruptedException {
        Intent next = TestServer.nextStarted(splash);
        assertNotNull("the splash went on", next);
        return next;
    }

    @Test
    public void storedPhoneLoginOpensMainWithHomeTab() throws Exception {
        TaoApplication.setSpString("phoneNum", "13800000000");
        TaoApplication.setSpString("password", "secret");
        // Records every server call made from here on as text, such as an httpPost line naming
        // v1/public/users/login/tel and its parameters, so requests can be matched by content.
        List<String> calls = TestServer.noteCalls();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("t8", TaoApplication.getDefaultSpString("token"));
        // The stored password is sent exactly as stored, and only in the login POST: no other
        // recorded call contains it.
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("httpPost [v1/public/users/login/tel,") && c.contains("password=secret")));
        assertFalse(calls.stream().anyMatch(c -> c.contains("password=secret") && !c.startsWith("httpPost")));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Fragments are added asynchronously, so the test waits until one exists before checking
        // that the first is HomeFragment.
        TestServer.idleUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(((RadioButton) activity.findViewById(R.id.main_tab_home)).isChecked());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
    }

    @Test
    public void aRefusedStoredPhoneLoginStillOpensMain() throws Exception {
        TaoApplication.setSpString("phoneNum", "13800000000");
        TaoApplication.setSpString("password", "old");
        // A refused login clears the stored phone number, yet the splash still goes on to main.
        TestServer.answer("v1/public/users/login/tel", "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"密码错误\"}}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("", TaoApplication.getDefaultSpString("phoneNum"));
    }

    @Test
    public void withoutLoginTheGuideLeadsToMain() throws Exception {
        // With no stored login, the splash opens the guide first.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guide = nextStarted(splash);
        assertEquals(GuildActivity.class.getName(), guide.getComponent().getClassName());

        GuildActivity guild = Robolectric.buildActivity(GuildActivity.class, guide).setup().get();
        ViewPager pages = findPager(guild.getWindow().getDecorView());
        assertEquals(3, pages.getAdapter().getCount());
        // Moving to the third page and idling makes the pager attach it; the test then clicks
        // child index 2 as the last page.
        pages.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        pages.getChildAt(2).performClick();
        Intent main = shadowOf(guild).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guild.isFinishing());
    }

    /** The first ViewPager in the view tree (GuildActivity builds its pages in code). */
    public static ViewPager findPager(View view) {
        // Depth-first search over the tree: it returns the first pager found, or null when the
        // tree holds none.
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
