/*
 * Data access for the signal table. Each insert first trims the table toward its row cap, then
 * runs a parameterised insert. query and execute each open a writable database through the helper
 * and keep it in db. execute closes it after the statement, while query leaves it open for the
 * returned cursor.
 */
package com.obnoria.djp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SignDao {
	SQLiteDatabase db;
	SignDbHelper dbHelper;
	Context context;

	public SignDao(Context context) {
		this.context = context;
		this.dbHelper = new SignDbHelper(this.context);
	}
	
	public void insertSign(String sqlValues[]) {
		// keep the table below 200 rows before inserting
		trimOldRecords("djp_sign_tb", "sign_id", 0, 200);
		this.execute(
				"insert into djp_sign_tb (s_telephone_num,s_imei,s_version,s_imsi,s_save_time,s_cell_id,s_lac_id,s_network_type," +
				"s_operators,s_signal_strength,s_longitude,s_latitude,s_cpu,s_memory) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", sqlValues);
	}

	public void deleteSign(int id) {
		this.execute("delete from djp_sign_tb where sign_id = ?",
				new String[] { "" + id });
	}
	
	/**
	 * Once total reaches maxNum, it deletes total - maxNum ids, unless numToDelete is positive.
	 * With maxNum 200, a table of 201 rows loses one and a table of 200 loses none, so after the
	 * following insert it holds 201.
	 */
	private void trimOldRecords(String tbName,String idColumn , int numToDelete, int maxNum){
		String sql = "select count(*) from " + tbName;
		Cursor cursor = query(sql, null);
		int total = 0;
		if (cursor.moveToFirst()) {
			total = cursor.getInt(0);	
		}
		cursor.close();		
		
		if (total >= maxNum) {
			// Rows are taken from the start of an unordered select.
			sql = "select " + idColumn + " from "+ tbName +" limit "
					+ (numToDelete > 0 ? numToDelete : total - maxNum)
					+ " offset 0";		
			cursor = query(sql, null);			
			while (cursor.moveToNext()) {
				Log.v("tag",
						"删除" + tbName + "表中旧数据。当前总数为" + total
								+ "超出了最高数据条数限制" + maxNum + "条，正在删除。id:"
								+ cursor.getInt(0));
				this.deleteSign(cursor.getInt(0));
			}
			cursor.close();
			this.db.close();
		}
	}

	/**
	 * Returns null if the database is not open. Otherwise the caller must close the returned
	 * cursor.
	 */
	public Cursor query(String sql, String[] args) {
		this.db = dbHelper.getWritableDatabase();
		if (this.db.isOpen()) {
			Cursor c = this.db.rawQuery(sql, args);
			return c;
		}
		return null;
	}

	/**
	 * Arguments bind to the ? placeholders in order.
	 */
	public void execute(String sql, Object[] args) {
		this.db = dbHelper.getWritableDatabase();
		if (this.db.isOpen()) {
			this.db.execSQL(sql, args);
			this.db.close();
		}
	}

	/**
	 * Closing the helper also closes any database it still holds open.
	 */
	public void close() {
		if (null != this.dbHelper) {
			this.dbHelper.close();
		}
	}
}
