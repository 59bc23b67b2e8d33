/*
 * Stores, in an SQLite file, one band's connection record and per-category notification toggles,
 * in two tables. updateBandConn keeps the connection table to a single row: when a different mac
 * arrives it wipes both tables before inserting, so the stored toggles are lost when the band
 * changes. getBandConnected and getBandConnType report a value only when exactly one connection
 * row exists. Toggle rows are keyed by the noti text alone, so writing the same category again
 * replaces the earlier row whatever its mac. readBandNotis returns all toggle rows as BandNoti
 * objects.
 */
package com.nordanor.mobile.fitrusT.modules.Notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class BandNotiDatabase extends SQLiteOpenHelper
{
	/**
	 * One row of the notification table. The class is non-static, so instances are created through
	 * a BandNotiDatabase, as readBandNotis does.
	 */
	class BandNoti
	{
		String mac;
		String noti;
		boolean bAction;

		public BandNoti(String mac, String noti, int nAction) {
			this.mac 		= mac;
			this.noti 		= noti;
			// Only 1 counts as enabled; 0, 2 or -1 all give false, which matches the 1/0 that the
			// updateBandNoti overloads write.
			this.bAction	= (nAction == 1) ? true : false;
		}

		public String getMac() {
			return mac;
		}

		public String getNoti() {
			return noti;
		}

		public boolean getBAction() {
			return bAction;
		}

		@Override
		public String toString() {
			return "{mac=" + this.mac + ", noti=" + this.noti + ", act=" + this.bAction + "}";
		}

	}
	private static final String TAG = BandNotiDatabase.class.getSimpleName();
	public static final int    	DATABASE_VERSION	 	= 1;
	public static final String 	DATABASE_NAME		 	= "BANDNOTI.db";
	public static final String BAND_CONN_TABLE 	= "BandConn_table";
	public static final String BAND_NOTI_TABLE 	= "BandNotiSelect_table";

	public BandNotiDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String table;

		// getBandConnected and getBandConnType read columns by index 0, 1 and 2, so they rely on
		// this column order of mac, conn, bandType.
		table = "create table if not exists "+ BAND_CONN_TABLE +"(" +
				"mac TEXT NOT NULL PRIMARY KEY, " +
				"conn BOOLEAN, " +
				"bandType TEXT" +
				")";
		db.execSQL(table);

		// noti is the primary key, so there is at most one row per category. readBandNotis reads
		// mac, noti and act by index 0, 1 and 2.
		table = "create table if not exists "+ BAND_NOTI_TABLE +"("
				+"mac TEXT NOT NULL, "
				+"noti TEXT PRIMARY KEY, "
				+"act INTERER" +
				")";
		db.execSQL(table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String table;
		// Only the connection table is dropped. The notification table and its rows survive
		// because onCreate uses IF NOT EXISTS.
		table = "DROP TABLE IF EXISTS "+BAND_CONN_TABLE;
		db.execSQL(table);
		onCreate(db);
	}

	/**
	 * Replaces the whole toggle set: the table is cleared first, then each entry is written. With
	 * several entries the result reflects only the last write. An empty array just clears the
	 * table and returns true.
	 */
	public boolean updateBandNoti(String mac, BandNoti[] arrayNoti) {
		boolean bResult = false;

		if(arrayNoti.length == 0){
			deleteBandNoti();
			bResult = true;
		}else{
			deleteBandNoti();
			for(BandNoti objNoti : arrayNoti) {
				bResult = updateBandNoti(mac, objNoti);
			}
		}

		return bResult;
	}

	/**
	 * Writes objNoti's own mac, not the mac argument. replace inserts the row or overwrites the
	 * row with the same noti, and returns -1 on failure, which becomes false.
	 */
	public boolean updateBandNoti(String mac, BandNoti objNoti) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("mac", objNoti.mac);
		values.put("noti", objNoti.noti);
		values.put("act", objNoti.bAction ? 1 : 0);

		long result = 0;
		result = db.replace(BAND_NOTI_TABLE, null, values);

		return (result == -1) ? false : true;
	}

	/**
	 * Writes a single toggle from separate values without clearing the other rows; otherwise it
	 * works like the BandNoti overload.
	 */
	public boolean updateBandNoti(String mac, String noti, boolean bAction) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("mac", mac);
		values.put("noti", noti);
		values.put("act", bAction ? 1 : 0);

		long result = 0;
		result = db.replace(BAND_NOTI_TABLE, null, values);

		return (result == -1) ? false : true;
	}

	public boolean deleteBandNoti(String mac, String strNoti) {	
		SQLiteDatabase db = this.getWritableDatabase();
		long result = 0;
		// delete returns a row count, so a call that matches no row still returns true.
		result = db.delete(BAND_NOTI_TABLE, "mac=? AND noti=?", new String[] { String.valueOf(mac), strNoti });
		return (result == -1) ? false : true;
	}

	/**
	 * Three cases. An empty table gets an insert. A stored row with this mac is updated. A
	 * different stored mac clears both tables, toggles included, before the insert. Example: with
	 * AA stored, a call with BB sees getBandCount() 1 and getBandCount("BB") 0, so AA's toggles
	 * are deleted and BB becomes the only row.
	 */
	public boolean updateBandConn(String mac, boolean bConn, String bandType)
	{
		boolean bResult = false;
		if(getBandCount() != 0){
			// compare mac address
			if(getBandCount(mac) > 0){
				bResult = updateBandInfo(mac, bConn, bandType);
				getBandCount(mac);
			}
			else{
				Log.d(TAG, "[Fitrus Band] Exist Mac Address.. ");
				deleteBandInfo();	// 밴드정보 모두 삭제
				bResult = insertBandInfo(mac, bConn, bandType);
			}
		}
		else{
			// insert band address
			bResult = insertBandInfo(mac, bConn, bandType);
		}
		return bResult;
	}

	private void deleteBandConn() {
		SQLiteDatabase db = this.getWritableDatabase();
		String csSQL = "DELETE FROM "+ BAND_CONN_TABLE;
		db.execSQL(csSQL);
	}

	private void deleteBandNoti() {
		SQLiteDatabase db = this.getWritableDatabase();
		String csSQL = "DELETE FROM "+ BAND_NOTI_TABLE;
		db.execSQL(csSQL);
	}

	/**
	 * With a null where clause every row is updated; updateBandConn calls this only when the
	 * stored row already has this mac. update returns the number of rows changed, so the result is
	 * true even when no row changes.
	 */
	private boolean updateBandInfo(String mac, boolean bConn, String bandType) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("mac", mac);
		values.put("conn", bConn);
		values.put("bandType", bandType);

		long result = 0;
		result = db.update(BAND_CONN_TABLE, values, null, null);

		return (result == -1) ? false : true;
	}

	/**
	 * insert returns -1 on failure, for example a duplicate mac primary key, and that becomes
	 * false.
	 */
	private boolean insertBandInfo(String mac, boolean bConn, String bandType) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("mac", mac);
		values.put("conn", bConn);
		values.put("bandType", bandType);

		long result = 0;
		result = db.insert(BAND_CONN_TABLE, null, values);

		return (result == -1) ? false : true;
	}

	public int getBandCount() {
		int result = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		String strSQL = "Select * from "+BAND_CONN_TABLE;
		Cursor cursor = db.rawQuery(strSQL, null);
		result = cursor.getCount();
		cursor.close();
		return result;
	}

	/**
	 * Forgets the band: clears the connection row and all notification toggles.
	 */
	public void deleteBandInfo() {
		deleteBandConn();
		deleteBandNoti();
	}

	public int getBandCount(String mac) {
		int result = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		String strSQL = "Select * from "+BAND_CONN_TABLE+" WHERE mac = ?";
		Cursor cursor = db.rawQuery(strSQL, new String[] { String.valueOf(mac) });
		result = cursor.getCount();
		cursor.close();
		return result;
	}

	/**
	 * Returns true only when exactly one row exists and its conn column reads as 1. Zero rows or
	 * several rows give false.
	 */
	public boolean getBandConnected()
	{
		boolean bConn = false;
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery("Select * from " + BAND_CONN_TABLE, null);
		Log.d(TAG, "[Fitrus Band] BAND_CONN_TABLE count =" + cursor.getCount());
		if(cursor.getCount() == 1){
			cursor.moveToFirst();
			Log.d(TAG, "[Fitrus Band] getBandConnected() " + cursor.getString(0) + cursor.getInt(1) + cursor.getString(2));
			if(cursor.getInt(1) == 1){
				bConn = true;
			}
		}
		cursor.close();
		return bConn;
	}
	/**
	 * Returns null unless exactly one row exists. Callers check getBandConnected first, which
	 * needs that same single row, before calling equals on the result.
	 */
	public String getBandConnType()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("Select * from "+BAND_CONN_TABLE, null);
		Log.d(TAG, "[Fitrus Band] BAND_CONN_TABLE count =" + cursor.getCount());
		String bandType = null;
		if(cursor.getCount() == 1){
			cursor.moveToFirst();
			Log.d(TAG, "[Fitrus Band] getBandConnected() " + cursor.getString(0) + cursor.getInt(1) + cursor.getString(2));
			bandType = cursor.getString(2);
		}
		cursor.close();
		return bandType;
	}
	/**
	 * Returns an empty list when the table has no rows, never null.
	 */
	public ArrayList<BandNoti> readBandNotis(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + BAND_NOTI_TABLE, null);
		Log.d(TAG, "[Fitrus Band] BAND_NOTI_TABLE count =" + cursor.getCount());
		ArrayList<BandNoti> bandNotis = new ArrayList<BandNoti>();
		if (cursor.moveToFirst()) {
			do {
				bandNotis.add(new BandNoti(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return bandNotis;
	}

}
