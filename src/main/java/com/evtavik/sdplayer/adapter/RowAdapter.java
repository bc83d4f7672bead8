package com.evtavik.sdplayer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the list adapters: a row is Android's two-line list item, its lines read from the
 * row's model. The adapter shows the list that it is given, so a fragment that refills that list
 * and calls notifyDataSetChanged shows the new rows.
 */
public abstract class RowAdapter<T> extends ArrayAdapter<T> {

    public RowAdapter(Context c, ArrayList<T> items) {
        super(c, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    protected abstract String getTitle(T item);

    /**
     * The second line; none by default.
     */
    protected String getSubtitle(T item) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getTitle(getItem(position)));
        ((TextView) row.findViewById(android.R.id.text2)).setText(getSubtitle(getItem(position)));
        return row;
    }
}
