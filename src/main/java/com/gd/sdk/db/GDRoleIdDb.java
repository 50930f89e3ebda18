/*
 * Stores role info per user id in the gd_user_role table of role_info.db at schema version 3,
 * using GDSQLiteHelper with the create statement and cache flag. save works as an upsert on one
 * connection: it looks the user id up, inserts a new row if none is found, and otherwise updates
 * the role id, name and level. The role_level column is checked before it is written or read, so
 * tables lacking that column still work. query opens its own connection and returns the last row
 * for a user id, or null.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.sdk.dto.GDRoleIdInfo;

public class GDRoleIdDb {
    public static final String TABLE_NAME = "gd_user_role";
    /**
     * The schema version handed to the helper; role_level is the column this code treats as
     * possibly absent.
     */
    private static final int VERSION = 3;
    public static String USER_ID = "user_id";
    public static String USER_ROLEID = "role_id";
    public static String USER_ROLENAME = "role_name";
    public static String USER_ROLELEVEL = "role_level";
    /**
     * The primary key column name comes from GDSQLiteHelper.ID rather than from a field of this
     * class.
     */
    public static String sql = " CREATE TABLE "+TABLE_NAME+" ("+GDSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            +USER_ID+" varchar ," +USER_ROLEID+" varchar ," +USER_ROLENAME+" varchar ,"
            +USER_ROLELEVEL+" varchar );";
    private SQLiteDatabase database;
    private GDSQLiteHelper dbHelper;

    /**
     * The cache flag goes to the helper unchanged; GDLib builds one instance with each value.
     */
    public GDRoleIdDb(Context context,boolean isCache) {
        dbHelper = new GDSQLiteHelper(context, VERSION,"role_info.db",TABLE_NAME,sql,isCache);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * A single open covers both the lookup and the write, because queryInner and updateInner use
     * the open database without opening or closing it.
     */
    public void save(GDRoleIdInfo dto) {
        open();
        GDRoleIdInfo info = queryInner(dto.getUserId());
        if(info == null){
            ContentValues values = new ContentValues();
            values.put(USER_ID, dto.getUserId());
            values.put(USER_ROLEID, dto.getRoleId());
            values.put(USER_ROLENAME,dto.getRoleName());
            // Level is written only when the table has the role_level column. Otherwise the row is
            // stored without a level.
            if(dbHelper.checkColumnExist(database,TABLE_NAME,USER_ROLELEVEL)){
                values.put(USER_ROLELEVEL,dto.getLevel());
            }
            database.insert(TABLE_NAME, null, values);//向表中加入一个bean的信息
        }else{
            updateInner(dto);
        }

        close();
    }

    /**
     * Relies on the database opened by the caller and leaves it open. It returns the last row
     * matching the user id, or null.
     */
    private GDRoleIdInfo queryInner(String userid) {
        Cursor cursor = null;
        GDRoleIdInfo dto = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where "+USER_ID+"=?", new String[]{userid});//查询表中的数据
            while (cursor.moveToNext()) {//如果该表中有数据
                dto = new GDRoleIdInfo();
                dto.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                dto.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));
                dto.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));
                // getColumnIndex returns -1 when role_level is missing, and the level is then left
                // unset instead of failing.
                if(cursor.getColumnIndex(USER_ROLELEVEL)!=-1){
                    dto.setLevel(cursor.getString(cursor.getColumnIndex(USER_ROLELEVEL)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dto;//返回该bean
    }

    /**
     * Works on the caller's open database. Every row with this user id is updated, and user id
     * itself is not changed.
     */
    private void updateInner(GDRoleIdInfo dto){
        ContentValues values = new ContentValues();
        values.put(USER_ROLEID, dto.getRoleId());
        values.put(USER_ROLENAME,dto.getRoleName());
        if(dbHelper.checkColumnExist(database,TABLE_NAME,USER_ROLELEVEL)){
            values.put(USER_ROLELEVEL,dto.getLevel());
        }
        database.update(TABLE_NAME, values, USER_ID+"=?", new String[]{dto.getUserId()});
    }

    /**
     * Unlike updateInner, this opens and closes the database around the same update.
     */
    private void update(GDRoleIdInfo dto){
        open();
        ContentValues values = new ContentValues();
        values.put(USER_ROLEID, dto.getRoleId());
        values.put(USER_ROLENAME,dto.getRoleName());
        if(dbHelper.checkColumnExist(database,TABLE_NAME,USER_ROLELEVEL)){
            values.put(USER_ROLELEVEL,dto.getLevel());
        }
        database.update(TABLE_NAME, values, USER_ID+"=?", new String[]{dto.getUserId()});
        close();
    }
    /**
     * Opens and closes its own connection. It returns null when no row has this user id, and the
     * last matching row when there are several.
     */
    public GDRoleIdInfo query(String userid) {
        Cursor cursor = null;
        GDRoleIdInfo dto = null;
        open();
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where "+USER_ID+"=?", new String[]{userid});//查询表中的数据
            while (cursor.moveToNext()) {//如果该表中有数据
                dto = new GDRoleIdInfo();
                dto.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                dto.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));
                dto.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));
                if(cursor.getColumnIndex(USER_ROLELEVEL)!=-1){
                    dto.setLevel(cursor.getString(cursor.getColumnIndex(USER_ROLELEVEL)));
                }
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
}
