/*
 * Shows the teacher's classes and subjects from Global_Class.emp_class_list_array, with a search
 * box in the toolbar that filters the list as the user types. The title reads "Classwork" only
 * when CLICK_WORK_SHOW equals that exact string, and "Homework" otherwise.
 */
package com.dornenix.sanskar.employee.activities;

import android.os.Bundle;
import android.view.Menu;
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
import com.dornenix.sanskar.employee.adapters.EMP_Work_Show_Adapter;

/**
 * The teacher's classes and subjects (Global_Class.emp_class_list_array, filled by the home) to
 * pick one for homework or classwork, as Global_Class.CLICK_WORK_SHOW says; a tap opens that
 * class's homework or classwork.
 */
public class EMP_Work_Show_Activity extends AppCompatActivity {

    /**
     * Stays null when the list is empty, which is why the search listener checks it before
     * filtering.
     */
    private EMP_Work_Show_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Global_Class.CLICK_WORK_SHOW.equals("Classwork") ? "Classwork" : "Homework");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());

        LinearLayout no_data_found = findViewById(R.id.no_data_found);
        RecyclerView rview = findViewById(R.id.rview);
        // The list is read once, at creation; when it is empty, no_data_found is shown and no
        // adapter is set.
        if (Global_Class.emp_class_list_array.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
            rview.setVisibility(View.GONE);
        } else {
            adapter = new EMP_Work_Show_Adapter(Global_Class.emp_class_list_array, this);
            rview.setLayoutManager(new GridLayoutManager(this, 1));
            rview.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already happened on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    // Each change to the text re-filters through the adapter's Filter, which
                    // publishes its results asynchronously.
                    adapter.getFilter().filter(newText);
                }
                return true;
            }
        });
        return true;
    }
}
