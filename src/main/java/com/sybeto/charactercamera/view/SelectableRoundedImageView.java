/*
 * Draws a center-cropped ImageView that can be clipped to an oval inscribed in its bounds. setOval
 * stores the flag and invalidates, so the next onDraw adds or drops the clip before the image is
 * drawn.
 */
package com.sybeto.charactercamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** ImageView that can be clipped to an oval (member avatars). */
public class SelectableRoundedImageView extends ImageView {

	private boolean isOval = false;
	private final Path path = new Path();

	public SelectableRoundedImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setOval(boolean oval) {
		isOval = oval;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isOval) {
			path.reset();
			// The path is rebuilt on every draw from the current size, so the clip follows
			// resizes. For a 100x60 view it is an ellipse with radii 50 and 30.
			path.addOval(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}
