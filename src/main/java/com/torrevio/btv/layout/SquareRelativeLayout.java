/*
 * Lays out a RelativeLayout whose height is measured from its width, so its children are placed in
 * a square box. Each of the four constructors only passes its arguments to the matching
 * RelativeLayout constructor, and onMeasure is the only behaviour changed.
 */
package com.torrevio.btv.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareRelativeLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public SquareRelativeLayout(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    /**
     * The parent's height spec is discarded. With an exact width spec of 300 pixels the view
     * measures 300 by 300, and an at-most width limit becomes the same limit on height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Use the width spec for both dimensions to keep the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
