/*
 * Lists every song on the device. Each time the fragment resumes, it runs a MediaStore query on a
 * background thread, then moves the results on the main thread into the songList and adapter
 * inherited from DetailListFragment. The task builds its own list and swaps it in only in
 * onPostExecute, so the adapter's list changes on the main thread alone. The background query gets
 * its ContentResolver from the static context, which newInstance sets and onResume sets again.
 */
package com.evtavik.sdplayer.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.evtavik.sdplayer.model.Song;

import java.util.ArrayList;

/**
 * Tracks tab: every song of the device by title, reloaded in the background on each resume. It
 * is a DetailListFragment without arguments, so it lists and plays the songs the same way.
 */
public class AllListFragment extends DetailListFragment {

    /**
     * Static and set by newInstance and on resume, like the other tabs' context.
     */
    private static Context context;

    /**
     * The position is not used; only the context is kept, in the static field shared by every
     * instance.
     */
    public static AllListFragment newInstance(int position, Context mContext) {
        AllListFragment f = new AllListFragment();
        context = mContext;
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again from the host before the query, so a fragment restored without newInstance
        // still has a context.
        context = getActivity();
        new AsyncCallerTracks().execute();
    }

    class AsyncCallerTracks extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread; the adapter sees these songs only after onPostExecute
         * adds them to songList.
         */
        ArrayList<Song> songs = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            ContentResolver musicResolver = context.getContentResolver();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Cursor musicCursor = musicResolver.query(musicUri, null, null, null, MediaStore.Audio.Media.TITLE);
            // A null cursor or one with no rows adds nothing, so the refill leaves the list empty.
            if (musicCursor != null && musicCursor.moveToFirst()) {
                int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int albumColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int albumidColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int tracksColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int composerColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.COMPOSER);
                int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int dataColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                do {
                    // The arguments follow Song's constructor order: id, title, artist, album,
                    // track, composer, duration, album id, file path.
                    songs.add(new Song(musicCursor.getLong(idColumn), musicCursor.getString(titleColumn),
                            musicCursor.getString(artistColumn), musicCursor.getString(albumColumn),
                            musicCursor.getString(tracksColumn), musicCursor.getString(composerColumn),
                            musicCursor.getString(durationColumn), musicCursor.getString(albumidColumn),
                            musicCursor.getString(dataColumn)));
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
            // The adapter holds songList, so it is refilled in place.
            songList.clear();
            songList.addAll(songs);
            songAdt.notifyDataSetChanged();
        }
    }
}
