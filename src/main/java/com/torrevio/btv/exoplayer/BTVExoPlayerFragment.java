/*
 * Plays one quiz item's video in an ExoMedia VideoView and reports its start and completion to the
 * server. setData stores the item, sends the start request, and turns the content path into a URI
 * and a type. setupVideoView then binds the view, sets the URI and marks the window FLAG_SECURE;
 * onCreateView must have run first, because setupVideoView reads root. Playback starts in
 * onPrepared, and onCompletion sends the completion request, whose reply notifies a VideoHandler
 * activity.
 */
package com.torrevio.btv.exoplayer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.torrevio.btv.APIClient;
import com.torrevio.btv.APIInterface;
import com.torrevio.btv.R;
import com.torrevio.btv.SessionManager;
import com.torrevio.btv.interfaces.ISTVFragment;
import com.torrevio.btv.rest.QuizItemCollection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* This class is used to play Video's
* */
public class BTVExoPlayerFragment extends Fragment implements ISTVFragment, OnPreparedListener, OnCompletionListener, ExoPlayerListener {

    private VideoView videoView;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_MP4 = 3;
    /**
     * Set by setData: TYPE_HLS when ".m3u8" occurs past index 0, otherwise TYPE_MP4; this class
     * does not read it back.
     */
    public int contentType;

    private QuizItemCollection mQuizItem;
    private View root;
    private Uri contentUri;
    private VideoHandler mCallback;

    /**
     * Stores the section number under "section_number"; this class never reads it back.
     */
    public static BTVExoPlayerFragment newInstance(int sectionNumber) {
        BTVExoPlayerFragment fragment = new BTVExoPlayerFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through this public no-argument constructor; all state arrives
     * later through setData.
     */
    public BTVExoPlayerFragment() {
    }

    /**
     * Implemented by the hosting activity; only onVideoCompleted is called from here.
     */
    public interface VideoHandler {
        void onToggleToolbarVisibility(boolean visible);
        void onVideoCompleted(BTVExoPlayerFragment fragment);
    }

    /**
     * The content path needs at least two characters or substring throws; a 12-character path
     * keeps characters 1 through 10.
     */
    @Override
    public void setData(final Integer idQuiz, QuizItemCollection quizItem, Boolean refreshNeeded) {

        if (mQuizItem != null) {
            String contentPath = mQuizItem.getContentpath();
            if (contentPath.equals(quizItem.getContentpath())) {
            }
        }

        mQuizItem = quizItem;
        startQuizItem();

        String path = mQuizItem.getContentpath();
        // Remove the first and last character from content path
        path = path.substring(1, path.length() - 1);
        contentUri = Uri.parse(path);
        // A path ending in "/clip.m3u8" gives a positive index and so TYPE_HLS; one starting with
        // ".m3u8" gives 0 and falls to TYPE_MP4.
        contentType = path.indexOf(".m3u8") > 0 ? TYPE_HLS : TYPE_MP4;

        setupVideoView();
    }

    /**
     * Looks the view up again on each call, so a view inflated anew gets its listeners; setting
     * the URI begins preparation, which ends in onPrepared.
     */
    private void setupVideoView() {
        videoView = (VideoView) root.findViewById(R.id.video_view);

        // Listeners for the different events the VideoView/ExoPlayer produce
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnSeekCompletionListener(this);

        videoView.setVideoURI(contentUri);

        // Prevents screenshots and screen recording of the window
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance and its fields across configuration changes; the view is still
        // inflated anew, replacing root.
        setRetainInstance(true);

        root = inflater.inflate(R.layout.fragment_exoplayer, container, false);

        return root;
    }

    /**
     * Starts the playback when the video has been prepared
     */
    @Override
    public void onPrepared() {
        videoView.start();
    }

    /**
     * These player callbacks only log a fixed message and change no state.
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        Log.e("tag", "tag");
    }

    @Override
    public void onError(ExoMediaPlayer exoMediaPlayer, Exception e) {
        Log.e("tag", "tag");
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.e("tag", "tag");
    }

    @Override
    public void onSeekComplete() {
        Log.e("tag", "tag");
    }

    /**
     *  VideoView Events
     **/
    @Override
    public void onCompletion() {
        completeQuizItem();
    }

    /**
     * Does nothing here, so the player is not released through ISTVFragment.
     */
    @Override
    public void destroy() {

    }

    /**
     * Builds a fresh SessionManager and API service on each call and sends asynchronously; the
     * reply is only logged and playback does not wait for it.
     */
    private void startQuizItem()
    {
        SessionManager session = new SessionManager(getContext());
        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        Call<String> call = apiService.startQuizItem(session.getSessionID(), mQuizItem.getIdQuizitem());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("tag", response.message());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("tag", t.toString());
            }
        });
    }

    /**
     * Retrofit calls onResponse for any HTTP reply, error codes included, so onItemCompleted runs
     * whenever the server answers; network or conversion failures are only logged.
     */
    private void completeQuizItem()
    {
        SessionManager session = new SessionManager(getContext());
        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        Call<String> call = apiService.completeQuizItem(session.getSessionID(), mQuizItem.getIdQuizitem(), true);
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

    /**
     * The reply may arrive after the fragment is detached, so a null activity, or one not
     * implementing VideoHandler, is skipped silently.
     */
    private void onItemCompleted() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof VideoHandler) {
                ((VideoHandler)activity).onVideoCompleted(this);
            }
        }
    }
}
