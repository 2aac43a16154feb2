/*
 * Collects host, user name and password, points APIClient at the entered host and posts the login.
 * On an OK account status it stores the session through SessionManager, opens MainActivity and
 * finishes. Otherwise the message view shows the server's status text or a generic error. The
 * forgot-password button shows a web page in a fragment over the form.
 */
package com.torrevio.btv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevio.btv.fragments.RawWebViewFragment;
import com.torrevio.btv.model.ModelAccountDetails;
import com.torrevio.btv.rest.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Server address, user name and password. The server decides the account status; only an ok
 * account is logged in.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mHost;
    private EditText mUsername;
    private EditText mPassword;
    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mHost = (EditText) findViewById(R.id.login_host);
        mUsername = (EditText) findViewById(R.id.login_username);
        mPassword = (EditText) findViewById(R.id.login_password);
        mMessage = (TextView) findViewById(R.id.login_message);
        // SessionManager keeps the host after logout, so the field offers the last server; getHost
        // is null before any login.
        mHost.setText(new SessionManager(getApplicationContext()).getHost());

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.forgot_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RawWebViewFragment fragment = new RawWebViewFragment();
                fragment.loadURL(WebserviceProxy.FORGOT_PASSWORD_URL);
                // Putting the page on the back stack lets Back close it and show the form again.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.login_web_container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    private void login() {
        String host = mHost.getText().toString().trim();
        String username = mUsername.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count as part of it.
        String password = mPassword.getText().toString();
        if (host.isEmpty() || username.isEmpty() || password.isEmpty()) {
            mMessage.setText(R.string.login_empty_field);
            return;
        }
        final String baseUrl = host.endsWith("/") ? host : host + "/";
        mMessage.setText(R.string.login_in_progress);

        // Must come before getClient: it drops the cached client only when the host has changed,
        // so the next getClient builds one for this host.
        APIClient.setNewBaseUrl(baseUrl);
        APIClient.getClient().create(APIInterface.class).login(username, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse login = response.body();
                // Null when the reply was not successful or had no body.
                if (login == null) {
                    mMessage.setText(R.string.error);
                } else if (login.getAccountstatus() != null && login.getAccountstatus() == ModelAccountDetails.ACCOUNT_OK) {
                    new SessionManager(getApplicationContext()).createLoginSession(baseUrl, login);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing keeps Back in MainActivity from returning to the login form.
                    finish();
                } else {
                    // Any other status, including a missing one, shows the server's own
                    // description.
                    mMessage.setText(login.getAccountstatusdesc());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Reached on network errors and also when the reply cannot be parsed into
                // LoginResponse.
                Log.e("tag", t.toString());
                mMessage.setText(R.string.error);
            }
        });
    }
}
