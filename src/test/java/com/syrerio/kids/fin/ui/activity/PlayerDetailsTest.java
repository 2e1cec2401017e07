package com.syrerio.kids.fin.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.utils.SyrerioPlayerTimeManager;
import com.syrerio.kids.fin.view.KidsVideoPlayerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The details page (KidsPlayerActivity in details mode) as a child reaches it: start, a poster of
 * the home page, the DETAILS intent the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsTest {

    /**
     * The action the payment page is started with; aPaidEpisodeAsksForAMembershipOrTheSeries
     * compares it to the next started intent.
     */
    static final String PAYMENT = "com.syrerio.kids.fin.intent.action.PAYMENT";

    private KidsAppRunner runner;
    private Activity details;

    @Before
    public void setUp() {
        // Cleared before the runner is built, since the statics kept from an earlier test would
        // otherwise give this run a user id and counted watch time.
        newDevice();
        runner = new KidsAppRunner();
    }

    @After
    public void tearDown() {
        // Pages close and the app quits before the runner stops, and the statics are cleared last,
        // after nothing of the run goes on.
        close(runner, details);
        // The paid answer is static, so it is set back here or a later test would find every
        // payment paid.
        PayTask.setAnswerPaid(false);
        runner.stop();
        endProcess();
    }

    @Test
    public void detailsShowTheServersSeasonsEpisodesAndRecommendations() {
        details = openDetails(runner, "Bear Family");
        assertEquals("Bear Family", text(details, R.id.details_title_id));
        assertEquals("A family of bears learns something new every day.", text(details, R.id.desc_id));
        // getTVInfo names two seasons; each season's episodes come from its own getTVListInfoNew.
        assertEquals(new TreeSet<>(Arrays.asList("101", "102")),
                new TreeSet<>(values(runner.server.received("/getTVListInfoNew"), "videoId")));
        // Each season's label comes before its episodes, as the strip binds them (see episodes()).
        assertEquals(Arrays.asList("第1季", "The Red Ball", "Counting Apples", "A Rainy Day", "第2季", "New Neighbours",
                "The Lost Kite"), episodes(details));
        // related: the same age or type first
        RecyclerView related = details.findViewById(R.id.relative_list_id);
        // The recommendations come after the details, so they are waited for rather than read at
        // once.
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(related).equals(Arrays.asList("Sing Along ABC", "Robot Builders")), 5000));
        // and the first episode plays at once
        assertEquals("101", runner.server.received("/queryVideoFiles.action").get(0).get("videoId"));
        // Episodes are counted from 1: the first episode is idx 1.
        assertEquals("1", runner.server.received("/queryVideoFiles.action").get(0).get("idx"));
    }

    @Test
    public void aRecommendationOpensThatCartoon() {
        details = openDetails(runner, "Bear Family");
        clickItem(runner, details.findViewById(R.id.relative_list_id), "Sing Along ABC");
        assertTrue(runner.idleUntil(() -> "Sing Along ABC".equals(text(details, R.id.details_title_id)), 10000));
        List<Map<String, String>> files = runner.server.received("/queryVideoFiles.action");
        // The last request, not the first: the first asked for Bear Family's first episode.
        assertEquals("301", files.get(files.size() - 1).get("videoId"));
        assertTrue(runner.idleUntil(() -> episodes(details).equals(Arrays.asList("第1季", "ABC Song", "Five Little Ducks",
                "Rainbow Colours")), 10000));
        // leaving the first cartoon reported what was watched of it, and the new one's file plays
        assertEquals("101", runner.server.received("/insertUserWatchedVideo.action").get(0).get("videoId"));
        assertTrue(runner.idleUntil(() -> details.findViewById(R.id.details_play_pause_id).isSelected(), 10000));
        assertEquals("第1集 ABC Song", text(details, R.id.player_title_id));
        // and the new cartoon's own recommendations replace the old ones
        RecyclerView related = details.findViewById(R.id.relative_list_id);
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(related).contains("Bear Family"), 5000));
        assertFalse(KidsAppRunner.visibleTexts(related).contains("Sing Along ABC"));
    }

    @Test
    public void collectAddsAndCancelsTheFavouriteOnTheServer() {
        details = openDetails(runner, "Space Pals");
        View collect = details.findViewById(R.id.details_collect_id);
        assertFalse(collect.isSelected());
        collect.performClick();
        assertTrue(runner.idleUntil(collect::isSelected, 10000));
        assertTrue(details.findViewById(R.id.collect_notify_id).isShown());
        Map<String, String> sent = runner.server.received("/collect").get(0);
        assertEquals("201", sent.get("videoId"));
        assertEquals("add", sent.get("method"));

        collect.performClick();
        assertTrue(runner.idleUntil(() -> !collect.isSelected(), 10000));
        assertEquals("cancel", runner.server.received("/collect").get(1).get("method"));
    }

    @Test
    public void aPaidEpisodeAsksForAMembershipOrTheSeries() {
        // Bear Family's paid episodes are open to members: after the parent's check, the payment page.
        details = openDetails(runner, "Bear Family");
        clickItem(runner, details.findViewById(R.id.episode_list_id), "A Rainy Day");
        runner.swipeParentCheck(true);
        assertTrue(runner.idleUntil(() -> shadowOf(runner.app).peekNextStartedActivity() != null, 5000));
        assertEquals(PAYMENT, shadowOf(runner.app).getNextStartedActivity().getAction());
        // Still only the first episode's file: the paid episode's file is not asked for before
        // payment.
        assertEquals(1, runner.server.received("/queryVideoFiles.action").size());
        // The first run is closed so the second starts from the launcher again.
        close(runner, details);

        // Space Pals is sold on its own: the series pay dialog offers it. (Home may now show what
        // was watched above the posters: the child scrolls down to them.)
        Activity center = home(runner);
        ListView rows = center.findViewById(R.id.list_view_id);
        // Four rows, the watched row included once Bear Family is reported, so row 3 is the
        // posters.
        assertTrue(runner.idleUntil(() -> rows.getCount() == 4, 10000));
        rows.setSelection(3);
        details = openDetails(runner, center, "Space Pals");
        // Kept so the series dialog is told from any earlier dialog by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        clickItem(runner, details.findViewById(R.id.episode_list_id), "The Red Planet");
        assertTrue(runner.idleUntil(() -> ShadowDialog.getLatestDialog() != before, 5000));
        Dialog series = ShadowDialog.getLatestDialog();
        TextView title = series.findViewById(R.id.serials_info_id);
        assertTrue(runner.idleUntil(() -> "Space Pals, Season 1".contentEquals(title.getText()), 10000));
        assertEquals("201", runner.server.received("/queryVideoPayPlanListAjax.action").get(0).get("videoId"));
        // A dialog, not the payment page: no activity was started.
        assertNull(shadowOf(runner.app).peekNextStartedActivity());

        // Buy, the parent's check, the order confirmed and paid.
        PayTask.setAnswerPaid(true);
        series.findViewById(R.id.vod_pay_button_id).performClick();
        // The parent's check dialog is returned, so the confirm dialog is the next one that shows
        // after it.
        Dialog check = runner.swipeParentCheck(true);
        assertTrue(runner.idleUntil(() -> ShadowDialog.getLatestDialog() != check && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The plan the server offered for cartoon 201 is the one ordered.
        assertEquals("11", runner.server.received("/payment/createVideoPayOrder").get(0).get("planId"));
        assertEquals("Space Pals, Season 1", ((TextView) confirm.findViewById(R.id.order_type_id)).getText().toString());
        String orderId = ((TextView) confirm.findViewById(R.id.order_num_id)).getText().toString();
        assertFalse(orderId.isEmpty());
        confirm.findViewById(R.id.pay_id).performClick();
        // The order number shown on the confirm dialog is sent as the pay result's productId, and
        // again in the verify request.
        assertTrue(runner.idleUntil(() -> values(runner.server.received("/androidPayResultAjax"), "productId").contains(orderId), 10000));
        assertTrue(runner.server.received("/payment/aliVerify").toString().contains(orderId));
        // A series bought is no membership.
        assertFalse(UserManager.hasPay());
    }

    @Test
    public void aSeriesBoughtOnTheServerPlaysItsPaidEpisode() {
        Activity center = home(runner);
        // A user id above 0 only after the start has registered; newDevice left it at -1.
        assertTrue(runner.idleUntil(() -> UserManager.gSyreRioUserId > 0, 10000));
        // Set before the details open, so the purchase is known when the paid episode is picked.
        runner.server.setSeriesBought(UserManager.gSyreRioUserId, 201, true);
        details = openDetails(runner, center, "Space Pals");
        Dialog before = ShadowDialog.getLatestDialog();
        clickItem(runner, details.findViewById(R.id.episode_list_id), "The Red Planet");
        assertTrue(runner.idleUntil(() -> "第2集 The Red Planet".equals(text(details, R.id.player_title_id))
                && details.findViewById(R.id.details_play_pause_id).isSelected(), 10000));
        // No new dialog: the paid episode plays with no pay dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    // ---- shared steps (also used by the player's other tests) ----

    /** A new device: no user, no watch time counted yet (the app's statics outlive a test here). */
    public static void newDevice() {
        // Watch time first, then the user: -1 is no user.
        SyrerioPlayerTimeManager.destroy();
        UserManager.setUserId(-1);
    }

    /**
     * What the end of the app's process clears: the player's singletons and the watch time. (The
     * player view's class is not touched before the app has set its scale.)
     */
    public static void endProcess() {
        KidsVideoPlayerView.destroy();
        SyrerioPlayerTimeManager.destroy();
    }

    /** Start: the splash screen, then the home page. */
    public static Activity home(KidsAppRunner runner) {
        // Anything but the splash at launch leaves center null and fails the next line.
        Activity center = runner.launch() instanceof SplashActivity ? runner.follow(20000) : null;
        assertTrue(center instanceof KidsCenterActivity);
        return center;
    }

    /** Start, the home page, a tap on the cartoon's poster, the details page it opens. */
    public static Activity openDetails(KidsAppRunner runner, String name) {
        return openDetails(runner, home(runner), name);
    }

    /** A tap on the cartoon's poster of the home page and the details page it opens. */
    public static Activity openDetails(KidsAppRunner runner, Activity center, String name) {
        // Counted before the tap, so only the request of the page opened now is waited for.
        int infos = runner.server.received("/getTVListInfoNew").size();
        Activity details = openPoster(runner, center, name);
        // More than one row means a season label and at least one episode; a duration shows once
        // the first episode's file is known.
        assertTrue(runner.idleUntil(() -> runner.server.received("/getTVListInfoNew").size() > infos
                && episodes(details).size() > 1 && text(details, R.id.duration_id).length() > 0, 10000));
        return details;
    }

    /** A tap on the cartoon's poster of the home page: the details page it opens, its window focused. */
    public static Activity openPoster(KidsAppRunner runner, Activity center, String name) {
        // The whole window is searched, so the poster must be on screen: home may need scrolling
        // first.
        clickItem(runner, center.getWindow().getDecorView(), name);
        Activity details = runner.follow(10000);
        assertTrue(details instanceof KidsPlayerActivity);
        // the system gives the window its focus once it shows; the player is set up then
        runner.controllerOf(details).windowFocusChanged(true);
        return details;
    }

    /** Turns the phone: the qualifiers change and the activity, which handles rotation, hears of it. */
    public static void rotate(KidsAppRunner runner, Activity activity, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        runner.controllerOf(activity).configurationChange();
        // Runs the main looper's pending work so the new layout is there before any assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves a seek bar as a user does (its accessibility action sets the progress from the user). */
    public static void slide(SeekBar bar, int progress) {
        Bundle args = new Bundle();
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, progress);
        // Fails when the bar does not take the action.
        assertTrue(bar.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, args));
    }

    /** Closes the page as Back does and ends the app. */
    public static void close(KidsAppRunner runner, Activity details) {
        // details is null when a test failed before opening one, and already finishing after Back.
        if (details != null && !details.isFinishing()) {
            details.finish();
        }
        // The app is quit even with no details page open.
        runner.quit();
    }

    /** The details page's episode strip, row by row as it binds them: each season's label and episode names. */
    public static List<String> episodes(Activity details) {
        RecyclerView list = details.findViewById(R.id.episode_list_id);
        List<String> names = new ArrayList<>();
        // No adapter yet gives an empty list.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // Each position is bound to a fresh holder, not read from the laid-out children, so
            // rows off screen count too; every row is made with view type 0.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            TextView season = holder.itemView.findViewById(R.id.season_id);
            // Only the row that starts a season shows its label.
            if (season.getVisibility() == View.VISIBLE) {
                names.add(season.getText().toString());
            }
            names.add(((TextView) holder.itemView.findViewById(R.id.title_id)).getText().toString());
        }
        return names;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A request without the key adds null.
     */
    public static List<String> values(List<Map<String, String>> requests, String key) {
        List<String> list = new ArrayList<>();
        for (Map<String, String> r : requests) {
            list.add(r.get(key));
        }
        return list;
    }

    /** Taps the item that shows the text (once it shows), as a finger on it would. */
    public static void clickItem(KidsAppRunner runner, View root, String text) {
        // The text is the failure message when it never shows.
        assertTrue(text, runner.idleUntil(() -> KidsAppRunner.findText(root, text) != null, 10000));
        KidsAppRunner.clickItem(root, text);
    }
}
