/*
 * Custom view that strokes one yellow, unfilled arc sized for the screen density. The arc starts
 * at 120 degrees and sweeps 3 degrees per unit of value, so a value of 100 sweeps 300 degrees.
 */
package com.jalvofen.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.View;

public class ClockGrapicsView extends View {
    /* 将要绘制的弧的数据 */
    private float value;		//值

    private final Paint paint;	//笔
    private final Context context;

    private float density;		//屏幕密度
    /**
     * Only the screen densities 1, 1.5, 2, 3 and 4 draw anything.
     */
    public ClockGrapicsView(Context context,float value,float density) {
        super(context);
        this.density = density;
        this.context = context;
        this.value = value;
        paint = new Paint();
        paint.setAntiAlias(true);	// 设置抗抛齿
        paint.setStyle(Style.STROKE); // 设置填充样式
    }

    /* 按屏幕密度画出与value对应的圆弧 */
    @Override
    public void onDraw(Canvas canvas) {

        paint.setAntiAlias(true); 	// 设置抗抛齿
        paint.setColor(Color.YELLOW); // 设置圆环的颜色
        paint.setStyle(Style.STROKE); // 设置填充样式
        if (density == 1f) {
            paint.setStrokeWidth(32 / 3f); // 设置圆环的宽度
            // Each constant is divided by 3 in float. At density 1 the stroke is about 10.67 px
            // and the oval spans x 13.33 to 120 and y 16 to 125.33.
            canvas.drawArc(new RectF(40 / 3f, 48 / 3f, 360 / 3f, 376 / 3f),
                    120, 3f * value, false, paint);
        }else if(density == 1.5f){
            paint.setStrokeWidth(48 / 3f); // 设置圆环的宽度
            canvas.drawArc(new RectF(60 / 3f, 72 / 3f, 540 / 3f, 564 / 3f),
                    120, 3f * value, false, paint);
        }else if(density == 2f){
            paint.setStrokeWidth(88 / 3f); // 设置圆环的宽度
            canvas.drawArc(new RectF(116 / 3f, 120 / 3f, 872 / 3f, 912 / 3f),
                    120, 3f * value, false, paint);
        }else if(density == 3f){
            // The density 3 and 4 numbers are exactly 1.5 and 2 times the density 2 numbers, and
            // density 1.5 is 1.5 times density 1. Density 2 is not a multiple of density 1.
            paint.setStrokeWidth(132 / 3f); // 设置圆环的宽度
            canvas.drawArc(new RectF(174 / 3f, 180 / 3f, 1308 / 3f, 1368 / 3f),
                    120, 3f * value, false, paint);
        }else if(density == 4f){
            paint.setStrokeWidth(176 / 3f); // 设置圆环的宽度
            canvas.drawArc(new RectF(232 / 3f, 240 / 3f, 1744 / 3f, 1824 / 3f),
                    120, 3f * value, false, paint);
        }
    }
}
