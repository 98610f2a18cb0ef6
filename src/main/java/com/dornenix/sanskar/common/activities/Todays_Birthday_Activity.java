/*
 * Fetches today's birthdays from the common API and lists them. onCreate calls init, which creates
 * ShareUtils and the progress dialog, sets up the toolbar and views, and then calls getData.
 * getData shows the dialog and starts an asynchronous getBirthdays request with SCHOOL_ID and the
 * stored session value. The response callback fills the RecyclerView or shows the placeholder, and
 * both callbacks dismiss the dialog.
 */
package com.dornenix.sanskar.common.activities;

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
import com.dornenix.sanskar.common.adapters.Today_Birthday_Adapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Todays_Birthday_Activity extends AppCompatActivity {
    /**
     * Source of the saved session value sent with the request under the
     * "MYPRIF_LOGIN_USER_SESSION" key.
     */
    ShareUtils shareUtils;
    RecyclerView recyclerView;
    Toolbar toolbar;
    Today_Birthday_Adapter today_birthday_adapter;
    LinearLayout place_holder;
    /**
     * Shown when the request starts and dismissed in both onResponse and onFailure, so it never
     * stays up once a callback arrives.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_birthday);
        init();
    }

    /**
     * shareUtils and progressDialog are created before getData because getData uses both at once.
     */
    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(Todays_Birthday_Activity.this);
        toolbar = findViewById(R.id.library_toolbar);
        toolbar.setTitle("Today's Birthday");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        place_holder = findViewById(R.id.place_holder);
        recyclerView = findViewById(R.id.recyclerView);
        // This catches only errors raised while starting the request; errors inside the callbacks
        // run later and are not caught here.
        try {
            getData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getData() {

        progressDialog.show();
        // Retrofit runs enqueue off the main thread and on Android delivers the callbacks on the
        // main thread, which is why the views can be changed inside them.
        Rest_api_client.getCommonApi().getBirthdays(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // A null body (for example a non-2xx response) shows the placeholder like an
                // empty result.
                if(data_model_array != null && !data_model_array.getData().isEmpty()){
                    // A new adapter is built on each response over the returned list.
                    today_birthday_adapter = new Today_Birthday_Adapter(data_model_array.getData(),getApplicationContext());
                    today_birthday_adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(today_birthday_adapter);
                    recyclerView.setHasFixedSize(true);
                    // A span count of 1 gives a single column, which lays the rows out like a
                    // vertical list.
                    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),1);
                    recyclerView.setLayoutManager(layoutManager);
                    // The placeholder is hidden only when there is at least one birthday to show.
                    place_holder.setVisibility(View.GONE);
                }else{
                    place_holder.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // The same toast appears for any failure, and the placeholder and list are left as
                // they were.
                Toast.makeText(getApplicationContext(),"Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
