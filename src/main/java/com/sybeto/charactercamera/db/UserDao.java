/*
 * Reads and writes the two tables created by DatabaseHelper, getting a database handle from the
 * helper on each call. User rows are selected and deleted by exact platformName match, and history
 * numbers are stored as plain strings and matched exactly. Column values for an insert come from
 * the User object's getters.
 */
package com.sybeto.charactercamera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 用户操作
 *
 */
public class UserDao {
	private DatabaseHelper databaseHelper;
	private Context mcontext;

	public UserDao(Context context) {
		mcontext = context;
		databaseHelper = new DatabaseHelper(mcontext);

	}

	/**
	 * 写入用户信息
	 */
	public void insertInfo(User user) {
		// The first call on a new install creates the file and runs DatabaseHelper.onCreate.
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("platformName", user.getPlatName());
		cv.put("userName", user.getUserName());
		cv.put("password", user.getUserPassword());
		cv.put("userIcon", user.getUserIcon());
		cv.put("userGender", user.getUserGender());
		cv.put("userBirth", user.getUserBirth());
		cv.put("userEmail", user.getUserEmail());
		cv.put("userAddr", user.getUserAddr());
		// The row id that insert returns is discarded.
		db.insert("tb_userInfo", null, cv);
		db.close();
	}

	/**
	 * 写入历史号码
	 */
	public void insertHostpyNumber(String number) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("historyNumber", number);
		db.insert("tb_historyNumber", null, cv);

	}

	/**
	 * 检查是否有这个历史号码
	 */
	public boolean checkHistoryNumber(String number) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		String sql = "select * from tb_historyNumber where historyNumber=?";
		Cursor cursor = db.rawQuery(sql, new String[] { number });
		// Returns true as soon as one matching row exists, so duplicates count the same as a
		// single row.
		if (cursor.moveToNext()) {
			return true;
		}
		return false;
	}

	/**
	 * 根据平台名称查询用户信息
	 */
	public User getUserByPlatName(String platName) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		// A fresh User is returned even when no row matches, with its fields left at their
		// defaults. Absence cannot be detected by null here; checkdataByPlatName answers that.
		User user=new User();
		Cursor cursor = db.rawQuery(
				"select * from tb_userInfo where platformName=?",
				new String[] { platName });
		// If several rows share the platform name, each pass overwrites the fields, so the last
		// row read wins.
		while (cursor.moveToNext()) {
			user.setPlatName(cursor.getString(cursor.getColumnIndex("platformName")));
			user.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			user.setUserPassword(cursor.getString(cursor.getColumnIndex("password")));
			user.setUserIcon(cursor.getBlob(cursor.getColumnIndex("userIcon")));
			user.setUserGender(cursor.getString(cursor.getColumnIndex("userGender")));
			user.setUserBirth(cursor.getString(cursor.getColumnIndex("userBirth")));
			user.setUserEmail(cursor.getString(cursor.getColumnIndex("userEmail")));
			user.setUserAddr(cursor.getString(cursor.getColumnIndex("userAddr")));

		}
		// Both are closed only after every column value has been copied into the User.
		db.close();
		cursor.close();
		return user;
	}

	/**
	 * 根据平台名称查询用户是否存在
	 */
	public boolean checkdataByPlatName(String platName) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from tb_userInfo where platformName=?",
				new String[] { platName });
		if (cursor.moveToNext()) {
			return true;
		}	
		return false;
	}
	
	/**
	 * 删除信息
	 */
	public void deleteByPlatName(String platName) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Deletes every row with that platform name, not just one.
		db.execSQL("delete from tb_userInfo where platformName=?",new Object[]{platName});
		db.close();
	}
	
}
