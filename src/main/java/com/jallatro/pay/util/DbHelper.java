/*
 * A SQLite store with one table of orders, each row keyed by its order id. Callers insert an
 * order, delete it by id once it is settled, and read every remaining row back as DataInfo pairs.
 * All three are synchronized on the helper, so calls from different threads run one at a time. The
 * database file is opened lazily by the SQLiteOpenHelper getters.
 */
package com.jallatro.pay.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The H5 orders not yet confirmed: order id and goods id (the remark given to startPay). */
public class DbHelper extends SQLiteOpenHelper {
	private static final String TABLE = "pay_order";

	public DbHelper(Context context) {
		// Schema version 1; onCreate runs only when the file does not exist yet.
		super(context, "xo_pay.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// order_id is the primary key, so one order id maps to at most one goods id.
		db.execSQL("CREATE TABLE " + TABLE + " (order_id TEXT PRIMARY KEY, goods_id TEXT)");
	}

	/**
	 * Empty: at version 1 there is nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insert(String orderId, String goodsId) {
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		values.put("goods_id", goodsId);
		// CONFLICT_REPLACE lets an order id that is already stored have its goods id replaced
		// instead of failing.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void deleteJson(String orderId) {
		// Deleting an id that is not stored removes nothing and raises no error.
		getWritableDatabase().delete(TABLE, "order_id = ?", new String[] { orderId });
	}

	public synchronized ArrayList<DataInfo> query() {
		ArrayList<DataInfo> list = new ArrayList<DataInfo>();
		// No selection and no ordering: every row comes back, in the order SQLite returns them.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "order_id", "goods_id" },
				null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				list.add(new DataInfo(cursor.getString(0), cursor.getString(1)));
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			cursor.close();
		}
		// An empty table gives an empty list, never null.
		return list;
	}

	/** One stored order: getJson() is the order id, getFlag() the goods id. */
	public static class DataInfo {
		private final String json;
		private final String flag;

		public DataInfo(String json, String flag) {
			this.json = json;
			this.flag = flag;
		}

		public String getJson() {
			return json;
		}

		public String getFlag() {
			return flag;
		}
	}
}
