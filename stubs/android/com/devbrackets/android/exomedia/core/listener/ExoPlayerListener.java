// Stand-in for ExoMedia's ExoPlayerListener (no registry serves ExoMedia).
package com.devbrackets.android.exomedia.core.listener;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;

/** Player events; a seek completion comes through OnSeekCompletionListener. */
public interface ExoPlayerListener extends OnSeekCompletionListener {
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onError(ExoMediaPlayer exoMediaPlayer, Exception e);

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
