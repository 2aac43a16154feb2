/*
 * Plays a quiz item's video in an embedded YouTube player and reports the item as completed once
 * playback ends. onCreateView adds a YouTubePlayerSupportFragment as a child fragment and starts
 * its asynchronous initialization, with this fragment as the listener. onInitializationSuccess
 * stores the player, attaches the two inner listeners and loads the video whose id is the
 * inherited mQuizItem's content path. When the state listener sees the video end, or the user
 * dismisses the error dialog, videoEnded sends a completion call through Retrofit and calls
 * onItemCompleted on response. The playback listener only logs positions, formatted by formatTime.
 */
package com.torrevio.btv.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.torrevio.btv.APIClient;
import com.torrevio.btv.APIInterface;
import com.torrevio.btv.R;
import com.torrevio.btv.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubeFragment extends BTVFragment implements YouTubePlayer.OnInitializedListener {

public static final String TAG = YoutubeFragment.class.getSimpleName();

/**
 * Request code given to the recovery dialog and matched in onActivityResult to retry
 * initialization.
 */
private static final int RECOVERY_DIALOG_REQUEST = 1;
/**
 * Child fragment that hosts the player view, kept so initialization can be retried after recovery.
 */
YouTubePlayerSupportFragment youTubePlayerFragment;
/**
 * Set only in onInitializationSuccess and cleared on an unexpected service disconnection, so it is
 * null before then. Code that reads it, such as getTimesText, must run after initialization.
 */
YouTubePlayer mPlayer;


private static final String CURRENT_TIME_MS = "CurrentTimeMS";
/**
 * Filled from saved state in onActivityCreated.
 */
private int mCurrentTime = -1;

private MyPlayerStateChangeListener playerStateChangeListener;
private MyPlaybackEventListener playbackEventListener;

private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

@Override
public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

    View view = layoutInflater.inflate(R.layout.fragment_youtube, viewGroup, false);
    youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
    // Initialization is asynchronous, and its result arrives in onInitializationSuccess or
    // onInitializationFailure.
    youTubePlayerFragment.initialize(API_KEY, this);

    playerStateChangeListener = new MyPlayerStateChangeListener();
    playbackEventListener = new MyPlaybackEventListener();

    // Places the player fragment in the youtube_frame container of the layout inflated above.
    getChildFragmentManager().beginTransaction().add(R.id.youtube_frame, youTubePlayerFragment).commit();

    return view;
}

@Override
public void onDestroy() {
    // Frees the player, which is skipped when initialization never succeeded or the player was
    // dropped after a disconnection.
    if (mPlayer != null) mPlayer.release();
    super.onDestroy();
}

@Override
public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
    // Errors the user can resolve get the platform's dialog, whose result comes back through
    // onActivityResult with RECOVERY_DIALOG_REQUEST. Other errors are only logged and leave no
    // player.
    if (errorReason.isUserRecoverableError()) {
        errorReason.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
    } else {
        Log.e(TAG, "Error loading youtube player");
    }
}

@Override
public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
    mPlayer = youTubePlayer;
    mPlayer.setPlayerStateChangeListener(playerStateChangeListener);
    mPlayer.setPlaybackEventListener(playbackEventListener);

    // wasRestored is true when the player restored its own state, so the video is loaded only on
    // a fresh start.
    if (!wasRestored) {
        youTubePlayer.loadVideo(mQuizItem.getContentpath());
    }
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == RECOVERY_DIALOG_REQUEST) {
        // Retries initialization after the recovery dialog, whatever the resultCode.
        youTubePlayerFragment.initialize(API_KEY, this);
    }
}

@Override
public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Restore saved state.
    if (savedInstanceState != null) {
        mQuizItem = savedInstanceState.getParcelable("ModelQuizItem");
        mCurrentTime = savedInstanceState.getInt(CURRENT_TIME_MS);
    }
}


/**
 * Sends the session id, the quiz item id and true in one enqueued Retrofit call. onItemCompleted
 * runs whenever a response arrives, including non-2xx statuses, which Retrofit also delivers to
 * onResponse. A network failure is only logged, and the item stays incomplete.
 */
