package com.evtavik.sdplayer.model;

public class Genres {

    private long id = 0;
    private String name = "";
    private long albumid = 0;

    /**
     * Arguments are id, name, then album id; a null name replaces the empty default.
     */
    public Genres(long i,String n,long a)
    {
        this.id = i;
        this.name = n;
        this.albumid = a;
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
