/*
 * Drives the app's first start from the launcher through KidsAppRunner and checks the
 * gender-and-birthday dialog shown over the home page. The tests check what the dialog sends to
 * /insertUserChild, the usage statistics posted to /1, the preparing dialog that follows, and
 * whether a later start asks again. Each test gets a fresh runner, and runner.quit ends one start
 * so that a second launch in the same test sees only what the first one kept. startAndGetDialog
 * resets ShadowDialog before launching, so the dialog it returns belongs to that start, or is null
 * if none was shown.
 */
package com.syrerio.kids.fin.ui.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first start asks for the child's gender and birthday (KidsCenterActivity, BabyInfoDialog). */
@RunWith(RobolectricTestRunner.class)
public class StartBabyInfoTest {

    private KidsAppRunner runner;
    /**
     * Home page of the latest start, set by startAndGetDialog and read after an answer to check
     * its age label.
     */
    private Activity center;

    @Before
    public void setUp() {
        runner = new KidsAppRunner();
    }

    @After
    public void tearDown() {
        // Ends the app of the last start, including one begun after a test's own mid-way quit,
        // before the runner itself is stopped.
        runner.quit();
        runner.stop();
    }

    /** Starts the app from the launcher and returns the dialog shown over the home screen, if any. */
    private Dialog startAndGetDialog() {
        // Without this reset, getLatestDialog could return a dialog from an earlier start in the
        // same test instead of null.
        ShadowDialog.reset();
        runner.launch();
        // Waits up to 20000 ms for the splash screen to hand on to the next activity.
        center = runner.follow(20000);
        assertTrue(center instanceof KidsCenterActivity);
        return ShadowDialog.getLatestDialog();
    }

    /** The usage statistics sent so far, as "content/lastcontent/gender". */
    private List<String> stats() {
        // Each request to /1 becomes one string, for example content "girl" sent from page
        // "agegenderpage" before a gender is known gives "girl/agegenderpage/未知".
        return runner.server.received("/1").stream().map((Map<String, String> p) -> p.get("content") + "/"
                + p.get("lastcontent") + "/" + p.get("gender")).collect(Collectors.toList());
    }

    /** Picks a girl and confirms the birthday the pickers show (today) in the forced first-start dialog. */
    private void answerAsAGirl(Dialog dialog) {
        // The hidden close button and disabled confirm button show that the dialog can only be
        // left by answering, and confirm needs a gender first.
        assertEquals(View.GONE, dialog.findViewById(R.id.close_id).getVisibility());
        assertFalse(dialog.findViewById(R.id.confirm_id).isEnabled());
        dialog.findViewById(R.id.girl_id).performClick();
        dialog.findViewById(R.id.confirm_id).performClick();
        // Returns only once the answer has reached the server, so callers can read or cut off the
        // reply.
        assertTrue(runner.idleUntil(() -> !runner.server.received("/insertUserChild").isEmpty(), 5000));
    }

    @Test
    public void babyInfoIsAskedOnceAndSent() {
        // a girl of three: her year picked three years back
        Dialog dialog = startAndGetDialog();
        NumberPicker year = dialog.findViewById(R.id.year_id);
        // The pickers open on today, so lowering the year by three gives the same day and month
        // three years back.
        year.setValue(year.getValue() - 3);
        answerAsAGirl(dialog);
        Map<String, String> sent = runner.server.received("/insertUserChild").get(0);
        Calendar today = Calendar.getInstance();
        assertEquals("2", sent.get("sex"));
        assertEquals(String.valueOf(today.get(Calendar.YEAR) - 3), sent.get("year"));
        // Calendar.MONTH counts from 0, hence the +1 to match the month value the app sends.
        assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), sent.get("month"));
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), sent.get("day"));
        // Expected in order of the child's steps: the dialog page opened, the girl and confirm
        // taps, then the home page, the first one whose gender field carries the answer.
        assertTrue(runner.idleUntil(() -> stats().containsAll(List.of("agegenderpage/startpage/未知",
                "girl/agegenderpage/未知", "confirm/agegenderpage/未知", "homepage/agegenderpage/女")), 5000));
        // the preparing dialog closes once the home page is reloaded; both tell the same age
        Dialog preparing = ShadowDialog.getLatestDialog();
        // The preparing dialog names the age range that the birthday three years back falls into,
        // the same one the home label shows below.
        assertTrue(KidsAppRunner.visibleTexts(preparing.findViewById(R.id.preparing_container_id))
                .contains("正在为2-3岁的宝宝挑选适合的动画，请稍候…"));
        assertTrue(runner.idleUntil(() -> !preparing.isShowing(), 10000));
        assertEquals("宝宝年龄：2-3岁", ((TextView) center.findViewById(R.id.age_label_id)).getText().toString());
        runner.quit();

        // A second start shows no dialog and sends nothing more to /insertUserChild, so the answer
        // was kept on the device.
        assertNull(startAndGetDialog());
        assertEquals(1, runner.server.received("/insertUserChild").size());
        // Home is now reached straight from the start page, and its statistic still carries the
        // stored gender.
        assertTrue(runner.idleUntil(() -> stats().contains("homepage/startpage/女"), 5000));
    }

    @Test
    public void aFailingReplyKeepsNothingAndTheNextStartAsksAgain() {
        Dialog dialog = startAndGetDialog();
        // Switched off after the dialog is up, so the answer is still sent but its reply fails.
        runner.server.setOutOfService(true);
        answerAsAGirl(dialog);
        Dialog preparing = ShadowDialog.getLatestDialog();
        // Even after a failed reply the preparing dialog reaches its ready state.
        assertTrue(runner.idleUntil(() -> preparing.findViewById(R.id.ready_container_id).getVisibility() == View.VISIBLE, 5000));
        runner.quit();
        // The server works again before the next start, so any new dialog there comes from nothing
        // having been kept, not from a failing request.
        runner.server.setOutOfService(false);

        Dialog again = startAndGetDialog();
        assertNotNull(again);
        // The dialog shown again is the gender one, found by its girl button.
        assertNotNull(again.findViewById(R.id.girl_id));
    }
}
