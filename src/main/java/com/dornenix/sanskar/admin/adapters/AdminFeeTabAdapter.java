/*
 * Supplies the fee pager's pages: position 0 is the head-wise fee fragment and every later
 * position is the students' fee fragment. The caller passes the page count, which should match its
 * tab count.
 */
package com.dornenix.sanskar.admin.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dornenix.sanskar.admin.fragments.FeeModuleFragment;
import com.dornenix.sanskar.admin.fragments.StudentFeeFragment;

/**
 * Pages of Fee_Module_Activity, in the order of its tabs: the head-wise fees, then the students'
 * fees.
 */
public class AdminFeeTabAdapter extends FragmentStatePagerAdapter {
    /**
     * Given by the caller instead of being fixed, so getCount reports however many tabs the caller
     * set up.
     */
    private final int tabCount;

    public AdminFeeTabAdapter(FragmentManager fm, int tabCount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is created for each position the pager asks for. The state adapter may
        // destroy a page that is off screen and keeps its saved state.
        return position == 0 ? new FeeModuleFragment() : new StudentFeeFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
