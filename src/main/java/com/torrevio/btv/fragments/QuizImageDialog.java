/*
 * Builds a dialog from the title and image URL arguments that newInstance sets. onCreateView reads
 * both through getArguments, so the dialog must be created through newInstance.
 */
package com.torrevio.btv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torrevio.btv.R;

/**
 * Shows a quiz item's image under its title.
 */
public class QuizImageDialog extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreateView.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_IMAGE_URL = "imageUrl";

    /**
     * The arguments survive re-creation, so the dialog is rebuilt with the same title and image.
     */
    public static QuizImageDialog newInstance(String title, String imageUrl) {
        QuizImageDialog dialog = new QuizImageDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_IMAGE_URL, imageUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_quiz_image, container, false);
        ((TextView) view.findViewById(R.id.quiz_image_title)).setText(getArguments().getString(ARG_TITLE));
        // Picasso fetches the image in the background and sets it on the view when it arrives, so
        // the dialog can appear before the image does.
        Picasso.get().load(getArguments().getString(ARG_IMAGE_URL)).into((ImageView) view.findViewById(R.id.quiz_image));
        return view;
    }
}
