/*
 * Draws a three-layer gauge at the dial face's own size, and repaints it with a new needle angle
 * whenever update is called.
 */
package com.obnoria.djp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Speed gauge: drawables[2] is the dial face, drawables[1] the needle, turned clockwise by the
 * value in degrees, and drawables[0] the hub on top.
 */
public class GaugeView extends View {
	private final Drawable[] layers = new Drawable[3];
	private float value;

	/**
	 * drawables must hold at least three resource ids; the value given here is what is drawn until
	 * the first update.
	 */
	public GaugeView(Context context, float value, Integer[] drawables) {
		super(context);
		this.value = value;
		for (int i = 0; i < layers.length; i++) {
			layers[i] = context.getResources().getDrawable(drawables[i]);
		}
	}

	public void update(float value, int a, int b) {
		this.value = value;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view always takes the face's intrinsic size.
		setMeasuredDimension(layers[2].getIntrinsicWidth(), layers[2].getIntrinsicHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		for (int i = 2; i >= 0; i--) {
			layers[i].setBounds(0, 0, w, h);
			// save and restore keep the rotation to the needle; without restore the hub would be
			// drawn turned as well.
			canvas.save();
			if (i == 1) {
				// The needle turns about the centre: a value of 90 on a 200 by 200 view swings it
				// a quarter turn clockwise around (100, 100).
				canvas.rotate(value, w / 2f, h / 2f);
			}
			layers[i].draw(canvas);
			canvas.restore();
		}
	}
}
