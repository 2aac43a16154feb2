// Stand-in for the Instabug bug-report service (no registry serves it here): opening the report
// screen is written to the log instead.
package com.instabug.library;

import android.util.Log;

/** Logs requests to show the bug-report screen. */
public class Instabug {
    private static final String TAG = "Instabug";

    public static void show() {
        Log.i(TAG, "show");
    }
}
