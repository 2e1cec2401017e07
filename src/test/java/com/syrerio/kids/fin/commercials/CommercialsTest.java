package com.syrerio.kids.fin.commercials;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.commercials.widget.KidsCommercialsView;
import com.syrerio.kids.fin.ui.activity.PlayerDetailsTest;
import com.syrerio.kids.fin.utils.SyrerioPlayerTimeManager;
import com.syrerio.kids.fin.view.KidsVideoPlayerView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ads around a cartoon (KidsCommercialsView on the player of KidsPlayerActivity), as a child
 * meets them: start with the server's adMode, a poster of the home page, the details page it opens.
 * Every stand-in clip plays 10 minutes; the catalogue's pre-roll clips are as long, and its corner
 * picture is an animation of 3 frames.
 */
@RunWith(RobolectricTestRunner.class)
public class CommercialsTest {

    /**
     * The page the catalogue gives for corner picture 811.
     */
    private static final String PAGE_811 = "http://kidsweb.syrerio.com/ad/811.html";

    private KidsAppRunner runner;
    private Activity details;

    @Before
    public void setUp() {
        // Clears static player and user state left by earlier tests before the app starts.
        newProcess();
        runner = new KidsAppRunner();
    }

    @After
    public void tearDown() {
        // Null when a test failed before the details page opened.
        if (details != null && !details.isFinishing()) {
            details.finish();
        }
        runner.stop();
        // Cleared again, so the next test starts from the same state.
        newProcess();
    }

    @Test
    public void thePreRollCountsDownThenTheCartoonPlays() {
        runner.server.setAdMode(true);
        openDetails();
        TextView countDown = commercials().findViewById(R.id.countdown_id);
        // 801 and 802 run 600 s each: one second into the first, 1199 s of ads are left
        assertTrue(runner.idleUntil(countDown::isShown, 5000));
        // The first item request is the pre-roll one (templateId 1), for the cartoon's video 101.
        assertEquals("1", runner.server.received("/apollo/getItem.action").get(0).get("templateId"));
        assertEquals("101", runner.server.received("/apollo/getItem.action").get(0).get("videoId"));
        assertEquals("1199", countDown.getText().toString());
        assertTrue(commercials().findViewById(R.id.banner_id).isShown());
        // The cartoon's files are not asked for while the pre-roll runs.
        assertTrue(runner.server.received("/queryVideoFiles.action").isEmpty());

        // the second clip counts on from the first one's length
        idleFor(Duration.ofMinutes(10));
        // Accepts 590 to 600, since the check may land some seconds into the second clip.
        assertTrue(runner.idleUntil(() -> countDown.getText().toString().matches("59\\d|600"), 3000));
        // 801 is reported as shown, to both /2 and c.action, once it has played out.
        assertEquals("801", adReports("/2").get(0).get("adid"));
        assertEquals("801", runner.server.received("/apollo/c.action").get(0).get("adId"));
        assertTrue(runner.server.received("/queryVideoFiles.action").isEmpty());

        // then the cartoon itself, with the corner picture that came in meanwhile
        idleFor(Duration.ofMinutes(10));
        assertTrue(runner.idleUntil(() -> details.findViewById(R.id.details_play_pause_id).isSelected(), 10000));
        assertFalse(countDown.isShown());
        assertEquals("101", runner.server.received("/queryVideoFiles.action").get(0).get("videoId"));
        assertTrue(corner().isShown());
        assertEquals(3, ((AnimationDrawable) corner().getBackground()).getNumberOfFrames());
        // both clips are reported as shown and counted for the day in the preferences
        assertEquals(List.of("801", "802"), PlayerDetailsTest.values(adReports("/2"), "adid"));
        // 802 played once, so its day count is 1.
        assertEquals(1, timesToday(802));
    }

    @Test
    public void aClickOnTheCornerPictureOpensItsPage() {
        runner.server.setAdMode(true);
        openDetails();
        playPastThePreRoll();
        corner().performClick();
        // /3 is the click report.
        assertTrue(runner.idleUntil(() -> !adReports("/3").isEmpty(), 10000));
        assertEquals("811", adReports("/3").get(0).get("adid"));
        WebView page = commercials().findViewById(R.id.webview_id);
        assertEquals(PAGE_811, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.isShown());

        // closing the page goes back to the cartoon and its corner picture
        commercials().findViewById(R.id.close_id).performClick();
        assertFalse(page.isShown());
        assertTrue(corner().isShown());
        assertTrue(details.findViewById(R.id.details_play_pause_id).isSelected());

        // Back closes the page: its corner picture is no longer asked for
        int asked = cornerRequests();
        runner.back(details);
        idleFor(Duration.ofMinutes(3));
        assertEquals(asked, cornerRequests());
    }

