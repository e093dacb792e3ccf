/*
 * Exercises PhoneStatReceiver through real broadcasts. dial sends an ordered outgoing-call
 * broadcast and reads the result data that the receiver leaves, popups lists the views it added to
 * the window, and dialled takes the ACTION_CALL it started. The call-connect tests write the radio
 * log, go off hook, and watch the vibrator and the logcat child process that the receiver started.
 */
package com.obnoria.djp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.obnoria.djp.R;
import com.obnoria.djp.Waiting;
import com.obnoria.djp.device.AlertSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatReceiverTest {
	DajiaPingApplicatin app = (DajiaPingApplicatin) RuntimeEnvironment.getApplication();

	/** The instance that the manifest registered. */
	private PhoneStatReceiver receiver() {
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof PhoneStatReceiver) {
				return (PhoneStatReceiver) w.broadcastReceiver;
			}
		}
		// Returns null when no PhoneStatReceiver is among the registered receivers.
		return null;
	}

	/** The views that the receiver has added to the window. */
	private List<View> popups() {
		WindowManager wm = receiver().windowManager;
		// The receiver's windowManager is null until it first shows a popup, and that case counts
		// as no popups.
		return wm == null ? List.of() : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** Sends the outgoing call as the phone does and returns the number that it leaves to be dialled. */
	private String dial(String number) {
		String[] result = new String[1];
		// The ordered broadcast ends at this result receiver, so result[0] is the number as
		// PhoneStatReceiver left it; null means the call was held back.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				result[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		// The broadcast is delivered only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}

	private void phoneState() {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String dialled() {
		Intent call = shadowOf(app).getNextStartedActivity();
		if (call == null) {
			return null;
		}
		// Any started activity other than a call fails the test here.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData().toString();
	}

	private void click(int id) {
		popups().get(0).findViewById(id).performClick();
	}

	@Test
	public void weakSignalCallIsHeldAndRedialledAfterTheCountdown() throws Exception {
		// Any value below the threshold counts as weak; with a threshold of -93 this is -98.
		app.signalStrength = app.signalThreshold - 5;
		assertNull(dial("10086"));
		assertEquals(1, popups().size());
		// the first tick comes from the countdown's Timer thread at once and shows 10
		Waiting.until(() -> "10".equals(
				((android.widget.TextView) popups().get(0).findViewById(R.id.counterTextView)).getText().toString()));
		assertNull(dialled());
		long start = System.currentTimeMillis();
		Waiting.until(() -> popups().isEmpty());
		// The countdown starts at 10, so a popup that lasts more than 8 s shows it ran rather than
		// dialling at once.
		assertTrue(System.currentTimeMillis() - start > 8000);
		assertEquals("tel:10086", dialled());

		// the redial itself passes; the next phone state arms the hold again
		assertEquals("10086", dial("10086"));
		phoneState();
		// The hold is armed again here, and the cancel click clears the popup so it does not carry
		// over.
		assertNull(dial("10010"));
		click(R.id.cancelButton);
	}

	@Test
	public void popupButtons() {
		app.signalStrength = app.signalThreshold - 5;
		dial("10086");
		click(R.id.cancelButton);
		assertTrue(popups().isEmpty());
		assertNull(dialled());
		// Because the redial is held again, a new popup opens for the confirm click to act on.
		assertNull("cancel arms the hold again", dial("10086"));

		click(R.id.confirmButton);
		assertTrue(popups().isEmpty());
		assertEquals("tel:10086", dialled());
		// Confirming also turns the speakerphone on.
		assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

		phoneState();
		dial("10010");
		// updateNowBtn places the held call as well, here for 10010.
		click(R.id.updateNowBtn);
		assertTrue(popups().isEmpty());
		assertEquals("tel:10010", dialled());
	}

	@Test
	public void callPassesOnAGoodSignalOrWithTheDialAlertOff() {
		app.signalStrength = app.signalThreshold;
		assertEquals("10086", dial("10086"));
		app.signalStrength = app.signalThreshold - 5;
		AlertSettings.dialAlertOn = false;
		// A weak signal alone is not enough to hold the call: with the dial alert off, the number
		// passes unchanged.
		assertEquals("10086", dial("10086"));
		assertTrue(popups().isEmpty());
	}

	/**
	 * The path comes from the LOGCAT_RADIO_LOG variable, and new File throws when that variable is
	 * unset.
	 */
	private final Path radioLog = new File(System.getenv("LOGCAT_RADIO_LOG")).toPath();

	private void offHook(String lines) throws Exception {
		// Files.write replaces the file's contents, so each call starts the log afresh.
		Files.write(radioLog, lines.getBytes());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// Going off hook and then broadcasting the state change is what starts the watcher.
		phoneState();
	}

	private long vibration() {
		// getMilliseconds is the length of the last vibration, or 0 if there has been none.
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** Waits until the watcher has stopped the logcat that it started. */
	private void logcatStops() throws Exception {
		// The wait ends when this JVM has no live child process.
		Waiting.until(() -> ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive));
	}

	@After
	public void stopLogcat() {
		// Kills any logcat still running so that it cannot feed lines into the next test.
		ProcessHandle.current().children().forEach(ProcessHandle::destroy);
	}

	@Test
	public void connectedCallVibratesOnce() throws Exception {
		offHook("D/RILJ ( 1): [0012]> GET_CURRENT_CALLS\n"
				+ "D/RILJ ( 1): [0012]< GET_CURRENT_CALLS  [id=1,DIALING,toa=129,norm,mo,0,voc,noevp,,cli=1,,1]\n"
				+ "D/RILJ ( 1): [0013]< GET_CURRENT_CALLS  [id=1,ACTIVE,toa=129,norm,mo,0,voc,noevp,,cli=1,,1]\n");
		// The DIALING and ACTIVE lines lead to one vibration of 100 ms.
		Waiting.until(() -> vibration() == 100);
		logcatStops();
	}

	@Test
	public void noVibrationWithTheConnectAlertOffOrWithoutAnActiveCallWithinAMinute() throws Exception {
		app.connectAlertOn = false;
		offHook("D/RILJ ( 1): [0013]< GET_CURRENT_CALLS  [id=1,ACTIVE,toa=129]\n");
		// With the connect alert off, going off hook starts no watcher thread.
		assertNull(receiver().callThread);

		app.connectAlertOn = true;
		offHook("D/RILJ ( 1): [0012]< GET_CURRENT_CALLS  [id=1,DIALING,toa=129]\n");
		// the call is never answered: the log goes on, and the watcher gives up after a minute
		Thread.sleep(61000);
		Files.write(radioLog, "D/RILJ ( 1): [0014]< GET_CURRENT_CALLS  [id=1,DIALING,toa=129]\n".getBytes(),
				StandardOpenOption.APPEND);
		// The join waits at most 10 s, and the thread must have ended by then.
		receiver().callThread.join(10000);
		assertFalse(receiver().callThread.isAlive());
		logcatStops();
		// Since no ACTIVE line came, there was never a vibration.
		assertEquals(0, vibration());
	}
}
