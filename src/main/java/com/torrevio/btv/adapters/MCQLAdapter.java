/*
 * Shows a fixed list of Answer choices as single-choice rows. A tap first clears every answer's
 * selection through deselectAllAnswers, which rebinds all rows. It then flips the tapped answer,
 * recomputes its isUserAnswerCorrect and calls onClicked, which tells the outer listener whether
 * any answer is selected. setAllItemsEnabled stores a flag applied to each row on attach, and
 * updateCorrectAnswers recomputes correctness over the whole list.
 */
package com.torrevio.btv.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrevio.btv.R;
import com.torrevio.btv.interfaces.IViewHolderInteraction;
import com.torrevio.btv.rest.Answer;

import java.util.Collections;
import java.util.List;

public class MCQLAdapter extends RecyclerView.Adapter<MCQLAdapter.AnswerVH> implements IViewHolderInteraction {

    private final List<Answer> mAnswers;
    private final IViewHolderInteraction mListener;
    private boolean mAllEnabled = true;

    public MCQLAdapter(List<Answer> answers, IViewHolderInteraction listener) {

        // Adding or removing answers is blocked here, but the Answer objects are shared with the
        // caller and mutated in place.
        mAnswers = Collections.unmodifiableList(answers);
        mListener = listener;
    }

    @Override
    public void setAllItemsEnabled(boolean enabled) {
        mAllEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public AnswerVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mcq, parent, false);
        // Rows report to this adapter, so a tap reaches deselectAllAnswers and onClicked here
        // before the outer listener hears of it.
        return new AnswerVH(v, this);
    }

    @Override
    public void onBindViewHolder(AnswerVH holder, int position) {
        Answer bean = mAnswers.get(position);

        holder.textBox.setText(bean.getData());
        holder.textBox.setTag(bean);
        // Checked state comes from the model because a recycled row still shows the previous
        // answer's state.
        holder.textBox.setChecked(bean.isUserAnswerSelected);
    }


    @Override
    public void onViewAttachedToWindow(AnswerVH holder) {
        super.onViewAttachedToWindow(holder);
        // The enabled flag is applied on attach, after binding has set the tag that setEnabled
        // reads.
        holder.setEnabled(mAllEnabled);
    }

    @Override
    public int getItemCount() {
        return mAnswers.size();
    }

    public List<Answer> getAnswers() {
        return mAnswers;
    }

    @Override
    public void onClicked() {

        // Stops at the first selected answer; an empty list or no selection leads to
        // noItemsSelected.
        for (Answer ans : mAnswers) {
            if (ans.isUserAnswerSelected) {
                mListener.hasItemSelected();
                return;
            }
        }
        mListener.noItemsSelected();
    }

    @Override
    public void noItemsSelected() {

    }

    @Override
    public void hasItemSelected() {

    }

    @Override
    public void deselectAllAnswers() {
        // Clears the selection on every answer, leaving each isUserAnswerCorrect as it was, then
        // rebinds so every check box unchecks.
        for (int i = 0; i < getAnswers().size(); i++) {
            getAnswers().get(i).isUserAnswerSelected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void showFeedback() {

    }

    public void updateCorrectAnswers() {
        for (int i = 0; i < getAnswers().size(); i++) {
            // An answer counts as correct when its selection matches getIscorrect: a correct
            // answer selected or a wrong answer left unselected gives true, anything else false.
            // No notify call follows.
            getAnswers().get(i).isUserAnswerCorrect = (getAnswers().get(i).getIscorrect() && getAnswers().get(i).isUserAnswerSelected) || (!getAnswers().get(i).getIscorrect() && !getAnswers().get(i).isUserAnswerSelected);
        }
    }

    static class AnswerVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.checkbox) CheckedTextView textBox;
        public IViewHolderInteraction mListener;

        public AnswerVH(View itemView, IViewHolderInteraction specialListener) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            textBox.setOnClickListener(this);
            mListener = specialListener;
        }

        @Override
        public void onClick(View v) {
            // Clearing must come before the flip: if this answer was already selected, the clear
            // sets it false and the flip sets it true again, so it stays the one selection.
            mListener.deselectAllAnswers();
            Answer tag = (Answer) textBox.getTag();

            // switch state
            tag.isUserAnswerSelected = !tag.isUserAnswerSelected;
            textBox.setChecked(tag.isUserAnswerSelected);
            // Only this answer's correctness is recomputed; answers cleared above keep their
            // previous isUserAnswerCorrect until updateCorrectAnswers runs.
            tag.isUserAnswerCorrect = (tag.getIscorrect() && tag.isUserAnswerSelected) || (!tag.getIscorrect() && !tag.isUserAnswerSelected);

            mListener.onClicked();
        }

        public void setEnabled(boolean enabled) {
            Answer tag = (Answer) textBox.getTag();
            if (!enabled) {
                if (tag.getIscorrect() && tag.isUserAnswerCorrect) {
                } else if ((tag.getIscorrect() && !tag.isUserAnswerCorrect) || (!tag.getIscorrect() && tag.isUserAnswerCorrect)) {
                } else {
                    if (!tag.getIscorrect() && tag.isUserAnswerCorrect) {
                    } else {
                    }
                }
            }
            // Disabling both the row and the check box stops onClick from firing, which freezes
            // the selection.
            itemView.setEnabled(enabled);
            textBox.setEnabled(enabled);
        }
    }
}
