/*
 * Shows the school's classes as a three-column grid on the admin side. onCreate inflates the
 * layout, then init builds the preference helper, views and progress dialog, and start sets up the
 * toolbar and sends the request. init must run first because start and the network callback both
 * use the fields it fills. getData sends the school ID and two stored login values to the admin
 * API asynchronously. The callback either builds the adapter and grid or shows a Snackbar, and
 * dismisses the dialog in both cases.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.All_Classes_Adapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Class_Module_Activity extends AppCompatActivity {

    RecyclerView rview;
    All_Classes_Adapter all_classes_adapter;
    ProgressDialog dialog;
    ShareUtils shareUtils;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_module);

        init();
        start();
    }

    /**
     * Fills every field that start and the callback read; running start before this would reach
     * unset views.
     */
    private void init() {

        shareUtils=new ShareUtils(getApplicationContext());

        rview=findViewById(R.id.rview);
        toolbar=findViewById(R.id.toolbar);
        dialog=new Global_Method().ProgressDialog(this);
    }

    private void start() {

        toolbar.setTitle("Classes");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        // Only exceptions thrown while building and enqueuing the request are caught here; network
        // errors arrive later in onFailure instead.
        try {
            getData();
        }catch (Exception e) {

            Snackbar.make(rview,"something went wrong please try again later", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void getData() {


        dialog.show();
        // String concatenation turns each argument into text, so the numeric school ID is sent as
        // a string. A null stored value would be sent as the word null.
        Rest_api_client.getAdminApi().getClassList(""+School_Config.SCHOOL_ID, ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {

                Admin_Data_Model_Array all_data=response.body();

                // The flag is compared case-sensitively with "TRUE"; a null body or any other flag
                // value goes to the Snackbar branch.
                if (all_data != null && all_data.getSuccess().equals("TRUE")){
                    List<Admin_Data_Model> data=all_data.getData();
                    // The cast needs getData to return an ArrayList at runtime, because the
                    // adapter constructor takes that concrete type.
                    all_classes_adapter=new All_Classes_Adapter((ArrayList<Admin_Data_Model>) data,getApplicationContext());
                    all_classes_adapter.notifyDataSetChanged();
                    rview.setAdapter(all_classes_adapter);
                    rview.setHasFixedSize(true);
                    // With three columns, eight classes would fill rows of 3, 3 and 2.
                    GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),3);
                    rview.setLayoutManager(gridLayoutManager);
                }
                else {

                    Snackbar.make(rview,"something went wrong please try again later", Snackbar.LENGTH_SHORT).show();
                }

                // Reached on both branches, so the dialog closes after any response.
                dialog.dismiss();

            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {

                // The failure text is appended directly to the sentence with no separator between
                // them.
                dialog.dismiss();
                Log.d("GGGG","Error  "+t.toString());
                Snackbar.make(rview,"please connect to the internet and try again"+t.toString(), Snackbar.LENGTH_SHORT).show();
            }
        });

    }
}
