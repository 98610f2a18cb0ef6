/*
 * Lets an employee book a counselling appointment of type TEACHER in four steps: pick a purpose,
 * pick a date, pick a time slot for that date, then confirm and submit. init wires the views and
 * requests the purpose list. The date picker builds currDate and calls getDay, which fills the
 * slot list for that date. The submit button checks, in order, the purpose, the date and
 * Global_Class.DAY_ID before setEmployeeCounselling posts the booking. All four screens share one
 * progressDialog, and DAY_ID is a shared static that this class only reads and clears, so every
 * exit path resets it.
 */
package com.dornenix.sanskar.employee.activities;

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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.Employee_Counselling_Day_Adapter;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Counselling_Activity extends AppCompatActivity {
    private Toolbar toolbar;

    /**
     * Shared by getPurposeType, getDay, setEmployeeCounselling and the confirmation dialog; each
     * path that shows it must also dismiss it, or it stays on screen.
     */
    ProgressDialog progressDialog;

    private static final String TAG="StudentCounsellor";
    private Spinner spinPurpose,appType;
    private RecyclerView recyclerView;
    private TextView dateTextView, successTxt;
    private EditText otherEditText;
    /**
     * Server id matching the spinner position; it is the empty string for both the "Select
     * Purpose" placeholder and "Other", so a non-empty value means a listed purpose was chosen.
     */
    private String app_purpose;
    /**
     * True only while "Other" is the selected spinner item; the submit handler uses it to decide
     * whether to ask for free-text purpose.
     */
    private boolean other_purpose;
    private LinearLayout otherPurposeLayout, dayLinearLayout, dateLinearLayout,selectPurposeLinearLayout;

    private Button btnSubCounsellor, btn_close;
    DatePickerDialog picker;
    /**
     * Date in day-month-year form, such as "05-03-" followed by the year; it stays null until a
     * date is picked, and TextUtils.isEmpty treats null as empty.
     */
    private String currDate;
    private String otherTxt = "";
    private Employee_Counselling_Day_Adapter counsellorDayAdapter;
    private Dialog dialog;
    /**
     * Always "TEACHER" in this class; it is sent with the submission as the appointment type.
     */
    private String appoint_type = "";

    /**
     * Zero-padded month and day parts built in onDateSet; date_from keeps its value from an
     * earlier pick but is only read in branches that have just set it.
     */
    String month_from,date_from;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_counselling);
        init();
    }

    private void init() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add Appointment");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Global_Method gm = new Global_Method();
        progressDialog = gm.ProgressDialog(this);

        appType = findViewById(R.id.appType);
        spinPurpose = findViewById(R.id.spinPurpose);
        dateTextView = findViewById(R.id.dateTxtCounsellor);
        otherEditText = findViewById(R.id.otherPurposeTxt);
        otherPurposeLayout = findViewById(R.id.otherPurposeLayout);
        dayLinearLayout = findViewById(R.id.dayLinearLayout);
        dateLinearLayout = findViewById(R.id.dateLinearLayout);
        selectPurposeLinearLayout = findViewById(R.id.selectPurposeLinearLayout);
        btnSubCounsellor = findViewById(R.id.btnSubCounsellor);
        recyclerView = findViewById(R.id.appointmentRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        // One thank-you dialog is built up front and reused; setEmployeeCounselling shows it after
        // a successful booking.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.thanks_dialog);
        dialog.setCanceledOnTouchOutside(false);
        btn_close = dialog.findViewById(R.id.btn_close);
        successTxt = dialog.findViewById(R.id.profit_loss);
        // Closing the thank-you dialog clears the shared DAY_ID before finishing, so the next
        // booking screen does not start with this slot selected.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Global_Class.DAY_ID = "";
                finish();
            }
        });

        // getPurposeType receives the literal "TEACHER", so assigning the appoint_type field on
        // the next line afterwards does not change the request.
        getPurposeType("purpose", "TEACHER");
        appoint_type = "TEACHER";
        dateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                picker = new DatePickerDialog(Employee_Counselling_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Every branch yields a two-digit day and month: day 5 with
                                // monthOfYear 2 takes the first branch and gives "05-03-year", and
                                // day 12 with monthOfYear 10 takes the last branch and gives
                                // "12-11-year". monthOfYear is zero-based, hence the +1.
                                month_from = String.valueOf(monthOfYear + 1);

                                if (monthOfYear+1 < 10 && dayOfMonth < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    date_from = "0" + dayOfMonth;
                                    dateTextView.setText(date_from + "-" + month_from + "-" + year);
                                    currDate = date_from + "-" + month_from + "-" + year;
                                } else if (monthOfYear+1 < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    dateTextView.setText(dayOfMonth + "-" + month_from + "-" + year);
                                    currDate = dayOfMonth + "-" + month_from + "-" + year;
                                } else if (dayOfMonth < 10) {
                                    date_from = "0" + dayOfMonth;
                                    dateTextView.setText(date_from + "-" + month_from + "-" + year);
                                    currDate = date_from + "-" + month_from + "-" + year;
                                } else {
                                    dateTextView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                    currDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                                }
                                // Each new date clears the chosen slot inside getDay and reloads
                                // slots, so a slot picked for an earlier date cannot be submitted
                                // with this one.
                                getDay("day", Global_Method.getDayOfWeek(currDate));
                            }
                        }, year, month, day);
                // Subtracting one second keeps today selectable while blocking all earlier days.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });

        btnSubCounsellor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "RadioValue: " + Global_Class.DAY_ID);
                Log.d(TAG, "CurrentDate: " + currDate);

                // The free-text purpose is read at click time, so edits made after picking "Other"
                // are included.
                otherTxt = otherEditText.getText().toString();
                // Validation runs purpose, then date, then slot, and only the first missing item
                // is reported. An empty app_purpose falls through to the else branch, which
                // separates the placeholder from "Other".
                if (!TextUtils.isEmpty(app_purpose)) {
                    if (!TextUtils.isEmpty(currDate)) {
                        if (!Global_Class.DAY_ID.equals("")) {
                            Log.d(TAG, "day_id: " + Global_Class.DAY_ID);
                            // The progress dialog is shown before the confirmation appears. NO and
                            // cancel dismiss it at once. YES leaves it up until the request
                            // callback dismisses it, unless an exception is thrown first.
                            progressDialog.show();
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Employee_Counselling_Activity.this);
                            alertBuilder.setTitle("Confirmation");
                            alertBuilder.setMessage("Do you want to proceed ?");
                            alertBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    try{
                                        // If employee_array_data is empty or null, the exception
                                        // is caught and only the progress dialog is dismissed, so
                                        // nothing is sent and no message is shown.
                                        setEmployeeCounselling(School_Config.SCHOOL_ID, "submit", appoint_type, app_purpose, otherTxt, Global_Class.DAY_ID, currDate,
                                                Global_Class.employee_array_data.get(0).getEmpid(),
                                                Global_Class.employee_array_data.get(0).getMobile(),
                                                Global_Class.employee_array_data.get(0).getSession());
                                    }catch (Exception e){
                                        progressDialog.dismiss();
                                    }

                                    dialog.dismiss();
                                }
                            });

                            alertBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    progressDialog.dismiss();
                                }
                            });
                            // Covers dismissal by the back key or a touch outside the dialog,
                            // which skips both buttons, so the progress dialog must be hidden here
                            // too.
                            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    progressDialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = alertBuilder.create();
                            alertDialog.show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please select appointment time.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select date.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached when app_purpose is empty. With other_purpose false, the placeholder
                    // is still selected; with it true, the typed text becomes the purpose.
                    if (other_purpose) {
                        if (!TextUtils.isEmpty(otherTxt)) {
                            if (!TextUtils.isEmpty(currDate)) {
                                if (!TextUtils.isEmpty(Global_Class.DAY_ID)) {
                                    progressDialog.show();
                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Employee_Counselling_Activity.this);
                                    alertBuilder.setTitle("Confirmation");
                                    alertBuilder.setMessage("Do you want to proceed ?");
                                    alertBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try{
                                                // For "Other", the purpose id is sent as an empty
                                                // string and the typed text goes in the other field.
                                                setEmployeeCounselling(School_Config.SCHOOL_ID, "submit", appoint_type, "", otherTxt, Global_Class.DAY_ID, currDate,  Global_Class.employee_array_data.get(0).getEmpid(),
                                                        Global_Class.employee_array_data.get(0).getMobile(),
                                                        Global_Class.employee_array_data.get(0).getSession());
                                            } catch (Exception e){
                                                progressDialog.dismiss();
                                            }

                                            dialog.dismiss();
                                        }
                                    });

                                    alertBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            progressDialog.dismiss();
                                        }
                                    });
                                    alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            progressDialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = alertBuilder.create();
                                    alertDialog.show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please select appointment time.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please select date.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter purpose.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select purpose.", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    /**
     * Loads the purpose names for the given appointment type into spinPurpose. It shows the
     * purpose row only when the server reports success, and installs the listener that keeps
     * app_purpose, other_purpose and the date row in step with the selection.
     */
    private void getPurposeType(String action, String appoint_type) {
        progressDialog.show();

        // enqueue runs the request in the background; Retrofit on Android delivers the callback on
        // the main thread, so the views can be updated directly.
        Call<Employee_Data_Model_Array> data = Rest_api_client.getEmployeeApi().getCounsellor(School_Config.SCHOOL_ID,action, appoint_type);

        data.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array list = response.body();
                // A null body happens when the response is not a success or has no content; the
                // spinner is then left without items.
                if (list == null) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The success flag is compared case-sensitively with "TRUE"; any other value shows
                // the server's message instead.
                if (list.getSuccess().equals("TRUE")) {
                    selectPurposeLinearLayout.setVisibility(View.VISIBLE);
                    ArrayList<String> arrayList = new ArrayList<>();
                    ArrayList<String> list_pur_id = new ArrayList<>();

                    // The two lists are kept at the same length so that a spinner position indexes
                    // list_pur_id directly. Position 0 is the placeholder and the last position is
                    // "Other", and both map to an empty id.
                    arrayList.add("Select Purpose");
                    list_pur_id.add("");

                    for (Employee_Data_Model response1 : list.getData()) {
                        // Names already present are skipped in both lists at once, which keeps
                        // them aligned. For example, names A, B, A give the items [Select Purpose,
                        // A, B, Other] with ids ["", idA, idB, ""].
                        if (!arrayList.contains(response1.getName())) {
                            arrayList.add(response1.getName());
                            list_pur_id.add(response1.getId());
                        }
                    }

                    arrayList.add("Other");
                    list_pur_id.add("");

                    ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_layout, arrayList);
                    adapter.setDropDownViewResource(R.layout.spinner_text_drop);
                    spinPurpose.setAdapter(adapter);
                    // The listener also fires when the adapter is first set, at position 0, which
                    // sets app_purpose to "" and hides the date row.
                    spinPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (spinPurpose.getSelectedItem().equals("Other")) {
                                otherPurposeLayout.setVisibility(View.VISIBLE);
                                other_purpose = spinPurpose.getSelectedItem().equals("Other");
                            } else {
                                otherPurposeLayout.setVisibility(View.GONE);
                                // Leaving "Other" clears the typed text so that it is not sent
                                // with a listed purpose.
                                otherEditText.setText("");
                                otherTxt = "";
                                other_purpose = false;
                            }
                            app_purpose = list_pur_id.get(position);
                            // The date row is shown for any real purpose, including "Other", and
                            // hidden only for the placeholder.
                            if (!spinPurpose.getSelectedItem().equals("Select Purpose")) {
                                dateLinearLayout.setVisibility(View.VISIBLE);
                            } else {
                                dateLinearLayout.setVisibility(View.GONE);
                            }
                            Log.d(TAG, "appPurpose: " + app_purpose);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(getApplicationContext(), "Please Select Purpose Name", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    Toast.makeText(getApplicationContext(), "" + list.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both the success and the error branch; only the null-body path
                // dismisses earlier and returns.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d(TAG, " Error " + t.toString());
            }
        });

    }

    /**
     * Requests the available slots for the value from Global_Method.getDayOfWeek and shows them
     * through Employee_Counselling_Day_Adapter. If the server reports failure, the slot section is
     * hidden and no slot stays selected.
     */
    private void getDay(String action, String dayOfWeek) {
        progressDialog.show();
        // DAY_ID is cleared before the request, so until a slot is picked from the new list,
        // submission is refused with "Please select appointment time."
        Global_Class.DAY_ID = "";
        Call<Employee_Data_Model_Array> data = Rest_api_client.getEmployeeApi().getDay(School_Config.SCHOOL_ID,action, dayOfWeek);

        data.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array array1 = response.body();
                if (array1 == null) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (array1.getSuccess().equals("TRUE")) {
                    dayLinearLayout.setVisibility(View.VISIBLE);
                    // A new adapter replaces the old one on each successful response, so slots
                    // from the previous date are discarded.
                    counsellorDayAdapter = new Employee_Counselling_Day_Adapter(getApplicationContext(), array1.getData());
                    recyclerView.setAdapter(counsellorDayAdapter);
                } else {
                    Toast.makeText(getApplicationContext(), "Appointment is not available for this day.", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onResponse: " + array1.getMsg());
                    dayLinearLayout.setVisibility(View.GONE);
                    Global_Class.DAY_ID = "";
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                Log.d(TAG, " Error " + t.toString());
            }
        });
    }

    /**
     * Posts the booking with the ten given values. On success it clears otherTxt and shows the
     * thank-you dialog, whose close button finishes the screen. On a server error it shows the
     * server's message, and on a failed request it only logs.
     */
    public void setEmployeeCounselling(String sch_id,String action, String appoint_type, String purpose, String other, String periodId, String date,
                                       String id,String mobile,String session) {
        Call<Employee_Data_Model_Array> addCounsellor = Rest_api_client.getEmployeeApi().setEmployeeCounselling(sch_id,action, appoint_type, purpose, other, periodId, date, id,mobile,session);
        addCounsellor.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array list = response.body();
                if (list == null) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (list.getSuccess().equals("TRUE")) {
                    otherTxt = "";
                    progressDialog.dismiss();
                    // The success text is set after the dialog is shown; both happen on the main
                    // thread, so the text is in place when the dialog is drawn.
                    dialog.show();
                    successTxt.setText("Your appointment is submitted successfully.");
                } else {
                    Toast.makeText(getApplicationContext(), "" + list.getMsg(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // Unlike the other two requests, a failed submission gives no toast; the user only
                // sees the progress dialog close.
                Log.d(TAG, "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * DAY_ID is static and outlives this activity, so it is cleared here to keep a stale slot out
     * of the next booking screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        otherTxt = "";
        Global_Class.DAY_ID = "";
    }

    @Override
    public void onBackPressed() {
        // The progress dialog is dismissed as the screen closes so that it is not left attached to
        // a finished activity.
        super.onBackPressed();
        progressDialog.dismiss();
    }
}
