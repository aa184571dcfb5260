/*
 * Stores submitted search queries in a one-table SQLite database, search_history.db, together with
 * each query's submission time in milliseconds.
 */
package app.musicplayer.aidl.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The music search queries the user submitted, newest last; a query submitted again moves to the end.
 */
public class SearchHistory extends SQLiteOpenHelper {
    public static final String TABLE = "search_history";
    public static SearchHistory instance;

    public SearchHistory(Context context) {
        super(context, "search_history.db", null, 1);
    }

    public static synchronized SearchHistory getInstance(Context context) {
        // The application context is kept so the shared helper does not hold on to an activity;
        // synchronization stops two threads from creating two helpers.
        if (instance == null) instance = new SearchHistory(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (query TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addSearchQuery(String query) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting any earlier row with the same text first keeps each query at most once, so
        // submitting it again only gives it a new time.
        db.delete(TABLE, "query = ?", new String[]{query});
        ContentValues values = new ContentValues();
        values.put("query", query);
        values.put("time", System.currentTimeMillis());
        db.insert(TABLE, null, values);
    }
}
