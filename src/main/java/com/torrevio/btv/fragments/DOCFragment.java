/*
 * Shows a document item: its instruction, description and a button that queues the first
 * document's file with Android's DownloadManager into the app's external Downloads folder. A
 * completion broadcast receiver, registered on the first download, stores the finished download's
 * id on the record of the last requested file and saves it through SessionManager. Next is shown
 * as soon as the UI is filled, without a Submit step.
 */
package com.torrevio.btv.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrevio.btv.R;
import com.torrevio.btv.SessionManager;
import com.torrevio.btv.model.ModelDownloadedFile;
import com.torrevio.btv.rest.Document;

public class DOCFragment extends BTVFragment {
    private TextView itemHeader;
    private TextView itemDesc;
    private ImageButton downloadButton;
    private ModelDownloadedFile downloadedFile;
    /**
     * Guards against registering the receiver twice across several download clicks.
     */
    private boolean receiverRegistered;

    public DOCFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.fragment_course_download, container, false);
        itemHeader = (TextView) rootView.findViewById(R.id.section_label);
        itemDesc = (TextView) rootView.findViewById(R.id.section_desc);

        downloadButton = (ImageButton) rootView.findViewById(R.id.download_button);
        downloadButton.setSelected(true);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadFile();
            }
        });

        // Called after this layout is inflated so ButterKnife finds the shared header, footer and
        // buttons in it.
        initializeQuizButtons(rootView);

        return rootView;
    }

    /**Downloads a file from the remote server and stores it on the device storage
     */
    private void downloadFile() {

        // Only the first document is used. Spaces become %20 for the URI, while the file name is
        // cut after the last slash of the raw name: docs/My File.pdf downloads as My File.pdf.
        // With no slash, lastIndexOf gives -1 and the whole name is kept.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mQuizItem.getDocument().get(0).getFilename().replace(" ","%20")));
        String file = mQuizItem.getDocument().get(0).getFilename().substring(mQuizItem.getDocument().get(0).getFilename().lastIndexOf('/')+1);
        downloadedFile = new ModelDownloadedFile();
        downloadedFile.title         = file;
        downloadedFile.description   = mQuizItem.getDocument().get(0).getFilename();

        request.setTitle(downloadedFile.title);
        request.setDescription(downloadedFile.description);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved into the app-specific external files folder, under Downloads.
        request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, file);

        DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);

        manager.enqueue(request);

        // The receiver is registered at the first click only and unregistered in onDestroy.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            getActivity().registerReceiver(downloadReceiver, intentFilter);
            receiverRegistered = true;
        }
        }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        /* Called when a download has completed
         * @param context The Context in which the receiver is running.
         * @param intent The Intent being received.
         * @return void
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // Defaults to -1 when the broadcast carries no id.
            long downloadReference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.i("test","ref:" + downloadReference);
            SessionManager sessionManager = new SessionManager(getContext());

            // downloadedFile is the record from the most recent click, so its id is set from
            // whichever completion arrives.
            downloadedFile.referenceID = downloadReference;
            // Update the Database for later retrieval
            sessionManager.addDownloadedFile(getActivity(), downloadedFile);

        }
    };

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when nothing was registered, which
        // happens if no download was started; that case is ignored.
        try {
            getActivity().unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException iae) {
        }
        super.onDestroy();
    }

    /**
     * Adds the first document's texts to the base header, then shows Next directly.
     */
    @Override
    protected void setUIData(){

        super.setUIData();

        itemHeader.setText(mQuizItem.getDocument().get(0).getInstruction());
        itemDesc.setText(mQuizItem.getDocument().get(0).getDescription());

        showNextButton();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the base has set initialized and read or restored mQuizItem, so the UI
        // reflects a restored item too.
        setUIData();
    }

}
