/*
 * Keeps one row of game resource settings in the gd_app_res table of res_info.db: plugin package
 * name and version code, game name, platform, game code, three orientation integers, and two
 * message strings. GDSQLiteHelper is given the schema version, create statement and cache flag.
 * save clears the table and inserts, so only the latest settings remain. query returns the last
 * row or null. GDLib uses it for its resource fallback, and GDAD reads the game code and platform
 * from it.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.sdk.util.dto.GDResInfo;

public class GDResDB {
    public static final String TABLE_NAME = "gd_app_res";
    /**
     * The schema version handed to the helper for this table.
     */
    private static final int VERSION = 1;
    public static String ID = "_id";

    public static String pluginPackageName = "pluginPackageName";
    public static String pluginVersionCode = "pluginVersionCode";
    public static String gameName = "gameName";
    public static String platform = "platform";
    public static String gameCode = "gameCode";

    /**
     * These three columns are declared integer and are read back with getInt, unlike the string
     * settings beside them.
     */
    public static String orientationActivity = "orientationActivity"; //横竖屏
    public static String orientationLogin = "orientationLogin";  //横竖屏
    public static String orientationPay = "orientationPay";   //横竖屏

    public static String gdSdkError = "gdSdkError";
    public static String gdOk = "gdOk";

    /**
     * The create statement given to the helper; each column name doubles as the key used in save
     * and query.
     */
    String sql = " CREATE TABLE "+TABLE_NAME+" ("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            +pluginPackageName+" varchar ," +pluginVersionCode+" varchar ,"
            +gameName+" varchar ," +platform+" varchar ,"
            +gameCode+" varchar ," +orientationActivity+" integer ,"+orientationLogin+" integer ," +orientationPay+" integer ,"
            +gdSdkError+" varchar ,"+gdOk+" varchar  );";
    private SQLiteDatabase database;
    private GDSQLiteHelper dbHelper;

    /**
     * The cache flag is passed to the helper as is; GDLib builds one instance with each value.
     */
    public GDResDB(Context context,boolean isCache) {
        dbHelper = new GDSQLiteHelper(context,VERSION,"res_info.db", TABLE_NAME,sql,isCache);
    }

    /**
     * Sets the database field that save, query and clear use; each public operation calls it first
     * and closes the helper at the end.
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Clearing before the insert keeps a single row. Saving new settings replaces every column,
     * including any left null in the object.
     */
    public void save(GDResInfo dto) {
        open();
        clear();//这是清空表后再次执行插入操作，确保表中就一条bean的数据
        ContentValues values = new ContentValues();
        values.put(pluginPackageName, dto.getPluginPackageName());
        values.put(pluginVersionCode, dto.getPluginVersionCode());
        values.put(gameName, dto.getGameName());
        values.put(platform, dto.getPlatform());
        values.put(gameCode,dto.getGameCode());
        values.put(orientationActivity,dto.getOrientationActivity());
        values.put(orientationLogin,dto.getOrientationLogin());
        values.put(orientationPay,dto.getOrientationPay());
        values.put(gdSdkError,dto.getGdSdkError());
        values.put(gdOk,dto.getGdOk());

        database.insert(TABLE_NAME, null, values);//向表中加入一个bean的信息
        close();
    }

    /**
     * Returns null when the table is empty. If several rows exist, the last one read is returned.
     * An exception is printed and whatever dto holds at that point is returned.
     */
    public GDResInfo query() {
        Cursor cursor = null;
        GDResInfo dto = null;
        open();
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);//查询表中的数据
            while (cursor.moveToNext()) {//如果该表中有数据
                dto = new GDResInfo();
                dto.setPluginPackageName(cursor.getString(cursor.getColumnIndex(pluginPackageName)));
                dto.setPluginVersionCode(cursor.getString(cursor.getColumnIndex(pluginVersionCode)));
                dto.setGameName(cursor.getString(cursor.getColumnIndex(gameName)));
                dto.setPlatform(cursor.getString(cursor.getColumnIndex(platform)));
                dto.setGameCode(cursor.getString(cursor.getColumnIndex(gameCode)));
                dto.setOrientationActivity(cursor.getInt(cursor.getColumnIndex(orientationActivity)));
                dto.setOrientationLogin(cursor.getInt(cursor.getColumnIndex(orientationLogin)));
                dto.setOrientationPay(cursor.getInt(cursor.getColumnIndex(orientationPay)));
                dto.setGdSdkError(cursor.getString(cursor.getColumnIndex(gdSdkError)));
                dto.setGdOk(cursor.getString(cursor.getColumnIndex(gdOk)));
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
     * Needs an already opened database; it empties the table and resets the _id sequence so the
     * next row gets id 1.
     */
    public void clear() {
        database.execSQL("DELETE FROM " +TABLE_NAME+";" );//清空表
        database.execSQL("update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'");//重置自动增长键的值为0
    }
}
