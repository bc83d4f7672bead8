/*
 * Lets the user pick device songs that are not yet in a playlist and appends them to it. The
 * arguments carry the playlist id, its current size and its member audio ids. onCreateView queries
 * every external audio row sorted by title, drops those ids, and hands the rest to SongAdapter,
 * whose check boxes write straight into the shared songList. The done button and the menu item
 * both run addtracks, which bulk-inserts the checked songs after the existing play order.
 * getListPlaylistsDeatil then pops the back stack twice, re-reads the playlist and opens a fresh
 * DetailListFragment with the same argument keys this fragment reads.
 */
package com.evtavik.sdplayer.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavik.sdplayer.MainTabActivity;
import com.evtavik.sdplayer.R;
import com.evtavik.sdplayer.model.Song;
import com.evtavik.sdplayer.model.SongSelection;

import java.util.ArrayList;

public class AddTracksFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from getActivity in onCreateView and later cast to MainTabActivity, so the hosting
     * activity must be that type.
     */
    Context context;
    private ListView songView;
    private Button btndone;
    SongAdapter songAdt;
    /**
     * A single list shared with SongAdapter; the check state the adapter records here is what
     * addtracks reads.
     */
    private ArrayList<SongSelection> songList = new ArrayList<>();
    long playlistid;
    String typelist = "";
    /**
     * Number of tracks already in the playlist; new rows are numbered after it.
     */
    int playlistsize = 0;
    /**
     * Audio ids, as strings, of the songs already in the playlist; each is parsed with
     * Long.parseLong when filtering.
     */
    ArrayList<String> tracksIds;

    public AddTracksFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_add_tracks, container, false);
        Bundle b = getArguments();

        // All three values come together from the bundle built in getListPlaylistsDeatil; without
        // playlistid and playlistsize none of them are read, and playlistid stays 0.
        if (b != null && b.containsKey("playlistid") && b.containsKey("playlistsize")) {
            playlistid = b.getLong("playlistid");
            playlistsize = b.getInt("playlistsize");
            tracksIds = b.getStringArrayList("tracksid");
        }


        songView = v.findViewById(R.id.song_list);
        btndone = v.findViewById(R.id.btndone);
        btndone.setOnClickListener(this);
        ContentResolver musicResolver = context.getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A view made again for this same fragment lists the songs anew, not twice.
        songList.clear();
        // A null projection and selection return every column of every external audio row, ordered
        // by title.
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, MediaStore.Audio.Media.TITLE);
        Log.d("external length", "==========="+musicCursor.getCount());
        if (musicCursor != null && musicCursor.moveToFirst()) {
            //get columns
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media._ID);
            int artistColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ARTIST);
            int albumColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ALBUM);

            int tracksColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.TRACK);

            int composerColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.COMPOSER);

            int durationColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DURATION);
            // Set when the current row's id is found in tracksIds and cleared after each row, so
            // one match excludes only that song.
            boolean flag = false;
            //add tracks not already in the playlist to list
            Log.d("trackid size is ", tracksIds.size()+" ");
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                String thisalbums = musicCursor.getString(albumColumn);
                String thistracks = musicCursor.getString(tracksColumn);
                String thiscomposer = musicCursor.getString(composerColumn);
                String thisdurations = musicCursor.getString(durationColumn);

                // Linear scan over the playlist ids for each song. Example: with tracksIds
                // ["5","9"], the row with id 9 sets flag and is skipped, while id 7 is added
                // unchecked.
                for (int i = 0; i < tracksIds.size(); i++) {
                    long id = Long.parseLong(tracksIds.get(i));
                    if (thisId == id) {
                        Log.d("same ==============",thisId+"   "+id);
                        flag = true;
                    }
                }
                if (!flag) {
                    Log.d("same ==============",thisId+"   added");
                    songList.add(new SongSelection(thisId, thisTitle, thisArtist, thisalbums, thistracks, thiscomposer, thisdurations, false));

                }
                flag = false;
            }
            while (musicCursor.moveToNext());
        }
        // Closed before the adapter is built; every value the list needs was already copied into
        // SongSelection objects.
        musicCursor.close();
        Log.d("song list size", songList.size() + " ");
        songAdt = new SongAdapter(context, songList);
        songView.setAdapter(songAdt);

        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_doneplaylists, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                addtracks();
                break;
        }
        // Returns false even after handling action_done, so the event is not reported as consumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btndone:
                addtracks();
                break;
        }
    }

    public void  addtracks() {

        // Play order continues from the current size. Example: with playlistsize 3 and two checked
        // songs, PLAY_ORDER becomes 4 and 5.
        int count = playlistsize;
        ArrayList<SongSelection> selected = new ArrayList<>();
        // songAdt.getSongs() is songList itself, so this walks the same items the check boxes
        // update.
        for (int i = 0; i < songAdt.getSongs().size(); i++) {
            SongSelection s = songAdt.getSongs().get(i);
            if (s.isChecked()) {
                selected.add(new SongSelection(s.getID(), s.getTitle(), s.getArtist(), s.getAlbums(), s.getTracks(), s.getComposer(), s.getDuration(), s.isChecked()));
            }
        }
        Log.d("selected Size", "" + selected.size());
        ContentValues[] values = new ContentValues[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            values[i] = new ContentValues();
            values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, count + i + 1);
            values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, selected.get(i).getID());
        }
        // Member URI of this playlist on the external volume; bulkInsert returns how many rows
        // were added, which is 0 when nothing was checked.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
                "external", playlistid);
        ContentResolver resolver = context.getContentResolver();
        int num = resolver.bulkInsert(uri, values);
        // Notifies observers of the whole media authority that content changed, so views that read
        // playlists can reload.
        resolver.notifyChange(Uri.parse("content://media"), null);
        Log.d("addedd =========", "" + num);
        // Navigates away with the refreshed playlist once the insert call has returned.
        getListPlaylistsDeatil(playlistid);
    }


    public void getListPlaylistsDeatil(long playlistid) {


        // Pops two back stack entries before the refreshed detail list is pushed below.
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();

        ContentResolver musicResolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);
        // Reads every member row of the playlist; a members cursor includes the audio fields of
        // each track.
        Cursor tempcursor = musicResolver.query(uri, null, null, null, null);
        Log.i("Tag-Number of", " songs for this genre  " + tempcursor.getCount());
        // This first pass only logs each member's display name; the cursor is moved back to the
        // first row for the real read below.
        if (tempcursor.moveToFirst()) {
            do {
                int index = tempcursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);

                Log.i("Tag-Song name", tempcursor.getString(index));

            } while (tempcursor.moveToNext());
        }
        ArrayList<Song> track = new ArrayList<>();
        ArrayList<String> tracksIds = new ArrayList<>();
        if (tempcursor != null && tempcursor.moveToFirst()) {
            //get columns
            int titleColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media.TITLE);
            int idColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media._ID);
            int artistColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media.ARTIST);
            int albumColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media.ALBUM);
            int albumidColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media.ALBUM_ID);
            // In a members cursor _ID is the member row, so the audio id is taken from AUDIO_ID
            // and passed both as the Song's track field and into tracksIds.
            int tracksColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Playlists.Members.AUDIO_ID);
            int composerColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media.COMPOSER);
            int durationColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media.DURATION);
            int dataColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);
            do {
                long thisId = tempcursor.getLong(idColumn);
                String thisTitle = tempcursor.getString(titleColumn);
                String thisArtist = tempcursor.getString(artistColumn);
                String thisalbums = tempcursor.getString(albumColumn);
                String thisalbumsid = tempcursor.getString(albumidColumn);
                String thistracks = tempcursor.getString(tracksColumn);
                String thiscomposer = tempcursor.getString(composerColumn);
                String thisdurations = tempcursor.getString(durationColumn);
                String thisdata = tempcursor.getString(dataColumn);
                Log.d("id is same", thisalbumsid + "     " + playlistid + "  "+thistracks);
                // These ids are what onCreateView compares with media _ID to hide songs already in
                // the playlist.
                tracksIds.add(String.valueOf(thistracks));
                track.add(new Song(thisId, thisTitle, thisArtist, thisalbums, thistracks, thiscomposer, thisdurations, thisalbumsid, thisdata));

            }
            while (tempcursor.moveToNext());
        }
        tempcursor.close();


        Log.d("size id is same", "     " + track.size());

        DetailListFragment detailListFragment = new DetailListFragment();
        Bundle b=new Bundle();
        // The keys match those onCreateView reads, with playlistsize taken from the freshly
        // counted members.
        b.putSerializable("listdata",track);
        b.putLong("playlistid",playlistid);
        b.putInt("playlistsize",track.size());
        b.putString("showmenu","true");
        b.putStringArrayList("tracksid",tracksIds);
        detailListFragment.setArguments(b);
        FragmentManager fm = ((MainTabActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replaces the container's content and records the transaction, so back returns from the
        // detail list.
        ft.replace(R.id.fragment, detailListFragment).addToBackStack("detailListFragment").commit();
    }

    /**
     * Adapter listing songs with a check box for selection
     */
    public class SongAdapter extends BaseAdapter {
        //instance variables

        private ArrayList<SongSelection> songs;
        private LayoutInflater songInf;


        /**
         * Keeps a reference to the caller's list rather than a copy, so changes made through it
         * are visible to the fragment.
         */
        public SongAdapter(Context c, ArrayList<SongSelection> theSongs) {
            songs = theSongs;
            songInf = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        CheckBox.OnCheckedChangeListener myCheckChangList = new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

            }

        };

        /**
         * Inflates a new row on every call instead of reusing convertView, so each row gets its
         * own listener bound to one SongSelection.
         */
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            //map to song layout
            LinearLayout songLay = (LinearLayout) songInf.inflate
                    (R.layout.songs_selection, parent, false);
            //get title and artist views
            final SongSelection currSong = songs.get(position);
            TextView songView = songLay.findViewById(R.id.song_title);
            TextView artistView = songLay.findViewById(R.id.song_artist);
            CheckBox song_check = songLay.findViewById(R.id.song_chk);
            // The box is set from the model before its listener is attached, so restoring the
            // state does not write back; the model, not the view, keeps selections as rows scroll.
            song_check.setChecked(currSong.isChecked());
            song_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    currSong.setChecked(isChecked);
                }
            });
            songView.setText(currSong.getTitle());
            artistView.setText(currSong.getArtist());

            //set position as tag
            songLay.setTag(position);
            return songLay;
        }

        SongSelection getProduct(int position) {
            return (SongSelection) getItem(position);
        }

        /**
         * Returns the live list backing the adapter, which addtracks iterates.
         */
        public ArrayList<SongSelection> getSongs() {
            return songs;
        }

    }

}
