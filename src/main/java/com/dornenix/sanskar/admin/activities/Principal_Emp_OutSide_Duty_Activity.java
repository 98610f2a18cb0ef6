/*
 * Lists employees' outside-duty requests fetched from the admin API in a vertical list. onCreate
 * calls only init, which wires the toolbar, list and placeholder and then starts getData as its
 * last step. getData shows an inline progress bar. The callback toggles an empty-state
 * placeholder, attaches an adapter when the success flag is "TRUE", and hides the bar on every
 * path. Because the request is asynchronous, the views must all be found before getData is called.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.PrincipalEmpOutsideDutyAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Principal_Emp_OutSide_Duty_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private PrincipalEmpOutsideDutyAdapter principalEmpOutsideDutyAdapter;
    private  ProgressBar progressBar;
    /**
     * Starts empty and is replaced wholesale by the response list rather than appended to.
     */
    private ArrayList<Admin_Data_Model> allList;
    private Toolbar toolbar;
    private ShareUtils shareUtils;
    private  LinearLayout placeholder;
    private ProgressDialog progressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_emp_out_side_duty);
        init();
    }

    private void init() {

        shareUtils=new ShareUtils(getApplicationContext());

        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar on the previous line.
        getSupportActionBar().setTitle("Outside Duty Request");


        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        allList=new ArrayList<>();

        progressBar=findViewById(R.id.progressBar);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        placeholder=findViewById(R.id.placeholder);
        progressDialog=new ProgressDialog(this);
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setTitle("Please wait");
        // Called last so that progressBar, recyclerView and placeholder are assigned before the
        // callback can touch them.
        getData();
    }



    public void getData() {
        progressBar.setVisibility(View.VISIBLE);
        // Sends the school ID, the value stored under the session key (read with getStringData)
        // and the fixed action "get_emp".
        Rest_api_client.getAdminApi().principal_get_duty(""+School_Config.SCHOOL_ID, ""+shareUtils.getStringData("MYPRIF_LOGIN_USER_SESSION"), "get_emp").enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array  admin_data_model_array=response.body();
                // A null body or null list counts as empty: the placeholder shows, the bar hides,
                // and no adapter is set, so the list keeps whatever adapter it already had.
                if (admin_data_model_array == null || admin_data_model_array.getData() == null) {
                    placeholder.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return;
                }

                // Placeholder visibility depends only on whether the list is empty, and it is
                // checked before the success flag. An empty list flagged "TRUE" still gets an
                // empty adapter while the placeholder shows.
                if (admin_data_model_array.getData().isEmpty()){
                    placeholder.setVisibility(View.VISIBLE);
                }
                else {
                    placeholder.setVisibility(View.GONE);
                }

                // With any flag other than "TRUE", a non-empty list hides the placeholder but no
                // adapter is attached.
                if (admin_data_model_array.getSuccess().equals("TRUE")){

                    // The adapter gets the response list itself, so allList and the adapter share
                    // one list.
                    allList= admin_data_model_array.getData();
                    principalEmpOutsideDutyAdapter=new PrincipalEmpOutsideDutyAdapter(getApplicationContext(),allList);
                    recyclerView.setAdapter(principalEmpOutsideDutyAdapter);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                // On failure the bar is hidden and the error only logged; the placeholder keeps
                // its current visibility and the user sees no message.
                Log.d("RRRRRR", "onFailure: "+t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