    @Test
    public void anUnpaidChildsSkipOfThePreRollAsksTheParentToPay() {
        runner.server.setAdMode(true);
        openDetails();
        assertTrue(runner.idleUntil(() -> commercials() != null
                && commercials().findViewById(R.id.countdown_id).isShown(), 5000));
        // Skipping without payment brings up the dialog with the verify label.
        commercials().findViewById(R.id.skip_id).performClick();
        assertTrue(runner.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_verify_label_id) != null, 5000));
    }

    @Test
    public void pausingShowsThePausePageAndPlayingBringsTheCornerPictureBack() {
        runner.server.setAdMode(true);
        openDetails();
        playPastThePreRoll();
        details.findViewById(R.id.details_play_pause_id).performClick();
        WebView page = commercials().findViewById(R.id.webview_id);
        assertTrue(runner.idleUntil(page::isShown, 10000));
        // The pause page is asked for with templateId 3.
        assertEquals("3", last(runner.server.received("/apollo/getItem.action")).get("templateId"));
        assertEquals("http://kidsweb.syrerio.com/ad/821.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(corner().isShown());

        details.findViewById(R.id.details_play_pause_id).performClick();
        assertTrue(runner.idleUntil(() -> details.findViewById(R.id.details_play_pause_id).isSelected(), 5000));
        assertFalse(page.isShown());
        assertTrue(corner().isShown());
    }

    @Test
    public void aCornerPictureShownItsTimesTodayIsNoLongerAskedFor() {
        runner.server.setAdMode(true);
        openDetails();
        playPastThePreRoll();
        // 811 may show 3 times a day: 10 s each, a minute apart
        idleFor(Duration.ofMinutes(4));
        // Once its times are used up, 811 is sent as excluded in the next request.
        assertTrue(runner.idleUntil(() -> "811".equals(last(runner.server.received("/apollo/getItem.action"))
                .get("excludeIds")), 5000));
        assertEquals(3, timesToday(811));
        assertEquals(3, adReports("/2").stream().filter(r -> "811".equals(r.get("adid"))).count());
        // A minute later no corner picture shows, since nothing else is offered.
        idleFor(Duration.ofMinutes(1));
        assertFalse(corner().isShown());
    }

    @Test
    public void withAdModeOffTheCartoonPlaysAtOnceWithNoAd() {
        openDetails();
        assertTrue(runner.idleUntil(() -> details.findViewById(R.id.details_play_pause_id).isSelected(), 10000));
        assertEquals("101", runner.server.received("/queryVideoFiles.action").get(0).get("videoId"));
        // Two minutes of play and a pause give the ad code its chances to ask; it must not.
        idleFor(Duration.ofMinutes(2));
        pausePlay();
        assertTrue(runner.server.received("/apollo/getItem.action").isEmpty());
        assertTrue(runner.server.received("/apollo/cf.action").isEmpty());
        assertNull(find(details.getWindow().getDecorView(), KidsCommercialsView.class));
    }

    // ---- steps ----

    /** What a fresh process has: the player's singletons and the watch-time state unset. */
    private static void newProcess() {
        // Drops the player's singletons, so the next runner builds new ones.
        KidsVideoPlayerView.destroy();
        SyrerioPlayerTimeManager.destroy();
        UserManager.setUserId(-1);
    }

    /** Start, the home page, a tap on Bear Family's poster, the details page it opens. */
    private void openDetails() {
        details = PlayerDetailsTest.openPoster(runner, PlayerDetailsTest.home(runner), "Bear Family");
        // The details page counts as loaded once its episode list was asked for.
        assertTrue(runner.idleUntil(() -> !runner.server.received("/getTVListInfoNew").isEmpty(), 10000));
    }

    /** Both pre-roll clips play out and the cartoon starts, its corner picture on it. */
    private void playPastThePreRoll() {
        assertTrue(runner.idleUntil(() -> commercials() != null
                && commercials().findViewById(R.id.countdown_id).isShown(), 5000));
        // Twenty minutes cover both 10-minute pre-roll clips.
        idleFor(Duration.ofMinutes(20));
        assertTrue(runner.idleUntil(() -> details.findViewById(R.id.details_play_pause_id).isSelected()
                && corner().isShown(), 10000));
    }

    /** A pause and play of the cartoon, through its button. */
    private void pausePlay() {
        View button = details.findViewById(R.id.details_play_pause_id);
        button.performClick();
        assertTrue(runner.idleUntil(() -> !button.isSelected(), 5000));
        button.performClick();
        assertTrue(runner.idleUntil(button::isSelected, 5000));
    }

    private void idleFor(Duration duration) {
        // Moves the main looper's clock on, running every task due within the duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private KidsCommercialsView commercials() {
        return find(details.getWindow().getDecorView(), KidsCommercialsView.class);
    }

    /** The corner picture: the view's one child of its own, after the pre-roll and pause layouts. */
    private ImageView corner() {
        // Depends on the child order. A child added before index 2 breaks this cast.
        return (ImageView) commercials().getChildAt(2);
    }

    private int cornerRequests() {
        // Item requests with templateId 2 are the corner picture's.
        return (int) runner.server.received("/apollo/getItem.action").stream()
                .filter(r -> "2".equals(r.get("templateId"))).count();
    }

    /** Ad statistics of one kind (/1 request, /2 display, /3 click) the app sent. */
    private List<Map<String, String>> adReports(String kind) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : runner.server.received(kind)) {
            // Only entries carrying adid are counted; other requests on the same path are skipped.
            if (r.containsKey("adid")) {
                list.add(r);
            }
        }
        return list;
    }

    /** How often the ad was shown today, as the app keeps it in its preferences. */
    private int timesToday(int adId) {
        // With nothing stored, "" is parsed and throws. The test then fails with the stored text,
        // instead of this returning 0.
        String json = runner.app.getSharedPreferences("SyrerioAdvRecorder", Context.MODE_PRIVATE)
                .getString("Advertisements", "");
        try {
            JSONArray records = new JSONObject(json).getJSONArray("Advertisements");
            for (int i = 0; i < records.length(); i++) {
                if (records.getJSONObject(i).getLong("adId") == adId) {
                    return records.getJSONObject(i).getInt("times");
                }
            }
        } catch (org.json.JSONException e) {
            throw new AssertionError(json, e);
        }
        // 0 when no record has this id.
        return 0;
    }

    private static Map<String, String> last(List<Map<String, String>> list) {
        // Throws on an empty list; callers use it only after requests were made.
        return list.get(list.size() - 1);
    }

    /**
     * Depth-first, first match in child order; null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
