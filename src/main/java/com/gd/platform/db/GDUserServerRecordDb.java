/*
 * Stores which game server each user picked, one row per user id, in user_server_record.db. Public
 * methods open the database, run their statements and close it themselves. save() updates the
 * user's row or inserts one, so saving again for the same user replaces the earlier choice.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDUserServer;
import com.gd.sdk.db.GDSQLiteHelper;

/**
 * 每个用户选择的游戏服务器，一个用户id一行。公开方法自己打开并关闭数据库。
 */
public class GDUserServerRecordDb {
	public static final String TABLE_NAME = "gd_user_server";//表名
	private static final int VERSION = 1;//数据库版本号
	public static String USER_ID = "gd_user_id";
	public static String SERVER_CODE = "gd_server_code";
	public static String SERVER_NAME = "gd_server_name";
	private GDSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	public static String sql = " CREATE TABLE "+TABLE_NAME+" ("+GDSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
	USER_ID+" varchar ,"+
	SERVER_CODE+" varchar ,"+
	SERVER_NAME+" varchar );";

	public GDUserServerRecordDb(Context context, boolean isCache) {
		dbHelper = new GDSQLiteHelper(context, VERSION, "user_server_record.db", TABLE_NAME, sql, isCache);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * 保存用户的服务器选择，该用户已有记录则更新
	 */
	public void save(GDUserServer server) {
		open();
		ContentValues values = new ContentValues();
		values.put(SERVER_CODE, server.getServerCode());
		values.put(SERVER_NAME, server.getServerName());
		// The update runs first; rows counts the matched rows, and 0 means the user has no row
		// yet.
		int rows = database.update(TABLE_NAME, values, USER_ID+"=?", new String[]{server.getUserId()});
		if (rows == 0) {
			// The user id goes into values only for the insert, so the update above never rewrites
			// the key column.
			values.put(USER_ID, server.getUserId());
			database.insert(TABLE_NAME, null, values);
		}
		close();
	}

	/**
	 * 查询用户的服务器选择，没有则返回 null
	 */
	public GDUserServer queryByUid(String userId) {
		open();
		GDUserServer server = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+USER_ID+"=?", new String[]{userId});
			// Each matching row replaces server, so if more than one row matches, the last one
			// read is returned.
			while (cursor.moveToNext()) {
				server = new GDUserServer();
				server.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
				server.setServerCode(cursor.getString(cursor.getColumnIndex(SERVER_CODE)));
				server.setServerName(cursor.getString(cursor.getColumnIndex(SERVER_NAME)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		close();
		return server;
	}
}
