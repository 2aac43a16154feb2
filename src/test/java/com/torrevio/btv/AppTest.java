package com.torrevio.btv;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.torrevio.btv.exoplayer.Vimeo.VimeoExtractor;
import com.torrevio.btv.rest.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.TrainingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stub server for each test and the OS's part of the start
 * (Picasso's content provider, which Robolectric does not create from the manifest).
 */
public abstract class AppTest {
    protected TrainingServer server;

    @Before
    public void startServer() throws Exception {
        server = TrainingServer.start(0);
        VimeoExtractor.CONFIG_URL = server.getBaseUrl() + "video/%s/config";
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs in through the app's own login call and session store, as the login screen does.
     */
    protected SessionManager logIn(String username, String password) throws Exception {
        APIClient.setNewBaseUrl(server.getBaseUrl());
        LoginResponse login = APIClient.getClient().create(APIInterface.class).login(username, password).execute().body();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLoginSession(server.getBaseUrl(), login);
        return session;
    }

    /**
     * Stores a session that the server does not know, as one it has dropped.
     */
    protected void logInWithUnknownSession() {
        LoginResponse stale = new LoginResponse();
        stale.setIdsession("no-such-session");
        stale.setIdContact(101);
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(server.getBaseUrl(), stale);
    }

    /**
     * Runs the main looper until the condition holds; the app's server calls answer on it.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(10);
        }
    }
}
