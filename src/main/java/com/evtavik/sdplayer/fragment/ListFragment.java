/*
 * Shows the device's MediaStore playlists in a list, opens a chosen playlist's tracks in
 * DetailActivity, and creates new playlists from a dialog. onResume clears the list and starts
 * AsyncCallerPlaylist, which queries every playlist name plus an album id on a worker thread and
 * hands the result back to the shared playList on the UI thread. A click on a row reads that
 * playlist's members and starts the detail screen. The create button opens CustomDialogClass,
 * which inserts the playlist and then replaces the whole back stack with a new TabFragment so the
 * tabs reload.
 */
package com.evtavik.sdplayer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.evtavik.sdplayer.DetailActivity;
import com.evtavik.sdplayer.R;
import com.evtavik.sdplayer.adapter.PlaylistsAdapter;
import com.evtavik.sdplayer.model.Playlists;
import com.evtavik.sdplayer.model.Song;

import java.util.ArrayList;

/**
 * This class is used for displaying the playlists and creating new ones
 */
public class ListFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared by every instance, set in newInstance and again from the host when the view is
     * created (a fragment that Android restores gets no newInstance call); the adapter and every
     * media query below read it.
     */
    private static Context context;

    /**
     * Built in onCreateView over playList; it reads that same list object, so filling playList and
     * calling notifyDataSetChanged is how rows change.
     */
    PlaylistsAdapter songAdtplaylist = null;
    private ListView songView;
    String typelist = "";
    private Button btncreate;
    /**
     * Changed only on the UI thread: onResume, onPostExecute and the click handler all run there.
     */
    private ArrayList<Playlists> playList;

    /**
     * @return a new instance of fragment
     */
    public static ListFragment newInstance(int pageNo, Context mContext) {
        // The fragment gets no arguments; only the static context is set, and onCreateView
        // overwrites it with the host activity.
        ListFragment f = new ListFragment();
        context = mContext;
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Refreshed here so the queries use the current activity even when Android recreated this
        // fragment without newInstance.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        songView = view.findViewById(R.id.song_list);
        btncreate = view.findViewById(R.id.btndone);
        btncreate.setOnClickListener(this);
        btncreate.setVisibility(View.VISIBLE);

        // A new list per view, so the adapter below never sees rows from an earlier view.
        playList = new ArrayList<>();
        Log.d("titletype", " ================ " + typelist);

        playList.clear();


        songAdtplaylist = new PlaylistsAdapter(context, playList);
        songView.setAdapter(songAdtplaylist);
        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The position indexes playList directly, so the row order must match the order
                // onPostExecute copied in (sorted by name).
                getListPlaylistsDeatil(playList.get(position).getId());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Emptying the list before the task starts hides stale rows until the new query result
        // arrives; each resume starts a fresh task.
        playList.clear();
        songAdtplaylist.notifyDataSetChanged();
        AsyncCallerPlaylist asyncCaller = new AsyncCallerPlaylist();
        asyncCaller.execute();

    }

    /**
     * getList Playlists detail.
     */
    public void getListPlaylistsDeatil(long playlistid) {
        ArrayList<Song> track = new ArrayList<>();
        ContentResolver musicResolver = context.getContentResolver();

        // Member rows of one playlist on external storage; each row carries the track's audio
        // columns plus the playlist's AUDIO_ID.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);
        Cursor tempcursor = musicResolver.query(uri, null, null, null, null);

        if (tempcursor != null && tempcursor.moveToFirst()) {
            do {

                // Walks every row once and throws IllegalArgumentException if the member cursor
                // lacks a display-name column; the next block rewinds with moveToFirst.
                tempcursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);

            } while (tempcursor.moveToNext());
        }


        ArrayList<String> tracksIds = new ArrayList<String>();

        // An empty or null cursor skips the loop, so an empty playlist still opens the detail
        // screen with an empty list and size 0.
        if (tempcursor != null && tempcursor.moveToFirst()) {
            //get columns
            int titleColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.TITLE);
            int idColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media._ID);
            int artistColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ARTIST);
            int albumColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ALBUM);
            int albumidColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ALBUM_ID);
            // AUDIO_ID is the track's id in the audio table, as opposed to _ID, the member row's
            // own id.
            int tracksColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID);
            int composerColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media.COMPOSER);
            int durationColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.DURATION);
            int dataColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);
            //add tracks to list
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

                // Kept in step with track: index i in tracksIds is the audio id of track i.
                tracksIds.add(String.valueOf(thistracks));
                track.add(new Song(thisId, thisTitle, thisArtist, thisalbums, thistracks, thiscomposer, thisdurations, thisalbumsid, thisdata));
            }
            while (tempcursor.moveToNext());
        }
        if (tempcursor != null) {
            tempcursor.close();
        }
        // Passes the tracks, the playlist id, the track count, the string flag "true" and the
        // audio id list as extras.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("listdata", track);
        intent.putExtra("playlistid", playlistid);
        intent.putExtra("playlistsize", track.size());
        intent.putExtra("showmenu", "true");
        intent.putExtra("tracksid", tracksIds);
        startActivity(intent);
    }

    public boolean addPlaylist(String pname) {

        boolean added = false;
        long rowId = 0;
        ContentResolver mResolver = context.getContentResolver();
        Uri mUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

        // Reads every playlist to check for a name clash before inserting.
        Cursor mCursor = mResolver.query(mUri, new String[]{"*"}, null, null, null);

        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                do {

                    String p_name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                    // The match ignores case, so "Rock" blocks a new "rock"; the loop stops at the
                    // first match.
                    if (p_name.equalsIgnoreCase(pname)) {
                        rowId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                        break;
                    }
                }
                while (mCursor.moveToNext());
            }
            mCursor.close();
        }

        // A rowId of 0 means no playlist with that name was found; otherwise nothing is inserted
        // and false is returned.
        if (rowId == 0) { //doesn't exist
            Log.d("New One ", "CREATING PLAYLIST: " + pname);
            ContentValues mInserValue = new ContentValues();
            mInserValue.put(MediaStore.Audio.Playlists.NAME, pname);
            // The column takes seconds, so milliseconds are divided by 1000, for example 5500 ms
            // gives 5.
            mInserValue.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis() / 1000);

            // The returned row Uri is only logged; added is true whether or not the insert gave
            // back a Uri.
            Uri newpl = mResolver.insert(mUri, mInserValue);

            Log.d("After Added", "Added PlayLIst: " + newpl);

            added = true;
        }
        return added;
    }

    public long getPlaylistsAlbumId(long playlistid) {
        long id = 0;
        ContentResolver musicResolver = context.getContentResolver();
        // Same members query as getListPlaylistsDeatil, but only the album id column is read.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);
        Cursor tempcursor = musicResolver.query(uri, null, null, null, null);
        if (tempcursor != null && tempcursor.moveToFirst()) {
            //get columns
            int albumidColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.Media.ALBUM_ID);
            // the album id of the last member is used
            do {

                long thisalbumsid = tempcursor.getLong(albumidColumn);
                Log.d("id is same", thisalbumsid + "     " + playlistid + "  ");

                id = thisalbumsid;

            }
            while (tempcursor.moveToNext());


        }
        if (tempcursor != null) {
            tempcursor.close();
        }

        // Returns 0 when the cursor is null or the playlist has no members.
        return id;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btndone:
                CustomDialogClass cdd = new CustomDialogClass(getActivity());
                // A transparent window background leaves only the custom layout's own content
                // visible.
                cdd.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                break;
            default:
                break;

        }
    }

    /**
     * Inner, not static, so its buttons can call addPlaylist and getActivity of the enclosing
     * fragment.
     */
    public class CustomDialogClass extends Dialog implements
            View.OnClickListener {

        public Activity c;
        public Dialog d;
        public Button yes, no;
        EditText etname;

        public CustomDialogClass(Activity activity) {
            super(activity);
            this.c = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before setContentView; Android rejects window features requested after
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);
            etname = findViewById(R.id.txt_dia);
            yes = findViewById(R.id.btn_yes);
            no = findViewById(R.id.btn_no);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_yes:
                    // An empty name only shows a toast; the dismiss after the switch still closes
                    // the dialog.
                    if (etname.getText().length() > 0) {
                        addPlaylist(etname.getText().toString());
                        dismiss();
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        // Pops every back-stack entry, then puts a fresh TabFragment in
                        // R.id.fragment, so the playlists tab is rebuilt and queries again.
                        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        TabFragment tabFragment = new TabFragment();
                        fm.beginTransaction().replace(R.id.fragment, tabFragment).addToBackStack("home").commit();

                    } else {

                        Toast.makeText(getActivity(), "Please Enter Playlist Name", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_no:
                    dismiss();
                    break;
                default:
                    break;
            }
            // Runs for every click, so the dialog closes whichever button was pressed.
            dismiss();
        }
    }

    /**
     * Builds its own list off the UI thread and swaps it into playList only in onPostExecute, so
     * the adapter's list is never touched from the worker.
     */
    class AsyncCallerPlaylist extends AsyncTask<Void, Void, Void> {
        ArrayList<Playlists> playlistses = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // Uses the static context, which must be set before the task runs; onCreateView sets
            // it.
            ContentResolver musicResolver = context.getContentResolver();
            Uri musicUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

            String[] projection = {
                    MediaStore.Audio.Playlists._ID,
                    MediaStore.Audio.Playlists.NAME,
            };


            // Skips playlists with an empty name; rows come back ordered by name.
            String selectionMimeType = "length(" + MediaStore.Audio.Playlists.NAME + ") > 0 ";

            String sortOrder = MediaStore.Audio.Playlists.NAME;
            Cursor musicCursor = musicResolver.query(musicUri, projection, selectionMimeType, null, sortOrder);

            if (musicCursor != null && musicCursor.moveToFirst()) {
                //get columns
                int idColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Playlists._ID);
                int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);
                //add playlists to list
                do {
                    long thisId = musicCursor.getLong(idColumn);
                    String thisTitle = musicCursor.getString(titleColumn);
                    // Runs one extra members query per playlist, so a device with 20 playlists
                    // makes 21 queries in this task.
                    long addid = getPlaylistsAlbumId(thisId);

                    playlistses.add(new Playlists(thisId, thisTitle, addid));
                }
                while (musicCursor.moveToNext());
            }
            if (musicCursor != null) {
                musicCursor.close();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Clearing first means the list holds exactly this query's rows, even if another
            // refresh ran in between.
            playList.clear();
            playList.addAll(playlistses);
            songAdtplaylist.notifyDataSetChanged();

        }
    }

}
