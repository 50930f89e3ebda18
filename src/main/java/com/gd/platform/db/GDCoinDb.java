/*
 * Keeps status records keyed by a status id in a local SQLite table. Each public method opens the
 * helper's writable database, does its work and closes the helper again. The private helpers
 * queryInner and updateInner use the database field, so they only work inside such an open call.
 * save upserts by first looking the id up. Every read path passes a non-null stored data string
 * through AES.decode before returning it, while save writes the data string exactly as the caller
 * gives it.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDCoinStatus;
import com.gd.platform.util.AES;
import com.gd.sdk.db.GDSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GDCoinDb {
	public static final String TABLE_NAME = "gd_tabale_status";//表名
	private static final int VERSION = 1;//数据库版本号
	private GDSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	public static String STATUS_ID = "gd_status_id";
	public static String STATUS_DTAA = "gd_data";
	/**
	 * Row schema: an autoincrement key column named by GDSQLiteHelper.ID, plus the id and data
	 * text columns; the helper receives this statement along with the table name.
	 */
	public static String sql = " CREATE TABLE "+TABLE_NAME+" ("+GDSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
    STATUS_ID+" varchar ,"+
    STATUS_DTAA+" varchar );";
	
	public GDCoinDb(Context context) {
		dbHelper = new GDSQLiteHelper(context, VERSION, "gd_status", TABLE_NAME, sql, true);
	}
	
	public void open() {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * 保存库存信息
	 * @param stuts
	 */
	public void save(GDCoinStatus stuts){
		// Must come first, because queryInner and updateInner use the database field that open
		// sets.
		open();
		GDCoinStatus status = queryInner(stuts.getStatusId());
		// A matching row is updated in place, so repeated saves of one id keep a single row;
		// otherwise a new row is inserted.
		if(status!=null){
			updateInner(stuts);
		}else{
			ContentValues values = new ContentValues();
			values.put(STATUS_ID, stuts.getStatusId());
			values.put(STATUS_DTAA, stuts.getStatusData());
			database.insert(TABLE_NAME, null, values);
		}
		close();
	}

	/**
	 * Reads the rows whose id equals key on the already open database; if several match, the loop
	 * keeps the last one. Returns null when nothing matches or the query throws.
	 */
	private GDCoinStatus queryInner(String key){
		Cursor cursor = null;
		GDCoinStatus coinStatus = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+STATUS_ID+"=?", new String[]{key});
			while (cursor.moveToNext()) {
				coinStatus = new GDCoinStatus();
				coinStatus.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
				String sta=cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
				if(sta!=null){
					//解码数据库内容
					sta=AES.decode(sta);
					coinStatus.setStatusData(sta);
				}else{
					coinStatus.setStatusData(sta);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return coinStatus;
	}

	private void updateInner(GDCoinStatus status){
		ContentValues values = new ContentValues();
		values.put(STATUS_ID, status.getStatusId());
		values.put(STATUS_DTAA, status.getStatusData());
		database.update(TABLE_NAME, values, STATUS_ID+"=?", new String[]{status.getStatusId()});
	}
	
	/**
	 * 查询库存信息
	 * @return
	 */
	public List<GDCoinStatus> query(){
		open();
		List<GDCoinStatus> statusList = new ArrayList<GDCoinStatus>();
		Cursor cursor = null;
		try {
			// Newest inserts come first because the autoincrement key is sorted descending. If a
			// row fails to read or decode, the exception is printed and the rows gathered so far
			// are returned.
			cursor = database.rawQuery("select * from "+TABLE_NAME+" ORDER BY "+GDSQLiteHelper.ID+" DESC", null);
			while (cursor.moveToNext()) {
				GDCoinStatus coinStatus = new GDCoinStatus();
				coinStatus.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
				String sta=cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
				if(sta!=null){
					//解码数据库内容
					sta=AES.decode(sta);
					coinStatus.setStatusData(sta);
				}else{
					coinStatus.setStatusData(sta);
				}
				statusList.add(coinStatus);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		close();
		return statusList;
	}
	/**
	 * 查询单个库存信息
	 * @return
	 */
	public GDCoinStatus query(String key){
		open();
		Cursor cursor = null;
		GDCoinStatus coinStatus = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+STATUS_ID+"=?", new String[]{key});
			while (cursor.moveToNext()) {
				coinStatus = new GDCoinStatus();
				coinStatus.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
				String sta=cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
				if(sta!=null){
					//解码数据库内容
					sta=AES.decode(sta);
					coinStatus.setStatusData(sta);
				}else{
					coinStatus.setStatusData(sta);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		close();
		return coinStatus;
	}
	/**
	 * 删除单个信息
	 */
	public int delete(String key){
		open();
		int result = database.delete(TABLE_NAME, STATUS_ID+"=?", new String[]{key});
		close();
		return result;
	}
}
