/*
 * Shows the flash layout for two seconds, then opens MainActivity and closes itself.
 */
package com.pridato.fushedianzigou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.Timer;

/**
 * Splash screen. FlashTimerTask posts to splashHandler after a short delay, and enterMain opens
 * the main screen.
 */
public class FlashActivity extends Activity {
	Handler splashHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash);
		splashHandler = new FlashHandler(this);
		// The task fires once, 2000 ms later, on the Timer's own thread, which cannot touch the
		// views directly.
		new Timer().schedule(new FlashTimerTask(this), 2000);
	}

	void enterMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing takes the splash off the back stack, so leaving the main screen does not
		// return to it.
		finish();
	}
}
