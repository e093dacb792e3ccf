/*
 * Checks how sign rows are logged. The service writes one row as soon as it is set up and ends its
 * Timer thread on destroy. SignDao upgrades a database with an older schema and trims the oldest
 * rows before it inserts.
 */
package com.obnoria.djp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnoria.djp.Waiting;
import com.obnoria.djp.database.SignDao;
import com.obnoria.djp.database.SignDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SignUploadServiceTest {
	DajiaPingApplicatin app = (DajiaPingApplicatin) RuntimeEnvironment.getApplication();
	/** The fourteen values of one sign row. */
	private static final String[] ROW = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14" };

	/**
	 * Reads the first column of the first row, so sql must return a row, as count and min always
	 * do.
	 */
	private int count(SignDao dao, String sql) {
		Cursor c = dao.query(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void startingTheServiceLogsOneRowAtOnce() throws Exception {
		app.imei = "350000000000001";
		app.operators = "中国移动";
		app.signalStrength = -87;
		Robolectric.setupService(SignUploadService.class);
		SignDao dao = new SignDao(app);
		// The row is written off the main thread, so the test waits for it.
		Waiting.until(() -> count(dao, "select count(*) from djp_sign_tb") == 1);
		Cursor c = dao.query("select s_imei, s_operators, s_signal_strength from djp_sign_tb", null);
		c.moveToFirst();
		assertEquals("350000000000001", c.getString(0));
		assertEquals("中国移动", c.getString(1));
		// The strength is stored as text, so -87 comes back as "-87".
		assertEquals("-87", c.getString(2));
		c.close();
		dao.close();
	}

	@Test
	public void stoppingTheServiceEndsItsTimer() throws Exception {
		// The threads are taken before create so that the one the service adds can be told apart;
		// java.util.Timer names its threads "Timer-" plus a number.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<SignUploadService> service = Robolectric.buildService(SignUploadService.class).create();
		Thread timer = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("Timer")).findFirst().get();
		service.destroy();
		timer.join(5000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void anInstallWithAnOlderSchemaKeepsLoggingAfterTheUpdate() {
		SQLiteDatabase old = app.openOrCreateDatabase("Dajiaping.db", 0, null);
		// A version-1 table with only two columns; SignDao must upgrade it before a fourteen-value
		// insert can work.
		old.execSQL("create table djp_sign_tb (sign_id integer primary key autoincrement, s_imei varchar(50))");
		old.setVersion(1);
		old.close();
		SignDao dao = new SignDao(app);
		dao.insertSign(ROW);
		assertEquals(1, count(dao, "select count(*) from djp_sign_tb"));
		dao.close();
	}

	@Test
	public void insertTrimsTheOldestRowsOverTheLimit() {
		SQLiteDatabase db = new SignDbHelper(app).getWritableDatabase();
		// Rows go in through SignDbHelper directly, so SignDao's trimming is not applied to them.
		for (int i = 0; i < 205; i++) {
			ContentValues row = new ContentValues();
			row.put("s_imei", "old" + i);
			db.insert("djp_sign_tb", null, row);
		}
		db.close();
		SignDao dao = new SignDao(app);
		dao.insertSign(ROW);
		// 205 rows and a maximum of 200: the first 5 ids go, then the new row is added
		assertEquals(201, count(dao, "select count(*) from djp_sign_tb"));
		assertEquals(6, count(dao, "select min(sign_id) from djp_sign_tb"));
		dao.close();
	}
}
