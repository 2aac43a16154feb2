package com.torrevio.btv.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.torrevio.btv.R;
import com.torrevio.btv.interfaces.ISTVFragment;
import com.torrevio.btv.rest.QuizItemCollection;

/**
 * Plays an item's extra video (its content path, used as is) over the item. Unlike
 * BTVExoPlayerFragment it reports nothing to the server; the host activity is only told when the
 * video ends.
 */
public class PlayerFragment extends Fragment implements ISTVFragment, OnPreparedListener, OnCompletionListener {

    /**
     * Values for contentType; HLS is chosen when the path contains ".m3u8", MP4 otherwise.
     */
    public static final int TYPE_HLS = 2;
    public static final int TYPE_MP4 = 3;
    public int contentType;

    private QuizItemCollection mQuizItem;
    private VideoView videoView;

    public PlayerFragment() {
    }

    /**
     * The host activity must implement this interface to be told when the video finishes.
     */
    public interface VideoHandler {
        void onToggleToolbarVisibility(boolean visible);
        void onVideoCompleted(PlayerFragment fragment);
    }

    /**
     * Only stores the item; playback starts once the view is created.
     */
    @Override
    public void setData(Integer idQuiz, QuizItemCollection quizItem, Boolean refreshNeeded) {
        mQuizItem = quizItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps mQuizItem across configuration changes.
        setRetainInstance(true);

        View root = inflater.inflate(R.layout.fragment_exoplayer, container, false);
        videoView = (VideoView) root.findViewById(R.id.video_view);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);

        String path = mQuizItem.getContentpath();
        contentType = path.indexOf(".m3u8") > 0 ? TYPE_HLS : TYPE_MP4;
        // Setting the URI starts preparation; playback begins in onPrepared.
        videoView.setVideoURI(Uri.parse(path));
        return root;
    }

    @Override
    public void onPrepared() {
        videoView.start();
    }

    @Override
    public void onCompletion() {
        // A detached fragment, or an activity not implementing VideoHandler, is not reported.
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoHandler) {
            ((VideoHandler) activity).onVideoCompleted(this);
        }
    }

    @Override
    public void destroy() {

    }
}
