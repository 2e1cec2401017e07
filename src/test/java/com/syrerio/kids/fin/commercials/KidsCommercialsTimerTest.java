/*
 * Checks KidsCommercialsTimer on the main looper, whose clock Robolectric advances with idleFor.
 * Each test collects the codes passed to the listener in a list. In these tests a timer set for n
 * seconds fires once after n+1 seconds of idling. Pausing holds the count, and a resume with
 * nothing running adds no firing.
 */
package com.syrerio.kids.fin.commercials;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KidsCommercialsTimerTest {

    @Test
    public void countsDownEverySecondThenFiresOnce() {
        List<Integer> fired = new ArrayList<>();
        KidsCommercialsTimer timer = new KidsCommercialsTimer();
        timer.setOnTimerListener(fired::add);
        // A count of 3 fires at the fourth second: nothing after 3 s of idling, the code after 1 s
        // more.
        timer.setTimer(KidsCommercialsTimer.TIMER_CODE_DISPLAY, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(fired.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(KidsCommercialsTimer.TIMER_CODE_DISPLAY), fired);
        // Five more seconds add nothing, so the timer does not start over by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, fired.size());
    }

    @Test
    public void pauseHoldsTheCount() {
        List<Integer> fired = new ArrayList<>();
        KidsCommercialsTimer timer = new KidsCommercialsTimer();
        timer.setOnTimerListener(fired::add);
        timer.setTimer(KidsCommercialsTimer.TIMER_CODE_INTERVAL, 1);
        // Paused before its first tick, so the 10 s of idling below must not move the count.
        timer.pauseTimer(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(fired.isEmpty());
        timer.pauseTimer(false);
        // After the resume, 2 s covers a 1-second count, which fires after n+1 = 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, fired.size());
        // The timer was set with the interval code, so it does not report itself as a display
        // timer.
        assertFalse(timer.isDisplayTimer());
    }

    @Test
    public void aResumeWithNoCountdownRunningFiresNothing() {
        List<Integer> fired = new ArrayList<>();
        KidsCommercialsTimer timer = new KidsCommercialsTimer();
        timer.setOnTimerListener(fired::add);
        timer.pauseTimer(false); // before it was set
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(fired.isEmpty());
        timer.setTimer(KidsCommercialsTimer.TIMER_CODE_INTERVAL, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A resume after the timer has already fired must not fire it again; the total stays 1.
        timer.pauseTimer(false); // after it fired
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, fired.size());
    }
}
