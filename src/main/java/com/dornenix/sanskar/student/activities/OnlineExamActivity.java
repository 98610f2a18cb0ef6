/*
 * Opens the online exam area only after the server's defaulter check for the logged-in student
 * passes. init sets up the toolbar and views, then calls checkDefaulter. Its callback either
 * reveals the tab area and builds a two-page pager (scheduled exams and exam results), or shows
 * the server's message in the empty view. The pager and tabs are created only on the success path,
 * so until that response arrives the ViewPager has no adapter and no pages. ViewPagerAdapter keeps
 * fragments and titles in two parallel lists indexed by page position.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.fragments.OnlineExamResult;
import com.dornenix.sanskar.student.fragments.OnlineScheduledExam;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineExamActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressDialog dialog;
    private ShareUtils shareUtils;
    private TextView message;
    private LinearLayout dataLayout;
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam);
        init();
    }

    private void init() {
        dialog = new Global_Method().ProgressDialog(this);
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        dataLayout = findViewById(R.id.dataLayout);
        emptyView = findViewById(R.id.emptyView);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        message=findViewById(R.id.message);
        toolbar.setTitle("Online Exam");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only synchronous failures while starting the call are caught here; callback errors
        // arrive later.
        try {
            checkDefaulter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order of the addFrag calls sets the page order: position 0 is the scheduled exams,
     * position 1 the results. Each call makes a new adapter with new fragment instances.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new OnlineScheduledExam(), "Scheduled Exam");
        adapter.addFrag(new OnlineExamResult(), "Exam Result");
        viewPager.setAdapter(adapter);
    }

    /**
     * Both lists grow only through addFrag, which appends to each, so one position indexes a
     * fragment and its title in step; getCount takes the fragment list's size.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Asks the server whether the student may open online exams, passing the school id and the
     * stored user id and session.
     */
    private void checkDefaulter() {
        dialog.show();
        Rest_api_client.getStudentApi()
                .checkDefaulter(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"))
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        Student_Data_Model_Array roar = response.body();
                        try {
                            // The success flag is compared case-sensitively with the exact string
                            // TRUE, so any other value, even true, takes the else branch. A null
                            // body makes getSuccess throw; the catch below absorbs it, the layouts
                            // keep their visibility and only the dialog closes.
                            if (roar.getSuccess().equals("TRUE")) {
                                dataLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                setupViewPager(viewPager);
                                // setupWithViewPager builds the tabs from the adapter's page
                                // titles, so it has to follow setupViewPager.
                                tabLayout.setupWithViewPager(viewPager);
                            } else {
                                // The server's msg text is shown in the empty view to say why the
                                // exam area is hidden.
                                message.setText(roar.getMsg());
                                dataLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dismiss sits after the try block, so it runs on both branches and
                        // after a caught exception.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        // A failed call leaves both layouts at their current visibility.
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
