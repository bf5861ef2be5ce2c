/*
 * A View that fills a triangle spanning its whole bounds in colorCode, white by default. Each
 * onDraw call rebuilds the path and the paint from the current size.
 */
package com.zaltefen.trumpet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {

	public int colorCode = Color.WHITE;

	public TriangleShapeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}
	}

	public TriangleShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
	}

	public TriangleShapeView(Context context) {
		super(context);
		if (isInEditMode()) {
			return;
		}
	}

	/**
	 * Takes half the view's size and doubles it back. For a 200×100 view it is called with (100,
	 * 50), giving points (0,100), (100,0) and (200,100).
	 */
	public final Path createTrianglePath(int width, int height) {

		Path triangle = new Path();
		// Start at the bottom left corner
		triangle.moveTo(0, height*2);
		// Then draw line to middle of the top edge
		triangle.lineTo(width, 0);
		// Then draw line to the bottom right corner
		triangle.lineTo(width*2,height*2);

		triangle.lineTo(0, height*2);

		return triangle;


	}

	public int getColorCode()
	{
		return colorCode;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);    
		Path triPath = createTrianglePath(getWidth()/2, getHeight()/2);
		triPath.close();

		Paint wallpaperPaint = new Paint();
		wallpaperPaint.setColor(colorCode);
		wallpaperPaint.setAntiAlias(true); 

		canvas.drawPath(triPath, wallpaperPaint);              
	}

	/**
	 * Does not call invalidate, so the new color appears only on the next redraw.
	 */
	public void setColorCode(int colorCode)
	{
		this.colorCode = colorCode;
	}


}
