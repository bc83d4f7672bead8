/*
 * Lists the genres that have a non-empty name and opens DetailActivity with a genre's member songs
 * when one is tapped. onResume starts AsyncCallerGenres, which queries genres off the UI thread
 * and calls getGenresAlbumId once for each genre. It then replaces the contents of genreList, the
 * list the adapter shows. A tap passes the genre id to getListGenresDeatil, which reads that
 * genre's members on the calling thread and sends them as Song objects. All queries use the static
 * context that onCreateView sets.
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
import com.evtavik.sdplayer.adapter.GenresAdapter;
import com.evtavik.sdplayer.model.Genres;
import com.evtavik.sdplayer.model.Song;

import java.util.ArrayList;

public class GenresListFragment extends Fragment {

    private ListView songView;
    private Button btncreate;
    /**
     * Static, so every instance shares the Context from the last newInstance call or view
     * creation, and queries and the click path depend on it.
     */
    private static Context context;
    /**
     * Adapter backing list, refilled in place after each load; click positions index into it.
     */
    private ArrayList<Genres> genreList;
    GenresAdapter songAdtGen = null;
    String typelist = "";

    public static GenresListFragment newInstance(int position, Context mContext) {
        GenresListFragment f = new GenresListFragment();
        context = mContext;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity replaces any Context from newInstance, and this Context also builds
        // the detail Intent.
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        songView = v.findViewById(R.id.song_list);
        btncreate = v.findViewById(R.id.btndone);
        btncreate.setVisibility(View.GONE);

        genreList = new ArrayList<Genres>();
        Log.d("titletype", " ================ " + typelist);
        genreList.clear();
        songAdtGen = new GenresAdapter(context, genreList);
        songView.setAdapter(songAdtGen);
        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the same list the adapter displays, so the position lines up
                // with the tapped row.
                final long genreId = genreList.get(position).getId();
                getListGenresDeatil(genreId);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task runs on each resume because an AsyncTask object can be executed only once.
        new AsyncCallerGenres().execute();
    }


    class AsyncCallerGenres extends AsyncTask<Void, Void, Void> {
        ArrayList<Genres> genres = new ArrayList<Genres>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContentResolver musicResolver = context.getContentResolver();
            Uri musicUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
            // Only _ID and NAME are projected, the two columns this loop reads.
            String[] columns = {android.provider.MediaStore.Audio.Genres._ID, android.provider.MediaStore.Audio.Genres.NAME};
            // length(NAME) > 0 drops empty names. Because the length of NULL is NULL, which is not
            // true, null names are dropped as well.
            String criteria = "length(" + android.provider.MediaStore.Audio.Genres.NAME + ") > 0 ";
            Cursor musicCursor = musicResolver.query(musicUri, columns, criteria, null, android.provider.MediaStore.Audio.Genres.NAME);
            if (musicCursor != null && musicCursor.moveToFirst()) {
                int idColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Genres._ID);
                int titleColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Genres.NAME);

                do {
                    long thisId = musicCursor.getLong(idColumn);
                    String thisTitle = musicCursor.getString(titleColumn);
                    // One extra query runs for each genre, so 20 genres cost 21 queries on this
                    // background thread.
                    long id = getGenresAlbumId(thisId);
                    genres.add(new Genres(thisId, thisTitle,id));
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
            // Clear then addAll on the UI thread replaces the rows while keeping the adapter's
            // list instance.
            genreList.clear();
            genreList.addAll(genres);
            songAdtGen.notifyDataSetChanged();
        }
    }


    public void getListGenresDeatil(long genreId) {
        ContentResolver musicResolver = context.getContentResolver();
        // The Members URI for genreId returns the audio rows that belong to that genre, and these
        // carry the media columns read below.
        Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
        Cursor tempcursor = musicResolver.query(uri, null, null, null, null);
        if (tempcursor.moveToFirst()){
            do{
                tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
            } while (tempcursor.moveToNext());
        }

        ArrayList<Song> track = new ArrayList<>();
        // Members are read in provider order, with no sort applied.
        if (tempcursor != null && tempcursor.moveToFirst()) {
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
            int tracksColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.TRACK);
            int composerColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.COMPOSER);
            int durationColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.DURATION);
            int dataColumn = tempcursor.getColumnIndex
                    (MediaStore.Audio.AudioColumns.DATA);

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
                // Every member row becomes a Song; unlike the composer path, no row is filtered
                // out here.
                track.add(new Song(thisId, thisTitle, thisArtist, thisalbums, thistracks, thiscomposer, thisdurations, thisalbumsid, thisdata));
            }
            while (tempcursor.moveToNext());
        }
        tempcursor.close();
        // The member songs go out under the same "listdata" extra, and an empty list is sent for a
        // genre with no members.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("listdata", track);
        startActivity(intent);

    }

    /**
     * Returns 0 when the query gives null or the genre has no members. Otherwise it returns the
     * ALBUM_ID of the first member row in provider order.
     */
    public long getGenresAlbumId(long genreId) {
        long id=0;
        ContentResolver musicResolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
        Cursor tempcursor = musicResolver.query(uri, null, null, null, null);
        if (tempcursor != null && tempcursor.moveToFirst()) {

            int albumidColumn = tempcursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ALBUM_ID);
                // Only the first member row is read, so one album id stands for the whole genre.
                id = tempcursor.getLong(albumidColumn);
         }
        if (tempcursor != null) {
            tempcursor.close();
        }
        return id;
    }


}
