// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (no registry serves
// the API, and there is no YouTube service here): it shows nothing and "plays" every video for a
// fixed DURATION_MS, reporting the player events on the main looper as a device would.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

/** Hands over a stand-in player; its videos start at once and end after DURATION_MS. */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    public static final int DURATION_MS = 3000;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /** Always succeeds: onInitializationSuccess(this, player, false) is posted on the main looper. */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationSuccess(this, new Player(), false));
    }

    private static class Player implements YouTubePlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private long startedAt = -1;

        @Override
        public void loadVideo(final String videoId) {
            handler.post(() -> {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
                startedAt = SystemClock.uptimeMillis();
                stateListener.onVideoStarted();
                playbackListener.onPlaying();
            });
            handler.postDelayed(() -> stateListener.onVideoEnded(), DURATION_MS);
        }

        /** Cancels the pending events. */
        @Override
        public void release() {
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public int getCurrentTimeMillis() {
            return startedAt < 0 ? 0 : (int) Math.min(SystemClock.uptimeMillis() - startedAt, DURATION_MS);
        }

        @Override
        public int getDurationMillis() {
            return DURATION_MS;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
