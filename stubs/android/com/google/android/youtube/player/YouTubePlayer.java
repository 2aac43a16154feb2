// Stand-in for the YouTube Android Player API's YouTubePlayer (no registry serves the API).
package com.google.android.youtube.player;

/** A player handed over by YouTubePlayerSupportFragment.initialize. */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void release();

    int getCurrentTimeMillis();

    int getDurationMillis();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /** What initialises players (the fragment). */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /**
     * Only one reason exists in this stub, while the published API's ErrorReason has many more,
     * such as NETWORK_ERROR and NOT_PLAYABLE.
     */
    enum ErrorReason {
        UNEXPECTED_SERVICE_DISCONNECTION
    }
}
