/*
 * Adds and removes saved users in the local user table, opening and closing a fresh connection for
 * each call. Inserts do not check for an existing row with the same user ID.
 */
package cc.jalnotra.jy365.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cc.jalnotra.jy365.data.User;
import cc.jalnotra.jy365.db.DBHelper;

/**
 * 本地用户记录
 */
public class UserDao {
	private DBHelper helper;

	public UserDao(Context context) {
		helper = new DBHelper(context);
	}

	public void addUser(User user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Calling this twice with the same user stores two identical rows.
		db.execSQL("insert into user(userid, password) values(?, ?)",
				new Object[] { user.getUserid(), user.getPassword() });
		db.close();
	}

	public void delUserByuserId(String userId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row with this user ID, so duplicates from repeated inserts all go at once.
		db.execSQL("delete from user where userid = ?", new Object[] { userId });
		db.close();
	}
}
