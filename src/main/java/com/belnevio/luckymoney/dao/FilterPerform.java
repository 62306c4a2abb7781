/*
 * Holds one where clause and the values for its ? marks, which AppModel.get hands to query
 * unchanged.
 */
package com.belnevio.luckymoney.dao;

/**
 * A where clause with its ? arguments, as SQLiteDatabase.query takes them.
 */
public class FilterPerform {
	public String where;
	public String[] args;

	public FilterPerform(String where, String... args) {
		this.where = where;
		this.args = args;
	}
}
