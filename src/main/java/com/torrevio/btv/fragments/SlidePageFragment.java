/*
 * Renders one slide from the arguments stored by create: heading and text, an image, or both,
 * chosen by the slide's stype. onCreate reads the page number and Slide back out of those
 * arguments. onCreateView then shows or hides each view and, for image types, loads the image with
 * Picasso while a spinner shows until the load succeeds or fails.
 */
package com.torrevio.btv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.torrevio.btv.R;
import com.torrevio.btv.rest.Slide;

public class SlidePageFragment extends Fragment {

	public static final String ARG_PAGE = "page";
	public static final String ARG_DATA = "data";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_TEXT_IMAGE = "textimage";
	private int mPageNumber;
	private Slide mSlideData;
	ProgressBar imageProgress;
	TextView slideHeading;
	TextView slideText;
	ImageView slideImage;

	/**
	 * Packing the page and Slide into arguments lets the framework recreate the fragment with the
	 * same data.
	 */
	public static SlidePageFragment create(int pageNumber, Slide data) {
		SlidePageFragment fragment = new SlidePageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, pageNumber);
		args.putParcelable(ARG_DATA, data);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be set by this point, so instances have to come from create rather
		// than the bare constructor.
		mPageNumber = getArguments().getInt(ARG_PAGE);
		mSlideData = getArguments().getParcelable(ARG_DATA);

	}

	/**
	 * Carries the spinner so the success override can hide it. A failed load hides it too.
	 */
	private class ImageLoadedCallback implements Callback {

		ProgressBar progressBar;

		public ImageLoadedCallback(ProgressBar imageProgress) {
			progressBar = imageProgress;
		}

		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(Exception e) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_slide_page, container, false);

		slideHeading = ((TextView) rootView.findViewById(R.id.slide_heading));
		slideHeading.setText(mSlideData.getHeading());

		slideText = ((TextView) rootView.findViewById(R.id.slide_text));
		slideText.setText(mSlideData.getText());


		imageProgress = (ProgressBar)rootView.findViewById(R.id.progressBar);
		slideImage = ((ImageView) rootView.findViewById(R.id.slide_image));
		
		// stype "image" hides heading and text. Every other value, including "text" and
		// "textimage", shows them.
		if (mSlideData.getStype().equals(TYPE_IMAGE)) {
			slideHeading.setVisibility(View.GONE);
			slideText.setVisibility(View.GONE);
		}
		else {
			slideHeading.setVisibility(View.VISIBLE);
			slideText.setVisibility(View.VISIBLE);
		}

		// Only "image" and "textimage" keep the image view. For any other stype, both the image
		// and its spinner are hidden.
		if (!(mSlideData.getStype().equals(TYPE_IMAGE) || mSlideData.getStype().equals(TYPE_TEXT_IMAGE)))
		{
			slideImage.setVisibility(View.GONE);
			imageProgress.setVisibility(View.GONE);
		}
		else
		{

			imageProgress.setVisibility(View.VISIBLE);

			Picasso picasso = Picasso.get();
			// With indicators off, loaded images carry no debug marker showing where they came
			// from.
			picasso.setIndicatorsEnabled(false);
			String imageUrl = mSlideData.getSimage();

			ImageLoadedCallback callback = new ImageLoadedCallback(imageProgress) {

				@Override
				public void onSuccess() {
					if (this.progressBar != null) {
						this.progressBar.setVisibility(View.GONE);
					}
				}

			};
			// An empty image URL loads nothing and only hides the spinner, because no callback
			// would ever arrive to do it.
			if (imageUrl.length() > 0)
			{


				// Escaped ampersands become "&" before loading, e.g. "a?x=1&amp;y=2" becomes
				// "a?x=1&y=2".
				picasso.load(mSlideData.getSimage().replace("&amp;", "&")).into(slideImage, callback);

			}
			else
			{

				if (callback.progressBar != null)
				{
					callback.progressBar.setVisibility(View.GONE);
				}

			}
		}



		return rootView;
	}

	public int getPageNumber() {
		return mPageNumber;
	}
}
