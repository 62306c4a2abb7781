/*
 * Gives every table model the same row access: a subclass sets TABLE_NAME, COL_SERVER_ID and db
 * and supplies parseCursor, buildParams and the two id getters, and all statements here are built
 * from those. Every read goes through get, which orders rows by COL_ID; lookups by id or server id
 * take the first matching row. save looks the id up before it picks update or insert.
 */
package com.belnevio.luckymoney.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The IModel calls on one table of the local database; a model names the table and maps its rows.
 */
public abstract class AppModel<T> implements IModel<T> {

	/**
	 * Left null here and set by each subclass; every statement in this class names this table.
	 */
	protected String TABLE_NAME;
	protected String COL_ID = "id";
	/**
	 * Null until a subclass sets it; getByServerId and updatebyServerId build their where clause
	 * from it.
	 */
	protected String COL_SERVER_ID;
	/**
	 * Set by the subclass; this class only uses it and neither opens nor closes it.
	 */
	protected SQLiteDatabase db;

	protected abstract String getId(T obj);

	protected abstract String getServerId(T obj);

	@Override
	public ArrayList<T> get(FilterPerform filter) {
		ArrayList<T> list = new ArrayList<T>();
		// Without a filter every row is read; either way rows come in ascending COL_ID order, so
		// first returns the lowest id among the matches.
		Cursor cursor = filter == null ? db.query(TABLE_NAME, null, null, null, null, null, COL_ID)
				: db.query(TABLE_NAME, null, filter.where, filter.args, null, null, COL_ID);
		while (cursor.moveToNext()) {
			list.add(parseCursor(cursor));
		}
		cursor.close();
		return list;
	}

	@Override
	public T getById(String id) {
		return first(COL_ID, id);
	}

	@Override
	public T getByServerId(String serverId) {
		return first(COL_SERVER_ID, serverId);
	}

	private T first(String column, String value) {
		// The value is passed as a ? argument and bound, not spliced into the SQL: getById("7")
		// queries where id = ? with args {"7"}.
		ArrayList<T> list = get(new FilterPerform(column + " = ?", value));
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public boolean isExist(String id) {
		return getById(id) != null;
	}

	/**
	 * Updates the row with the object's id when there is one, else inserts it.
	 */
	@Override
	public long save(T obj) {
		// An id that finds no row, such as a new object's, leads to insert; the result is then the
		// new row id from db.insert, otherwise the number of rows update changed.
		if (isExist(getId(obj))) {
			return update(obj);
		}
		return insert(obj);
	}

	@Override
	public long insert(T obj) {
		return db.insert(TABLE_NAME, null, buildParams(obj));
	}

	@Override
	public long update(T obj) {
		return db.update(TABLE_NAME, buildParams(obj), COL_ID + " = ?", new String[]{getId(obj)});
	}

	@Override
	public long updatebyServerId(T obj) {
		// Matches on the server id, so the object's local id plays no part in which rows change.
		return db.update(TABLE_NAME, buildParams(obj), COL_SERVER_ID + " = ?",
				new String[]{getServerId(obj)});
	}

	@Override
	public boolean delete(T obj) {
		// True only when at least one row was removed; an id that matches no row gives false.
		return db.delete(TABLE_NAME, COL_ID + " = ?", new String[]{getId(obj)}) > 0;
	}

	@Override
	public void truncate() {
		db.delete(TABLE_NAME, null, null);
	}

	@Override
	public boolean isEmpty() {
		// Reads only the id column with a limit of "1", so the cursor holds at most one row
		// however large the table is.
		Cursor cursor = db.query(TABLE_NAME, new String[]{COL_ID}, null, null, null, null, null, "1");
		boolean result = cursor.getCount() == 0;
		cursor.close();
		return result;
	}
}
