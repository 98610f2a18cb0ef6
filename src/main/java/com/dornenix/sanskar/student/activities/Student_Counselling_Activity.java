/*
 * Lets a student book a counselling appointment in four steps. Choosing a type (STUDENT or
 * PARENTS) loads purposes from the server, choosing a purpose reveals the date row, and choosing a
 * date loads that weekday's time slots. The submit button then posts the booking after a
 * confirmation. Each choice lives in an activity field (appoint_type, app_purpose, other_purpose,
 * currDate) plus the shared static DAY_ID, and submit checks them in step order. All three server
 * calls go through Rest_api_client with SCHOOL_ID and share one progress dialog, and a successful
 * submit shows a thank-you dialog whose close button ends the activity.
 */
package com.dornenix.sanskar.student.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.student.adapters.Student_Counselling_Day_Adapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dornenix.sanskar.common.global.Global_Class.DAY_ID;
import static com.dornenix.sanskar.common.global.Global_Class.student_array_data;
import static com.dornenix.sanskar.common.global.Global_Method.getDayOfWeek;
import static com.dornenix.sanskar.common.school_config.School_Config.SCHOOL_ID;

public class Student_Counselling_Activity extends AppCompatActivity {
    private static final String TAG = "StudentCounsellor";
    private Toolbar toolbar;
    private TextView dateTextView, successTxt;
    private Button btn_close;
    /**
     * Thank-you dialog shown after a successful submit; its close button both dismisses it and
     * finishes the activity.
     */
    private Dialog dialog;
    private Button btnSubCounsellor;
    private RecyclerView recyclerView;
    private LinearLayout dayLinearLayout, selectPurposeLinearLayout, selectDateLinearLayout;
    private LinearLayout otherPurposeLayout;
    private Student_Counselling_Day_Adapter counsellorDayAdapter;
    /**
     * One progress dialog is shared by all network calls and by the confirmation flow, so every
     * path that shows it must end in a dismiss or it stays on screen.
     */
    ProgressDialog progressDialog;
    private EditText otherEditText;
    private Spinner spinPurpose;
    /**
     * Server id of the chosen purpose. It is null until a purpose is picked, and it is empty for
     * both "Select Purpose" and "Other", so submit treats empty as "no listed purpose".
     */
    private String app_purpose;
    private Spinner appType;
    /**
     * True only while "Other" is the selected purpose; it decides whether an empty app_purpose can
     * still be submitted with the typed text.
     */
    private boolean other_purpose = false;
    private String otherTxt = "";
    /**
     * Holds "STUDENT" or "PARENTS" once a type is chosen, and is empty for "Select Type"; it is
     * sent as the appointment type.
     */
    private String appoint_type = "";
    /**
     * Chosen date as day-month-year with two-digit day and month, e.g. "05-03-yyyy"; null until
     * the picker is used.
     */
    private String currDate;
    /**
     * month_from and date_from hold the zero-padded month and day that make up currDate.
     */
    String month_from,date_from,month_to,date_to;
    DatePickerDialog picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_counselling);
        init();
    }

    private void init() {
        toolbar = toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Appointment");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressDialog = new Global_Method().ProgressDialog(Student_Counselling_Activity.this);
        appType = findViewById(R.id.appType);
        spinPurpose = findViewById(R.id.spinPurpose);
        dateTextView = findViewById(R.id.dateTxtCounsellor);
        otherEditText = findViewById(R.id.otherPurposeTxt);
        otherPurposeLayout = findViewById(R.id.otherPurposeLayout);
        dayLinearLayout = findViewById(R.id.dayLinearLayout);
        selectPurposeLinearLayout = findViewById(R.id.selectPurposeLinearLayout);
        selectDateLinearLayout = findViewById(R.id.selectDateLinearLayout);
        btnSubCounsellor = findViewById(R.id.btnSubCounsellor);
        // DAY_ID is static shared state, read at submit as the chosen time slot. It is cleared
        // here so a value left by an earlier screen can't pass the submit check before a slot is
        // chosen.
        DAY_ID = "";
        dialog = new Dialog(Student_Counselling_Activity.this);
        dialog.setContentView(R.layout.thanks_dialog);
        // Touches outside do not close the thank-you dialog, so the user leaves through the close
        // button, which also finishes the activity.
        dialog.setCanceledOnTouchOutside(false);
        btn_close = (Button) dialog.findViewById(R.id.btn_close);
        successTxt = (TextView) dialog.findViewById(R.id.profit_loss);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        recyclerView = findViewById(R.id.appointmentRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(Student_Counselling_Activity.this));
        //appType Spinner

        final String[] appTypes = {
                "Select Type", "STUDENT", "PARENTS"
        };
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, appTypes);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
        appType.setAdapter(dataAdapter);
        appType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Indexes 1 and 2 map to the two type strings, and each such selection reloads the
                // purpose list from the server for that type.
                if (i == 1) {
                    getPurposeType("purpose", "STUDENT");
                    appoint_type = "STUDENT";
                } else if (i == 2) {
                    getPurposeType("purpose", "PARENTS");
                    appoint_type = "PARENTS";
                }else if(appType.getSelectedItem().equals("Select Type")){
                    selectPurposeLinearLayout.setVisibility(View.GONE);
                    selectDateLinearLayout.setVisibility(View.GONE);
                    otherPurposeLayout.setVisibility(View.GONE);
                    appoint_type = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date from the device calendar.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);

                picker = new DatePickerDialog(Student_Counselling_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so one is added; March arrives as 2
                                // and becomes "3".
                                month_from = String.valueOf(monthOfYear + 1);
                                // The four branches pad the month and day to two digits only where
                                // needed, and the same string is shown and kept in currDate. Day 5
                                // with monthOfYear 2 gives "05-03-yyyy", while day 15 with
                                // monthOfYear 10 gives "15-11-yyyy" with no padding.
                                if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    date_from = "0" + dayOfMonth;
                                    dateTextView.setText(date_from + "-" + month_from + "-" + year);
                                    currDate = date_from + "-" + month_from + "-" + year;
                                } else {
                                    if ((monthOfYear + 1) < 10) {
                                        month_from = "0" + (monthOfYear + 1);
                                        dateTextView.setText(dayOfMonth + "-" + month_from + "-" + year);
                                        currDate = dayOfMonth + "-" + month_from + "-" + year;
                                    } else if(dayOfMonth<10){
                                        date_from = "0" + dayOfMonth;
                                        dateTextView.setText(date_from + "-" + month_from + "-" + year);
                                        currDate = date_from + "-" + month_from + "-" + year;
                                    }else {
                                        dateTextView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        currDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                                    }

                                }
                                Log.d(TAG, "DateOfDate: " + getDayOfWeek(currDate));
                                // The weekday that getDayOfWeek derives from currDate is the key
                                // for fetching slots, so each new date triggers a fresh slot
                                // request.
                                getDay("day", getDayOfWeek(currDate));

                            }
                        }, year, month, day);
                // Setting the minimum one second before now blocks past days while leaving today
                // selectable.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });

        btnSubCounsellor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "RadioValue: " + DAY_ID);
                Log.d(TAG, "CurrentDate: " + currDate);
                // The typed text is read at click time, so edits made after choosing "Other" are
                // included.
                otherTxt = otherEditText.getText().toString();
                // Checks run in step order (type, purpose, date, time slot), and the first missing
                // value gets its own toast.
                if (!TextUtils.isEmpty(appoint_type)) {
                    // A listed purpose has a non-empty id. otherTxt is empty on this path because
                    // leaving "Other" clears the text box.
                    if (!TextUtils.isEmpty(app_purpose)) {
                        if (!TextUtils.isEmpty(currDate)) {
                            if (!TextUtils.isEmpty(DAY_ID)) {
                                // The progress dialog is shown before the confirmation. It is
                                // closed by NO, by cancelling, by the catch, or by the request's
                                // own callbacks after YES.
                                progressDialog.show();
                                AlertDialog.Builder alert = new AlertDialog.Builder(Student_Counselling_Activity.this);
                                alert.setTitle("Confirmation");
                                alert.setMessage("Do you want to proceed ?");
                                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // The admission number, father's mobile number and
                                            // session come from the first entry of the shared
                                            // student_array_data list. Any exception while
                                            // building or starting the request dismisses the
                                            // progress dialog instead.
                                            setStudentCounselling(SCHOOL_ID, "submit", appoint_type, app_purpose, otherTxt, DAY_ID, currDate, student_array_data.get(0).getAdmissionNo(), student_array_data.get(0).getFatherMobno(), student_array_data.get(0).getSession());

                                        } catch (Exception e) {
                                            progressDialog.dismiss();
                                        }
                                        // The parameter shadows the thank-you dialog field, so
                                        // this closes only the confirmation, and the request
                                        // carries on in the background.
                                        dialog.dismiss();
                                    }
                                });
                                alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        progressDialog.dismiss();
                                    }
                                });
                                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        progressDialog.dismiss();
                                    }
                                });
                                alert.create().show();
                            } else {
                                Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please select appointment time.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please select date.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An empty purpose id with "Other" selected lands here. The typed text is
                        // then required and is sent as the other-purpose field alongside an empty
                        // purpose id.
                        if (other_purpose) {
                            if (!TextUtils.isEmpty(otherTxt)) {
                                if (!TextUtils.isEmpty(currDate)) {
                                    if (!TextUtils.isEmpty(DAY_ID)) {
                                        progressDialog.show();
                                        AlertDialog.Builder alert = new AlertDialog.Builder(Student_Counselling_Activity.this);
                                        alert.setTitle("Confirmation");
                                        alert.setMessage("Do you want to proceed ?");
                                        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    setStudentCounselling(SCHOOL_ID, "submit", appoint_type, "", otherTxt, DAY_ID, currDate, student_array_data.get(0).getAdmissionNo(), student_array_data.get(0).getFatherMobno(), student_array_data.get(0).getSession());
                                                } catch (Exception e) {
                                                    progressDialog.dismiss();
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                progressDialog.dismiss();
                                            }
                                        });
                                        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                        alert.create().show();
                                    } else {
                                        Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please select appointment time.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please select date.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please enter purpose.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An empty purpose id without "Other" means the placeholder is
                            // selected or no purpose list has been loaded yet.
                            Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please select purpose.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please select type.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Loads the purpose list for the chosen appointment type. It shows the progress dialog and
     * dismisses it in both callbacks. A null body, for example on a non-2xx response, closes the
     * dialog and returns, and the success flag is compared against the literal "TRUE".
     */
    private void getPurposeType(final String type, String app_type) {
        progressDialog.show();
        Rest_api_client.getStudentApi().getCounsellor(SCHOOL_ID, type, app_type).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array model = response.body();
                if (model == null) {
                    progressDialog.dismiss();
                    Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (model.getSuccess().equals("TRUE")) {
                    selectPurposeLinearLayout.setVisibility(View.VISIBLE);
                    //Creating the ArrayAdapter instance having the purpose list
                    List<String> arrayList = new ArrayList<>();
                    List<String> purposeIdArray = new ArrayList<>();
                    arrayList.add("Select Purpose");
                    purposeIdArray.add("");
                    // Names are deduplicated, and each name and its id are added at the same
                    // position, so spinner index i maps to purposeIdArray index i. For example,
                    // data A(1), B(2), A(3) yields Select Purpose, A, B, Other with ids "", 1, 2,
                    // "", and the second A is dropped.
                    for (Student_Data_Model dataModel : model.getData()) {
                        if (!arrayList.contains(dataModel.getName())) {
                            arrayList.add(dataModel.getName());
                            purposeIdArray.add(dataModel.getId());
                        }
                    }
                    // "Other" is appended last with an empty id, like the placeholder, so
                    // app_purpose stays empty for it and other_purpose records the choice.
                    arrayList.add("Other");
                    purposeIdArray.add("");
                    ArrayAdapter<String> purposeAdapter = new ArrayAdapter<>(Student_Counselling_Activity.this.getApplicationContext(), R.layout.spinner_layout, arrayList);
                    //Setting the ArrayAdapter data on the Spinner
                    purposeAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                    spinPurpose.setAdapter(purposeAdapter);
                    spinPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            if (spinPurpose.getSelectedItem().equals("Other")) {
                                otherPurposeLayout.setVisibility(View.VISIBLE);
                                other_purpose = spinPurpose.getSelectedItem().equals("Other");
                            } else {
                                // Leaving "Other" clears both the text box and otherTxt, so stale
                                // typed text is not sent with a listed purpose.
                                otherPurposeLayout.setVisibility(View.GONE);
                                otherEditText.setText("");
                                otherTxt = "";
                                other_purpose = false;
                            }

                            // The id is looked up by spinner position, which relies on the two
                            // lists built above staying parallel.
                            app_purpose = purposeIdArray.get(i);
                            // Any real selection, including "Other", reveals the date row; the
                            // placeholder hides it again.
                            if (!spinPurpose.getSelectedItem().equals("Select Purpose")) {
                                selectDateLinearLayout.setVisibility(View.VISIBLE);
                            } else {
                                selectDateLinearLayout.setVisibility(View.GONE);
                            }
                            Log.d(TAG, "appPurpose: " + app_purpose);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please Select Purpose Name", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // When the flag is not "TRUE", the server's msg text is toasted and the
                    // purpose row keeps its previous visibility.
                    Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "" + model.getMsg(), Toast.LENGTH_SHORT).show();
                }

                // This dismiss is reached on both flag branches; the null-body path dismisses
                // earlier because it returns.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d(TAG, " Error " + t.toString());
            }
        });
    }


    /**
     * Fetches the time slots for one weekday and lists them in the recycler view. day is the
     * action name passed to the server and key_value is the weekday string.
     */
    private void getDay(final String day, String key_value) {
        progressDialog.show();
        // DAY_ID is cleared before the request so a slot picked for an earlier date can't be
        // submitted with the new date.
        DAY_ID = "";
        Rest_api_client.getStudentApi().getDay(SCHOOL_ID, day, key_value).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array array = response.body();
                if (array == null) {
                    progressDialog.dismiss();
                    Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
                    // as when no slots exist, so no slot of the earlier date can be picked
                    dayLinearLayout.setVisibility(View.GONE);
                    return;
                }
                if (array.getSuccess().equals("TRUE")) {
                    dayLinearLayout.setVisibility(View.VISIBLE);
                    // A new adapter is built from the response's slot list each time, replacing
                    // the previous date's list.
                    counsellorDayAdapter = new Student_Counselling_Day_Adapter(Student_Counselling_Activity.this.getApplicationContext(), array.getData());
                    recyclerView.setAdapter(counsellorDayAdapter);
                } else {
                    // A non-"TRUE" flag means no slots for that weekday, so the slot row is hidden
                    // and the time stays unset.
                    Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Appointment not available for this day.", Toast.LENGTH_SHORT).show();
                    dayLinearLayout.setVisibility(View.GONE);
                    DAY_ID = "";
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // On a network failure DAY_ID stays empty from the reset above, so submit asks for
                // a time.
                progressDialog.dismiss();
                Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d(TAG, " Error " + t.toString());
            }
        });
    }

    /**
     * Posts the booking with its ten fields in the order the API call takes them. It does not show
     * the progress dialog itself, relying on the submit click to have shown it, and it dismisses
     * that dialog on every outcome.
     */
    public void setStudentCounselling(String school_id, String action, String app_type, String purpose, String purpose_other, String app_time, String app_date, String student_id, String mobile_no, String session) {
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().setStudentCounselling(school_id, action, app_type, purpose, purpose_other, app_time, app_date, student_id, mobile_no, session);
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array array = response.body();
                if (array == null) {
                    progressDialog.dismiss();
                    Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (array.getSuccess().equals("TRUE")) {
                    // On success the typed text is cleared, the progress dialog is closed and the
                    // thank-you dialog is shown with its confirmation message.
                    otherTxt = "";
                    progressDialog.dismiss();
                    dialog.show();
                    successTxt.setText("Your appointment is submitted successfully.");
                } else {
                    // The server's msg text is toasted and the form stays filled, so the user can
                    // retry.
                    Toast.makeText(Student_Counselling_Activity.this.getApplicationContext(), "" + array.getMsg(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // A network failure only logs the error and closes the progress dialog; no toast
                // is shown.
                Log.d(TAG, "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DAY_ID is static and outlives this activity, so clearing it keeps a later instance from
        // starting with this one's slot.
        otherTxt = "";
        DAY_ID = "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismissed after super, which closes the activity, so the shared progress dialog isn't
        // left showing over a closing screen.
        progressDialog.dismiss();
    }
}
