/*
 * Shows a multiple-choice question as a vertical RecyclerView of answers, using MCQAdapter,
 * rebuilt from the quiz item on every onStart. The adapter reports selection through
 * hasItemSelected and noItemsSelected, which show or hide the submit button. On submit, the
 * adapter marks the answers, the inherited updateAnswerCorrect gives the overall result, and each
 * userAnswer is set to the raw data before submitAnswers sends it.
 */
package com.torrevio.btv.fragments.questions;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevio.btv.R;
import com.torrevio.btv.adapters.MCQAdapter;
import com.torrevio.btv.fragments.BTVFragment;
import com.torrevio.btv.interfaces.IViewHolderInteraction;
import com.torrevio.btv.rest.Answer;

import java.util.ArrayList;
import java.util.List;

public class MCQFragment extends BTVFragment implements IViewHolderInteraction {

@BindView(R.id.section_label1)
TextView itemHeader1;

@BindView(R.id.recycler_view)
RecyclerView recyclerView;

MCQAdapter mcqAdapter;

/**
 * Bundle key read in onActivityCreated for the saved answer list.
 */
public static final String LIST_SELECTION = "listSelection";

/**
 * setUIData replaces this with a fresh copy of the quiz item's answers, so onStart overwrites a
 * list restored in onActivityCreated.
 */
protected List<Answer> mAnswersList;


@Override
public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.fragment_course_mcq, viewGroup, false);
    initializeQuizButtons(view);
    return view;
}

/**
 * Casts the adapter to IViewHolderInteraction, turns feedback on, then disables every row.
 */
@Override
protected void disableForm() {
    ((IViewHolderInteraction)recyclerView.getAdapter()).showFeedback();
    ((IViewHolderInteraction)recyclerView.getAdapter()).setAllItemsEnabled(false);
}

@Override
protected void setUIData() {
    super.setUIData();

    if (mQuizItem != null) {
            // The list is copied, but the Answer objects inside are still shared with the quiz
            // item.
            mAnswersList = new ArrayList<>(mQuizItem.getAnswers());

            itemHeader1.setText(mQuizItem.getQuestion());

            FragmentActivity activity = getActivity();

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            mcqAdapter = new MCQAdapter(mAnswersList, this);
            recyclerView.setAdapter(mcqAdapter);
        }
}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (savedInstanceState != null) {
        mAnswersList = savedInstanceState.getParcelableArrayList(LIST_SELECTION);
    }

    // canProceed is inherited and sets the submit button's starting visibility.
    if (canProceed) {
        showSubmitButton();
    } else {
        hideSubmitButton();
    }
}

@Override
public void onStart() {
    super.onStart();
    setUIData();
}

@Override
public void showFeedback() {
}

@Override
public void deselectAllAnswers() {
}

/**
 * The adapter calls these so the submit button shows only while something is selected.
 */
@Override
public void hasItemSelected() {
    showSubmitButton();
}

@Override
public void noItemsSelected() {
    hideSubmitButton();
}

@Override
public void setAllItemsEnabled(boolean value) {
}

@Override
protected void onSubmitClicked() {
    /* Process the user answers. */
    mcqAdapter.updateCorrectAnswers();

    // The adapter updates the answers before the overall result is taken. userAnswer is filled
    // before the base handling, and submitAnswers runs last.
    Boolean allAnswersCorrect = updateAnswerCorrect();

    for (Answer answer : mQuizItem.getAnswers()) {
        /* We will ignore any specific data encoding, for any item, within the answer. */
        answer.userAnswer = answer.getData();
    }

    super.onSubmitClicked();
    submitAnswers(allAnswersCorrect);
}

@Override
public void onClicked() {

}

@Override
public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
}



}
