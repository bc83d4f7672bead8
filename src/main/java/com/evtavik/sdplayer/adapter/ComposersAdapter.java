package com.evtavik.sdplayer.adapter;

import android.content.Context;

import com.evtavik.sdplayer.model.Song;

import java.util.ArrayList;

/**
 * Composers tab: a row stands for one composer, through one of its songs, and shows the
 * composer.
 */
public class ComposersAdapter extends RowAdapter<Song> {

    public ComposersAdapter(Context c, ArrayList<Song> songs) {
        super(c, songs);
    }

    @Override
    protected String getTitle(Song song) {
        return song.getComposer();
    }
}
