// Stand-in for the Crashlytics crash-report service (no registry serves it here): exceptions the
// app reports are written to the log instead.
package com.crashlytics.android;

import android.util.Log;

/** Logs reported exceptions. */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
