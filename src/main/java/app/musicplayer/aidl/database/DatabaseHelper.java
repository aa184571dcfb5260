package app.musicplayer.aidl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. all_videos keeps one row per media-store video id; inserting an id
 * that is already there fails for that row.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "video_player.db";
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE all_videos (COL_VIDEO_ID INTEGER PRIMARY KEY, VIDEO_NAME TEXT, VIDEO_PATH TEXT,"
                + " COL_SEEK_POSITION INTEGER, COL_CURRENT_WINDOW INTEGER, COL_NEW_VIDEO INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only the first version.
    }
}
