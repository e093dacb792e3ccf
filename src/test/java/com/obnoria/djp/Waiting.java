/*
 * Polls the condition every 50 ms and fails the test once 20 s pass without it turning true.
 */
package com.obnoria.djp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets real time pass for the app's own threads and timers, running the main looper meanwhile. */
public final class Waiting {
	public static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Sleeping lets background threads run; idling then runs whatever they posted to the
			// main looper, which is what can make the condition true.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
