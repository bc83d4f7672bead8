/*
 * Robolectric tests of the playlists tab and the playlist detail screen, run on a media store
 * seeded from the SONGS list. The helpers seed the songs, launch MainTabActivity through Screens,
 * fill in the new-playlist dialog, and read playlist members back through the ContentResolver.
 * Every step that loads data is followed by Launcher.idle, so results posted to the main looper
 * arrive before the assertions. The tests cover playlist creation, the extras passed when a
 * playlist opens, appending tracks with rising play order, and that cursors get closed.
 */
package com.evtavik.sdplayer;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.evtavik.sdplayer.fragment.AddTracksFragment;
import com.evtavik.sdplayer.stubs.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    /**
     * Fields are title|artist|album|track|composer|genre|duration|path, and audio ids follow line
     * order in the fresh table: Winter 1, Autumn 2, Sunrise 3, Noon 4. The empty composer of Noon
     * is stored as null.
     */
    private static final String SONGS = "Winter|Ann|Cold Songs|1|Bach|Classical|1000|/music/winter.mp3\n"
            + "Autumn|Ann|Cold Songs|2|Bach|Classical|1000|/music/autumn.mp3\n"
            + "Sunrise|Bob|Warm Songs|1|Vivaldi|Jazz|1000|/music/sunrise.mp3\n"
            + "Noon|Cid|Warm Songs|2||Jazz|1000|/music/noon.mp3\n";

    /**
     * Queries on this resolver reach the provider that Launcher.seed registers under the "media"
     * authority.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Opens the new-playlist dialog of the playlists tab and types the name.
     */
    private static Dialog dialog(MainTabActivity activity, String name) {
        ((View) Screens.tab(activity, 0).getParent()).findViewById(R.id.btndone).performClick();
        // This must run after the click, as it returns the dialog that the btndone click just
        // showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_dia)).setText(name);
        return dialog;
    }

    private static void create(MainTabActivity activity, String name) {
        dialog(activity, name).findViewById(R.id.btn_yes).performClick();
        // Idling lets the reloaded playlist list reach the tab before a caller reads its rows.
        Launcher.idle();
    }

    /**
     * The playlist's members from the media store: audio id, then play order.
     */
    private List<String> members(long playlistId) {
        List<String> members = new ArrayList<>();
        // The members URI filters on playlist_id, and the view sorts by play_order, so rows come
        // back in play order.
        Cursor c = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Playlists.Members.PLAY_ORDER}, null, null, null);
        while (c.moveToNext()) {
            // For example, the song with audio id 4 at play order 3 gives "4:3".
            members.add(c.getLong(0) + ":" + c.getInt(1));
        }
        // The provider tracks this cursor too, so it has to be closed or it would count in
        // openCursors.
        c.close();
        return members;
    }

    /**
     * Seeds the songs and a playlist "Mix" of Sunrise then Winter, starts the app and taps the
     * playlist.
     */
    private DetailActivity openMix() {
        Screens.media = Launcher.seed(SONGS);
        // The returned URI ends with the new playlist's row id, which is parsed below to address
        // its members.
        Uri mix = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values("name", "Mix"));
        // Sunrise, id 3, plays first and Winter, id 1, plays second.
        resolver.bulkInsert(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(mix.getLastPathSegment())),
                new ContentValues[]{values("audio_id", "3", "play_order", "1"), values("audio_id", "1", "play_order", "2")});
        MainTabActivity activity = Screens.launch();
        // Mix is the only playlist, so it is row 0.
        Screens.tap(Screens.tab(activity, 0), 0);
        return Screens.openDetail(activity);
    }

    /**
     * Arguments alternate key and value, and an odd count throws. Values go in as strings and
     * SQLite's integer affinity converts the numbers.
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    @Test
    public void createAddsANewNameOnce() {
        MainTabActivity activity = Screens.start(SONGS);

        create(activity, "Road Trip");
        assertEquals(Arrays.asList("Road Trip"), Launcher.rows(Screens.tab(activity, 0)));

        // Neither the differently cased name nor the empty name adds a row. The toast is read
        // after the empty attempt.
        create(activity, "ROAD TRIP");
        create(activity, "");
        assertEquals("Please Enter Playlist Name", ShadowToast.getTextOfLatestToast());
        Dialog cancelled = dialog(activity, "Other");
        cancelled.findViewById(R.id.btn_no).performClick();
        // Cancelling dismisses the dialog, and the idle below makes sure nothing is added later.
        assertFalse(cancelled.isShowing());
        Launcher.idle();
        assertEquals(Arrays.asList("Road Trip"), Launcher.rows(Screens.tab(activity, 0)));
    }

    @Test
    public void tapOnAPlaylistOpensItsSongs() {
        DetailActivity detail = openMix();

        Intent intent = detail.getIntent();
        assertEquals("true", intent.getStringExtra("showmenu"));
        assertEquals(2, intent.getIntExtra("playlistsize", 0));
        // The ids come in play order, as strings.
        assertEquals(Arrays.asList("3", "1"), intent.getSerializableExtra("tracksid"));
        assertTrue(intent.getLongExtra("playlistid", 0) > 0);
        assertEquals(Arrays.asList("Sunrise - Bob", "Winter - Ann"), Screens.shownRows(detail));
        // Every cursor the app got from the provider has been closed by now.
        assertEquals(0, Screens.media.openCursors());
    }

    @Test
    public void addTracksAppendsTheCheckedSongsAfterTheMembers() {
        DetailActivity detail = openMix();
        long mix = detail.getIntent().getLongExtra("playlistid", 0);

        shadowOf(detail).clickMenuItem(R.id.action_add_tracks);
        Launcher.idle();
        // Only songs that are not yet in the playlist are offered.
        assertEquals(Arrays.asList("Autumn - Ann", "Noon - Cid"), Screens.shownRows(detail));
        // Row 1 is Noon, id 4, which is appended at play order 3, one past the highest.
        check(detail, 1);
        Screens.shown(detail).getView().findViewById(R.id.btndone).performClick();
        Launcher.idle();
        assertEquals(Arrays.asList("3:1", "1:2", "4:3"), members(mix));
        assertEquals(Arrays.asList("Sunrise - Bob", "Winter - Ann", "Noon - Cid"), Screens.shownRows(detail));

        // Again from the refreshed list, done through the menu.
        shadowOf(detail).clickMenuItem(R.id.action_add_tracks);
        Launcher.idle();
        assertEquals(Arrays.asList("Autumn - Ann"), Screens.shownRows(detail));
        // Autumn, id 2, is the only song left and gets play order 4.
        check(detail, 0);
        shadowOf(detail).clickMenuItem(R.id.action_done);
        Launcher.idle();
        assertEquals(Arrays.asList("3:1", "1:2", "4:3", "2:4"), members(mix));
        assertEquals(0, Screens.media.openCursors());

        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    private static void check(DetailActivity detail, int row) {
        // The check makes sure the row index points into the add-tracks list and not the member
        // list.
        assertTrue(Screens.shown(detail) instanceof AddTracksFragment);
        ListView list = Screens.shownList(detail);
        ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.song_chk)).setChecked(true);
    }
}
