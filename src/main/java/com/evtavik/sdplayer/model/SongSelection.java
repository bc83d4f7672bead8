/*
 * Holds one song's details for a selectable list: the text fields are fixed at construction, and
 * only the checked flag can change afterwards. Implementing Serializable lets instances pass
 * through Java serialization.
 */
package com.evtavik.sdplayer.model;

import java.io.Serializable;

public class SongSelection implements Serializable {

    private long id;
    private String title = "";
    private String artist = "";
    private String albums = "";
    private String tracks = "";
    private String composer = "";
    /**
     * Duration is kept as text, so sorting or summing durations would need parsing first.
     */
    private String duration = "";
    private boolean isChecked = false;

    public SongSelection(long id, String title, String artist, String albums, String tracks, String composer, String duration, boolean checked) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albums = albums;
        this.tracks = tracks;
        this.composer = composer;
        this.duration = duration;
        this.isChecked = checked;
    }


    public long getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbums() {
        return albums;
    }

    public String getTracks() {
        return tracks;
    }

    public String getComposer() {
        return composer;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The only mutator; changing the selection updates this instance in place rather than making a
     * new one.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
