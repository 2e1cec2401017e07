package com.syrerio.kids.fin.utils;

import static com.syrerio.kids.fin.ui.activity.PlayerDetailsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.SharedPreferencesManager;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.ui.activity.ParentCentreTest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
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
        // The player is closed before the runner stops, and the process ends last.
        close(runner, player);
        runner.stop();
        endProcess();
    }

    /** The time manager reads System.currentTimeMillis: instrumented, that is Robolectric's clock. */
    @Test
    @Config(instrumentedPackages = "com.syrerio.kids.fin.utils")
    public void aPayingChildsCartoonsStopAtTheParentsHoursAndAtTheDaysLimit() {
        Activity center = payingParentsHome();

        // On the settings page the parent allows 30 minutes a day, from or until 12:00: now a tap
        // opens nothing.
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        int hourField = morning ? R.id.text_time_start : R.id.text_time_end;
        setParentsLimits(center, hourField, 12);
        assertTapOpensNothing(center);

        // The whole day again: the child watches three minutes and leaves; the page reports them.
        setParentsLimits(center, hourField, morning ? 0 : 24);
        player = openDetails(runner, center, "Bear Family");
        idle(180);
        runner.back(player);
        assertEquals(1, totalTimes().size());
        // Allows up to two seconds less than the 180 s idled.
        assertTrue(totalTimes().toString(), totalTimes().get(0) >= 178 && totalTimes().get(0) <= 180);

        // Back on the cartoon, episode after episode, until the day's 30 minutes are used up.
        player = openDetails(runner, center, "Bear Family");
        View playPause = player.findViewById(R.id.details_play_pause_id);
        // Three minutes before plus 26 now make 29, still under the 30-minute limit.
        idle(26 * 60);
        assertTrue(playPause.isSelected());
        // Taken before the limit so the dialog that follows can be shown to be a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        // Two more minutes make 31, past the 30-minute limit.
        idle(2 * 60);
        assertFalse(playPause.isSelected());
        Dialog limit = ShadowDialog.getLatestDialog();
        assertNotSame(before, limit);
        assertTrue(limit.isShowing());
        assertNotNull(limit.findViewById(R.id.comfirm_id));
        // the second page's first report counts only its own play: it went on from 3:00 of the episode
        assertTrue(totalTimes().toString(), totalTimes().get(1) <= 420);

        // play again stops at once
        limit.findViewById(R.id.comfirm_id).performClick();
        playPause.performClick();
        // A new dialog with the same confirm button appears, so the limit holds after it is
        // dismissed.
        idle(2);
        assertFalse(playPause.isSelected());
        assertNotSame(limit, ShadowDialog.getLatestDialog());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_id));

        // The day's total outlives the app: started again the same day, a tap opens nothing.
        runner.back(player);
        runner.quit();
        // The day's total must be read back from storage by a new process, not kept in memory.
        endProcess();
        assertTapOpensNothing(home(runner));
    }

    /** The parent's paying account is signed in on this device, and the app starts. */
    private Activity payingParentsHome() {
        runner.server.setUserPaid(PARENT_ID, true);
        UserManager.saveUserInfo(runner.app, PARENT_ID, UserManager.HAD_PAY, "parent@example.com", "", "kids123", 5826);
        return home(runner);
    }

    /** A limit reached in the middle of an episode: the day's total stored as the page closes is the time played. */
    @Test
    @Config(instrumentedPackages = "com.syrerio.kids.fin.utils")
    public void theDaysTotalStoredAtTheLimitIsTheTimePlayed() {
        Activity center = payingParentsHome();
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        setParentsLimits(center, morning ? R.id.text_time_start : R.id.text_time_end, morning ? 0 : 24);

        // two minutes of songs, then the bears until the 30 minutes are used up, in their third episode
        player = openDetails(runner, center, "Sing Along ABC");
        idle(120);
        runner.back(player);
        player = openDetails(runner, center, "Bear Family");
        // Two minutes of songs plus 29 make 31, so the limit is reached partway through.
        idle(29 * 60);
        assertFalse(player.findViewById(R.id.details_play_pause_id).isSelected());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_id));
        runner.back(player);
        long stored = SharedPreferencesManager.getPlayerTimerInfo(runner.app).getTime();
        // The total is in milliseconds: 1,800,000 to 1,860,000 is 30 to 31 minutes.
        assertTrue(String.valueOf(stored), stored >= 30 * 60000 && stored <= 31 * 60000);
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
        // The sleep timer opens only after the parent check passes.
        runner.swipeParentCheck(true);
        assertTrue(runner.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hints_id) != null, 5000));
        Dialog config = ShadowDialog.getLatestDialog();
        slide(config.findViewById(R.id.seek_id), 1);
        // Back closes the dialog and keeps the chosen time; the looper idle lets the close take
        // effect.
        config.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(config.isShowing());
        assertTrue(timer.isSelected());

        // 290 s is under the five minutes, so the player is still open; 310 s is past them.
        idle(290);
        assertFalse(player.isFinishing());
        idle(20);
        assertTrue(player.isFinishing());
        // Robolectric's Back only marks the activity finished; the system's Back calls finish(),
        // where the activity leaves its result.
        player.finish();
        // Result code 10 is what the home page reads as the sleep timer ending.
        assertEquals(10, shadowOf(player).getResultCode());
        // The watch report is sent only once the page is destroyed.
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
        // the sleep-timeout dialog, without the button of the day's limit
        assertNull(timeUp.findViewById(R.id.comfirm_id));
    }

    /**
     * The settings page as a parent reaches it (the parent centre, its check, parent control, the
     * password): 30 minutes a day and one end of the hours, submitted.
     */
    private void setParentsLimits(Activity center, int hourField, int hour) {
        Activity parentCentre = ParentCentreTest.openParentCentre(runner, center);
        assertTrue(runner.idleUntil(() -> parentCentre.findViewById(R.id.parent_center_control_id) != null, 10000));
        parentCentre.findViewById(R.id.parent_center_control_id).performClick();
        Activity host = runner.follow(5000);
        ((EditText) host.findViewById(R.id.userPassword)).setText("kids123");
        host.findViewById(R.id.checkPasswordBtn).performClick();
        assertTrue(runner.idleUntil(() -> host.findViewById(R.id.scrollview_userSet_layout).isShown(), 10000));
        ((ViewGroup) host.findViewById(R.id.time_group)).getChildAt(1).performClick(); // 30 minutes
        host.findViewById(hourField).performClick();
        View popup = shadowOf(runner.app).getLatestPopupWindow().getContentView();
        ((NumberPicker) popup.findViewById(R.id.dayPicker)).setValue(hour > 12 ? 1 : 0); // morning, afternoon
        ((NumberPicker) popup.findViewById(R.id.timePicker)).setValue(hour > 12 ? hour - 12 : hour);
        popup.findViewById(R.id.ok).performClick();
        host.findViewById(R.id.btn_submit).performClick();
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains("提交成功"), 10000));
        // Leaves both pages so the home page is in front again for the next tap.
        runner.back(host);
        runner.back(parentCentre);
    }

    /** The totalTime of each watch report the server has received. */
    private List<Integer> totalTimes() {
        List<Integer> times = new ArrayList<>();
        for (String time : values(runner.server.received("/insertUserWatchedVideo.action"), "totalTime")) {
            times.add(Integer.parseInt(time));
        }
        return times;
    }

    /** A tap on the cartoon's poster: the parent's settings are checked and nothing opens. */
    private void assertTapOpensNothing(Activity center) {
        // Counted before the tap, so a new settings request can be told from earlier ones.
        int checks = runner.server.received("/getParentalCtrl").size();
        clickItem(runner, center.getWindow().getDecorView(), "Bear Family");
        assertTrue(runner.idleUntil(() -> runner.server.received("/getParentalCtrl").size() > checks, 5000));
        // A full second passes, so a page started late would still be seen.
        runner.idleUntil(() -> false, 1000);
        assertNull(shadowOf(runner.app).peekNextStartedActivity());
    }

    private static void idle(int seconds) {
        // Advances Robolectric's clock, which the instrumented time manager reads as the current
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
