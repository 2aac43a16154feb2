/*
 * Presents one true/false question with two toggle buttons: the true button is tagged with the
 * first answer and the false button with the second. A tap selects one button, clears the other,
 * records both answers' isUserAnswerSelected and the tapped answer's correctness, and shows
 * submit. onSubmitClicked recomputes correctness for every answer before submitting. disableForm
 * locks the buttons and colours the question green or red from the first answer's result.
 */
package com.torrevio.btv.fragments.questions;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrevio.btv.R;
import com.torrevio.btv.fragments.BTVFragment;
import com.torrevio.btv.rest.Answer;

import java.util.List;

public class TFQFragment extends BTVFragment {

    public static final String LIST_SELECTION = "listSelection";

    ToggleButton trueButton, falseButton;
    TextView itemHeader1;
    protected List<Answer> mAnswersList;


    @Override
    protected void disableForm() {
        super.disableForm();

        trueButton.setEnabled(false);
        falseButton.setEnabled(false);

        // Only the first answer decides the colour. For example, if that answer is marked correct
        // and true was selected, isUserAnswerCorrect is true and the header turns green.
        boolean isCorrect = ((Answer) trueButton.getTag()).isUserAnswerCorrect;

        if (isCorrect)
            itemHeader1.setTextColor(itemHeader1.getResources().getColor(R.color.softGreen));
        else
            itemHeader1.setTextColor(itemHeader1.getResources().getColor(R.color.hardRed));

        itemHeader1.setTypeface(null, Typeface.BOLD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_course_tfq, container, false);

        trueButton = (ToggleButton) view.findViewById(R.id.trueBtn);
        falseButton = (ToggleButton) view.findViewById(R.id.falseBtn);

        trueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers keep the pair complementary, so after any tap exactly one button
                // is selected and each tag's isUserAnswerSelected mirrors its button.
                v.setSelected(!v.isSelected());
                falseButton.setSelected(!v.isSelected());

                Answer data = (Answer) trueButton.getTag();
                data.isUserAnswerSelected = trueButton.isSelected();
                ((Answer) falseButton.getTag()).isUserAnswerSelected = falseButton.isSelected();
                // Correct means the selection matches the answer's flag: selected and correct, or
                // unselected and not correct.
                data.isUserAnswerCorrect = (data.getIscorrect() && data.isUserAnswerSelected)
                        || (!data.getIscorrect() && !data.isUserAnswerSelected);

                showSubmitButton();
            }
        });

        falseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                trueButton.setSelected(!v.isSelected());

                Answer data = (Answer) falseButton.getTag();
                data.isUserAnswerSelected = falseButton.isSelected();
                ((Answer) trueButton.getTag()).isUserAnswerSelected = trueButton.isSelected();
                data.isUserAnswerCorrect = (data.getIscorrect() && data.isUserAnswerSelected)
                        || (!data.getIscorrect() && !data.isUserAnswerSelected);

                showSubmitButton();
            }
        });

        initializeQuizButtons(view);

        return view;
    }

    @Override
    protected void setUIData() {
        super.setUIData();
        // Restore UI data here

        if (mQuizItem != null) {

            mAnswersList = mQuizItem.getAnswers();

            itemHeader1.setText(mQuizItem.getQuestion());

            // Needs at least two answers. Index 0 backs the true button and index 1 the false one,
            // and the click handlers cast these tags.
            trueButton.setTag(mAnswersList.get(0));
            falseButton.setTag(mAnswersList.get(1));

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (canProceed) {
            showSubmitButton();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setUIData();
    }

    @Override
    protected void onSubmitClicked() {

        for (Answer item : mQuizItem.getAnswers()) {
            item.userAnswer = item.getData();
            // Recomputed for every answer, including the one not tapped last. For example, answer
            // 0 correct and selected, and answer 1 not correct and unselected, both come out true.
            item.isUserAnswerCorrect = (!item.isUserAnswerSelected && !item.getIscorrect()) ||
                    (item.isUserAnswerSelected && item.getIscorrect());
        }

        submitAnswers(updateAnswerCorrect());

        // Here the base handler runs after submission, whereas TFMFragment calls it first.
        super.onSubmitClicked();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
