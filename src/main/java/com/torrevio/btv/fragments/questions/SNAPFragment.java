/*
 * Lets the learner photograph an answer with the camera app, shows a square crop of the photo, and
 * uploads it when Next is pressed. The retry button sends a capture intent. onActivityResult crops
 * and scales the returned bitmap into imageBitmap and calls setSnapshotImage, which displays it
 * and reveals the next button. imageBitmap is the shared state: it survives recreation through
 * onSaveInstanceState and onActivityCreated. onNextClicked shrinks it, encodes it as Base64 PNG
 * and posts it, and marks the item complete only on a successful status.
 */
package com.torrevio.btv.fragments.questions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevio.btv.APIClient;
import com.torrevio.btv.APIInterface;
import com.torrevio.btv.R;
import com.torrevio.btv.SessionManager;
import com.torrevio.btv.fragments.BTVFragment;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SNAPFragment extends BTVFragment {

    /**
     * Request code that onActivityResult matches to recognise the result of the capture started by
     * dispatchTakePictureIntent.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final String IMAGE_BITMAP = "ImageBitmap";
    private ImageView mImageView;
    private Bitmap imageBitmap;

    public SNAPFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_course_snap, container, false);

        initializeQuizButtons(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restore the fragment's state here
        if (savedInstanceState != null) {
            // A bitmap stored by onSaveInstanceState comes back here, so a recreated screen still
            // shows the last snapshot and the next button.
            imageBitmap = savedInstanceState.getParcelable(IMAGE_BITMAP);
        }

        // These views are looked up through the activity, so this must run once the fragment's
        // view is in the activity's hierarchy; the header then shows the item's info text.
        TextView itemHeader = (TextView) getActivity().findViewById(R.id.section_label);
        mImageView = (ImageView) getActivity().findViewById(R.id.section_imageview);

        if (imageBitmap != null) {
            setSnapshotImage();
        }

        ImageButton retryBtn = (ImageButton) getActivity().findViewById(R.id.retry_button);
        retryBtn.setSelected(true);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().findViewById(R.id.my_camera_shadow).setVisibility(View.GONE);
        }

        itemHeader.setText(mQuizItem.getInfotext());
    }

    @Override
    public void onStart() {
        super.onStart();

        setUIData();
    }

    @Override
    protected void onNextClicked() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // The crop from onActivityResult is 200 by 200, so this squeezes it to 200 wide by 150
        // high. Because the field is replaced, a second Next rescales the already scaled image.
        imageBitmap = Bitmap.createScaledBitmap(imageBitmap, 200, 150, true);

        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        SessionManager sessionManager = new SessionManager(getContext());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // The PNG bytes go up as Base64 text together with the session, quiz and item IDs.
        Call<String> call = apiService.saveSnapshot(sessionManager.getSessionID(), mQuizID, mQuizItem.getIdQuizitem(), Base64.encodeToString(byteArray, Base64.DEFAULT));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("tag", response.message());

                // An error status, like a transport failure, leaves the item incomplete.
                if (response.isSuccessful()) {
                    onItemCompleted();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Log error here since request failed
                Log.e("tag", t.toString());
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Bitmap is Parcelable, so the whole image is kept in the saved-state bundle.
        outState.putParcelable(IMAGE_BITMAP, imageBitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, a result without a bitmap or any other request code leaves the
        // previous snapshot in place.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && data != null && data.getParcelableExtra("data") != null) {
            Bundle extras = data.getExtras();
            imageBitmap = (Bitmap) extras.get("data");

            int w = imageBitmap != null ? imageBitmap.getWidth() : 0;
            int h = imageBitmap.getHeight();

            // A square photo counts as portrait, which gives an offset of zero and no crop.
            boolean landscape = w > h;

            // Scale so that the shorter side becomes 200 pixels
            float ratio = 200f / (landscape ? h : w);
            int offset;

            // Create a matrix that will manipulate the height and width of the picture taken
            Matrix matrix = new Matrix();
            // The same ratio applies to both axes and the cut region is square with the shorter
            // side's length, so the result is 200 by 200 up to rounding.
            matrix.postScale(ratio, ratio);

            // For example, a 640 by 480 photo is landscape: the ratio is 200/480, the offset is
            // (640-480)/2 = 80, and the 480 by 480 square starting at x 80 is cut out and scaled
            // to 200 by 200.
            if (landscape) {
                // If landscape, crop horizontally and keep full height
                offset = (w - h) / 2;
                imageBitmap = Bitmap.createBitmap(imageBitmap, offset, 0, imageBitmap.getHeight(), imageBitmap.getHeight(), matrix, true);
            } else {
                // If portrait, crop vertically and keep full width
                offset = (h - w) / 2;
                imageBitmap = Bitmap.createBitmap(imageBitmap, 0, offset, imageBitmap.getWidth(), imageBitmap.getWidth(), matrix, true);
            }

            setSnapshotImage();
        }

    }


    private void setSnapshotImage() {
        // Used both after a fresh capture and after restoring saved state, so both paths end with
        // the image shown and Next available.
        mImageView.setImageBitmap(imageBitmap);
        this.showNextButton();
    }

    public void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing is started and no result arrives.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

}
