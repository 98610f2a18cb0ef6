/*
 * Fetches the logged-in employee's transport assignment from the employee API and shows one
 * record's bus, driver, times and stops on a card, or a no-data layout when the list is empty.
 * onCreate binds the views in init and then starts the request in getData. The Retrofit callback
 * stores the returned list in the static Global_Class.employee_data_model_transport, and start
 * reads element 0 of that shared list to fill the card and wire a tap-to-dial listener. The
 * progress dialog shown before the request is dismissed on every callback path.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Transport_Activity extends AppCompatActivity {
    ShareUtils shareUtils;
    Toolbar toolbar;
    TextView bus_name, vehicle_no, driver_name, driver_mobile, pickup_time, drop_time, pickup_point, drop_point;
    LinearLayout no_data_found;
    CardView with_data;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_transport);
        // init must run before getData, because the request needs shareUtils and the progress
        // dialog, and the callback writes into the views bound there.
        init();
        getData();
    }

    private void init() {
        shareUtils  = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        bus_name = findViewById(R.id.bus_name);
        vehicle_no = findViewById(R.id.vehicle_no);
        driver_name = findViewById(R.id.driver_name);
        driver_mobile = findViewById(R.id.driver_mobile);
        pickup_time = findViewById(R.id.pickup_time);
        drop_time = findViewById(R.id.drop_time);
        pickup_point = findViewById(R.id.pickup_point);
        drop_point = findViewById(R.id.drop_point);
        no_data_found = findViewById(R.id.no_data_found);
        with_data = findViewById(R.id.with_data);

        toolbar.setTitle("Transport Details");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar's action bar only after setSupportActionBar
        // above has installed it, so these two lines must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void start() {
        // Only index 0 is ever shown; if the API returns three entries, the other two are ignored.
        if (Global_Class.employee_data_model_transport.isEmpty()){
            no_data_found.setVisibility(View.VISIBLE);
            with_data.setVisibility(View.GONE);
        }else {
            no_data_found.setVisibility(View.GONE);
            with_data.setVisibility(View.VISIBLE);
            bus_name.setText(Global_Class.employee_data_model_transport.get(0).getVehicleno());
            vehicle_no.setText(Global_Class.employee_data_model_transport.get(0).getVehiclenum());
            driver_name.setText(Global_Class.employee_data_model_transport.get(0).getName());
            driver_mobile.setText(Global_Class.employee_data_model_transport.get(0).getDriverno());
            // The newline puts the label on its own line above the value, so a pickup time of
            // 07:30 shows as "Pickup" over "07:30".
            pickup_time.setText("Pickup \n" + Global_Class.employee_data_model_transport.get(0).getPickupTime());
            drop_time.setText("Drop \n" + Global_Class.employee_data_model_transport.get(0).getDropTime());
            pickup_point.setText(Global_Class.employee_data_model_transport.get(0).getArrival());
            drop_point.setText(Global_Class.employee_data_model_transport.get(0).getDeparture());

            driver_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read again from the shared list when tapped, not copied at
                    // bind time, so a later overwrite of that list changes which number is dialed.
                    // An empty number makes the tap do nothing.
                    if (! Global_Class.employee_data_model_transport.get(0).getDriverno().equals("")) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed.
                        Intent call = new Intent(Intent.ACTION_DIAL);
                        call.setData(Uri.parse("tel:" + Global_Class.employee_data_model_transport.get(0).getDriverno()));
                        startActivity(call);
                    }
                }
            });

        }
    }

    private void getData() {
        progressDialog.show();
        // Concatenating with "" turns each argument into its String form before it is passed to
        // GetTransport.
        Call<Employee_Data_Model_Array> call = Rest_api_client.getEmployeeApi().GetTransport(""+School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can update views directly.
        call.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                // body() is null for a response with no body; the dialog is then dismissed and
                // nothing is shown.
                Employee_Data_Model_Array responses = response.body();
                if (responses == null) {
                    progressDialog.dismiss();
                    return;
                }
                // The list goes into shared static state rather than a local field, because start
                // and the dial listener both read it from there.
                Global_Class.employee_data_model_transport = responses.getData();
                start();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // HTTP error codes still arrive in onResponse; this path handles transport
                // failures such as no connection, and it always shows the same message.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
