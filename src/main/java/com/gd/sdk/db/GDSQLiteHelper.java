/*
 * Keeps one SQLite table, built from a given CREATE statement, in a database that lives either
 * where the platform puts it or, in cache mode, in a file this class opens by path. On a version
 * increase, onUpgrade drops the table and runs the CREATE statement again, so existing rows are
 * lost. In cache mode, getWritableDatabase does the version check and creation itself and keeps
 * the handle in cacheDatabase so that close() can release it.
 */
package com.gd.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gd.sdk.util.GDLibConfig;

import java.io.File;

public class GDSQLiteHelper extends SQLiteOpenHelper {
	private String DB_NAME;
	private String TABLE_NAME;
	private String tableSql;
	public static String ID = "_id";
	private boolean isCache;
	private int newVersion;
	private Context context;
	// The database opened by hand in cache mode; close() closes it with the helper's own.
	private SQLiteDatabase cacheDatabase;

	public GDSQLiteHelper(Context context, int version, String db_name,
			String table_name, String table_sql, boolean iscache) {
		super(context, db_name, null, version);
		this.context = context;
		this.DB_NAME = db_name;
		this.TABLE_NAME = table_name;
		this.tableSql = table_sql;
		this.isCache = iscache;
		this.newVersion = version;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(tableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Any version increase rebuilds the table from tableSql, discarding every stored row.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(sqLiteDatabase);
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// In non-cache mode the platform picks the file location and runs onCreate/onUpgrade
		// itself.
		if (!isCache) {
			return super.getWritableDatabase();
		} else {
			// The path is a plain concatenation: GAME_FILE_PATH, then the package name, then a
			// separator and DB_NAME, so GAME_FILE_PATH decides where the package folder starts.
			String path = GDLibConfig.GAME_FILE_PATH + context.getPackageName();
			String filePath = path + File.separator + DB_NAME;
			File databaseDir = new File(path);
			File databaseFile = new File(filePath);
			if (!databaseDir.exists()) {
				try {
					databaseDir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (databaseFile.exists()) {
				SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(
						databaseFile.getAbsolutePath(), null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				int oldversion = sqLiteDatabase.getVersion();
				// Only a higher requested version triggers the rebuild; if onUpgrade throws, the
				// stored version stays old and the rebuild is tried again on the next open.
				if (newVersion > oldversion) {
					try {
						onUpgrade(sqLiteDatabase, oldversion, newVersion);
						sqLiteDatabase.setVersion(newVersion);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return cacheDatabase = sqLiteDatabase;
			} else {
				try {
					// A newly created empty file gets the table and version written directly,
					// doing by hand what onCreate does for the platform path.
					if (databaseFile.createNewFile()) {
						SQLiteDatabase sqLiteDatabase = SQLiteDatabase
								.openDatabase(databaseFile.getAbsolutePath(), null,
										SQLiteDatabase.NO_LOCALIZED_COLLATORS);
						sqLiteDatabase.execSQL(tableSql);
						sqLiteDatabase.setVersion(newVersion);
						return cacheDatabase = sqLiteDatabase;
					} else {
						throw new Exception("create dbfile failed");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached in cache mode only when the new file could not be created or opened, falling
		// back to the platform-managed database.
		return super.getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		// The hand-opened handle is not tracked by the helper, so it must be closed here before
		// the helper's own.
		if (cacheDatabase != null) {
			cacheDatabase.close();
			cacheDatabase = null;
		}
		super.close();
	}

	public boolean checkColumnExist(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// Only the column layout is needed, so no rows are fetched
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			// getColumnIndex gives -1 for an absent column; a failing query, such as one on a
			// missing table, also leaves the result false.
			result = cursor != null && cursor.getColumnIndex(columnName) != -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
}
