/*
 * A CardView that can add three custom drawable states, interact, correct and incorrect, so
 * state-list drawables can show answer feedback. The setters only store flags, and the states
 * appear the next time the drawable state is rebuilt, for example after refreshDrawableState.
 */
package com.torrevio.btv.controls;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.torrevio.btv.R;

public class FeedbackCardView extends CardView {

    private static final int[] STATE_INTERACT = { R.attr.state_interact };
    private static final int[] STATE_CORRECT = { R.attr.state_correct };
    private static final int[] STATE_INCORRECT = { R.attr.state_incorrect };

    /**
     * True by default, so a new card is in the interact state.
     */
    private boolean mIsInteract = true;
    private boolean mIsCorrect = false;
    private boolean mIsIncorrect = false;

    public FeedbackCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInteract(boolean flag)
    {
        mIsInteract = flag;
    }

    public void setCorrect(boolean flag)
    {
        mIsCorrect = flag;
    }

    public void setIncorrect(boolean flag)
    {
        mIsIncorrect = flag;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Three extra slots are reserved in the state array for the merged custom states.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);

        // The flags are independent, so several states can be merged at once; the three reserved
        // slots are enough for all of them.
        if (mIsInteract)
        {
            mergeDrawableStates(drawableState, STATE_INTERACT);
        }

        if (mIsCorrect)
        {
            mergeDrawableStates(drawableState, STATE_CORRECT);
        }

        if (mIsIncorrect)
        {
            mergeDrawableStates(drawableState, STATE_INCORRECT);
        }

        return drawableState;
    }
}
