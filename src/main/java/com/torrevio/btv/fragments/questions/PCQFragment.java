/*
 * Shows a multiple-choice question as a two-column grid of images, each with a checkbox the user
 * toggles. The inner adapter binds each Answer to a ViewHolder by tagging its card, so clicks and
 * the enabled state read the answer from that tag. Each toggle updates the answer's selection and
 * decides whether the submit button shows. On submit, every answer is scored by whether its
 * selection matches its correct flag, then the inherited submission runs. disableForm switches all
 * items off through the adapter.
 */
package com.torrevio.btv.fragments.questions;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.torrevio.btv.R;
import com.torrevio.btv.fragments.BTVFragment;
import com.torrevio.btv.rest.Answer;

import java.util.List;

public class PCQFragment extends BTVFragment {

    RecyclerView recyclerView;
    TextView itemHeader;

    public PCQFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_pcq, container, false);
        initializeQuizButtons(view);
        return view;
    }

    // called when layout is ready
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Header and adapter are set for every new view, also when restoring from saved state.
        if (mQuizItem != null) {
            FragmentActivity activity=getActivity();


            itemHeader.setText(mQuizItem.getQuestion());
            // The adapter works on the quiz item's answer list itself, so selections made in the
            // grid are written onto those same Answer objects.
            RecyclerViewImageAdapter recyclerViewImageAdapter = new RecyclerViewImageAdapter(mQuizItem.getAnswers());
            recyclerView.setLayoutManager(new GridLayoutManager(activity,2));
            recyclerView.setAdapter(recyclerViewImageAdapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setUIData();
    }
    /**
     * Needs the adapter set in onActivityCreated; items take the disabled state through the
     * adapter's enabled flag.
     */
    @Override
    protected void disableForm(){
        ((RecyclerViewImageAdapter)recyclerView.getAdapter()).setAllItemsEnabled(false);
    }

    @Override
    protected void onSubmitClicked(){

        // Scores every answer, clicked or not: correct when the selection matches getIscorrect.
        // Example: a correct image left unselected scores false, and a wrong image left unselected
        // scores true.
        for(Answer answer : mQuizItem.getAnswers()) {
            answer.userAnswer = answer.getData();
            answer.isUserAnswerCorrect = (!answer.isUserAnswerSelected && !answer.getIscorrect()) ||
                    (answer.isUserAnswerSelected && answer.getIscorrect());
        }

        super.onSubmitClicked();
        submitAnswers(updateAnswerCorrect());
    }

    /* responsible for providing views that represent items in a data set. */
    private class RecyclerViewImageAdapter extends  RecyclerView.Adapter<ViewHolder> {
        private List<Answer> answersList;
        /**
         * Starts true and is applied to each holder in onViewAttachedToWindow; setAllItemsEnabled
         * changes it and then notifies the adapter.
         */
        private boolean mAllEnabled = true;

        // constructor
        public RecyclerViewImageAdapter(List<Answer> answersList) {
            this.answersList=answersList;
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            holder.setEnabled(mAllEnabled);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pcq, parent, false);

            // Runs after the clicked answer's selection has been flipped. If any answer is
            // selected, it shows the submit button and stops the scan; if none is selected, it
            // hides the next button.
            ViewHolder holder = new ViewHolder(view, new ViewHolder.IMyViewHolderClicks() {
                @Override
                public void onSelected(Object item) {
                    for(Answer answer: answersList) {
                        if(answer.isUserAnswerSelected) {
                            // Show Submit button
                            showSubmitButton();
                            return;
                        }
                    }

                    hideNextButton();
                }
            });

            return holder;
        }

        public void setAllItemsEnabled(boolean enabled) {
            mAllEnabled = enabled;
            notifyDataSetChanged();
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The tag set here is how the holder finds its answer in onClick and setEnabled, so a
            // holder must be bound before either runs.
            final Answer answer = answersList.get(position);
            holder.cardView.setTag(answer);
            holder.checkBox.setChecked(answer.isUserAnswerSelected);
            // The bar shows while Picasso loads the image and fits it into the view, and is hidden
            // on success or on error.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.get().load(answer.getImageURL()).fit().into(holder.imageBox, new ImageLoadedCallback(holder.progressBar){
                @Override public void onSuccess() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "error loading image");
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return answersList.size();
        }

        /**
         * Keeps the progress bar it is handed; its own callbacks do nothing, so the anonymous
         * subclass in onBindViewHolder supplies the behaviour.
         */
        private class ImageLoadedCallback implements Callback {
            ProgressBar progressBar;

            public ImageLoadedCallback(ProgressBar progBar){
                progressBar = progBar;
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess()
            {

            }
        }
    }

    /**
     * Static, so it reaches the fragment only through the click listener it is given.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView cardView;
        private ProgressBar progressBar;
        private ImageView feedbackImage;
        private CheckBox checkBox;
        private ImageView imageBox;
        private IMyViewHolderClicks mListener;

        public ViewHolder(View itemView, IMyViewHolderClicks mListener) {
            super(itemView);

            this.mListener = mListener;
            cardView = itemView.findViewById(R.id.card_view);
            progressBar = itemView.findViewById(R.id.progressBar);
            checkBox = itemView.findViewById(R.id.checkbox);
            imageBox = itemView.findViewById(R.id.image_box);
            feedbackImage = itemView.findViewById(R.id.feedback_image);
            // Clicks on the checkbox and on the whole item both toggle the answer.
            checkBox.setOnClickListener(this);
            itemView.setOnClickListener(this);
            feedbackImage.setVisibility(View.GONE);
        }

        /**
         * When enabled, also resets the checkbox background to white; the answer is read from the
         * card tag.
         */
        public void setEnabled(boolean enabled) {
            Answer item = (Answer)cardView.getTag();
            if(enabled) {
                checkBox.setBackgroundColor(checkBox.getResources().getColor(android.R.color.white));
            }
            else {
                if((item.getIscorrect() && item.isUserAnswerSelected) || (!item.getIscorrect() && item.isUserAnswerSelected)) {

                }
                else if(item.getIscorrect() && !item.isUserAnswerSelected) {

                }
                else if(!item.getIscorrect() && item.isUserAnswerSelected) {

                }
            }

            itemView.setEnabled(enabled);
            cardView.setEnabled(enabled);
            checkBox.setEnabled(enabled);
        }

        @Override
        public void onClick(View view) {
            Answer source = (Answer) cardView.getTag();
            // Flips the selection, mirrors it on the checkbox and notifies the listener, then
            // recomputes correctness with the same rule as onSubmitClicked.
            source.isUserAnswerSelected = !source.isUserAnswerSelected;
            checkBox.setChecked(source.isUserAnswerSelected);
            mListener.onSelected(source);
            source.isUserAnswerCorrect = (source.getIscorrect() && source.isUserAnswerSelected) ||
                    (!source.getIscorrect() && !source.isUserAnswerSelected);
        }

        public interface IMyViewHolderClicks {
            public void onSelected(Object item);
        }
    }
}
