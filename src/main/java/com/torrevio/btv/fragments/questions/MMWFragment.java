/*
 * Shows a matching question as two draggable columns, built from the quiz item's answers, each in
 * its own shuffled order. onActivityCreated restores both orders from saved state or shuffles new
 * ones. It then builds the adapters, finds the lists, attaches a touch helper to each and feeds
 * the lists in. Every drop pairs rows by index, records a user answer and correctness on each left
 * item, and marks the fragment able to proceed. onSaveInstanceState keeps both orders, and
 * onSubmitClicked stores the left list on the quiz item before submitting.
 */
package com.torrevio.btv.fragments.questions;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevio.btv.R;
import com.torrevio.btv.adapters.CDSAdapter;
import com.torrevio.btv.fragments.BTVFragment;
import com.torrevio.btv.helper.SimpleItemTouchHelperCallback;
import com.torrevio.btv.rest.Answer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MMWFragment extends BTVFragment {
    /**
     * Bundle keys under which onSaveInstanceState stores the two column orders and
     * onActivityCreated reads them back.
     */
    public static final String LIST_LEFT = "listLeft";
    public static final String LIST_RIGHT = "listRight";
    TextView itemHeader1;
    private CDSAdapter leftAdapter;
    private CDSAdapter rightAdapter;
    private RecyclerView recyclerViewLeft;
    private RecyclerView recyclerViewRight;
    private ItemTouchHelper mItemTouchHelperLeft;
    private ItemTouchHelper mItemTouchHelperRight;
    /**
     * Both lists hold the same Answer objects in different orders; the left one's items are the
     * ones that receive the user answers.
     */
    protected List<Answer> mLeftList;
    protected List<Answer> mRightList;

    public MMWFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_mmw, container, false);
        initializeQuizButtons(view);
        return view;
    }

    /**
     * After the inherited handling, locks both lists and their items, then asks each adapter to
     * show feedback; it relies on onActivityCreated having set the adapters.
     */
    @Override
    protected void disableForm(){
        super.disableForm();
        recyclerViewLeft.setEnabled(false);recyclerViewRight.setEnabled(false);
        leftAdapter.setAllItemsEnabled(false);
        rightAdapter.setAllItemsEnabled(false);
        // show feedback for the items of both lists
        leftAdapter.showFeedback();rightAdapter.showFeedback();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A recreated fragment gets both saved orders back, so its columns keep the order that was
        // saved instead of being reshuffled.
        if(savedInstanceState!=null){
            // get the old list
            mLeftList=savedInstanceState.getParcelableArrayList(LIST_LEFT);
            mRightList=savedInstanceState.getParcelableArrayList(LIST_RIGHT);
        }
        // Shuffles when either list is missing and rebuilds both together, so the right order is
        // always compared with the current left one.
        if(mLeftList==null || mRightList==null) {
            //shuffle the original list
            List<Answer> originalList = mQuizItem.getAnswers();
            List<Answer> shuffledList = new ArrayList<>(originalList);
            // Repeated until the left column differs from the quiz item's order; each try seeds a
            // new Random from System.nanoTime.
            while(shuffledList.equals(originalList)) {
                long seed = System.nanoTime();
                Collections.shuffle(shuffledList, new Random(seed));
            }
            mLeftList=shuffledList;


            //shuffle the original list
            originalList = mQuizItem.getAnswers();
            shuffledList = new ArrayList<>(originalList);
            // Second shuffle, repeated until it differs from the left column, so that the rows do
            // not already pair up.
            while(shuffledList.equals(mLeftList)) {
                long seed = System.nanoTime();
                Collections.shuffle(shuffledList, new Random(seed));
            }
            mRightList=shuffledList;
        }

        Activity activity = getActivity();

        itemHeader1.setText(mQuizItem.getQuestion());

        leftAdapter = new CDSAdapter(R.layout.item_mmw_left,"leftString", new CDSAdapter.OnDragStartListener(){

                                 @Override
                                 public void onDragStarted(RecyclerView.ViewHolder holder) {
                                     mItemTouchHelperLeft.startDrag(holder);
                                 }},
                new CDSAdapter.OnDragStopListener() {

                    @Override
                    public void onDragStopped(RecyclerView.ViewHolder holder) {
                        onItemDropped();
                    }
                }
        );

        rightAdapter = new CDSAdapter(R.layout.item_mmw_right,"rightString", new CDSAdapter.OnDragStartListener(){

            @Override
            public void onDragStarted(RecyclerView.ViewHolder holder) {
                mItemTouchHelperRight.startDrag(holder);
            }},
                new CDSAdapter.OnDragStopListener() {

                    @Override
                    public void onDragStopped(RecyclerView.ViewHolder holder) {
                        onItemDropped();
                    }
                }
        );

        // Looked up through the activity, so the fragment's view must already be in the activity's
        // hierarchy, which it is by onActivityCreated.
        recyclerViewLeft = (RecyclerView)activity.findViewById(R.id.recycler_view_mmw_left);
        recyclerViewRight = (RecyclerView)activity.findViewById(R.id.recycler_view_mmw_right);

        recyclerViewLeft.setHasFixedSize(true);
        recyclerViewRight.setHasFixedSize(true);

        // The adapters are created anew each time, so the lists restored or shuffled above are
        // what they show.
        leftAdapter.setData(mLeftList);
        rightAdapter.setData(mRightList);


        recyclerViewLeft.setAdapter(leftAdapter);
        recyclerViewRight.setAdapter(rightAdapter);

        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(activity));
        recyclerViewRight.setLayoutManager(new LinearLayoutManager(activity));

        ItemTouchHelper.Callback leftCallback = new SimpleItemTouchHelperCallback(leftAdapter);
        ItemTouchHelper.Callback rightCallback = new SimpleItemTouchHelperCallback(rightAdapter);

        mItemTouchHelperLeft = new ItemTouchHelper(leftCallback);
        mItemTouchHelperRight = new ItemTouchHelper(rightCallback);

        mItemTouchHelperLeft.attachToRecyclerView(recyclerViewLeft);
        mItemTouchHelperRight.attachToRecyclerView(recyclerViewRight);

        if(canProceed)
            showSubmitButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        setUIData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into ArrayLists because the bundle method takes that type while the fields are
        // declared as List.
        outState.putParcelableArrayList(LIST_LEFT, new ArrayList<>(mLeftList));
        outState.putParcelableArrayList(LIST_RIGHT, new ArrayList<>(mRightList));
    }

    /**
     * Setting canProceed lets a rebuilt view show the submit button straight away in
     * onActivityCreated.
     */
    private void onItemDropped(){
        showSubmitButton();
        updateCorrectAnswers();
        canProceed = true;
    }

    /**
     * Pairs row i of each column, up to the quiz item's answer count. The left item's first '#'
     * part and the right item's second part form left#right. Example: cat#kat beside dog#hund
     * gives cat#hund, which does not equal cat#kat, so it is wrong. Beside itself it gives cat#kat
     * and is correct.
     */
    private void updateCorrectAnswers(){
        for(int i=0;i<mQuizItem.getAnswers().size();i++){
            List<Answer> leftList=leftAdapter.getData();
            List<Answer> rightList=rightAdapter.getData();
            Answer leftItem=leftList.get(i), rightItem=rightList.get(i);
            String leftStatement = leftItem.getData().split("#")[0];
            String rightStatement = rightItem.getData().split("#")[1];
            leftItem.userAnswer=leftStatement + "#" + rightStatement;
            leftItem.isUserAnswerCorrect=leftItem.userAnswer.equals(leftItem.getData());
        }
    }

    @Override
    protected void onSubmitClicked(){
        super.onSubmitClicked();
        // The left list, whose items carry the answers written on each drop, becomes the quiz
        // item's answers before they are checked and submitted.
        mQuizItem.setAnswers(leftAdapter.getData());

        submitAnswers(updateAnswerCorrect());
    }
}
