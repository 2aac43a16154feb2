/*
 * Runs one quiz session. On first creation it initialises or fetches the quiz through the REST
 * API, numbers the returned items and shows them one at a time in a single container. It moves on
 * at the next action or when a video ends, and completes the session on the server after the last
 * item. loadNext is the hub: it picks or reuses a fragment under the tag that STVFragmentBinding
 * resolves for the current item, passes it the item, and starts the item's mp3 audio. One
 * MediaPlayer is shared by item audio and answer-feedback audio, and each new sound resets it
 * first. The item list, the index and the session response survive re-creation through the
 * saved-instance bundle.
 */
package com.torrevio.btv;

import android.content.Intent;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.instabug.library.Instabug;
import com.torrevio.btv.exoplayer.BTVExoPlayerFragment;
import com.torrevio.btv.exoplayer.VimeoPlayerFragment;
import com.torrevio.btv.fragments.PlayerFragment;
import com.torrevio.btv.fragments.QuizImageDialog;
import com.torrevio.btv.helper.STVFragmentBinding;
import com.torrevio.btv.interfaces.IQuizAudio;
import com.torrevio.btv.interfaces.ISTVFragment;
import com.torrevio.btv.rest.GetQuizResponse;
import com.torrevio.btv.rest.QuizItemCollection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The player fragments call back here when a video ends or the toolbar should be shown or hidden,
 * and IQuizAudio routes answer-feedback sounds to playResponseAudio.
 */
public class CourseActivity extends AppCompatActivity implements PlayerFragment.VideoHandler, BTVExoPlayerFragment.VideoHandler, VimeoPlayerFragment.VideoHandler, IQuizAudio {

    private static final String TAG = CourseActivity.class.getSimpleName();
    /**
     * Set to each newly created instance in onCreate; being weak, it does not keep a destroyed
     * activity alive.
     */
    private static WeakReference<CourseActivity> wrActivity = null;
    /**
     * Bundle keys under which onSaveInstanceState stores the items, the index and the session, and
     * from which onRestoreInstanceState reads them back.
     */
    private static final String QUIZ_ITEMS = "QuizItems";
    private static final String QUIZ_INDEX = "QuizIndex";
    private static final String TRAINING_SESSION = "TrainingSession";

    private MenuItem mVideoIcon;
    private MenuItem mImageIcon;

    /**
     * Position of the current item in mQuizItemsList. setQuizData sets it to 0, and only
     * onNextClicked raises it, and only while it is below size - 1.
     */
    private int mIndex;
    private int mIdQuiz;
    /**
     * Playback position in milliseconds, captured by onPause while audio plays, or -1 otherwise;
     * onResume resumes only for values above 0.
     */
    private int mCurrentAudioPosition;

    private MediaPlayer mMediaPlayer;
    private GetQuizResponse mTrainingSession;

    private ArrayList<QuizItemCollection> mQuizItemsList;
    /**
     * Fragment showing the current item. It stays null until the first loadNext, which uses that
     * null to recognise a fragment restored with the activity.
     */
    private ISTVFragment newFragment;

    /**
     * Passed to setData as its third argument: true when loadNext reuses an existing fragment
     * instance, false for a fresh one.
     */
    private Boolean update = false;
    private ProgressBar mProgressBar;
    /**
     * Course status taken from the launch intent; -1 when the extra is absent.
     */
    private int mCourseStatus;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrActivity = new WeakReference<>(this);

