/*
 * Keeps the logged-in user's record in the gd_app_user table of login_info.db, which
 * GDSQLiteHelper opens using the schema version, create statement and cache flag it is given.
 * Every public operation opens a writable database and closes the helper when done. save clears
 * the table before inserting, so the table keeps a single user row. update changes only the login
 * type and display name of the row matching a user id. query reads every row and returns the last
 * one, or null when the table is empty.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.sdk.dto.GDInfoUser;

public class GDInfoUserDB {
    public static final String TABLE_NAME = "gd_app_user";
    /**
     * The schema version handed to the helper along with the create statement.
     */
    private static final int VERSION = 2;
    public static String ID = "_id";
    public static String GD_INFO_USER_ID = "userid";
    public static String GD_INFO_USER_TYPE = "logintype";
    public static String GD_INFO_USER_SESSION_ID = "sessionid";
    public static String GD_INFO_USER_TOKEN = "token";
    public static String GD_INFO_USER_NAME = "showname";
    public static String GD_INFO_USER_THIRD_TYPE = "thirdtype";
    /**
     * The create statement given to the helper; its columns match the keys that save writes and
     * query reads.
     */
    String sql = " CREATE TABLE "+TABLE_NAME+" ("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            +GD_INFO_USER_ID+" varchar ," +GD_INFO_USER_TYPE+" integer ," +GD_INFO_USER_SESSION_ID+" varchar ," +
            GD_INFO_USER_TOKEN+" varchar ," +GD_INFO_USER_NAME+" varchar ," +GD_INFO_USER_THIRD_TYPE+" integer  );";
    private SQLiteDatabase database;
    private GDSQLiteHelper dbHelper;

    /**
     * The cache flag goes to the helper unchanged; GDLib builds one instance with each value over
     * the same file name.
     */
    public GDInfoUserDB(Context context,boolean isCache) {
        dbHelper = new GDSQLiteHelper(context,VERSION,"login_info.db", TABLE_NAME,sql,isCache);
    }

    /**
     * Sets the database field that save, update, query and clear all rely on, so it must run
     * before any of them touches the table.
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Saving user B after user A leaves only B's row, because clear runs before the insert.
     */
    public void save(GDInfoUser dto) {
        open();
        clear();//这是清空表后再次执行插入操作，确保表中就一条bean的数据
        ContentValues values = new ContentValues();
        values.put(GD_INFO_USER_ID, dto.getUserid());
        values.put(GD_INFO_USER_TYPE, dto.getLoginType());
        values.put(GD_INFO_USER_SESSION_ID, dto.getSessionid());
        values.put(GD_INFO_USER_TOKEN, dto.getToken());
        values.put(GD_INFO_USER_NAME,dto.getShowname());
        values.put(GD_INFO_USER_THIRD_TYPE,dto.getThirdType());
        database.insert(TABLE_NAME, null, values);//向表中加入一个bean的信息
        close();
    }

    /**
     * Session id, token and third-party type stay as stored. Rows are matched on the userid column
     * against oldUserId, and zero matching rows means no change.
     */
    public void update(String oldUserId,GDInfoUser dto){
        open();
        ContentValues values = new ContentValues();
        values.put(GD_INFO_USER_TYPE, dto.getLoginType());
        values.put(GD_INFO_USER_NAME,dto.getShowname());
        database.update(TABLE_NAME, values, GD_INFO_USER_ID+"=?", new String[]{oldUserId});
        close();
    }
    /**
     * Each row overwrites dto, so the last row wins; save keeps one row, so that is normally the
     * only one. An exception is printed and whatever dto holds at that point is returned.
     */
    public GDInfoUser query() {
        Cursor cursor = null;
        GDInfoUser dto = null;
        open();
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);//查询表中的数据
            while (cursor.moveToNext()) {//如果该表中有数据
                dto = new GDInfoUser();
                dto.setUserid(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_ID)));
                dto.setLoginType(cursor.getInt(cursor.getColumnIndex(GD_INFO_USER_TYPE)));
                dto.setSessionid(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_SESSION_ID)));
                dto.setToken(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_TOKEN)));
                dto.setShowname(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_NAME)));
                dto.setThirdType(cursor.getInt(cursor.getColumnIndex(GD_INFO_USER_THIRD_TYPE)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return dto;//返回该bean
    }

    /**
     * Does no open or close of its own. Resetting the sqlite_sequence entry makes the next
     * inserted _id start again at 1.
     */
    public void clear() {
        database.execSQL("DELETE FROM " +TABLE_NAME+";" );//清空表
        database.execSQL("update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'");//重置自动增长键的值为0
    }
}
