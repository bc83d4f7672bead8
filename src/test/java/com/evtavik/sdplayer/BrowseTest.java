/*
 * Checks the tabs' lists, using the four rows of SONGS. It also checks that tapping a row of the
 * Albums, Genres or Composers tab opens a DetailActivity with just that row's songs.
 */
package com.evtavik.sdplayer;

import android.widget.ListView;

import com.evtavik.sdplayer.stubs.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Two albums, two genres and two named composers; Noon has no composer, and tabsListTheirRows
     * shows that it adds no Composers row.
     */
    private static final String SONGS = "Winter|Ann|Cold Songs|1|Bach|Classical|1000|/music/winter.mp3\n"
            + "Autumn|Ann|Cold Songs|2|Bach|Classical|1000|/music/autumn.mp3\n"
            + "Sunrise|Bob|Warm Songs|1|Vivaldi|Jazz|1000|/music/sunrise.mp3\n"
            + "Noon|Cid|Warm Songs|2||Jazz|1000|/music/noon.mp3\n";

    /**
     * Taps a row of a tab and returns the rows of the DetailActivity that it opens.
     */
    private static List<String> open(int tab, int row) {
        MainTabActivity activity = Screens.start(SONGS);
        ListView list = Screens.tab(activity, tab);
        Screens.tap(list, row);
        // The tabs' loads and the tap closed every cursor that they opened.
        assertEquals(0, Screens.media.openCursors());
        return Screens.shownRows(Screens.openDetail(activity));
    }

    @Test
    public void tracksTabListsEverySongByTitle() {
        MainTabActivity activity = Screens.start(SONGS);
        // Sorted by title, so Autumn comes before Winter though Winter is first in SONGS.
        assertEquals(Arrays.asList("Autumn - Ann", "Noon - Cid", "Sunrise - Bob", "Winter - Ann"),
                Launcher.rows(Screens.tab(activity, 1)));
    }

    @Test
    public void albumTapOpensThatAlbumsSongs() {
        // Row 1 of the Albums tab is Warm Songs, whose two songs come back sorted by title.
        assertEquals(Arrays.asList("Noon - Cid", "Sunrise - Bob"), open(2, 1));
    }

    @Test
    public void genreTapOpensThatGenresSongs() {
        // A genre's members come in the media store's order.
        assertEquals(Arrays.asList("Sunrise - Bob", "Noon - Cid"), open(3, 1));
    }

    @Test
    public void composerTapOpensThatComposersSongs() {
        // Row 1 of the Composers tab is Vivaldi, who has only Sunrise.
        assertEquals(Arrays.asList("Sunrise - Bob"), open(4, 1));
    }

    @Test
    public void tabsListTheirRows() {
        MainTabActivity activity = Screens.start(SONGS);
        // An album row shows one artist: Warm Songs reads Bob though Noon in it is by Cid.
        assertEquals(Arrays.asList("Cold Songs - Ann", "Warm Songs - Bob"), Launcher.rows(Screens.tab(activity, 2)));
        assertEquals(Arrays.asList("Classical", "Jazz"), Launcher.rows(Screens.tab(activity, 3)));
        assertEquals(Arrays.asList("Bach", "Vivaldi"), Launcher.rows(Screens.tab(activity, 4)));
    }
}
