/*
 * Fetches the logged-in student's teacher list from the student API when the screen opens and
 * stores it in the static Global_Class.student_data_model_teachers. It then shows the list in a
 * single-column RecyclerView, or shows a no-data layout instead. onCreate runs init before
 * getData, and start runs only from the response callback, after the global list has been set. A
 * toolbar search field passes each query change to the adapter's filter. Both the toolbar arrow
 * and the back key return to Student_Home_Activity with FLAG_ACTIVITY_CLEAR_TOP when
 * Global_Class.BACK_VALUE is "1", and otherwise just finish.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Teachers_Adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Teachers_Activity extends AppCompatActivity {
    RecyclerView rview;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    LinearLayout no_data_found;
    Student_Teachers_Adapter student_teachers_adapter;
    ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_teachers);
        // init must run first, because the callbacks in getData use progressDialog and
        // no_data_found, which init creates and looks up.
        init();
        getData();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Teachers");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A BACK_VALUE of "1" reopens the home screen and clears the activities above it
                // in the stack; any other value closes only this screen.
                if (Global_Class.BACK_VALUE.equals("1")) {
                    Intent intent = new Intent(Student_Teachers_Activity.this, Student_Home_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }

            }
        });
        rview = findViewById(R.id.rview);
        no_data_found = findViewById(R.id.no_data_found);
    }


    /**
     * Reads the global teacher list, so it must run only after getData has stored a list there.
     * The adapter, and with it search, exists only when that list is non-empty.
     */
    private void start() {

        if (Global_Class.student_data_model_teachers.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
        } else {
            no_data_found.setVisibility(View.GONE);
            student_teachers_adapter = new Student_Teachers_Adapter(Global_Class.student_data_model_teachers, getApplicationContext());
            student_teachers_adapter.notifyDataSetChanged();
            rview.setAdapter(student_teachers_adapter);
            rview.setHasFixedSize(true);
            // A span count of 1 lays the teachers out in one column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
            rview.setLayoutManager(gridLayoutManager);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same BACK_VALUE rule as the toolbar arrow, after the default back handling
        // has already run.
        if (Global_Class.BACK_VALUE.equals("1")) {
            Intent intent = new Intent(Student_Teachers_Activity.this, Student_Home_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu1, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // The SearchView is taken from the action_search item, and the query listener is attached
        // each time the menu is created.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    // Each keystroke filters the current adapter through its Filter; an empty
                    // query is passed through to the filter as well.
                    student_teachers_adapter.getFilter().filter(s);
                } catch (Exception e) {
                    // the adapter does not exist until the list has loaded
                }
                // Returning true marks each text change as handled, while submit returns false and
                // leaves the default submit action in place.
                return true;
            }
        });

    }


    private void getData() {
        progressDialog.show();

        Rest_api_client.getStudentApi().GetTeacher("" + School_Config.SCHOOL_ID, "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array student_data_model_array = response.body();
                // An empty body, such as one from a non-2xx reply, shows the no-data layout
                // without a toast, unlike a network failure.
                if (student_data_model_array == null) {
                    progressDialog.dismiss();
                    no_data_found.setVisibility(View.VISIBLE);
                    return;
                }
                // The result is stored in a static global, so it outlives this screen.
                Global_Class.student_data_model_teachers = student_data_model_array.getData();
                start();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // A network failure shows a toast but leaves the list area and the no-data layout
                // unchanged.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
