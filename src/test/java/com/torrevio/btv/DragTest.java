/*
 * Drives one drag in the MMP question's left list with synthetic touch events and checks what the
 * drop and the submit produce. The test opens row 0 of anna's courses and skips to MMP_ELE. It
 * then sends a touch-down on the first picture and six moves, and checks that the adapter has
 * reordered while submit stays hidden. After the touch-up it checks that submit appears. The
 * posted answers must pair each picture with the statement shown beside it. touch builds each
 * event and data flattens the adapter's answers for comparison.
 */
package com.torrevio.btv;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrevio.btv.adapters.MMPImageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dragging rows with SimpleItemTouchHelperCallback, by touches on the MMP question's pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class DragTest extends CourseTest {

    @Test
    public void draggedPictureMovesDownAndTheDropRescores() throws Exception {
        openCourse("anna", 0);
        Fragment f = goToItem("MMP_ELE");
        RecyclerView left = (RecyclerView) f.getView().findViewById(R.id.recycler_view_mmp_left);
        RecyclerView right = (RecyclerView) f.getView().findViewById(R.id.recycler_view_mmp_right);
        View submit = f.getView().findViewById(R.id.submit_button);
        // Rows must be laid out before findViewHolderForAdapterPosition can return a holder for
        // position 0.
        shadowOf(getMainLooper()).idle();
        // The picture's touch-down starts the drag; the finger then goes down past the next row.
        View row = left.findViewHolderForAdapterPosition(0).itemView, image = row.findViewById(R.id.image_box);
        // The coordinates are in the list's frame: row offset, plus image offset, plus half the
        // image. With a row top of 0, an image top of 10 and a height of 80, y is 50.
        float x = row.getLeft() + image.getLeft() + image.getWidth() / 2f;
        float y = row.getTop() + image.getTop() + image.getHeight() / 2f;
        // Every event reuses this down time so all of them form one gesture.
        long down = SystemClock.uptimeMillis();
        touch(left, down, MotionEvent.ACTION_DOWN, x, y);
        // Six steps of a quarter row carry the finger 1.5 rows down, past the middle of the next
        // row; idling 50 ms after each lets posted main-looper work run between moves.
        for (int i = 1; i <= 6; i++) {
            touch(left, down, MotionEvent.ACTION_MOVE, x, y + i * row.getHeight() / 4f);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The dragged first row now sits second, and the order has already changed before the
        // finger lifts.
        assertEquals("Dog#2# Cat#1# Cow#3#", data(((MMPImageAdapter) left.getAdapter()).getData()));
        assertFalse(submit.isShown());
        touch(left, down, MotionEvent.ACTION_UP, x, y + 6 * row.getHeight() / 4f);
        // The second of idling lets the drop finish before submit is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(submit.isShown());

        // The drop paired each picture with the statement beside it; submit posts that pairing.
        List<String> want = new ArrayList<>();
        // These arrays give the left column's order after the drag; a pair counts as correct only
        // when the statement beside a picture equals that picture's name.
        String[] numbers = {"2", "1", "3"}, names = {"Dog", "Cat", "Cow"};
        for (int i = 0; i < 3; i++) {
            String label = ((TextView) right.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text)).getText().toString();
            want.add(label + "#" + numbers[i] + "#/" + label.equals(names[i]));
        }
        submit.performClick();
        // Submitting posts asynchronously, so the test waits until the fake server has a post for
        // item 5107.
        waitFor(() -> !server.answersPosted(5107).isEmpty());
        List<String> posted = new ArrayList<>();
        // Only the first post is read; its array order must match the rows of the right list.
        for (JsonElement e : JsonParser.parseString(server.answersPosted(5107).get(0)).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            posted.add(a.get("userAnswer").getAsString() + "/" + a.get("isUserAnswerCorrect"));
        }
        assertEquals(want, posted);
    }

    private static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String data(List<com.torrevio.btv.rest.Answer> answers) {
        List<String> out = new ArrayList<>();
        answers.forEach(a -> out.add(a.getData()));
        return String.join(" ", out);
    }
}
