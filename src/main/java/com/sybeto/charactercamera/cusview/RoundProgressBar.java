/*
 * Draws a light-gray ring, a red arc over it that runs clockwise from the top in proportion to
 * progress out of 100, and the percentage text centred inside. setProgress can be called from any
 * thread: it stores the value and calls postInvalidate. setProgress and onDraw are both
 * synchronized on the view, so a draw never reads a value while it is half-set.
 */
package com.sybeto.charactercamera.cusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Round progress bar: a ring filled clockwise from the top with the percentage in its middle. */
public class RoundProgressBar extends View {

	private static final int MAX = 100;
	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final float roundWidth;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke width is 5 dp converted to pixels. For example, a display density of 2 gives a 10
		// px ring.
		roundWidth = 5 * getResources().getDisplayMetrics().density;
	}

	/** 可在子线程调用 */
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Half the stroke is subtracted so that the stroke's outer edge just touches the shorter
		// side. For example, a 200x300 view with a 10 px stroke gives cx 100, cy 150 and r = 100 -
		// 5 = 95.
		float r = Math.min(cx, cy) - roundWidth / 2;
		rect.set(cx - r, cy - r, cx + r, cy + r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.parseColor("#FF4040"));
		// The sweep starts at -90 degrees, which is the top, and the value is used as given.
		// Progress 25 sweeps 90 degrees and progress 100 closes the ring.
		canvas.drawArc(rect, -90, 360f * progress / MAX, false, paint);
		// 中间的百分比
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(r / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so subtracting half of (descent + ascent) lowers the baseline until
		// the glyphs sit centred on cy. With MAX at 100, the integer expression prints progress
		// itself.
		canvas.drawText(progress * 100 / MAX + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
