/*
 * Draws a red, anti-aliased, 3-pixel arc outline over a transparent background.
 */
package com.jalvofen.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class GraphicsView extends View {
	public GraphicsView(Context context) {
		super(context);
		Canvas canvas = new Canvas(); 
		onDraw(canvas);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		Paint p = new Paint();              
		p.setAntiAlias(true);//设置画笔的锯齿效果
		p.setColor(Color.RED);               
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3);
		// The arc lies on the 88-pixel circle bounded by (40,40)-(128,128). It starts 130 degrees
		// clockwise from three o'clock, sweeps 100 degrees and draws no lines to the centre.
		canvas.drawArc(new RectF(40, 40, 128, 128), 130, 100, false, p);

	}

}
