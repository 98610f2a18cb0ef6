/*
 * Lists the student's live classes from the getOnlineClass endpoint, or shows an empty view when
 * there are none. onCreate calls init, then process. init must run first, because the request uses
 * the dialog, ShareUtils and views it sets up. The response callback switches the list and the
 * empty view as a pair, and each callback ends by dismissing the dialog.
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
import com.dornenix.sanskar.student.adapters.OpenClassAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineClassActivity extends AppCompatActivity {
    private LinearLayout emptyView;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_class);
        init();
        process();
    }

    private void init() {
        progressDialog = new Global_Method().ProgressDialog(this);
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.emptyView);
        recyclerView = findViewById(R.id.recyclerView);
        toolbar.setTitle("Live Class");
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

    private void process() {
        // A synchronous failure while starting the request is printed and also shown as a toast
        // with the exception's text; failures inside the callbacks do not reach this catch.
        try {
            getEventList();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the school id and the stored user id and session to getOnlineClass; Retrofit runs the
     * callbacks on the main thread.
     */
    private void getEventList() {
        progressDialog.show();
        Rest_api_client.getStudentApi().getOnlineClass(School_Config.SCHOOL_ID
                , shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")
                , shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")
        ).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {

                // A non-2xx response gives a null body, which is shown as an empty list.
                Student_Data_Model_Array model_array = response.body();

                if (model_array != null && !model_array.getData().isEmpty()) {
                    // Both visibilities are set in each branch, so the screen is correct whatever
                    // the layout's defaults are.
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built for each response from the returned list and the
                    // application context.
                    OpenClassAdapter adapter = new OpenClassAdapter(model_array.getData(), getApplicationContext());
                    recyclerView.setAdapter(adapter);
                    recyclerView.setHasFixedSize(true);
                    // A span count of 1 gives one class per full-width row.
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // On a failed call neither view is switched, so both keep the visibility they had.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
