package com.evtavik.sdplayer.adapter;

import android.content.Context;

import com.evtavik.sdplayer.R;
import com.evtavik.sdplayer.model.Artists;

import java.util.ArrayList;

/**
 * Artists list: a row shows the artist's name, then its numbers of tracks and albums.
 */
public class ArtistsAdapter extends RowAdapter<Artists> {

    public ArtistsAdapter(Context c, ArrayList<Artists> artists) {
        super(c, artists);
    }

    @Override
    protected String getTitle(Artists artist) {
        return artist.getName();
    }

    @Override
    protected String getSubtitle(Artists artist) {
        return getContext().getString(R.string.artist_counts, artist.getTracks(), artist.getAlbums());
    }
}
