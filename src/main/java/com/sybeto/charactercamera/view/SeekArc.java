/*
 * Progress is kept clamped to 0..100, and every change, from code or from touch, calls the
 * listener and redraws. onSizeChanged fits the ring inside the view, inset by the thumb radius;
 * onDraw paints the grey track, the red sweep and the thumb at the sweep's end. Touches that start
 * near the ring map their angle around the center to progress.
 */
package com.sybeto.charactercamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round seek bar: a ring from the top, clockwise, with progress 0..100 set by dragging the thumb
 * along it.
 */
public class SeekArc extends View {

	public interface OnSeekArcChangeListener {
		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	private static final int MAX = 100;
	private int progress = 0;
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();
	private final float thumbRadius;
	private OnSeekArcChangeListener listener;

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = getResources().getDisplayMetrics().density;
		thumbRadius = 8 * d;
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(2 * d);
		arcPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(4 * d);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.parseColor("#FF4040"));
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
		this.listener = listener;
	}

	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	private void updateProgress(int p, boolean fromUser) {
		progress = Math.max(0, Math.min(MAX, p));
		if (listener != null) {
			listener.onProgressChanged(this, progress, fromUser);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The inset keeps the thumb inside the view: a 200x200 view at density 2 gives a radius of
		// 100 - 16 = 84.
		float r = Math.min(w, h) / 2f - thumbRadius;
		arcRect.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Progress 25 sweeps 90 degrees, from the top round to the right.
		float sweep = 360f * progress / MAX;
		canvas.drawArc(arcRect, -90, 360, false, arcPaint);
		canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
		// 拖动点
		double a = Math.toRadians(sweep - 90);
		float r = arcRect.width() / 2;
		// The thumb reuses the progress paint, so its style is set back to STROKE after the fill.
		progressPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(arcRect.centerX() + (float) (r * Math.cos(a)), arcRect.centerY() + (float) (r * Math.sin(a)),
				thumbRadius, progressPaint);
		progressPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - arcRect.centerX(), y = event.getY() - arcRect.centerY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只响应圆环附近的触摸，圆内的其他控件不受影响
			if (Math.abs(Math.hypot(x, y) - arcRect.width() / 2) > 2 * thumbRadius) {
				// Returning false on the down event means this view gets no moves and no up for
				// that gesture.
				return false;
			}
			// Keeps parents such as a scrolling container from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			updateOnTouch(x, y);
			return true;
		case MotionEvent.ACTION_MOVE:
			updateOnTouch(x, y);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			return true;
		}
		return true;
	}

	// 顶部为0，顺时针增大
	private void updateOnTouch(float x, float y) {
		// atan2(x, -y) measures clockwise on screen from the upward direction: a touch right of
		// center gives 90 (progress 25), and one to the left gives -90, which becomes 270
		// (progress 75).
		double angle = Math.toDegrees(Math.atan2(x, -y));
		if (angle < 0) {
			angle += 360;
		}
		// Rounding makes angles from 358.2 up to 360 give 100.
		updateProgress((int) Math.round(angle / 360 * MAX), true);
	}
}
