/*
 * Fetches the queries for the logged-in admin and shows them one per row, or a "no data" layout
 * when there are none. onCreate runs init, which sets up ShareUtils, the progress dialog, the
 * toolbar and the views. It then runs getData, which shows the dialog and sends the school id,
 * plus the session and user id from ShareUtils, through an asynchronous Retrofit call. The
 * callback shows either the no-data layout or a single-column Query_Conversion_Adapter list. Every
 * callback path, including failure, dismisses the dialog.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.Query_Conversion_Adapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Admin_Query_Activity extends AppCompatActivity {

    ShareUtils shareUtils;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    Query_Conversion_Adapter query_conversion_adapter;
    Toolbar toolbar;
    LinearLayout no_data_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_query);
        init();
        // getData uses progressDialog and shareUtils, so it must run after init has created them.
        getData();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Queries");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        no_data_found = (LinearLayout)findViewById(R.id.no_data_found);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
    }

    private void getData() {
        progressDialog.show();
        // Each "" + turns its value into a String, so a null from getUserStringData is sent as the
        // text "null". On Android, Retrofit delivers these callbacks on the main thread, which is
        // why they can touch views directly.
        Rest_api_client.getAdminApi().Admin_GetQuery(""+School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response)
            {
                Admin_Data_Model_Array result =response.body();
                // Retrofit gives a null body for unsuccessful responses. In that case both views
                // keep their layout visibility and only the dialog is closed.
                if(result == null){
                    progressDialog.dismiss();
                    return;
                }
                // An empty list hides the recycler and shows the no-data layout; the else branch
                // reverses both.
                if(result.getData().isEmpty()){
                    recyclerView.setVisibility(View.GONE);
                    no_data_found.setVisibility(View.VISIBLE);
                }
                else
                {
                    no_data_found.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Each response builds a new adapter and layout manager.
                    query_conversion_adapter = new Query_Conversion_Adapter(result.getData(),getApplicationContext());
                    query_conversion_adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(query_conversion_adapter);
                    recyclerView.setHasFixedSize(true);
                    // A span count of 1 makes the grid behave as a plain vertical list.
                    GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
                    recyclerView.setLayoutManager(manager);
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                // A network failure only closes the dialog, so the screen stays as laid out with
                // no message to the user.
                progressDialog.dismiss();
            }
        });
    }
}
