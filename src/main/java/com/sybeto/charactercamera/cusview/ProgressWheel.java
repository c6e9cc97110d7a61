/*
 * Draws a 270-degree arc whose start angle follows the uptime clock, so it makes one full turn
 * each second. Each draw schedules the next one about 16 ms later while the view is shown. The
 * default size is 40 dp square.
 */
package com.sybeto.charactercamera.cusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Spinning wheel shown while a retry loads: an arc turning once a second while it is shown. */
public class ProgressWheel extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.parseColor("#FF4040"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the 40 dp size unless the parent's measure spec forces or caps it.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = paint.getStrokeWidth() / 2;
		// The radius is inset by half the stroke so the whole stroke stays inside the view; for
		// example, a 120 px view with a 9 px stroke gives r = 55.5.
		float r = Math.min(getWidth(), getHeight()) / 2f - half;
		rect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		// For example, an uptime ending in 250 ms gives a start angle of 90 degrees.
		float angle = SystemClock.uptimeMillis() % 1000 * 360f / 1000;
		canvas.drawArc(rect, angle, 270, false, paint);
		// Redraws stop once the view is not shown; a later redraw, such as when it becomes visible
		// again, restarts the loop.
		if (isShown()) {
			postInvalidateDelayed(16);
		}
	}
}
