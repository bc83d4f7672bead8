/*
 * Plays the first track under Robolectric and checks the controller's pause button, replacing the
 * song by a tap, and how phone-state broadcasts pause and resume the player. The player is the
 * MediaController singleton, read after each step through player(). The call tests expect a
 * receiver of those broadcasts to pause the song when a call starts and play it on when an
 * answered or outgoing call ends.
 */
package com.evtavik.sdplayer;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evtavik.sdplayer.manager.MediaController;
import com.evtavik.sdplayer.stubs.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private static final String SONGS = "Alpha|Ann|First|1||Pop|60000|/music/alpha.mp3\n"
            + "Beta|Bob|Second|1||Pop|60000|/music/beta.mp3\n";

    private static MediaController player() {
        return MediaController.getInstance();
    }

    /**
     * Starts the app, taps the first song of the tracks tab and lets it play for a while.
     */
    private static MainTabActivity playAlpha() {
        MainTabActivity activity = Screens.start(SONGS);
        Screens.tap(Screens.tab(activity, 1), 0);
        // Five seconds of main-looper time advance the playback, so later position checks see at
        // least 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling lets the receivers run before the assertions.
        Launcher.idle();
    }

    private static void phoneState(String state) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
    }

    @Test
    public void tappedSongPlaysTheControllersPauseButtonPausesItAndAnotherTapReplacesIt() {
        MainTabActivity activity = playAlpha();
        assertTrue(player().isPlaying());
        assertEquals("Alpha", player().getPlayingSongDetail().getTitle());
        assertTrue(activity.musicController.isShowing());

        // The pause button of the platform MediaController layout, found by its system id; the
        // test expects its click to reach pause on the singleton.
        activity.musicController.findViewById(Resources.getSystem().getIdentifier("pause", "id", "android")).performClick();
        assertFalse(player().isPlaying());

        Screens.tap(Screens.tab(activity, 1), 1);
        assertTrue(player().isPlaying());
        assertEquals("Beta", player().getPlayingSongDetail().getTitle());
        // A new MediaPlayer for Beta starts near zero, not at Alpha's five seconds.
        assertTrue(player().getCurrentPosition() < 1000);
    }

    @Test
    public void incomingCallPausesTheSongAndItsEndPlaysItOnFromThere() {
        playAlpha();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(player().isPlaying());
        int position = player().getCurrentPosition();
        assertTrue(position >= 5000);

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Off-hook after ringing is the call answered, so the song stays paused.
        assertFalse(player().isPlaying());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(player().isPlaying());
        // The position is unchanged, so play resumed where the ring paused it.
        assertEquals(position, player().getCurrentPosition());
    }

    @Test
    public void outgoingCallPausesUntilItEndsAndAMissedCallLeavesTheSongPaused() {
        playAlpha();
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550199"));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(player().isPlaying());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(player().isPlaying());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Idle straight after ringing counts as a missed call, which this test expects to leave
        // the song paused.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(player().isPlaying());
    }
}
