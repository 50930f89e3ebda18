/*
 * Keeps one binding record per platform user id in a local SQLite table built through
 * GDSQLiteHelper. For phone, email, Facebook and Line, each record holds a type int and an account
 * string. The public save and query methods open the database at their start and close it at their
 * end, so callers never manage the connection. queryInner and updateInner use the already-open
 * database and are called only from inside save. save inserts a row when no row has the user id;
 * otherwise it merges, and a non-null account in the new record replaces that binding while a null
 * one keeps the stored value.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.sdk.db.GDSQLiteHelper;

public class GDBindingUserRecordDb {
	/** 用户绑定表名*/
	public static final String TABLE_NAME = "gd_user_binding_account";
	/** 平台用户id*/
	public static String USER_BINDING_USER_ID = "gd_user_user_id";	
	/** 绑定手机类型*/
	public static String USER_BINDING_TYPE_PHONE = "gd_user_type_phone";
	/** 绑定邮箱类型*/
	public static String USER_BINDING_TYPE_EMAIL = "gd_user_type_email";
	/** 绑定Facebook类型*/
	public static String USER_BINDING_TYPE_FACEBOOK = "gd_user_type_facebook";
	/** 绑定Line类型*/
	public static String USER_BINDING_TYPE_LINE = "gd_user_type_line";
	/** 绑定手机帐号*/
	public static String USER_BINDING_PHONE_ACCOUNT = "gd_user_phone_account";
	/** 绑定邮箱账号*/
	public static String USER_BINDING_EMAIL_ACCOUNT = "gd_user_email_account";
	/** 绑定Facebook账号*/
	public static String USER_BINDING_FACEBOOK_ACCOUNT = "gd_user_facebook_account";

	/** 绑定line账号*/
    public static String USER_BINDING_LINE_ACCOUNT = "gd_user_line_account";
	

	/** 数据库版本号*/
	private static final int VERSION = 5;
	
	
	
	/**
	 * Set only by open(); queryInner, updateInner and clear use it as is, so open must run first.
	 */
	private SQLiteDatabase database;
	private GDSQLiteHelper dbHelper;
	/**
	 * The user id column has no UNIQUE constraint; one row per user rests on save looking the id
	 * up before it inserts. The type columns are declared varchar but are read back with getInt.
	 */
	public static String sql = 
	" CREATE TABLE "+TABLE_NAME +" ("
	+GDSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
	+USER_BINDING_USER_ID+" varchar, "
	+USER_BINDING_TYPE_PHONE+" varchar, "
	+USER_BINDING_PHONE_ACCOUNT+" varchar, "
	+USER_BINDING_TYPE_EMAIL+" varchar, "
	+USER_BINDING_EMAIL_ACCOUNT+" varchar, "
	+USER_BINDING_TYPE_FACEBOOK+" varchar, "
	+USER_BINDING_FACEBOOK_ACCOUNT+" varchar, "
	+ USER_BINDING_TYPE_LINE + " varchar, "
    + USER_BINDING_LINE_ACCOUNT + " varchar );";
	
	/**
	 * The constructor only builds the helper, with schema version 5 and this table's CREATE
	 * statement; no connection is made until save or query calls open.
	 */
	public GDBindingUserRecordDb(Context context, boolean isCache){
		dbHelper = new GDSQLiteHelper(context, VERSION, "login_binding_record.db",
				TABLE_NAME, sql, isCache);
	}
	
	public void open(){
		database = dbHelper.getWritableDatabase();
	}
	
	public void close(){
		dbHelper.close();
	}
	
	/** 保存绑定记录，已存在则合并更新*/
	public void save(GDBindingUserRecord gdBindingUserRecord){
		// Must come before queryInner, which reads through the database field without opening it.
		open();
		// If this lookup throws, queryInner catches the exception and returns null, which sends
		// save down the insert path.
		GDBindingUserRecord recordTemp = queryInner(gdBindingUserRecord.getUserId());
		
		// On first save, every field is written as given, including null accounts.
		if(recordTemp == null){
			ContentValues values = new ContentValues();
			values.put(USER_BINDING_USER_ID, gdBindingUserRecord.getUserId());
			values.put(USER_BINDING_TYPE_PHONE, gdBindingUserRecord.getUserTypePhone());
			values.put(USER_BINDING_PHONE_ACCOUNT, gdBindingUserRecord.getUserPhoneName());
			values.put(USER_BINDING_TYPE_EMAIL, gdBindingUserRecord.getUserTypeEmail());
			values.put(USER_BINDING_EMAIL_ACCOUNT, gdBindingUserRecord.getUserEmailName());
			values.put(USER_BINDING_TYPE_FACEBOOK, gdBindingUserRecord.getUserTypeFacebook());
			values.put(USER_BINDING_FACEBOOK_ACCOUNT, gdBindingUserRecord.getUserFacebookName());
			values.put(USER_BINDING_TYPE_LINE, gdBindingUserRecord.getUserTypeLine());
            values.put(USER_BINDING_LINE_ACCOUNT, gdBindingUserRecord.getUserLineName());
			database.insert(TABLE_NAME, null, values);
		}else{
			// Existing row: merge the new record into the stored one instead of inserting a second
			// row.
			updateInner(recordTemp, gdBindingUserRecord);
		}		
		close();
	}
	
	
	/**
	 * Returns the matching row, or null if there is none or the query fails; it neither opens nor
	 * closes the database.
	 */
	private GDBindingUserRecord queryInner(String userId){
		
		GDBindingUserRecord gdBindingUserRecord = null;
		Cursor cursor = null;
		try{
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+USER_BINDING_USER_ID+"=?", new String[]{userId});
			// Each row overwrites the previous result, so if several rows share the id, the last
			// one read is returned.
			while(cursor.moveToNext()){
				gdBindingUserRecord = new GDBindingUserRecord();
				gdBindingUserRecord.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));

				// SQLite turns text such as "1" into the int 1, and a NULL column reads as 0.
				gdBindingUserRecord.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
				gdBindingUserRecord.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));

				gdBindingUserRecord.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
				gdBindingUserRecord.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));

				gdBindingUserRecord.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
				gdBindingUserRecord.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
				
				gdBindingUserRecord.setUserTypeLine(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_LINE)));
                gdBindingUserRecord.setUserLineName(cursor.getString(cursor.getColumnIndex(USER_BINDING_LINE_ACCOUNT)));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Closed in finally, so the cursor is released even when reading a column throws.
			if(cursor != null){
				cursor.close();
			}
		}
		
		return gdBindingUserRecord;
	}
	
	/** 新记录中非空的绑定信息优先，否则沿用旧记录*/
	private void updateInner(GDBindingUserRecord record, GDBindingUserRecord gdBindingUserRecord){
		// The user id column is left out, so the row keeps its key and only the binding columns
		// change.
		ContentValues values = new ContentValues();
		
		GDBindingUserRecord merged = new GDBindingUserRecord();
		// The choice rests on the account name alone. With stored phone "A" of type 1 and a new
		// record with a null phone but type 2, merged keeps "A" with type 1.
		if(gdBindingUserRecord.getUserPhoneName() != null){
			merged.setUserTypePhone(gdBindingUserRecord.getUserTypePhone());
			merged.setUserPhoneName(gdBindingUserRecord.getUserPhoneName());
		}else if(record != null){
			merged.setUserTypePhone(record.getUserTypePhone());
			merged.setUserPhoneName(record.getUserPhoneName());
		}
		
		if(gdBindingUserRecord.getUserEmailName() != null){
			merged.setUserTypeEmail(gdBindingUserRecord.getUserTypeEmail());
			merged.setUserEmailName(gdBindingUserRecord.getUserEmailName());
		}else if(record != null){
			merged.setUserTypeEmail(record.getUserTypeEmail());
			merged.setUserEmailName(record.getUserEmailName());
		}
		
		
		if(gdBindingUserRecord.getUserFacebookName() != null){
			merged.setUserTypeFacebook(gdBindingUserRecord.getUserTypeFacebook());
			merged.setUserFacebookName(gdBindingUserRecord.getUserFacebookName());
		}else if(record != null){
			merged.setUserTypeFacebook(record.getUserTypeFacebook());
			merged.setUserFacebookName(record.getUserFacebookName());
		}
        
        if(gdBindingUserRecord.getUserLineName() != null){
	        merged.setUserTypeLine(gdBindingUserRecord.getUserTypeLine());
	        merged.setUserLineName(gdBindingUserRecord.getUserLineName());
        }else if(record != null){
	        merged.setUserTypeLine(record.getUserTypeLine());
	        merged.setUserLineName(record.getUserLineName());
        }
		
		
		values.put(USER_BINDING_TYPE_PHONE, merged.getUserTypePhone());
		values.put(USER_BINDING_PHONE_ACCOUNT, merged.getUserPhoneName());
		values.put(USER_BINDING_TYPE_EMAIL, merged.getUserTypeEmail());
		values.put(USER_BINDING_EMAIL_ACCOUNT, merged.getUserEmailName());
		values.put(USER_BINDING_TYPE_FACEBOOK, merged.getUserTypeFacebook());
		values.put(USER_BINDING_FACEBOOK_ACCOUNT, merged.getUserFacebookName());
        values.put(USER_BINDING_TYPE_LINE, merged.getUserTypeLine());
        values.put(USER_BINDING_LINE_ACCOUNT, merged.getUserLineName());
		// Every row with this user id gets the merged values.
		database.update(TABLE_NAME, values, USER_BINDING_USER_ID+"=?", new String[]{gdBindingUserRecord.getUserId()});
	}
		
	/**
	 * Same column mapping as queryInner, but it manages its own open and close; it returns null
	 * when no row matches or reading fails.
	 */
	public GDBindingUserRecord query(String userId) {
		open();
		GDBindingUserRecord gdBindingUserRecord = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from "+ TABLE_NAME+ " where "+ USER_BINDING_USER_ID+ "=?",new String[] { userId });
			while (cursor.moveToNext()) {
				gdBindingUserRecord = new GDBindingUserRecord();
				gdBindingUserRecord.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));

				gdBindingUserRecord.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
				gdBindingUserRecord.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));

				gdBindingUserRecord.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
				gdBindingUserRecord.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));

				gdBindingUserRecord.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
				gdBindingUserRecord.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
				
				gdBindingUserRecord.setUserTypeLine(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_LINE)));
                gdBindingUserRecord.setUserLineName(cursor.getString(cursor.getColumnIndex(USER_BINDING_LINE_ACCOUNT)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Runs after the finally block, so the database closes even when the query failed.
		close();
		return gdBindingUserRecord;
	}
	
	/**
	 * Expects the database to be open already, since it never calls open itself.
	 */
	private void clear(){
		// Removes every row in the table, not just one user's.
		database.execSQL("DELETE FROM "+TABLE_NAME+";");
		// sqlite_sequence holds the last AUTOINCREMENT id for each table; setting seq to 0 makes
		// the next insert get id 1.
		database.execSQL("update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'");
	}
}
