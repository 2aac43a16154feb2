/*
 * Presents a list of statements in a RecyclerView, each answered true or false with a pair of
 * toggle buttons. Each row's ViewHolder writes the choice straight into the Answer it was bound
 * to, then calls back into the adapter. The adapter shows the submit button once every answer in
 * the list is marked answered. onSubmitClicked copies each answer's text into userAnswer and
 * submits, and disableForm locks every row through the adapter. itemHeader1 and recyclerView are
 * filled in by TFMFragment_ViewBinding.
 */
package com.torrevio.btv.fragments.questions;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrevio.btv.R;
import com.torrevio.btv.fragments.BTVFragment;
import com.torrevio.btv.rest.Answer;

import java.util.ArrayList;
import java.util.List;

public class TFMFragment extends BTVFragment {

    public static final String LIST_SELECTION = "listSelection";
    TextView itemHeader1;
    RecyclerView recyclerView;
    protected ArrayList<Answer> mAnswersList;

    @Override
    protected void disableForm() {
        super.disableForm();

        // The cast relies on setUIData having installed a TFMRecyclerViewAdapter; before that,
        // getAdapter returns null.
        TFMRecyclerViewAdapter adapter = (TFMRecyclerViewAdapter) recyclerView.getAdapter();
        adapter.setAllItemsEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_course_mcq, container, false);

        initializeQuizButtons(view);

        return view;
    }

    @Override
    protected void setUIData() {
        super.setUIData();
        // Restore UI data here
        FragmentActivity activity = getActivity();

        itemHeader1.setText(mQuizItem.getQuestion());

        // The adapter holds the quiz item's own answer list, so the flags the rows set are the
        // same objects onSubmitClicked later walks.
        TFMRecyclerViewAdapter adapter = new TFMRecyclerViewAdapter(mQuizItem.getAnswers());

        // use this setting to
        // improve performance if you know that changes
        // in content do not change the layout size
        // of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // set adapter
        recyclerView.setAdapter(adapter);
        // This second call replaces the horizontal manager set above, so the list is laid out
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onStart() {
        super.onStart();
        setUIData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mAnswersList = savedInstanceState.getParcelableArrayList(LIST_SELECTION);
        }

        // canProceed comes from BTVFragment; when it is set, submit is shown straight away without
        // waiting for every row to be answered.
        if (canProceed) {
            showSubmitButton();
        }
    }

    @Override
    protected void onSubmitClicked() {
        super.onSubmitClicked();

        for (Answer item : mQuizItem.getAnswers()) {
            // userAnswer takes the statement text itself; the true or false choice stays in
            // isUserAnswerSelected.
            item.userAnswer = item.getData();
        }

        submitAnswers(updateAnswerCorrect());
    }

    /**
     * Binds each Answer to a row and keeps one enabled flag for all rows; the flag is applied when
     * a row is attached to the window, not when it is bound.
     */
    private class TFMRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<Answer> answersList;
        private boolean mAllEnabled = true;

        public TFMRecyclerViewAdapter(List<Answer> items) {
            answersList = items;
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            holder.setEnabled(mAllEnabled);
        }

        public void setAllItemsEnabled(boolean enabled) {
            mAllEnabled = enabled;
            notifyDataSetChanged(); // need to redraw due to how TFMFragment items are bound in the adapter
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tfm, parent, false);
            return new ViewHolder(v, new ViewHolder.IMyViewHolderClicks() {
                @Override
                public void onSelected(Object data) {
                    // The passed data is ignored; every selection rescans the whole list.
                    checkIfComplete();
                }
            });
        }

        private void checkIfComplete() {
            // Returns at the first unanswered row. For example, with three statements and two
            // answered, submit stays hidden until the third is tapped.
            for (Answer answer : answersList) {
                if (!answer.isAnswered) {
                    return;
                }
            }

            showSubmitButton();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            Answer answer = answersList.get(position);
            holder.textView.setText(answer.getData());
            holder.trueButton.setTag(answer);
            // An unanswered row binds with neither button selected; an answered row selects
            // exactly the button that matches isUserAnswerSelected.
            holder.trueButton.setSelected(answer.isAnswered && answer.isUserAnswerSelected);
            holder.falseButton.setSelected(answer.isAnswered && !answer.isUserAnswerSelected);
        }

        @Override
        public int getItemCount() {
            return answersList.size();
        }

    }

    /**
     * Holds one row's views. The row's Answer travels in trueButton's tag, which onBindViewHolder
     * sets and both click handlers read.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public IMyViewHolderClicks mListener;
        protected TextView textView;
        protected ToggleButton trueButton;
        protected ToggleButton falseButton;

        public ViewHolder(View view, IMyViewHolderClicks listener) {
            super(view);

            mListener = listener;

            textView = (TextView) view.findViewById(R.id.tfm_answer_text);
            trueButton = (ToggleButton) view.findViewById(R.id.trueBtn);
            falseButton = (ToggleButton) view.findViewById(R.id.falseBtn);

            trueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this button and forces the other to the opposite state, so exactly
                    // one of the pair is selected afterwards; a second tap on true flips the
                    // choice to false.
                    v.setSelected(!v.isSelected());
                    falseButton.setSelected(!v.isSelected());

                    Answer data = (Answer) trueButton.getTag();
                    data.isUserAnswerSelected = trueButton.isSelected();
                    // After a tap on true, the row counts as correct only when the statement is
                    // true and true ends up selected.
                    data.isUserAnswerCorrect = (data.getIscorrect() && trueButton.isSelected());
                    data.isAnswered = true;

                    mListener.onSelected(trueButton.getTag());
                }
            });

            falseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    trueButton.setSelected(!v.isSelected());

                    Answer data = (Answer) trueButton.getTag();
                    data.isUserAnswerSelected = trueButton.isSelected();
                    // After a tap on false, the row counts as correct only when the statement is
                    // false and true ends up unselected.
                    data.isUserAnswerCorrect = (!data.getIscorrect() && !trueButton.isSelected());
                    data.isAnswered = true;

                    mListener.onSelected(trueButton.getTag());
                }
            });
        }

        public void setEnabled(boolean enable) {
            Answer answeredData = (Answer)trueButton.getTag();

            if (!enable) {
                answeredData.isUserAnswerCorrect.booleanValue();
            }

            // Disabled rows are shown in bold
            int style = !enable
                    ? Typeface.BOLD
                    : Typeface.NORMAL;

            textView.setTypeface(null, style);

            // Disabling the row and both buttons stops further taps from changing the bound
            // Answer.
            itemView.setEnabled(enable);
            textView.setEnabled(enable);
            trueButton.setEnabled(enable);
            falseButton.setEnabled(enable);
        }

        @Override
        public void onClick(View v) {
            Answer data = (Answer) trueButton.getTag();

            if (!trueButton.isSelected() && !falseButton.isSelected()) {
                trueButton.setSelected(true);
            }

            data.isUserAnswerSelected = trueButton.isSelected();
            mListener.onSelected(trueButton.getTag());

            data.isUserAnswerCorrect = (data.getIscorrect() && data.isUserAnswerSelected);
        }


        /**
         * Callback the adapter supplies to every holder, so that a tap triggers the completeness
         * check.
         */
        public interface IMyViewHolderClicks {
            void onSelected(Object data);
        }
    }
}
