package com.torrevio.btv;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.VideoView;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens a course the way a learner does: log in, the Courses list, a click on the course's row,
 * and CourseActivity from the Intent the list sends.
 */
public abstract class CourseTest extends AppTest {
    protected ActivityController<CourseActivity> controller;
    protected CourseActivity activity;

    /**
     * Opens the course in the given row of the user's Courses list and waits for its first item.
     */
    protected CourseActivity openCourse(String username, int row) throws Exception {
        logIn(username, username + "123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.courses_list);
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> currentFragment() != null);
        return activity;
    }

    /**
     * The item fragment shown in the course container.
     */
    protected Fragment currentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.course_container);
    }

    /**
     * The Android VideoView inside the shown fragment's ExoMedia VideoView.
     */
    protected ShadowVideoView video() {
        return shadowOf((VideoView) ((ViewGroup) currentFragment().getView().findViewById(R.id.video_view)).getChildAt(0));
    }

    /**
     * Skips with the developers' Next until the item whose tag (qtype or contenttype) is given.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T goToItem(String tag) throws Exception {
        for (int i = 0; i < 30 && activity.getSupportFragmentManager().findFragmentByTag(tag) == null; i++) {
            activity.onNextClicked(null);
            waitFor(() -> currentFragment() != null && currentFragment().getView() != null);
        }
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
