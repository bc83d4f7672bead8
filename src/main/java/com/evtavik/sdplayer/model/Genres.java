/*
 * Holds one genre as read-only data: an id, a name and an album id, all fixed at construction.
 */
package com.evtavik.sdplayer.model;

public class Genres {

    private long id = 0;
    private String name = "";
    private long albumid = 0;

    public Genres(long id,String name,long albumid)
    {
        this.id = id;
        this.name = name;
        this.albumid = albumid;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getAlbumid() {
        return albumid;
    }
}
