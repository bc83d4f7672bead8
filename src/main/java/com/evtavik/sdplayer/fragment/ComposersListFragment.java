/*
 * Lists one entry per composer found in MediaStore audio and opens DetailActivity with that
 * composer's songs when one is tapped. onResume starts AsyncCallerComposer, which runs a grouped
 * query off the UI thread and publishes the results into songList, the list the adapter shows.
 * Each entry is a whole Song taken from one composer group. A tap reads that Song's composer, and
 * getListComposerDetail rescans all media on the calling thread for rows with exactly that
 * composer. Both the queries and the Intent depend on the static context that onCreateView sets.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evtavik.sdplayer.DetailActivity;
import com.evtavik.sdplayer.R;
import com.evtavik.sdplayer.adapter.ComposersAdapter;
import com.evtavik.sdplayer.model.Song;

import java.util.ArrayList;

public class ComposersListFragment extends Fragment {

    private ListView songView;
    /**
     * The shared layout's done button, hidden for this list in onCreateView.
     */
    private Button btncreate;
    /**
     * Static, so every instance shares the Context from the last newInstance call or view
     * creation. Queries run through it, and the click path starts DetailActivity from it.
     */
    private static Context context;
    /**
     * Adapter backing list, one Song per composer. It is refilled in place, and click positions
     * index into it.
     */
    private ArrayList<Song> songList;
    ComposersAdapter songAdtCom = null;
    String typelist = "";

    /**
     * Stores mContext in the shared static field and returns a fragment without arguments.
     */
    public static ComposersListFragment newInstance(int position, Context mContext) {
        ComposersListFragment f = new ComposersListFragment();
        context = mContext;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Overrides the newInstance Context with the host activity, which later serves as the
        // Intent's source Context.
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        songView = v.findViewById(R.id.song_list);
        btncreate = v.findViewById(R.id.btndone);
        btncreate.setVisibility(View.GONE);

        // Starts empty on each view creation and is filled only when the background task posts.
        songList = new ArrayList<Song>();
        Log.d("titletype", " ================ " + typelist);

        songList.clear();
        songAdtCom = new ComposersAdapter(context, songList);
        songView.setAdapter(songAdtCom);
        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries never hold a null composer, because the loading task skips such rows.
                // The value therefore reaches getListComposerDetail as the real name and not the
                // text "null".
                String composer = String.valueOf(songList.get(position).getComposer());
                getListComposerDetail(composer);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a fresh task on every resume, since an AsyncTask object runs only once. The
        // composer list is therefore rebuilt whenever the fragment returns to the foreground.
        new AsyncCallerComposer().execute();
    }


    /**
     * Builds its list off the UI thread and swaps it into songList only in onPostExecute, which
     * runs on the UI thread.
     */
    class AsyncCallerComposer extends AsyncTask<Void, Void, Void> {
        ArrayList<Song> songs = new ArrayList<Song>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContentResolver musicResolver = context.getContentResolver();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The closing parenthesis in the selection appends a GROUP BY, giving one row per composer
            Cursor musicCursor = musicResolver.query(musicUri, null, MediaStore.Audio.AudioColumns.COMPOSER + " IS NOT NULL) GROUP BY (" +
                    MediaStore.Audio.AudioColumns.COMPOSER, null, MediaStore.Audio.AudioColumns.COMPOSER);
            // An empty or null result leaves songs empty, and the shown list is then cleared on
            // post.
            if (musicCursor != null && musicCursor.moveToFirst()) {
                int titleColumn = musicCursor.getColumnIndex
                        (android.provider.MediaStore.Audio.Media.TITLE);
                int idColumn = musicCursor.getColumnIndex
                        (android.provider.MediaStore.Audio.Media._ID);
                int artistColumn = musicCursor.getColumnIndex
                        (android.provider.MediaStore.Audio.Media.ARTIST);
                int albumColumn = musicCursor.getColumnIndex
                        (android.provider.MediaStore.Audio.Media.ALBUM);
                int albumidColumn = musicCursor.getColumnIndex
                        (android.provider.MediaStore.Audio.Media.ALBUM_ID);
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
                    String thistracks = musicCursor.getString(tracksColumn);
                    String thiscomposer = musicCursor.getString(composerColumn);
                    String thisdurations = musicCursor.getString(durationColumn);
                    // The album id is read as a string to fill the Song slot that the other detail
                    // paths also fill with an album id.
                    String thisalbumid = musicCursor.getString(albumidColumn);
                    String thisdata = musicCursor.getString(dataColumn);
                    // This repeats the IS NOT NULL filter in Java, so no null composer reaches the
                    // list or the click handler.
                    if(thiscomposer!=null){
                    songs.add(new Song(thisId, thisTitle, thisArtist, thisalbums, thistracks, thiscomposer, thisdurations, thisalbumid,thisdata));
                    }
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
            // Clear then addAll keeps the adapter's list instance and keeps a repeated resume from
            // doubling the rows.
            songList.clear();
            songList.addAll(songs);
            songAdtCom.notifyDataSetChanged();
        }
    }


    /**
     * Runs on the calling thread, which is the UI thread when reached from a click. It reads every
     * media row sorted by title, keeps the rows whose COMPOSER equals the given name, and starts
     * DetailActivity with the result.
     */
    public void getListComposerDetail(String composer) {
        ContentResolver musicResolver = context.getContentResolver();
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
            int albumidColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ALBUM_ID);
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
                String thisalbumsid = musicCursor.getString(albumidColumn);
                String thistracks = musicCursor.getString(tracksColumn);
                String thiscomposer = musicCursor.getString(composerColumn);
                String thisdurations = musicCursor.getString(durationColumn);
                String thisdata = musicCursor.getString(dataColumn);
                // The null check comes first so equals is never called on a null composer. The
                // match is exact and case-sensitive: "J. S. Bach" does not match "J.S. Bach".
                if (thiscomposer != null && thiscomposer.equals(composer)) {
                    track.add(new Song(thisId, thisTitle, thisArtist, thisalbums, thistracks, thiscomposer, thisdurations, thisalbumsid, thisdata));
                }  }
                while (musicCursor.moveToNext());
        }
        if (musicCursor != null) {
            musicCursor.close();
        }

        // The extra key "listdata" matches the one used by the other list fragments.
        Intent intent = new Intent(context, DetailActivity.class);
        // The ArrayList is put in as a Serializable extra, and an empty list is sent when no row
        // matches.
        intent.putExtra("listdata", track);
        // Launching through the fragment requires it to be attached to its activity at click time.
        startActivity(intent);
    }

}
