/*
 * Plays a Vimeo quiz item. setData reports the start, then hands the content path to
 * VimeoExtractor, which answers through the VimeoCallback methods with either a stream URL to play
 * or an exception shown in a dialog. Unlike BTVExoPlayerFragment, the view and its listeners are
 * bound in onCreateView, and the start request uses the context given through setContext. When
 * playback ends, the completion request is sent, and its reply notifies a VideoHandler activity.
 */
package com.torrevio.btv.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.torrevio.btv.APIClient;
import com.torrevio.btv.APIInterface;
import com.torrevio.btv.R;
import com.torrevio.btv.SessionManager;
import com.torrevio.btv.exoplayer.Vimeo.Exceptions.VimeoException;
import com.torrevio.btv.exoplayer.Vimeo.VimeoCallback;
import com.torrevio.btv.exoplayer.Vimeo.VimeoExtractor;
import com.torrevio.btv.exoplayer.Vimeo.VimeoQuality.VimeoQuality;
import com.torrevio.btv.interfaces.ISTVFragment;
import com.torrevio.btv.rest.QuizItemCollection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* This class is used to play Vimeo Video's
* */
public class VimeoPlayerFragment extends Fragment implements ISTVFragment, OnPreparedListener, OnCompletionListener, ExoPlayerListener, VimeoCallback {

    private VideoView videoView;
    /**
     * Passed to VimeoExtractor and used to report the start; setContext must be called before
     * setData, which runs before the fragment is attached.
     */
    private Context correctContext;

    private QuizItemCollection mQuizItem;
    private View root;

    /**
     * Uses the same bundle key as BTVExoPlayerFragment; this class never reads the argument back.
     */
    public static VimeoPlayerFragment newInstance(int sectionNumber) {
        VimeoPlayerFragment fragment = new VimeoPlayerFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public VimeoPlayerFragment() {
    }

    public void setContext(Context ctx) {
        correctContext = ctx;
    }
    /**
     * Same role as in BTVExoPlayerFragment, but onItemCompleted calls onVimeoVideoCompleted.
     */
    public interface VideoHandler {
        void onToggleToolbarVisibility(boolean visible);
        void onVimeoVideoCompleted(VimeoPlayerFragment fragment);
    }

    /**
     * The content path goes to the extractor unchanged, with SD quality and this fragment as
     * callback; onCreateView must have bound videoView before the extractor answers, since
     * vimeoURLCallback uses it at once.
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

        String vimeoUrl = mQuizItem.getContentpath();

        VimeoExtractor vimeoExtractor = new VimeoExtractor(vimeoUrl, correctContext, VimeoQuality.sd, this);
        vimeoExtractor.downloadVideoFile();
    }

    /**
     * Sets the stream and starts at once; onPrepared calls start again when preparation finishes.
     */
    @Override
    public void vimeoURLCallback(String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * getContext must be non-null here, so the fragment has to be attached when extraction fails;
     * the dialog only shows the message and offers no retry.
     */
    @Override
    public void videoExceptionCallback(VimeoException ex) {
        new AlertDialog.Builder(getContext())
                .setTitle("Error")
                .setMessage(ex.getMessage())
                .setCancelable(true)
                .show();
    }

    /**
     * Called from onCreateView, so the listeners are in place before any URI is set; unlike
     * BTVExoPlayerFragment, it sets no URI and no FLAG_SECURE.
     */
    private void setupVideoView() {
        videoView = (VideoView) root.findViewById(R.id.video_view);

        // Listeners for the different events the VideoView/ExoPlayer produce
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnSeekCompletionListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the instance across configuration changes, while the view and its bindings are
        // rebuilt on each inflation.
        setRetainInstance(true);

        root = inflater.inflate(R.layout.fragment_exoplayer, container, false);
        setupVideoView();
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
     * These player callbacks only log a fixed message.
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
        // The activity is told only after the server answers this request, so a failed request
        // leaves it unnotified.
        completeQuizItem();
    }

    /**
     * Does nothing, so playback is not stopped or released through ISTVFragment.
     */
    @Override
    public void destroy() {

    }

    /**
     * Uses correctContext because setData may run before the fragment is attached; the reply is
     * only logged.
     */
    private void startQuizItem()
    {
        SessionManager session = new SessionManager(correctContext);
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
     * Uses getContext, which is set once the fragment is attached and playing; any HTTP reply,
     * error codes included, triggers onItemCompleted, while network failures are only logged.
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
     * Skips a null or non-VideoHandler activity, as the reply may come after the fragment is
     * detached.
     */
    private void onItemCompleted() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof VideoHandler) {
                ((VideoHandler)activity).onVimeoVideoCompleted(this);
            }
        }
    }
}
