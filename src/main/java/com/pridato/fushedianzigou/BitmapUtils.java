/*
 * Loads a bitmap from the app's assets by file name and returns null when opening or decoding
 * fails.
 */
package com.pridato.fushedianzigou;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {

	/**
	 * Weekday characters, with Sunday at index 0.
	 */
	static String weekdays = "日一二三四五六";

	public static Bitmap loadBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {

		}
		return bitmap;
	}
}
