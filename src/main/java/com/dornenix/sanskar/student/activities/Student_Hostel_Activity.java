/*
 * Shows the logged-in student's hostel allocation in a card. The data comes from the GetHostel
 * endpoint, called with the school id and the stored user id and session, without the token that
 * other requests send. The response list is stored in Global_Class.student_hostel_arraylist, and
 * Start() fills the text views from its first record or shows the empty panel when the list has no
 * records. Init() prepares the views, the dialog and the toolbar, and getData() runs straight
 * after it.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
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
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Hostel_Activity extends AppCompatActivity {
    Toolbar toolbar;
    ShareUtils shareUtils;
    ProgressDialog progressDialog;
    LinearLayout no_data_found;
    CardView with_data;
    /**
     * Text fields for the hostel card, filled from the first hostel record in Start().
     */
    TextView hostelName, floorName, roomName, roomType,bedNo,foodPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_hostel);
        // Init() has to come before getData(), because getData() shows the progress dialog and
        // reads shareUtils, and both are created in Init().
        Init();
        getData();
    }

    private void Init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(Student_Hostel_Activity.this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Hostel Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the home-work screen, the back arrow here always just closes the
                // activity.
                finish();
            }
        });

        no_data_found = findViewById(R.id.no_data_found);
        with_data = findViewById(R.id.with_data);
        hostelName = findViewById(R.id.hostelName);
        floorName = findViewById(R.id.floorName);
        roomName = findViewById(R.id.roomName);
        roomType = findViewById(R.id.roomType);
        bedNo = findViewById(R.id.bedNo);
        foodPref = findViewById(R.id.foodPref);
    }

    private void Start() {
        // Only element 0 is shown, so a list holding two records displays the first one only. An
        // empty list hides the card and shows the no-data panel.
        if (Global_Class.student_hostel_arraylist.isEmpty()){
            no_data_found.setVisibility(View.VISIBLE);
            with_data.setVisibility(View.GONE);
        }else {
            with_data.setVisibility(View.VISIBLE);
            no_data_found.setVisibility(View.GONE);
            hostelName.setText(Global_Class.student_hostel_arraylist.get(0).getHostelName());
            floorName.setText(Global_Class.student_hostel_arraylist.get(0).getFloorNo());
            roomName.setText(Global_Class.student_hostel_arraylist.get(0).getRoomNo());
            roomType.setText(Global_Class.student_hostel_arraylist.get(0).getRoomType());
            bedNo.setText(Global_Class.student_hostel_arraylist.get(0).getBedNo());
        }
    }

    private void getData() {
        progressDialog.show();
        // As on the home-work screen, joining each value to "" sends a null stored value as the
        // text "null".
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().GetHostel("" + School_Config.SCHOOL_ID, "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array student_data_model_array=response.body();
                // A null body, such as from an unsuccessful HTTP status, closes the dialog without
                // a message and leaves the views as the layout first set them.
                if (student_data_model_array == null) {
                    progressDialog.dismiss();
                    return;
                }
                // The hostel list is kept in Global_Class rather than on this activity, and
                // Start() reads it from there. A null data list fails before the dialog is
                // dismissed.
                Global_Class.student_hostel_arraylist=student_data_model_array.getData();
                Start();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // Every failure shows the same connection message, whatever the cause of the
                // Throwable.
                Toast.makeText(getApplicationContext(),"Please Connect Internet",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
