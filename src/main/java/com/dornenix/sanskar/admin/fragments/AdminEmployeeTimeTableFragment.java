/*
 * Lets an admin pick a department, then an employee in it, then a weekday, and shows that
 * employee's timetable entries for that day. Three chained Retrofit calls drive the screen. The
 * department list fills the first spinner, and choosing a department fetches its employees into
 * the second. Choosing an employee fetches the whole timetable into
 * Global_Class.admin_time_table_array. The day spinner filters that shared array by day name and
 * rebuilds the RecyclerView adapter on each pick. Each call shows the one shared progress dialog
 * before enqueueing and dismisses it in its callbacks.
 */
package com.dornenix.sanskar.admin.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.AdminEmployeeTimeTableAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminEmployeeTimeTableFragment extends Fragment {


    /**
     * Rows shown for the selected day; the day listener replaces this with a freshly filtered
     * list, and choosing a new department or a failed employee fetch clears it.
     */
    ArrayList<Admin_Data_Model> resultsArrayList_time_table = new ArrayList<>();
    /**
     * Created only inside the day spinner listener, so it exists only after a timetable has loaded
     * and a day has been reported as selected.
     */
    AdminEmployeeTimeTableAdapter adminEmployeeTimeTableAdapter;

    /**
     * One dialog serves all three requests; init builds it, so init has to run before any request
     * calls show on it.
     */
    ProgressDialog progressDialog;

    private ShareUtils shareUtils;

    private Spinner time_table_dept_list, time_table_emp_name_list, daySpinner;
    private RecyclerView empTimeTableRecyclerView;
    /**
     * The ids are taken from lists that run parallel to the displayed names: spin_dept_id goes to
     * the employee request and spin_emp_id to the timetable request.
     */
    private String spin_dept_id, spin_dept_name, spin_emp_name, spin_emp_id;

    private LinearLayout daySpinnerLayout, empNameLayout, deptLayout;

    public AdminEmployeeTimeTableFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_employee_time_table, container, false);

        // Views, ShareUtils and the progress dialog must be set before the department request,
        // because its callback and the spinner listeners use them.
        init(view);
        // The department request runs each time the view is created, so coming back to this
        // fragment reloads the list from the server.
        adminEmpTimeTableGetDept(view);

        return view;
    }

    private void init(View view) {

        // ShareUtils supplies the stored login session that the employee and timetable requests
        // send.
        shareUtils = new ShareUtils(getContext());

        time_table_dept_list = view.findViewById(R.id.time_table_dept_list);
        time_table_emp_name_list = view.findViewById(R.id.time_table_emp_name_list);
        daySpinner = view.findViewById(R.id.daySpinner);
        empTimeTableRecyclerView = view.findViewById(R.id.empTimeTableRecyclerView);

        deptLayout = view.findViewById(R.id.deptLayout);
        empNameLayout = view.findViewById(R.id.empNameLayout);
        daySpinnerLayout = view.findViewById(R.id.daySpinnerLayout);

        Global_Method global_method = new Global_Method();
        progressDialog = global_method.ProgressDialog(getContext());

    }

    /**
     * Requests the department list for the configured school with the "emp_dept_list" action and
     * fills the department spinner; v is the root view the Snackbars anchor to.
     */
    public void adminEmpTimeTableGetDept(View v) {

        progressDialog.show();
        Call<Admin_Data_Model_Array> adminDataModelCall = Rest_api_client.getAdminApi().adminTimeTableEmpGetDept(School_Config.SCHOOL_ID + "", "emp_dept_list");
        adminDataModelCall.enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                // The fragment has closed (left, or the screen turned): it has no context to fill.
                if (getContext() == null) return;
                Admin_Data_Model_Array model_array = response.body();
                // A null body, as after an error status or an unparsable reply, or any success
                // value other than "TRUE", goes to the Snackbar branch.
                if (model_array != null && model_array.getSuccess().equals("TRUE")) {
                    List<Admin_Data_Model> nameList = model_array.getData();
                    if (!nameList.isEmpty()) {
                        deptLayout.setVisibility(View.VISIBLE);
                        // Names and ids are kept in parallel lists so that one spinner position
                        // indexes both, with position 0 as a placeholder holding an empty id; two
                        // departments A and B give names [Select Department, A, B] and ids ["",
                        // idA, idB].
                        final ArrayList<String> list_dept_name = new ArrayList<>();
                        final ArrayList<String> list_dept_id = new ArrayList<>();
                        list_dept_name.add("Select Department");
                        list_dept_id.add("");
                        for (Admin_Data_Model model : nameList) {
                            list_dept_name.add(model.getName());
                            list_dept_id.add(model.getId());
                            Log.d("OJOJOJ", "onResponse: " + model.getName() + "getId: " + model.getId());
                        }

                        ArrayAdapter myAdapter = new ArrayAdapter(getContext(), R.layout.cust_view_spinner_layout , list_dept_name);
                        myAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        time_table_dept_list.setAdapter(myAdapter);
                        // Setting the adapter selects position 0, the placeholder, which lands in
                        // the else branch and keeps the employee and day selectors hidden.
                        time_table_dept_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                                try {
                                    spin_dept_name = list_dept_name.get(i);
                                    spin_dept_id = list_dept_id.get(i);
                                    Log.d("CCCCCC", "spin_class_id :" + spin_dept_id);
                                    Log.d("CCCCCC", "spin_class_name : " + spin_dept_name);

                                    // A real department starts the employee request for its id and
                                    // empties the rows of any timetable already on screen.
                                    if (!spin_dept_name.equals("Select Department")) {

                                        empNameLayout.setVisibility(View.VISIBLE);
                                        adminTimeTableGetEmpName(spin_dept_id , view);
                                        resultsArrayList_time_table.clear();
                                        adminEmployeeTimeTableAdapter.notifyDataSetChanged();
                                    } else {
                                        // Back on the placeholder, the employee and day selectors
                                        // are hidden; the spinners keep their earlier adapters.
                                        empNameLayout.setVisibility(View.GONE);
                                        daySpinnerLayout.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                                Toast.makeText(getContext(), "Please select department.", Toast.LENGTH_SHORT).show();

                            }
                        });

                        progressDialog.dismiss();
                    } else {
                        deptLayout.setVisibility(View.GONE);
                    }
                } else {
                    Snackbar s = Snackbar.make(v.findViewById(R.id.employeeTimetable), "Something went wrong please try again later.", Snackbar.LENGTH_SHORT);
                    s.show();

                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("GGGG", "Error  " + t.toString());

                // The dialog is closed before the context check, so it is dismissed even after the
                // fragment has left; only the Snackbar needs the fragment alive.
                if (getContext() == null) return;
                Snackbar s = Snackbar.make(v.findViewById(R.id.employeeTimetable), "Please connect to the internet and try again later." + t.toString(), Snackbar.LENGTH_SHORT);
                s.show();
            }
        });
    }

    /**
     * Fetches the employees of deptId with the "emp_list" action and the login session, then fills
     * the teacher spinner; each department pick runs it again, replacing that spinner's adapter
     * and listener.
     */
    private void adminTimeTableGetEmpName(String deptId,View v) {

        progressDialog.show();
        Call<Admin_Data_Model_Array> call = Rest_api_client.getAdminApi().adminTimeTableEmpGetName(School_Config.SCHOOL_ID + "", "emp_list", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), deptId + "");
        call.enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                if (getContext() == null) return;

                Admin_Data_Model_Array model_array = response.body();
                if (model_array != null && model_array.getSuccess().equals("TRUE")) {
                    List<Admin_Data_Model> nameList = model_array.getData();
                    if (!nameList.isEmpty()) {
                        // Same parallel-list layout as the departments, with "Select Teacher" and
                        // an empty id at position 0; the ids come from getEmpid, not getId.
                        final ArrayList<String> list_emp_name = new ArrayList<>();
                        final ArrayList<String> list_emp_id = new ArrayList<>();
                        list_emp_name.add("Select Teacher");
                        list_emp_id.add("");
                        for (Admin_Data_Model model : nameList) {
                            list_emp_name.add(model.getName());
                            list_emp_id.add(model.getEmpid());
                            Log.d("OJOJOJ", "onResponse: " + model.getName() + "getId: " + model.getId()
                                    + "getBatch_Id: " + model.getBatchId()
                                    + "getGroup_Id: " + model.getGroup());
                        }


                        ArrayAdapter myAdapter = new ArrayAdapter(getContext(), R.layout.cust_view_spinner_layout , list_emp_name);
                        myAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        time_table_emp_name_list.setAdapter(myAdapter);
                        time_table_emp_name_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                                try {
                                    spin_emp_name = list_emp_name.get(i);
                                    if (!spin_emp_name.equals("Select Section")) {
                                        spin_emp_id = list_emp_id.get(i);
                                        Log.d("SSSSSS", "spin_emp_name : " + spin_emp_name);
                                        Log.d("SSSSSS", "spin_emp_id :" + spin_emp_id);

                                        if (spin_emp_id != "") {
                                            // Picking an employee fetches that employee's whole
                                            // timetable; the day filtering happens afterwards,
                                            // locally.
                                            adminGetTimeTableData(spin_emp_id);

                                        }

                                        // Position 0 is the placeholder, so it hides the day
                                        // selector and prompts for a choice; any real employee
                                        // shows the day selector.
                                        if (i > 0) {
                                            daySpinnerLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            daySpinnerLayout.setVisibility(View.GONE);
                                            Toast.makeText(getContext(), "Please select section.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception e) {

                                }


                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                                Toast.makeText(getContext(), "Please select teacher name.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // An empty employee list hides only the day selector, and the teacher
                        // spinner keeps whatever it showed before.
                        daySpinnerLayout.setVisibility(View.GONE);
                    }
                } else {
                    // On a null or unsuccessful reply the day selector is hidden, and rows already
                    // shown are cleared so a previous employee's timetable does not linger.
                    daySpinnerLayout.setVisibility(View.GONE);
                    if (!resultsArrayList_time_table.isEmpty()) {
                        resultsArrayList_time_table.clear();
                        adminEmployeeTimeTableAdapter.notifyDataSetChanged();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("GGGG", t.toString());
            }
        });

    }

    /**
     * Fetches every timetable entry for emp_id with the "emp_time_table_list" action and the login
     * session, then sets up the day spinner that filters them.
     */
    private void adminGetTimeTableData(String emp_id) {
        progressDialog.show();
        Call<Admin_Data_Model_Array> call = Rest_api_client.getAdminApi().adminTimeTableGetEmpTimeTable(School_Config.SCHOOL_ID + "", "emp_time_table_list", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), emp_id + "");
        call.enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                if (getContext() == null) return;
                Admin_Data_Model_Array time_table = response.body();
                if (time_table != null && time_table.getSuccess().equals("TRUE")) {
                    // Stored in the shared global array, which the day listener reads on each
                    // pick, so a later employee's response replaces what every day pick filters.
                    Global_Class.admin_time_table_array = time_table.getData();

                    if (!Global_Class.admin_time_table_array.isEmpty()) {

                        // "EEEE" formats today as a full weekday name in the default locale, for
                        // example "Monday".
                        String week_day = new SimpleDateFormat("EEEE").format(new Date());
                        Log.d("GGGGGGG", week_day);

                        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.cust_view_spinner_layout ,getResources().getStringArray(R.array.days));
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        daySpinner.setAdapter(adapter);

                        // preselect today's weekday
                        if (week_day != null) {
                            // getPosition finds the entry equal to today's name, so today is
                            // preselected when R.array.days spells its days the same way.
                            int spinnerPosition = adapter.getPosition(week_day);
                            daySpinner.setSelection(spinnerPosition);
                        }

                        // This listener is attached after the preselection, and it builds the list
                        // from whichever day the spinner reports as selected.
                        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The day is read as text from the spinner, so filter matches
                                // entries whose day string equals that exact label.
                                String selected_day = daySpinner.getSelectedItem().toString();
                                resultsArrayList_time_table = filter(Global_Class.admin_time_table_array, selected_day);

                                Log.d("ALLDATA", "time_table  " + new Gson().toJson(resultsArrayList_time_table));

                                empTimeTableRecyclerView.setVisibility(View.VISIBLE);

                                // A new adapter and layout manager are made on every day pick; a
                                // grid with one column lays the rows out as a plain vertical list.
                                adminEmployeeTimeTableAdapter = new AdminEmployeeTimeTableAdapter(resultsArrayList_time_table, getContext());
                                adminEmployeeTimeTableAdapter.notifyDataSetChanged();
                                empTimeTableRecyclerView.setAdapter(adminEmployeeTimeTableAdapter);
                                empTimeTableRecyclerView.setHasFixedSize(true);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
                                empTimeTableRecyclerView.setLayoutManager(gridLayoutManager);
                                adminEmployeeTimeTableAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                }
                progressDialog.dismiss();

            }


            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("GGGG", t.toString());
            }
        });
    }

    /**
     * Returns a new list holding the entries of list_i whose getDay equals text exactly, case
     * included, keeping their order and leaving list_i unchanged; for entries Monday, Tuesday,
     * Monday, the text "Monday" gives the first and third.
     */
    private ArrayList<Admin_Data_Model> filter(ArrayList<Admin_Data_Model> list_i, String text) {
        ArrayList<Admin_Data_Model> list_return = new ArrayList<>();
        for (Admin_Data_Model d : list_i) {
            if (d.getDay().equals(text)) {
                list_return.add(d);
            }
        }
        return list_return;
    }
}
