/*
 * Holds one playlist as read-only data: an id, a name and an album id, set once by the
 * constructor.
 */
package com.evtavik.sdplayer.model;

public class Playlists {

    private long id;
    private String name = "";
    private long albumid;

    public Playlists(long id,String aName,long aid)
    {
        this.id = id;
        this.name = aName;
        this.albumid = aid;
    }

    public long getAlbumid() {
        return albumid;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
