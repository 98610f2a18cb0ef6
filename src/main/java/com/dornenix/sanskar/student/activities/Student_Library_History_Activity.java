/*
 * Shows the logged-in student's returned and renewed library books. onCreate sets up the toolbar
 * and then getData asks the student API for the list, using the school ID and the login user ID
 * and session read from ShareUtils. The reply's list is stored in the static
 * Global_Class.student_library_arraylist, and start builds the adapter from that shared field. The
 * toolbar search box filters through that adapter once it exists.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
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
import com.dornenix.sanskar.student.adapters.Student_Library_History_Adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Library_History_Activity extends AppCompatActivity {

    RecyclerView recyclerView;
    Toolbar toolbar;
    /**
     * Stays null until start receives a non-empty list; the search listener depends on this.
     */
    Student_Library_History_Adapter student_library_adapter;
    LinearLayout no_data_found;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_library_history);
        // init must run first, because getData shows progressDialog and reads shareUtils, and both
        // are created in init.
        init();
        getData();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        no_data_found = findViewById(R.id.no_data_found);
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar.setTitle("Returned/ Renewed Books");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void start(){
        // An empty list shows the placeholder and creates no adapter, so there are no rows and
        // nothing for search to filter.
        if (Global_Class.student_library_arraylist.isEmpty()){
            no_data_found.setVisibility(View.VISIBLE);
        }else {
            no_data_found.setVisibility(View.GONE);
            // The adapter is built directly over the shared static list.
            student_library_adapter = new Student_Library_History_Adapter(Global_Class.student_library_arraylist, getApplicationContext());
            student_library_adapter.notifyDataSetChanged();
            recyclerView.setAdapter(student_library_adapter);
            recyclerView.setHasFixedSize(true);
            // A span count of 1 lays the grid out as a single column of rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),1);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu1, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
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
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The catch absorbs the NullPointerException thrown when text is typed before
                // start has created the adapter, for example while loading or after an empty
                // result.
                try {
                    student_library_adapter.getFilter().filter(newText);
                } catch (Exception e) {
                }
                return true;
            }
        });

    }


    private void getData() {
        progressDialog.show();
        // Concatenating with "" turns each value into a String, so a missing stored value is sent
        // as the text null.
        Rest_api_client.getStudentApi().GetLibrary(""+ School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                // A missing body, as Retrofit gives for an error status, only closes the dialog
                // and leaves the shared list and the views unchanged.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                // This overwrites the shared list, and start reads it, so the assignment must come
                // before the start call.
                Global_Class.student_library_arraylist = response.body().getData();
                start();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // Every failed call, whatever its cause, shows the same connection message.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
