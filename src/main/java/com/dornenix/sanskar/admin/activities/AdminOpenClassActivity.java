/*
 * Lists open-class events for the logged-in admin and lets the user narrow them with a bottom
 * filter dialog and a toolbar search box. init builds the views and the filter dialog, and must
 * run before process. process wires the listeners and starts two asynchronous requests: one for
 * the full event list and one for the class and account options used by the dialog's spinners. The
 * spinner listeners store the chosen ids in spin_class_id, spin_gid and spin_acc_id, where an
 * empty string means no choice, and picking a class fetches that class's groups. The Search button
 * sends these ids and the two date texts to the filter request and swaps in a new list adapter.
 * Every request carries the school id and the stored session.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.OpenClassListAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminOpenClassActivity extends AppCompatActivity
{

    private LinearLayout emptyView,groupLayout;
    private RecyclerView recyclerView;
    /**
     * Adapter for the unfiltered list. Only getEventList assigns it, and the search box filters
     * only this adapter.
     */
    private OpenClassListAdapter eventListAdapter;
    private FloatingActionButton btnFilter;
    private Spinner classSpinner,groupSpinner,accountSpinner;
    /**
     * Ids picked in the filter dialog. An empty string means that field is not filtered. The
     * spinner listeners write them and the Search button reads them.
     */
    private String spin_class_id="",spin_acc_id="",spin_gid="";
    private Toolbar toolbar;
    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private Dialog filter_dialog;
    private ImageView btnClose;
    private TextView from_date,to_date,btnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_open_class);

        init();

        process();
    }

    private void init()
    {

        // One progress dialog is shared by getEventList and filterEvent. Each shows it before its
        // request and dismisses it in both onResponse and onFailure.
        progressDialog =new Global_Method().ProgressDialog(this);
        shareUtils = new ShareUtils(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        btnFilter = findViewById(R.id.btnFilter);
        emptyView = findViewById(R.id.emptyView);
        toolbar.setTitle("Open Class");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The filter dialog is built once and reused on every tap of btnFilter. Its child views
        // are looked up here so that process can attach listeners to them.
        filter_dialog = new Dialog(this, R.style.animatedDialog);
        filter_dialog.setContentView(R.layout.filter_event_dialog);
        // A transparent background, bottom gravity and full width make the dialog sit as a sheet
        // at the bottom of the screen.
        filter_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filter_dialog.getWindow().setGravity(Gravity.BOTTOM);
        filter_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnClose = filter_dialog.findViewById(R.id.btnClose);

        groupLayout = filter_dialog.findViewById(R.id.groupLayout);
        classSpinner = (Spinner) filter_dialog.findViewById(R.id.classSpinner);
        groupSpinner = (Spinner) filter_dialog.findViewById(R.id.groupSpinner);
        accountSpinner = (Spinner) filter_dialog.findViewById(R.id.accountSpinner);
        from_date = filter_dialog.findViewById(R.id.from_date);
        to_date = filter_dialog.findViewById(R.id.to_date);
        btnSearch = filter_dialog.findViewById(R.id.btnSearch);
    }

    private void process()
    {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_dialog.dismiss();
            }
        });

        // Both calls only enqueue requests. This catch covers errors raised while building or
        // enqueueing them; network failures arrive later through each request's onFailure.
        try {
            getEventList();
            getClassList();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, ""+e.toString(), Toast.LENGTH_SHORT).show();
        }

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_dialog.show();
            }
        });
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pickDate(from_date);
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A from date is required first, because pickToDate uses it as the earliest date
                // that can be chosen.
                if(from_date.getText().toString().equals("")){
                    Toast.makeText(AdminOpenClassActivity.this, "Please select from date", Toast.LENGTH_SHORT).show();
                }else {
                    pickToDate(to_date,from_date.getText().toString());
                }

            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The request is refused only when all five inputs are empty. If any one is
                    // set, the others are sent as empty strings.
                    if (spin_class_id.equals("") && spin_acc_id.equals("") && spin_gid.equals("")
                            && from_date.getText().toString().trim().equals("") && to_date.getText().toString().trim().equals("")) {
                        Toast.makeText(AdminOpenClassActivity.this, "Please select at least one filter.", Toast.LENGTH_SHORT).show();
                    } else {
                        filterEvent(spin_class_id, spin_gid, spin_acc_id, from_date.getText().toString(), to_date.getText().toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    private void getEventList()
    {
        progressDialog.show();
        // The "event_list" tag selects the full list. The request passes school id, session, tag
        // and user id in that order.
        Rest_api_client.getAdminApi().GetAllEvent(School_Config.SCHOOL_ID,shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "event_list",shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {

               Admin_Data_Model_Array parentModel= response.body();
                // A null body, as Retrofit gives for a non-success response, and an empty list
                // both show emptyView instead of the list.
                if (parentModel != null && !parentModel.getData().isEmpty())
                {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each successful response and kept in
                    // eventListAdapter so the search box can filter it.
                    eventListAdapter = new OpenClassListAdapter(parentModel.getData(),getApplicationContext());
                    recyclerView.setAdapter(eventListAdapter);
                    recyclerView.setHasFixedSize(true);
                    // A span count of 1 makes the grid a single column.
                    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    recyclerView.setLayoutManager(layoutManager);
                }
                else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                // Any transport failure shows the same connectivity message. The list views are
                // left as they were.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void filterEvent(String spin_class_id, String spin_gid, String spin_acc_id,String from_date,String to_date)
    {
        progressDialog.show();
        // Arguments go in the order school id, session, class, group, account, from date, to date,
        // then the "filter_list" tag.
        Call<Admin_Data_Model_Array> call = Rest_api_client.getAdminApi().filterEvent(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                spin_class_id, spin_gid, spin_acc_id,from_date,to_date ,"filter_list");


        // Writes the same arguments as a query string to logcat. It has no effect on the request.
        Log.d("FILTER_DEBUG","?school_id="+School_Config.SCHOOL_ID+"&session="+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")+"&class_id="+spin_class_id+"&group_id="+spin_gid+"&acc_id="+spin_acc_id+"&from_date="+from_date+"&to_date="+to_date+"&tag="+"filter_list");

        call.enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {

                Admin_Data_Model_Array parentModel= response.body();
                if (parentModel != null && !parentModel.getData().isEmpty())
                {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The result adapter is local, so eventListAdapter still refers to the
                    // unfiltered list after filtering.
                    OpenClassListAdapter filteredListAdapter = new OpenClassListAdapter(parentModel.getData(),getApplicationContext());
                    recyclerView.setAdapter(filteredListAdapter);
                    recyclerView.setHasFixedSize(true);
                    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    recyclerView.setLayoutManager(layoutManager);

                }
                else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                progressDialog.dismiss();
                // The dialog closes on any response, including an empty result. After a failure it
                // stays open so the user can search again.
                filter_dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });
    }

    private void getClassList()
    {
        // Uses the same request as the event list but with the "class_list" tag. The response
        // carries classes in getData and accounts in getData1.
        Rest_api_client.getAdminApi().GetAllEvent(School_Config.SCHOOL_ID,shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "class_list",shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {

                Admin_Data_Model_Array parentModel= response.body();
                // If no classes come back, neither the class spinner nor the account spinner gets
                // an adapter.
                if (parentModel != null && !parentModel.getData().isEmpty())
                {

                    ArrayList<String> spinnerArray = new ArrayList<String>();
                    final ArrayList<String> list_class_id = new ArrayList<String>();
                    // Display names and ids are kept in two parallel lists, so one spinner
                    // position indexes both. For classes A and B the names are ["All Class", "A",
                    // "B"] and the ids are ["", idA, idB]; choosing position 2 sets spin_class_id
                    // to idB.
                    spinnerArray.add("All Class");
                    list_class_id.add("");
                    for (Admin_Data_Model m : parentModel.getData()){
                        spinnerArray.add(m.getC_name());
                        list_class_id.add(m.getId());
                    }


                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                            getApplicationContext(),R.layout.spinner_layout, spinnerArray);
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                    classSpinner.setAdapter(spinnerArrayAdapter);
                    classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
                            try{

                                spin_class_id = list_class_id.get(position);
                                Log.d("GGGGGGGGGGGGG","spin_class_id :"+spin_class_id);

                                // Position 0 ("All Class") loads no groups; the group row is
                                // hidden and spin_gid cleared.
                                if(position>0){
                                    try {
                                        // Each class choice sends one group request, and the group
                                        // row is updated only when that response arrives.
                                        getGroup(spin_class_id);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else {
                                    groupLayout.setVisibility(View.GONE);
                                    spin_gid = "";
                                }

                            }catch (Exception e){

                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> a) {
                            Toast.makeText(getApplicationContext(),"Please Select Class Name", Toast.LENGTH_SHORT).show();
                        }
                    });

                    //Account ID
                    ArrayList<String> spinnerArray_acc = new ArrayList<String>();
                    final ArrayList<String> list_acc_id = new ArrayList<String>();
                    // Position 0, "Select", maps to "" and means no account filter.
                    spinnerArray_acc.add("Select");
                    list_acc_id.add("");
                    // Account entries are shown by email and mapped to their id.
                    for (Admin_Data_Model m : parentModel.getData1()){
                        spinnerArray_acc.add(m.getEmail());
                        list_acc_id.add(m.getId());
                    }


                    ArrayAdapter<String> spinnerArrayAdapter_acc = new ArrayAdapter<String>(
                            getApplicationContext(),R.layout.spinner_layout, spinnerArray_acc);
                    spinnerArrayAdapter_acc.setDropDownViewResource(R.layout.spinner_text_drop);
                    accountSpinner.setAdapter(spinnerArrayAdapter_acc);
                    accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
                            try{
                                spin_acc_id = list_acc_id.get(position);
                                Log.d("GGGGGGGGGGGGG","spin_class_id :"+spin_acc_id);
                            }catch (Exception e){

                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> a) {
                            Toast.makeText(getApplicationContext(),"Please Select Class Name", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void getGroup(String class_id)
    {
        // Sends the "group_list" tag with the chosen class id.
        Rest_api_client.getAdminApi().getGroup(School_Config.SCHOOL_ID,shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),class_id, "group_list").enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {

                Admin_Data_Model_Array parentModel= response.body();
                if (parentModel != null && !parentModel.getData().isEmpty())
                {
                    // The group row becomes visible only when the class has groups. Its spinner is
                    // rebuilt each time, with "All Group" mapped to "" at position 0.
                    groupLayout.setVisibility(View.VISIBLE);
                    ArrayList<String> spinnerArray = new ArrayList<String>();
                    final ArrayList<String> list_gid = new ArrayList<String>();
                    spinnerArray.add("All Group");
                    list_gid.add("");
                    for (Admin_Data_Model m : parentModel.getData()){
                        spinnerArray.add(m.getGroup_name());
                        list_gid.add(m.getId());
                    }

                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                            getApplicationContext(),R.layout.spinner_layout, spinnerArray);
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                    groupSpinner.setAdapter(spinnerArrayAdapter);
                    groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
                            try{
                                spin_gid = list_gid.get(position);
                                Log.d("GGGGGGGGGGGGG","spin_gid :"+spin_gid);
                            }catch (Exception e){

                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> a) {
                            Toast.makeText(getApplicationContext(),"Please Select Class Name", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    // A class with no groups, or a null body, hides the row and clears spin_gid.
                    // This stops a group from an earlier class being sent with the new class.
                    groupLayout.setVisibility(View.GONE);
                    spin_gid = "";
                }

            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Please Connect Internet", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Opens a date picker that starts on today and writes the chosen date as dd-MM-yyyy into the
     * given TextView. Future dates are blocked.
     */
    public void pickDate(TextView dateedt) {

        Calendar[] calendar = {Calendar.getInstance()}; // Get Current Date
        int mYear = calendar[0].get(Calendar.YEAR);
        int mMonth = calendar[0].get(Calendar.MONTH);
        int mDay = calendar[0].get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        // Zero-pad day and month to dd-MM-yyyy
                        String pickedDate=dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year;
                        // Month and day come from the picker unpadded. For day 5 and monthOfYear 2
                        // the string starts "5-3-"; index 1 is '-', so a "0" is added in front,
                        // giving "05-3-".
                        if(pickedDate.charAt(1)=='-')
                        {
                            pickedDate="0"+pickedDate;
                        }
                        // This test assumes the day already has two digits, so it must run after
                        // the day step. With "05-3-", index 4 is '-', so "0" is inserted at index
                        // 3, giving "05-03-". For "12-11-", index 4 is '1' and nothing changes.
                        if(pickedDate.charAt(4)=='-')
                        {
                            String temp=pickedDate.substring(0,3);
                            temp=temp+"0";
                            temp=temp+pickedDate.substring(3);
                            pickedDate=temp;
                        }
                        dateedt.setText(pickedDate);

                    }
                }, mYear, mMonth, mDay);
        // Sets the upper limit to the current time, so the from date cannot be in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }

    /**
     * Opens a date picker whose earliest date is the given from date, so the to date cannot come
     * before it. Unlike pickDate, it sets no upper limit.
     */
    public void pickToDate(TextView dateedt,String from_date)
    {

        // If the from text fails to parse, mills stays 0 and the lower limit falls back to the
        // epoch.
        long mills= 0;
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        Date d = null;
        try {
            // The pattern matches the dd-MM-yyyy text that pickDate writes into from_date.
            d = f.parse(from_date);
            mills = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar[] calendar = {Calendar.getInstance()}; // Get Current Date
        int mYear = calendar[0].get(Calendar.YEAR);
        int mMonth = calendar[0].get(Calendar.MONTH);
        int mDay = calendar[0].get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        // Zero-pad day and month to dd-MM-yyyy
                        String pickedDate=dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year;
                        // Same padding as in pickDate: the day is padded first, then a one-digit
                        // month at index 3.
                        if(pickedDate.charAt(1)=='-')
                        {
                            pickedDate="0"+pickedDate;
                        }
                        if(pickedDate.charAt(4)=='-')
                        {
                            String temp=pickedDate.substring(0,3);
                            temp=temp+"0";
                            temp=temp+pickedDate.substring(3);
                            pickedDate=temp;
                        }
                        dateedt.setText(pickedDate);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(mills);

        datePickerDialog.show();
    }


    /**
     * Inflates menu1 and attaches the query listener to the SearchView held by the action_search
     * item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu1, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Everything is passed to the superclass. The back arrow is handled by the toolbar
        // navigation listener set in init.
        return super.onOptionsItemSelected(item);
    }

    private void search(final SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String q) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Filters on every keystroke. If the event list has not loaded,
                    // eventListAdapter is null; the exception is caught, and typing has no effect.
                    eventListAdapter.getFilter().filter(newText);
                } catch (Exception e) {

                }
                return true;
            }
        });

    }
}
