/*
 * Draws a pill-shaped on/off switch at the view's right edge and flips its state on every click.
 * The state lives in checked: switchOn, switchOff and performClick change it, then call invalidate
 * so onDraw repaints.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：开 / 关两种状态，点击切换。
 */
public class SwitchButton extends View {

	private boolean checked = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void switchOn() {
		checked = true;
		invalidate();
	}

	public void switchOff() {
		checked = false;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		// The state flips before super, so click listeners already see the new value.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52 × 32 dp. resolveSize keeps this size unless the parent's spec is exact or
		// smaller.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (32 * density), heightMeasureSpec));
	}

	/** 轨道在右侧：开为绿色、圆钮在右，关为灰色、圆钮在左 */
	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		// The track height is capped at 32 dp and the width keeps the 52:32 ratio. For example, a
		// view 40 dp tall draws a 32 × 52 dp track centred vertically.
		float h = Math.min(getHeight(), 32 * density);
		float w = h * 52 / 32;
		float left = getWidth() - getPaddingRight() - w;
		float top = (getHeight() - h) / 2;
		rect.set(left, top, left + w, top + h);
		paint.setColor(checked ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xcc, 0xcc, 0xcc));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob radius leaves a 2 dp ring of track around it.
		float r = h / 2 - 2 * density;
		canvas.drawCircle(checked ? left + w - h / 2 : left + h / 2, top + h / 2, r, paint);
	}
}
