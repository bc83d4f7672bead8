/*
 * Shows the device's artists in a list and opens a track list for one artist when it is tapped.
 * Each onResume starts AsyncCallerArtist, which reads every artist row from MediaStore on a
 * background thread and asks getArtistAlbumId for one album id per artist. It then hands the
 * finished list to the UI thread, where it replaces the contents of artistsList behind the
 * adapter. A tap reads the artist id from that same list and calls getListArtistsDeatil, which
 * queries on the calling thread and swaps a DetailListFragment into the host's container. Every
 * query goes through the static context, which onCreateView sets from the host activity before the
 * first onResume.
 */
package com.evtavik.sdplayer.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evtavik.sdplayer.MainTabActivity;
import com.evtavik.sdplayer.R;
import com.evtavik.sdplayer.adapter.ArtistsAdapter;
import com.evtavik.sdplayer.model.Artists;
import com.evtavik.sdplayer.model.Song;

import java.util.ArrayList;

public class ArtistsListFragment extends Fragment {

    private ListView songView;
    /**
     * The shared fragment_list layout includes a done button, and this list hides it in
     * onCreateView.
     */
    private Button btncreate;
    /**
     * Static, so every instance shares the Context passed to the last newInstance call or set
     * when the view is created. All queries use it.
     */
    private static Context context;
    /**
     * Backing list handed to the adapter. It is refilled in place with clear then addAll so the
     * adapter keeps seeing the same instance, and click positions index straight into it.
     */
    private ArrayList<Artists> artistsList;
    /**
     * Null until onCreateView builds it over artistsList; the task started from onResume notifies
     * it after each reload.
     */
    ArtistsAdapter songAdtArt = null;
    String typelist = "";

    /**
     * Sets the shared static context and returns a fresh fragment that carries no arguments.
     */
    public static ArtistsListFragment newInstance(int position, Context mContext) {
        ArtistsListFragment f = new ArtistsListFragment();
        context = mContext;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Replaces any Context stored by newInstance with the host activity, which the click path
        // later casts to MainTabActivity.
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        songView = v.findViewById(R.id.song_list);
        btncreate = v.findViewById(R.id.btndone);
        btncreate.setVisibility(View.GONE);

        // A new empty list each time the view is created; it stays empty until AsyncCallerArtist
        // finishes.
        artistsList = new ArrayList<Artists>();
        Log.d("titletype", " ================ " + typelist);
        artistsList.clear();
        songAdtArt = new ArtistsAdapter(context, artistsList);
        songView.setAdapter(songAdtArt);
        // The click position maps directly into artistsList because the adapter was built over
        // that same list.
        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long artistid = artistsList.get(position).getId();
                getListArtistsDeatil(artistid);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is rebuilt when the user comes back from the detail
        // list. A new task object is needed each time because an AsyncTask instance can be
        // executed only once.
        new AsyncCallerArtist().execute();
    }


