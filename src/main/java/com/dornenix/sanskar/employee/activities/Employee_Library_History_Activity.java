/*
 * Loads the employee's returned and renewed book history and lists it with a search filter.
 * onCreate binds the views and calls getData(), which asks employee_library for the "history_book"
 * records of user type "Employee". A non-null response list is stored in
 * Global_Class.library_arraylist, and start() either shows the no-data panel or builds the
 * adapter. The menu's search view sends each text change to the adapter's filter.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.Employee_Library_History_Adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Library_History_Activity extends AppCompatActivity {

    ShareUtils shareUtils;

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    LinearLayout no_data_found;
    /**
     * Stays null until start() runs with a non-empty list.
     */
    Employee_Library_History_Adapter library_history_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_library_history);

        init();
        getData();

    }

    private void init() {

        shareUtils=new ShareUtils(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        no_data_found = findViewById(R.id.no_data_found);
        progressDialog=new Global_Method().ProgressDialog(this);

        toolbar.setTitle("Returned/ Renewed History");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates menu2 and takes the search view from its action_search item.
        getMenuInflater().inflate(R.menu.menu2, menu);

        SearchView search_view = (SearchView) MenuItemCompat
                .getActionView(menu.findItem(R.id.action_search));
        search_view.setQueryHint("Search Book Name");

        search(search_view);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No menu items are handled here; back navigation goes through the toolbar listener.
        return super.onOptionsItemSelected(item);

    }

    private void search(SearchView search) {

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView itself.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // If the adapter does not exist yet, because data has not arrived or the list was
                // empty, the exception is swallowed and typing changes nothing.
                try {

                    library_history_adapter.getFilter().filter(s);

                } catch (final Exception ignored) {

                }
                return true;
            }
        });

    }

    private void getData() {

        progressDialog.show();

        // Arguments in order: school id, session, the action "history_book", user id and the user
        // type "Employee".
        Rest_api_client.getEmployeeApi().employee_library(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "history_book", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "Employee").enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                // A null body leaves the list and the no-data panel as they were.
                if (response.body() == null) {

                    progressDialog.dismiss();
                    return;

                }

                // Replaces the shared list that start() reads and the adapter wraps.
                Global_Class.library_arraylist=response.body().getData();

                start();

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {

                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();

                progressDialog.dismiss();

            }
        });

    }

    private void start(){

        // An empty list shows the no-data panel and creates no adapter, so the list stays blank
        // and search has nothing to filter.
        if(Global_Class.library_arraylist.isEmpty()){

            no_data_found.setVisibility(View.VISIBLE);

        }else {

            no_data_found.setVisibility(View.GONE);
            library_history_adapter = new Employee_Library_History_Adapter(Global_Class.library_arraylist, getApplicationContext());
            library_history_adapter.notifyDataSetChanged();
            recyclerView.setAdapter(library_history_adapter);
            recyclerView.setHasFixedSize(true);
            // A one-column grid lays the rows out as a plain vertical list.
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),1);
            recyclerView.setLayoutManager(layoutManager);

        }



    }

}
