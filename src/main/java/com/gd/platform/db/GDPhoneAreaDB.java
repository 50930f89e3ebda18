/*
 * Stores phone area code entries in a SQLite table as one comma-joined text column per entry and
 * rebuilds them on read. save replaces the whole table with the given list, and query splits each
 * row back into name, value and optional comments. Both open the helper's writable database and
 * close it afterwards.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.sdk.db.GDSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GDPhoneAreaDB {
	public static final String TABLE_NAME = "gd_phone_area";//表名
	private static final int VERSION = 1;//数据库版本号
	private GDSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	public static String PHONE_AREA_CODE = "phone_area_code";
	public static String sql = " CREATE TABLE "+TABLE_NAME+" ("+GDSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            PHONE_AREA_CODE+" varchar );";
	
	public GDPhoneAreaDB(Context context, boolean isCache) {
		dbHelper = new GDSQLiteHelper(context, VERSION, "phone_area_code.db", TABLE_NAME, sql, isCache);
	}
	
	public void open() {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * 保存区域编码信息
	 * @param areaCodeList
	 */
	public void save(List<GDPhoneAreaCodeInfo> areaCodeList){
		open();
		clear();
		for (GDPhoneAreaCodeInfo info : areaCodeList) {
			ContentValues values = new ContentValues();
			// Fields are joined as name,value,comments, and a null part becomes the text "null";
			// for example, name A, value 86 and comments null are stored as "A,86,null". Fields
			// must not contain commas, since query recovers them by position.
			values.put(PHONE_AREA_CODE, info.getName()+","+info.getValue()+","+info.getComments());
			database.insert(TABLE_NAME, null, values);
		}
		close();
	}
	
	/**
	 * 查询所有的区域编码
	 * @return
	 */
	public List<GDPhoneAreaCodeInfo> query() {
		open();
		List<GDPhoneAreaCodeInfo> areaCodeList = new ArrayList<GDPhoneAreaCodeInfo>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME, null);
			while (cursor.moveToNext()) {
				GDPhoneAreaCodeInfo areaCodeInfo = new GDPhoneAreaCodeInfo();
				// 存储格式：名称,值,备注
				String areaCodes = cursor.getString(cursor.getColumnIndex(PHONE_AREA_CODE));
				String [] codes = areaCodes.split(",");
				areaCodeInfo.setName(codes[0]);
				areaCodeInfo.setValue(codes[1]);
				// Rows with only two parts leave comments unset. A row with fewer than two parts
				// throws at codes[1], which ends the loop and returns the entries read so far.
				if(codes.length >2){
					areaCodeInfo.setComments(codes[2]);
				}
				areaCodeList.add(areaCodeInfo);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		close();
		return areaCodeList;
	}
	
	/**
	 * 清空数据
	 */
	private void clear(){
		this.database.execSQL("DELETE FROM "+TABLE_NAME+";");
		this.database.execSQL("update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'");
	}
}
