/*
 * Shows the rows held in Global_Class.filtered_book_list in a vertical list and lets the user
 * narrow them by typing in a toolbar search field, with a filter action that opens
 * Student_Library_Search_Activity. The adapter is built in init from onCreate, and the search
 * listener is attached later, when the options menu is created, so each keystroke is handed to the
 * adapter's own Filter. When the activity is destroyed it resets five shared Global_Class fields
 * to empty strings.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.student.adapters.Student_Library_Search_Book_Adapter;

import java.util.ArrayList;

public class Student_Library_Searched_Book_Activity extends AppCompatActivity {



    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private RecyclerView filteredRecyclerView;
    private Student_Library_Search_Book_Adapter filteredBookAdapter;
    private ArrayList<Data_model> allBookList;
    private LinearLayout no_data_found;
    private static final String TAG = "Student_Library_Filtere";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_library_searched_book);
        init();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar ran on the line
        // above with a real toolbar.
        getSupportActionBar().setTitle("Available Books");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity returns to whichever screen is below it in the back
                // stack.
                finish();
            }
        });
        allBookList = new ArrayList<>();
        no_data_found = (LinearLayout) findViewById(R.id.no_data_found);
        filteredRecyclerView = (RecyclerView) findViewById(R.id.filteredRecyclerView);
        filteredRecyclerView.setLayoutManager(new LinearLayoutManager(Student_Library_Searched_Book_Activity.this));

        // The rows shown are whatever Global_Class.filtered_book_list holds when init runs from
        // onCreate.
        filteredBookAdapter = new Student_Library_Search_Book_Adapter(getApplicationContext(), Global_Class.filtered_book_list);
        filteredRecyclerView.setAdapter(filteredBookAdapter);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The cast holds only while menu_filter declares action_search with the androidx
        // SearchView as its action view.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Enter Book Name/Author/Code ");
        // Filtering works only once the menu exists; filteredBookAdapter is already set because
        // onCreate runs before onCreateOptionsMenu.
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter action is handled here; every other item, including the home button,
        // goes to the superclass.
        if(item.getItemId()==R.id.action_filter){
            Intent intent = new Intent(getApplicationContext(),Student_Library_Search_Activity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    //-----------------Filter Book By Code or Name or Author------------------
    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to SearchView's default handling, since
                // filtering already follows every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Each change passes the full current text, including an empty string after
                    // the field is cleared, and Android's Filter applies it off the main thread.
                    filteredBookAdapter.getFilter().filter(newText);
                } catch (Exception e) {
                }

                // Returning true marks the text change as handled.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These are cleared only after super.onDestroy, so any screen that reads them later finds
        // empty strings rather than values left over from this screen.
        Global_Class.book_new_categoryId = "";
        Global_Class.book_new_subjectId = "";
        Global_Class.book_new_classId = "";
        Global_Class.bookName_new = "";
        Global_Class.authorName_new = "";
    }
}
