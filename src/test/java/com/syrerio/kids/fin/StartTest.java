package com.syrerio.kids.fin;

import static org.junit.Assert.*;

import android.app.Activity;
import com.syrerio.kids.fin.ui.activity.KidsCenterActivity;
import com.syrerio.kids.fin.ui.activity.SplashActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private KidsAppRunner runner;

    @Before
    public void setUp() {
        // A new runner for each test empties storage and the reply cache, so every start is a
        // first start.
        runner = new KidsAppRunner();
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void startRegistersTheDeviceAndShowsTheServersHomePage() {
        assertTrue(runner.launch() instanceof SplashActivity);
        // Up to 20 s of real time for the splash to finish its requests and open the next
        // activity.
        Activity center = runner.follow(20000);
        assertTrue(center instanceof KidsCenterActivity);
        assertFalse(runner.server.received("/getInterfaceUrl").isEmpty());
        assertFalse(runner.server.received("/appAutoRegister").isEmpty());
        assertFalse(runner.server.received("/getUserInfoAjax").isEmpty());
        // The text appears only after the home page's data loads, so the looper is polled for up
        // to 10 s.
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(center.getWindow().getDecorView())
                .contains("Bear Family"), 10000));
    }
}
