package com.evtavik.sdplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.evtavik.sdplayer.fragment.ArtistsListFragment;
import com.evtavik.sdplayer.fragment.TabFragment;
import com.evtavik.sdplayer.manager.MediaController;
import com.evtavik.sdplayer.model.Song;
import com.evtavik.sdplayer.other.Common;

/**
 * The launcher activity: asks for the permissions and shows the tabs (TabFragment) in
 * R.id.fragment. The list fragments run inside it and cast their context to it.
 */
public class MainTabActivity extends AppCompatActivity {

    /**
     * Made on the first song played; it never hides.
     */
    MusicController musicController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Common.isStoragePermissionGranted(this);
            // The same transaction as the new-playlist dialog's, so "home" is the first entry.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, createFragment()).addToBackStack("home").commit();
        }
    }

    /**
     * The screen's first fragment.
     */
    protected Fragment createFragment() {
        return new TabFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_artists) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, ArtistsListFragment.newInstance(0, this)).addToBackStack("artists").commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back on the first fragment leaves the screen instead of showing it empty.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Plays the song and shows MusicController for the player; the song lists call this.
     */
    public void playSong(Song song) {
        MediaController.getInstance().playAudio(song);
        if (musicController == null) {
            musicController = new MusicController(this);
            musicController.setMediaPlayer(MediaController.getInstance());
            musicController.setAnchorView(findViewById(R.id.fragment));
        }
        musicController.show(0);
    }
}
