/*
 * Opens one writable SQLite database through DatabaseHelper and shares it as a process-wide
 * singleton; the model classes take the database from here in their constructors, so they all use
 * one connection.
 */
package com.belnevio.luckymoney.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MainDAO {
	private SQLiteDatabase mDB;
	private DatabaseHelper mDBHelper;
	private Context mContext;

	private final String DATABASE_NAME = "TaptapmoneyDatabase";
	private final int DATABASE_VERSION = 1;

	private static MainDAO instance;

	public MainDAO(Context context) {
		open(context);
		mContext = context;
	}

	/**
	 * The first caller's Context builds the instance; later arguments are ignored.
	 */
	public static MainDAO getInstance(Context context) {
		if (instance == null) {
			instance = new MainDAO(context);
		}
		return instance;
	}

	private void open(Context context) {
		mDBHelper = new DatabaseHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
		mDB = mDBHelper.getWritableDatabase();
	}

	public SQLiteDatabase getDatabase() {
		return mDB;
	}

	public void clear() {
		UserModel.getInstance(mContext).truncate();
	}
}
