/*
 * Stores step counts in one SQLite file shared through a single process-wide instance. Step deltas
 * go into 15-minute slices in the steps table, today's running total sits in steps_day, and
 * location points go into locs. Slices are read back for upload and pruned after a successful
 * upload, and day totals older than today are pruned at the same time. Callers obtain the instance
 * with getInstance and release it with close, and the two calls must be paired so the reference
 * count can reach zero.
 */
package com.nordanor.mobile.fitrusT.tracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Database extends SQLiteOpenHelper {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process; it is
     * built from the application context, so no activity is held.
     */
    private static Database instance;

    private static final String DB_NAME = "steps";
    private static final int DB_VERSION = 4;

    private static final String TABLE_STEPS = "steps";
    private static final String TABLE_STEPS_DAY = "steps_day";
    private static final String TABLE_LOCS = "locs";

    /**
     * Counts getInstance calls not yet matched by close; the underlying connection is closed only
     * when this count drops to zero.
     */
    private static final AtomicInteger openCounter = new AtomicInteger();

    public static synchronized Database getInstance(final Context context) {
        if (instance == null) {
            instance = new Database(context.getApplicationContext());
        }
        openCounter.incrementAndGet();
        return instance;
    }

    private Database(final Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void close() {
        // With two holders, the first close drops the count from 2 to 1 and leaves the connection
        // open; only the second close actually closes it.
        if (openCounter.decrementAndGet() == 0) {
            super.close();
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STEPS + " (date INTEGER PRIMARY KEY, steps INTEGER, id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STEPS_DAY + " (date INTEGER PRIMARY KEY, steps INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOCS + " (date INTEGER PRIMARY KEY, lat REAL, lon REAL)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 steps table is dropped and recreated with the current columns, and its rows
        // are lost; from other versions the existing tables are kept, and onCreate only adds
        // whichever table is missing because of IF NOT EXISTS.
        if (oldVersion == 1) {
            db.execSQL("DROP TABLE " + TABLE_STEPS);
        }
        onCreate(db);
    }

    public void addLocs(long date, double lat, double lon) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("lat", lat);
        values.put("lon", lon);

        getWritableDatabase().insertWithOnConflict(TABLE_LOCS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor query(final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final String limit) {
        return getReadableDatabase().query(TABLE_STEPS, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Adds a step delta to the 15-minute slice containing date by reading the slice's stored count
     * and writing back the sum; for example, 5 steps at 10:07 onto a 10:00 slice holding 20 stores
     * 25.
     */
    public void addSteps(long date, int steps) {
        long current = Util.getSlicedTime(date);

        ContentValues values = new ContentValues();
        values.put("date", current);
        values.put("steps", steps);

        Cursor cursor = getReadableDatabase().query(TABLE_STEPS, null, "date = ?", new String[]{String.valueOf(current)}, null, null, null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            values.put("steps", steps + cursor.getInt(cursor.getColumnIndex("steps")));
        }

        getWritableDatabase().insertWithOnConflict(TABLE_STEPS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        cursor.close();
    }

    /**
     * Overwrites today's total with the given value rather than adding to it, keyed by local
     * midnight.
     */
    public void writeStepsDay(int steps) {
        long date = Util.getToday();

        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("steps", steps);

        getWritableDatabase()
                .insertWithOnConflict(TABLE_STEPS_DAY, null,
                        values,
                        SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int getStepsForToday() {
        int result = 0;

        long time = Util.getToday();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_STEPS_DAY, new String[]{"steps"}, "date = ?", new String[]{String.valueOf(time)}, null, null, null);
        // date is the primary key, so at most one row matches; when none does, 0 is returned.
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("steps");
            result = cursor.getInt(index);
        }
        cursor.close();

        return result;
    }

    public ArrayList<Steps> getStepsForListAll() {

        ArrayList<Steps> result = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns every slice with a non-negative date and a positive count, in no guaranteed
        // order because no orderBy is given.
        Cursor cursor = db.query(TABLE_STEPS, new String[]{"date", "steps"}, "date >= 0 AND steps > 0", null, null, null, null);
        while (cursor.moveToNext()) {
            int dateIndex = cursor.getColumnIndex("date");
            long date = cursor.getLong(dateIndex);

            int stepsIndex = cursor.getColumnIndex("steps");
            int daySteps = cursor.getInt(stepsIndex);

            result.add(new Steps(date, daySteps, null));
        }

        cursor.close();

        return result;
    }

    /**
     * Deletes slices that start before the slice containing date, so that slice itself survives;
     * for a date of 10:07, rows at 09:45 and earlier are removed and the 10:00 row stays. Returns
     * the number of rows removed.
     */
    public int delStepsForListWithout(long date) {
        return getWritableDatabase().delete(TABLE_STEPS, "date < ?", new String[]{String.valueOf(Util.getSlicedTime(date))});
    }

    /**
     * Drops day totals from before local midnight and leaves today's row.
     */
    public int delStepsDay() {
        return getWritableDatabase().delete(TABLE_STEPS_DAY, "date < ?", new String[]{String.valueOf(Util.getToday())});
    }

}
