/*
 * Fetches the logged-in student's transport record and shows it. onCreate builds the views, then
 * getData asks the student API for the record using the school id and the user id and session kept
 * in ShareUtils. The reply's list is stored in Global_Class.student_data_model_transport, and
 * start fills the screen from its first entry or shows the empty panel. start also works out how
 * many seconds have passed since the route's start time, and the bus tracking button uses that
 * figure to choose the pickup or the drop map. Back navigation either returns to the home screen
 * or closes, depending on Global_Class.BACK_VALUE.
 */
package com.dornenix.sanskar.student.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.db.DBHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Transport_Activity extends AppCompatActivity
{
    TextView bus_name,vehicle_no,driver_name,driver_mobile, pickup_time,drop_time,pickup_point,drop_point;

    Toolbar toolbar;
    private DBHelper dbHelper;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    LinearLayout no_data_found;
    RelativeLayout with_data;
    TextView bus_tracking;
    /**
     * Seconds from the route's start time to now. It is set in start and read when the tracking
     * button is tapped, and it keeps its earlier value (0 at first) if the calculation fails.
     */
    long difference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_transport);
        init();
        // getData must run after init, because it uses the shareUtils and progressDialog created
        // there.
        getData();

    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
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
        bus_tracking = findViewById(R.id.bus_tracking);
        toolbar.setTitle("Transport Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When BACK_VALUE is "1", the home screen is started with CLEAR_TOP, so an
                // existing home instance in the back stack is brought forward and the activities
                // above it are removed; otherwise this screen just closes.
                if (Global_Class.BACK_VALUE.equals("1"))
                {
                    Intent i = new Intent(Student_Transport_Activity.this, Student_Home_Activity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }else {
                    finish();
                }
            }
        });
        dbHelper = new DBHelper(getApplicationContext());
    }

    private void start(){
        // Only the first record is ever shown. An empty list swaps in the no-data panel and
        // attaches no click handlers.
        if (Global_Class.student_data_model_transport.isEmpty())
        {
            no_data_found.setVisibility(View.VISIBLE);
            with_data.setVisibility(View.GONE);
        }else {
            with_data.setVisibility(View.VISIBLE);
            no_data_found.setVisibility(View.GONE);
            bus_name.setText(Global_Class.student_data_model_transport.get(0).getVehicleno());
            vehicle_no.setText(Global_Class.student_data_model_transport.get(0).getVehiclenum());
            driver_name.setText(Global_Class.student_data_model_transport.get(0).getName());
            driver_mobile.setText(Global_Class.student_data_model_transport.get(0).getDriverno());
            // The labels are prefixed with a line break so the caption sits above the time.
            pickup_time.setText("Pickup \n"+Global_Class.student_data_model_transport.get(0).getPickupTime());
            drop_time.setText("Drop \n"+Global_Class.student_data_model_transport.get(0).getDropTime());
            pickup_point.setText(Global_Class.student_data_model_transport.get(0).getArrival());
            drop_point.setText(Global_Class.student_data_model_transport.get(0).getDeparture());


            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. A null or empty number makes the tap do nothing.
            driver_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Global_Class.student_data_model_transport.get(0).getDriverno() != null
                            && !Global_Class.student_data_model_transport.get(0).getDriverno().equals(""))
                    {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:"+Global_Class.student_data_model_transport.get(0).getDriverno()));
                        startActivity(callIntent);
                    }
                }
            });

                // Tracking is offered only when a driver number is present; otherwise the tracking
                // button is hidden.
                if (Global_Class.student_data_model_transport.get(0).getDriverno() != null) {
                    try {
                        // Both times are parsed with the same hour-and-minute pattern, so they
                        // land on the same base day and their difference is just the gap in time
                        // of day. For example, start "07:30 AM" and now "08:15 AM" give 2700
                        // seconds, which picks the pickup map. Now "09:00 AM" gives 5400, which
                        // picks the drop map. A time before the start gives a negative value and
                        // also picks pickup.
                        @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("hh:mm a");
                        Date currentTime = new Date();
                        String current = sdf.format(currentTime);
                        String startTime= Global_Class.student_data_model_transport.get(0).getStartTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
                        Date d1 = null;
                        try {
                            d1 = formatter.parse(startTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date d2 = null;
                        try {
                            d2 = formatter.parse(current);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // If either parse fails, its Date stays null and this subtraction throws.
                        // The outer catch then shows a toast, and difference keeps its old value.
                        long difference_In_Time = d2.getTime() - d1.getTime();
                        long difference_In_Seconds = difference_In_Time/ 1000;
                        difference= difference_In_Seconds;

                        Log.d("difference",""+difference);

                    }catch (Exception e){
                        Toast.makeText(Student_Transport_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                    bus_tracking.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Up to an hour after the start time the pickup route is tracked, later the drop route
                            if (difference<=3600) {
                                Intent i = new Intent(Student_Transport_Activity.this, BusMapActivity.class);
                                startActivity(i);
                            }else {
                                Intent i = new Intent(Student_Transport_Activity.this, BusMapActivityDrop.class);
                                startActivity(i);
                            }

                        }
                    });
                }else {bus_tracking.setVisibility(View.GONE);}
        }
    }

    private void getData()
    {
        // The dialog is dismissed on every path of the callback below.
        progressDialog.show();
        // Each value is turned into a string with "" + ..., so a null from ShareUtils is sent as
        // the text "null".
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().GetTransport(""+ School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                // A non-2xx reply has no body to read, so then a message is shown and the dialog closed.
                Student_Data_Model_Array m= response.body();
                if (m == null) {
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                // The list is stored globally before start is called, since start reads its data
                // only from Global_Class.
                Global_Class.student_data_model_transport= m.getData();
                start();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Please Connect Internet",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
@Override
public void onBackPressed() {
    super.onBackPressed();
    // Makes the same choice as the toolbar's back arrow, run after the default back handling.
    if (Global_Class.BACK_VALUE.equals("1")) {
        Intent i = new Intent(Student_Transport_Activity.this, Student_Home_Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }else {
        finish();
    }
}
    }
