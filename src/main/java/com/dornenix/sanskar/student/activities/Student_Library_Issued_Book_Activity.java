/*
 * Lists the books currently issued to the logged-in student. onCreate runs init to bind the views
 * and create the dialog, then loadIssuedBooks sends the school ID and the stored login user ID and
 * session to the student API. Only a reply whose success field is exactly "TRUE" replaces allList
 * and installs a new adapter, and the placeholder is shown when that list is empty.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Library_Issued_Book_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Library_Issued_Book_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Student_Library_Issued_Book_Adapter studentLibraryIssuedBookAdapter;
    /**
     * Starts as an empty list so it is never null before a reply arrives, and is replaced as a
     * whole on success.
     */
    private ArrayList<Data_model> allList;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private LinearLayout library_placeholder;

    ShareUtils shareUtils;
    private static final String TAG = "Student_Library_Issued_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_library_issued_book);
        init();
        loadIssuedBooks();
    }

    private void init() {

        shareUtils = new ShareUtils(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        library_placeholder = findViewById(R.id.library_placeholder);
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar.setTitle("Issued Books");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        allList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);

    }

    private void loadIssuedBooks() {
        progressDialog.show();
        Log.d(TAG, "loadIssuedBooks: "+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
        Rest_api_client.getStudentApi().student_library_issued_books(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array dataModelArray = response.body();
                // Calling equals on the literal keeps a null success field from throwing. A null
                // body or any other success value goes to the else branch, which only closes the
                // dialog and leaves the placeholder as the layout set it.
                if (dataModelArray != null && "TRUE".equals(dataModelArray.getSuccess())){
                    progressDialog.dismiss();
                    allList = dataModelArray.getData();
                    // Each successful load creates a new adapter and layout manager instead of
                    // updating the old adapter.
                    studentLibraryIssuedBookAdapter = new Student_Library_Issued_Book_Adapter(getApplicationContext(),allList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recyclerView.setAdapter(studentLibraryIssuedBookAdapter);
                    studentLibraryIssuedBookAdapter.notifyDataSetChanged();

                    // Example: a TRUE reply with zero items shows the placeholder over an empty
                    // list, while a reply with one item hides it.
                    if (allList.isEmpty()){
                        library_placeholder.setVisibility(View.VISIBLE);
                    }else{
                        library_placeholder.setVisibility(View.GONE);
                    }
                }else{
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // Network or parsing failures are only logged; apart from the dialog closing, the
                // user sees nothing.
                Log.d(TAG, "onFailure: "+t.getMessage());
                progressDialog.dismiss();
            }
        });
    }
}
