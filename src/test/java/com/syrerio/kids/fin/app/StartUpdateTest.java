/*
 * Runs the app's start against a server that names an update version and a minimum version, then
 * checks the update dialog, the download and whether the start goes on. A fresh KidsAppRunner is
 * built for each test and quit and stopped afterwards. Every test enters through
 * launchAndWaitForOffer, which waits for either a dialog or the start reaching /getInterfaceUrl.
 * The tests then click the dialog buttons and read the server's request log to tell whether the
 * start continued, stopped or waited.
 */
package com.syrerio.kids.fin.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.ui.activity.KidsCenterActivity;
import com.syrerio.library.utils.AppUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update check at the start (the app is 6.001): UpdateManager, its dialogs and the download. */
@RunWith(RobolectricTestRunner.class)
public class StartUpdateTest {

    /**
     * Built anew before each test; it holds the app, the local server with its request log, and
     * the helpers that idle the looper.
     */
    private KidsAppRunner runner;
    /**
     * The activity from the latest launch; the minimum-version test checks that it is finishing
     * once the app quits.
     */
    private Activity splash;

    @Before
    public void setUp() {
        runner = new KidsAppRunner();
    }

    @After
    public void tearDown() {
        runner.quit();
        runner.stop();
    }

    /** Launches with the server naming the version, and returns the update dialog it offers, if any. */
    private Dialog launchAndWaitForOffer(String version, String minVersion) {
        runner.server.setUpdateVersion(version, minVersion);
        splash = runner.launch();
        // Whichever comes first ends the wait: a dialog, or a /getInterfaceUrl request, which
        // means the start went past the check with no offer. After 10000 ms it gives up without
        // failing.
        runner.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                || !runner.server.received("/getInterfaceUrl").isEmpty(), 10000);
        // Null when no dialog was ever shown, which sameVersionIsNotOffered relies on.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws IOException {
        Dialog offer = launchAndWaitForOffer("6.002", "1.0.0");
        assertTrue(KidsAppRunner.visibleTexts(offer.getWindow().getDecorView()).contains("新版本：6.002"));

        // Confirming replaces the offer with a progress dialog, so getLatestDialog now returns
        // that one.
        offer.findViewById(R.id.confirm_id).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.progress_id));
        // A different latest dialog means the download finished and the install prompt came up.
        assertTrue(runner.idleUntil(() -> ShadowDialog.getLatestDialog() != progress, 10000));
        // the progress dialog followed the download to its end (64 KB), then closed
        assertEquals("64.00 KByte", ((TextView) progress.findViewById(R.id.size_id)).getText().toString());
        assertFalse(progress.isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_id).performClick();
        Intent install = shadowOf(runner.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        assertEquals("com.syrerio.mobile.kids.fin.app.provider", apk.getAuthority());
        // file_paths.xml shares the file system root as "root"
        byte[] saved = Files.readAllBytes(Paths.get(apk.getPath().substring("/root".length())));
        // 64 * 1024 = 65536 bytes, matching the 64.00 KByte the progress dialog showed; 'P' and
        // 'K' are the first two bytes of a zip archive, which an APK is.
        assertEquals(64 * 1024, saved.length);
        assertEquals('P', saved[0]);
        assertEquals('K', saved[1]);
        // the start waits for the installer
        assertTrue(runner.server.received("/getInterfaceUrl").isEmpty());
    }

    @Test
    public void sameVersionIsNotOffered() {
        // The server's version equals the app's own, so nothing is offered and the wait ends on
        // /getInterfaceUrl with a null dialog.
        assertNull(launchAndWaitForOffer("6.001", "1.0.0"));
        assertEquals(1, runner.server.received("/android/kids/phone/version_mobile_common_kids_fin_1.xml").size());
        assertTrue(runner.follow(10000) instanceof KidsCenterActivity);
    }

    @Test
    public void laterSkipsAnOptionalUpdateButQuitsBelowTheMinimumVersion() {
        // The minimum 1.0.0 is below the app's 6.001, so cancel only postpones the update.
        launchAndWaitForOffer("6.002", "1.0.0").findViewById(R.id.cancel_id).performClick();
        assertTrue(runner.follow(10000) instanceof KidsCenterActivity);
        runner.quit();
        // Clears the dialog record so that the second launch's offer is not mistaken for the
        // first.
        ShadowDialog.reset();

        // The count before the second launch; it must not grow once the app has quit.
        int asked = runner.server.received("/getInterfaceUrl").size();
        // A minimum of 6.002 is above the installed 6.001, so cancel has to end the app.
        Dialog offer = launchAndWaitForOffer("6.002", "6.002");
        // the app quits: its screen is finished, its process ended, and the start goes no further
        assertTrue(runner.endsTheApp(() -> offer.findViewById(R.id.cancel_id).performClick(), 5000));
        assertTrue(splash.isFinishing());
        assertEquals(asked, runner.server.received("/getInterfaceUrl").size());
    }

    @Test
    public void aTwoDigitMajorVersionIsOfferedAndAFailedDownloadLetsTheStartGoOn() throws IOException {
        // Compared as text, "10.000" would sort before "6.001"; the offer proves it is read as
        // newer.
        Dialog offer = launchAndWaitForOffer("10.000", "1.0.0");
        assertNotNull(offer);
        assertTrue(KidsAppRunner.visibleTexts(offer.getWindow().getDecorView()).contains("新版本：10.000"));

        // a folder with a file in it stands where the download is saved: the download fails
        String name = AppUtils.getAppName(runner.app);
        Path apk = Paths.get(System.getenv("EXTERNAL_STORAGE"), name, "temp", name + ".apk");
        // A non-empty directory at the save path cannot be overwritten by a file, so writing the
        // download fails.
        Files.createDirectories(apk);
        Files.createFile(apk.resolve("kept"));
        offer.findViewById(R.id.confirm_id).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.progress_id));
        // The progress dialog closes after the failure, so the wait is for it to hide rather than
        // for a new dialog.
        assertTrue(runner.idleUntil(() -> !progress.isShowing(), 10000));
        // Exactly one download request: the failure was not retried within the wait.
        assertEquals(1, runner.server.received("/android/kids/phone/kids_fin_update.apk").size());

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_id).performClick();
        assertTrue(runner.follow(10000) instanceof KidsCenterActivity);
    }
}
