/*
 * Maps User objects to rows of users (username, password, total_points) and back, on the shared
 * database from MainDAO. Adds lookups and updates keyed by username, which SignInFragment uses to
 * store a user locally only when the name is not already present.
 */
package com.belnevio.luckymoney.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belnevio.luckymoney.entity.User;

import java.util.ArrayList;

public class UserModel extends AppModel<User> {

	private static UserModel instance;
	
	public UserModel(Context ct) {
		TABLE_NAME = "users";
		COL_SERVER_ID = "id";
		db = MainDAO.getInstance(ct).getDatabase();
	}

	public static UserModel getInstance(Context ct){
		if(instance == null){
			instance = new UserModel(ct);
		}
		return instance;
	}
	
	@Override
	public void insertMultiple(ArrayList<User> objs) {
		
	}

	@Override
	public ContentValues buildParams(User obj) {
		ContentValues values = new ContentValues();
		// id is not included, so updateByUserName never changes it.
		values.put("username", obj.getUsername());
		values.put("password", obj.getPassword());
		values.put("total_points", obj.getTotalPoints());
		return values;
	}

	@Override
	public User parseCursor(Cursor cur) {
		User item = new User();
		// Any failure reading a column is swallowed, so the returned User may be partly filled,
		// with its remaining fields left at their defaults.
		try {
			item.setId(cur.getInt(cur.getColumnIndex("id")));
			item.setUsername(cur.getString(cur.getColumnIndex("username")));
			item.setPassword(cur.getString(cur.getColumnIndex("password")));
			item.setTotalPoints(cur.getDouble(cur.getColumnIndex("total_points")));
			
		} catch (Exception e) {
		}
		return item;
	}

	@Override
	protected String getId(User obj) {
		return obj.getId() + "";
	}

	@Override
	protected String getServerId(User obj) {
		// The local id doubles as the server id, matching COL_SERVER_ID set to "id".
		return obj.getId() + "";
	}
	
	public boolean isExistedUserName(String username){
		// String.valueOf turns a null username into the text "null", which is then matched as an
		// ordinary value.
		Cursor cursor = db.rawQuery("select " + COL_ID + " from " + TABLE_NAME + " where username = ?", new String[]{String.valueOf(username)});
		boolean result = cursor.getCount() > 0;
		cursor.close();
		return result;
	}
	
	public User getByUserName(String username){
		// All columns are selected and the first match parsed; null means no user of that name.
		Cursor cursor = db.query(TABLE_NAME, null, " username = ?", new String[]{username}, null, null, null, null);
		User user = null;
		if(cursor!=null && cursor.moveToFirst()){
			user = parseCursor(cursor);
		}
		cursor.close();
		return user;
	}
	
	public long updateByUserName(User obj){
		// Rewrites username, password and total_points on every row with that username and returns
		// how many rows changed.
		return db.update(TABLE_NAME, buildParams(obj), "username=?", new String[] {obj.getUsername()});
	}
}
