package com.evtavik.sdplayer.manager;

import android.media.MediaPlayer;
import android.util.Log;

import com.evtavik.sdplayer.model.Song;
import com.evtavik.sdplayer.other.Common;

import java.io.IOException;

/**
 * The app's one player: plays a song's file (its MediaStore data path) with MediaPlayer. It is
 * also the player that MusicController's buttons and seek bar act on.
 */
public class MediaController implements android.widget.MediaController.MediaPlayerControl {

    private static MediaController instance;
    /**
     * Null until a song plays; set together with playingSong.
     */
    private MediaPlayer player;
    private Song playingSong;

    public static synchronized MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    public Song getPlayingSongDetail() {
        return playingSong;
    }

    /**
     * Resumes the song when it is the one in the player; otherwise the song replaces it.
     */
    public void playAudio(Song song) {
        if (isInPlayer(song)) {
            player.start();
            return;
        }
        if (song == null) {
            return;
        }
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(song.getData());
            player.prepare();
            player.start();
            playingSong = song;
        } catch (IOException e) {
            Log.e(Common.TAG, "Cannot play " + song.getData(), e);
            release();
        }
    }

    /**
     * Pauses the song when it is the one playing.
     */
    public void pauseAudio(Song song) {
        if (isInPlayer(song) && player.isPlaying()) {
            player.pause();
        }
    }

    private boolean isInPlayer(Song song) {
        return song != null && playingSong != null && song.getData().equals(playingSong.getData());
    }

    private void release() {
        if (player != null) {
            player.release();
        }
        player = null;
        playingSong = null;
    }

    @Override
    public void start() {
        playAudio(playingSong);
    }

    @Override
    public void pause() {
        pauseAudio(playingSong);
    }

    @Override
    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // The songs are local files, whole from the start.
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player == null ? 0 : player.getAudioSessionId();
    }
}
