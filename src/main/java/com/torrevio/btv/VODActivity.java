/*
 * Runs a video-on-demand course in three steps. A background thread calls invokeStartVOD with the
 * quiz id, the device's IPv4 address and the session id. The UI thread handles the reply, where an
 * OK status supplies the video URI. When playback ends, another thread calls invokeCompleteSession
 * and the user is sent to the Results page. An invalid session logs the user out. Any other
 * outcome, including an exception in the start call, shows an error and goes to Results.
 */
package com.torrevio.btv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * A video-on-demand course: started and completed over SOAP, the video in between.
 */
public class VODActivity extends AppCompatActivity implements OnPreparedListener, OnCompletionListener {

    private VideoView mVideoView;
    private String mIdQuiz;
    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        mVideoView = (VideoView) findViewById(R.id.vod_video_view);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);

        // A missing extra becomes "-1", which is still sent to the server.
        mIdQuiz = String.valueOf(getIntent().getIntExtra("idQuiz", -1));
        mSessionManager = new SessionManager(getApplicationContext());
        WebserviceProxy.URL = mSessionManager.getHost() + "trainingroom.asmx";

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null if the call throws, which sends onVODStarted to its error branch.
                Object response = null;
                try {
                    response = WebserviceProxy.invokeStartVOD(mIdQuiz, deviceIpAddress(), mSessionManager.getSessionID());
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
                final WebserviceProxy.WebServiceResponse vod = (WebserviceProxy.WebServiceResponse) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onVODStarted(vod);
                    }
                });
            }
        }).start();
    }

    private void onVODStarted(WebserviceProxy.WebServiceResponse vod) {
        if (vod != null && WebserviceProxy.RESPONSE_OK.equals(vod.idSessionStatus)) {
            // responseData holds the video address as a String; play starts only once preparation
            // reaches onPrepared.
            mVideoView.setVideoURI(Uri.parse((String) vod.responseData));
        } else if (vod != null && WebserviceProxy.RESPONSE_INVALID_SESSION.equals(vod.idSessionStatus)) {
            // Clears the session and opens login as a new task that replaces this one.
            mSessionManager.logoutUser(true);
            finish();
        } else {
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
            goToHome();
        }
    }

    @Override
    public void onPrepared() {
        mVideoView.start();
    }

    @Override
    public void onCompletion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure is only logged; the user is still sent home and completion is not
                    // retried.
                    WebserviceProxy.invokeCompleteSession(mIdQuiz, mSessionManager.getSessionID());
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goToHome();
                    }
                });
            }
        }).start();
    }

    private void goToHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // Page 1 of MainActivity's pager is Results.
        intent.putExtra("index", 1);
        startActivity(intent);
        finish();
    }

    /**
     * The device's first IPv4 address outside loopback, or "" when it has none.
     */
    private static String deviceIpAddress() {
        try {
            // Interfaces and addresses are scanned in enumeration order and the first match wins;
            // IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
        return "";
    }
}
