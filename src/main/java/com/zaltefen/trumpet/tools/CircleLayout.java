/*
 * A FrameLayout that draws itself and its children into an offscreen bitmap, erases that bitmap
 * outside a rounded rectangle, and then copies the result to the real canvas. init picks the
 * corner radius from the screen size category and converts it from dp to pixels. createMask builds
 * an alpha mask that is opaque outside the rounded rectangle and clear inside it. draw applies
 * that mask through the CLEAR-mode eraser paint.
 */
package com.zaltefen.trumpet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import app.core.ScreenUtils;

public class CircleLayout extends FrameLayout {

	/**
	 * for creating mask
	 */
	public float mRadius;

	public Paint mBitmapPaint;
	public Paint mEraser;
	public Canvas mCanvas;
	public Bitmap mMask;
	public Bitmap mBitmap;

	public CircleLayout(Context context) {
		super(context);
		init(context, null, 0);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Fills the whole mask opaque, then clears the rounded rectangle with CLEAR mode. Only the
	 * corners outside the curve stay opaque, and those are the pixels the eraser later removes.
	 */
	public final Bitmap createMask(final int w, final int h)
	{
		final Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
		final Canvas canvas = new Canvas(mask);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, w, h, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		final RectF rect = new RectF(0, 0, w, h);
		canvas.drawRoundRect(rect, mRadius, mRadius, paint);

		return mask;
	}

	public final void init(Context c, AttributeSet attrs, int defStyle) {
		final DisplayMetrics dm = c.getResources().getDisplayMetrics();
		String screenSize = ScreenUtils.getScreenSizeName(c);
		
		// Radius in dp: 280 for "large", 1500 for "xLarge", 175 otherwise. At a density of 2.0,
		// 175 dp becomes 350 pixels.
		if(screenSize.equalsIgnoreCase("large"))mRadius = 280;
		else if(screenSize.equalsIgnoreCase("xLarge"))mRadius = 1500;
		else mRadius = 175; 
		
		mRadius = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mRadius, dm);

		mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mEraser = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Without this, a ViewGroup with no background can skip its own drawing, and the masking
		// in draw would not run.
		setWillNotDraw(false);
	}

	/**
	 * The bitmap, its canvas and the mask are all sized from the canvas drawn to. They are reused
	 * on every later draw of the same size, the bitmap cleared first.
	 */
	@Override
	public void draw(final Canvas canvas) {
		// A size change reallocates the bitmap and drops the canvas and mask, because both are
		// bound to the old size.
		if (mBitmap == null || mBitmap.getWidth() != canvas.getWidth() || mBitmap.getHeight() != canvas.getHeight()) {
			mBitmap = Bitmap.createBitmap(canvas.getWidth(),
					canvas.getHeight(), Bitmap.Config.ARGB_4444);
			mCanvas = null;
			mMask = null;
		}
		if (mCanvas == null) { 
			mCanvas = new Canvas(mBitmap); 
		}

		// fill the canvas
		mBitmap.eraseColor(Color.TRANSPARENT);
		// Background and children are drawn into the offscreen bitmap, not the screen, so they can
		// be masked first.
		super.draw(mCanvas);

		if (mMask == null) {
			mMask = createMask(canvas.getWidth(), canvas.getHeight());
		}
		// CLEAR mode erases the bitmap wherever the mask is opaque, cutting the corners away
		// before the copy to the screen.
		mCanvas.drawBitmap(mMask, 0, 0, mEraser);

		// draw the bitmap
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
	}
}
