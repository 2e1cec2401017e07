package com.syrerio.kids.fin.ui.activity;

import static com.syrerio.kids.fin.ui.activity.PlayerDetailsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Playing in full screen (KidsPlayerActivity in player mode, SyrerioKidsPlayer on the ExoPlayer
 * stand-in): the play file from queryVideoFiles.action, play, pause, seek, the next episode, and
 * the watch reports of insertUserWatchedVideo.action.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPlayingTest {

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

    @Test
    public void fullScreenPlaysPausesSeeksAndGoesOnReportingEachWatch() {
        player = openDetails(runner, "Bear Family");
        // The first episode's file is asked for as soon as the details open.
        Map<String, String> file = runner.server.received("/queryVideoFiles.action").get(0);
        assertEquals("101", file.get("videoId"));
        assertEquals("1", file.get("idx"));

        // the full-screen button turns the phone to landscape; the player follows the rotation
        player.findViewById(R.id.fullscreen_id).performClick();
        // The request alone changes no configuration; rotate() then delivers the change as the
        // system would.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        rotate(runner, player, "+land");
        assertTrue(player.findViewById(R.id.player_title_id).isShown());
        assertFalse(player.findViewById(R.id.details_info_container_id).isShown());
        assertEquals("第1集 The Red Ball", text(player, R.id.player_title_id));
        View playPause = player.findViewById(R.id.player_play_pause_id);
        assertTrue(playPause.isSelected());

        // pause holds the position, play goes on from it
        playPause.performClick();
        assertTrue(runner.idleUntil(() -> !playPause.isSelected(), 5000));
        // Each pause or play click is also sent as a statistic to /1, with the action as its
        // content.
        assertTrue(runner.idleUntil(() -> playPauseClicks().equals(List.of("pause")), 5000));
        String paused = text(player, R.id.current_id);
        // Ten seconds of looper time: a paused player must not move its position.
        idle(10);
        assertEquals(paused, text(player, R.id.current_id));
        playPause.performClick();
        assertTrue(runner.idleUntil(playPause::isSelected, 5000));
        assertTrue(runner.idleUntil(() -> playPauseClicks().equals(List.of("pause", "play")), 5000));
        idle(3);
        assertNotEquals(paused, text(player, R.id.current_id));

        // the child drags the time bar to 5:00
        seekAsUser(300000);
        idle(2);
        assertTrue(text(player, R.id.current_id), text(player, R.id.current_id).startsWith("05:0"));

        // next: what was watched of episode 1 is reported, episode 2's file is asked for
        player.findViewById(R.id.player_next_id).performClick();
        assertTrue(runner.idleUntil(() -> runner.server.received("/insertUserWatchedVideo.action").size() == 1, 5000));
        Map<String, String> watched = runner.server.received("/insertUserWatchedVideo.action").get(0);
        assertEquals("101", watched.get("videoId"));
        assertEquals("1", watched.get("idx"));
        // stopTime is at least the 300000 ms seeked to; timeLen is the episode's 600000 ms
        // (10:00).
        assertTrue(watched.get("stopTime"), Integer.parseInt(watched.get("stopTime")) >= 300000);
        assertEquals("600000", watched.get("timeLen"));
        assertTrue(runner.idleUntil(() -> runner.server.received("/queryVideoFiles.action").size() == 2, 5000));
        assertEquals("2", runner.server.received("/queryVideoFiles.action").get(1).get("idx"));
        assertTrue(runner.idleUntil(playPause::isSelected, 5000));
        assertEquals("第2集 Counting Apples", text(player, R.id.player_title_id));

        // the episode strip marks the one playing, and moves its mark when another is picked there
        player.findViewById(R.id.player_episode_id).performClick();
        // Adapter positions start at 0: episode 2 is position 1.
        assertEquals(1, playingEpisode());
        clickItem(runner, player.findViewById(R.id.player_episode_list_id), "The Red Ball");
        assertTrue(runner.idleUntil(() -> runner.server.received("/queryVideoFiles.action").size() == 3, 5000));
        assertEquals("1", runner.server.received("/queryVideoFiles.action").get(2).get("idx"));
        assertEquals(0, playingEpisode());
        assertTrue(runner.idleUntil(() -> runner.server.received("/insertUserWatchedVideo.action").size() == 2, 5000));
        // Leaving episode 2 for episode 1 reported episode 2.
        assertEquals("2", runner.server.received("/insertUserWatchedVideo.action").get(1).get("idx"));

        // at its end an episode goes on to the next by itself
        assertTrue(runner.idleUntil(playPause::isSelected, 5000));
        // One second before the 600000 ms end, so two seconds on, the episode has ended.
        seekAsUser(599000);
        idle(2);
        assertTrue(runner.idleUntil(() -> runner.server.received("/queryVideoFiles.action").size() == 4, 5000));
        // Episode 1 ended, so episode 2 is asked for again.
        assertEquals("2", runner.server.received("/queryVideoFiles.action").get(3).get("idx"));
        assertTrue(runner.idleUntil(() -> "第2集 Counting Apples".equals(text(player, R.id.player_title_id)), 5000));

        // Back leaves full screen, then closes the page
        player.onBackPressed();
        // The first Back only leaves full screen; the page stays.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        rotate(runner, player, "+port");
        assertTrue(player.findViewById(R.id.details_info_container_id).isShown());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    /** The child drags the time bar. */
    private void seekAsUser(int ms) {
        slide(player.findViewById(R.id.time_bar_id).findViewById(R.id.seek_id), ms);
    }

    /** The play page's pause and play click statistics: the action each reported. */
    private List<String> playPauseClicks() {
        // Other statistics sent to /1 are dropped; order and repeats are kept.
        List<String> clicks = values(runner.server.received("/1"), "content");
        clicks.retainAll(List.of("pause", "play"));
        return clicks;
    }

    private void idle(int seconds) {
        // Moves the main looper's clock on and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The position of the player's episode strip whose playing frame shows. */
    private int playingEpisode() {
        RecyclerView strip = player.findViewById(R.id.player_episode_list_id);
        assertTrue(runner.idleUntil(() -> strip.getChildCount() > 1, 5000));
        int playing = -1;
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i).findViewById(R.id.frame_id).getVisibility() == View.VISIBLE) {
                // Exactly one frame shows: a second one fails here.
                assertEquals(-1, playing);
                // Adapter position, not child index, since the strip may be scrolled.
                playing = strip.getChildAdapterPosition(strip.getChildAt(i));
            }
        }
        return playing;
    }
}
