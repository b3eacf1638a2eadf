/*
 * Checks MyTeamActivity against canned invite answers: the summary header, the member list, the
 * member card dialog, the sort buttons and VIP filter, and the list after recreation. setUp
 * registers the summary and the two-member list before building the activity, which requests both
 * on start, and keeps the controller so a test can recreate the screen. waitRows waits on both the
 * adapter count and the laid-out children, because clicks and child lookups need views, not just
 * data. A test swaps the list answer before each click that reloads it.
 */
package com.vellator.fanshop.activities.banmadiandian.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.banmadiandian.widgets.TeamMenuPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** My team: the invite summary, the members of a tab, sorting and the VIP filter, a member's card. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

    /**
     * Two members, Ann and Bo, both referred by Lin; reused to restore the full list after a
     * narrower answer.
     */
    private static final String TWO = "{\"status\":1,\"msg\":[{\"userId\":11,\"nickName\":\"Ann\",\"level\":1,\"inviteCount\":3,\"refererName\":\"Lin\"},"
            + "{\"userId\":12,\"nickName\":\"Bo\",\"level\":2,\"inviteCount\":0,\"refererName\":\"Lin\"}]}";

    /**
     * Kept so a test can recreate the screen; activity is then replaced with the new instance.
     */
    private ActivityController<MyTeamActivity> controller;
    private MyTeamActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("token", "t8");
        TaoApplication.setSpString("id", "8");
        TestServer.answer("v1/public/my/invite/msg", "{\"status\":1,\"msg\":{\"totalCount\":2,\"refererName\":\"Wang\"}}");
        TestServer.answer("v1/public/my/invite/list", TWO);
        controller = Robolectric.buildActivity(MyTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class)).setup();
        activity = controller.get();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv);
    }

    private void waitRows(int n) throws InterruptedException {
        // list() is looked up afresh on every check because recreation replaces the view tree, and
        // the null checks cover the moment before the list or adapter is set.
        TestServer.idleUntil(() -> list() != null && list().getAdapter() != null && list().getAdapter().getItemCount() == n
                && list().getChildCount() == n);
        assertEquals(n, list().getAdapter().getItemCount());
    }

    @Test
    public void membersShowAndACardOpensTheMembersDialog() throws Exception {
        // The card details are answered before the click, since the dialog fills from this user
        // request.
        TestServer.answer("v1/users/get/user/msg", "{\"status\":1,\"msg\":{\"nickName\":\"Ann\",\"inviteId\":\"U11\","
                + "\"wxCode\":\"wxA\",\"balancePoint\":\"1.5\",\"totalPoint\":9.5,\"regDate\":1600000000000}}");
        waitRows(2);
        // totalCount 2 fills the team count, and the inviter line takes refererName Wang from the
        // summary, not Lin from the members.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_mymarket)).getText().toString());
        assertEquals("我的邀请人：Wang", ((TextView) activity.findViewById(R.id.tv_member)).getText().toString());
        assertEquals("Bo", ((TextView) list().getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        list().getChildAt(0).performClick();
        // Waits until the latest dialog holds the user name view, since the dialog is only checked
        // once its content is in place.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_username) != null);
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.tv_username);
        assertEquals("Ann", name.getText().toString());
        // The invite id follows the label after a fixed run of spaces.
        assertEquals("邀请ID    U11", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_invite_id)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.back).performClick();
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sortingAndTheVipFilterReloadTheMembers() throws Exception {
        waitRows(2);
        TextView joinTime = activity.findViewById(R.id.btn_jointime);
        // The answer is replaced before the click so the reload returns only Cy.
        TestServer.answer("v1/public/my/invite/list", "{\"status\":1,\"msg\":[{\"userId\":13,\"nickName\":\"Cy\",\"level\":0}]}");
        joinTime.performClick();
        waitRows(1);
        // The tag records the sort direction: bottom after the first click, top after the second.
        assertEquals("bottom", joinTime.getTag());
        joinTime.performClick();
        assertEquals("top", joinTime.getTag());

        TestServer.answer("v1/public/my/invite/list", TWO);
        activity.findViewById(R.id.btn_shaixuan).performClick();
        // The popup is read by reflection from the field named mMenuPopup; its tx_2 entry triggers
        // a reload that TWO answers with both members.
        TeamMenuPopup popup = ReflectionHelpers.getField(activity, "mMenuPopup");
        popup.findViewById(R.id.tx_2).performClick();
        waitRows(2);

        // an empty team shows the empty page
        TestServer.answer("v1/public/my/invite/list", "{\"status\":1,\"msg\":[]}");
        activity.findViewById(R.id.btn_teamscale).performClick();
        TestServer.idleUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 0);
        // Either no adapter or an empty adapter counts as the empty team here.
        assertTrue(list().getAdapter() == null || list().getAdapter().getItemCount() == 0);
    }

    @Test
    public void membersShowAgainAfterTheScreenIsRecreated() throws Exception {
        waitRows(2);
        // recreate builds a new instance, which must request the list again and show both rows.
        activity = controller.recreate().get();
        waitRows(2);
        assertEquals("Bo", ((TextView) list().getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }
}
