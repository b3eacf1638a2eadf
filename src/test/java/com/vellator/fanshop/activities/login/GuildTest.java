/*
 * Checks the first-run guide in GuildActivity: the pager holds three pages, a tap on a non-final
 * page starts nothing, and a tap on the last page starts MainActivity exactly once and finishes
 * the guide. page() tells the pages apart by whether a click listener is attached. tap() sends a
 * down/move/up touch sequence and then drains the main looper, so any click handling posted to it
 * runs before the assertions.
 */
package com.vellator.fanshop.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The first-run guide: three pages, a tap on the last opens the main screen once. */
@RunWith(RobolectricTestRunner.class)
public class GuildTest {

    /**
     * Returns the first attached child whose click-listener presence equals last, so last=true
     * finds the clickable final page. It returns null if no such child is attached, and only
     * attached children are searched, which is why the test moves to item 2 before looking for the
     * last page.
     */
    private static View page(ViewPager pager, boolean last) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners() == last) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static void tap(View view) {
        // A full touch gesture goes through the view's touch dispatch, unlike performClick, so the
        // page sees the same events a real tap would send.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lastPageOpensMainOnce() {
        TaoApplication.setUserId("");
        GuildActivity guide = Robolectric.buildActivity(GuildActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuildActivity.class)).setup().get();
        assertTrue(TaoApplication.getSpBoolean("showGuide"));
        // The pager is the first child of the content frame, so the guide uses it as its whole
        // layout.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());

        tap(page(pager, false));
        assertNull(shadowOf(guide).getNextStartedActivity());

        // Jumping to index 2 without animation and then idling the looper makes the pager attach
        // the last page.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        tap(page(pager, true));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // A second poll that returns null proves the tap started only one activity.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
        // Finishing the guide also leaves sex stored as "1".
        assertEquals("1", TaoApplication.getDefaultSpString("sex"));
    }
}
