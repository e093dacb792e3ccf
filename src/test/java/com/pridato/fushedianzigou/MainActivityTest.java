/*
 * Drives MainActivity. The texts come from the application's fields at creation and follow the
 * sign broadcast, both services are started, the speed-test button opens SpeedActivity, and back
 * asks before finishing.
 */
package com.pridato.fushedianzigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obnoria.djp.activity.DajiaPingApplicatin;
import com.obnoria.djp.activity.SignUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	DajiaPingApplicatin app = (DajiaPingApplicatin) RuntimeEnvironment.getApplication();

	private String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void pressBack(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void showsSignalFollowsBroadcastsAndOpensSpeedTest() {
		app.signalStrength = -80;
		app.operators = "中国联通";
		app.networkType = "WCDMA (3G)";
		// The values are set before creation because refreshDisplay runs in onCreate.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("-80 dBm", text(activity, R.id.signal));
		assertEquals("中国联通", text(activity, R.id.operator));
		assertEquals("WCDMA (3G)", text(activity, R.id.networktype));
		// The started services come out in the order onCreate started them: upload first, then
		// signal.
		assertEquals(SignUploadService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(MySignalService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		app.signalStrength = -101;
		// Only the broadcast can repaint here, because the 5 s timer has not fired yet.
		app.sendBroadcast(new Intent("com.obnoria.djp.sign"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("-101 dBm", text(activity, R.id.signal));

		activity.findViewById(R.id.speedtestbtn).performClick();
		assertEquals(SpeedActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeQuitting() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pressBack(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel closes the dialog but leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		pressBack(activity);
		// Exit is the only way that back finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
