/*
 * Routes the launch by session state. Without a stored session it opens LoginActivity and
 * finishes; otherwise it points APIClient at the stored host and shows a two-page pager.
 */
package com.torrevio.btv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.torrevio.btv.fragments.CoursesFragment;
import com.torrevio.btv.fragments.ReportsFragment;

/**
 * The launcher: the Courses and Results pages of the logged-in user, or the login screen. The
 * Intent extra "index" picks the page.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        if (!sessionManager.isUserLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // APIClient's base URL is static and starts at its default in a new process, so the stored
        // host must be applied before any page makes a call.
        APIClient.setNewBaseUrl(sessionManager.getHost());

        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is Courses; every other position, here only 1, is Results.
                return position == 0 ? new CoursesFragment() : new ReportsFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_courses : R.string.tab_results);
            }
        });
        // A missing extra gives page 0, Courses; VODActivity passes 1 to land on Results.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
