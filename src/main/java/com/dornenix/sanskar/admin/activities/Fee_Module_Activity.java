/*
 * Shows the fee reports as two swipeable tabs above a ViewPager, with a back-navigating toolbar.
 * init creates the tabs first so the adapter is given the tab count of two. It then links the
 * pager and the TabLayout both ways: swiping moves the selected tab, and tapping a tab moves the
 * page. start only sets up the toolbar.
 */
package com.dornenix.sanskar.admin.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.AdminFeeTabAdapter;

public class Fee_Module_Activity extends AppCompatActivity {

    TabLayout tabLayout1;
    ViewPager viewPager1;
    AdminFeeTabAdapter adapter;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_module);

        init();
        start();
    }

    private void init() {

        toolbar=findViewById(R.id.toolbar);
        tabLayout1=findViewById(R.id.tablayout1);
        viewPager1=findViewById(R.id.viewpager1);

        tabLayout1.setTabGravity(TabLayout.GRAVITY_FILL);

        // The listeners below map tab positions straight to page indices, so the first tab pairs
        // with the adapter's page 0 and the second with page 1.
        tabLayout1.addTab(tabLayout1.newTab().setText("Head Wise Fee"));

        tabLayout1.addTab(tabLayout1.newTab().setText("Student's Fee"));

        // Must come after both addTab calls, because the tab count is read only once, here.
        adapter=new AdminFeeTabAdapter(getSupportFragmentManager(),tabLayout1.getTabCount());

        viewPager1.setAdapter(adapter);

        // A limit of 4 is more than the two pages, so once created both stay in memory and neither
        // is rebuilt on a swipe.
        viewPager1.setOffscreenPageLimit(4);

        // Keeps the tab indicator in step when the user swipes between pages.
        viewPager1.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout1));

        tabLayout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The reverse link: selecting a tab scrolls the pager to the page with the same
                // index.
                viewPager1.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void start() {

        toolbar.setTitle("Fees Reports");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }
}
