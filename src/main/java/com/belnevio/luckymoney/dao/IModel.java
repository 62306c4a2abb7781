/*
 * Generic data-access contract for a SQLite-backed model of T: lookup by local or server ID,
 * filtered listing, save, insert, update, delete and bulk insert, plus the two conversions between
 * T and table rows, parseCursor and buildParams.
 */
package com.belnevio.luckymoney.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public interface IModel<T> {

	public ArrayList<T> get(FilterPerform filter);

	public T getById(String id);
	
	public T getByServerId(String serverId);

	public boolean isExist(String id);

	public long save(T obj);

	public long insert(T obj);

	public long update(T obj);

	public long updatebyServerId(T obj);

	public boolean delete(T obj);

	public void truncate();

	public T parseCursor(Cursor cursor);

	public ContentValues buildParams(T obj);

	public void insertMultiple(ArrayList<T> objs);

	public boolean isEmpty();
}
