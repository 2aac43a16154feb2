/*
 * A WebView that sums vertical scroll distance and calls onHide after the page is scrolled down
 * more than 100 pixels while shown, and onShow after it is scrolled up more than 50 pixels while
 * hidden. The fields scrollDist and isVisible hold this state between scroll events; the distance
 * resets to zero at each switch.
 */
package com.torrevio.btv.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    private final static float HIDE_THRESHOLD = 100;
    private final static float SHOW_THRESHOLD = 50;
    private int scrollDist = 0;
    private boolean isVisible = true;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnScrollChangedCallback{
        void onShow();
        void onHide();
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public OnScrollChangedCallback getOnScrollChangedCallback(){
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback){
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        // With no callback set, neither the threshold checks nor the distance tracking run.
        if (mOnScrollChangedCallback != null) {
            // The check comes before this event's distance is added, so the switch fires on the
            // event after the one that crossed the threshold: scrolls of 60 and then 50 down make
            // the total 110, and the third scroll event calls onHide.
            if (isVisible && scrollDist > HIDE_THRESHOLD) {
                mOnScrollChangedCallback.onHide();
                scrollDist = 0;
                isVisible = false;
            }
            else if (!isVisible && scrollDist < -SHOW_THRESHOLD) {
                mOnScrollChangedCallback.onShow();
                scrollDist = 0;
                isVisible = true;
            }

            // && binds tighter than ||, so only movement in the direction that would change the
            // state is added; scrolling down while hidden leaves the total unchanged.
            if (isVisible && newY - oldY > 0 || !isVisible && newY - oldY < 0)
                scrollDist += (newY - oldY);
        }
    }
}
