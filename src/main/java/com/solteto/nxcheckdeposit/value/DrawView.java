/*
 * Custom view that, on every draw, works out rectangle edges from the display metrics, strokes
 * that rectangle in white at five pixels wide, and logs the four edges it used.
 */
package com.solteto.nxcheckdeposit.value;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class DrawView extends View{
    public int left = 90, top, right, bottom;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onDraw(Canvas canvas) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float height = metrics.ydpi;
        // The edges come from whole-screen metrics, not the view's own size. With ydpi 480 and a
        // 1080x1920 screen, top is 200, right is 780 and bottom is 1632, while left stays 90.
        top = (int)(height*5/12);
        right = metrics.widthPixels - 300;
        bottom = metrics.heightPixels*85/100;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        canvas.drawRect(left,top,right,bottom,paint);

        Log.i("draw", "resolution----->>>>>>>>>>> x"+ "="+left+" | y"
                +"="+top+" | w"+"="+right+" | h"+"="+bottom);
        super.onDraw(canvas);

    }
}
