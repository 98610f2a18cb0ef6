/*
 * Lets an employee fill in a class session and submit it with its participating students. onCreate
 * runs init, which binds the views and builds two reusable full-screen dialogs, and then process,
 * which wires the pickers and buttons and starts the open-class request. That reply fills the
 * class and account spinners. Picking a class triggers the section/group request and an unfiltered
 * student request, and their callbacks refill the section list and the participant list that the
 * adapters share with this activity. Every network call is an asynchronous Retrofit callback, so
 * these fields hold whatever the latest reply wrote.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.SectionListAdapter;
import com.dornenix.sanskar.employee.adapters.StudentListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleClassActivity extends AppCompatActivity implements StudentListAdapter.MultipleClickListener {

    private EditText event_name;
    /**
     * Spinner selections copied out by the listeners; an empty string means the placeholder row at
     * position 0, and null means the matching reply has not arrived yet. Of these, only
     * spin_class_id and spin_acc_id are sent by schedule.
     */
    private String spin_class_id, spin_class_name, spin_acc_id, spin_ac_name, spin_gname, spin_gid, spin_batch_id;
    private Button btnSecSubmit;
    private ShareUtils shareUtils;
    private Toolbar toolbar;
    /**
     * selectedArrayList is the same list instance handed to SectionListAdapter and serialized as
     * the sections filter in getStudent. selectedStuArrayList is handed to StudentListAdapter and
     * holds one model per participant carrying only its ad_id, and schedule serializes it.
     */
    private ArrayList<Employee_Data_Model> selectedArrayList, selectedStuArrayList;
    private Spinner accountSpinner, classSpinner, groupSpinner;
    /**
     * Replaced on every non-empty student reply; onItemClick forwards clicks to whichever instance
     * is current.
     */
    private StudentListAdapter studentListAdapter;

    /**
     * Built once in init and only shown or dismissed afterwards; their recycler views get a new
     * adapter each time a reply arrives.
     */
    private Dialog student_dialog, section_dialog;
    /**
     * The date and time TextViews double as the form values: schedule sends their text as it is
     * and treats the placeholder text as unfilled.
     */
    private TextView event_date, start_time, end_time, sectionList, viewStudent, no_of_participants;
    private RecyclerView recyclerView, sectionRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_class);
        init();
        process();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());

        selectedArrayList = new ArrayList<>();
        selectedStuArrayList = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Class");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        event_name = (EditText) findViewById(R.id.event_name);
        event_date = (TextView) findViewById(R.id.event_date);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        accountSpinner = (Spinner) findViewById(R.id.accountSpinner);
        classSpinner = (Spinner) findViewById(R.id.classSpinner);
        sectionList = (TextView) findViewById(R.id.sectionList);
        groupSpinner = (Spinner) findViewById(R.id.groupSpinner);

        viewStudent = (TextView) findViewById(R.id.viewStudent);
        // Created hidden; it can only be opened through viewStudent, which gets its click listener
        // in the first non-empty student reply.
        student_dialog = new Dialog(this, R.style.full_screen_dialog);
        student_dialog.setContentView(R.layout.student_list_layout);
        student_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        student_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        student_dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                student_dialog.dismiss();
            }
        });
        // These views belong to the dialog's layout, so they are looked up on the dialog rather
        // than on the activity.
        recyclerView = student_dialog.findViewById(R.id.recyclerView);
        no_of_participants = student_dialog.findViewById(R.id.no_of_participants);

        // Same pattern as the student dialog, but centred and only as tall as its content.
        section_dialog = new Dialog(this, R.style.full_screen_dialog);
        section_dialog.setContentView(R.layout.section_list_dialog);
        section_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        section_dialog.getWindow().setGravity(Gravity.CENTER);
        section_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        section_dialog.findViewById(R.id.btnCloseSec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                section_dialog.dismiss();
            }
        });
        sectionRecycler = section_dialog.findViewById(R.id.sectionRecycler);
        // Submit button of the section dialog, wired in process to reload students for the ticked
        // sections.
        btnSecSubmit = (Button) section_dialog.findViewById(R.id.btnSubmit);

    }

    private void process() {

        event_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands event_date to Global_Method.pickDate; schedule later sends whatever text
                // that view holds.
                Global_Method.pickDate(ScheduleClassActivity.this, event_date);
            }
        });

        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both time fields share pickTime, which writes the formatted time back into the
                // tapped view.
                pickTime(start_time);
            }
        });

        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(end_time);
            }
        });

        // getClassList only enqueues a request, so this catch sees only exceptions raised while
        // building the call; network failures arrive in its onFailure instead.
        try {
            getClassList();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
        btnSecSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The section dialog becomes reachable only after getSection answered for a chosen
                // class, so spin_class_id is set here. The ticked sections are sent as a JSON
                // array, with an empty group id.
                getStudent(spin_class_id,new Gson().toJson(selectedArrayList),"");
                section_dialog.dismiss();
            }
        });
        findViewById(R.id.btnSchedule).setOnClickListener(view -> schedule());
    }

    /**
     * Sends the class to schedule: title, date, times, class, meeting account, and the students
     * counted as participants (their ad_ids, as a JSON array). On success the screen closes.
     */
    private void schedule() {
        // spin_class_id is "" while the placeholder row is selected and null before the class
        // reply, so both cases stop here.
        if (spin_class_id == null || spin_class_id.isEmpty()) {
            Toast.makeText(this, "Please Select Class Name", Toast.LENGTH_SHORT).show();
            return;
        }
        // A field counts as unfilled while its text still equals the placeholder string tested
        // here; the title is trimmed, so a title made only of spaces is rejected.
        if (event_name.getText().toString().trim().isEmpty() || event_date.getText().toString().equals("Select Date")
                || start_time.getText().toString().equals("Start Time") || end_time.getText().toString().equals("End Time")) {
            Toast.makeText(this, "All fields are mandatory", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends session credentials, the form values and the participants as JSON; both time
        // strings are in the form produced by pickTime.
        Rest_api_client.getEmployeeApi().scheduleClass(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), event_name.getText().toString().trim(),
                event_date.getText().toString(), start_time.getText().toString(), end_time.getText().toString(), spin_class_id,
                spin_acc_id, new Gson().toJson(selectedStuArrayList)).enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array body = response.body();
                // The server's message is shown for any parsed reply; a null body, as on a non-2xx
                // reply, shows "API Error" instead.
                Toast.makeText(getApplicationContext(), body == null ? "API Error" : body.getMsg(), Toast.LENGTH_SHORT).show();
                // Only the exact string "TRUE" closes the screen; any other answer keeps the form
                // filled so it can be submitted again.
                if (body != null && "TRUE".equals(body.getSuccess())) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // Reached on transport errors such as no connection or a reply that cannot be
                // parsed; the form stays as it was.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One request returns both lists: getData holds the classes and getData2 holds the meeting
     * accounts. When the class list is empty, neither spinner is filled, including the accounts.
     */
    private void getClassList() {
        Rest_api_client.getEmployeeApi().getOpenClass(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {

                Employee_Data_Model_Array employeeDataModelArray = response.body();

                // response.body() is null on a non-2xx reply, so that case is skipped.
                if (employeeDataModelArray != null && !employeeDataModelArray.getData().isEmpty()) {

                    // Parallel lists: the spinner position indexes both, and index 0 is a
                    // placeholder whose id is "". For example, classes A (id 7) and B (id 9) give
                    // names [Select Class, A, B] and ids ["", 7, 9], so picking position 2 sets
                    // spin_class_id to "9".
                    final List<String> list_class_name = new ArrayList<String>();
                    final List<String> list_class_id = new ArrayList<String>();
                    list_class_name.add("Select Class");
                    list_class_id.add("");
                    for (Employee_Data_Model class_data : employeeDataModelArray.getData()) {
                        list_class_name.add(class_data.getC_name());
                        list_class_id.add(class_data.getId());
                    }

                    ArrayAdapter dataAdapter1 = new ArrayAdapter(getApplicationContext(), R.layout.spinner_layout, list_class_name);
                    dataAdapter1.setDropDownViewResource(R.layout.spinner_text_drop);
                    classSpinner.setAdapter(dataAdapter1);

                    // A Spinner reports its initial selection once an adapter is set, so position
                    // 0 arrives first and only resets spin_class_id to "" without starting any
                    // request.
                    classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            try {

                                spin_class_name = list_class_name.get(pos);
                                Log.d("GGGGGGGGGGGGG", "spin_class_name : " + spin_class_name);
                                spin_class_id = list_class_id.get(pos);
                                Log.d("GGGGGGGGGGGGG", "spin_class_id :" + spin_class_id);
                                // Each real class pick fetches that class's sections and groups
                                // and the full student list with no section or group filter.
                                if (pos > 0) {
                                    getSection(spin_class_id);
                                    getStudent(spin_class_id, "", "");
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(getApplicationContext(),
                                    "Please Select Class Name", Toast.LENGTH_SHORT).show();
                        }

                    });

                    // Same placeholder scheme as the class list: the account's email is the label
                    // and its acc_id is the value sent by schedule.
                    final List<String> list_acc_name = new ArrayList<String>();
                    final List<String> list_acc_id = new ArrayList<String>();
                    list_acc_name.add("Select");
                    list_acc_id.add("");
                    for (Employee_Data_Model account : employeeDataModelArray.getData2()) {
                        list_acc_name.add(account.getEmail());
                        list_acc_id.add(account.getAcc_id());
                    }

                    ArrayAdapter dataAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_layout, list_acc_name);
                    dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                    accountSpinner.setAdapter(dataAdapter);

                    accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            try {

                                spin_ac_name = list_acc_name.get(pos);
                                Log.d("GGGGGGGGGGGGG", "spin_class_name : " + spin_ac_name);
                                spin_acc_id = list_acc_id.get(pos);
                                Log.d("GGGGGGGGGGGGG", "spin_class_id :" + spin_acc_id);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(getApplicationContext(),
                                    "Please Select Class Name", Toast.LENGTH_SHORT).show();
                        }

                    });

                }
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The reply's getData holds the sections of class_id and getData2 holds its groups; an empty
     * section list leaves the dialog, the groups and the sectionList click listener as they were.
     */
    private void getSection(String class_id) {
        Rest_api_client.getEmployeeApi().GetAllSection(School_Config.SCHOOL_ID, class_id,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "section_list").enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array employeeDataModelArray = response.body();
                if (employeeDataModelArray != null && !employeeDataModelArray.getData().isEmpty()) {

                    // Emptied before the new adapter receives the same list, so sections ticked
                    // for the previous class are not sent with the new one.
                    selectedArrayList.clear();

                    // The adapter receives the shared selectedArrayList and the sectionList label.
                    SectionListAdapter sd = new SectionListAdapter(employeeDataModelArray.getData(), getApplicationContext(), selectedArrayList, sectionList);
                    sectionRecycler.setAdapter(sd);
                    sectionRecycler.setHasFixedSize(true);
                    GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    sectionRecycler.setLayoutManager(mLayoutManager);



                    // sectionList opens nothing until the first non-empty section reply sets this
                    // listener.
                    sectionList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            section_dialog.show();
                        }
                    });

                    // Groups use the same placeholder-at-index-0 mapping as the class spinner.
                    final List<String> list_gname = new ArrayList<String>();
                    final List<String> list_gid = new ArrayList<String>();
                    list_gname.add("Select Group");
                    list_gid.add("");
                    for (Employee_Data_Model group_data : employeeDataModelArray.getData2()) {
                        list_gname.add(group_data.getGroup_name());
                        list_gid.add(group_data.getGroup_id());
                    }

                    ArrayAdapter dataAdapter1 = new ArrayAdapter(getApplicationContext(), R.layout.spinner_layout, list_gname);
                    dataAdapter1.setDropDownViewResource(R.layout.spinner_text_drop);
                    groupSpinner.setAdapter(dataAdapter1);

                    // A group pick is only stored in spin_gname and spin_gid, and no request is
                    // made.
                    groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            try {

                                spin_gname = list_gname.get(pos);
                                Log.d("GGGGGGGGGGGGG", "spin_gname : " + spin_gname);
                                spin_gid = list_gid.get(pos);
                                Log.d("GGGGGGGGGGGGG", "spin_gid :" + spin_gid);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(getApplicationContext(),
                                    "Please Select Class Name", Toast.LENGTH_SHORT).show();
                        }

                    });
                }
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a 12-hour picker preset to the current time and writes the choice into textView as "hh
     * : mm AM/PM".
     */
    private void pickTime(final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        final TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int i) {
                // Converts the 24-hour value: h=0 becomes 12 AM, h=12 stays 12 PM, h=13 becomes 1
                // PM, and 1 to 11 stay AM.
                String fromTime, tipe = "PM";
                if (h == 0) {
                    h += 12;
                    tipe = "AM";
                } else if (h == 12) {
                    tipe = "PM";
                } else if (h > 12) {
                    h -= 12;
                    tipe = "PM";
                } else {
                    tipe = "AM";
                }
                // Pads hour and minute to two digits; for example h=7, i=3 gives "07 : 03 AM", and
                // h=15, i=45 gives "03 : 45 PM".
                if (h < 10 && i < 10) {
                    fromTime = "0" + h + " : " + "0" + i + " " + tipe;
                    textView.setText(fromTime);
                } else if (h < 10) {
                    fromTime = "0" + h + " : " + i + " " + tipe;
                    textView.setText(fromTime);
                } else if (i < 10) {
                    fromTime = h + " : " + "0" + i + " " + tipe;
                    textView.setText(fromTime);
                } else {
                    fromTime = h + " : " + i + " " + tipe;
                    textView.setText(fromTime);
                }

            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        dialog.setTitle("Select Time");
        dialog.show();
    }

    /**
     * secid is either "" or the JSON array of ticked sections, and group_id is passed as given;
     * the reply replaces the participant list.
     */
    private void getStudent(String classid, String secid, String group_id) {
        Log.d("MMMMMMMMM", "?school_id=11" +
                "&session=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") +
                "&class_id=" + classid +
                "&sections=" + secid +
                "&group_id=" + group_id +
                "&tag=" + "student_list");

        Rest_api_client.getEmployeeApi().GetAllStudent(School_Config.SCHOOL_ID, classid + "", secid, group_id,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "student_list").enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array employeeDataModelArray = response.body();
                // Any parsed reply clears the participants, even one with no students, so schedule
                // would then send an empty array; a null body leaves the previous list untouched.
                if (employeeDataModelArray != null) {
                    selectedStuArrayList.clear();
                }
                if (employeeDataModelArray != null && !employeeDataModelArray.getData().isEmpty()) {
                    // Every returned student starts ticked, and the participant list gets a fresh
                    // model holding only the ad_id; for example, 25 students set the counter to
                    // "25".
                    for(Employee_Data_Model student_data_model : employeeDataModelArray.getData()){
                        student_data_model.setSelected(true);
                        Employee_Data_Model student_data_model_ = new Employee_Data_Model();
                        student_data_model_.setAd_id(student_data_model.getAd_id());
                        selectedStuArrayList.add(student_data_model_);
                    }
                    no_of_participants.setText(String.valueOf(selectedStuArrayList.size()));
                    // The adapter receives all student rows, the shared participant list and the
                    // counter view, so clicks can change both.
                    studentListAdapter = new StudentListAdapter(employeeDataModelArray.getData(), getApplicationContext(), selectedStuArrayList,no_of_participants);
                    recyclerView.setAdapter(studentListAdapter);
                    recyclerView.setHasFixedSize(true);
                    GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    recyclerView.setLayoutManager(mLayoutManager);

                    // Routes row clicks back to this activity, which passes them on through
                    // onItemClick.
                    studentListAdapter.setOnItemClickListener(ScheduleClassActivity.this);

                    viewStudent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            student_dialog.show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {

                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(int pos, View v) {
        studentListAdapter.changedData(pos);
    }
}
