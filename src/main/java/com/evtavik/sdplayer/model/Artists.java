/*
 * Holds one artist as read-only data: an id, a name, a key, track and album strings, and an album
 * id, all fixed by the constructor.
 */
package com.evtavik.sdplayer.model;

public class Artists {

    private long id;
    private String name = "";
    private String key = "";
    /**
     * Tracks and albums are stored as text, not numbers; nothing here parses or checks them.
     */
    private String tracks = "";
    private String albums = "";
    private long albumid = 0;

    public Artists(long id,String name,String key,String tracks,String albums,long albumid)
    {
        this.id = id;
        this.name = name;
        this.key = key;
        this.tracks = tracks;
        this.albums = albums;
        this.albumid = albumid;
    }


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getTracks() {
        return tracks;
    }

    public String getAlbums() {
        return albums;
    }

    public long getAlbumid() {
        return albumid;
    }
}
