/*
 * Tests CourseActivity's own jobs through its real item screens: it shows a course's items in
 * order with a progress header, plays item and answer audio, builds the toolbar menu per item and
 * user, completes items and the course, and keeps the learner's state when the activity is
 * re-created. Every MediaPlayer the app creates is collected by a listener set up before each
 * test, so assertPlaying can check the latest one. The recreation tests change an answer,
 * re-create through the activity controller, and compare what the restored screen shows.
 */
package com.torrevio.btv;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrevio.btv.adapters.CDSAdapter;
import com.torrevio.btv.fragments.PlayerFragment;
import com.torrevio.btv.fragments.QuizImageDialog;
import com.torrevio.btv.fragments.ReportsFragment;
import com.torrevio.btv.rest.Answer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CourseActivity's own jobs through the real screens: items in order, toolbar, audio, finish and
 * re-creation.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest extends CourseTest {
    /**
     * Filled in creation order by the create listener; each test has its own instance, so it
     * starts empty.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /**
     * Gives the four audio files a 1000 ms length so the shadow players can prepare and play them;
     * ASSERT makes any call that a real player would refuse fail the test.
     */
    @Before
    public void registerAudio() {
        for (String name : new String[]{"mcq", "info", "correct", "incorrect"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("audio/" + name + ".mp3")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        });
    }

    @Test
    public void newCourseShowsItemsInOrderWithProgress() throws Exception {
        openCourse("anna", 0);
        // The item tags of the first course, in the order the course shows them.
        String[] tags = {"MCQ_ELE", "MCQL_ELE", "CDS_ELE", "PCQ_ELE", "TFQ_ELE", "TFM_ELE", "MMP_ELE", "MMW_ELE", "INFO", "DOC", "WEB", "SCORM", "SLIDE", "VIDEO", "YOUTUBE", "VIMEO", "SNAP"};
        for (int i = 0; i < tags.length; i++) {
            Fragment item = goToItem(tags[i]);
            assertNotNull(tags[i], item);
            if (!Arrays.asList("WEB", "SLIDE", "VIDEO", "YOUTUBE", "VIMEO").contains(tags[i])) {
                // The header shows i*100/n with integer division; for DOC, i = 9 of 17 gives
                // 900/17 = 52, so "52% completed".
                assertEquals(tags[i], (i * 100 / tags.length) + "% completed", headerCompleted());
            }
        }
        // Opening the course also marks its first item, 5101, as started for contact 101.
        waitFor(() -> server.isItemStarted(101, 5101));
    }

    @Test
    public void startedCourseResumesThenFinishesOnResults() throws Exception {
        // Index 1 is a course already under way; it resumes at its first unfinished item instead
        // of the start.
        openCourse("anna", 1);
        assertEquals("TFQ_ELE", currentFragment().getTag());
        assertEquals("50% completed", headerCompleted());
        waitFor(() -> server.isItemStarted(101, 5203));

        // A right answer plays the quiz's correct audio; Next completes the item
        click(R.id.falseBtn);
        click(R.id.submit_button);
        assertPlaying("audio/correct.mp3");
        click(R.id.next_button);
        waitFor(() -> "INFO".equals(currentFragment().getTag()) && currentFragment().getView() != null);
        // 50% and then 75% fit items 2 and 3 of a four-item course under the same integer rule.
        assertEquals("75% completed", headerCompleted());
        assertTrue(server.isItemCompleted(101, 5203));

        // Next on the last item completes the session and goes home on the Results page
        click(R.id.next_button);
        // Next on the last item completes the course and closes the activity.
        waitFor(() -> activity.isFinishing());
        assertTrue(server.isCourseCompleted(101, 502));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The intent back to MainActivity opens it on the results page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        RecyclerView results = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportsFragment) {
                results = (RecyclerView) f.getView().findViewById(R.id.courses_list);
            }
        }
        // A final copy so the lambda below can read it.
        final RecyclerView list = results;
        waitFor(() -> list.getChildCount() > 0);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.course_title);
        TextView status = (TextView) list.getChildAt(0).findViewById(R.id.course_status);
        assertEquals("Started Course", title.getText().toString());
        assertEquals("Passed 100%", status.getText().toString());
    }

    @Test
    public void itemAudioPlaysOnLoadAndIncorrectAudioOnSubmit() throws Exception {
        openCourse("anna", 0);
        assertPlaying("audio/mcq.mp3");
        // Row 1 is a wrong answer, so the submit plays the incorrect audio.
        answerRow(1).performClick();
        click(R.id.submit_button);
        assertPlaying("audio/incorrect.mp3");
    }

    @Test
    public void toolbarShowsNextImageAndVideo() throws Exception {
        openCourse("anna", 0);
        assertTrue(menuItem(R.id.title_next).isVisible());
        assertTrue(menuItem(R.id.title_image).isVisible());
        assertFalse(menuItem(R.id.title_video).isVisible());
        // The image action returns true and shows the item's image in a dialog under the tag
        // "quizImageFragment".
        assertTrue(activity.onOptionsItemSelected(menuItem(R.id.title_image)));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("quizImageFragment") instanceof QuizImageDialog);

        goToItem("INFO");
        assertTrue(menuItem(R.id.title_video).isVisible());
        assertFalse(menuItem(R.id.title_image).isVisible());
        activity.onOptionsItemSelected(menuItem(R.id.title_video));
        waitFor(() -> currentFragment() instanceof PlayerFragment);
        // While the player is shown, its own video action is hidden.
        assertFalse(menuItem(R.id.title_video).isVisible());
        // The player fragment's root holds the Android VideoView as its first child.
        ShadowVideoView video = shadowOf((android.widget.VideoView) ((ViewGroup) currentFragment().getView()).getChildAt(0));
        assertEquals(media("video/info.mp4"), video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The end of the video returns to the item
        video.getOnCompletionListener().onCompletion(null);
        waitFor(() -> "INFO".equals(currentFragment().getTag()));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof PlayerFragment);
        }
        assertTrue(menuItem(R.id.title_video).isVisible());
    }

    @Test
    public void nextForDevelopersOnlyReportAndExit() throws Exception {
        openCourse("ben", 0);
        // ben does not get the Next action in the toolbar.
        assertFalse(menuItem(R.id.title_next).isVisible());
        waitFor(() -> server.isItemStarted(102, 5101));

        assertTrue(activity.onOptionsItemSelected(menuItem(R.id.title_report_issue)));
        // Reporting an issue writes exactly one log entry under the "Instabug" tag.
        assertEquals(1, ShadowLog.getLogsForTag("Instabug").size());

        assertTrue(activity.onOptionsItemSelected(menuItem(R.id.title_exit)));
        // Exit closes the course and starts MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreationKeepsItemChoiceSubmitAndCourse() throws Exception {
        openCourse("anna", 1);
        click(R.id.falseBtn);
        recreate();
        assertEquals("TFQ_ELE", currentFragment().getTag());
        assertTrue(((ToggleButton) view(R.id.falseBtn)).isChecked());
        // The restored choice keeps Submit visible.
        assertEquals(View.VISIBLE, view(R.id.submit_button).getVisibility());

        click(R.id.submit_button);
        waitFor(() -> !server.answersPosted(5203).isEmpty());
        // The posted answers must carry the choice made before the re-creation.
        assertTrue(server.answersPosted(5203).get(0).contains("\"userAnswer\":\"False\",\"isUserAnswerSelected\":true"));
        click(R.id.next_button);
        waitFor(() -> "INFO".equals(currentFragment().getTag()) && currentFragment().getView() != null);
        click(R.id.next_button);
        waitFor(() -> activity.isFinishing());
        assertTrue(server.isCourseCompleted(101, 502));
    }

    @Test
    public void recreationKeepsMatchingOrder() throws Exception {
        openCourse("anna", 0);
        goToItem("MMW_ELE");
        View down = ((RecyclerView) view(R.id.recycler_view_mmw_left)).getChildAt(0).findViewById(R.id.downbutton);
        // The down button reacts to the touch-down itself, so one ACTION_DOWN moves the row.
        down.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, view(R.id.submit_button).getVisibility());
        // The order of both columns before re-creation, to compare with after.
        String order = rows(R.id.recycler_view_mmw_left) + rows(R.id.recycler_view_mmw_right);
        recreate();
        assertEquals("MMW_ELE", currentFragment().getTag());
        assertEquals(order, rows(R.id.recycler_view_mmw_left) + rows(R.id.recycler_view_mmw_right));
        assertEquals(View.VISIBLE, view(R.id.submit_button).getVisibility());
    }

    @Test
    public void recreationKeepsOrderTicksAndToggles() throws Exception {
        openCourse("anna", 0);
        goToItem("CDS_ELE");
        press(0, R.id.downbutton);
        String order = rows(R.id.recycler_view);
        recreate();
        assertEquals(order, rows(R.id.recycler_view));
        press(1, R.id.downbutton);
        click(R.id.submit_button);
        assertTrue(view(R.id.next_button).isShown());

        goToItem("PCQ_ELE");
        listRow(0).performClick();
        recreate();
        // The tick set before re-creation must still be shown after it.
        assertTrue(((CheckBox) listRow(0).findViewById(R.id.checkbox)).isChecked());
        listRow(2).performClick();
        click(R.id.submit_button);
        waitFor(() -> !server.answersPosted(5104).isEmpty());
        assertTrue(server.answersPosted(5104).get(0).contains("\"userAnswer\":\"Red apple 2\",\"isUserAnswerSelected\":true"));

        goToItem("TFM_ELE");
        listRow(1).findViewById(R.id.falseBtn).performClick();
        recreate();
        // The False toggle is restored as selected and True as not selected.
        assertTrue(listRow(1).findViewById(R.id.falseBtn).isSelected());
        assertFalse(listRow(1).findViewById(R.id.trueBtn).isSelected());
    }

    /**
     * controller.recreate() replaces the activity, so the field must point at the new one; the
     * wait ensures the restored item's view exists before tests read it.
     */
    private void recreate() throws InterruptedException {
        controller.recreate();
        activity = controller.get();
        waitFor(() -> currentFragment() != null && currentFragment().getView() != null);
    }

    /**
     * Joins each answer's data, each followed by ';', in the adapter's order, so equal strings
     * mean equal order.
     */
    private String rows(int list) {
        StringBuilder text = new StringBuilder();
        for (Answer answer : ((CDSAdapter) ((RecyclerView) view(list)).getAdapter()).getData()) {
            text.append(answer.getData()).append(';');
        }
        return text.toString();
    }

    /**
     * Like rowTitle elsewhere, the index counts laid-out child views, so only rows on screen can
     * be reached.
     */
    private View listRow(int i) {
        return ((RecyclerView) view(R.id.recycler_view)).getChildAt(i);
    }

    /**
     * Sends only ACTION_DOWN, which is enough for these buttons to act.
     */
    private void press(int row, int button) {
        listRow(row).findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private String media(String path) {
        return server.getBaseUrl() + "media/" + path;
    }

    private MenuItem menuItem(int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar_elevated)).getMenu().findItem(id);
    }

    private View view(int id) {
        return currentFragment().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private String headerCompleted() {
        return ((TextView) currentFragment().getView().findViewById(R.id.section_header_completed)).getText().toString();
    }

    private CheckedTextView answerRow(int row) {
        return (CheckedTextView) listRow(row).findViewById(R.id.checkbox);
    }

    /**
     * Takes the newest player, waits until it plays, then checks that it plays the expected file
     * under the server's media path.
     */
    private void assertPlaying(String path) throws InterruptedException {
        MediaPlayer player = players.get(players.size() - 1);
        waitFor(() -> player.isPlaying());
        assertEquals(DataSource.toDataSource(media(path)), shadowOf(player).getDataSource());
    }
}
