package com.evtavik.sdplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for Android's media provider, which Robolectric lacks. A ContentProvider for the
 * authority "media" on an in-memory SQLite database, serving what the app queries and inserts
 * under content://media/external/audio/: media, playlists (query, insert),
 * playlists/ID/members (the member rows joined with their songs: _id is the member row,
 * audio_id the song; query, bulkInsert), genres and genres/ID/members, artists and
 * artists/ID/albums. Selections go through SQLiteQueryBuilder, which wraps them in parentheses,
 * so the app's "x IS NOT NULL) GROUP BY (x" selections work. Songs come from a media list (seed).
 */
public class MediaStoreProvider extends ContentProvider {

    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int PLAYLIST_MEMBERS = 2;
    /**
     * The table or view of each kind of URI, and the column that its ID segment selects.
     */
    private static final String[] TABLES = {"audio", "playlists", "members", "genres", "audio", "artist_info", "artist_albums"};
    private static final String[] OWNERS = {null, null, "playlist_id", null, "genre_id", null, "artist_id"};

    static {
        URIS.addURI("media", "external/audio/media", 0);
        URIS.addURI("media", "external/audio/playlists", 1);
        URIS.addURI("media", "external/audio/playlists/#/members", PLAYLIST_MEMBERS);
        URIS.addURI("media", "external/audio/genres", 3);
        URIS.addURI("media", "external/audio/genres/#/members", 4);
        URIS.addURI("media", "external/audio/artists", 5);
        URIS.addURI("media", "external/audio/artists/#/albums", 6);
    }

    private SQLiteDatabase db;
    /**
     * The cursors handed out, so that a test can tell whether the app closed them.
     */
    private final List<Cursor> cursors = new ArrayList<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist TEXT UNIQUE)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT UNIQUE)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT, artist TEXT,"
                + " artist_id INTEGER, album TEXT, album_id INTEGER, album_key TEXT, track TEXT, composer TEXT,"
                + " genre_id INTEGER, duration INTEGER, _data TEXT)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, date_modified INTEGER)");
        db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER,"
                + " play_order INTEGER)");
        db.execSQL("CREATE VIEW members AS SELECT m._id AS _id, playlist_id, audio_id, play_order, title,"
                + " _display_name, artist, artist_id, album, album_id, track, composer, duration, _data"
                + " FROM playlist_members m JOIN audio a ON a._id = m.audio_id ORDER BY play_order");
        db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist AS artist_key,"
                + " COUNT(*) AS number_of_tracks, COUNT(DISTINCT album_id) AS number_of_albums"
                + " FROM audio GROUP BY artist_id ORDER BY artist");
        db.execSQL("CREATE VIEW artist_albums AS SELECT DISTINCT album_id AS _id, album, album_key, artist_id FROM audio");
        return true;
    }

    /**
     * Adds the songs of a media list: a song a line, its fields split by '|': title, artist,
     * album, track, composer, genre, duration in ms, file path. An empty composer or genre is
     * none; lines starting with '#' are comments.
     */
    public void seed(String mediaList) {
        for (String line : mediaList.split("\n")) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.trim().split("\\|", -1);
            ContentValues song = new ContentValues();
            song.put("title", f[0]);
            song.put("artist", f[1]);
            song.put("artist_id", idOf("artists", "artist", f[1]));
            song.put("album", f[2]);
            song.put("album_id", idOf("albums", "album", f[2]));
            song.put("album_key", f[2]);
            song.put("track", f[3]);
            song.put("composer", f[4].isEmpty() ? null : f[4]);
            song.put("genre_id", f[5].isEmpty() ? null : idOf("genres", "name", f[5]));
            song.put("duration", Long.parseLong(f[6]));
            song.put("_data", f[7]);
            song.put("_display_name", f[7].substring(f[7].lastIndexOf('/') + 1));
            db.insertOrThrow("audio", null, song);
        }
    }

    /**
     * The row id of the name in the table, added when it is new.
     */
    private long idOf(String table, String column, String name) {
        Cursor c = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{name}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues row = new ContentValues();
        row.put(column, name);
        return db.insertOrThrow(table, null, row);
    }

    private int match(Uri uri) {
        int match = URIS.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLES[match]);
        String[] args = selectionArgs;
        if (OWNERS[match] != null) {
            // The ID segment is the first argument, as its condition comes first in the WHERE.
            qb.appendWhere(OWNERS[match] + " = ?");
            int given = selectionArgs == null ? 0 : selectionArgs.length;
            args = new String[given + 1];
            args[0] = uri.getPathSegments().get(3);
            for (int i = 0; i < given; i++) {
                args[i + 1] = selectionArgs[i];
            }
        }
        Cursor cursor = qb.query(db, projection, selection, args, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
    }

    /**
     * How many of the handed-out cursors are still open.
     */
    public int openCursors() {
        int open = 0;
        for (Cursor cursor : cursors) {
            if (!cursor.isClosed()) {
                open++;
            }
        }
        return open;
    }

    /**
     * Adds a playlist, or a member to the playlist of the URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        ContentValues row = new ContentValues(values);
        String table = TABLES[match];
        if (match == PLAYLIST_MEMBERS) {
            table = "playlist_members";
            row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, row));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app updates no media");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes no media");
    }
}