private void completeQuizItem() {
    SessionManager mSession = new SessionManager(getContext());

    APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
    Call<String> call = apiInterface.completeQuizItem(mSession.getSessionID(), mQuizItem.getIdQuizitem(), true);
    call.enqueue(new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {

            Log.i("tag", response.message());
            onItemCompleted();
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            Log.e("tag", t.toString());
        }
    });
}


@Override
protected void setUIData() {

}

@Override
protected void hideNextButton() {

}

/**
 * Reached from onVideoEnded and from the error dialog's button, so a failed video also completes
 * the item.
 */
protected void videoEnded() {
    completeQuizItem();
}

private void log(String message) {
    Log.i(TAG, message);
}

/**
 * Splits milliseconds into h:mm:ss and drops the hour part when it is zero. For example, 3725000
 * gives 3725 s, 62 min and 1 h, formatted as "1:02:05", while 65000 gives "01:05".
 */
private String formatTime(int time) {
    int seconds = time / 1000;
    int minutes = seconds / 60;
    int hours = minutes / 60;
    return (hours == 0 ? "" : hours + ":")
            + String.format("%02d:%02d", minutes % 60, seconds % 60);
}

/**
 * Reads both values from mPlayer, so it needs an initialized player.
 */
private String getTimesText() {
    int currentTimeMillis = mPlayer.getCurrentTimeMillis();
    int durationMillis = mPlayer.getDurationMillis();
    return String.format("(%s/%s)", formatTime(currentTimeMillis), formatTime(durationMillis));
}


/**
 * Keeps the latest player state as text and logs each change; only onVideoEnded and onError do
 * more than log.
 */
private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
    String playerState = "UNINITIALIZED";

    @Override
    public void onLoading() {
        playerState = "LOADING";
        log(playerState);
    }

    @Override
    public void onLoaded(String videoId) {
        playerState = String.format("LOADED %s", videoId);
        log(playerState);
    }

    @Override
    public void onAdStarted() {
        playerState = "AD_STARTED";
        log(playerState);
    }

    @Override
    public void onVideoStarted() {
        playerState = "VIDEO_STARTED";
        log(playerState);
    }

    @Override
    public void onVideoEnded() {
        playerState = "VIDEO_ENDED";
        log(playerState);
        videoEnded();
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {
        playerState = "ERROR (" + reason + ")";
        if (reason == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
            // When this error occurs the player is released and can no longer be used.
            mPlayer = null;
        }
        log(playerState);
        // After logging, an error dialog is shown, and its OK button calls videoEnded. The item is
        // therefore marked completed even though the video did not play through.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(getString(R.string.error));
        alertDialog.setMessage(getString(R.string.error_video));
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                videoEnded();
            }
        });
        alertDialog.show();
    }
}

/**
 * Tracks playing and buffering state for logging only; every callback but onStopped reads times
 * from mPlayer.
 */
private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {
    String playbackState = "NOT_PLAYING";
    String bufferingState = "";

    @Override
    public void onPlaying() {
        playbackState = "PLAYING";
        log("\t" + playbackState + " " + getTimesText());
    }

    @Override
    public void onBuffering(boolean isBuffering) {
        bufferingState = isBuffering ? "(BUFFERING)" : "";
        log("\t\t" + (isBuffering ? "BUFFERING " : "NOT BUFFERING ") + getTimesText());
    }

    @Override
    public void onStopped() {
        playbackState = "STOPPED";
        log("\t" + playbackState);
    }

    @Override
    public void onPaused() {
        playbackState = "PAUSED";
        log("\t" + playbackState + " " + getTimesText());
    }

    @Override
    public void onSeekTo(int newPositionMillis) {
        // Shows the new position as the current time and the player's duration as the total.
        log(String.format("\tSEEKTO: (%s/%s)",
                formatTime(newPositionMillis),
                formatTime(mPlayer.getDurationMillis())));
    }
}
}
