/*
 * Drives the speed-test screen under Robolectric against a local HTTP server that starts before
 * each test and stops after it. Each test fakes connectivity and the phone's network type with
 * network, builds the activity with open, which points its download address at the server's port,
 * then presses start with clickStart, which runs queued main-looper work and returns the newest
 * dialog. Tests check the button label, the read limit chosen per network, the prompts for mobile
 * data or no network, speed text formatting, and that failed or short downloads still end the
 * test.
 */
package com.pridato.fushedianzigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.obnoria.djp.Waiting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SpeedActivityTest {
	/**
	 * Application context, used to reach the shadowed connectivity and telephony services and to
	 * send broadcasts.
	 */
	Context app = RuntimeEnvironment.getApplication();
	HttpServer server;
	SpeedActivity activity;

	/** A 320 KB body on this machine, in 16 KB parts 4 ms apart, so the speed stays between 1000 and 4000 KB/s. */
	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, so open reads it back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				Thread.sleep(10);
				// Declaring 20 × 16384 = 327680 bytes matches exactly what the loop writes, so the
				// client sees a complete body.
				exchange.sendResponseHeaders(200, 20 * 16384);
				OutputStream out = exchange.getResponseBody();
				for (int i = 0; i < 20; i++) {
					out.write(new byte[16384]);
					// Flushing each part and then sleeping 4 ms spreads the body over at least 80
					// ms, so the speed comes from several reads rather than one burst.
					out.flush();
					Thread.sleep(4);
				}
				out.close();
			} catch (Exception e) {
				// A failed write, such as when the client stops reading early, just closes the
				// exchange.
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stop() {
		// Delay 0 stops without waiting for open exchanges, so a test that ended mid-download does
		// not hold up teardown.
		server.stop(0);
	}

	/** Only the given type (or none, with -1) is connected; the phone's own network type is set too. */
	private void network(int type, int phoneNetworkType) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int t : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			// Both types are set on every call, so a later call fully replaces the earlier state;
			// type -1 matches neither and leaves both disconnected.
			shadowOf(cm).setNetworkInfo(t, ShadowNetworkInfo.newInstance(null, t, 0, true,
					t == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		}
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(phoneNetworkType);
	}

	private void open() {
		activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
		// The address is set after setup has run the start-up lifecycle, and before any click
		// starts a download.
		activity.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private AlertDialog clickStart() {
		activity.testButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void wifiTestShowsSpeedsAndEnds() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, 0);
		open();
		clickStart();
		assertEquals("停止测试", activity.testButton.getText().toString());
		// Wi-Fi gives the largest limit seen here, 400, against 18 for 2G and 50 for 3G.
		assertEquals(400, activity.maxReads);
		Waiting.until(() -> !activity.testing);
		assertEquals("开始测试", activity.testButton.getText().toString());
		assertTrue(activity.peakSpeed > 1000);
		// At most 4 ms per 16 KB part caps the speed at 4000 KB/s, so a peak above 1000 prints as
		// four digits with an optional single decimal.
		assertTrue(activity.maxSpeedText.getText().toString().matches("\\d{4}(\\.\\d)?KB/s"));
		assertTrue(activity.speedText.getText().toString().matches("\\d+(\\.\\d)?KB/s"));
		assertTrue(activity.speedValue > 150);
	}

	@Test
	public void mobileDataAsksFirst() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		open();
		AlertDialog dialog = clickStart();
		assertTrue(message(dialog).contains("2G网络"));
		assertEquals(18, activity.maxReads);
		// Declining the prompt closes it without starting a test.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.testing);

		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA);
		dialog = clickStart();
		assertTrue(message(dialog).contains("3G网络"));
		assertEquals(50, activity.maxReads);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.testing);
		assertEquals("停止测试", activity.testButton.getText().toString());

		// the same button stops the running test
		activity.testButton.performClick();
		// Stopping takes effect at once, with no looper idling.
		assertFalse(activity.testing);
		assertEquals("开始测试", activity.testButton.getText().toString());

		// a test on Wi-Fi raises the limit; the next prompt on 3G sets it again
		network(ConnectivityManager.TYPE_WIFI, 0);
		clickStart();
		// This click stops the Wi-Fi test straight away, leaving only the raised limit behind.
		activity.testButton.performClick();
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA);
		clickStart().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// No idling happens after accepting, so the limit of 50 was set when the 3G prompt was
		// built.
		assertEquals(50, activity.maxReads);
	}

	@Test
	@Config(qualifiers = "de")
	public void speedsReadBackWhereTheDecimalSeparatorIsAComma() {
		open();
		// The message carries a Double and goes straight to the handler, with no download running.
		activity.handler.handleMessage(activity.handler.obtainMessage(SpeedActivity.UPDATE_DOWNLOAD_SPEED, 12.34));
		// Under German, whose decimal separator is a comma, the text still uses a dot and one
		// decimal: 12.34 shows as 12.3.
		assertEquals("12.3KB/s", activity.speedText.getText().toString());
	}

	@Test
	public void aDownloadThatFailsOrEndsEarlyEndsTheTest() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, 0);
		open();
		// no Content-Length, and a body shorter than the read limit
		server.createContext("/short", exchange -> {
			// Length 0 makes the server send a chunked body with no Content-Length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[4096]);
			exchange.close();
		});
		activity.downloadUrl += "short";
		clickStart();
		Waiting.until(() -> !activity.testing);
		assertEquals("开始测试", activity.testButton.getText().toString());

		// With the server stopped the connection fails, and the button must still return to its
		// idle label.
		server.stop(0);
		clickStart();
		Waiting.until(() -> !activity.testing);
		assertEquals("开始测试", activity.testButton.getText().toString());
	}

	@Test
	public void otherNetworkNamesAreGprs() {
		// LTE is classed as neither 2G nor 3G, so the prompt falls back to GPRS.
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		open();
		assertTrue(message(clickStart()).contains("GPRS"));
	}

	@Test
	public void noNetworkOffersWirelessSettings() {
		network(-1, 0);
		open();
		clickStart().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the no-network prompt opens the system wireless settings, identified by the
		// intent's action.
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void networkLabelFollowsConnectivityAndBackCloses() {
		network(ConnectivityManager.TYPE_MOBILE, 0);
		open();
		network(ConnectivityManager.TYPE_WIFI, 0);
		// The connectivity broadcast makes the activity re-read the network, turning the label
		// from mobile to WIFI.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("WIFI", activity.networkText.getText().toString());

		activity.findViewById(R.id.speedbackbtn).performClick();
		// The back button finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
