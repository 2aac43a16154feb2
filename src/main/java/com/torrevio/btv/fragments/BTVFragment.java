/*
 * Base fragment for one course item: it keeps the quiz id and item, fills a header with topic and
 * percent progress, and drives a footer where Submit is swapped for Next. The host is expected to
 * call setData before onActivityCreated, since a fresh start reads mQuizItem there to report the
 * item as started, and subclasses call initializeQuizButtons from their view setup so the bound
 * views exist before any show or hide method runs. Submit scores the answers, tints Next and plays
 * feedback audio; Next reports completion to the backend and, on a successful reply, hands control
 * to CourseActivity.
 */
package com.torrevio.btv.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrevio.btv.APIClient;
import com.torrevio.btv.APIInterface;
import com.torrevio.btv.CourseActivity;
import com.torrevio.btv.R;
import com.torrevio.btv.SessionManager;
import com.torrevio.btv.interfaces.IQuizAudio;
import com.torrevio.btv.interfaces.ISTVFragment;
import com.torrevio.btv.rest.Answer;
import com.torrevio.btv.rest.QuizItemCollection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BTVFragment extends Fragment implements ISTVFragment{
    public static final String TAG = BTVFragment.class.getSimpleName();
    protected static final String START_ITEM = "startItem";
    protected static final String COMPLETE_ITEM = "completeItem";
    protected static final String SUBMIT_ANSWERS = "submitAnswers";
    protected static final String SUBMIT_SNAPSHOT = "SaveSnapShot";
    protected static final String SUBMIT_FILE  = "SubmitFile" ;
    /**
     * Bundle key for canProceed; the quiz item itself is saved under the literal key
     * ModelQuizItem.
     */
    public static final String CAN_PROCEED = "CanProceed";

    /**
     * These view fields are filled by ButterKnife in initializeQuizButtons and stay null before
     * that call.
     */
    protected Button submitButton;
    protected Button nextButton;

    protected View sectionHeaderView;
    protected View sectionFooterView;
    protected TextView sectionHeader;
    protected TextView sectionHeaderCompleted;
    protected ProgressBar sectionHeaderProgress;

    protected Integer mQuizID;
    protected QuizItemCollection mQuizItem;
    /**
     * Outcome of the last updateAnswerCorrect run that found answers; false until then, and it is
     * the value sent when completing the item.
     */
    protected Boolean answerCorrect = false;
    /**
     * Set to true by showNextButton and showSubmitButton and carried across recreation; nothing in
     * this class sets it back to false.
     */
    protected Boolean canProceed = false;
    /**
     * Becomes true at the end of onActivityCreated; until then setData only stores values, so no
     * view is touched early.
     */
    protected Boolean initialized = false;

    public BTVFragment() {}


    /**
     * Stores the item unconditionally; the header is refreshed only when updateUi is true and
     * onActivityCreated has already run.
     */
    @Override
    public void setData(Integer idQuiz, QuizItemCollection quizItem, Boolean updateUi){
        mQuizID = idQuiz;
        mQuizItem = quizItem;

        if(updateUi && initialized) {
            setUIData();
        }
    }

    protected void setUIData(){
        if(mQuizItem != null) {
            sectionHeader.setText(mQuizItem.getTopic());

            // Multiplying before dividing keeps integer precision: item 3 of 8 gives 300 / 8 = 37,
            // truncated. totalQuizItems must be non-zero.
            int percentageCompleted = mQuizItem.itemNumber * 100 / mQuizItem.totalQuizItems;
            sectionHeaderCompleted.setText(String.format(getResources().getString(R.string.sections_completed), percentageCompleted));
            sectionHeaderProgress.setProgress(percentageCompleted);
        }
    }

    /**
     * On recreation the saved item replaces whatever setData supplied and no start call is made;
     * on a first start mQuizItem must already be set, and the server reply is only logged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(savedInstanceState != null) {
            mQuizItem = savedInstanceState.getParcelable("ModelQuizItem");
            canProceed = savedInstanceState.getBoolean(CAN_PROCEED);
        }else{
            //Inform backend that Item has been started

            SessionManager session = new SessionManager(getContext());
            APIInterface apiStartItem = APIClient.getClient().create(APIInterface.class);
            Call<String> responseStartCall = apiStartItem.startQuizItem(session.getSessionID(), mQuizItem.getIdQuizitem());
            responseStartCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("tag",response.message());
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("tag",t.toString());
                }
            });
        }

        initialized = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ModelQuizItem", mQuizItem);
        outState.putBoolean(CAN_PROCEED, canProceed);
    }

    /**
     * Binding comes first, since the listeners and hideSubmitButton use the bound fields. Hiding
     * Submit also hides the footer, so an item starts with neither button visible.
     */
    protected void initializeQuizButtons(View rootView) {
        ButterKnife.bind(this, rootView);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });

        hideSubmitButton();
    }

    /**
     * No-op hook, run first on Submit; subclasses override it to lock their inputs.
     */
    protected void disableForm(){}

    /**
     * Empty implementation of the ISTVFragment teardown.
     */
    @Override
    public void destroy(){
    }

    /**
     * Advancing waits for the server. On a network failure or an error status this is only logged,
     * and the user stays on the item with Next still shown. answerCorrect is sent as last computed.
     */
    protected void onNextClicked() {

        //Inform backend that Item has been completed
        SessionManager session = new SessionManager(getContext());
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<String> responseCompleteCall = apiInterface.completeQuizItem(session.getSessionID(),mQuizItem.getIdQuizitem(), answerCorrect);
        responseCompleteCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("tag", response.message());
                // Retrofit calls onResponse for any HTTP reply; only a successful one advances.
                if (response.isSuccessful()) {
                    onItemCompleted();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("tag", t.toString());
            }
        });

    }

    /**
     * Order matters: hideSubmitButton hides the footer and showNextButton then makes it visible
     * again; reversed, Next would end up hidden. The host activity must implement IQuizAudio, and
     * the flag it plays comes from a fresh updateAnswerCorrect call.
     */
    protected void onSubmitClicked() {
        disableForm();
        hideSubmitButton();
        showNextButton();

        updateAnswerCorrect();

        IQuizAudio quizAudio = (IQuizAudio)getActivity();
        quizAudio.playResponseAudio(updateAnswerCorrect());
    }

    /**
     * The host must be a CourseActivity; the cast fails otherwise.
     */
    protected void onItemCompleted() {
        hideNextButton();

        ((CourseActivity)getActivity()).onNextClicked(getView());
    }

    // ----- Visibility management functions

    protected void showNextButton() {
        FragmentActivity activity =  getActivity();
        // A detached fragment is skipped because the color lookups below need an activity.
        if(isAdded() == false || activity == null) {
            return;
        }
        canProceed = true;
        sectionFooterView.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        updateAnswerCorrect();

        // Only QUIZ items other than qtype WAQ_ELE are tinted by correctness, green or red; every
        // other item gets the accent color. MULTIPLY tints the existing background rather than
        // replacing it.
        if(mQuizItem.getContenttype().equals("QUIZ") && !mQuizItem.getQtype().equals("WAQ_ELE"))
        {
            if(answerCorrect) {
                nextButton.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.softGreen), PorterDuff.Mode.MULTIPLY);
            } else {
                nextButton.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.incorrectRed), PorterDuff.Mode.MULTIPLY);
            }
        } else {
            nextButton.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Hides the shared footer as well.
     */
    protected void hideNextButton() {
        sectionFooterView.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    protected void showSubmitButton() {
        // Also marks the item as able to proceed, like showNextButton.
        canProceed = true;
        sectionFooterView.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
    }

    protected void hideSubmitButton() {
        sectionFooterView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Returns true with no item or no answers, leaving the field unchanged; otherwise it stops at
     * the first wrong answer. For answers correct, wrong, correct it returns false after the
     * second and stores that in the field. The local variable shadows the field.
     */
    protected Boolean updateAnswerCorrect() {

        Boolean answerCorrect = true;

        // For QUIZ check for correct answers.
        if(mQuizItem != null && mQuizItem.getAnswers() != null) {

            for (Answer a : mQuizItem.getAnswers()) {
                if (!a.isUserAnswerCorrect) {
                    answerCorrect = false;
                    this.answerCorrect = answerCorrect;
                    return answerCorrect;
                }
            }

            this.answerCorrect = answerCorrect;

        }

        return answerCorrect;
    }

    /**
     * Sends the given isCorrect, not the field, together with all answers as JSON; the reply is
     * only logged, so a failure is not shown to the user.
     */
    protected void submitAnswers(Boolean isCorrect){

        SessionManager session = new SessionManager(getContext());
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        String answerResponseJson = APIClient.createQuizItemAnswerResponseString(mQuizItem.getIdQuizitem(), isCorrect, mQuizItem.getAnswers());
        Call<String> responseAnswersCall = apiInterface.insertQuizItemAnswerResponse(session.getSessionID(),"application/json; charset=UTF-8", answerResponseJson);
        responseAnswersCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("tag",response.message());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("tag",t.toString());
            }
        });

    }

    public interface RecyclerViewItemEnabler {
        void setAllItemsEnabled(boolean enabled);
        void showFeedback();
    }

}
