package com.syrerio.kids.fin.wifidisplay;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.mediaplayer.SyrerioKidsPlayer;
import com.syrerio.kids.fin.ui.activity.KidsCenterActivity;
import com.syrerio.kids.fin.ui.activity.KidsPlayerActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Casting the playing video to a TV from the details player's cast button, through LelinkHelper
 * on the Lelink stand-in (whose receivers only a test puts on the network).
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    private KidsAppRunner runner;
    private Activity player;
    private LelinkServiceInfo tv;

    @Before
    public void setUp() {
        runner = new KidsAppRunner();
    }

    @After
    public void tearDown() {
        // The stand-in's network is shared by every test in the JVM.
        if (tv != null) {
            LelinkSourceSDK.removeDevice(tv);
        }
        // Leaving the screen as Back does ends the player (and a cast still running).
        if (player != null) {
            player.finish();
        }
        runner.stop();
    }

    @Test
    public void withNoReceiverTheSearchEndsWithNoDeviceListed() {
        WifiDisplayView picker = openCastPicker();
        // With no receiver the picker shows only its own labels and the cancel button, so any
        // extra text here would be a device row.
        assertEquals(Arrays.asList(string(R.string.stringWifiDisplayLabel, ""), string(R.string.stringWifiDisplayResearch),
                string(R.string.stringWifiDisplayTipLabel), string(R.string.stringWifiDisplayTip), "取消"),
                KidsAppRunner.visibleTexts(picker));
    }

    @Test
    public void aReceiverFoundPlaysTheVideoFromThePlayersPositionUntilTheCastIsQuit() {
        // The receiver is put on the network before the picker opens, so the picker's first search
        // can find it.
        tv = LelinkSourceSDK.addDevice("Living Room TV", "192.168.1.20");
        WifiDisplayView picker = openCastPicker();
        assertTrue(KidsAppRunner.visibleTexts(picker).contains("Living Room TV"));

        KidsAppRunner.clickItem(picker, "Living Room TV");
        LelinkSourceSDK sdk = LelinkSourceSDK.getInstance();
        assertEquals(Arrays.asList(tv), sdk.getConnectInfos());
        assertEquals("http://media.syrerio.com/vod/201/1/cn/video.ssm/index_high.m3u8", sdk.getMediaUrl());
        // The phone pauses and the TV goes on from where the phone was.
        SyrerioKidsPlayer local = SyrerioKidsPlayer.getInstance();
        // The phone pauses some time after the connect, so this waits for it rather than checking
        // at once.
        assertTrue(runner.idleUntil(local::isPlayerPause, 2000));
        // The phone's position is in milliseconds and the TV's seek is in whole seconds. Integer
        // division truncates, so 2750 ms means a seek to 2.
        assertEquals(local.getCurrentPosition() / 1000, sdk.getSeekPosition());
        assertFalse(picker.isShown());
        List<String> texts = KidsAppRunner.visibleTexts(player.findViewById(R.id.player_container_id));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Living Room TV", string(R.string.stringCastingLabel))));

        View quit = player.findViewById(R.id.casting_quit_id);
        quit.performClick();
        assertTrue(sdk.getConnectInfos().isEmpty());
        assertNull(sdk.getMediaUrl());
        assertFalse(quit.isShown());
        // The phone plays on from where the TV was, with its play and cast buttons back.
        assertTrue(runner.idleUntil(local::isPlayerPlaying, 2000));
        // Play resumes no earlier than the 2000 ms the phone had reached before the cast began.
        assertTrue(local.getCurrentPosition() >= 2000);
        assertTrue(player.findViewById(R.id.details_play_pause_id).isEnabled());
        assertTrue(player.findViewById(R.id.details_remote_id).isShown());
    }

    /** Launcher, home, a cartoon's details player playing, then its cast button. */
    private WifiDisplayView openCastPicker() {
        runner.launch();
        Activity center = runner.follow(20000);
        assertTrue(center instanceof KidsCenterActivity);
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(center.getWindow().getDecorView()).contains("Space Pals"), 10000));
        KidsAppRunner.clickItem(center.getWindow().getDecorView(), "Space Pals");
        player = runner.follow(5000);
        assertTrue(player instanceof KidsPlayerActivity);
        // The system gives the new window focus; the player starts from there.
        runner.controllerOf(player).windowFocusChanged(true);
        SyrerioKidsPlayer local = SyrerioKidsPlayer.getInstance();
        // Waiting for at least 2000 ms of play gives a nonzero position. The seek check on the TV
        // then shows that the position was carried over, not started from 0.
        assertTrue(runner.idleUntil(() -> local.isPlayerPlaying() && local.getCurrentPosition() >= 2000, 10000));

        player.findViewById(R.id.details_remote_id).performClick();
        WifiDisplayView picker = player.findViewById(R.id.wifi_display_id);
        assertTrue(picker.isShown());
        String research = string(R.string.stringWifiDisplayResearch);
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(picker).contains(research), 5000));
        return picker;
    }

    private String string(int id, Object... args) {
        // The arguments fill the string's format placeholders; a string without placeholders is
        // returned as it stands.
        return runner.app.getString(id, args);
    }
}