    /**
     * Collects rows into its own list off the UI thread and publishes them only in onPostExecute,
     * so artistsList is changed only on the UI thread.
     */
    class AsyncCallerArtist extends AsyncTask<Void, Void, Void> {
        ArrayList<Artists> artistses = new ArrayList<Artists>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContentResolver musicResolver = context.getContentResolver();
            Uri musicUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
            // With a null projection, selection and sort, this returns every column of every
            // artist row in provider order.
            Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
            // A null cursor or an empty result leaves artistses empty, and onPostExecute then
            // clears the shown list.
            if (musicCursor != null && musicCursor.moveToFirst()) {
                int idColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Artists._ID);
                int artistColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Artists.ARTIST);
                int artistkeyColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Artists.ARTIST_KEY);
                int tracksColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
                int albumsColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);

                do {
                    long thisId = musicCursor.getLong(idColumn);
                    String thisArtist = musicCursor.getString(artistColumn);
                    String thisartistKey = musicCursor.getString(artistkeyColumn);
                    // Track and album counts are read as strings and passed to Artists unchanged.
                    String thistracks = musicCursor.getString(tracksColumn);
                    String thisalbums = musicCursor.getString(albumsColumn);
                    // Two more queries run for each artist here, so 50 artists cost 1 + 2 × 50 =
                    // 101 queries on this background thread.
                    long id = getArtistAlbumId(thisId);
                    artistses.add(new Artists(thisId, thisArtist, thisartistKey, thistracks, thisalbums, id));
                }
                while (musicCursor.moveToNext());
            }
            if (musicCursor != null) {
                musicCursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clearing before addAll makes a repeated resume replace the rows rather than append a
            // second copy.
            artistsList.clear();
            artistsList.addAll(artistses);
            songAdtArt.notifyDataSetChanged();
        }
    }


    /**
     * Runs on the calling thread, the UI thread when reached from a click. It gathers the artist's
     * album names into albumNames and their ALBUM_KEY values into albumKeys. Then it scans all media
     * sorted by title and keeps rows whose album name is in albumNames and whose ARTIST_ID equals
     * artistid.
     */
    public void getListArtistsDeatil(long artistid) {
        ContentResolver musicResolver = context.getContentResolver();
        // Album list for this single artist, used only to collect the names that the media scan
        // matches against.
        Uri uri = MediaStore.Audio.Artists.Albums.getContentUri("external", artistid);
        Cursor tempcursor = musicResolver.query(uri, null, null, null, null);
        ArrayList<String> albumNames = new ArrayList<>();
        ArrayList<String> albumKeys = new ArrayList<>();

        if (tempcursor != null && tempcursor.moveToFirst()) {
            int albumColumn = tempcursor.getColumnIndex(android.provider.MediaStore.Audio.Albums.ALBUM);
            int albumkeyColumn = tempcursor.getColumnIndex(android.provider.MediaStore.Audio.Albums.ALBUM_KEY);

            do {
                String thisalbums = tempcursor.getString(albumColumn);
                String thisalbumkey = tempcursor.getString(albumkeyColumn);
                albumNames.add(thisalbums);
                albumKeys.add(thisalbumkey);
            }
            while (tempcursor.moveToNext());
        }
        if (tempcursor != null) {
            tempcursor.close();
        }

        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, android.provider.MediaStore.Audio.Media.TITLE);
        ArrayList<Song> track = new ArrayList<>();

        if (musicCursor != null && musicCursor.moveToFirst()) {
            int titleColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media._ID);
            int artistColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ARTIST);
            int albumColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ALBUM);
            int artistidColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ARTIST_ID);
            int tracksColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.TRACK);
            int composerColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.COMPOSER);
            int durationColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.DURATION);
            int dataColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.AudioColumns.DATA);

            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                String thisalbums = musicCursor.getString(albumColumn);
                // The ARTIST_ID check is needed as well as the album name. Two artists can each
                // have an album called Greatest Hits, and the name match alone would pull in the
                // other artist's songs.
                long thisartistid = musicCursor.getLong(artistidColumn);
                String thistracks = musicCursor.getString(tracksColumn);
                String thiscomposer = musicCursor.getString(composerColumn);
                String thisdurations = musicCursor.getString(durationColumn);
                String thisdata = musicCursor.getString(dataColumn);

                // A song is added once when an entry of albumNames equals its album name, even when
                // two albums share that name.
                for (int i = 0; i < albumNames.size(); i++) {
                    if (thisalbums.equals(albumNames.get(i)) && thisartistid==artistid) {
                        track.add(new Song(thisId, thisTitle, thisArtist, thisalbums, thistracks, thiscomposer, thisdurations, String.valueOf(thisartistid), thisdata));
                        break;
                    }
                }
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) {
            musicCursor.close();
        }

        // The matched songs go to the detail screen as a Serializable argument under "listdata".
        // When nothing matches, an empty list is sent.
        DetailListFragment detailListFragment = new DetailListFragment();
        Bundle b = new Bundle();
        b.putSerializable("listdata", track);
        detailListFragment.setArguments(b);

        // The host activity must be a MainTabActivity, or this cast throws.
        FragmentManager fm = ((MainTabActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replace together with addToBackStack lets Back pop the detail list and recreate this
        // fragment's view, and its onResume then reloads the artists.
        ft.replace(R.id.fragment, detailListFragment).addToBackStack("detailListFragment").commit();
    }


    /**
     * Only the first album row is read, so the logged size is 0 or 1. Returns 0 when the artist
     * has no media rows. Otherwise it returns the ALBUM_ID of the artist's first media row by
     * title.
     */
    public long getArtistAlbumId(long artistid) {
        ContentResolver musicResolver = context.getContentResolver();
        long id=0;
        Uri uri = MediaStore.Audio.Artists.Albums.getContentUri("external", artistid);
        Cursor tempcursor = musicResolver.query(uri, null, null, null, null);
        ArrayList<String> albumNames = new ArrayList<>();
        ArrayList<String> albumKeys = new ArrayList<>();

        if (tempcursor != null && tempcursor.moveToFirst()) {
            int albumColumn = tempcursor.getColumnIndex(android.provider.MediaStore.Audio.Albums.ALBUM);
            int albumkeyColumn = tempcursor.getColumnIndex(android.provider.MediaStore.Audio.Albums.ALBUM_KEY);
            String thisalbums = tempcursor.getString(albumColumn);
            String thisalbumkey = tempcursor.getString(albumkeyColumn);
            albumNames.add(thisalbums);
            albumKeys.add(thisalbumkey);
        }
        if (tempcursor != null) {
            tempcursor.close();
        }

        Log.d("id size",albumNames.size()+" ");

        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Unlike the detail path, this query filters by ARTIST_ID in SQL with a bound argument.
        // For artistid 7 the selection args are {"7"}, so only that artist's rows come back.
        Cursor musicCursor = musicResolver.query(musicUri, null, android.provider.MediaStore.Audio.Media.ARTIST_ID + " = ?",
                new String[]{String.valueOf(artistid)}, android.provider.MediaStore.Audio.Media.TITLE);

        if (musicCursor != null && musicCursor.moveToFirst()) {
            int albumidColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ALBUM_ID);
            id = musicCursor.getLong(albumidColumn);
        }
        if (musicCursor != null) {
            musicCursor.close();
        }
        return id;
    }


}
