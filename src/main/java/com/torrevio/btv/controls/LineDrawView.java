/*
 * Draws a dashed grey horizontal line across the full width of the view at each y value given to
 * setLinkData, and draws nothing until data is set. The values are read during every onDraw, so
 * the view must be redrawn, for example through invalidate, before new data shows.
 */
package com.torrevio.btv.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LineDrawView extends View {
    private Paint mPaint;
    private Path mPath;
    private int numRows;
    private ArrayList<Number> coords;

    public LineDrawView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mPaint = new Paint();
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        // The dash pattern is 5 pixels on and 10 off, repeated from the start of each line.
        mPaint.setPathEffect(new DashPathEffect(new float[]{5, 10, 5, 10}, 0));
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (coords != null)
        {
            // drop lines from the previous draw so only the current rows are shown
            mPath.reset();
            for (int i = 0; i < coords.size(); i++)
            {
                // Each value is a y position in this view's pixels: 40.5 gives a line from (0,
                // 40.5) to (width, 40.5).
                mPath.moveTo(0, coords.get(i).floatValue());
                mPath.lineTo(canvas.getWidth(), coords.get(i).floatValue());
                canvas.drawPath(mPath, mPaint);
            }
        }
    }

    public void setLinkData(int rows, ArrayList<Number> numbers)
    {
        numRows = rows;
        // The list is kept by reference, so later changes to it show on the next draw.
        coords = numbers;
    }
}
