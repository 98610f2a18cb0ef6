/*
 * Shows the logged-in student's subjects as a one-column list fetched from the student API.
 * onCreate sets the layout and calls init. init wires the toolbar back arrow to finish the screen,
 * looks up the views and starts getData. getData shows the progress dialog and enqueues
 * getSubjects with the school id and the stored user id and session. Its callback either fills the
 * RecyclerView and hides the placeholder, or shows the placeholder, and each callback ends by
 * dismissing the dialog.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.SubjectListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyClassroomActivity extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout place_holder;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    SubjectListAdapter subjectListAdapter;
    ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_classroom);
        init();
    }

    private void init() {
        shareUtils=new ShareUtils(getApplicationContext());
        // The dialog must exist before getData runs, because getData calls show on it straight
        // away.
        progressDialog = new Global_Method().ProgressDialog(this);
        //Set Toolbar
        toolbar = findViewById(R.id.library_toolbar);
        toolbar.setTitle("All Subjects");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        place_holder = findViewById(R.id.place_holder);
        recyclerView = findViewById(R.id.recyclerView);
        // Only exceptions thrown while building or enqueueing the request land here; anything
        // thrown inside the callbacks happens later and does not reach this block.
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        progressDialog.show();
        // Retrofit delivers both callbacks on the main thread, so they may touch views directly.
        // The user id and session are the values stored in ShareUtils under these keys.
        Rest_api_client.getStudentApi().getSubjects(School_Config.SCHOOL_ID
                , shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")
                , shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")
        ).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {

                // body() is null when the server answers with a non-2xx status, so that case shows
                // the placeholder instead.
                Student_Data_Model_Array model_array = response.body();
                if (model_array != null && !model_array.getData().isEmpty()) {
                    // The launching intent's is_from extra is handed to the adapter as it is; it
                    // is null when the launcher set none.
                    subjectListAdapter = new SubjectListAdapter(getApplicationContext(), model_array.getData(), getIntent().getStringExtra("is_from"));
                    subjectListAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(subjectListAdapter);
                    recyclerView.setHasFixedSize(true);
                    // A span count of 1 puts each subject in its own full-width row, so the grid
                    // behaves like a vertical list.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    place_holder.setVisibility(View.GONE);
                } else {
                    place_holder.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // onFailure covers transport or response-conversion errors; the placeholder keeps
                // its current visibility and only a toast is shown.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

}
