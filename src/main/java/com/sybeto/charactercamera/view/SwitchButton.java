/*
 * Draws a checkable button as a pill-shaped track with a white round thumb: red when checked,
 * light grey when not. Taps toggle it through CompoundButton's click handling. setChecked
 * invalidates so that each state change is redrawn.
 */
package com.sybeto.charactercamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** On/off switch drawn as a rounded track with a round thumb; a tap toggles it. */
public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// The preferred size is 48x28 dp times the density, for example 96x56 px at density 2.
		// resolveSize lets an exact or at-most spec from the parent override it.
		setMeasuredDimension(resolveSize((int) (48 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? Color.parseColor("#FF4040") : Color.LTGRAY);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The thumb's centre is w - r when checked and r otherwise, so it sits at the right or
		// left end. A radius of 0.85 r leaves a thin rim of track around it.
		canvas.drawCircle(isChecked() ? w - r : r, r, r * 0.85f, paint);
	}
}
