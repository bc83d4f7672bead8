/*
 * Drives MainTabActivity under Robolectric through three cases. It checks the permission request
 * and tab titles on start, a restore from saved state in a fresh process, and the Artists menu
 * entry through to a detail list and back out of the app. Its three songs share the Pop genre and
 * have three albums, with Beta owning two songs.
 */
package com.evtavik.sdplayer;

import android.Manifest;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.evtavik.sdplayer.fragment.AlbumListFragment;
import com.evtavik.sdplayer.fragment.AllListFragment;
import com.evtavik.sdplayer.fragment.ArtistsListFragment;
import com.evtavik.sdplayer.fragment.ComposersListFragment;
import com.evtavik.sdplayer.fragment.DetailListFragment;
import com.evtavik.sdplayer.fragment.GenresListFragment;
import com.evtavik.sdplayer.fragment.ListFragment;
import com.evtavik.sdplayer.fragment.TabFragment;
import com.evtavik.sdplayer.model.Artists;
import com.evtavik.sdplayer.other.Common;
import com.evtavik.sdplayer.stubs.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    private static final String SONGS = "Alpha One|Alpha|First|1||Pop|1000|/music/alpha_one.mp3\n"
            + "Beta One|Beta|Second|1||Pop|1000|/music/beta_one.mp3\n"
            + "Beta Two|Beta|Third|1||Pop|1000|/music/beta_two.mp3\n";

    @Test
    public void startAsksForThePermissionsAndShowsTheFiveTabs() {
        MainTabActivity activity = Screens.start(SONGS);

        // The last request must include both permissions; other permissions may be asked for too.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.getTabAt(i).getText().toString();
        }
        // Tab order matters: the tests pick tabs by this index, 1 being Tracks and 3 Genres.
        assertEquals(Arrays.asList("PLAYLISTS", "TRACKS", "ALBUMS", "GENRES", "COMPOSERS"), Arrays.asList(titles));

        // Granting WRITE_EXTERNAL_STORAGE alone is enough for isStoragePermissionGranted to return
        // true here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(Common.isStoragePermissionGranted(activity));
    }

    @Test
    public void aScreenRestoredInANewProcessListsItsTabs() {
        Launcher.seed(SONGS);
        ActivityController<MainTabActivity> first = Robolectric.buildActivity(MainTabActivity.class).setup();
        Launcher.idle();
        Bundle state = new Bundle();
        // The screen is torn down fully, so the second one has only this bundle to rebuild from.
        first.pause().saveInstanceState(state).stop().destroy();
        // A new process: no newInstance has set the tabs' shared context.
        for (Class<?> tab : new Class<?>[]{ListFragment.class, AllListFragment.class, AlbumListFragment.class,
                GenresListFragment.class, ComposersListFragment.class}) {
            ReflectionHelpers.setStaticField(tab, "context", null);
        }
        // With a saved state, onCreate skips adding a new TabFragment; the fragment manager brings
        // back the saved fragments instead.
        MainTabActivity restored = Robolectric.buildActivity(MainTabActivity.class).setup(state).get();
        Launcher.idle();
        // All three songs are Pop, so the Genres tab has a single row.
        assertEquals(Arrays.asList("Pop"), Launcher.rows(Screens.tab(restored, 3)));
    }

    @Test
    public void artistsEntryListsTheArtistsAndATapShowsOnlyThatArtistsSongs() {
        MainTabActivity activity = Screens.start(SONGS);

        shadowOf(activity).clickMenuItem(R.id.action_artists);
        Launcher.idle();
        // Beta has two songs on two different albums, Second and Third.
        assertEquals(Arrays.asList("Alpha - 1 tracks, 1 albums", "Beta - 2 tracks, 2 albums"), Screens.shownRows(activity));
        // Each artist's album id is that of its first song by title.
        ListView artists = Screens.shownList(activity);
        assertEquals(1, ((Artists) artists.getAdapter().getItem(0)).getAlbumid());
        assertEquals(2, ((Artists) artists.getAdapter().getItem(1)).getAlbumid());

        // Row 1 is Beta; its detail list holds only Beta's two songs, by title.
        Screens.tap(Screens.shownList(activity), 1);
        assertTrue(Screens.shown(activity) instanceof DetailListFragment);
        assertEquals(Arrays.asList("Beta One - Beta", "Beta Two - Beta"), Screens.shownRows(activity));
        assertEquals(0, Screens.media.openCursors());

        // Back: the artists, the tabs, then out of the app.
        activity.onBackPressed();
        Launcher.idle();
        assertTrue(Screens.shown(activity) instanceof ArtistsListFragment);
        activity.onBackPressed();
        Launcher.idle();
        assertTrue(Screens.shown(activity) instanceof TabFragment);
        // The back stack is now down to the home entry, so the next back finishes the activity
        // instead of popping it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
