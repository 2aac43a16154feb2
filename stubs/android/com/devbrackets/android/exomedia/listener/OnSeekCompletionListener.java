// Stand-in for ExoMedia's OnSeekCompletionListener (no registry serves ExoMedia).
package com.devbrackets.android.exomedia.listener;

/** Told when a seek has finished. */
public interface OnSeekCompletionListener {
    void onSeekComplete();
}
