/*
 * Fills the Playlists tab's rows through RowAdapter: each Playlists item's name becomes the title,
 * and the inherited null subtitle leaves the second line blank.
 */
package com.evtavik.sdplayer.adapter;

import android.content.Context;

import com.evtavik.sdplayer.model.Playlists;

import java.util.ArrayList;

/**
 * Playlists tab: a row shows the playlist's name.
 */
public class PlaylistsAdapter extends RowAdapter<Playlists> {

    public PlaylistsAdapter(Context c, ArrayList<Playlists> playlists) {
        super(c, playlists);
    }

    @Override
    protected String getTitle(Playlists playlist) {
        return playlist.getName();
    }
}
