/*
 * Lets an admin pick a class from a spinner and then lists that class's students, with a toolbar
 * search box that filters the list. onCreate calls init and then start, which calls adminGetClass.
 * That method loads the classes, fills the spinner with a "Select Class" prompt plus one entry per
 * class, and keeps a parallel list of ids. Choosing a real class stores its id in spin_class_id
 * and calls getData. getData requests students for that id along with the session, user id,
 * Global_Class.TOKEN and Global_Class.CLICK_STUDENT_TYPE, then installs a new
 * Admin_Student_List_Adapter. The search listener filters whichever adapter getData installed
 * last.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.Admin_Student_List_Adapter;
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

public class Admin_Student_List_Activity extends AppCompatActivity {
    RecyclerView rview;
    /**
     * Stays null until the first successful student request, so the search listener must check it.
     */
    Admin_Student_List_Adapter admin_student_list_adapter;
    Toolbar toolbar;
    ShareUtils shareUtils;
    ProgressDialog dialog;
    Spinner class_list;
    /**
     * Id behind the current spinner position; written in onItemSelected before getData reads it.
     */
    String spin_class_id;
    private LinearLayout classLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_student_list);
        init();
        start();
    }

    private void init() {
        shareUtils =new ShareUtils(getApplicationContext());
        toolbar =(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(Global_Class.CLICK_RESULT_TYPE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        rview =(RecyclerView)findViewById(R.id.rview);
        class_list = (Spinner)findViewById(R.id.class_list);
        classLayout = findViewById(R.id.classLayout);
        // One dialog shared by adminGetClass and getData; each shows it and dismisses it in both
        // of its callbacks.
        dialog = new Global_Method().ProgressDialog(this);
    }
    private void start() {
        // The try only covers building and enqueuing the request. Errors inside the callbacks
        // happen later and are not caught here.
        try {
            adminGetClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        // Finds the SearchView's inner text field so its hint and typed text can be coloured
        // white.
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        EditText searchEdit = (EditText) search.findViewById(R.id.search_src_text);
        searchEdit.setHintTextColor(Color.WHITE);
        searchEdit.setTextColor(Color.WHITE);
        search(search);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up navigation is handled by the toolbar listener set in init, so nothing is handled
        // here.
        return super.onOptionsItemSelected(item);
    }
    private void search(SearchView search) {
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every keystroke below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                try
                {
                    // Before a class has been loaded there is no adapter, so typing does nothing.
                    // When a new class loads, the current query is not applied to the new adapter
                    // until the text changes again.
                    if(admin_student_list_adapter!=null)
                    {
                        admin_student_list_adapter.getFilter().filter(query);
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                return true;
            }
        });
    }
    private void getData() {
        dialog.show();
        // Only called with a real class chosen (i > 0), so spin_class_id holds an id taken from
        // the class response.
        Call<Admin_Data_Model_Array> result =Rest_api_client.getAdminApi()
                .GetStudent("" + School_Config.SCHOOL_ID,
                        ""+spin_class_id,
                        "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                        ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                        "" + Global_Class.TOKEN,
                        ""+Global_Class.CLICK_STUDENT_TYPE);
        Log.d("AAAAAAA", "?school_id=" + "11"
                + "&batch_id=" + spin_class_id
                + "&session=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")
                + "&id=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")
                + "&type1=" + Global_Class.CLICK_STUDENT_TYPE);
        result.enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response)
            {
                Admin_Data_Model_Array result = response.body();
                // The request counts as a success only when the body exists and getSuccess()
                // equals "TRUE" exactly, case included. Otherwise a toast is shown and rview keeps
                // any adapter from an earlier class.
                if(result != null && "TRUE".equals(result.getSuccess()))
                {
                    // A new adapter replaces the field each time, which is what points the search
                    // filter at the newly loaded class.
                    admin_student_list_adapter = new Admin_Student_List_Adapter(result.getData(),getApplicationContext());
                    admin_student_list_adapter.notifyDataSetChanged();
                    rview.setAdapter(admin_student_list_adapter);
                    rview.setHasFixedSize(true);
                    GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
                    rview.setLayoutManager(manager);
                }else{
                    Toast.makeText(Admin_Student_List_Activity.this, "No Student Found", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                dialog.dismiss();
                // The snackbar is anchored to rview, so it appears on this screen.
                final Snackbar snackBar = Snackbar.make(rview, "Please Connect Internet", Snackbar.LENGTH_SHORT);
                snackBar.show();
            }
        });

    }
    public void adminGetClass() {
        dialog.show();
        // Sends the school id, the fixed "class_list" argument and the session; unlike getData, no
        // user id or token is included.
        Rest_api_client.getAdminApi().adminAllGetClass("" + School_Config.SCHOOL_ID,"class_list",""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"))
                .enqueue(new Callback<Admin_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response)
                    {
                        Admin_Data_Model_Array result = response.body();
                        if (result != null && "TRUE".equals(result.getSuccess())) {
                            // The class picker appears only on a successful response; on any other
                            // response the else branch hides it.
                            classLayout.setVisibility(View.VISIBLE);
                            List<Admin_Data_Model> data_model = result.getData();

                            // With an empty class list the layout stays visible but the spinner
                            // gets no adapter, so there is nothing to choose.
                            if (!data_model.isEmpty()) {
                                ArrayList<String> list = new ArrayList<>();
                                ArrayList<String> list_class_id = new ArrayList<>();
                                // Position 0 is a prompt with a placeholder id, so the two lists
                                // stay aligned by index. For example, classes A (id 7) and B (id
                                // 9) give [Select Class, A, B] and [placeholder, 7, 9], so picking
                                // B (i = 2) sets spin_class_id to 9.
                                list.add("Select Class");
                                list_class_id.add("");
                                for (Admin_Data_Model classModel : data_model) {
                                    list.add(classModel.getName());
                                    list_class_id.add(classModel.getId());
                                    Log.d("OJOJOJ", "onResponse: "+classModel.getName()+"getId: "+classModel.getId());
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                                        getApplicationContext(),
                                        R.layout.cust_view_spinner_layout,
                                        list
                                );
                                dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                                class_list.setAdapter(dataAdapter);

                                // After an adapter is set, the spinner reports its initial
                                // position 0. The i > 0 check below stops that, or a later return
                                // to the prompt, from sending a request.
                                class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                                    {
                                        // Position 0 also writes the placeholder, but the list
                                        // already shown is not cleared.
                                        spin_class_id = list_class_id.get(i);
                                        if(i>0)
                                        {
                                            getData();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        Toast.makeText(getApplicationContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } else {
                            classLayout.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }


                    @Override
                    public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                        // On failure the class layout keeps its layout visibility; the dialog is
                        // closed and a toast asks the user to retry.
                        dialog.dismiss();
                        Log.d("GGGG", "Error  " + t.toString());
                        Toast.makeText(Admin_Student_List_Activity.this, "Please connect to the internet and try again.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
