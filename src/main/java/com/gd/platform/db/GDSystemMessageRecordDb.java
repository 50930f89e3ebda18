/*
 * Tracks a read flag per system message id in a SQLite table. save registers an id once as unread,
 * update changes its flag, and isRead and query read flags back. Every public method opens the
 * helper's writable database and closes it before returning, and the private queryInner relies on
 * isRead having opened it.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDSystemMessageRecord;
import com.gd.sdk.db.GDSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GDSystemMessageRecordDb {
	public static final String TABLE_NAME = "gd_system_message";//表名
	private static final int VERSION = 1;//数据库版本号
	private GDSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Flag values stored in the isRead column; save writes NOTREAD for new ids.
	 */
	public static int READ = 1;//已读
	public static int NOTREAD = 0;//未读
	public static String MESSAGE_ID = "id";
	public static String MESSAGE_ISREAD = "isRead";
	public static String sql = " CREATE TABLE "+TABLE_NAME+" ("+GDSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
    MESSAGE_ID+" integer ,"+
    MESSAGE_ISREAD+" integer );";
	
	public GDSystemMessageRecordDb(Context context, boolean isCache) {
		dbHelper = new GDSQLiteHelper(context, VERSION, "system_message_record.db", TABLE_NAME, sql, isCache);
	}
	
	public void open() {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * 保存消息记录
	 * @param recod
	 */
	public void save(GDSystemMessageRecord recod){
		open();
		// Counting matching rows first makes save idempotent: an id already present is left
		// untouched and keeps its current read flag.
		int count = (int) DatabaseUtils.queryNumEntries(database, TABLE_NAME, MESSAGE_ID+"=?", new String[]{String.valueOf(recod.getId())});
		if(count==0){
			ContentValues values = new ContentValues();
			values.put(MESSAGE_ID, recod.getId());
			values.put(MESSAGE_ISREAD, NOTREAD);//首次是未读
			database.insert(TABLE_NAME, null, values);
		}
		close();
	}

	/**
	 * Returns the flag of the last row matching key, or 0 when no row matches or the query throws.
	 */
	private int queryInner(int key){
		
		Cursor cursor = null;
		int isRead = 0;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+MESSAGE_ID+"=?", new String[]{String.valueOf(key)});
			while (cursor.moveToNext()) {
				isRead= cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD));
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isRead;
	}
	/**
	 * 查询所有的记录
	 * @return
	 */
	public List<GDSystemMessageRecord> query(){
		open();
		List<GDSystemMessageRecord> records = new ArrayList<GDSystemMessageRecord>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME, null);
			while (cursor.moveToNext()) {
				GDSystemMessageRecord recod = new GDSystemMessageRecord();
				recod.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
				recod.setIsRead(cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD)));
				records.add(recod);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		close();
		return records;
	}
	

	
	
	/**
	 * 更新查询状态
	 * @param isRead
	 */
	public void update(int id,int isRead){
		open();
		ContentValues values = new ContentValues();
		values.put(MESSAGE_ISREAD, isRead);
		// Applies to every row with this message id; an id that was never saved changes no rows
		// and inserts none.
		database.update(TABLE_NAME, values, MESSAGE_ID+"=?", new String []{String.valueOf(id)});
		close();
	}
	/**
	 * 查询已读状态
	 * @param id
	 * @return 返回int，没有则返回GDSystemMessageRecordDb.NOTREAD
	 */
	public int isRead(int id){
		
		open();
		int isRead = queryInner(id);
		close();
		// Any stored value other than a literal 0 counts as read; for example, a flag of 2 yields
		// READ, and a missing id yields NOTREAD.
		return isRead==0?NOTREAD:READ;
	}
}
