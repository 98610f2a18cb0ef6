/*
 * Shows a tabbed pager with two pages: employee leave requests on page 0 and student leave
 * requests on page 1. TITLES supplies both the page count and the tab labels, and
 * setupWithViewPager builds the tabs from the adapter.
 */
package com.dornenix.sanskar.admin.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.fragments.Employee_leave_request;
import com.dornenix.sanskar.admin.fragments.Student_leave_request;
import com.google.android.material.tabs.TabLayout;

/**
 * The leave requests that wait for the admin or principal: the employees' in one tab, the
 * students' in the other.
 */
public class Leave_Details_Module_Activity extends AppCompatActivity {

    /**
     * Its length is the page count, and its index is the position passed to getPageTitle.
     */
    private static final String[] TITLES = {"Employee Leave", "Student Leave"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_details_module);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Leave Requests");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        ViewPager viewPager = findViewById(R.id.viewpager);
        // With this behaviour only the visible page reaches the RESUMED state; the page beside it
        // is created but held at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Only position 0 gives the employee fragment; every other position gives the
                // student fragment.
                return position == 0 ? new Employee_leave_request() : new Student_leave_request();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes TITLES directly, which holds because getCount keeps the positions within
                // 0..TITLES.length-1.
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }
}