        setContentView(R.layout.activity_course);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.VISIBLE);

        // On re-creation nothing is fetched. The list, index and session come back through
        // onRestoreInstanceState, which also hands the current item to its restored fragment.
        if (savedInstanceState != null) {
            mProgressBar.setVisibility(View.GONE);

        } else {
            final Intent intent = getIntent();
            // -1 when the launching intent carries no quiz id.
            mIdQuiz = intent.getIntExtra("idQuiz", -1);
            mCourseStatus = intent.getIntExtra("status", -1);

            SessionManager sessionManager = new SessionManager(getApplicationContext());
            APIInterface apiService = APIClient.getClient().create(APIInterface.class);

            // Status 0 or 1: the quiz has to be initialised instead of fetched
            Boolean youHaventStartedTheQuiz = mCourseStatus == 0 || mCourseStatus == 1;

            Call<GetQuizResponse> callQuiz = youHaventStartedTheQuiz ?
                                             apiService.initialisequiz(sessionManager.getSessionID(), mIdQuiz) :
                                             apiService.getquiz(sessionManager.getSessionID(), mIdQuiz);

            callQuiz.enqueue(new Callback<GetQuizResponse>() {
                @Override
                public void onResponse(Call<GetQuizResponse> call, Response<GetQuizResponse> response) {
                    final GetQuizResponse sessionQuiz = response.body();
                    // An empty body, which Retrofit gives for non-success HTTP codes, completes
                    // the session and goes home instead of showing anything.
                    if(sessionQuiz == null) {
                        finishSession();
                    } else {
                        // The response may hold only the last items of the quiz. With 10 items in
                        // total and 4 returned, items get itemNumber 6, 7, 8 and 9, while each
                        // records a total of 10.
                        for(int i = 0; i < sessionQuiz.getQuizItemCollection().size(); i++) {
                            sessionQuiz.getQuizItemCollection().get(i).totalQuizItems = sessionQuiz.getTotalQuizItems();
                            sessionQuiz.getQuizItemCollection().get(i).itemNumber = i + sessionQuiz.getTotalQuizItems() - sessionQuiz.getQuizItemCollection().size();
                        }
                        setQuizData(sessionQuiz);
                    }
                }

                @Override
                public void onFailure(Call<GetQuizResponse> call, Throwable t) {
                    // Log error here since request failed
                    Log.e("tag", t.toString());
                }
            });

            // Created before the quiz arrives; setQuizData later releases this player and replaces
            // it.
            createMediaPlayer();
        }
    }

    /**
     * Creates the player only when none exists, so onResume, loadNext and playResponseAudio can
     * call it freely. The listener starts playback once the player reports that it is prepared.
     */
    private void createMediaPlayer() {
        if (mMediaPlayer == null) {
            this.mMediaPlayer = new MediaPlayer();
            this.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null) {
            // reset, unlike stop, is allowed while the player holds no prepared audio.
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only audio that is playing at pause time is remembered; anything else stores -1 so
        // onResume leaves the player alone.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentAudioPosition = mMediaPlayer.getCurrentPosition();
        } else {
            mCurrentAudioPosition = -1;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        createMediaPlayer();

        // A position of 0 is treated like -1: nothing is resumed.
        if (mMediaPlayer != null && mCurrentAudioPosition > 0) {
            mMediaPlayer.seekTo(mCurrentAudioPosition);
            mMediaPlayer.start();
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Items and session are Parcelable, so the whole loaded quiz is kept and nothing has to be
        // fetched again.
        savedInstanceState.putInt(QUIZ_INDEX, this.mIndex);
        savedInstanceState.putParcelableArrayList(QUIZ_ITEMS, mQuizItemsList);
        savedInstanceState.putParcelable(TRAINING_SESSION, mTrainingSession);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mIndex = savedInstanceState.getInt(QUIZ_INDEX, 0);
        mQuizItemsList = savedInstanceState.getParcelableArrayList(QUIZ_ITEMS);
        mTrainingSession = savedInstanceState.getParcelable(TRAINING_SESSION);
        // The quiz id is not in the bundle, so it is read again from the intent.
        mIdQuiz = getIntent().getIntExtra("idQuiz", -1);
        createMediaPlayer();
        setTitle();
        // Shows the saved item again and restarts its audio from the beginning.
        loadNext(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.course, menu);

        mVideoIcon = menu.findItem(R.id.title_video);
        // Icons appear only when the current item's field contains "mp4" or "jpg" after position
        // 0. For example, "clip.mp4" has it at index 5, so the icon shows; a value starting with
        // "mp4" gives index 0 and hides it.
        mVideoIcon.setVisible(mQuizItemsList.size() > 0 && mQuizItemsList.get(mIndex).getQvideo().indexOf("mp4") > 0);

        mImageIcon = menu.findItem(R.id.title_image);
        mImageIcon.setVisible(mQuizItemsList.size() > 0 && mQuizItemsList.get(mIndex).getQimage().indexOf("jpg") > 0);

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        // The next-item action is offered only to sessions that SessionManager reports as dev.
        if(! sessionManager.isDev()) {
            MenuItem next = menu.findItem(R.id.title_next);
            next.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public void playResponseAudio(boolean isCorrectAnswer) {
        // Reset stops any sound already playing and returns the player to idle, which
        // setDataSource needs.
        resetAudioPlayer();
        createMediaPlayer();
        if (mMediaPlayer != null) {
            try {
                //check for an audio file existing
                if (mTrainingSession.getCorrectAudio().toString().indexOf("mp3") > 0 && mTrainingSession.getCorrectAudio().toString().indexOf(".mp3") > 0) {

                    String path = isCorrectAnswer ? mTrainingSession.getCorrectAudio().toString() : mTrainingSession.getIncorrectAudio().toString();
                    mMediaPlayer.setDataSource(path);

                    Runnable mutliThread = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Prepared off the UI thread so that loading remote audio does not
                                // block it. Errors are swallowed, which leaves the answer silent.
                                mMediaPlayer.prepare();
                            } catch (Exception err) {}
                        }
                    };
                    new Thread(mutliThread).start();
                }
            } catch (Exception ex) {}
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.title_exit) {
            // Looks up the current item's fragment under the same tag that loadNext used and lets
            // it tear down before leaving; failures are logged and do not stop the exit.
            try {
                QuizItemCollection qiData = mQuizItemsList.get(mIndex); //current item
                String fragmentType = STVFragmentBinding.resolveItemType(qiData);
                ISTVFragment fragment = (ISTVFragment) getSupportFragmentManager().findFragmentByTag(fragmentType);
                fragment.destroy();
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
            finish();
            // Unlike goToHome, this opens the main screen without the "index" extra.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.title_next) {
            // The dev-only menu item takes the same path as the on-screen next button.
            onNextClicked(null);
            return true;
        }

        if (id == R.id.title_report_issue) {
            Instabug.show();
            return true;
        }

        if (id == R.id.title_image) {
            showQuizImage();
            return true;
        }

        if (id == R.id.title_video) {
            QuizItemCollection qiData = mQuizItemsList.get(mIndex); //current item
            // The player gets a copy of the item with its video as content path, so the item keeps
            // its own content. The player is added over the item with a back-stack entry, so Back
            // returns to the item.
            Parcel parcel = Parcel.obtain();
            qiData.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            qiData = QuizItemCollection.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            qiData.setContentpath(qiData.getQvideo());
            ISTVFragment fragment = new PlayerFragment();
            fragment.setData(mIdQuiz, qiData, false);
            getSupportFragmentManager().beginTransaction().add (R.id.course_container, (Fragment)fragment).addToBackStack("PlayerFragment").commit();
            // Hidden while the video plays; onVideoCompleted shows it again.
            mVideoIcon.setVisible(false);
            // Silences the item's audio so it does not play over the video.
            resetAudioPlayer();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showQuizImage() {
        QuizItemCollection qiData = mQuizItemsList.get(mIndex); //current item
        // The dialog takes the item's topic and its image value.
        QuizImageDialog fragment = QuizImageDialog.newInstance(qiData.getTopic(), qiData.getQimage());
        fragment.show(getSupportFragmentManager(), "quizImageFragment");
    }

    public void onNextClicked(View view) {
        // With 5 items, index 3 moves to 4. At index 4 the session is completed instead.
        if (mIndex < mQuizItemsList.size() - 1) {
            mIndex++;
            setTitle();
            loadNext(true);
        } else {
            finishSession();
        }
    }

    public void setQuizData(GetQuizResponse getQuizResponse) {
        mProgressBar.setVisibility(View.GONE);
        // Every newly loaded quiz starts at its first item.
        mIndex = 0;
        // This player replaces any one made earlier, which is released, and gets the same
        // start-when-prepared listener.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        mTrainingSession = getQuizResponse;
        // The cast needs the response's collection to be an ArrayList. The list is the same object
        // the response holds, so changes to items show in both.
        mQuizItemsList = (ArrayList<QuizItemCollection>) getQuizResponse.getQuizItemCollection();

        setTitle();

        for (int i = 0; i < mQuizItemsList.size(); i++) {
            QuizItemCollection qiData = mQuizItemsList.get(i);
            qiData.getQtype().equals("WAQ_ELE");
            qiData.getContenttype().equals("SLIDE");
            qiData.getContenttype().equals("WEB");
        }
        // A quiz with no items is completed at once.
        if(mQuizItemsList.size() > 0) {
            loadNext(true);
        } else {
            this.finishSession();
        }
    }

    /**
     * Tells the server the session is complete. Any HTTP response, including an error code, leads
     * home; a network failure is only logged and the activity stays open.
     */
    private void finishSession() {
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<String> call = apiService.completeSession(sessionManager.getSessionID(), mIdQuiz);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("tag", response.message());
                goToHome();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Log error here since request failed
                Log.e("tag", t.toString());
            }
        });
    }

    public void goToHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // Passes index 1 to the main screen, then finishes this activity so Back does not return
        // to the quiz.
        intent.putExtra("index", 1);
        startActivity(intent);
        finish();
    }


    private void loadNext(boolean loadAudio) {
        QuizItemCollection qiData;
        Fragment fragment;
        String tagType;
        try {
            // An out-of-range index or a missing list leaves qiData null; resolveItemType then
            // receives null.
            qiData = mQuizItemsList.get(mIndex); //current item
        } catch (Exception ex) {
            qiData = null;
            Crashlytics.logException(ex);
        }
        tagType = STVFragmentBinding.resolveItemType(qiData);
        fragment = getSupportFragmentManager().findFragmentByTag(tagType);
        // No item loaded yet by this activity: a fragment under the tag was restored with it.
        boolean restored = newFragment == null;
        newFragment = null;
        update = false;

        try {
            // An exo player fragment already present under this tag, or the item's own restored
            // fragment, is reused with update = true. Everything else gets a fresh instance.
            if (fragment != null && (fragment instanceof BTVExoPlayerFragment || restored)) {
                newFragment = (ISTVFragment)fragment;
                update = true;
            } else {
                // Built by reflection, so each resolved class needs a public no-argument
                // constructor. On failure the exception is logged and newFragment stays null.
                newFragment = (ISTVFragment)STVFragmentBinding.resolveFragmentClass(tagType).newInstance();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }


        if (newFragment instanceof VimeoPlayerFragment) {
            ((VimeoPlayerFragment)newFragment).setContext(getApplicationContext());
        }

        // The tag lets the exit action and later loadNext calls find this fragment. Keeping it off
        // the back stack means Back does not step through earlier items.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.course_container, (Fragment)newFragment, tagType)
                .disallowAddToBackStack()
                .commit();

        // Only content with ".m3u8" after position 0 counts as video here.
        Boolean isVideo = qiData != null && qiData.getContentpath().indexOf(".m3u8") > 0;
        Boolean isExoVideo = newFragment instanceof BTVExoPlayerFragment && isVideo;
        if (isExoVideo) {
            final QuizItemCollection videoItem = qiData;
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
            // For exo-played streams the fragment gets its data only once the server returns an
            // authorised URL for this item id.
            Call<String> call = apiService.getVideoAuthURL(sessionManager.getSessionID(), qiData.getIdQuizitem());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("tag", response.message());
                    // A URL that comes after the learner moved on belongs to no shown item.
                    if (mQuizItemsList.get(mIndex) == videoItem) {
                        videoAuthorized(response.body());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Log error here since request failed
                    Log.e("tag", t.toString());
                }
            });
        } else {
            // All other fragments receive the item at once, with its stored content path.
            newFragment.setData(mIdQuiz, qiData, update);
        }

        // Stops the previous item's sound before the new item's audio is set.
        resetAudioPlayer();
        Boolean isExoPlayer = newFragment instanceof BTVExoPlayerFragment;

        createMediaPlayer(); //need to create the audio player if it has been destroyed
        // loadAudio is false when returning from an extra video, so the item's audio is not played
        // again.
        if (loadAudio && qiData != null && qiData.getQaudio() != null && qiData.getQaudio().indexOf("mp3") > 0) {
            try {
                final String path = qiData.getQaudio();
                mMediaPlayer.setDataSource(path);
                Runnable mutliThread = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mMediaPlayer.prepare();
                        } catch (Exception err) {
                            Crashlytics.logException(err);
                        }
                    }
                };
                // As in playResponseAudio, prepare runs on its own thread and the prepared
                // listener starts playback; here errors are logged.
                new Thread(mutliThread).start();
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
        }
    }

    private void videoAuthorized(String  input) {
        // Only called while the item that asked is current. Its content path is replaced by the
        // server's URL.
        QuizItemCollection qiData = mQuizItemsList.get(mIndex); //current item
        qiData.setContentpath(input);
        newFragment.setData(mIdQuiz, qiData, update);
    }



    /**
     * Returns the player to idle so that a new data source can be set; the player itself is kept,
     * not released.
     */
    private void resetAudioPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @Override
    public void onVideoCompleted(BTVExoPlayerFragment exoPlayerFragment) {
        // For TYPE_MP4 the video is an extra on top of an item. The player is removed, the
        // video icon comes back, and the item is shown again without audio. Any other type moves
        // straight to the next item.
        boolean showBtn = exoPlayerFragment.contentType == BTVExoPlayerFragment.TYPE_MP4;
        // For TYPE_MP4 the video player was added over the item, so it is destroyed and removed
        // here before the item is shown again.
        if(showBtn) {
            exoPlayerFragment.onDestroy();
            getSupportFragmentManager().beginTransaction().remove(exoPlayerFragment).commit();
            mVideoIcon.setVisible(true);
            loadNext(false);
        } else {
            onNextClicked(null);
        }
    }

    @Override
    public void onVimeoVideoCompleted(VimeoPlayerFragment vimeoPlayerFragment) {
        // Completion of this player always advances to the next item or ends the session.
        onNextClicked(null);
    }

    @Override
    public void onVideoCompleted(PlayerFragment playerFragment) {
        // Same rule as the exo player: TYPE_MP4 returns to the item, anything else advances.
        boolean showBtn = playerFragment.contentType == PlayerFragment.TYPE_MP4;
        if(showBtn) {
            playerFragment.onDestroy();
            getSupportFragmentManager().beginTransaction().remove(playerFragment).commit();
            mVideoIcon.setVisible(true);
            loadNext(false);
        } else {
            onNextClicked(null);
        }
    }



    /**
     * Installs the elevated toolbar as the action bar with its title hidden, then shows it through
     * onToggleToolbarVisibility.
     */
    private void setTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_elevated);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        onToggleToolbarVisibility(true);
    }

    @Override
    public void onToggleToolbarVisibility(boolean isVisible) {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.course_container);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.fabhide_toolbar_container);
        linearLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        TypedArray t = this.getTheme().obtainStyledAttributes(new int[]{ android.R.attr.actionBarSize });
        int inPixels = (int) t.getDimension(0, 0);
        // A TypedArray from obtainStyledAttributes must be recycled once its values are read.
        t.recycle();
        relativeLayout.setPadding(0, isVisible ? inPixels : 0, 0, 0);
    }
}
