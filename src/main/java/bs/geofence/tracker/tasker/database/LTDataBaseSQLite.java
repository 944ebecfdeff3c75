/*
 * Keeps the location history in one SQLite table through SQLiteOpenHelper. Each public method
 * opens the database, runs one insert, query or update, and closes it again, so no connection is
 * held between calls. Points are written by insertLocationHistory. They are read back either as
 * the list of dates or as one date's points, and a row is rewritten whole by its id.
 */
package bs.geofence.tracker.tasker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import bs.geofence.tracker.tasker.models.LTLocationHistoryPointBO;

import java.util.ArrayList;

/**
 * The location history: one row per point recorded by LTLocationHistoryTrackerService. Rows keep
 * their insertion order through the autoincrement id. Latitude and longitude are kept as the text
 * of the double, so a value read back parses to the same double that was written.
 */
public class LTDataBaseSQLite extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "location_history.db";
    /**
     * onUpgrade does nothing, so raising this number runs no migration on existing data.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_LOCATION_HISTORY = "location_history";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_LATITUDE = "latitude";
    private static final String COLUMN_LONGITUDE = "longitude";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_CAPTION = "caption";
    private static final String COLUMN_TITLE = "title";

    public LTDataBaseSQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every data column is TEXT; time and date are stored exactly as the caller passes them
        // and are matched as plain strings.
        db.execSQL("CREATE TABLE " + TABLE_LOCATION_HISTORY + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_LATITUDE + " TEXT, "
                + COLUMN_LONGITUDE + " TEXT, "
                + COLUMN_TIME + " TEXT, "
                + COLUMN_DATE + " TEXT, "
                + COLUMN_CAPTION + " TEXT, "
                + COLUMN_TITLE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds one point and returns its row id.
     */
    public long insertLocationHistory(Location location, String time, String date,
                                      String caption, String title) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_LATITUDE, location.getLatitude() + "");
        values.put(COLUMN_LONGITUDE, location.getLongitude() + "");
        values.put(COLUMN_TIME, time);
        values.put(COLUMN_DATE, date);
        values.put(COLUMN_CAPTION, caption);
        values.put(COLUMN_TITLE, title);
        SQLiteDatabase db = getWritableDatabase();
        // SQLiteDatabase.insert returns -1 when the row could not be written, and that value is
        // passed on to the caller.
        long id = db.insert(TABLE_LOCATION_HISTORY, null, values);
        db.close();
        return id;
    }

    /**
     * The dates that have points, each once, ordered by the first point recorded on them.
     * searchType is kept for the callers, which pass 0; it selects nothing else.
     */
    public ArrayList<String> selectLocationHistoryDistinctDate(int searchType) {
        ArrayList<String> dates = new ArrayList<String>();
        SQLiteDatabase db = getReadableDatabase();
        // Grouping by date with ORDER BY MIN(id) sorts dates by their earliest row, not
        // alphabetically. For example, rows 1 "03-05", 2 "02-05", 3 "03-05" give "03-05" then
        // "02-05". An empty table gives an empty list.
        Cursor cursor = db.rawQuery("SELECT " + COLUMN_DATE + " FROM " + TABLE_LOCATION_HISTORY
                + " GROUP BY " + COLUMN_DATE + " ORDER BY MIN(" + COLUMN_ID + ")", null);
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return dates;
    }

    /**
     * The points recorded on date, in the order they were recorded. searchType is kept for the
     * callers, which pass 0; it selects nothing else.
     */
    public ArrayList<LTLocationHistoryPointBO> selectLocationHistoryDateWise(String date,
                                                                            int searchType) {
        ArrayList<LTLocationHistoryPointBO> points = new ArrayList<LTLocationHistoryPointBO>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + COLUMN_ID + ", " + COLUMN_LATITUDE + ", "
                + COLUMN_LONGITUDE + ", " + COLUMN_TIME + ", " + COLUMN_DATE + ", "
                + COLUMN_CAPTION + ", " + COLUMN_TITLE + " FROM " + TABLE_LOCATION_HISTORY
                + " WHERE " + COLUMN_DATE + " = ? ORDER BY " + COLUMN_ID, new String[]{date});
        while (cursor.moveToNext()) {
            // The caption holds the provider that produced the fix.
            Location point = new Location(cursor.getString(5));
            // parseDouble throws on text that is not a number, so coordinates written through
            // updateTransactionQuery must be numeric strings.
            point.setLatitude(Double.parseDouble(cursor.getString(1)));
            point.setLongitude(Double.parseDouble(cursor.getString(2)));
            // The point object takes date before time, hence column 4 and then column 3.
            points.add(new LTLocationHistoryPointBO(cursor.getInt(0), point,
                    cursor.getString(4), cursor.getString(3), cursor.getString(5),
                    cursor.getString(6)));
        }
        cursor.close();
        db.close();
        return points;
    }

    /**
     * Rewrites every field of the row with this id.
     */
    public void updateTransactionQuery(int id, String latitude, String longitude, String time,
                                       String date, String caption, String title) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_LATITUDE, latitude);
        values.put(COLUMN_LONGITUDE, longitude);
        values.put(COLUMN_TIME, time);
        values.put(COLUMN_DATE, date);
        values.put(COLUMN_CAPTION, caption);
        values.put(COLUMN_TITLE, title);
        SQLiteDatabase db = getWritableDatabase();
        // All six columns are overwritten, so callers pass the unchanged values as well; an id
        // with no row changes nothing.
        db.update(TABLE_LOCATION_HISTORY, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }
}
