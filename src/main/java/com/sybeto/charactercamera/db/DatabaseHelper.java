/*
 * Opens the SQLite file db_user.db at schema version 3. On first creation it builds a user info
 * table and a one-column history number table, and UserDao reaches both through this helper.
 */
package com.sybeto.charactercamera.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 实现用户数据存储功能
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on databases created at a lower
	 * version.
	 */
	private static final int version = 3;// 数据库版本
	private static final String DB_NAME = "db_user.db";// 数据库名称

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, version);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {// 创建数据库
		// There is no primary key or unique constraint, so several rows may share one
		// platformName.
		String sql_table="create table tb_userInfo("
			+"platformName text,"
			+"userName text,"
			+"password text,"
			+"userIcon BLOB,"
			+"userGender text,"
			+"userBirth text,"
			+"userEmail text,"
			+"userAddr text"
			+")";
		db.execSQL(sql_table);
		db.execSQL("create table tb_historyNumber(historyNumber text)");
	}

	/**
	 * The body is empty, so existing tables keep their old shape when the version rises.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
