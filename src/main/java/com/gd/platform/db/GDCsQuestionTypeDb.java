/*
 * Caches a list of question name/value pairs in a SQLite table that is rebuilt wholesale. save
 * empties the table and inserts the given list, and query reads every row back in whatever order
 * SQLite returns them. Each public method opens the helper's writable database and closes it when
 * done.
 */
package com.gd.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDQuestionType;
import com.gd.sdk.db.GDSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 客服系统问题类型sqlite数据库接口
 */
public class GDCsQuestionTypeDb {
	public static final String TABLE_NAME = "gd_cs_request_type";//表名
	private static final int VERSION = 1;//数据库版本号
	public static final String NAME = "gd_name";
	public static final String VALUE = "gd_value";
	private GDSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	public static String sql = " CREATE TABLE "+TABLE_NAME+" ("+GDSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
    NAME+" varchar ,"+
    VALUE+" varchar );";
	
	public GDCsQuestionTypeDb(Context context, boolean isCache) {
		dbHelper = new GDSQLiteHelper(context, VERSION, "cs_quesiton_type.db", TABLE_NAME, sql, isCache);
	}
	
	public void open() {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * 查询所有的类型
	 * @return
	 */
	public List<GDQuestionType> query() {
		this.open();
		List<GDQuestionType> typeList = new ArrayList<GDQuestionType>();
		Cursor cursor = null;
		
		// 创建sql语句字符串buffer
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf.append("SELECT * ");
		sqlBuf.append("FROM ");
		sqlBuf.append(TABLE_NAME);
	
		try {
			// 游标
			cursor = database.rawQuery(sqlBuf.toString(), null);
			// 类型转换并赋值
			while (cursor.moveToNext()) {
				// 实例化
				GDQuestionType qt = new GDQuestionType();

				qt.setName(cursor.getString(cursor.getColumnIndex(NAME)));
				qt.setValue(cursor.getString(cursor.getColumnIndex(VALUE)));
				typeList.add(qt);
			}

		} catch (Exception e) {
			// A failure mid-read is printed, and the rows collected so far are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		this.close();
		return typeList;
	}
	
	/**
	 * 保存多个问题类型
	 * @param typeList
	 */
	public void save(List<GDQuestionType> typeList){
		this.open();
		// The old rows are removed before inserting, so the table holds exactly the last saved
		// list; an empty list leaves it empty.
		clear();
		//  创建sql语句字符串buffer
		StringBuffer sqlBuf;
		for (GDQuestionType ln : typeList) {
			
			sqlBuf = new StringBuffer();
			sqlBuf.append("INSERT INTO ");
			sqlBuf.append(TABLE_NAME);
			sqlBuf.append(" (");
			sqlBuf.append(NAME);
			sqlBuf.append(", ");
			sqlBuf.append(VALUE);
			sqlBuf.append(") ");
			sqlBuf.append("VALUES (?, ?)");
			
			// Name and value go in as bound parameters, so their content is never parsed as SQL.
			this.database.execSQL(sqlBuf.toString(), new Object[]{
					ln.getName(),
					ln.getValue()});
		}
		this.close();
	}
	
	/**
	 * 清空数据
	 */
	private void clear(){
		this.database.execSQL("DELETE FROM "+TABLE_NAME+";");
		// Resets the AUTOINCREMENT counter kept in sqlite_sequence, so new ids restart at 1 after
		// the delete; when no counter row exists yet, the update changes nothing.
		this.database.execSQL("update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'");
	}
}
