/*
 * Keeps a local SQLite list of accounts that have signed in, one row per account with its password
 * and Facebook user id, in user_record.db. Every public method opens the database through
 * GDSQLiteHelper, runs its statement and then closes it, so callers do not wrap save, query,
 * update or delete in open() and close(). Row order follows the autoincrement id, and save() gives
 * an account a new id each time it writes it.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.sdk.db.GDSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近登录账号记录：每个账号一行，保存密码与对应的 Facebook 用户id。公开方法自己打开并关闭数据库。
 */
public class GDUserRecordDb {
	public static final String TABLE_NAME = "gd_user_record";//表名
	private static final int VERSION = 1;//数据库版本号
	/**
	 * Column names: read() and every query find columns by these names, so renaming one changes
	 * both the schema and the lookups.
	 */
	public static String USER_ACCOUNT = "gd_user_account";
	public static String USER_PASSWORD = "gd_user_password";
	public static String USER_FB_ID = "gd_user_fb_id";
	private GDSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * The autoincrement id gives each insert a larger id than any earlier row, and query() sorts
	 * on that id.
	 */
	public static String sql = " CREATE TABLE "+TABLE_NAME+" ("+GDSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
	USER_ACCOUNT+" varchar ,"+
	USER_PASSWORD+" varchar ,"+
	USER_FB_ID+" varchar );";

	public GDUserRecordDb(Context context, boolean isCache) {
		dbHelper = new GDSQLiteHelper(context, VERSION, "user_record.db", TABLE_NAME, sql, isCache);
	}

	/**
	 * Stores the writable handle in the shared database field, which each public method then uses
	 * until close().
	 */
	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * 保存账号记录。同一账号的旧记录先删除再插入，所以刚保存的账号排在最后（最近）。
	 */
	public void save(GDUserRecordInfo record) {
		open();
		// Deleting first keeps one row per account, and the new insert takes the highest id. For
		// example, saving A, then B, then A again leaves B before A.
		database.delete(TABLE_NAME, USER_ACCOUNT+"=?", new String[]{record.getAccount()});
		ContentValues values = new ContentValues();
		values.put(USER_ACCOUNT, record.getAccount());
		values.put(USER_PASSWORD, record.getPassword());
		values.put(USER_FB_ID, record.getFbUserID());
		database.insert(TABLE_NAME, null, values);
		close();
	}

	/**
	 * 查询所有账号记录，按保存先后排列（最近保存的在最后），
	 * 这样按列表顺序重新保存（GDAppInfo 从外部存储复制回来时）顺序不变。
	 */
	public List<GDUserRecordInfo> query() {
		open();
		List<GDUserRecordInfo> list = new ArrayList<GDUserRecordInfo>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME+" ORDER BY "+GDSQLiteHelper.ID+" ASC", null);
			while (cursor.moveToNext()) {
				list.add(read(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		close();
		return list;
	}

	/**
	 * 按账号查询一条记录，没有则返回 null。
	 */
	public GDUserRecordInfo query(GDUserRecordInfo record) {
		open();
		GDUserRecordInfo result = null;
		Cursor cursor = null;
		try {
			// Matches the account exactly; if several rows matched, the loop would leave the last
			// one in result.
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+USER_ACCOUNT+"=?", new String[]{record.getAccount()});
			while (cursor.moveToNext()) {
				result = read(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		close();
		return result;
	}

	/**
	 * 更新账号的密码与 Facebook 用户id；没有这个账号时不插入。
	 */
	public void update(GDUserRecordInfo record) {
		open();
		ContentValues values = new ContentValues();
		values.put(USER_PASSWORD, record.getPassword());
		values.put(USER_FB_ID, record.getFbUserID());
		// The account column is not in values, so only the password and Facebook id of matching
		// rows change.
		database.update(TABLE_NAME, values, USER_ACCOUNT+"=?", new String[]{record.getAccount()});
		close();
	}

	/**
	 * 删除账号与密码都相符的记录
	 * @return 删除的行数，大于0成功
	 */
	public int delete(String account, String password) {
		open();
		int result = database.delete(TABLE_NAME, USER_ACCOUNT+"=? and "+USER_PASSWORD+"=?", new String[]{account, password});
		close();
		return result;
	}

	/**
	 * Builds one record from the cursor's current row, finding each column by name, so it works
	 * for any select that returns all three columns.
	 */
	private GDUserRecordInfo read(Cursor cursor) {
		GDUserRecordInfo info = new GDUserRecordInfo();
		info.setAccount(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT)));
		info.setPassword(cursor.getString(cursor.getColumnIndex(USER_PASSWORD)));
		info.setFbUserID(cursor.getString(cursor.getColumnIndex(USER_FB_ID)));
		return info;
	}
}
