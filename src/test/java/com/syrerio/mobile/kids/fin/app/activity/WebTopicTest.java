/*
 * Tests the parent-centre topic web page and how its client turns link clicks into app actions.
 * setUp opens the page through the launcher and the parent centre before every test, so each test
 * starts on the same page with web holding its WebView. click passes a link straight to the page's
 * WebViewClient, and its return value says whether the app handled the link itself. The links
 * covered open cartoon details, play an episode (free, members-only, past the last episode, or
 * blocked by age), load a page for the user, or are left to the view.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.ui.activity.ParentCentreTest;
import com.syrerio.kids.fin.ui.activity.PlayerDetailsTest;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.dialog.AgeLimitDialog;
import com.syrerio.mobile.kids.fin.app.dialog.LoginHintDialog;
import com.syrerio.mobile.kids.fin.app.dialog.RequirePaymentDialog;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The program's web pages (its WEBVIEW action) on the earlier kids app's topic page, opened from the
 * launcher through the parent centre's first topic, and the links the page hands to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTopicTest {

    private static final String TOPIC = "http://kidsweb.syrerio.com/topic/screen-time.html";
    /** Links of the topic pages name the app's actions on the web host. */
    private static final String LINK = "http://kidsweb.syrerio.com/";

    private KidsAppRunner runner;
    private Activity topic;
    private WebView web;

    @Before
    public void setUp() {
        runner = new KidsAppRunner();
        topic = openTopic();
        web = topic.findViewById(R.id.wb_content);
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    /** Launcher, home, the parents button and its swipe check, the parent centre, its first topic. */
    private Activity openTopic() {
        Activity centre = ParentCentreTest.openParentCentre(runner, PlayerDetailsTest.home(runner));

        // rows: buttons, watch percentages, banner, topics, posters
        ListView rows = centre.findViewById(R.id.list_parentCenter);
        // The topic row is at position 3 among the five rows, so the list scrolls it into view
        // first.
        assertTrue(runner.idleUntil(() -> rows.getCount() == 5, 10000));
        rows.setSelection(3);
        // ListView children cover only the visible rows, so the child index is the position minus
        // the first visible position; with row 1 first, the topic row is child 2.
        assertTrue(runner.idleUntil(() -> rows.getFirstVisiblePosition() <= 3 && rows.getLastVisiblePosition() >= 3
                && !KidsAppRunner.items(rows.getChildAt(3 - rows.getFirstVisiblePosition())).isEmpty(), 5000));
        KidsAppRunner.items(rows.getChildAt(3 - rows.getFirstVisiblePosition())).get(0).performClick();
        Activity page = runner.follow(3000);
        assertTrue(page instanceof ParentsCenterWebTopicActivity);
        return page;
    }

    /** A link clicked on the page, as the web view hands it to the page's client. */
    private boolean click(String link) {
        // true means the client handled the link itself; false leaves it for the view to load.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    private Dialog dialogShown() {
        Dialog[] dialog = new Dialog[1];
        // The lambda stores the latest dialog as it polls; after a timeout the dialog returned may
        // be hidden or null.
        runner.idleUntil(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing(), 5000);
        return dialog[0];
    }

    @Test
    public void aParentCentreTopicShowsItsPageAndItsDetailsLinkOpensTheCartoonItNames() {
        assertEquals(TOPIC, shadowOf(web).getLastLoadedUrl());
        // the back button is sized from the screen
        View back = topic.findViewById(R.id.iv_onbacked);
        // A width above zero shows that layout gave the button its size.
        assertTrue(back.isShown() && back.getWidth() > 0);

        assertTrue(click(LINK + "openMovieDetail.action?videoId=201&idx=1&videoType=1"));
        Activity details = runner.follow(3000);
        assertTrue(details instanceof KindsMovieInfoActivity);
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(details.getWindow().getDecorView())
                .containsAll(Arrays.asList("Space Pals", "Lift Off", "The Red Planet", "Moon Base")), 5000));
        // The details request carries the current user's id.
        assertEquals(String.valueOf(UserManager.gSyreRioUserId), runner.server.received("/getTVInfo").get(0).get("userId"));
    }

    @Test
    public void theDetailsCollectButtonAsksAUserWhoIsNotSignedInToSignIn() {
        assertTrue(click(LINK + "openMovieDetail.action?videoId=201&idx=1&videoType=1"));
        Activity details = runner.follow(3000);
        // the device plays the dialog's sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        details.findViewById(R.id.collect_add).performClick();
        assertTrue(dialogShown() instanceof LoginHintDialog);
    }

    @Test
    public void itsPlayLinkPlaysAFreeEpisodeAndOffersThePlansForOneToBuy() {
        assertTrue(click(LINK + "initPlay_p.action?videoId=201&idx=1&videoType=1"));
        Activity player = runner.follow(5000);
        assertTrue(player instanceof SyrerioPlayerActivity);
        assertTrue(runner.idleUntil(() -> !runner.server.received("/queryVideoFiles.action").isEmpty(), 5000));
        Map<String, String> file = runner.server.received("/queryVideoFiles.action").get(0);
        // The file query carries the link's videoId and idx together with the current user's id.
        assertEquals(Arrays.asList("201", "1", String.valueOf(UserManager.gSyreRioUserId)),
                Arrays.asList(file.get("videoId"), file.get("idx"), file.get("userId")));
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(player.getWindow().getDecorView())
                .contains("Space Pals Lift Off"), 5000));
        // Leaving the player means the next link starts from the topic page again.
        player.onBackPressed();

        // Bear Family's third episode is for members: the prompt's "more plans" opens the plans
        assertTrue(click(LINK + "initPlay_p.action?videoId=101&idx=3&videoType=1"));
        Dialog prompt = dialogShown();
        assertTrue(prompt instanceof RequirePaymentDialog);
        prompt.findViewById(R.id.tv_require_payment_more_id).performClick();
        Activity plans = runner.follow(3000);
        assertTrue(plans instanceof PayListActivity);
        LinearLayout list = plans.findViewById(R.id.ll_payplan_container);
        // The plans page lists two plans.
        assertTrue(runner.idleUntil(() -> list.getChildCount() == 2, 5000));
        // Only the plans page was started; nothing else follows.
        assertNull(shadowOf(runner.app).getNextStartedActivity());
    }

    @Test
    public void aPlayLinkPastTheSeriesLastEpisodePlaysNothing() {
        // Space Pals has three episodes
        assertTrue(click(LINK + "initPlay_p.action?videoId=201&idx=9&videoType=1"));
        assertTrue(runner.idleUntil(() -> !runner.server.received("/getTVListInfo").isEmpty(), 5000));
        // The condition is never true, so this simply lets work run for one second.
        runner.idleUntil(() -> false, 1000);
        assertNull(shadowOf(runner.app).getNextStartedActivity());
        // No player was started and no file query was sent.
        assertTrue(runner.server.received("/queryVideoFiles.action").isEmpty());
    }

    @Test
    public void itsPlayLinkShowsTheAgeLimitForAnAgeTheParentsTurnedOff() {
        // the parents (members may set this) allow ages 0-3 only; Space Pals is for ages 3-6
        runner.server.setUserPaid(UserManager.gSyreRioUserId, true);
        boolean[] saved = new boolean[1];
        NetInterfaceRequestManager.setParentCtrlInfo(runner.app, "data={\"taglist\":\"[{\\\"id\\\":5826,\\\"able\\\":1},"
                + "{\\\"id\\\":5827,\\\"able\\\":0},{\\\"id\\\":5828,\\\"able\\\":0}]\"}&startDay=1&endDay=7&startTime=0&endTime=24",
                result -> saved[0] = result.isSucess);
        // The test waits until the save callback reports success before clicking.
        assertTrue(runner.idleUntil(() -> saved[0], 5000));

        assertTrue(click(LINK + "initPlay_p.action?videoId=201&idx=1&videoType=1"));
        assertTrue(dialogShown() instanceof AgeLimitDialog);
        // The age-limit dialog appears in place of playback, and no file query is sent.
        assertNull(shadowOf(runner.app).getNextStartedActivity());
        assertTrue(runner.server.received("/queryVideoFiles.action").isEmpty());
    }

    @Test
    public void itsBrowserLinkShowsThePageItNamesForTheUserAndAPlainLinkIsLeftToTheView() {
        assertTrue(click(LINK + "openUrlInBrowser.action?openUrl=http://kidsweb.syrerio.com/msg/guide.html"));
        // The page named by openUrl is loaded in this same view, with the user's id appended.
        assertEquals("http://kidsweb.syrerio.com/msg/guide.html?userId=" + UserManager.gSyreRioUserId,
                shadowOf(web).getLastLoadedUrl());
        // A plain link on the web host is not handled by the app and starts no activity.
        assertFalse(click(LINK + "topic/summer.html"));
        assertNull(shadowOf(runner.app).getNextStartedActivity());
    }
}
