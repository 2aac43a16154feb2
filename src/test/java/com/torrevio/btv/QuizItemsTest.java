/*
 * Answers each QUIZ item of anna's first course through its fragment and checks what the fake
 * server receives. Most tests open one item by tag, tick or reorder rows, and submit. They compare
 * the posted userAnswer/isUserAnswerCorrect/isUserAnswerSelected triples, then press Next. Next's
 * colour filter must be green or red, and the server must record the item as completed before the
 * next tagged fragment appears. Helpers lay rows out before reading them and move rows with their
 * up/down buttons. They also build stand-alone screens and answers for the shuffle and adapter
 * checks.
 */
package com.torrevio.btv;

import android.content.DialogInterface;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrevio.btv.adapters.CDSAdapter;
import com.torrevio.btv.adapters.MCQAdapter;
import com.torrevio.btv.fragments.questions.MMPFragment;
import com.torrevio.btv.fragments.questions.MMWFragment;
import com.torrevio.btv.interfaces.ISTVFragment;
import com.torrevio.btv.rest.Answer;
import com.torrevio.btv.rest.QuizItemCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The eight QUIZ item types of course 501, answered through their screens, and the adapters'
 * scoring rules the screens do not reach.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizItemsTest extends CourseTest {

    /**
     * Row 0 toggles: one tick shows submit, and unticking it hides submit again. The final
     * selection is rows 0 and 2.
     */
    @Test
    public void mcqSubmitFollowsTheSelectionAndScoresUntickedWrongAnswers() throws Exception {
        Fragment f = open("MCQ_ELE");
        RecyclerView list = list(f, R.id.recycler_view);
        row(list, 0).performClick();
        assertTrue(shown(f, R.id.submit_button));
        row(list, 0).performClick();
        assertFalse(shown(f, R.id.submit_button));
        row(list, 0).performClick();
        row(list, 2).performClick();
        submit(f);
        // The unticked wrong answer Carrot is scored correct (true) even though it is not selected
        // (false).
        assertEquals("Apple/true/true, Carrot/true/false, Pear/true/true", posted(5101));
        assertEquals(filter(true), next(f, 5101, "MCQL_ELE"));
    }

    /**
     * A wrong choice only brings a response dialog; submit stays available, and nothing is posted
     * for that attempt.
     */
    @Test
    public void mcqlKeepsOneChoiceAndSubmitsOnlyFromTheRightResponse() throws Exception {
        Fragment f = open("MCQL_ELE");
        RecyclerView list = list(f, R.id.recycler_view);
        row(list, 1).performClick();
        submit(f);
        assertEquals("No, grass is green.", acknowledge());
        assertTrue(shown(f, R.id.submit_button));
        row(list, 0).performClick();
        // A second click on the chosen row keeps it checked; choosing a row unticks the other.
        row(list, 0).performClick();
        assertTrue(((CheckedTextView) row(list, 0)).isChecked());
        assertFalse(((CheckedTextView) row(list, 1)).isChecked());
        submit(f);
        assertEquals("Right, the sky is blue.", acknowledge());
        assertEquals("Blue/true/true, Green/true/false", posted(5102));
        assertEquals(filter(true), next(f, 5102, "CDS_ELE"));
        // Exactly one post reaches the server, from the right response only.
        assertEquals(1, server.answersPosted(5102).size());
    }

    @Test
    public void cdsRescoresEachMoveAndLocksAfterSubmit() throws Exception {
        Fragment f = open("CDS_ELE");
        RecyclerView list = list(f, R.id.recycler_view);
        assertFalse(shown(f, R.id.submit_button));
        order(list, "Plan", "Do", "Check", "Act");
        submit(f);
        // Each userAnswer is the row's data in the order submitted, and every row counts as
        // correct in this order.
        assertEquals("Plan#1.1#/true/false, Do#2.2#/true/false, Check#3.3#/true/false, Act#4.4#/true/false", posted(5103));
        press(row(list, 0), R.id.downbutton);
        assertEquals("Plan", label(list, 0));
        assertEquals(filter(true), next(f, 5103, "PCQ_ELE"));
    }

    @Test
    public void pcqScoresTheTickedPictures() throws Exception {
        Fragment f = open("PCQ_ELE");
        RecyclerView list = list(f, R.id.recycler_view);
        row(list, 0).performClick();
        row(list, 1).performClick();
        submit(f);
        assertEquals("Red apple/true/true, Banana/false/true, Red apple 2/false/false, Grapes/true/false", posted(5104));
        assertEquals(filter(false), next(f, 5104, "TFQ_ELE"));
    }

    @Test
    public void tfqScoresTheLastChoiceAfterAChangeOfMind() throws Exception {
        Fragment f = open("TFQ_ELE");
        f.getView().findViewById(R.id.falseBtn).performClick();
        f.getView().findViewById(R.id.trueBtn).performClick();
        submit(f);
        assertEquals("True/true/true, False/true/false", posted(5105));
        assertEquals(filter(true), next(f, 5105, "TFM_ELE"));
    }

    @Test
    public void tfmShowsSubmitOnlyWhenEveryRowIsAnswered() throws Exception {
        Fragment f = open("TFM_ELE");
        RecyclerView list = list(f, R.id.recycler_view);
        row(list, 0).findViewById(R.id.trueBtn).performClick();
        row(list, 1).findViewById(R.id.falseBtn).performClick();
        assertFalse(shown(f, R.id.submit_button));
        row(list, 2).findViewById(R.id.trueBtn).performClick();
        submit(f);
        assertEquals("Fire is hot/true/true, Ice is hot/true/false, Salt is salty/true/true", posted(5106));
        assertEquals(filter(true), next(f, 5106, "MMP_ELE"));
    }

    @Test
    public void mmpPairsTheStatementsMovedBesideThePictures() throws Exception {
        Fragment f = open("MMP_ELE");
        assertFalse(shown(f, R.id.submit_button));
        order(list(f, R.id.recycler_view_mmp_right), "Cat", "Dog", "Cow");
        submit(f);
        assertEquals("Cat#1#/true/false, Dog#2#/true/false, Cow#3#/true/false", posted(5107));
        assertEquals(filter(true), next(f, 5107, "MMW_ELE"));
    }

    @Test
    public void mmwRescoresTheOrderOfBothLists() throws Exception {
        Fragment f = open("MMW_ELE");
        assertFalse(shown(f, R.id.submit_button));
        order(list(f, R.id.recycler_view_mmw_left), "Cat", "Dog", "Cow");
        order(list(f, R.id.recycler_view_mmw_right), "Meow", "Woof", "Moo");
        submit(f);
        assertEquals("Cat#Meow/true/false, Dog#Woof/true/false, Cow#Moo/true/false", posted(5108));
        assertEquals(filter(true), next(f, 5108, "INFO"));
    }

    @Test
    public void matchingWithTwoAnswersNeverStartsSolved() throws Exception {
        openCourse("anna", 0);
        for (int i = 0; i < 10; i++) {  // a shuffle of two keeps the order half the time
            Fragment mmw = screen(new MMWFragment(), "Cat#Meow", "Dog#Woof");
            assertEquals("Dog#WoofCat#Meow Cat#MeowDog#Woof", column(mmw, R.id.recycler_view_mmw_left) + " " + column(mmw, R.id.recycler_view_mmw_right));
            assertEquals("Dog#2#Cat#1#", column(screen(new MMPFragment(), "Cat#1#", "Dog#2#"), R.id.recycler_view_mmp_right));
        }
    }

    @Test
    public void adapterRulesBeyondTheScreens() throws Exception {
        // updateCorrectAnswers replaces every earlier flag: only a ticked right answer and an
        // unticked wrong one are correct.
        List<Answer> answers = Arrays.asList(answer("A", true, true), answer("B", false, true),
                answer("C", true, false), answer("D", false, false));
        new MCQAdapter(answers, null).updateCorrectAnswers();
        assertEquals("[true, false, false, true]", Arrays.toString(answers.stream().map(a -> a.isUserAnswerCorrect).toArray()));

        // onItemMove reorders the caller's own list, also across several rows.
        List<Answer> items = new ArrayList<>(answers);
        CDSAdapter cds = new CDSAdapter(R.layout.item_cds, "leftString", null, null);
        cds.setData(items);
        // Moving A from 0 to 2 in ABCD removes it and reinserts it, giving BCAD. Checking items,
        // not getData, shows that the caller's own list was changed.
        cds.onItemMove(0, 2);
        assertEquals("BCAD", data(items));
        // Moving D from 3 to 0 in BCAD gives DBCA.
        cds.onItemMove(3, 0);
        assertEquals("DBCA", data(cds.getData()));
    }

    private Fragment open(String tag) throws Exception {
        openCourse("anna", 0);
        return goToItem(tag);
    }

    /**
     * A new screen, in place of the shown one, for a question with the given answers.
     */
    private Fragment screen(Fragment f, String... answers) {
        // itemNumber 1 of totalQuizItems 2 makes this a first item with one more after it. Every
        // answer is unselected and wrong, with its correctness flag true.
        QuizItemCollection item = new QuizItemCollection();
        item.itemNumber = 1;
        item.totalQuizItems = 2;
        item.setAnswers(new ArrayList<>());
        for (String a : answers) {
            item.getAnswers().add(answer(a, false, false));
        }
        ((ISTVFragment) f).setData(501, item, false);
        // commitNow makes the view exist at once, so the caller can read its lists without idling.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.course_container, f).commitNow();
        return f;
    }

    /**
     * The data strings are concatenated without separators, which is how "Dog#WoofCat#Meow"
     * arises.
     */
    private static String column(Fragment f, int id) {
        return data(((CDSAdapter) list(f, id).getAdapter()).getData());
    }

    private static RecyclerView list(Fragment f, int id) {
        return (RecyclerView) f.getView().findViewById(id);
    }

    /**
     * Row i of a list, laid out as the screen shows it.
     */
    private static View row(RecyclerView list, int i) {
        // Idling runs pending layout, so the holder for position i exists when looked up.
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String label(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.text)).getText().toString();
    }

    private static void press(View row, int button) {
        // Only a touch-down is sent, at the button's own 0,0. order relies on this alone moving a
        // row.
        row.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Moves rows with the up/down buttons until the labels read as given (one move down first,
     * as a shuffle may already be in order).
     */
    private static void order(RecyclerView list, String... labels) {
        // This works like an insertion sort. When row i belongs before row i-1 in labels, row i is
        // pressed up and the check steps back one row. For Do, Plan, Check, Act wanting Plan
        // first, row 1 goes up once and the scan continues.
        List<String> want = Arrays.asList(labels);
        // The first row is always moved down once, so at least one move happens even when the
        // shuffle is already in the wanted order.
        press(row(list, 0), R.id.downbutton);
        for (int i = 1, moves = 0; i < labels.length; ) {
            if (want.indexOf(label(list, i)) < want.indexOf(label(list, i - 1))) {
                // More than nine up-presses fails the test instead of looping on rows that do not
                // move.
                assertTrue("rows do not move", ++moves < 10);
                press(row(list, i), R.id.upbutton);
                i = Math.max(1, i - 1);
            } else {
                i++;
            }
        }
    }

    private static boolean shown(Fragment f, int id) {
        return f.getView().findViewById(id).isShown();
    }

    private static void submit(Fragment f) {
        // Submit must be visible first, so a hidden button fails the test here instead of being
        // clicked silently.
        assertTrue(shown(f, R.id.submit_button));
        f.getView().findViewById(R.id.submit_button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Presses OK on the response dialog and gives its message.
     */
    private static String acknowledge() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The response dialog's single button is its neutral one; idling lets the dismissal's work
        // finish.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        return message;
    }

    /**
     * The answers posted for the item: userAnswer/isUserAnswerCorrect/isUserAnswerSelected each.
     */
    private String posted(int id) throws Exception {
        // Only the first post for the item is read, in the order its answers were sent.
        waitFor(() -> !server.answersPosted(id).isEmpty());
        List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(server.answersPosted(id).get(0)).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            out.add(a.get("userAnswer").getAsString() + "/" + a.get("isUserAnswerCorrect") + "/" + a.get("isUserAnswerSelected"));
        }
        return String.join(", ", out);
    }

    /**
     * Checks Next is shown, presses it, waits for the completion and the next item; gives the
     * colour filter Next had.
     */
    private ColorFilter next(Fragment f, int id, String nextTag) throws Exception {
        // Next must be visible before it is pressed, and its filter is read before the click.
        View next = f.getView().findViewById(R.id.next_button);
        assertTrue(next.isShown());
        // The button's background is a ripple; the filter set on it reaches its inset layer.
        ColorFilter filter = ((LayerDrawable) next.getBackground()).getDrawable(0).getColorFilter();
        next.performClick();
        // Course 101 is the id the fake server records completions under. The wait also requires
        // the fragment for the next tag to be present.
        waitFor(() -> server.isItemCompleted(101, id) && activity.getSupportFragmentManager().findFragmentByTag(nextTag) != null);
        return filter;
    }

    private ColorFilter filter(boolean correct) {
        // A correct item is expected to tint Next soft green and a wrong one incorrect red, both
        // with MULTIPLY.
        return new PorterDuffColorFilter(ContextCompat.getColor(activity, correct ? R.color.softGreen : R.color.incorrectRed), PorterDuff.Mode.MULTIPLY);
    }

    private static Answer answer(String data, boolean correct, boolean selected) {
        Answer a = new Answer();
        a.setData(data);
        a.setIscorrect(correct);
        a.isUserAnswerSelected = selected;
        // isUserAnswerCorrect starts as correct != selected, which is the opposite of the scoring
        // the adapter tests expect, so any stale value would show.
        a.isUserAnswerCorrect = correct != selected;
        return a;
    }

    private static String data(List<Answer> answers) {
        StringBuilder s = new StringBuilder();
        answers.forEach(a -> s.append(a.getData()));
        return s.toString();
    }
}
