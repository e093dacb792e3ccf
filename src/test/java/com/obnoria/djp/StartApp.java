/*
 * Starts the app inside Robolectric as a phone launch would. The shadowed TelephonyManager
 * supplies the SIM and the network, open builds each activity from its intent, and Waiting lets
 * the splash's real timer run. Once the main screen is open, its texts are printed depth-first and
 * its decor view is drawn into a PNG.
 */
package com.obnoria.djp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.FileOutputStream;

/**
 * Not a test: the host's part of starting the app as a phone would. It launches the launcher
 * activity, lets the splash pass in real time, then prints the main screen and saves its picture
 * as target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartApp.Phone.class)
public class StartApp {
	/** The host's phone: a SIM of an operator that the app knows, on a 3G network. */
	@Implements(TelephonyManager.class)
	public static class Phone extends ShadowTelephonyManager {
		@Implementation
		protected String getSubscriberId() {
			// DeviceInfoTest maps the 46001 prefix to 中国联通.
			return "460010123456789";
		}

		@Implementation
		protected int getNetworkType() {
			// For a 46001 SIM, DeviceInfoTest shows that HSDPA is named "WCDMA (3G)".
			return TelephonyManager.NETWORK_TYPE_HSDPA;
		}
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This resolves to the launcher entry of the manifest, which FlashActivityTest shows is
		// FlashActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = open(launch);
		// The splash finishes only after its 2 s timer, so this step takes real time.
		Waiting.until(splash::isFinishing);
		// The intent that the splash started is the main screen's, and it is opened the same way.
		Activity main = open(shadowOf(splash).getNextStartedActivity());

		View screen = main.getWindow().getDecorView();
		System.out.println("Screen " + main.getClass().getName() + ":");
		print(screen);
		// setup has already laid out the decor view, so its width and height are the size of the
		// screen to paint.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory does not exist; try-with-resources
		// closes the stream either way.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) throws Exception {
		// The class comes from the manifest entry that the intent resolves to, and setup runs
		// create, start and resume on it.
		ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Only TextViews are printed, and children are visited depth-first; every other kind of view
	 * is skipped.
	 */
	private void print(View view) {
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
