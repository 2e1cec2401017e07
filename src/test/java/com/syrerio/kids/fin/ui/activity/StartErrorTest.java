/*
 * Drives the app's start screen through a runner that launches the app, follows each newly started
 * activity and records the requests its server receives. Each test gets a fresh runner in setUp,
 * and tearDown quits it and then stops it, so no state carries from one test to the next. The
 * cases are a server whose port is closed, refused storage permissions, Wi-Fi off on a first
 * start, and Wi-Fi off on a second start after a first start that reached the home screen.
 */
package com.syrerio.kids.fin.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import com.syrerio.kids.fin.KidsAppRunner;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import standin.StandInServer;

/** The start (SplashActivity) when the server cannot be reached, or the storage is refused. */
@RunWith(RobolectricTestRunner.class)
public class StartErrorTest {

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

    /** Wi-Fi comes back: the device's connectivity broadcast, as the system sends it. */
    private void reconnect() {
        runner.setWifi(true);
        // Wi-Fi is turned on before the broadcast goes out, so any receiver that checks the
        // connection when the broadcast arrives finds it up.
        runner.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
    }

    private boolean homeShows(Activity center, String text) {
        // Polls for up to 10 seconds until the given text is among the screen's visible texts; on
        // timeout it returns false instead of failing, and the caller asserts on the result.
        return runner.idleUntil(() -> KidsAppRunner.visibleTexts(center.getWindow().getDecorView()).contains(text), 10000);
    }

    @Test
    public void anUnreachableServerKeepsTheSplashUntilItAnswers() {
        StandInServer closed = StandInServer.start();
        // Starting the server and then stopping it leaves a port that nothing listens on.
        closed.stop();
        closed.useAsProxy(); // the proxy now leads to a closed port
        Activity splash = runner.launch();
        // follow returns null when no activity starts within 6 seconds, so the splash is still the
        // screen shown.
        assertNull(runner.follow(6000));
        assertFalse(splash.isFinishing());

        // the server is reached again while the device stayed connected
        runner.server.useAsProxy();
        // Only the proxy changes and no connectivity broadcast is sent, so the splash must reach
        // the server again on its own.
        assertTrue(runner.follow(10000) instanceof KidsCenterActivity);
    }

    @Test
    public void refusingTheStorageEndsTheApp() {
        shadowOf(runner.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = runner.launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Storage is the first permission requested, with READ at index 0.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // the user refuses: every screen is finished and the process ended
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // endsTheApp runs the refusal callback and waits up to 5 seconds for the process to end.
        assertTrue(runner.endsTheApp(() -> splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused), 5000));
        assertTrue(splash.isFinishing());
        // No interface request was sent, so the refusal stopped the start before any network call.
        assertTrue(runner.server.received("/getInterfaceUrl").isEmpty());
    }

    @Test
    public void withoutNetworkTheSplashWaitsForTheConnection() {
        runner.setWifi(false);
        Activity splash = runner.launch();
        assertNull(runner.follow(5000));
        // With Wi-Fi off, the splash does not even request the interface URL.
        assertTrue(runner.server.received("/getInterfaceUrl").isEmpty());

        reconnect();
        Activity center = runner.follow(20000);
        assertTrue(center instanceof KidsCenterActivity);
        assertTrue(splash.isFinishing());
        assertTrue(homeShows(center, "Bear Family"));
    }

    @Test
    public void withoutNetworkALaterStartGoesOnFromTheCachedReplies() {
        runner.launch();
        assertTrue(homeShows(runner.follow(20000), "Bear Family"));
        runner.quit();

        runner.setWifi(false);
        // The counts are taken before the second launch; equal counts afterwards show that this
        // start sent neither request and built the home screen from stored replies.
        int asked = runner.server.received("/getInterfaceUrl").size();
        int listed = runner.server.received("/kidsHomePageList").size();
        runner.launch();
        Activity center = runner.follow(20000);
        assertTrue(center instanceof KidsCenterActivity);
        assertTrue(homeShows(center, "Bear Family"));
        assertEquals(asked, runner.server.received("/getInterfaceUrl").size());
        assertEquals(listed, runner.server.received("/kidsHomePageList").size());
    }
}
