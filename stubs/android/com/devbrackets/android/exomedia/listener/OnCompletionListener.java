// Stand-in for ExoMedia's OnCompletionListener (no registry serves ExoMedia).
package com.devbrackets.android.exomedia.listener;

/** Told when the video has played to its end. */
public interface OnCompletionListener {
    void onCompletion();
}
