/*
 * Shows a page with no question to answer: the header shows the quiz item's info text and the next
 * button is shown so the user can move on.
 */
package com.torrevio.btv.fragments.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevio.btv.R;
import com.torrevio.btv.fragments.BTVFragment;

public class PlaceholderFragment extends BTVFragment {
    private TextView itemHeader;

    public PlaceholderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course_placeholder, container, false);
        // Found here directly rather than through a view binding, so it is set before setUIData
        // runs in onStart.
        itemHeader = rootView.findViewById(R.id.section_label);

        initializeQuizButtons(rootView);

        return rootView;
    }

    @Override
    protected void setUIData() {
        super.setUIData();

        // Without a quiz item, the header stays as inflated and the next button is not shown.
        if(mQuizItem != null) {
            itemHeader.setText(mQuizItem.getInfotext());
            showNextButton();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setUIData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
