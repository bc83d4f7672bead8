/*
 * Shows one row per album of the device's music and, on a tap, opens DetailActivity with that
 * album's songs. Each onResume starts AsyncCallerAlbum, which queries external audio grouped by
 * album in the background and, back on the UI thread, refills the same albumsList that
 * AlbumAdapter holds. A tap reads the album id at that position, and getListAlbumDeatil scans all
 * audio rows on the calling thread, keeping those whose ALBUM_ID matches. The static context field
 * is shared by the fragment, the task and that scan.
 */
package com.evtavik.sdplayer.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evtavik.sdplayer.DetailActivity;
import com.evtavik.sdplayer.R;
import com.evtavik.sdplayer.adapter.AlbumAdapter;
import com.evtavik.sdplayer.model.Albums;
import com.evtavik.sdplayer.model.Song;

import java.util.ArrayList;

public class AlbumListFragment extends Fragment {

    private ListView songView;
    private ArrayList<Albums> albumsList;
    private Button btncreate;
    AlbumAdapter songAdtalbum = null;
    String typelist = "";
    /**
     * Static and set by newInstance and on view creation, so every instance uses the last context
     * passed in.
     */
    private static Context context;

    /**
     * Only stores mContext in the static field; the new fragment gets no arguments.
     */
    public static AlbumListFragment newInstance(int position, Context mContext) {
        AlbumListFragment f = new AlbumListFragment();
        context = mContext;

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        songView = v.findViewById(R.id.song_list);
        btncreate = v.findViewById(R.id.btndone);
        btncreate.setVisibility(View.GONE);
        // The adapter is given this list object, so later in-place updates reach it; the list
        // stays empty until the task finishes.
        albumsList = new ArrayList<>();
        albumsList.clear();
        songAdtalbum = new AlbumAdapter(context, albumsList);
        songView.setAdapter(songAdtalbum);
        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes albumsList directly, which matches the adapter's order because
                // both share that list.
                String albumid = String.valueOf(albumsList.get(position).getAlbum_id());
                getListAlbumDeatil(albumid);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task on each resume, since an AsyncTask runs only once; returning to the screen
        // reloads the albums.
        new AsyncCallerAlbum().execute();
    }

    public void getListAlbumDeatil(String albumid) {
        ContentResolver musicResolver = context.getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Reads every audio row and filters in Java rather than through a selection.
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, MediaStore.Audio.Media.TITLE);
        ArrayList<Song> track = new ArrayList<>();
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
            int albumidColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ALBUM_ID);
            int tracksColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.TRACK);
            int composerColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.COMPOSER);
            int durationColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DURATION);
            int dataColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);

            //add songs of the chosen album to list
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                String thisalbums = musicCursor.getString(albumColumn);
                String thisalbumsid = musicCursor.getString(albumidColumn);
                String thistracks = musicCursor.getString(tracksColumn);
                String thiscomposer = musicCursor.getString(composerColumn);
                String thisdurations = musicCursor.getString(durationColumn);
                String thisdata = musicCursor.getString(dataColumn);
                // Compared as strings: album id 12 becomes "12" through String.valueOf and matches
                // the column's text "12".
                if (thisalbumsid.equals(albumid)) {
                    track.add(new Song(thisId, thisTitle, thisArtist, thisalbums, thistracks, thiscomposer, thisdurations, thisalbumsid, thisdata));
                }
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) {
            musicCursor.close();
        }

        Intent intent = new Intent(context, DetailActivity.class);
        // ArrayList is Serializable, so the list is passed as a serializable extra under the key
        // listdata.
        intent.putExtra("listdata", track);
        startActivity(intent);

    }

    class AsyncCallerAlbum extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the worker thread and only copied into albumsList in onPostExecute, so the
         * adapter's list is touched on the UI thread alone.
         */
        ArrayList<Albums> albumses = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            ContentResolver musicResolver = context.getContentResolver();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // the selection closes the WHERE clause early to group the rows by album
            Cursor musicCursor = musicResolver.query(musicUri, null, MediaStore.Audio.Media.ALBUM + " IS NOT NULL) GROUP BY (" + MediaStore.Audio.Media.ALBUM, null, MediaStore.Audio.Albums.ALBUM);

            if (musicCursor != null && musicCursor.moveToFirst()) {
                // The Albums and Artists constants name the same _id, album and artist columns of
                // the media table being queried, so _ID here is a media row id chosen by the
                // grouping, while ALBUM_ID identifies the album.
                int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                int album_idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int albumColumn = musicCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);

                do {
                    long thisId = musicCursor.getLong(idColumn);
                    long thisalbumid = musicCursor.getLong(album_idColumn);
                    String thisalbums = musicCursor.getString(albumColumn);
                    String thisArtist = musicCursor.getString(artistColumn);
                    albumses.add(new Albums(thisId, thisalbumid, thisalbums, thisArtist));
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

            // Clears and refills in place rather than reassigning, which keeps the adapter bound
            // to the same list.
            albumsList.clear();
            albumsList.addAll(albumses);
            songAdtalbum.notifyDataSetChanged();
        }
    }
}
