/*
 * Opens the app database at schema version 2 and creates two tables. djp_sign_tb stores periodic
 * signal snapshots, with the columns SignDao inserts. djp_switch_tb has before and after columns
 * for cell, LAC, network and signal. Every column except the autoincrement ids is declared
 * varchar(50).
 */
package com.obnoria.djp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SignDbHelper extends SQLiteOpenHelper {
	public SignDbHelper(Context context) {
		// Raising this version number makes existing installs run onUpgrade the next time the
		// database is opened.
		super(context, "Dajiaping.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table djp_sign_tb " +
						"(sign_id integer primary key autoincrement," +
						"s_telephone_num varchar(50)," +
						"s_imei varchar(50)," +
						"s_version varchar(50)," +
						"s_imsi varchar(50)," +
						"s_save_time varchar(50)," +
						"s_cell_id varchar(50)," +
						"s_lac_id varchar(50), " +
						"s_network_type varchar(50)," +
						"s_operators varchar(50)," +
						"s_signal_strength varchar(50)," +
						"s_longitude varchar(50)," +
						"s_latitude varchar(50)," +
						"s_cpu varchar(50)," +
						"s_memory varchar(50))");
				db.execSQL("create table djp_switch_tb " +"(switch_id integer primary key autoincrement," +
						"s_telephone_num varchar(50)," +
						"s_imei varchar(50)," +
						"s_version varchar(50)," +
						"s_imsi varchar(50)," +
						"s_save_time varchar(50)," +
						"s_before_cell varchar(50)," +
						"s_before_lac varchar(50)," +
						"s_before_network varchar(50)," +
						"s_before_sign varchar(50)," +
						"s_after_cell varchar(50)," +
						"s_after_lac varchar(50)," +
						"s_after_network varchar(50)," +
						"s_after_sign varchar(50)," +
						"s_operators varchar(50)," +
						"s_longitude varchar(50)," +
						"s_latitude varchar(50)," +
						"s_cpu varchar(50)," +
						"s_memory varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table djp_sign_tb");
		db.execSQL("drop table if exists djp_switch_tb");
		onCreate(db);

	}
}
