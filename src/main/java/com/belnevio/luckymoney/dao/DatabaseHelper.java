/*
 * Creates the app's local tables, users and payment_infos; SQLiteOpenHelper calls onCreate only
 * when it first makes the database file. Each table has an autoincrement id column, the COL_ID
 * that AppModel queries by, and total_points starts at 0 when an insert leaves it out.
 */
package com.belnevio.luckymoney.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table users (id integer primary key autoincrement,"
				+ " username text, password text, total_points real default 0)");
		db.execSQL("create table payment_infos (id integer primary key autoincrement,"
				+ " user_id integer, swiff_code text, account_number text, bank_name text,"
				+ " country text, city text, province text, zip_code text,"
				+ " benecifiary_name text, benecifiary_address text, payment_type text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
