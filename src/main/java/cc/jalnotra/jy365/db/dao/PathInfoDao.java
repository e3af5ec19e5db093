/*
 * Reads and writes downloaded-course rows in pathinfo and queues unsent playback positions in
 * timenode. Each method opens a database from the shared DBHelper, runs one parameterised
 * statement, and closes it before returning. No connection is held between calls, so the methods
 * can be called in any order.
 */
package cc.jalnotra.jy365.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.db.DBHelper;

/**
 * 已下载课程记录
 */
public class PathInfoDao {
	private DBHelper helper;

	public PathInfoDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * 下载完成后添加记录
	 */
	public void addPathInfo(PathInfo pathInfo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// id is left out so SQLite assigns the next autoincrement value; the object's own id is
		// ignored and not updated afterwards.
		db.execSQL("insert into pathinfo(pathName, courseId, timeNode, userId, courseName, state) values(?, ?, ?, ?, ?, ?)",
				new Object[] { pathInfo.getPathName(), pathInfo.getCourseId(),
						pathInfo.getTimeNode(), pathInfo.getUserId(),
						pathInfo.getCourseName(), pathInfo.getState() });
		db.close();
	}

	/**
	 * 按课程编号查找（即下载文件名去掉 .mp4），没有时返回空的 PathInfo
	 */
	public PathInfo findPathInfoByName(String courseId) {
		PathInfo pathInfo = new PathInfo();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows are ordered newest first and only the first is read, so when one course was
		// downloaded twice the most recent row wins.
		Cursor cursor = db.rawQuery(
				"select id, pathName, courseId, timeNode, userId, courseName, state from pathinfo where courseId = ? order by id desc",
				new String[] { courseId });
		// With no match the object keeps its defaults: id 0, state 0 and null strings. Callers can
		// detect the miss by checking for id 0 or a null path.
		if (cursor.moveToFirst()) {
			pathInfo.setId(cursor.getInt(0));
			pathInfo.setPathName(cursor.getString(1));
			pathInfo.setCourseId(cursor.getString(2));
			pathInfo.setTimeNode(cursor.getString(3));
			pathInfo.setUserId(cursor.getString(4));
			pathInfo.setCourseName(cursor.getString(5));
			pathInfo.setState(cursor.getInt(6));
		}
		// The cursor is closed before the database, because it reads from that connection.
		cursor.close();
		db.close();
		return pathInfo;
	}

	/**
	 * 按 id 更新
	 */
	public void updatePathInfo(PathInfo pathInfo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every column is overwritten from the object, so a field left null here becomes NULL in
		// the row. An object with id 0, as returned on a lookup miss, matches no row and changes
		// nothing.
		db.execSQL("update pathinfo set pathName = ?, courseId = ?, timeNode = ?, userId = ?, courseName = ?, state = ? where id = ?",
				new Object[] { pathInfo.getPathName(), pathInfo.getCourseId(),
						pathInfo.getTimeNode(), pathInfo.getUserId(),
						pathInfo.getCourseName(), pathInfo.getState(),
						pathInfo.getId() });
		db.close();
	}

	/**
	 * 保存未上传成功的播放时间点
	 */
	public void insertTimeNode(PathInfo pathInfo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Writes to the separate timenode table and copies only the course, time point and user;
		// the path, name and state are not saved.
		db.execSQL("insert into timenode(courseId, timeNode, userId) values(?, ?, ?)",
				new Object[] { pathInfo.getCourseId(), pathInfo.getTimeNode(),
						pathInfo.getUserId() });
		db.close();
	}

	public void delPathInfo(int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting an id that does not exist is not an error; the statement affects zero rows.
		db.execSQL("delete from pathinfo where id = ?", new Object[] { id });
		db.close();
	}
}
