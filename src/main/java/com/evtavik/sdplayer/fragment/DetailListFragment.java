/*
 * Shows a list of songs in R.id.song_list and hands taps to the host activity. onCreate takes the
 * list from the arguments before onCreateView wraps that same list object in a RowAdapter.
 * Subclasses can therefore refill songList and notify the adapter to change the rows. The
 * add-tracks item replaces this fragment in R.id.fragment and puts it on the back stack.
 */
package com.evtavik.sdplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtavik.sdplayer.MainTabActivity;
import com.evtavik.sdplayer.R;
import com.evtavik.sdplayer.adapter.RowAdapter;
import com.evtavik.sdplayer.model.Song;

import java.util.ArrayList;

/**
 * Lists the songs of the argument "listdata" by title and artist; a tap plays the song. A
 * playlist's list (showmenu "true", with playlistid, playlistsize and tracksid) has the menu item
 * that opens AddTracksFragment for that playlist.
 */
public class DetailListFragment extends Fragment {

    ArrayList<Song> songList = new ArrayList<>();
    RowAdapter<Song> songAdt;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("listdata")) {
            // Without a "listdata" argument the empty list stays, which is how AllListFragment
            // starts before its load.
            songList = (ArrayList<Song>) b.getSerializable("listdata");
        }
        // Only the exact string "true" turns the menu on; a missing bundle or any other value
        // leaves it off.
        setHasOptionsMenu(b != null && "true".equals(b.getString("showmenu")));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        v.findViewById(R.id.btndone).setVisibility(View.GONE);
        ListView songView = v.findViewById(R.id.song_list);
        // The ArrayAdapter holds songList itself rather than a copy, so songList must not be
        // reassigned after this point or refills would no longer reach the rows.
        songAdt = new RowAdapter<Song>(getActivity(), songList) {
            @Override
            protected String getTitle(Song song) {
                return song.getTitle();
            }

            @Override
            protected String getSubtitle(Song song) {
                return song.getArtist();
            }
        };
        songView.setAdapter(songAdt);
        // The tapped position indexes songList directly, and the cast means the host must be a
        // MainTabActivity, as DetailActivity is.
        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainTabActivity) getActivity()).playSong(songList.get(position));
            }
        });
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_tracks) {
            AddTracksFragment addTracksFragment = new AddTracksFragment();
            // A new Bundle with the same entries as this fragment's arguments, so
            // AddTracksFragment works on the same playlist.
            addTracksFragment.setArguments(new Bundle(getArguments()));
            getFragmentManager().beginTransaction().replace(R.id.fragment, addTracksFragment).addToBackStack("addTracksFragment").commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
