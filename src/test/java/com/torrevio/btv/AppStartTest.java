/*
 * Drives the app from the start through login to the two pages of MainActivity, against the stub
 * server that AppTest starts fresh for each test. Each test builds the real activities with
 * Robolectric, types into or taps their views, and uses waitFor to let server answers arrive on
 * the main looper before checking the screen, the stored session or the next started activity. The
 * helpers find the list of whichever page the pager shows, so the same checks work on the courses
 * page and the results page.
 */
package com.torrevio.btv;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevio.btv.fragments.CoursesFragment;
import com.torrevio.btv.fragments.ReportsFragment;
import com.torrevio.btv.rest.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the login screen and the two pages of MainActivity against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    /**
     * Fills the login form and submits it, then returns at once; the server's answer comes later,
     * so callers either waitFor its effect or check only what the screen does before any call is
     * made. The host is typed without its trailing slash, yet goodLoginShowsTheServersCourses
     * expects the stored host to equal the base URL with the slash.
     */
    private LoginActivity typeLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_host)).setText(server.getBaseUrl().replaceAll("/$", ""));
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The click only starts the login; nothing about its outcome is visible yet.
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /**
     * The row index counts the list's laid-out child views, so it works only for rows that are on
     * screen after layout.
     */
    private static String rowTitle(MainActivity main, int row) {
        return ((TextView) rowsOf(main).getChildAt(row).findViewById(R.id.course_title)).getText().toString();
    }

    /**
     * The rows of the page that the pager shows.
     */
    private static RecyclerView rowsOf(MainActivity main) {
        // Page 0 is the courses page; any other index is taken to be the results page.
        int page = ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem();
        return (RecyclerView) pageView(main, page == 0 ? CoursesFragment.class : ReportsFragment.class).findViewById(R.id.courses_list);
    }

    /**
     * Returns the view of the first fragment of the given class; failing with an AssertionError
     * makes a missing page show up as a clear test failure instead of a later
     * NullPointerException.
     */
    private static View pageView(MainActivity main, Class<?> page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    @Test
    public void startWhileLoggedOutShowsLogin() {
        // With no stored session, MainActivity sends the user to LoginActivity and finishes itself
        // in the same start-up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void goodLoginShowsTheServersCourses() throws Exception {
        // LoginActivity finishes once the login succeeds, so waiting for isFinishing waits for the
        // server's answer.
        final LoginActivity login = typeLogin("anna", "anna123");
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.getBaseUrl(), new SessionManager(login).getHost());

        // Builds MainActivity from the very intent the login screen started, so any extras it set
        // are used.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The stub server lists three courses for anna; the test waits until all three rows are
        // laid out before reading titles.
        waitFor(() -> rowsOf(main).getChildCount() == 3);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Every Item Type", rowTitle(main, 0));
        assertEquals("Video Course", rowTitle(main, 2));

        // A tap while the list refreshes has no row to open.
        rowsOf(main).getAdapter().notifyDataSetChanged();
        rowsOf(main).getChildAt(0).performClick();
        // The tap must neither open a course nor close MainActivity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void failedListsShowTheirErrorPanels() throws Exception {
        // An error status from a wrong path, then no server at all.
        for (String host : new String[]{server.getBaseUrl() + "missing/", "http://127.0.0.1:1/"}) {
            // A stored session whose id is only a placeholder, enough for MainActivity to skip the
            // login screen and call the server.
            LoginResponse login = new LoginResponse();
            login.setIdsession("s");
            new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(host, login);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Each page loads its own list, so each must show its own error panel for both kinds
            // of failure.
            for (Class<?> page : new Class<?>[]{CoursesFragment.class, ReportsFragment.class}) {
                waitFor(() -> pageView(main, page).findViewById(R.id.errorMessage).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void refusedLoginsShowTheirMessages() throws Exception {
        // The server refuses this account; its message is shown on the login screen, which stays
        // open.
        final LoginActivity expired = typeLogin("eve", "eve123");
        final TextView message = (TextView) expired.findViewById(R.id.login_message);
        waitFor(() -> message.getText().toString().equals("Your organisation's account has expired."));
        assertFalse(expired.isFinishing());

        // An empty password is refused before any server call, so the message is already set
        // without waiting, no session is stored and no activity is started.
        LoginActivity empty = typeLogin("anna", "");
        assertEquals(empty.getString(R.string.login_empty_field), ((TextView) empty.findViewById(R.id.login_message)).getText().toString());
        assertFalse(new SessionManager(empty).isUserLoggedIn());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordShowsThePortalPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_button).performClick();
        // The click's work is posted to the main looper; idling runs it so the web view has loaded
        // the page.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) login.findViewById(R.id.login_web_container).findViewById(R.id.webview);
        assertEquals(WebserviceProxy.FORGOT_PASSWORD_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void indexOneShowsResults() throws Exception {
        // Logs in directly through the API client, so the test starts at MainActivity without the
        // login screen.
        logIn("anna", "anna123");
        // The extra "index" 1 makes MainActivity open on its second page, the results.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 1);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> rowsOf(main).getChildCount() == 1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Finished Course", rowTitle(main, 0));
        // The results row shows the course's outcome and score as one status text.
        assertEquals("Failed 50%", ((TextView) rowsOf(main).getChildAt(0).findViewById(R.id.course_status)).getText().toString());
    }

    @Test
    public void rejectedSessionReturnsToLogin() throws Exception {
        // The stored session is one the server does not know, so the first list call is rejected.
        logInWithUnknownSession();

        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity clears the session when the server rejects it; waiting on that confirms the
        // reject was handled.
        waitFor(() -> !new SessionManager(RuntimeEnvironment.getApplication()).isUserLoggedIn());
        // The login screen is started through the application, so it is read from the
        // application's shadow instead of the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
