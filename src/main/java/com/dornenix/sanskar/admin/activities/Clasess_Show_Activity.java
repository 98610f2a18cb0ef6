/*
 * Lists the sections of a class chosen on an earlier screen, with a search box that filters the
 * list as the user types. The chosen class arrives through the static
 * Global_Class.CLICK_ClASS_DATA. init reads it, titles the toolbar with its name, and starts
 * getData, which requests that class's sections using the school id, session and class id. A
 * successful response creates the Section_List_Adapter that the search listener from
 * onCreateOptionsMenu filters. Until that adapter exists, typing has no effect.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.Section_List_Adapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Clasess_Show_Activity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView rview;
    Section_List_Adapter section_list_adapter;
    ShareUtils shareUtils;
    //class data which was clicked
    Admin_Data_Model data;
    //custom progress Dialog
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clasess_show);
        //function to initialized
        init();
        start();
    }

    /**
     * Global_Class.CLICK_ClASS_DATA must be set before this activity starts. Otherwise, as after
     * the process was killed, data is null and the screen closes.
     */
    private void init() {
        //shareUtilities
        shareUtils=new ShareUtils(getApplicationContext());
        //calss data get
        data=Global_Class.CLICK_ClASS_DATA;
        if (data == null) {
            finish();
            return;
        }
        //find view
        toolbar= findViewById(R.id.toolbar);

        //action bar
        toolbar.setTitle(data.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Found before getData runs, because every snackbar in the request path and the success
        // branch use this view.
        rview=findViewById(R.id.rview);

        //progressDialog
        dialog=new Global_Method().ProgressDialog(Clasess_Show_Activity.this);

        // Catches only exceptions thrown while building or queuing the request; server and network
        // errors arrive in the callbacks.
        try {
            getData();
        }catch (Exception e)
        {
            Snackbar.make(rview,"something went wrong please try again later",Snackbar.LENGTH_SHORT).show();

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu1, menu);
        MenuItem menuItem =menu.findItem(R.id.action_search);
        //get the actionview
        SearchView searchView=(SearchView) MenuItemCompat.getActionView(menuItem);
        // Reaches into the SearchView for its inner text field by the appcompat id, so that both
        // the hint and the typed text can be coloured white.
        EditText searchEdit=(EditText)searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEdit.setHintTextColor(Color.WHITE);
        searchEdit.setTextColor(Color.WHITE);
        //serch code
        search(searchView);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defers to the default handling; the back arrow is handled by the toolbar's navigation
        // listener set in init.
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default behaviour, since filtering
                // has already run on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // section_list_adapter is created only once data has loaded, so typing before
                // then, or after a failed load, filters nothing.
                if (section_list_adapter != null) section_list_adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    private void getData() {
        dialog.show();
        Rest_api_client.getAdminApi()
                .getClassData(""+School_Config.SCHOOL_ID,
                        ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                        ""+data.getId())
                .enqueue(new Callback<Admin_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                        // The body is null when the HTTP status is not a success, which is treated
                        // as a failed load.
                        Admin_Data_Model_Array mdata=response.body();
                        // Writing "TRUE".equals(...) also accepts a null success field without
                        // throwing; any other value counts as a failed load.
                        if (mdata != null && "TRUE".equals(mdata.getSuccess()))
                        {
                            ArrayList<Admin_Data_Model> datalist=mdata.getData();
                            //secctionList Adapter
                            section_list_adapter=new Section_List_Adapter(datalist,getApplicationContext());
                            section_list_adapter.notifyDataSetChanged();
                            rview.setAdapter(section_list_adapter);
                            rview.setHasFixedSize(true);
                            // A span count of 1 makes the grid a single column.
                            RecyclerView.LayoutManager sectionlayout=new GridLayoutManager(getApplicationContext(),1);
                            rview.setLayoutManager(sectionlayout);
                            start();
                        }else {
                            Snackbar.make(rview,"something went wrong please try again later",Snackbar.LENGTH_SHORT).show();

                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                        // The dialog closes before the message is shown; the log keeps the failure
                        // text under the tag GGGG.
                        dialog.dismiss();
                        Log.d("GGGG",""+t.toString());
                        Snackbar.make(rview,"please connect to the internet and try again",Snackbar.LENGTH_SHORT).show();

                    }
                });
    }

    private void start() {

    }
}
