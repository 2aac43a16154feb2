// Stand-in for ExoMedia's OnPreparedListener (the ExoMedia library is served by no registry here).
package com.devbrackets.android.exomedia.listener;

/** Told when the video is ready to play. */
public interface OnPreparedListener {
    void onPrepared();
}
