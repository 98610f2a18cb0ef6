/*
 * Shows the employee's lessons in a two-tab pager: position 0 holds pending lessons and position 1
 * holds completed ones. onRestart() only sets a flag. The following onStart() consumes the flag by
 * detaching and reattaching every fragment, which rebuilds their views. A first start is skipped
 * because its fragments are being created anyway.
 */
package com.dornenix.sanskar.employee.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.employee.fragments.CompletedTopicFragment;
import com.dornenix.sanskar.employee.fragments.PendingTopicFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The employee's lesson planning: pending and completed lessons in two tabs. Coming back from a
 * lesson's sub-topics reloads both lists, since marking sub-topics done moves a lesson between them.
 */
public class Employee_My_Lectures extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_my_lectures);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Lesson Planning");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());

        ViewPager viewPager = findViewById(R.id.viewPager);
        // With this behavior only the visible page is resumed; the other page is held at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls this only when the fragment manager has no fragment for the
                // position yet; after that the existing fragment is reused.
                return position == 0 ? new PendingTopicFragment() : new CompletedTopicFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Pending" : "Completed";
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    /**
     * True only between onRestart() and the next onStart(), which tells a return to this screen
     * apart from its first start.
     */
    private boolean restarted;

    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (restarted) {
            // Cleared so that a later start without a restart does not rebuild the lists.
            restarted = false;
            // the lists are loaded when their views are made: making them again loads them again
            FragmentManager fm = getSupportFragmentManager();
            for (Fragment fragment : fm.getFragments()) {
                // Each commitNow() finishes before the next begins, so the detach completes before
                // the attach. The loop covers every fragment in the manager, not just the two
                // tabs.
                fm.beginTransaction().detach(fragment).commitNow();
                fm.beginTransaction().attach(fragment).commitNow();
            }
        }
    }
}
