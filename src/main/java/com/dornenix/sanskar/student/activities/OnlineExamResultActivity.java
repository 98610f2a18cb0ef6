/*
 * Shows the marks of one online exam for the logged-in student, one row per entry, with overall
 * totals above them. The launching intent must carry the exam_id and subexam_id extras. process
 * reads these before getData sends them to getMarks, together with the school id and the stored
 * user id and session. A non-empty response fills a vertical list through OnlineExamMarksAdapter
 * and writes the first summary row's total, obtained and percent values into three labels;
 * otherwise the whole result block is hidden.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.OnlineExamMarksAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineExamResultActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private LinearLayout with_data;
    private TextView total_marks, obtain_marks, total_percent;
    private ShareUtils shareUtils;
    /**
     * Both are null when the intent lacks the extras, and they are passed to getMarks that way.
     */
    private String exam_id, subexam_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_result);
        // initial has to come before process, because getData uses the dialog, ShareUtils and
        // views that initial sets up.
        initial();
        process();
    }

    private void initial() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Exam Result");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        total_marks = findViewById(R.id.total_marks);
        obtain_marks = findViewById(R.id.obtain_marks);
        total_percent = findViewById(R.id.percent);
        recyclerView = findViewById(R.id.recyclerView);
        with_data = findViewById(R.id.with_data);
    }

    private void process() {
        exam_id = getIntent().getStringExtra("exam_id");
        subexam_id = getIntent().getStringExtra("subexam_id");
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //In this method the json data get in the variable by the retrofit library
    private void getData() {
        progressDialog.show();
        Log.d("RRRRR", "?school_id" + School_Config.SCHOOL_ID
                + "&id=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")
                + "&session=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")
                + "examid=" + exam_id + "&subexam_id=" + subexam_id);
        Rest_api_client.getStudentApi()
                .getMarks(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), exam_id, subexam_id)
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        Student_Data_Model_Array studentDataModelArray = response.body();
                        // Gson serialises the body back to JSON for the debug log; a null body is
                        // logged as null.
                        Log.d("RRRRR", "onResponse: " + new Gson().toJson(studentDataModelArray));
                        try {
                            // The null check covers a non-2xx response, whose body is null; an
                            // empty data list also hides the block.
                            if (studentDataModelArray != null && !studentDataModelArray.getData().isEmpty()) {
                                OnlineExamMarksAdapter onlineExamMarksAdapter = new OnlineExamMarksAdapter(studentDataModelArray.getData());
                                onlineExamMarksAdapter.notifyDataSetChanged();

                                recyclerView.setAdapter(onlineExamMarksAdapter);
                                // With nested scrolling off, the list moves with its scrolling
                                // parent instead of flinging on its own.
                                recyclerView.setNestedScrollingEnabled(false);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                with_data.setVisibility(View.VISIBLE);
                                // The summary comes from the first element of data2, not from
                                // data. The newline stacks the label over its value, so a total of
                                // 100 shows as Total above 100.
                                total_marks.setText("Total\n" + studentDataModelArray.getData2().get(0).getTotal());
                                obtain_marks.setText("Obtain\n" + studentDataModelArray.getData2().get(0).getObtained());
                                total_percent.setText("Percent\n" + studentDataModelArray.getData2().get(0).getPercent());
                            } else {
                                with_data.setVisibility(View.GONE);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The dismiss sits after the try block, so the dialog closes on both
                        // branches and after a caught NumberFormatException.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        // A failed call only shows a toast; with_data keeps its current
                        // visibility.
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }
}
