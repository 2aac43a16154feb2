/*
 * A CheckBox that adds interact, correct and incorrect drawable states alongside its own checked
 * state, so its button and background can show feedback. The setters only store flags; the states
 * change when the drawable state is rebuilt, for example through refreshDrawableState.
 */
package com.torrevio.btv.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.torrevio.btv.R;

public class FeedbackCheckBox extends CheckBox {

    private static final int[] STATE_INTERACT = { R.attr.state_interact };
    private static final int[] STATE_CORRECT = { R.attr.state_correct };
    private static final int[] STATE_INCORRECT = { R.attr.state_incorrect };

    /**
     * Interact is on from the start, and the other two are off.
     */
    private boolean mIsInteract = true;
    private boolean mIsCorrect = false;
    private boolean mIsIncorrect = false;

    public FeedbackCheckBox(Context context, AttributeSet attrs) {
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

        // Each flag that is set adds its own state, so correct and incorrect can both be present
        // together.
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
