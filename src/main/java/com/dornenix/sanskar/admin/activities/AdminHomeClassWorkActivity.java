/*
 * Lets an admin pick a class, then a section, then a subject from three spinners, and then lists
 * the home work or class work for that subject in a RecyclerView. Each spinner is filled from its
 * own network request, which starts only when the spinner before it gets a real choice. Every
 * response builds parallel name and id lists with a placeholder at index 0, then installs a
 * selection listener that starts the next request. The chosen ids are kept in the spin_ fields,
 * and the fetched entries go into the static Global_Class.admin_class_work_array shown by the
 * adapter. The intent's "type" extra sets the title, the empty message and which list the final
 * request asks for.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.AdminClassWorkAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class, section and subject requests run one after another, each started from the previous
 * spinner's listener, so a later spinner only fills once an earlier one has a real choice.
 */
public class AdminHomeClassWorkActivity extends AppCompatActivity {

    /**
     * Chained spinners: a real pick in the class spinner fills the section spinner, and a real
     * pick there fills the subject spinner.
     */
    private Spinner home_work_class_list, home_work_section_list, home_work_subject_list;
    private Toolbar toolbar;
    /**
     * Selection state shared by all three listeners; spin_class_name and spin_class_id are
     * overwritten at each level, so their values depend on which spinner changed last.
     */
    private String spin_class_name, spin_class_id, spin_batch_id, spin_group_id;
    /**
     * Set only by the subject listener and passed to getHomeWork together with the class and batch
     * ids taken from the same subject row.
     */
    private String spin_sub_id, spin_sub_name, spin_emp_id;
    private ShareUtils shareUtils;
    private RecyclerView classWorkRecyclerView;
    private AdminClassWorkAdapter workAdapter;
    private LinearLayout placeholderLayout;
    private LinearLayout classLayout, sectionLayout, subjectLayout;
    /**
     * Read from the launching intent in init; must be "Home Work" or "Class Work" for getHomeWork
     * to send any request.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home_class_work);
        // init must run first because the class request uses progressDialog and shareUtils, which
        // it creates.
        init();
        adminTimeTableGetClass();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        shareUtils = new ShareUtils(getApplicationContext());
        home_work_class_list = findViewById(R.id.home_work_class_list);
        home_work_section_list = findViewById(R.id.home_work_section_list);
        home_work_subject_list = findViewById(R.id.home_work_subject_list);
        classWorkRecyclerView = findViewById(R.id.classWorkRecyclerView);
        placeholderLayout = findViewById(R.id.placeholderLayout);
        classLayout = findViewById(R.id.classLayout);
        sectionLayout = findViewById(R.id.sectionLayout);
        subjectLayout = findViewById(R.id.subjectLayout);
        // msgTxt and progressDialog are declared further down the class but assigned here, before
        // any request can use them.
        msgTxt = findViewById(R.id.msgTxt);
        progressDialog = new Global_Method().ProgressDialog(this);
        // The intent must carry a "type" extra, because equals is called on it directly; any value
        // other than "Home Work" gets the class-work title and message.
        type = getIntent().getStringExtra("type");
        if (type.equals("Home Work")) {
            getSupportActionBar().setTitle("Home Work");
            msgTxt.setText("There is no home work.");
        } else {
            getSupportActionBar().setTitle("Class Work");
            msgTxt.setText("There is no class work.");
        }
    }

    public void adminTimeTableGetClass() {
        progressDialog.show();
        // Concatenating with "" turns each argument into a String, so a missing session value is
        // sent as the text "null" instead of a null parameter.
        Rest_api_client.getAdminApi().adminAllGetClass(School_Config.SCHOOL_ID + "", "class_list", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "")
                .enqueue(new Callback<Admin_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                        // Retrofit returns a null body for non-2xx responses, so that case falls
                        // through to the error Snackbar together with a success flag other than
                        // "TRUE".
                        Admin_Data_Model_Array data = response.body();
                        // Writing "TRUE".equals(...) instead of getSuccess().equals(...) means a
                        // null success flag takes the error branch rather than throwing.
                        if (data != null && "TRUE".equals(data.getSuccess())) {
                            classLayout.setVisibility(View.VISIBLE);
                            List<Admin_Data_Model> nameList = data.getData();
                            // With an empty list the class row is shown but the spinner keeps
                            // whatever adapter and listener it had before.
                            if (!nameList.isEmpty()) {
                                ArrayList<String> list_class_name = new ArrayList<String>();
                                ArrayList<String> list_class_id = new ArrayList<String>();
                                // Index 0 holds a placeholder with an empty id, so spinner
                                // positions match list indexes: with three classes from the server
                                // the spinner has four entries, and position 2 maps to the second
                                // server row.
                                list_class_name.add("Select Class");
                                list_class_id.add("");
                                for (Admin_Data_Model userData : nameList) {
                                    list_class_name.add(userData.getName());
                                    list_class_id.add(userData.getId());
                                    Log.d("OJOJOJ", "onResponse: " + userData.getName() + "getId: " + userData.getId());

                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.cust_view_spinner_layout, list_class_name);
                                adapter.setDropDownViewResource(R.layout.spinner_text_drop);
                                home_work_class_list.setAdapter(adapter);
                                home_work_class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View viewd, int pos, long id) {
                                        spin_class_name = list_class_name.get(pos);
                                        spin_class_id = list_class_id.get(pos);
                                        // Stored in the shared Global_Class even when the
                                        // placeholder is picked, so CLASS_NAME can hold "Select
                                        // Class".
                                        Global_Class.CLASS_NAME = list_class_name.get(pos);
                                        Log.d("CCCCCC", "spin_class_id :" + spin_class_id);
                                        Log.d("CCCCCC", "spin_class_name : " + spin_class_name);
                                        // Spinners report the initial position 0 once an adapter
                                        // is set; this name check stops that placeholder from
                                        // starting a section request.
                                        if (!spin_class_name.equals("Select Class")) {
                                            adminTimeTableGetSection(spin_class_id);
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                        Toast.makeText(getApplicationContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        } else {
                            classLayout.setVisibility(View.GONE);
                            Snackbar.make(findViewById(R.id.classWorkLayout), "Something went wrong please try again later.", Snackbar.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed after either branch, which pairs it with the
                        // show() at the start of the request.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        Log.d("GGGG", "Error  " + t.toString());
                        // The throwable's text is added to the message shown to the user.
                        Snackbar.make(findViewById(R.id.classWorkLayout), "Please connect to the internet and try again" + t.toString(), Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The classId passed in is the id from the selected class row and is sent as the last request
     * argument.
     */
    private void adminTimeTableGetSection(String classId) {
        progressDialog.show();
        Rest_api_client.getAdminApi().adminAllGetSection(School_Config.SCHOOL_ID + "", "section_list", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "", classId)
                .enqueue(new Callback<Admin_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                        Admin_Data_Model_Array data = response.body();
                        if (data != null && "TRUE".equals(data.getSuccess())) {
                            sectionLayout.setVisibility(View.VISIBLE);
                            List<Admin_Data_Model> nameList = data.getData();
                            if (!nameList.isEmpty()) {
                                // These lists reuse the class-level names but hold section rows;
                                // list_class_id ends up with each section's id.
                                ArrayList<String> list_class_name = new ArrayList<String>();
                                ArrayList<String> list_class_id = new ArrayList<String>();
                                ArrayList<String> list_batch_id = new ArrayList<String>();
                                ArrayList<String> list_group_id = new ArrayList<String>();
                                list_class_name.add("Select Section");
                                list_class_id.add("");
                                list_batch_id.add("");
                                list_group_id.add("");
                                for (Admin_Data_Model userData : nameList) {
                                    list_class_name.add(userData.getName());
                                    list_class_id.add(userData.getId());
                                    // Batch and group ids from each section row are kept so the
                                    // subject request can be scoped to that section.
                                    list_batch_id.add(userData.getBatchId());
                                    list_group_id.add(userData.getGroup());

                                    Log.d("OJOJOJ", "onResponse: " + userData.getName() + "getId: " + userData.getId() + "getBatch_Id: " + userData.getBatchId() + "getGroup_Id: " + userData.getGroup());
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cust_view_spinner_layout, list_class_name);
                                adapter.setDropDownViewResource(R.layout.spinner_text_drop);
                                home_work_section_list.setAdapter(adapter);
                                home_work_section_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {
                                        // spin_class_name now holds the section label, replacing
                                        // the class name stored by the class listener.
                                        spin_class_name = list_class_name.get(pos);
                                        if (!spin_class_name.equals("Select Section")) {
                                            // After this spin_class_id is the section row's id,
                                            // and that value is sent as classId in the subject
                                            // request.
                                            spin_class_id = list_class_id.get(pos);
                                            spin_batch_id = list_batch_id.get(pos);
                                            spin_group_id = list_group_id.get(pos);
                                            Log.d("SSSSSS", "spin_class_name : " + spin_class_name);
                                            Log.d("SSSSSS", "spin_class_id :" + spin_class_id);
                                            Log.d("SSSSSS", "spin_batch_id :" + spin_batch_id);
                                            Log.d("SSSSSS", "spin_group_id :" + spin_group_id);
                                            if (pos > 0) {
                                                adminTimeTableGetSubject("" + spin_class_id, "" + spin_batch_id, "" + spin_group_id);
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Please select section.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                        Toast.makeText(getApplicationContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        } else {
                            sectionLayout.setVisibility(View.GONE);
                            Snackbar.make(findViewById(R.id.classWorkLayout), "Something went wrong please try again later.", Snackbar.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        Log.d("GGGG", t.toString());
                        Snackbar.make(findViewById(R.id.classWorkLayout), "Please connect to the internet and try again.", Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the section's id, batch and group ids to the subject request; the session value is
     * placed last here, unlike in the other two requests.
     */
    private void adminTimeTableGetSubject(String classId, String batchId, String groupId) {
        progressDialog.show();
        Rest_api_client.getAdminApi().adminAllGetSubject(School_Config.SCHOOL_ID + "", "sub_list", classId + "", batchId + "",
                groupId + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "").enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array data = response.body();
                if (data != null && "TRUE".equals(data.getSuccess())) {
                    subjectLayout.setVisibility(View.VISIBLE);
                    List<Admin_Data_Model> nameList = data.getData();
                    if (!nameList.isEmpty()) {
                        ArrayList<String> list_subject_name = new ArrayList<String>();
                        ArrayList<String> list_subject_id = new ArrayList<String>();
                        ArrayList<String> list_batch_id = new ArrayList<String>();
                        ArrayList<String> list_class_id = new ArrayList<String>();
                        ArrayList<String> list_emp_id = new ArrayList<String>();
                        // All five lists get a placeholder at index 0 so every list lines up with
                        // the spinner positions.
                        list_subject_name.add("Select Subject");
                        list_subject_id.add("");
                        list_emp_id.add("");
                        list_batch_id.add("");
                        list_class_id.add("");
                        for (Admin_Data_Model userData : nameList) {
                            // The spinner shows the getSub value of each row, while ids come from
                            // the subject, employee, batch and class fields of the same row.
                            list_subject_name.add(userData.getSub());
                            list_subject_id.add(userData.getSubjectId());
                            list_emp_id.add(userData.getEmpid());
                            list_batch_id.add(userData.getBatchId());
                            list_class_id.add(userData.getClassId());

                            Log.d("OJOJOJ", "onResponse: " + userData.getName() + "getId: " + userData.getId() + "getBatch_Id: " + userData.getBatchId() + "getGroup_Id: " + userData.getGroup());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cust_view_spinner_layout, list_subject_name);
                        adapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        home_work_subject_list.setAdapter(adapter);
                        home_work_subject_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {
                                // Any exception raised while reading the lists or refreshing the
                                // adapter is caught and dropped, so a selection never ends in an
                                // error here.
                                try {
                                    spin_sub_name = list_subject_name.get(pos);
                                    if (!spin_class_name.equals("Select Subject")) {
                                        spin_sub_id = list_subject_id.get(pos);
                                        spin_emp_id = list_emp_id.get(pos);
                                        // The class and batch ids from the subject row replace the
                                        // values set by the section listener, so the work request
                                        // uses the subject row's own ids.
                                        spin_class_id = list_class_id.get(pos);
                                        spin_batch_id = list_batch_id.get(pos);
                                        Log.d("SUBSUB", "spin_sub_name : " + spin_sub_name);
                                        Log.d("SUBSUB", "spin_sub_id :" + spin_sub_id);
                                        Log.d("SUBSUB", "spin_emp_id :" + spin_emp_id);
                                        Log.d("SUBSUB", "spin_class_id :" + spin_class_id);
                                        Log.d("SUBSUB", "spin_batch_id :" + spin_batch_id);
                                        // Position 0 is the "Select Subject" placeholder: it
                                        // clears the shared work list and shows the placeholder
                                        // instead of fetching.
                                        if (pos > 0) {
                                            getHomeWork("" + spin_emp_id, "" + spin_batch_id, "" + spin_class_id, "" + spin_sub_id);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please select subject.", Toast.LENGTH_SHORT).show();
                                            // Clearing the static list in place and then notifying
                                            // lets the adapter that already holds this list show
                                            // it empty.
                                            Global_Class.admin_class_work_array.clear();
                                            workAdapter.notifyDataSetChanged();
                                            placeholderLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception ignored) {

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                                // Same reset as choosing the placeholder: the work list is emptied
                                // and the empty-state layout comes back.
                                Global_Class.admin_class_work_array.clear();
                                workAdapter.notifyDataSetChanged();
                                placeholderLayout.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), "Please Select subject.", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } else {
                    subjectLayout.setVisibility(View.GONE);
                    Snackbar.make(findViewById(R.id.classWorkLayout), "Something went wrong please try again later.", Snackbar.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("GGGG", t.toString());
                Snackbar.make(findViewById(R.id.classWorkLayout), "Please connect to the internet and try again.", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created in init and shown around the class, section and subject requests; the work-list
     * request does not use it.
     */
    ProgressDialog progressDialog;
    /**
     * Shows the empty-state text chosen in init from the type extra.
     */
    TextView msgTxt;

    /**
     * Both branches call the same endpoint and differ only in the list name sent ("home_work" or
     * "class_work"); any other type sends no request.
     */
    public void getHomeWork(String empId, String batchId, String classId, String subId) {
        // The argument order here is empId, batchId, classId, subId, but the request receives
        // classId, batchId, subId, empId, followed by the session and the user id.
        if (type.equals("Home Work")) {
            getHomeWorkCall(Rest_api_client.getAdminApi().adminGetHomework(School_Config.SCHOOL_ID + "", "home_work", classId + ""
                    , batchId + "", subId + "", empId + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + ""
                    , shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + ""));
        } else if (type.equals("Class Work")) {
            getHomeWorkCall(Rest_api_client.getAdminApi().adminGetHomework(School_Config.SCHOOL_ID + "", "class_work", classId + ""
                    , batchId + "", subId + "", empId + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + ""
                    , shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + ""));
        }

    }

    /**
     * Takes an already built Call so both work types share one response handler.
     */
    private void getHomeWorkCall(Call<Admin_Data_Model_Array> objectCall) {
        objectCall.enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array data = response.body();
                // A null body or a success flag other than "TRUE" goes to the empty branch.
                if (data != null && "TRUE".equals(data.getSuccess())) {
                    // Replaces the shared static list with the response data; the subject listener
                    // later clears this same list object when the selection is reset.
                    Global_Class.admin_class_work_array = data.getData();
                    classWorkRecyclerView.setVisibility(View.VISIBLE);
                    placeholderLayout.setVisibility(View.GONE);
                    // A new adapter and layout manager are attached on every successful fetch, so
                    // the view always shows the latest list.
                    workAdapter = new AdminClassWorkAdapter(getApplicationContext(), Global_Class.admin_class_work_array);
                    classWorkRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    classWorkRecyclerView.setAdapter(workAdapter);
                    workAdapter.notifyDataSetChanged();
                } else {
                    // The rows already in the shared list are not removed here; the RecyclerView
                    // is hidden and only the placeholder and Snackbar are shown.
                    if (!Global_Class.admin_class_work_array.isEmpty()) {
                        workAdapter.notifyDataSetChanged();
                    }
                    placeholderLayout.setVisibility(View.VISIBLE);
                    classWorkRecyclerView.setVisibility(View.GONE);
                    // The same "home work" wording is shown for both types, including when the
                    // server reports no entries.
                    Snackbar.make(findViewById(R.id.classWorkLayout), "There is no home work assigned.", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                // A failed request leaves the current list and the placeholder state as they were
                // and only shows the Snackbar.
                Snackbar.make(findViewById(R.id.classWorkLayout), "Please connect to the internet and try again.", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

}
