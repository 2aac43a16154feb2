/*
 * Walks course 501's non-quiz items for anna, each test opening the course, jumping to one item by
 * its fragment tag and using that item's real screen. Most tests end by checking that the stub
 * server recorded the item's completion and that the course went on to the next item, in the order
 * INFO, DOC, WEB, SCORM, SLIDE, VIDEO, YOUTUBE, VIMEO, SNAP. openCourse, goToItem,
 * currentFragment, activity, controller and video come from CourseTest; the server and waitFor
 * come from AppTest. Robolectric shadows stand in for the download manager, media players, video
 * views, dialogs and the camera, so each test can fire the events that the real system would send.
 */
package com.torrevio.btv;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevio.btv.controls.DisableableViewPager;
import com.torrevio.btv.exoplayer.Vimeo.VimeoExtractor;
import com.torrevio.btv.fragments.PlayerFragment;
import com.torrevio.btv.fragments.SlidePageFragment;
import com.torrevio.btv.model.ModelDownloadedFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The non-QUIZ items of course 501 (anna, a developer), each through its real screen. Native
 * graphics, so the snapshot is a real PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentItemsTest extends CourseTest {
    /**
     * anna's contact id, under which the stub server records item completions;
     * logInWithUnknownSession stores the same id.
     */
    private static final int ANNA = 101;

    /**
     * Looks only inside the current item's fragment; it throws if that fragment has no view yet,
     * so call it after the item has loaded.
     */
    private View view(int id) {
        return currentFragment().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The learner's Next: the item is completed on the server and the course shows the next one. */
    private void nextCompletes(int item, String nextTag) throws Exception {
        // Some items keep Next hidden until their condition is met, so this first checks that it
        // is shown before pressing it.
        assertTrue(view(R.id.next_button).isShown());
        view(R.id.next_button).performClick();
        // Both conditions are needed: the completion is a server call and the switch to the next
        // item follows it.
        waitFor(() -> server.isItemCompleted(ANNA, item) && nextTag.equals(currentFragment().getTag()));
    }

    /** The android VideoView inside the player's (stand-in) exomedia VideoView. */
    /** Plays the video to its end; the course must record it and move on. */
    private void videoEnds(int item, String nextTag) throws Exception {
        // Fires the player's prepared callback by hand, which must start playback; starting alone
        // must not complete the item.
        video().getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        assertFalse(server.isItemCompleted(ANNA, item));
        // Only the video's end completes the item.
        video().getOnCompletionListener().onCompletion(null);
        waitFor(() -> server.isItemCompleted(ANNA, item) && nextTag.equals(currentFragment().getTag()));
    }

    @Test
    public void infoShowsTextAndNextCompletesIt() throws Exception {
        // Index 0 opens the first course in the list.
        openCourse("anna", 0);
        goToItem("INFO");
        assertEquals("Read this before you go on.", text(R.id.section_label));
        // A completion the server refuses keeps the learner on the item, with Next to try again.
        logInWithUnknownSession();
        view(R.id.next_button).performClick();
        // The app logs the refused completion under the tag "tag" with the message "Unauthorized";
        // waiting for it confirms the server answered.
        waitFor(() -> ShadowLog.getLogsForTag("tag").stream().anyMatch(log -> "Unauthorized".equals(log.msg)));
        assertEquals("INFO", currentFragment().getTag());
        // A fresh login replaces the unknown session, so the same Next now succeeds; 5109 is the
        // INFO item's id on the server.
        logIn("anna", "anna123");
        nextCompletes(5109, "DOC");
    }

    @Test
    public void docDownloadsAndRecordsFinishedFile() throws Exception {
        openCourse("anna", 0);
        goToItem("DOC");
        assertEquals("Download the safety guide", text(R.id.section_label));
        assertEquals("Two pages on safe work", text(R.id.section_desc));
        view(R.id.download_button).performClick();
        // Each press enqueues its own download, so two presses give two requests.
        view(R.id.download_button).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(2, shadowOf(dm).getRequestCount());
        // The space in the file name is sent as %20 in the download URL.
        assertEquals(server.getBaseUrl() + "media/docs/Safety%20Guide.pdf", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // Nothing is recorded as downloaded until the download manager reports the download
        // complete.
        assertTrue(new SessionManager(activity).getDownloadedFiles().isEmpty());

        // Reports download id 0 complete; the app then records one file under that reference id,
        // even though two were requested.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(getMainLooper()).idle();
        List<ModelDownloadedFile> files = new SessionManager(activity).getDownloadedFiles();
        assertEquals(1, files.size());
        assertEquals("Safety Guide.pdf", files.get(0).title);
        assertEquals(0L, (long) files.get(0).referenceID);
        nextCompletes(5110, "WEB");
    }

    @Test
    public void webLoadsPageAndNextFollowsScrolling() throws Exception {
        openCourse("anna", 0);
        goToItem("WEB");
        WebView web = (WebView) view(R.id.webview);
        assertEquals(server.getBaseUrl() + "media/web/page.html", shadowOf(web).getLastLoadedUrl());
        // Scrolls down in steps to 60, 120 and 180; after only scrolling down, Next stays hidden.
        for (int y = 60; y <= 180; y += 60) {
            web.scrollTo(0, y);
        }
        assertFalse(view(R.id.next_button).isShown());
        // Scrolling back up to 60 is what leaves Next shown for nextCompletes.
        web.scrollTo(0, 120);
        web.scrollTo(0, 60);
        nextCompletes(5111, "SCORM");
    }

    @Test
    public void scormOffersNextOnceItsModuleWasOpened() throws Exception {
        openCourse("anna", 0);
        goToItem("SCORM");
        View launch = view(R.id.launch);
        // Launch is enabled only after the item's data has arrived, hence the wait.
        waitFor(launch::isEnabled);
        launch.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The module opens in an outside viewer through ACTION_VIEW, with a token in its URL.
        assertTrue(viewer.getDataString(), viewer.getDataString().startsWith(server.getBaseUrl() + "media/scorm/course.html?token="));

        // The viewer opens the module, which reports it finished; back in the app there is nothing
        // more to launch.
        try (InputStream page = new URL(viewer.getDataString()).openStream()) {
            while (page.read() != -1) ;
        }
        // Pausing and resuming the activity, as a return from the viewer would, makes the item
        // check the module's state again.
        controller.pause().resume();
        waitFor(() -> launch.getVisibility() == View.GONE);
        nextCompletes(5112, "SLIDE");
    }

    @Test
    public void slidesPlayAudioLockOnTimerAndFinish() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Any call in a state a real player refuses fails the test. Slide 2's audio cannot be opened.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(shadow);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        });
        String audio = server.getBaseUrl() + "media/audio/slide";
        // Only slides 1 and 3 get media info, with a 1000 ms length; slide 2's URL is left
        // unknown.
        for (String n : new String[]{"1", "3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio + n + ".mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        openCourse("anna", 0);
        goToItem("SLIDE");
        DisableableViewPager pager = (DisableableViewPager) view(R.id.pager);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_elevated)).getMenu();
        // The slide menu appears only after the slides have loaded.
        waitFor(() -> menu.findItem(R.id.action_next) != null);
        // On the first slide there is nothing to go back to, so Previous is disabled.
        assertFalse(menu.findItem(R.id.action_previous).isEnabled());
        ShadowMediaPlayer first = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(audio + "1.mp3"), first.getDataSource());
        waitFor(() -> first.getState() == ShadowMediaPlayer.State.STARTED);

        // Slide 2: Next and swiping locked for 3 s; Previous still goes back and unlocks swiping.
        menu.performIdentifierAction(R.id.action_next, 0);
        // While slide 2's lock runs, the Next title carries a countdown that starts with "Next (".
        waitFor(() -> pager.getCurrentItem() == 1 && menu.findItem(R.id.action_next).getTitle().toString().startsWith("Next ("));
        // Leaving slide 1 releases its player.
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        menu.performIdentifierAction(R.id.action_next, 0);
        // A second Next during the lock must leave the pager on slide 2.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // One down event reused for each check; onTouchEvent returns false while swiping is locked
        // and true once it is unlocked.
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(view(R.id.next_button).isShown());
        menu.performIdentifierAction(R.id.action_previous, 0);
        // Going back to slide 1 ends the lock, so Next is enabled again there.
        waitFor(() -> pager.getCurrentItem() == 0 && menu.findItem(R.id.action_next).isEnabled());
        assertTrue(pager.onTouchEvent(down));
        // Returning to slide 2 starts the lock again.
        menu.performIdentifierAction(R.id.action_next, 0);
        waitFor(() -> pager.getCurrentItem() == 1 && !menu.findItem(R.id.action_next).isEnabled());
        // Waits for the 3 s lock to run out; the title then drops its countdown.
        waitFor(() -> menu.findItem(R.id.action_next).isEnabled());
        assertEquals("Next", menu.findItem(R.id.action_next).getTitle().toString());
        assertTrue(pager.onTouchEvent(down));

        // Slide 3: its own audio, and Finish instead of Next.
        menu.performIdentifierAction(R.id.action_next, 0);
        waitFor(() -> pager.getCurrentItem() == 2 && menu.findItem(R.id.action_finish) != null);
        assertEquals(DataSource.toDataSource(audio + "3.mp3"), players.get(players.size() - 1).getDataSource());
        assertNull(menu.findItem(R.id.action_next));
        menu.performIdentifierAction(R.id.action_finish, 0);
        // Finish completes the slide item (5113) and the course moves on to VIDEO.
        waitFor(() -> server.isItemCompleted(ANNA, 5113) && "VIDEO".equals(currentFragment().getTag()));
        // Leaving the item removes its slide page fragments too.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof SlidePageFragment);
        }
    }

    @Test
    public void hlsVideoPlaysAuthorizedUrlAndCompletes() throws Exception {
        openCourse("anna", 0);
        goToItem("VIDEO");
        // The item's URL is set only after the app gets an authorized link from the server, so the
        // test waits for it.
        waitFor(() -> video().getVideoURIString() != null);
        String url = video().getVideoURIString();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "media/video/intro.m3u8?token="));

        // The item's extra video plays over it; at its end the item's own video comes back.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar_elevated)).getMenu().findItem(R.id.title_video));
        waitFor(() -> currentFragment() instanceof PlayerFragment);
        video().getOnCompletionListener().onCompletion(null);
        // When the extra video ends, the item's own video is loaded again with a new URL, which
        // differs from the first one in its token.
        waitFor(() -> !(currentFragment() instanceof PlayerFragment) && !url.equals(video().getVideoURIString()));
        assertTrue(video().getVideoURIString(), video().getVideoURIString().startsWith(server.getBaseUrl() + "media/video/intro.m3u8?token="));
        videoEnds(5114, "YOUTUBE");
    }

    @Test
    public void youtubeVideoPlaysAndCompletes() throws Exception {
        openCourse("anna", 0);
        goToItem("YOUTUBE");
        // Right after the item opens, before any looper time passes, nothing is completed.
        shadowOf(getMainLooper()).idle();
        assertFalse(server.isItemCompleted(ANNA, 5115));
        // Advancing the main looper's clock by 3 s lets the item complete and the course move on
        // to VIMEO.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> server.isItemCompleted(ANNA, 5115) && "VIMEO".equals(currentFragment().getTag()));
        waitFor(() -> video().getVideoURIString() != null);
    }

    @Test
    public void vimeoPlaysConfigUrlAndCompletes() throws Exception {
        openCourse("anna", 0);
        goToItem("VIMEO");
        waitFor(() -> video().getVideoURIString() != null);
        // The file URL comes from the Vimeo config that the stub server serves at CONFIG_URL, set
        // up in AppTest.
        assertEquals(server.getBaseUrl() + "media/vimeo/76979871-sd.mp4", video().getVideoURIString());
        videoEnds(5116, "SNAP");
    }

    @Test
    public void vimeoWithoutConfigShowsError() throws Exception {
        // Points the config lookup at a path the server does not serve; AppTest's setup restores
        // CONFIG_URL before the next test.
        VimeoExtractor.CONFIG_URL = server.getBaseUrl() + "video/%s/missing";
        openCourse("anna", 0);
        goToItem("VIMEO");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Video not found", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the error, no video URL is set.
        assertNull(video().getVideoURIString());
    }

    @Test
    public void snapCropsShowsAndUploadsPhoto() throws Exception {
        openCourse("anna", 0);
        goToItem("SNAP");
        assertEquals("Take a photo of your workplace", text(R.id.section_label));
        // Next stays hidden until a photo has been taken.
        assertFalse(view(R.id.next_button).isShown());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers a camera app so the capture intent resolves to an activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        view(R.id.retry_button).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A camera result without a "data" bitmap leaves the item without a photo, so Next stays
        // hidden.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());  // no photo
        assertFalse(view(R.id.next_button).isShown());
        view(R.id.retry_button).performClick();
        capture = shadowOf(activity).getNextStartedActivityForResult().intent;

        // A landscape photo, left half red and right half blue: the centre square keeps both.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 240; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        // The photo arrives as the "data" extra, as a camera returns a thumbnail.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(R.id.section_imageview)).getDrawable()).getBitmap();
        // The photo shown on screen is a 200 by 200 square.
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());

        view(R.id.next_button).performClick();
        waitFor(() -> !server.snapshots(5117).isEmpty());
        // The uploaded PNG is 200 by 150; x = 20 lies left of its middle at 100 and x = 180 right
        // of it, so one sample falls in each colour half.
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(server.snapshots(5117).get(0)));
        assertEquals(200, png.getWidth());
        assertEquals(150, png.getHeight());
        assertEquals(0xFFFF0000, png.getRGB(20, 75));
        assertEquals(0xFF0000FF, png.getRGB(180, 75));
        // By the time the snapshot is on the server, the item is also recorded as completed.
        assertTrue(server.isItemCompleted(ANNA, 5117));
    }
}
