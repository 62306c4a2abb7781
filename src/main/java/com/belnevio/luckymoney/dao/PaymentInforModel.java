/*
 * Maps PaymentInfo objects to rows of payment_infos and back, on AppModel with the shared database
 * from MainDAO. Besides the inherited operations it treats user_id as a key: saveByUserId updates
 * that user's row when one exists and otherwise inserts, and getByUserId reads the first matching
 * row or returns null.
 */
package com.belnevio.luckymoney.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belnevio.luckymoney.entity.PaymentInfo;

import java.util.ArrayList;

public class PaymentInforModel extends AppModel<PaymentInfo> {

	private static PaymentInforModel instance;

	public PaymentInforModel(Context ct) {
		// Table name and server-id column are set before any query, since the SQL below is built
		// from these fields.
		TABLE_NAME = "payment_infos";
		COL_SERVER_ID = "id";
		db = MainDAO.getInstance(ct).getDatabase();
	}

	/**
	 * Lazily created singleton; the first Context passed wins.
	 */
	public static PaymentInforModel getInstance(Context ct) {
		if (instance == null) {
			instance = new PaymentInforModel(ct);
		}
		return instance;
	}

	@Override
	public void insertMultiple(ArrayList<PaymentInfo> objs) {
	}

	@Override
	public ContentValues buildParams(PaymentInfo obj) {
		// The id column is not among the values, so updates through these params never change it;
		// each key must match a column name of the table exactly, spelling included.
		ContentValues values = new ContentValues();
		values.put("user_id", obj.getUserId());
		values.put("swiff_code", obj.getSwiffCode());
		values.put("account_number", obj.getAccountNumber());
		values.put("bank_name", obj.getBankName());
		values.put("country", obj.getCountry());
		values.put("city", obj.getCity());
		values.put("province", obj.getProvince());
		values.put("zip_code", obj.getZipCode());
		values.put("benecifiary_name", obj.getBenecifiaryName());
		values.put("benecifiary_address", obj.getBenecifiaryAddress());
		values.put("payment_type", obj.getPaymentType());
		return values;
	}

	@Override
	public PaymentInfo parseCursor(Cursor cur) {
		PaymentInfo item = new PaymentInfo();
		// getColumnIndex returns -1 for a column that is not in the result, so the cursor must
		// carry all these columns, as the all-column query in getByUserId does.
		item.setId(cur.getInt(cur.getColumnIndex("id")));
		item.setUserId(cur.getInt(cur.getColumnIndex("user_id")));
		item.setSwiffCode(cur.getString(cur.getColumnIndex("swiff_code")));
		item.setAccountNumber(cur.getString(cur.getColumnIndex("account_number")));
		item.setBankName(cur.getString(cur.getColumnIndex("bank_name")));
		item.setCountry(cur.getString(cur.getColumnIndex("country")));
		item.setCity(cur.getString(cur.getColumnIndex("city")));
		item.setProvince(cur.getString(cur.getColumnIndex("province")));
		item.setZipCode(cur.getString(cur.getColumnIndex("zip_code")));
		item.setBenecifiaryName(cur.getString(cur.getColumnIndex("benecifiary_name")));
		item.setBenecifiaryAddress(cur.getString(cur.getColumnIndex("benecifiary_address")));
		item.setPaymentType(cur.getString(cur.getColumnIndex("payment_type")));

		return item;
	}

	@Override
	protected String getId(PaymentInfo obj) {
		// For example, id 42 becomes "42".
		return obj.getId() + "";
	}

	@Override
	protected String getServerId(PaymentInfo obj) {
		return null;
	}

	public void saveByUserId(PaymentInfo obj) {
		// Check then write: one query decides between update and insert; if a user has several
		// rows, updateByUserId rewrites every one of them.
		if (isExistUserId(obj.getUserId())) {
			updateByUserId(obj);
		} else {
			insert(obj);
		}
	}

	public boolean isExistUserId(long userId) {
		// Only counts matching rows; no row data is read.
		Cursor cursor = db.rawQuery("select " + COL_ID + " from " + TABLE_NAME
				+ " where user_id = " + userId, null);
		boolean result = cursor.getCount() > 0;
		cursor.close();
		return result;
	}

	public long updateByUserId(PaymentInfo obj) {
		// Returns the number of rows changed, 0 when the user has none.
		return db.update(TABLE_NAME, buildParams(obj), " user_id =?", new String[]{obj.getUserId() + ""});
	}
	
	/**
	 * Get payment info of user
	 */
	public PaymentInfo getByUserId(String uId){
		// A null projection selects every column; only the first row is parsed, and null is
		// returned when there is none.
		Cursor cursor = db.query(TABLE_NAME, null, " user_id = ?", new String[]{uId}, null, null, null, null);
		PaymentInfo info = null;
		if(cursor != null && cursor.moveToFirst()){
			info = parseCursor(cursor);
		}
		cursor.close();
		return info;
	}
}
