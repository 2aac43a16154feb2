/*
 * An item decoration that leaves offsets and drawing unchanged. On each draw pass of the
 * RecyclerView it collects the vertical centre of every attached child and passes the list to an
 * ILineDrawView. A new list is built on every pass, so only the rows currently laid out are
 * reported.
 */
package com.torrevio.btv.controls;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrevio.btv.interfaces.ILineDrawView;

import java.util.ArrayList;

public class MMWItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paintBlue;
    private ILineDrawView lineDrawView;

    public MMWItemDecoration(ILineDrawView lineDrawView)
    {
        super();
        this.lineDrawView = lineDrawView;
        paintBlue = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBlue.setColor(Color.BLUE);
        paintBlue.setStyle(Paint.Style.STROKE);
        paintBlue.setStrokeWidth(1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // vertical centre of each visible item
        ArrayList<Number> itemData = new ArrayList<>();
        for(int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            // getY includes translation, so centres follow item animations; a child at y 100 with
            // height 60 gives 130.0.
            itemData.add(view.getY() + (view.getHeight() * 0.5));
        }

        // Runs on every frame the list draws, so the receiver gets updated centres while the list
        // scrolls.
        lineDrawView.setItemMetrics(itemData);
    }
}
