/*
 * Shows a matching question as two draggable vertical lists. The left list keeps the quiz item's
 * answer order, and the right list holds a shuffled copy of the same answers. onActivityCreated
 * builds both adapters, attaches an ItemTouchHelper to each list and feeds the lists in. Each drop
 * shows the submit button and pairs rows by index. It writes a user answer and a correctness flag
 * onto each left item, then stores the left list back on the quiz item. disableForm locks both
 * lists, and onSubmitClicked passes the result to the inherited submitAnswers.
 */
package com.torrevio.btv.fragments.questions;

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
import com.torrevio.btv.adapters.MMPImageAdapter;
import com.torrevio.btv.fragments.BTVFragment;
import com.torrevio.btv.helper.SimpleItemTouchHelperCallback;
import com.torrevio.btv.rest.Answer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MMPFragment extends BTVFragment{
    public static final String SHUFFLED_LIST = "shuffledList";
    TextView itemHeader;
    RecyclerView imageRecyclerView;
    RecyclerView statementRecyclerView;

    MMPImageAdapter leftAdapter;
    CDSAdapter rightAdapter;

    /**
     * Holds the quiz item's own answer list, not a copy; it fills the left column and is the order
     * the shuffle must move away from.
     */
    protected List<Answer> mOriginalList;
    protected List<Answer> mShuffledList;

    /**
     * Assigned in onActivityCreated after the adapters are built; the drag listeners read these
     * fields only when a drag begins, so that order works.
     */
    ItemTouchHelper mItemTouchHelperLeft; ItemTouchHelper mItemTouchHelperRight;

    public MMPFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_mmp, container, false);
        initializeQuizButtons(view);
        return view;
    }

    /**
     * Casts whatever adapter each list holds, so onActivityCreated must already have set these two
     * adapters.
     */
    @Override
    protected void disableForm(){
        ((MMPImageAdapter)imageRecyclerView.getAdapter()).setAllItemsEnabled(false);
        ((CDSAdapter)statementRecyclerView.getAdapter()).setAllItemsEnabled(false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Filled only while still null, so a later onActivityCreated on the same instance keeps
        // both lists as they were.
        if(mOriginalList==null)
            mOriginalList=mQuizItem.getAnswers();

        // Shuffled once per instance, as a copy so the quiz item's own list keeps its order.
        // Repeated until the order differs from the original; a single answer cannot differ.
        if(mShuffledList==null){
            //shuffle the original list
            mShuffledList=new ArrayList<>(mQuizItem.getAnswers());
            while(mShuffledList.size() > 1 && mShuffledList.equals(mOriginalList)) {
                long seed = System.nanoTime();
                Collections.shuffle(mShuffledList, new Random(seed));
            }
        }

        itemHeader.setText(mQuizItem.getQuestion());

        // Left column: its start listener hands the touched holder to the left touch helper, and
        // its stop listener runs the shared drop handling.
        leftAdapter = new MMPImageAdapter(R.layout.item_mmp_left,"imageURL", new MMPImageAdapter.OnDragStartListener(){

            @Override
            public void onDragStarted(RecyclerView.ViewHolder holder) {
                mItemTouchHelperLeft.startDrag(holder);
            }},
                new MMPImageAdapter.OnDragStopListener() {

                    @Override
                    public void onDragStopped(RecyclerView.ViewHolder holder) {
                        onItemDropped();
                    }
                }
        );

        rightAdapter = new CDSAdapter(R.layout.item_mmp_right,"leftString", new CDSAdapter.OnDragStartListener(){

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

        imageRecyclerView.setAdapter(leftAdapter);
        statementRecyclerView.setAdapter(rightAdapter);

        imageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        statementRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ItemTouchHelper.Callback leftCallback = new SimpleItemTouchHelperCallback(leftAdapter);
        ItemTouchHelper.Callback rightCallback = new SimpleItemTouchHelperCallback(rightAdapter);

        mItemTouchHelperLeft = new ItemTouchHelper(leftCallback);
        mItemTouchHelperRight = new ItemTouchHelper(rightCallback);

        mItemTouchHelperLeft.attachToRecyclerView(imageRecyclerView);
        mItemTouchHelperRight.attachToRecyclerView(statementRecyclerView);

        leftAdapter.setData(mOriginalList);
        rightAdapter.setData(mShuffledList);

        // canProceed is inherited; when it is false the footer view is hidden instead of the
        // submit button being shown.
        if(canProceed)
            showSubmitButton();
        else
            sectionFooterView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        setUIData();
    }

    /**
     * Runs after every drop in either column, so the submit button appears as soon as the user has
     * moved anything.
     */
    private void onItemDropped(){
        showSubmitButton();
        updateCorrectAnswers();
    }

    /**
     * Pairs row i of the left column with row i of the right, up to the quiz item's answer count,
     * so both adapters must hold that many items. The result joins the right item's first '#' part
     * and the left item's second part as right#left#. Example: left A#x# beside the same answer on
     * the right gives A#x#, which equals the data and is correct. Beside B#y# it gives B#x#, which
     * is wrong. Data with no second part makes index 1 throw.
     */
    private void updateCorrectAnswers(){
        for(int i=0;i<mQuizItem.getAnswers().size();i++){
            List<Answer> leftList=leftAdapter.getData();
            List<Answer> rightList=rightAdapter.getData();
            Answer leftItem=leftList.get(i), rightItem=rightList.get(i);
            String leftStatement = leftItem.getData().split("#")[1];
            String rightStatement = rightItem.getData().split("#")[0];
            leftItem.userAnswer=rightStatement + "#" + leftStatement + "#";
            leftItem.isUserAnswerCorrect=leftItem.userAnswer.equals(leftItem.getData());
        }
        // The quiz item now holds the left adapter's list, whose items carry the user answers set
        // above.
        mQuizItem.setAnswers(leftAdapter.getData());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onSubmitClicked(){
        super.onSubmitClicked();
        submitAnswers(updateAnswerCorrect());
    }
}
