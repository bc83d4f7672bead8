package com.evtavik.sdplayer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.evtavik.sdplayer.stubs.Launcher;
import com.evtavik.sdplayer.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' steps through the app's screens, on the media-store stand-in seeded by Launcher.
 */
class Screens {

    /**
     * The media-store stand-in of the last seed.
     */
    static MediaStoreProvider media;

    static MainTabActivity start(String mediaList) {
        media = Launcher.seed(mediaList);
        return launch();
    }

    static MainTabActivity launch() {
        MainTabActivity activity = Robolectric.setupActivity(MainTabActivity.class);
        Launcher.idle();
        return activity;
    }

    /**
     * The list of a tab: 0 playlists, 1 tracks, 2 albums, 3 genres, 4 composers.
     */
    static ListView tab(Activity activity, int position) {
        return Launcher.page(activity.findViewById(R.id.pager), position);
    }

    static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    static ListView shownList(AppCompatActivity activity) {
        return shown(activity).getView().findViewById(R.id.song_list);
    }

    static List<String> shownRows(AppCompatActivity activity) {
        return Launcher.rows(shownList(activity));
    }

    static void tap(ListView list, int row) {
        shadowOf(list).performItemClick(row);
        Launcher.idle();
    }

    /**
     * Starts the activity that the last tap asked for.
     */
    static DetailActivity openDetail(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        Launcher.idle();
        return detail;
    }
}
