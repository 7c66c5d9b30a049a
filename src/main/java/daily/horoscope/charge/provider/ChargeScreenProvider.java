/*
 * Publishes two flag rows, chargeScreenEnable and chargeScreenShowing, through a content URI that
 * other components can read. onCreate opens charge.db, clears the table and seeds both rows with
 * 0. Each query first rewrites both values from ChargeScreenManager, so readers see the state at
 * the time of the call. Insert, update and delete change nothing and return null or 0.
 */
package daily.horoscope.charge.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import daily.horoscope.charge.lockscreen.ChargeScreenManager;

public class ChargeScreenProvider extends ContentProvider {
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    /**
     * Uses the same authority and path as the first matcher entry, so queries on it match code 1.
     */
    public static final Uri CONTENT_URI;
    private static final UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.meevii.provider.charge.horoscope", "chargeScreenOnoff", 1);
        // The "#" wildcard matches only a numeric segment, so code 2 addresses one row by _id.
        URI_MATCHER.addURI("com.meevii.provider.charge.horoscope", "chargeScreenOnoff/#", 2);
        CONTENT_URI = Uri.parse("content://com.meevii.provider.charge.horoscope/chargeScreenOnoff");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/chargeScreenOnoff";
            case 2:
                return "vnd.android.cursor.item/chargeScreenOnoff";
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }


    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        // The database is kept open for the provider's lifetime and is shared by every query.
        database = dbHelper.getWritableDatabase();
        // The file outlives the process, so the rows of an earlier start are replaced.
        database.delete("chargeScreenOnoff", null, null);
        ContentValues chargeScreenEnableValues = new ContentValues();
        chargeScreenEnableValues.put("name", "chargeScreenEnable");
        // Both rows start at 0 and hold real values only after the first query refreshes them.
        chargeScreenEnableValues.put("value", 0);
        database.insert("chargeScreenOnoff", "name", chargeScreenEnableValues);
        ContentValues chargeScreenShowingValues=new ContentValues();
        chargeScreenShowingValues.put("name", "chargeScreenShowing");
        chargeScreenShowingValues.put("value", 0);
        database.insert("chargeScreenOnoff", "name", chargeScreenShowingValues);
        return true;
    }

    private void updateEnabledState() {
        ContentValues values = new ContentValues();
        values.put("name", "chargeScreenEnable");
        // Stores 1 when the charge screen's on/off setting is stored as on, otherwise 0.
        values.put("value", ChargeScreenManager.isOnOffStored() ? 1 : 0);
        database.update("chargeScreenOnoff", values, "name = 'chargeScreenEnable'", null);
    }

    private void updateShowingState() {
        ContentValues values = new ContentValues();
        values.put("name", "chargeScreenShowing");
        // Stores 1 while the charge screen manager reports itself enabled, which ChargeService
        // clears in its onDestroy.
        values.put("value", ChargeScreenManager.getInstance().isEnabled() ? 1 : 0);
        database.update("chargeScreenOnoff", values, "name = 'chargeScreenShowing'", null);
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[]
            selectionArgs, String sortOrder) {
        // Both rows are refreshed before the URI is matched, so they are rewritten even when the
        // URI is rejected.
        updateEnabledState();
        updateShowingState();
        Cursor cursor;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                cursor = database.query("chargeScreenOnoff", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 2:
                // For code 2 the row is picked by _id equal to the URI's last segment, in place of
                // any selection the caller passed.
                cursor = database.query("chargeScreenOnoff", projection, "_id=" + uri.getLastPathSegment(), selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }
        // Ties the cursor to the requested URI so that content observers registered on it can be
        // told of changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "charge.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE chargeScreenOnoff ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "name TEXT NOT NULL, "
                    + "value INTEGER  );");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping the table loses its rows, but the provider's onCreate clears and reseeds
            // them on every start anyway.
            db.execSQL("DROP TABLE IF EXISTS chargeScreenOnoff;");
            onCreate(db);
        }

    }


}
