package com.torrevio.btv.layout;

import android.content.Context;

/**
 * The support library's LinearLayoutManager under the name the question fragments import.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
