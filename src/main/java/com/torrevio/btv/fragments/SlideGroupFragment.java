/*
 * Pages through a quiz item's slides in a ViewPager, one SlidePageFragment per slide, with
 * Previous, Next and Finish in the options menu. Each page change invalidates the menu, and
 * onCreateOptionsMenu rebuilds it for the current slide. While rebuilding, it releases any earlier
 * audio player, prepares MP3 audio on a worker thread, and on a timed slide disables Next and
 * swiping and starts a countdown. The countdown's Timer tasks post to the UI handler, where
 * updateText rewrites the menu title each second and timerFinished restores navigation. destroy
 * and onDetach cancel the timers so no ticks outlive the fragment.
 */
package com.torrevio.btv.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.torrevio.btv.R;
import com.torrevio.btv.controls.DisableableViewPager;
import com.torrevio.btv.rest.Slide;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SlideGroupFragment extends BTVFragment {

	/**
	 * Seconds left on the countdown. It is set in onCreateOptionsMenu and decremented once per
	 * tick by updateText.
	 */
	int mTimerSeconds;
	private DisableableViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private MenuItem mNextMenuItem;
	private MediaPlayer mMediaPlayer;

	Timer mTimer;
	TimerTask mTimerTask;

	TimerTask mUpdateTextTimerTask;
	/**
	 * Created on the thread that builds the fragment, normally the UI thread. The Timer tasks post
	 * all their UI work through it.
	 */
	final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void setUIData()
	{

		sectionHeaderView.setVisibility(View.GONE);
	}

	@Override
	public void destroy()
	{
		cancelTimers();
		destroyMediaPlayer();

		super.destroy();
	}
	private void destroyMediaPlayer()
	{
		if (mMediaPlayer != null)
		{
			// reset, unlike stop, is allowed before the worker thread has prepared the player.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

	}

	@Override
	public void onDetach() {
		cancelTimers();
		super.onDetach();
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_slide, container, false);

		super.initializeQuizButtons(view);

		return view;
	}
	private void createMediaPlayer()
	{
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
				});
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// On recreation the quiz item comes back from saved state under the ModelQuizItem key.
		// Otherwise mQuizItem must already be set before the view is created.
		if (savedInstanceState != null) {
			mQuizItem = savedInstanceState.getParcelable("ModelQuizItem");
		}

		mPager = (DisableableViewPager) view.findViewById(R.id.pager);
		mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(), mQuizItem.getSlides());
		mPager.setAdapter(mPagerAdapter);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int position) { }
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			public void onPageSelected(int position) {
				getActivity().invalidateOptionsMenu();

				// Only the last slide shows the next button, for example index 4 of 5 slides. Any
				// other index hides it.
				if (position == mQuizItem.getSlides().size() -1)
					showNextButton();
				else
					hideNextButton();
			}
		});

		// The first page raises no page-selected event, so a single-slide item would never show
		// the button without this check.
		if (mQuizItem.getSlides().size() == 1)
		{
			showNextButton();
		}

		// Enabling the options menu leads to onCreateOptionsMenu, which sets up audio and any
		// timer for the first slide.
		setHasOptionsMenu(true);

	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		getActivity().getMenuInflater().inflate(R.menu.slides, menu);

		// Previous is enabled only past the first slide. On the last slide the added item is
		// Finish, otherwise Next. mNextMenuItem keeps whichever was added so the timer code can
		// retitle and enable it.
		menu.findItem(R.id.action_previous).setEnabled(mPager.getCurrentItem() > 0);
		if (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1)
		{
			mNextMenuItem = menu.add(Menu.NONE, R.id.action_finish, Menu.NONE, R.string.action_finish);
			menu.removeItem(R.id.action_next);
		}
		else
		{
			mNextMenuItem = menu.add(Menu.NONE, R.id.action_next, Menu.NONE, R.string.action_next);
			menu.removeItem(R.id.action_finish);
		}

		// Releasing the earlier slide's player first stops its audio whenever the menu is rebuilt
		// for a new slide.
		destroyMediaPlayer();
		String audioURL = mQuizItem.getSlides().get(mPager.getCurrentItem()).getSaudio();
		if (audioURL != null && audioURL != "")
		{
			try
			{
				// Only URLs containing "mp3" somewhere after the first character get a player.
				// Other audio URLs are skipped.
				if (audioURL.indexOf("mp3") > 0)
				{

					createMediaPlayer();

					mMediaPlayer.setDataSource(audioURL);

					// Prepare off the UI thread; playback starts in the prepared listener. The
					// worker keeps this slide's player even when the field moves on.
					final MediaPlayer player = mMediaPlayer;
					Runnable command = new Runnable() {
						public void run() {
							try
							{
								player.prepare();
							}
							catch (Exception ex)
							{
								Crashlytics.logException(ex);
							}
						}
					};

					Thread thread = new Thread(command);
					thread.start();


				}
			}
			catch (Exception ex)
			{
				Crashlytics.logException(ex);
			}
		}

		// For a timed slide with timervalue 10, the finish task fires at 10000 ms and the update
		// task ticks at 0, 1000, 2000 ms and so on, showing 10 down to 1. mTimerSeconds is
		// assigned after scheduling, yet still before the first tick, because ticks run as posts
		// to the UI thread after this method returns.
		int currentSlidePosition = mPager.getCurrentItem();
		if (mQuizItem.getSlides().get(currentSlidePosition).getIstimer()) {
			int timerDuration = mQuizItem.getSlides().get(currentSlidePosition).getTimervalue();

			mNextMenuItem.setEnabled(false);

			mTimer = new Timer();
			initializeTimerTask();
			initializeUpdateTextTask();

			mTimer.schedule(mTimerTask, timerDuration * 1000);
			mTimer.schedule(mUpdateTextTimerTask, 0, 1000);

			mTimerSeconds = timerDuration;

			// With next disabled and swiping off, the slide can only be left through Previous,
			// which cancels the timers and turns swiping back on first.
			mPager.setPagingEnabled(false);

			hideNextButton();
		}

		mNextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	}
	/**
	 * The null checks let this run before any timer exists. A cancelled Timer cannot schedule
	 * again, so onCreateOptionsMenu creates a new one each time.
	 */
	private void cancelTimers()
	{
		if (mTimer != null)
			mTimer.cancel();

		if (mTimerTask != null)
			mTimerTask.cancel();

		if (mUpdateTextTimerTask != null)
			mUpdateTextTimerTask.cancel();
	}
	public void timerFinished()
	{
		// Cancel timers
		cancelTimers();

		// Update menu item

		mNextMenuItem.setEnabled(true);

		int nextMenuTextID;
		// The title goes back to Finish on the last slide and Next elsewhere, dropping the
		// countdown text.
		if (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1)
		{
			nextMenuTextID = R.string.action_finish;
		}
		else
		{
			nextMenuTextID = R.string.action_next;
		}
		mNextMenuItem.setTitle(nextMenuTextID);

		mPager.setPagingEnabled(true);
		// Only the last slide gets the next button back. Earlier slides are left through the menu
		// or by swiping.
		if (mPager.getCurrentItem() == mPagerAdapter.getCount()-1)
		{
			showNextButton();
		}
	}
	public void initializeTimerTask() {
		mTimerTask = new TimerTask() {
			public void run() {
				// Post back to the UI thread
				handler.post(new Runnable() {
					public void run() {


						// Update UI
						timerFinished();
					}
				});
			}
		};
	}

	public void initializeUpdateTextTask() {
		mUpdateTextTimerTask = new TimerTask() {
			public void run() {
				// Post back to the UI thread
				handler.post(new Runnable() {
					public void run() {
						updateText();
					}
				});
			}
		};
	}

	private void updateText()
	{
		FragmentActivity act = getActivity();
		// Ticks can still arrive after the fragment leaves its activity, when getResources would
		// fail, or after the count ran out, when timerFinished sets the plain title.
		if (!isAdded() || act == null || mTimerSeconds <= 0)
		{
			// Not attached to an activity
			return;
		}

		try
		{
			int menuTimerTextID;
			if (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1)
			{
				menuTimerTextID = R.string.action_finish_timer;
			}
			else
			{
				menuTimerTextID = R.string.action_next_timer;
			}
			// The resource is a format string that takes the remaining seconds. With 7 seconds
			// left, the title shows that text with 7 in place of the placeholder.
			mNextMenuItem.setTitle(String.format(getResources().getString(menuTimerTextID), mTimerSeconds));
		}
		catch (IllegalArgumentException ex){
			Crashlytics.logException(ex);
		}
		catch (Exception ex){
			Crashlytics.logException(ex);
		}
		finally
		{
			// Decrementing in finally keeps counting down even when formatting fails, so the guard
			// above still stops updates at zero.
			mTimerSeconds--;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_next:
				// Changing the page fires onPageSelected, which invalidates the menu and so sets
				// up the new slide's audio and timer.
				mPager.setCurrentItem(mPager.getCurrentItem() + 1);
				return true;
			case R.id.action_finish:
				onNextClicked();
				return true;
			case R.id.action_previous:
				cancelTimers();
				mPager.setPagingEnabled(true);
				mPager.setCurrentItem(mPager.getCurrentItem() - 1);
				return true;
		}

		return super.onOptionsItemSelected(item);
	}


	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		private List<Slide> mSlideData;

		public ScreenSlidePagerAdapter(FragmentManager fm, List<Slide> slideData) {
			super(fm);
			this.mSlideData = slideData;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is built fresh from its position and the slide at that index.
			return SlidePageFragment.create(position, mSlideData.get(position));
		}

		@Override
		public int getCount() {

			return mSlideData.size();
		}
		@Override
		public Parcelable saveState() {
			// Returning null here and restoring nothing means page fragment states are not kept
			// across recreation, so pages are rebuilt through getItem.
			return null;
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

	}
	
}
