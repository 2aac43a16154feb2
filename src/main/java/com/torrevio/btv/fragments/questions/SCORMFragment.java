/*
 * Fetches a launch URL for the current quiz item from the server and opens it in an external
 * viewer when the user taps the launch button. Each onResume disables the button and calls
 * getScormDetails. A 200 response stores the URL and re-enables the button. Any other status, or a
 * transport failure, hides the button and shows the next button instead. onStart fills the header
 * text before onResume starts the request, and onClick hands the stored URL to launchScorm.
 */
package com.torrevio.btv.fragments.questions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torrevio.btv.APIClient;
import com.torrevio.btv.APIInterface;
import com.torrevio.btv.R;
import com.torrevio.btv.SessionManager;
import com.torrevio.btv.fragments.BTVFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SCORMFragment extends BTVFragment implements View.OnClickListener {

    private TextView itemHeader;
    private Button launchButton;
    private String launchURL;

    public SCORMFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Disabling the button first keeps launchScorm from being tapped until this request has
        // returned and stored a URL.
        showLoading(true);
        getScormDetails(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_course_scorm, container, false);
        itemHeader = (TextView) view.findViewById(R.id.section_label);
        launchButton = (Button) view.findViewById(R.id.launch);
        launchButton.setOnClickListener(this);
        initializeQuizButtons(view);
        return view;
    }

    @Override
    protected void setUIData() {
        super.setUIData();
        itemHeader.setText(getString(R.string.launch_scorm));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        setUIData();
    }

    // Fetches Scorm details from the server
    private void getScormDetails(final Boolean autoLaunch) {

        final SessionManager sessionManager = new SessionManager(getContext());

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // The request is keyed by the session ID and the quiz item's ID, and the response body is
        // read as the launch URL string.
        Call<String> call = apiService.getScormLaunchURL(sessionManager.getSessionID(), mQuizItem.getIdQuizitem());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("tag", response.message());

                // Only exactly 200 counts as success, so a 201 or 204 takes the failure path:
                // launch is hidden and the learner can still move on with Next.
                if (response.code() != 200) {
                    showLoading(false);
                    launchButton.setVisibility(View.GONE);
                    showNextButton();

                } else {
                    launchButton.setEnabled(true);
                    launchURL = response.body();
                    // Every call in this class passes false, so a successful fetch only re-enables
                    // the button; true would open the URL at once without a tap.
                    if (autoLaunch) {
                        launchScorm();
                    } else
                        showLoading(false);
                }
            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Log error here since request failed
                Log.e("tag", t.toString());
                showLoading(false);
                launchButton.setVisibility(View.GONE);
                showNextButton();
            }
        });
    }

    private void showLoading(Boolean show) {
        launchButton.setEnabled(!show);
    }

    // Opens the Scorm URL with a view intent
    private void launchScorm() {
        // Removes every double-quote character, so a body that arrives as the text abc wrapped in
        // quotes becomes plain abc before it is parsed.
        launchURL = launchURL.replace("\"", "");
        Intent launchIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(launchURL));

        // startActivity throws ActivityNotFoundException if no installed app handles the view
        // intent for this URL.
        startActivity(launchIntent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.launch:
                launchScorm();
                break;
        }

    }
}
