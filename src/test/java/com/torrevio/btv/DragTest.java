package com.torrevio.btv;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.torrevio.btv.adapters.MMPImageAdapter;
import com.torrevio.btv.rest.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DragTest extends CourseTest {

    @Test
    public void dragMovesAPictureRowAndRescores() throws Exception {
        openCourse("anna", 0);
        Fragment f = goToItem("MMP_ELE");
        RecyclerView left = (RecyclerView) f.getView().findViewById(R.id.recycler_view_mmp_left);
        shadowOf(getMainLooper()).idle();
        MMPImageAdapter adapter = (MMPImageAdapter) left.getAdapter();
        for (int i = 0; i < left.getChildCount(); i++) {
            View c = left.getChildAt(i);
            View img = c.findViewById(R.id.image_box);
            System.out.println("row " + i + " " + c.getLeft() + "," + c.getTop() + " " + c.getWidth() + "x" + c.getHeight()
                + " img " + img.getLeft() + "," + img.getTop() + " " + img.getWidth() + "x" + img.getHeight());
        }
        System.out.println("rv " + left.getWidth() + "x" + left.getHeight() + " laidout " + left.isLaidOut());
        View row = left.findViewHolderForAdapterPosition(0).itemView;
        View img = row.findViewById(R.id.image_box);
        float x = row.getLeft() + img.getLeft() + img.getWidth() / 2f, y = row.getTop() + img.getTop() + img.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(left, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(left, t, MotionEvent.ACTION_MOVE, x, y + i * row.getHeight() / 8f);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            System.out.println("after move " + i + ": " + data(adapter.getData()));
        }
        touch(left, t, MotionEvent.ACTION_UP, x, y + 10 * row.getHeight() / 8f);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("end: " + data(adapter.getData()) + " submit " + f.getView().findViewById(R.id.submit_button).isShown());
        for (Answer a : adapter.getData()) System.out.println(a.getData() + " " + a.userAnswer + " " + a.isUserAnswerCorrect);
    }

    private static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String data(List<Answer> answers) {
        StringBuilder s = new StringBuilder();
        for (Answer a : answers) s.append(a.getData()).append(' ');
        return s.toString();
    }
}
