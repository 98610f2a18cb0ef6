/*
 * Shows the employee class list already held in Global_Class.emp_class_list_array as a one-column
 * list, with a toolbar search box that filters it. Nothing is fetched here; start decides once,
 * after init binds the views, whether to show the list or the no-data view. Text typed into the
 * search view goes to the adapter's filter.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.employee.adapters.Class_List_Adapter;

public class Select_Class_Activity extends AppCompatActivity {

    LinearLayout no_data_found;
    RecyclerView rview;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    Class_List_Adapter class_list_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
        init();
        start();
    }

    private void init() {
        progressDialog = new Global_Method().ProgressDialog(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Select Class");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        no_data_found = findViewById(R.id.no_data_found);
        rview = findViewById(R.id.rview);
    }

    private void start() {
        // Checked only at creation, so changes to the shared list afterwards do not switch between
        // the list and the no-data view.
        if (Global_Class.emp_class_list_array.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
            rview.setVisibility(View.GONE);
        } else {
            no_data_found.setVisibility(View.GONE);
            rview.setVisibility(View.VISIBLE);

            // The adapter is given the shared global list itself rather than a separate list built
            // here.
            class_list_adapter = new Class_List_Adapter(Global_Class.emp_class_list_array, getApplicationContext());
            class_list_adapter.notifyDataSetChanged();
            rview.setAdapter(class_list_adapter);
            rview.setHasFixedSize(true);
            GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
            rview.setLayoutManager(mLayoutManager);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu1, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submitted query to the SearchView's default handling;
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // class_list_adapter stays null when start found the list empty; the catch keeps
                // typing from throwing in that case.
                try {
                    class_list_adapter.getFilter().filter(newText);
                } catch (Exception e) {

                }
                // Returning true marks each text change as handled by this listener.
                return true;
            }
        });
    }
}
