/*
 * Drives a video course against AppTest's stub server: the third course on the main screen opens
 * the video screen, which plays the URL the server sends, and finishing the video marks the course
 * complete and reopens the main screen. Playback is simulated by calling the shadowed VideoView's
 * listeners by hand. A second test opens the screen with a rejected session and expects a logout.
 */
package com.torrevio.btv;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video-on-demand course, opened from the Courses list, started and completed over SOAP.
 */
@RunWith(RobolectricTestRunner.class)
public class VODActivityTest extends AppTest {

    @Test
    public void playsTheServersVideoAndCompletesTheCourse() throws Exception {
        logIn("anna", "anna123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.courses_list);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VODActivity.class.getName(), intent.getComponent().getClassName());

        final VODActivity vod = Robolectric.buildActivity(VODActivity.class, intent).setup().get();
        // The ExoMedia VideoView here wraps android.widget.VideoView as its first child, whose
        // Robolectric shadow records the URI and listeners.
        final ShadowVideoView video = shadowOf((android.widget.VideoView) ((VideoView) vod.findViewById(R.id.vod_video_view)).getChildAt(0));
        // The URI is set after the server's reply, so the test waits for it.
        waitFor(() -> video.getVideoURIString() != null);
        assertEquals(server.getBaseUrl() + "media/vod/course.mp4", video.getVideoURIString());
        // Robolectric plays nothing, so the prepare and completion callbacks are fired by hand;
        // preparing makes the screen start the video.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(server.isCourseCompleted(101, 503));

        video.getOnCompletionListener().onCompletion(null);
        waitFor(vod::isFinishing);
        assertTrue(server.isCourseCompleted(101, 503));
        Intent home = shadowOf(vod).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The main screen is reopened with extra index 1.
        assertEquals(1, home.getIntExtra("index", 0));
    }

    @Test
    public void invalidSessionLogsOut() throws Exception {
        logInWithUnknownSession();

        // The screen is opened directly, with quiz id 503 and status 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VODActivity.class).putExtra("idQuiz", 503).putExtra("status", 1);
        final VODActivity vod = Robolectric.buildActivity(VODActivity.class, intent).setup().get();
        waitFor(vod::isFinishing);
        // After the rejection the stored session is cleared and the login screen opened.
        assertFalse(new SessionManager(vod).isUserLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
