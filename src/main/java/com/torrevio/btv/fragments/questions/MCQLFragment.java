/*
 * Shows a multiple-choice question like MCQFragment, but through MCQLAdapter, and adds per-answer
 * feedback on submit. Each selected answer opens an alert with its response text. Only when all
 * answers are correct does dismissing that alert run the base submit handling and submitAnswers,
 * through correctAnswerIsSelected. Otherwise nothing is sent and the question stays on screen.
 */
package com.torrevio.btv.fragments.questions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevio.btv.R;
import com.torrevio.btv.adapters.MCQLAdapter;
import com.torrevio.btv.fragments.BTVFragment;
import com.torrevio.btv.interfaces.IViewHolderInteraction;
import com.torrevio.btv.rest.Answer;

import java.util.ArrayList;
import java.util.List;

public class MCQLFragment extends BTVFragment implements IViewHolderInteraction {

@BindView(R.id.section_label1)
TextView itemHeader1;

@BindView(R.id.recycler_view)
RecyclerView recyclerView;

MCQLAdapter mcqlAdapter;

/**
 * Bundle key read in onActivityCreated for the saved answer list.
 */
public static final String LIST_SELECTION = "listSelection";

/**
 * setUIData replaces this with a fresh copy of the quiz item's answers, so onStart overwrites a
 * restored list.
 */
protected List<Answer> mAnswersList;


@Override
public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.fragment_course_mcq, viewGroup, false);
    initializeQuizButtons(view);
    return view;
}

@Override
protected void disableForm() {
    ((IViewHolderInteraction)recyclerView.getAdapter()).showFeedback();
    ((IViewHolderInteraction)recyclerView.getAdapter()).setAllItemsEnabled(false);
}

@Override
protected void setUIData() {
    super.setUIData();

    if (mQuizItem != null) {
        // The list is copied, but the Answer objects inside are still shared with the quiz item.
        mAnswersList = new ArrayList<>(mQuizItem.getAnswers());

        itemHeader1.setText(mQuizItem.getQuestion());

        FragmentActivity activity = getActivity();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        mcqlAdapter = new MCQLAdapter(mAnswersList, this);
        recyclerView.setAdapter(mcqlAdapter);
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
    mcqlAdapter.updateCorrectAnswers();

    // Computed once and captured by every dialog's click listener below.
    Boolean allAnswersCorrect = updateAnswerCorrect();

    for (Answer answer : mQuizItem.getAnswers()) {
        /* We will ignore any specific data encoding, for any item, within the answer. */
        answer.userAnswer = answer.getData();

        // Opens one dialog per selected answer. When the result is correct, each dialog's OK press
        // calls correctAnswerIsSelected.
        if (answer.isUserAnswerSelected){

            Log.i("feedback", answer.getResponse());

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(answer.getResponse());
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (allAnswersCorrect){
                        correctAnswerIsSelected(allAnswersCorrect);
                    }
                }
            });
            alertDialog.show();

        }


    }




    }

/**
 * Calls the base class's onSubmitClicked through super, not this class's override, then sends the
 * result.
 */
private void correctAnswerIsSelected(Boolean allAnswersCorrect) {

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
