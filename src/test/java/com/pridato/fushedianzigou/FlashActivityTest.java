/*
 * Follows the launch path from the manifest's launcher entry, FlashActivity, through its timer to
 * the MainActivity that it starts, which must set up with the application attached.
 */
package com.pridato.fushedianzigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obnoria.djp.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
	@Test
	public void splashOpensMainScreenAndCloses() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obnoria.djp");
		assertEquals(FlashActivity.class.getName(), launcher.getComponent().getClassName());
		FlashActivity splash = Robolectric.buildActivity(FlashActivity.class, launcher).setup().get();

		// The splash closes only after its 2 s timer, so this waits in real time.
		Waiting.until(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// app is filled in onCreate from getApplication, so a null here means onCreate did not
		// run.
		assertTrue(Robolectric.buildActivity(MainActivity.class, next).setup().get().app != null);
	}
}
