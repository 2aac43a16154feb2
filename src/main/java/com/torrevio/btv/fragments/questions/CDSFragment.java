/*
 * Shows an ordering question: the quiz item's answers are shuffled into a draggable RecyclerView
 * list for the user to reorder. Each drag end rewrites every answer's userAnswer and
 * isUserAnswerCorrect from its new position and shows the submit button. Submit then reports the
 * result through the inherited updateAnswerCorrect and submitAnswers. Drags start through the
 * adapter's OnDragStartListener callback, which hands the row's holder to the ItemTouchHelper
 * attached in onActivityCreated.
 */
package com.torrevio.btv.fragments.questions;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevio.btv.R;
import com.torrevio.btv.adapters.CDSAdapter;
import com.torrevio.btv.fragments.BTVFragment;
import com.torrevio.btv.helper.SimpleItemTouchHelperCallback;
import com.torrevio.btv.rest.Answer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class CDSFragment extends BTVFragment implements CDSAdapter.OnDragStartListener, CDSAdapter.OnDragStopListener {

@BindView(R.id.section_label1)
TextView itemHeader1;

@BindView(R.id.recycler_view)
RecyclerView recyclerView;

private CDSAdapter mAdapter;

private ItemTouchHelper mItemTouchHelper;


@Override
public void onStart() {
    super.onStart();
    // Refills the UI each time the fragment becomes visible.
    setUIData();
}


@Override
public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.fragment_course_cds, viewGroup, false);
    initializeQuizButtons(view);
    return view;
}

/**
 * Turns off every row through the adapter once the form is locked.
 */
@Override
protected void disableForm() {
    ((CDSAdapter) recyclerView.getAdapter()).setAllItemsEnabled(false);
}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The list, adapter and touch helper are built for every new view, also when restoring from
    // saved state.
    if (mQuizItem != null) {
        FragmentActivity activity = getActivity();

        itemHeader1.setText(mQuizItem.getQuestion());

        // This fragment acts as both the drag-start and the drag-stop listener of the adapter.
        mAdapter = new CDSAdapter(R.layout.item_cds, "leftString", this, this);

        List<Answer> answerList = mQuizItem.getAnswers();

        // Only without saved state, shuffle until the order differs from the original; a restored
        // list keeps the user's order, and a single item cannot be reordered.
        List<Answer> listCopy = new ArrayList<>(answerList);
        while (savedInstanceState == null && listCopy.size() > 1 && listCopy.equals(answerList)) {
            // A fresh nanoTime seed gives a new order on each pass. The loop ends once the copy
            // differs from the original under List.equals.
            long seed = System.nanoTime();
            Collections.shuffle(listCopy, new Random(seed));
        }
        // The copy replaces the item's answers, so later reads of mQuizItem.getAnswers() see the
        // order shown on screen.
        mQuizItem.setAnswers(listCopy);

        mAdapter.setData(mQuizItem.getAnswers());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The callback gets the adapter so that drag moves reach it.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }
}

/**
 * Recomputes each answer from its current list position, and each data string must hold
 * "name#expected.rest". Example: "Apple#2.x" at index 1 gives position 2, userAnswer "Apple#2.2#"
 * and correct true. At index 0 the same string gives "Apple#1.1#" and false, since "2" is not "1".
 */
private void updateCorrectAnswers() {
    StringBuilder componentAnswer = new StringBuilder();
    StringBuilder componentIndex = new StringBuilder();
    for (int i = 0; i < mQuizItem.getAnswers().size(); i++) {
        Answer answer = mAdapter.getData().get(i);
        int index = i + 1;
        String data = answer.getData();
        String[] tokens = data.split("#");
        componentAnswer.append(tokens[0]);
        componentIndex.append(tokens[1]);
        String[] answerTokens = componentIndex.toString().split(Pattern.quote("."));
        // Emptied right after its split so that the next answer's index starts clean.
        componentIndex.delete(0, componentIndex.length());
        String elementAnswer = answerTokens[0];
        answerTokens[0] = String.valueOf(index);
        answer.userAnswer =
                componentAnswer.append("#")
                        .append(answerTokens[0])
                        .append(".")
                        .append(String.valueOf(index))
                        .append("#").toString();
        answer.isUserAnswerCorrect = elementAnswer.equals(answerTokens[0]);
        // Cleared so that one answer's text never carries into the next pass.
        componentAnswer.delete(0, componentAnswer.length());
    }
    // Writes the adapter's current order back into the quiz item.
    mQuizItem.setAnswers(mAdapter.getData());
}

@Override
public void onDragStarted(RecyclerView.ViewHolder viewHolder) {
    mItemTouchHelper.startDrag(viewHolder);
}

@Override
protected void onSubmitClicked() {
    super.onSubmitClicked();
    // The result is taken after the base submit handling has run, and then sent.
    Boolean correct = updateAnswerCorrect();
    submitAnswers(correct);
}

@Override
public void onDragStopped(RecyclerView.ViewHolder viewHolder) {
    // Answers are recomputed on every drop, so they are current whenever submit becomes available.
    updateCorrectAnswers();
    showSubmitButton();
}



}
