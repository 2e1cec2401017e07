/*
 * Drives the parent centre, reached from KidsCenterActivity through the swipe check, and checks
 * which activity each click asks for and what the server was asked. openParentCentre and next are
 * public static, so other tests reuse them; PaymentPageTest starts from openParentCentre. Clicks
 * that leave the parent centre are mostly read from Robolectric's record of started intents
 * instead of being followed; runner.follow is used where the next screen itself is checked. row
 * scrolls a list position into view first, because a ListView only has child views for its visible
 * rows.
 */
package com.syrerio.kids.fin.ui.activity;

import static com.syrerio.kids.fin.ui.activity.PlayerDetailsTest.home;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The parent centre behind KidsCenterActivity's parents button, and its messages. */
@RunWith(RobolectricTestRunner.class)
public class ParentCentreTest {

    /**
     * The app's own intent actions are this prefix plus a name such as WEBVIEW, PAYMENT or
     * PARENTCONTROL.
     */
    public static final String ACTION = "com.syrerio.kids.fin.intent.action.";

    /**
     * Built anew before each test, quit and stopped after it.
     */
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

    /** From KidsCenterActivity through the swipe check to the parent centre. */
    public static Activity openParentCentre(KidsAppRunner runner, Activity center) {
        center.findViewById(R.id.parents_center_id).performClick();
        // true makes the swipe that passes the check; aSwipeTheOtherWayKeepsTheParentCentreClosed
        // passes false and the check stays shown.
        runner.swipeParentCheck(true);
        // Moves the runner on to the activity the swipe started, waiting up to 5000 ms.
        Activity centre = runner.follow(5000);
        assertTrue(centre instanceof KidsParentCenterActivity);
        return centre;
    }

    /** The next activity the app asked for, not started. */
    public static Intent next(KidsAppRunner runner) {
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the one found is
        // kept instead of being asked for again.
        runner.idleUntil(() -> (next[0] = shadowOf(runner.app).getNextStartedActivity()) != null, 3000);
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    /** The row of a list position, scrolled into view. */
    private View row(ListView list, int position) {
        // Scrolls first; children exist only for visible rows, so the child index is the position
        // minus the first visible one; position 4 with rows 2 to 5 visible is child 2.
        list.setSelection(position);
        runner.idleUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition(), 3000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void theRightSwipeOpensTheParentCentreWithTheServersChannelsAndWatchPercentages() {
        Activity center = home(runner);
        // the child plays the first of Space Pals' three episodes and comes back
        runner.back(PlayerDetailsTest.openDetails(runner, center, "Space Pals"));
        assertTrue(runner.idleUntil(() -> runner.server.received("/insertUserWatchedVideo.action").size() == 1, 5000));

        Activity centre = openParentCentre(runner, center);
        ListView list = centre.findViewById(R.id.list_parentCenter);
        // buttons, watch percentages, then one row a channel of parentsHomePageList
        assertTrue(runner.idleUntil(() -> list.getCount() == 5 && !KidsAppRunner.items(row(list, 1)).isEmpty(), 10000));
        assertTrue(promotionIds().containsAll(Arrays.asList("5001", "5002", "5003")));
        // One of Space Pals' three episodes watched gives 1/3, shown as 33.0%.
        assertEquals(Arrays.asList("33.0%"), KidsAppRunner.visibleTexts(row(list, 1)));
        assertFalse(row(list, 1).findViewById(R.id.parent_list_bg).isShown());

        // topics: the first opens its page in the app's web view, the second in the browser
        List<View> topics = KidsAppRunner.items(row(list, 3));
        assertEquals(2, topics.size());
        topics.get(0).performClick();
        // Each click is read right away, because next removes the intent it returns and the
        // following click adds a new one.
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
        // Followed instead of read, so the detail page's own texts and requests can be checked.
        Activity detail = runner.follow(5000);
        assertTrue(detail instanceof KidsSelectAnimationDetailActivity);
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(detail.getWindow().getDecorView()).contains("Space Pals"), 5000));
        // The second poster asks /parentTVInfo for video 201.
        assertEquals("201", runner.server.received("/parentTVInfo").get(0).get("videoId"));
    }

    /**
     * One id for each /getPromotionInfo request, in order, repeats included.
     */
    private List<String> promotionIds() {
        List<String> ids = new ArrayList<>();
        runner.server.received("/getPromotionInfo").forEach(p -> ids.add(p.get("id")));
        return ids;
    }

    @Test
    public void whenTheServerFailsTheParentCentreStillOffersItsButtons() {
        Activity center = home(runner);
        // Set after the home page has loaded, so only the parent centre's own requests get the
        // failure.
        runner.server.setOutOfService(true);
        Activity centre = openParentCentre(runner, center);
        ListView list = centre.findViewById(R.id.list_parentCenter);
        assertTrue(runner.idleUntil(() -> !runner.server.received("/parentsHomePageList").isEmpty()
                && !runner.server.received("/getUserWatchedViedoPercent").isEmpty(), 5000));
        // The condition is never true, so this just idles the full 1000 ms and lets late responses
        // arrive before the rows are counted.
        runner.idleUntil(() -> false, 1000);
        // Without the server's data only two rows remain, the first holding the four buttons.
        assertEquals(2, list.getCount());
        assertEquals(Arrays.asList("会员", "精选动画", "消息", "家长控制"), KidsAppRunner.visibleTexts(row(list, 0)));
    }

    @Test
    public void aSwipeTheOtherWayKeepsTheParentCentreClosed() {
        home(runner).findViewById(R.id.parents_center_id).performClick();
        Dialog check = runner.swipeParentCheck(false);
        runner.idleUntil(() -> false, 1000);
        // Null: no activity was requested while the check dialog stayed up.
        assertNull(shadowOf(runner.app).getNextStartedActivity());
        assertTrue(check.isShowing());
        assertTrue(runner.server.received("/parentsHomePageList").isEmpty());
    }

    @Test
    public void aMessageOpensItsPageThePaymentPageOrTheBrowser() {
        Activity centre = openParentCentre(runner, home(runner));
        ListView rows = centre.findViewById(R.id.list_parentCenter);
        row(rows, 0).findViewById(R.id.parent_center_message_id).performClick();
        Intent open = next(runner);
        assertEquals(ACTION + "KidsMessageActivity", open.getAction());

        // The action expected for each of the three message rows, in row order.
        String[] expected = {ACTION + "WEBVIEW", ACTION + "PAYMENT", Intent.ACTION_VIEW};
        for (int i = 0; i < 3; i++) {
            // Started anew each round, since clicking a row finishes the messages page.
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
        // Each of the three starts of the messages page asked for the messages once.
        assertEquals(3, runner.server.received("/getUserCusMsg").size());
    }

    @Test
    public void aTurnedParentCentreStillOpensItsPosters() {
        // A controller for the existing page, so its lifecycle can be driven after the
        // configuration change.
        ActivityController<? extends Activity> centre = runner.controllerOf(openParentCentre(runner, home(runner)));
        PlayerDetailsTest.rotate(runner, centre.get(), "+land");
        // the page is made anew and the system shows its window
        ListView list = centre.visible().get().findViewById(R.id.list_parentCenter);
        // Waits until the page made anew has filled all five rows and its third-from-last has
        // three posters again.
        assertTrue(runner.idleUntil(() -> list.getCount() == 5 && KidsAppRunner.items(row(list, 4)).size() == 3, 10000));
        KidsAppRunner.items(row(list, 4)).get(1).performClick();
        assertEquals(ACTION + "SELECTANIMATIONDETAIL", next(runner).getAction());
    }
}
