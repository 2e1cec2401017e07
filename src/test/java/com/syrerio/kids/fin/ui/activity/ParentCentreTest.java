package com.syrerio.kids.fin.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The parent centre behind KidsCenterActivity's parents button, and its messages. */
@RunWith(RobolectricTestRunner.class)
public class ParentCentreTest {

    public static final String ACTION = "com.syrerio.kids.fin.intent.action.";

    private KidsAppRunner runner;

    @Before
    public void setUp() {
        runner = new KidsAppRunner();
    }

    @After
    public void tearDown() {
        runner.quit();
        runner.stop();
    }

    /** From the launcher to KidsCenterActivity. */
    public static Activity start(KidsAppRunner runner) {
        runner.launch();
        Activity center = runner.follow(20000);
        assertTrue(center instanceof KidsCenterActivity);
        return center;
    }

    /** The parents button shows the swipe check. */
    private static Dialog openSwipeCheck(KidsAppRunner runner, Activity center) {
        center.findViewById(R.id.parents_center_id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = (View) dialog.findViewById(R.id.iv_verify_label_id).getParent();
        assertTrue(runner.idleUntil(() -> root.getWidth() > 0, 3000));
        return dialog;
    }

    /** A swipe across the check the way its label shows (level 0 left, 1 right), or the other way. */
    private static void swipe(Dialog dialog, boolean asShown) {
        ImageView label = dialog.findViewById(R.id.iv_verify_label_id);
        View root = (View) label.getParent();
        boolean left = (label.getDrawable().getLevel() == 0) == asShown;
        float a = root.getWidth() * 0.05f;
        float b = root.getWidth() * 0.95f;
        float from = left ? b : a;
        float to = left ? a : b;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 40, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 40, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, 40, 0));
    }

    /** From KidsCenterActivity through the swipe check to the parent centre. */
    public static Activity openParentCentre(KidsAppRunner runner, Activity center) {
        swipe(openSwipeCheck(runner, center), true);
        Activity centre = runner.follow(5000);
        assertTrue(centre instanceof KidsParentCenterActivity);
        return centre;
    }

    /** The next activity the app asked for, not started. */
    public static Intent next(KidsAppRunner runner) {
        Intent[] next = new Intent[1];
        runner.idleUntil(() -> (next[0] = shadowOf(runner.app).getNextStartedActivity()) != null, 3000);
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    /** The row of a list position, scrolled into view. */
    private View row(ListView list, int position) {
        list.setSelection(position);
        runner.idleUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition(), 3000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void theRightSwipeOpensTheParentCentreWithTheServersChannelsAndWatchPercentages() {
        Activity center = start(runner);
        // the player's report of one of Space Pals' three episodes
        new HttpConnectionManager(new HttpRequestParams(SyrerioKidsUrls.getInsertUserWatchUrl(201, 1, 300, 300, 720)));
        assertTrue(runner.idleUntil(() -> runner.server.received("/insertUserWatchedVideo.action").size() == 1, 5000));

        Activity centre = openParentCentre(runner, center);
        ListView list = centre.findViewById(R.id.list_parentCenter);
        // buttons, watch percentages, then one row a channel of parentsHomePageList
        assertTrue(runner.idleUntil(() -> list.getCount() == 5 && !KidsAppRunner.items(row(list, 1)).isEmpty(), 10000));
        assertTrue(promotionIds().containsAll(Arrays.asList("5001", "5002", "5003")));
        assertEquals(Arrays.asList("33.0%"), KidsAppRunner.visibleTexts(row(list, 1)));
        assertFalse(row(list, 1).findViewById(R.id.parent_list_bg).isShown());

        // topics: the first opens its page in the app's web view, the second in the browser
        List<View> topics = KidsAppRunner.items(row(list, 3));
        assertEquals(2, topics.size());
        topics.get(0).performClick();
        Intent web = next(runner);
        assertEquals(ACTION + "WEBVIEW", web.getAction());
        assertEquals("http://kidsweb.syrerio.com/topic/screen-time.html", web.getStringExtra("webUrl"));
        topics.get(1).performClick();
        Intent browser = next(runner);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://kidsweb.syrerio.com/", browser.getDataString());

        // the banner's poster is a pay one
        row(list, 2).performClick();
        assertEquals(ACTION + "PAYMENT", next(runner).getAction());

        // the buttons of the first row
        row(list, 0).findViewById(R.id.parent_center_vip_id).performClick();
        assertEquals(ACTION + "PAYMENT", next(runner).getAction());
        row(list, 0).findViewById(R.id.parent_center_control_id).performClick();
        assertEquals(ACTION + "PARENTCONTROL", next(runner).getAction());

        // a cartoon poster opens its detail page
        List<View> posters = KidsAppRunner.items(row(list, 4));
        assertEquals(3, posters.size());
        posters.get(1).performClick();
        Activity detail = runner.follow(5000);
        assertTrue(detail instanceof KidsSelectAnimationDetailActivity);
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(detail.getWindow().getDecorView()).contains("Space Pals"), 5000));
        assertEquals("201", runner.server.received("/parentTVInfo").get(0).get("videoId"));
    }

    private List<String> promotionIds() {
        List<String> ids = new ArrayList<>();
        runner.server.received("/getPromotionInfo").forEach(p -> ids.add(p.get("id")));
        return ids;
    }

    @Test
    public void whenTheServerFailsTheParentCentreStillOffersItsButtons() {
        Activity center = start(runner);
        runner.server.setOutOfService(true);
        Activity centre = openParentCentre(runner, center);
        ListView list = centre.findViewById(R.id.list_parentCenter);
        assertTrue(runner.idleUntil(() -> !runner.server.received("/parentsHomePageList").isEmpty()
                && !runner.server.received("/getUserWatchedViedoPercent").isEmpty(), 5000));
        runner.idleUntil(() -> false, 1000);
        assertEquals(2, list.getCount());
        assertEquals(Arrays.asList("会员", "精选动画", "消息", "家长控制"), KidsAppRunner.visibleTexts(row(list, 0)));
    }

    @Test
    public void aSwipeTheOtherWayKeepsTheParentCentreClosed() {
        Dialog check = openSwipeCheck(runner, start(runner));
        swipe(check, false);
        runner.idleUntil(() -> false, 1000);
        assertNull(shadowOf(runner.app).getNextStartedActivity());
        assertTrue(check.isShowing());
        assertTrue(runner.server.received("/parentsHomePageList").isEmpty());
    }

    @Test
    public void aMessageOpensItsPageThePaymentPageOrTheBrowser() {
        Activity centre = openParentCentre(runner, start(runner));
        ListView rows = centre.findViewById(R.id.list_parentCenter);
        row(rows, 0).findViewById(R.id.parent_center_message_id).performClick();
        Intent open = next(runner);
        assertEquals(ACTION + "KidsMessageActivity", open.getAction());

        String[] expected = {ACTION + "WEBVIEW", ACTION + "PAYMENT", Intent.ACTION_VIEW};
        for (int i = 0; i < 3; i++) {
            Activity messages = runner.start(open);
            ListView list = messages.findViewById(R.id.message_content);
            assertTrue(runner.idleUntil(() -> list.getCount() == 3, 5000));
            row(list, i).performClick();
            assertTrue(messages.isFinishing());
            Intent opened = next(runner);
            assertEquals(expected[i], opened.getAction());
            if (i == 0) {
                assertEquals("http://kidsweb.syrerio.com/msg/new-this-week.html", opened.getStringExtra("webUrl"));
            } else if (i == 2) {
                assertEquals("http://kidsweb.syrerio.com/msg/guide.html", opened.getDataString());
            }
        }
        assertEquals(3, runner.server.received("/getUserCusMsg").size());
    }
}
