/*
 * Fills the Genres tab's rows through RowAdapter, putting each Genres item's name on the first
 * line and leaving the second empty.
 */
package com.evtavik.sdplayer.adapter;

import android.content.Context;

import com.evtavik.sdplayer.model.Genres;

import java.util.ArrayList;

/**
 * Genres tab: a row shows the genre's name.
 */
public class GenresAdapter extends RowAdapter<Genres> {

    public GenresAdapter(Context c, ArrayList<Genres> genres) {
        super(c, genres);
    }

    @Override
    protected String getTitle(Genres genre) {
        return genre.getName();
    }
}
