package com.syrerio.kids.fin.utils;

import static com.syrerio.kids.fin.ui.activity.PlayerDetailsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.app.SharedPreferencesManager;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.jsonbean.PlayerTimerInfo;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The watch-time rules on the player: the day's playing limit (SyrerioPlayerTimeManager,
 * CumulativeTimeOutDialog), the sleep timer (SleepTimerConfigDialog, SleepTimeOutDialog and result
 * 10 back to KidsCenterActivity), and the parent's settings (getParentalCtrl) that
 * validateVideoPlay applies to a paying child's tap on the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTimeRulesTest {

    private static final long PARENT_ID = 10001; // the stand-in's known user, users.json

    private KidsAppRunner runner;
    private Activity player;

    @Before
    public void setUp() {
        newDevice();
        runner = new KidsAppRunner();
    }

    @After
    public void tearDown() {
        close(runner, player);
        runner.stop();
        endProcess();
    }

    /** The time manager reads System.currentTimeMillis: instrumented, that is Robolectric's clock. */
    @Test
    @Config(instrumentedPackages = "com.syrerio.kids.fin.utils")
    public void aPayingChildsCartoonsStopAtTheParentsHoursAndAtTheDaysLimit() {
        // The parent's paying account is signed in on this device, with a day's limit of one
        // minute stored by the time manager.
        runner.server.setUserPaid(PARENT_ID, true);
        UserManager.saveUserInfo(runner.app, PARENT_ID, UserManager.HAD_PAY, "parent@example.com", "", "kids123", 5826);
        SharedPreferencesManager.settPlayerTimerInfo(runner.app, new PlayerTimerInfo(today(), 0, 60000, 0));
        Activity center = home(runner);
        assertTrue(UserManager.hasPay());

        // outside the parent's hours a tap opens nothing
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        setParentsHours(center, hour < 12 ? 18 : 2, hour < 12 ? 24 : 8);
        tapPoster(center, "Bear Family");
        assertTrue(runner.idleUntil(() -> runner.server.received("/getParentalCtrl").size() == 1, 5000));
        runner.idleUntil(() -> false, 1000);
        assertNull(shadowOf(runner.app).peekNextStartedActivity());

        // within them it opens the cartoon, which plays until the day's minute is used up
        setParentsHours(center, 0, 24);
        player = openDetails(runner, center, "Bear Family");
        assertEquals(2, runner.server.received("/getParentalCtrl").size());
        View playPause = player.findViewById(R.id.details_play_pause_id);
        assertTrue(playPause.isSelected());
        Dialog before = ShadowDialog.getLatestDialog();
        idle(55);
        assertTrue(playPause.isSelected());
        idle(8);
        assertFalse(playPause.isSelected());
        Dialog limit = ShadowDialog.getLatestDialog();
        assertNotSame(before, limit);
        assertTrue(limit.isShowing());
        assertNotNull(limit.findViewById(R.id.comfirm_id));
        assertTrue(runner.idleUntil(() -> runner.server.received("/insertUserWatchedVideo.action").size() == 1, 5000));
        Map<String, String> watched = runner.server.received("/insertUserWatchedVideo.action").get(0);
        assertTrue(watched.get("totalTime"), Integer.parseInt(watched.get("totalTime")) >= 55);

        // play again stops at once
        limit.findViewById(R.id.comfirm_id).performClick();
        playPause.performClick();
        idle(2);
        assertFalse(playPause.isSelected());
        assertNotSame(limit, ShadowDialog.getLatestDialog());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_id));

        // and back on the home page a tap opens nothing any more
        player.finish();
        runner.controllerOf(player).pause().stop().destroy();
        tapPoster(center, "Space Pals");
        assertTrue(runner.idleUntil(() -> runner.server.received("/getParentalCtrl").size() == 3, 5000));
        runner.idleUntil(() -> false, 1000);
        assertNull(shadowOf(runner.app).peekNextStartedActivity());
    }

    @Test
    public void theSleepTimerEndsPlayAndTheHomePageSaysSo() {
        Activity center = home(runner);
        player = openDetails(runner, center, "Sing Along ABC");
        player.findViewById(R.id.fullscreen_id).performClick();
        rotate(runner, player, "+land");

        // the timer button, the parent's check, then five minutes on the timer's bar
        View timer = player.findViewById(R.id.timer_set_id);
        assertFalse(timer.isSelected());
        timer.performClick();
        swipeParentCheck(runner);
        assertTrue(runner.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hints_id) != null, 5000));
        Dialog config = ShadowDialog.getLatestDialog();
        slide(config.findViewById(R.id.seek_id), 1);
        config.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(config.isShowing());
        assertTrue(timer.isSelected());

        idle(290);
        assertFalse(player.isFinishing());
        idle(20);
        assertTrue(player.isFinishing());
        // Robolectric's Back only marks the activity finished; the system's Back calls finish(),
        // where the activity leaves its result.
        player.finish();
        assertEquals(10, shadowOf(player).getResultCode());
        runner.controllerOf(player).pause().stop().destroy();
        assertTrue(runner.idleUntil(() -> runner.server.received("/insertUserWatchedVideo.action").size() == 1, 5000));

        // the result goes back to the home page, which says the time is up
        int shown = ShadowDialog.getShownDialogs().size();
        ShadowActivity.IntentForResult request = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(player.getIntent().getAction(), request.intent.getAction());
        shadowOf(center).callOnActivityResult(request.requestCode, shadowOf(player).getResultCode(), null);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog timeUp = ShadowDialog.getLatestDialog();
        assertTrue(timeUp.isShowing());
        // the sleep-timeout layout is one picture, without the buttons of the other dialogs
        ViewGroup content = timeUp.findViewById(android.R.id.content);
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
    }

    /** The parent's playing hours, saved on the server through the app's own request. */
    private void setParentsHours(Activity context, int start, int end) {
        int sent = runner.server.received("/setParentalCtrl").size();
        NetInterfaceRequestManager.setParentCtrlInfo(context, "data={}&startDay=1&endDay=7&startTime=" + start + "&endTime=" + end,
                result -> assertTrue(result.isSucess));
        assertTrue(runner.idleUntil(() -> runner.server.received("/setParentalCtrl").size() > sent, 5000));
        runner.idleUntil(() -> false, 300);
    }

    private void tapPoster(Activity center, String name) {
        clickItem(runner, center.getWindow().getDecorView(), name);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The day as the time manager sees it on Robolectric's clock. */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(SystemClock.uptimeMillis()));
    }
}
