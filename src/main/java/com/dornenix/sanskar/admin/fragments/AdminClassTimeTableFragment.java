/*
 * Admin screen that walks a chain of three server requests to show one class's timetable for one
 * weekday. The class list fills the class spinner, and choosing a class requests its sections.
 * Choosing a section requests the timetable rows. Those rows are stored in
 * Global_Class.admin_time_table_array, and the day spinner filters them into the RecyclerView. The
 * spinner callbacks share the spin_* selection fields, the displayed list and its adapter. init
 * must run before any request, because every request uses the progress dialog and ShareUtils it
 * creates.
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

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.AdminClassTimeTableAdapter;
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

public class AdminClassTimeTableFragment extends Fragment {

    private LinearLayout classLayout, sectionLayout, groupLayout, timeTableLayout, daySpinnerLayout;
    private Spinner time_table_class_list, time_table_section_list,time_table_group_list, daySpinner;
    /**
     * Current spinner choices: a class choice sets spin_class_name and spin_class_id, and a later
     * section choice overwrites both with the section's name and id. spin_batch_id and
     * spin_group_id are set only by a section choice.
     */
    private String spin_class_id, spin_class_name, spin_batch_id, spin_group_id;

    ProgressDialog progressDialog;

    RecyclerView recyclerView;

    /**
     * Stays null until the first day is selected; a new instance is created and assigned on every
     * day selection.
     */
    AdminClassTimeTableAdapter admin_time_table_adapter;

    private ShareUtils shareUtils;

    /**
     * Rows shown in the RecyclerView; reassigned to a fresh filtered list on each day selection
     * and cleared when the class or section result changes.
     */
    ArrayList<Admin_Data_Model> resultsArrayList_time_table = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_class_time_table, container, false);

        // The class request is the first link of the chain; the section and timetable requests
        // start only from spinner selections.
        init(view);
        adminTimeTableGetClass();

        return view;
    }

    private void init(View view) {

        shareUtils = new ShareUtils(getContext());
        // One dialog is shared by all three requests; each request shows it before enqueueing and
        // dismisses it in both callbacks.
        progressDialog = new Global_Method().ProgressDialog(getContext());

        classLayout = view.findViewById(R.id.classLayout);
        sectionLayout = view.findViewById(R.id.sectionLayout);
        groupLayout = view.findViewById(R.id.groupLayout);
        timeTableLayout = view.findViewById(R.id.timeTableLayout);
        daySpinnerLayout = view.findViewById(R.id.daySpinnerLayout);
        time_table_class_list = view.findViewById(R.id.time_table_class_list);
        time_table_section_list = view.findViewById(R.id.time_table_section_list);
        time_table_group_list = view.findViewById(R.id.time_table_group_list);
        daySpinner = view.findViewById(R.id.daySpinner);
        recyclerView = view.findViewById(R.id.timeTableRecyclerView);

        // Dumps the global student data as JSON to the debug log; the value is not used elsewhere
        // in this fragment.
        Log.d("OIOIOI", "init: "+new Gson().toJson(Global_Class.admin_student_data));

    }

    public void adminTimeTableGetClass(){
        progressDialog.show();
        // Sends the school id, the action "class_list", and the stored session and user id; the
        // empty-string prefix turns a null session or id into the text "null" rather than passing
        // null.
        Rest_api_client.getAdminApi().adminTimeTableGetClass(""+School_Config.SCHOOL_ID,"class_list",""+ shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),""+ shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                // The fragment has closed (left, or the screen turned): it has no context to fill.
                if (getContext() == null) return;
                Admin_Data_Model_Array cls_mod = response.body();
                // response.body() is null for non-2xx replies; the progress dialog is closed and
                // nothing else is done in that case.
                if (cls_mod == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Only the exact string "TRUE" counts as success; any other value leaves the
                // layouts unchanged and just dismisses the dialog.
                if (cls_mod.getSuccess().equals("TRUE")) {
                    List<Admin_Data_Model> classList = cls_mod.getData();
                    if (!classList.isEmpty()) {

                        classLayout.setVisibility(View.VISIBLE);
                        timeTableLayout.setVisibility(View.GONE);

                        // Parallel lists with a placeholder at index 0, so a spinner position
                        // indexes both; e.g. classes A (id 5) and B (id 7) give names ["Select
                        // Class","A","B"] and ids ["","5","7"], and position 2 yields id "7".
                        ArrayList<String> list_class_name = new ArrayList<String>();
                        ArrayList<String> list_class_id = new ArrayList<String>();
                        list_class_name.add("Select Class");
                        list_class_id.add("");

                        for (Admin_Data_Model classModel : classList) {
                            list_class_name.add(classModel.getName());
                            list_class_id.add(classModel.getId());

                            Log.d("OJOJOJ", "onResponse: "+classModel.getName()+"getId: "+classModel.getId());

                        }

                        //.....for spinner adapter........
                        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(getContext(), R.layout.cust_view_spinner_layout, list_class_name);
                        classAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        time_table_class_list.setAdapter(classAdapter);
                        time_table_class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {

                                    spin_class_name = list_class_name.get(position);
                                    spin_class_id = list_class_id.get(position);
                                    Log.d("CCCCCC", "spin_class_id :" + spin_class_id);
                                    Log.d("CCCCCC", "spin_class_name : " + spin_class_name);

                                    // A real class opens the section picker and requests its
                                    // sections; the placeholder hides the section and day pickers
                                    // instead.
                                    if (!spin_class_name.equals("Select Class")) {

                                        sectionLayout.setVisibility(View.VISIBLE);

                                        adminTimeTableGetSection(spin_class_id);

                                        // Drops the rows of the previously chosen class so they
                                        // are not shown under the new choice.
                                        resultsArrayList_time_table.clear();
                                        admin_time_table_adapter.notifyDataSetChanged();

                                    } else {
                                        sectionLayout.setVisibility(View.GONE);
                                        daySpinnerLayout.setVisibility(View.GONE);
                                    }

                                    // Also clears stale rows when the user goes back to the
                                    // placeholder.
                                    if (!resultsArrayList_time_table.isEmpty()){
                                        resultsArrayList_time_table.clear();
                                        admin_time_table_adapter.notifyDataSetChanged();
                                    }


                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                // Reached only when the spinner loses every selectable item, e.g.
                                // if its adapter becomes empty.
                                Toast.makeText(getContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {

                        // With no classes, the class and group pickers are hidden and the
                        // timetable area is shown directly.
                        classLayout.setVisibility(View.GONE);
                        groupLayout.setVisibility(View.GONE);
                        timeTableLayout.setVisibility(View.VISIBLE);

                    }
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {

                progressDialog.dismiss();
                Log.d("GGGG", "Error  " + t.toString());

            }
        });
    }

    private void adminTimeTableGetSection(final String class_id) {

        progressDialog.show();
        // The section request carries the chosen class id and the session but no user id.
        Rest_api_client.getAdminApi().adminTimeTableGetSection(""+School_Config.SCHOOL_ID,"section_list",""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),class_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                if (getContext() == null) return;

                Admin_Data_Model_Array cls_mod = response.body();
                if (cls_mod != null && cls_mod.getSuccess().equals("TRUE")) {
                    List<Admin_Data_Model> sectionList = cls_mod.getData();
                    if (!sectionList.isEmpty()) {

                        // Re-shows the class picker, which an empty class list may have hidden.
                        classLayout.setVisibility(View.VISIBLE);
                        timeTableLayout.setVisibility(View.GONE);

                        ArrayList<String> list_class_name = new ArrayList<String>();
                        ArrayList<String> list_class_id = new ArrayList<String>();
                        ArrayList<String> list_batch_id = new ArrayList<String>();
                        ArrayList<String> list_group_id = new ArrayList<String>();
                        // Four parallel lists share the placeholder at index 0; list_class_name
                        // here holds section names, and each section contributes its name, id,
                        // batch id and group.
                        list_class_name.add("Select Section");
                        list_class_id.add("");
                        list_batch_id.add("");
                        list_group_id.add("");

                        for (Admin_Data_Model section : sectionList) {
                            list_class_name.add(section.getName());
                            list_class_id.add(section.getId());
                            list_batch_id.add(section.getBatchId());
                            list_group_id.add(section.getGroup());


                            Log.d("OJOJOJ", "onResponse: "+section.getName()+"getId: "+section.getId() +"getBatch_Id: "+section.getBatchId()+"getGroup_Id: "+section.getGroup());

                        }

                        //.....for spinner adapter........
                        ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(getContext(), R.layout.cust_view_spinner_layout, list_class_name);
                        sectionAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        time_table_section_list.setAdapter(sectionAdapter);
                        time_table_section_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {

                                    // The section choice reuses spin_class_name and spin_class_id,
                                    // so after this spin_class_id holds the section's id and that
                                    // id goes to the timetable request.
                                    spin_class_name = list_class_name.get(position);
                                    if (!spin_class_name.equals("Select Section")){

                                        spin_class_id = list_class_id.get(position);
                                        spin_batch_id = list_batch_id.get(position);
                                        spin_group_id = list_group_id.get(position);
                                        Log.d("SSSSSS", "spin_class_name : " + spin_class_name);
                                        Log.d("SSSSSS", "spin_class_id :" + spin_class_id);
                                        Log.d("SSSSSS", "spin_batch_id :" + spin_batch_id);
                                        Log.d("SSSSSS", "spin_group_id :" + spin_group_id);

                                        // When the section carries a group id it is sent with the
                                        // request; otherwise an empty group is sent.
                                        if (spin_group_id != "" && spin_group_id != null){

                                            adminGetTimeTableData(spin_class_id,spin_batch_id,spin_group_id);

                                        } else {

                                            adminGetTimeTableData(spin_class_id,spin_batch_id,"");
                                        }

                                        // Position 0 is the placeholder entry; any real section
                                        // reveals the day picker.
                                        if (position > 0) {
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
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(getContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {

                        // With no sections, the pickers collapse, the timetable area is shown and
                        // the day picker is hidden.
                        classLayout.setVisibility(View.GONE);
                        timeTableLayout.setVisibility(View.VISIBLE);
                        daySpinnerLayout.setVisibility(View.GONE);

                    }
                } else {

                    // A null body or a non-"TRUE" reply hides the day picker and removes rows left
                    // from an earlier selection.
                    daySpinnerLayout.setVisibility(View.GONE);
                    if (!resultsArrayList_time_table.isEmpty()){
                        resultsArrayList_time_table.clear();
                        admin_time_table_adapter.notifyDataSetChanged();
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
     * The parameters shadow the fields of the same names, so the values passed in are what the
     * request sends.
     */
    private void adminGetTimeTableData(String spin_class_id, String spin_batch_id, String spin_group_id) {

        progressDialog.show();
        Rest_api_client.getAdminApi().adminGetTimeTableData(""+School_Config.SCHOOL_ID,"timetable",""+spin_class_id,""+spin_batch_id,""+spin_group_id,""+ shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                if (getContext() == null) return;

                Admin_Data_Model_Array time_table = response.body();

                if (time_table != null && time_table.getSuccess().equals("TRUE")) {

                    // Kept globally so that each day change can re-filter the same rows without
                    // another request.
                    Global_Class.admin_time_table_array = time_table.getData();

                    if (!Global_Class.admin_time_table_array.isEmpty()){

                        // "EEEE" formats today as the full weekday name in the device's default
                        // locale, e.g. "Monday"; it is used to preselect today in the day spinner.
                        String dayOfTheWeek = new SimpleDateFormat("EEEE").format(new Date());

                        Log.d("GGGGGGG", dayOfTheWeek);

                        // The entries of R.array.days must match the formatted weekday text for
                        // the preselection, and must match each row's day value for filtering.
                        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.cust_view_spinner_layout, getResources().getStringArray(R.array.days));
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        daySpinner.setAdapter(adapter);
                        if (dayOfTheWeek != null) {
                            // ArrayAdapter.getPosition returns -1 when today's name is not among
                            // the array's entries.
                            int spinnerPosition = adapter.getPosition(dayOfTheWeek);
                            daySpinner.setSelection(spinnerPosition);
                        }

                        // Every day selection re-filters the stored rows and replaces the
                        // displayed list and adapter.
                        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                String day_of_week = daySpinner.getSelectedItem().toString();

                                // Reads the day from the spinner itself; e.g. selecting "Tuesday"
                                // keeps only the rows whose day is exactly "Tuesday".
                                resultsArrayList_time_table = filter(Global_Class.admin_time_table_array, day_of_week);

                                Log.d("ALLDATA", "time_table  " + new Gson().toJson(resultsArrayList_time_table));

                                admin_time_table_adapter = new AdminClassTimeTableAdapter(resultsArrayList_time_table, getContext());
                                admin_time_table_adapter.notifyDataSetChanged();
                                recyclerView.setAdapter(admin_time_table_adapter);
                                recyclerView.setHasFixedSize(true);
                                // A span count of 1 lays the rows out as a single column.
                                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
                                recyclerView.setLayoutManager(layoutManager);
                                admin_time_table_adapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }

                } else {

                    // A failed or non-"TRUE" timetable reply hides the day picker.
                    daySpinnerLayout.setVisibility(View.GONE);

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
     * Keeps the rows whose day equals the given text exactly, case-sensitive and in their original
     * order; e.g. rows for Monday, Tuesday and Monday filtered by "Monday" give the two Monday
     * rows. Empty input gives an empty list.
     */
    private ArrayList<Admin_Data_Model> filter(ArrayList<Admin_Data_Model> models, String day){
        List<Admin_Data_Model> filterModel = new ArrayList<>();
        for (Admin_Data_Model model:models){
            if (model.getDay().equals(day)){
                filterModel.add(model);
            }
        }
        // The cast succeeds because filterModel is created as an ArrayList.
        return (ArrayList<Admin_Data_Model>) filterModel;
    }



}
