/*
 * Shows a fixed list of Answer choices as checkable rows, each toggling on its own, so several
 * answers can be selected at once. A row's AnswerVH flips the Answer held in its tag, recomputes
 * that answer's isUserAnswerCorrect and calls this adapter's onClicked, which tells the outer
 * listener whether any answer is now selected. setAllItemsEnabled stores a flag applied to each
 * row when it attaches, and updateCorrectAnswers recomputes correctness over the whole list.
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

public class MCQAdapter extends RecyclerView.Adapter<MCQAdapter.AnswerVH> implements IViewHolderInteraction {

    private final List<Answer> mAnswers;
    private final IViewHolderInteraction mListener;
    private boolean mAllEnabled = true;

    public MCQAdapter(List<Answer> answers, IViewHolderInteraction listener) {
        // The wrapper blocks adding or removing answers here, yet the Answer objects are shared
        // with the caller and mutated in place, and changes the caller makes to the wrapped list
        // still show through.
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
        // Rows report to this adapter rather than to the outer listener, so every click passes
        // through onClicked first.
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

    }

    @Override
    public void showFeedback() {

    }

    public void updateCorrectAnswers() {
        for (int i = 0; i < getAnswers().size(); i++) {
            // An answer counts as correct when its selection matches getIscorrect: a correct
            // answer selected or a wrong answer left unselected gives true, anything else false.
            // No notify call follows, so rows are not rebound.
            getAnswers().get(i).isUserAnswerCorrect = (getAnswers().get(i).getIscorrect() && getAnswers().get(i).isUserAnswerSelected) || (!getAnswers().get(i).getIscorrect() && !getAnswers().get(i).isUserAnswerSelected);
        }
    }

    static class AnswerVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.checkbox) CheckedTextView textBox;
        public IViewHolderInteraction mListener;

        public AnswerVH(View itemView, IViewHolderInteraction specialListener) {
            super(itemView);
            // Fills textBox through MCQAdapter$AnswerVH_ViewBinding before the click listener is
            // attached to it.
            ButterKnife.bind(this, itemView);
            textBox.setOnClickListener(this);
            mListener = specialListener;
        }

        @Override
        public void onClick(View v) {
            Answer tag = (Answer) textBox.getTag();

            // switch state
            tag.isUserAnswerSelected = !tag.isUserAnswerSelected;
            textBox.setChecked(tag.isUserAnswerSelected);
            // Same rule as updateCorrectAnswers, applied to this answer alone; a wrong answer that
            // has just been selected gives false.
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
