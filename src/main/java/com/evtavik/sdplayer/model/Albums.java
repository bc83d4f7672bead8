/*
 * Holds one album as read-only data: two ids, a name and an artist string, all fixed at
 * construction.
 */
package com.evtavik.sdplayer.model;

public class Albums {

    private long album_id;
    private String album_name = "";
    private long id;
    private String artists = "";

    /**
     * Argument order differs from field order: the record id comes first, then the album id.
     */
    public Albums(long id,long a_id,String a_name,String aArtists)
    {
        this.id = id;
        this.album_id = a_id;
        this.album_name = a_name;
        this.artists = aArtists;
    }

    public long getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getArtists() {
        return artists;
    }

    public long getId() {
        return id;
    }
}
