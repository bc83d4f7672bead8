package com.evtavik.sdplayer.model;

import java.io.Serializable;

/**
 * One song of the media store. Serializable, as the song lists travel in intents and bundles
 * ("listdata"); every field is a primitive or a string.
 */
public class Song implements Serializable {

    private long id;
    private String title = "";
    private String artist = "";
    private String albums = "";
    private String tracks = "";
    private String composer = "";
    private String duration = "";
    private String albumid = "";
    /**
     * The song's file, the path that the player plays.
     */
    private String data = "";

    public Song(long id, String title, String artist, String albums, String tracks, String composer, String duration, String albumid, String data) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albums = albums;
        this.tracks = tracks;
        this.composer = composer;
        this.duration = duration;
        this.albumid = albumid;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getComposer() {
        return composer;
    }

    public String getData() {
        return data;
    }
}
