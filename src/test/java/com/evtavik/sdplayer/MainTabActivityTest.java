package com.evtavik.sdplayer;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.design.widget.TabLayout;

import com.evtavik.sdplayer.fragment.ArtistsListFragment;
import com.evtavik.sdplayer.fragment.DetailListFragment;
import com.evtavik.sdplayer.fragment.TabFragment;
import com.evtavik.sdplayer.stubs.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // A new install: the app may not write the settings yet.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        MainTabActivity activity = Screens.start(SONGS);

        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.getTabAt(i).getText().toString();
        }
        assertEquals(Arrays.asList("PLAYLISTS", "TRACKS", "ALBUMS", "GENRES", "COMPOSERS"), Arrays.asList(titles));
    }

    @Test
    public void artistsEntryListsTheArtistsAndATapShowsOnlyThatArtistsSongs() {
        MainTabActivity activity = Screens.start(SONGS);

        shadowOf(activity).clickMenuItem(R.id.action_artists);
        Launcher.idle();
        assertEquals(Arrays.asList("Alpha - 1 tracks, 1 albums", "Beta - 2 tracks, 2 albums"), Screens.shownRows(activity));

        Screens.tap(Screens.shownList(activity), 1);
        assertTrue(Screens.shown(activity) instanceof DetailListFragment);
        assertEquals(Arrays.asList("Beta One - Beta", "Beta Two - Beta"), Screens.shownRows(activity));

        // Back: the artists, the tabs, then out of the app.
        activity.onBackPressed();
        Launcher.idle();
        assertTrue(Screens.shown(activity) instanceof ArtistsListFragment);
        activity.onBackPressed();
        Launcher.idle();
        assertTrue(Screens.shown(activity) instanceof TabFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
