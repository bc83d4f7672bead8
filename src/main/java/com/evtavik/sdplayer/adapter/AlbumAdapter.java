package com.evtavik.sdplayer.adapter;

import android.content.Context;

import com.evtavik.sdplayer.model.Albums;

import java.util.ArrayList;

/**
 * Albums tab: a row shows the album's name, then its artists.
 */
public class AlbumAdapter extends RowAdapter<Albums> {

    public AlbumAdapter(Context c, ArrayList<Albums> albums) {
        super(c, albums);
    }

    @Override
    protected String getTitle(Albums album) {
        return album.getAlbum_name();
    }

    @Override
    protected String getSubtitle(Albums album) {
        return album.getArtists();
    }
}
