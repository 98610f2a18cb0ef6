/*
 * onCreate takes the exam from Global_Class, builds the two tabs at once and then asks the server
 * for the exam's sub-exams; the spinner is only filled when that reply has at least one. Picking
 * an entry swaps the shared Global_Class exam fields and replaces the pager adapter, so the tabs
 * reload from the new values. The exam the screen opened with is kept in a field, so "Whole Exam"
 * can bring it back after a sub-exam has replaced it globally.
 */
package com.dornenix.sanskar.student.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.fragments.Marks_Sheet_Fragment;
import com.dornenix.sanskar.student.fragments.Time_Table_Fragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One exam of Student_Exam_Adapter (Global_Class.exam_data): its schedule and marks sheet in two
 * tabs. When the exam has sub-exams, a spinner picks the whole exam or one sub-exam; a sub-exam
 * becomes Global_Class.exam_data (its id the sub-exam's, examid the exam's) with IS_SUB_EXAM "1"
 * and SUB_EXAM_ID, as the two fragments read them, and the tabs load again.
 */
public class Student_Exam_Details_Activity extends AppCompatActivity {

    private ViewPager viewPager;
    private Spinner subExamSpinner;
    /**
     * The exam this screen opened with. It stays fixed while Global_Class.exam_data is overwritten
     * by spinner picks.
     */
    private Student_Data_Model exam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_exam_details);
        exam = Global_Class.exam_data;
        // With nothing set by the caller the screen closes at once instead of failing on
        // getName(); the return stops the rest of onCreate from running after finish().
        if (exam == null) {
            finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(exam.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());
        viewPager = findViewById(R.id.viewPager);
        subExamSpinner = findViewById(R.id.subExamSpinner);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        showTabs();
        // Runs after showTabs(), so the whole exam is on screen at once and the spinner only joins
        // when the reply arrives.
        getSubExams();
    }

    /** New tabs: each fragment reads the exam from Global_Class as its view is made. */
    private void showTabs() {
        // A new adapter with new fragment instances each time, rather than a refresh of the old
        // one, so every tab is built again against the current globals.
        OnlineExamActivity.ViewPagerAdapter adapter = new OnlineExamActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new Time_Table_Fragment(), "Time Table");
        adapter.addFrag(new Marks_Sheet_Fragment(), "Marks Sheet");
        viewPager.setAdapter(adapter);
    }

    private void getSubExams() {
        ShareUtils shareUtils = new ShareUtils(getApplicationContext());
        // Sends the school id, the stored user id and session, and the opened exam's id; the
        // reply's data list holds the sub-exams.
        Rest_api_client.getStudentApi().cbseSubExam(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), exam.getId()).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array body = response.body();
                // A missing body, a failure flag or an empty list returns without touching the
                // spinner, so the tabs stay on the whole exam.
                if (body == null || !"TRUE".equals(body.getSuccess()) || body.getData().isEmpty()) return;
                final ArrayList<Student_Data_Model> subExams = body.getData();
                ArrayList<String> names = new ArrayList<>();
                // Entry 0 stands for the whole exam, so spinner position p maps to subExams.get(p
                // - 1); for example, position 2 picks the second sub-exam.
                names.add("Whole Exam");
                for (Student_Data_Model sub : subExams) names.add(sub.getName());
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_layout, names);
                adapter.setDropDownViewResource(R.layout.spinner_text_drop);
                subExamSpinner.setAdapter(adapter);
                subExamSpinner.setVisibility(View.VISIBLE);
                subExamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Both choices are compared by object identity below, not by id.
                        Student_Data_Model chosen = position == 0 ? exam : subExams.get(position - 1);
                        // When the pick is the object already shared, such as the spinner's first
                        // report of position 0 while the opened exam is current, nothing is
                        // rebuilt.
                        if (chosen == Global_Class.exam_data) return;
                        Global_Class.exam_data = chosen;
                        // Choosing "Whole Exam" resets the flag to "0" and the sub-exam id to an
                        // empty string, so the fragments go back to the exam-level view.
                        Global_Class.IS_SUB_EXAM = position == 0 ? "0" : "1";
                        Global_Class.SUB_EXAM_ID = position == 0 ? "" : chosen.getId();
                        showTabs();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // A failed call only shows this message; the tabs keep showing the whole exam.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
