/*
 * Creates the local SQLite database jy365.db at version 1 with three tables. pathinfo holds
 * downloaded courses, user holds saved users, and timenode holds playback positions not yet
 * uploaded. The DAOs each build their own helper on this one file.
 */
package cc.jalnotra.jy365.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库 jy365.db：已下载课程（pathinfo）、用户（user）、未上传的播放时间点（timenode）
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "jy365.db";
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here matches the indexes 0 to 6 that PathInfoDao reads back in
		// findPathInfoByName.
		db.execSQL("create table pathinfo(id integer primary key autoincrement, pathName text, courseId text, timeNode text, userId text, courseName text, state integer)");
		// Has no key or unique constraint, so the same userid can be inserted more than once.
		db.execSQL("create table user(userid text, password text)");
		db.execSQL("create table timenode(id integer primary key autoincrement, courseId text, timeNode text, userId text)");
	}

	/**
	 * onCreate runs only when the file does not exist yet. onUpgrade runs when VERSION exceeds the
	 * stored version, and here it changes nothing, so edits to the statements above reach only
	 * fresh installs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
