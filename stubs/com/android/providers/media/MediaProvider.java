// Stand-in for the device's media store (the "media" content provider), which Robolectric lacks.
// SQLite-backed: rows are inserted as a media scan would; albums and artists are derived from the audio rows.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_VIDEO = 3;

    private static final int FILES = 1, FILE_ID = 2, VIDEO = 3, VIDEO_ID = 4, AUDIO = 5, AUDIO_ID = 6,
            ALBUMS = 7, ALBUM_ID = 8, ARTISTS = 9, ARTIST_ID = 10, PLAYLISTS = 11, PLAYLIST_ID = 12,
            MEMBERS = 13, MEMBER_ID = 14, ALBUM_ART = 15;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "*/file", FILES);
        MATCHER.addURI(AUTHORITY, "*/file/#", FILE_ID);
        MATCHER.addURI(AUTHORITY, "*/video/media", VIDEO);
        MATCHER.addURI(AUTHORITY, "*/video/media/#", VIDEO_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/albums/#", ALBUM_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists/#", ARTIST_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members", MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members/#", MEMBER_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/albumart/#", ALBUM_ART);
    }

    private static final String AUDIO_ROWS = "(SELECT * FROM files WHERE media_type = " + MEDIA_TYPE_AUDIO + ")";
    private static final String ALBUM_ROWS = "(SELECT album_id AS _id, album_id, album, artist, artist_id,"
            + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear FROM files"
            + " WHERE media_type = " + MEDIA_TYPE_AUDIO + " GROUP BY album_id)";
    private static final String ARTIST_ROWS = "(SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
            + " COUNT(*) AS number_of_tracks FROM files WHERE media_type = " + MEDIA_TYPE_AUDIO + " GROUP BY artist_id)";
    private static final String MEMBER_ROWS = "(SELECT m._id AS _id, m.audio_id, m.playlist_id, m.play_order, f._data,"
            + " f._display_name, f.title, f.duration, f.artist, f.artist_id, f.album, f.album_id, f.track, f.year"
            + " FROM audio_playlists_map m JOIN files f ON f._id = m.audio_id)";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper gets no database name, so SQLite keeps these tables in memory and every row
        // is gone with this provider, whereas the device's media store keeps its database on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " title TEXT, _size INTEGER, duration INTEGER, width INTEGER, height INTEGER, resolution TEXT,"
                        + " date_added INTEGER, date_modified INTEGER, mime_type TEXT, media_type INTEGER,"
                        + " bucket_id INTEGER, bucket_display_name TEXT, artist TEXT, artist_id INTEGER, album TEXT,"
                        + " album_id INTEGER, track INTEGER, year INTEGER, is_music INTEGER)");
                db.execSQL("CREATE TABLE names (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, name TEXT)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                        + " date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    // The table or derived rows a URI reads, and the row it names, if any.
    private String source(int match) {
        switch (match) {
            case FILES: case FILE_ID: return "files";
            case VIDEO: case VIDEO_ID: return "(SELECT * FROM files WHERE media_type = " + MEDIA_TYPE_VIDEO + ")";
            case AUDIO: case AUDIO_ID: return AUDIO_ROWS;
            case ALBUMS: case ALBUM_ID: return ALBUM_ROWS;
            case ARTISTS: case ARTIST_ID: return ARTIST_ROWS;
            case PLAYLISTS: case PLAYLIST_ID: return "playlists";
            case MEMBERS: case MEMBER_ID: return MEMBER_ROWS;
            default: throw new IllegalArgumentException("Unknown media URI");
        }
    }

    private static boolean namesRow(int match) {
        return match == FILE_ID || match == VIDEO_ID || match == AUDIO_ID || match == ALBUM_ID
                || match == ARTIST_ID || match == PLAYLIST_ID || match == MEMBER_ID;
    }

    private static String where(Uri uri, int match, String selection) {
        String where = selection;
        if (namesRow(match)) {
            where = concat(where, "_id = " + ContentUris.parseId(uri));
        }
        if (match == MEMBERS || match == MEMBER_ID) {
            where = concat(where, "playlist_id = " + Long.parseLong(uri.getPathSegments().get(3)));
        }
        return where;
    }

    private static String concat(String a, String b) {
        return a == null || a.isEmpty() ? b : "(" + a + ") AND " + b;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(source(match));
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, where(uri, match, selection),
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        long now = System.currentTimeMillis() / 1000;
        String table;
        if (match == FILES || match == VIDEO || match == AUDIO) {
            table = "files";
            if (match != FILES) {
                row.put("media_type", match == VIDEO ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_AUDIO);
            }
            scan(db, row, now);
        } else if (match == PLAYLISTS) {
            table = "playlists";
            putIfAbsent(row, "date_added", now);
            putIfAbsent(row, "date_modified", now);
        } else if (match == MEMBERS) {
            table = "audio_playlists_map";
            row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        } else {
            throw new UnsupportedOperationException("Cannot insert into this media URI");
        }
        long id = db.insert(table, null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    // Fills what a media scan derives from the file: names, folder, timestamps, album and artist ids.
    private static void scan(SQLiteDatabase db, ContentValues row, long now) {
        String path = row.getAsString("_data");
        if (path != null) {
            File file = new File(path);
            String name = file.getName();
            putIfAbsent(row, "_display_name", name);
            putIfAbsent(row, "title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            putIfAbsent(row, "_size", file.length());
            File parent = file.getParentFile();
            if (parent != null) {
                putIfAbsent(row, "bucket_display_name", parent.getName());
                putIfAbsent(row, "bucket_id", (long) parent.getPath().toLowerCase().hashCode());
            }
        }
        putIfAbsent(row, "date_added", now);
        putIfAbsent(row, "date_modified", now);
        Integer type = row.getAsInteger("media_type");
        if (type != null && type == MEDIA_TYPE_AUDIO) {
            putIfAbsent(row, "is_music", 1L);
            putIfAbsent(row, "artist", "<unknown>");
            putIfAbsent(row, "album", "<unknown>");
            putIfAbsent(row, "artist_id", nameId(db, "artist", row.getAsString("artist")));
            putIfAbsent(row, "album_id", nameId(db, "album", row.getAsString("album")));
        }
    }

    private static long nameId(SQLiteDatabase db, String kind, String name) {
        try (Cursor c = db.query("names", new String[]{"_id"}, "kind = ? AND name = ?", new String[]{kind, name},
                null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues v = new ContentValues();
        v.put("kind", kind);
        v.put("name", name);
        return db.insert("names", null, v);
    }

    private static void putIfAbsent(ContentValues row, String key, Object value) {
        if (!row.containsKey(key) && value != null) {
            if (value instanceof Long) {
                row.put(key, (Long) value);
            } else {
                row.put(key, value.toString());
            }
        }
    }

    // Writes go to the stored rows; albums and artists are derived and cannot be written.
    private String writableTable(int match) {
        if (match == PLAYLISTS || match == PLAYLIST_ID) {
            return "playlists";
        }
        if (match == MEMBERS || match == MEMBER_ID) {
            return "audio_playlists_map";
        }
        if (match == ALBUMS || match == ALBUM_ID || match == ARTISTS || match == ARTIST_ID) {
            throw new UnsupportedOperationException("Albums and artists are derived from the audio rows");
        }
        source(match);
        return "files";
    }

    private static String typeWhere(int match, String where) {
        if (match == VIDEO || match == VIDEO_ID) {
            return concat(where, "media_type = " + MEDIA_TYPE_VIDEO);
        }
        if (match == AUDIO || match == AUDIO_ID) {
            return concat(where, "media_type = " + MEDIA_TYPE_AUDIO);
        }
        return where;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = helper.getWritableDatabase().update(writableTable(match), values,
                typeWhere(match, where(uri, match, selection)), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = helper.getWritableDatabase().delete(writableTable(match),
                typeWhere(match, where(uri, match, selection)), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    // Album art is not extracted here: opening it fails as it does on a device for an album without art.
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("No album art for " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI in this stub; the platform media provider reports a MIME type
        // for its media URIs.
        return null;
    }
}
