/*
 * Shows the book-filter categories for the configured school in a list. onCreateView binds the
 * views and then starts an asynchronous student_book_filter request of type "category". The
 * Retrofit callback builds a Student_Filter_Category_Adapter, registers this fragment as its click
 * listener, and replaces the progress bar with either the list or the empty-state view. Row taps
 * come back through onItemClickListener, which hands selection to the adapter's selectedItem.
 */
package com.dornenix.sanskar.student.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Filter_Category_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookFilterCategoryFragment extends Fragment implements Student_Filter_Category_Adapter.CategoryClickListener {

    private static final String TAG = "BookFilterCategoryFragm";

    // Get Category Resources
    private ArrayList<Data_model> allCategoryList;
    private RecyclerView recyclerView;
    private Student_Filter_Category_Adapter student_filter_category_adapter;
    private LinearLayout no_data_found;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_filter_category, container, false);

        // Starts empty; the callback replaces this reference with the server's list instead of
        // adding to it.
        allCategoryList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.categoryRecyclerView);
        no_data_found = view.findViewById(R.id.no_data_found);
        progressBar = view.findViewById(R.id.categoryProgressBar);

        // get Category List and set to adapter
        getStudentFilterCategory(BookFilterCategoryFragment.this);

        return view;
    }

/*............................. Get Category List ......................................................*/

    private void getStudentFilterCategory(BookFilterCategoryFragment bookFilterCategoryFragment) {
        progressBar.setVisibility(View.VISIBLE);
        // The request is scoped by School_Config.SCHOOL_ID, and "category" selects which filter
        // list the server returns; the class and subject fragments pass "class" and "subject".
        Call<Data_Model_Array> call = Rest_api_client.getStudentApi().student_book_filter(School_Config.SCHOOL_ID,"category");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // body() is null for a non-2xx response, which then shows the empty-state view.
                Data_Model_Array object = response.body();

                // The success flag must be exactly "TRUE", case included; any other value, or a
                // null body, leads to the empty-state branch.
                if (object != null && object.getSuccess().equals("TRUE")) {
                    allCategoryList = object.getData();

                    // The adapter exists only from this point, so the field stays null until data
                    // arrives; onItemClickListener depends on rows, and therefore taps, existing
                    // only after setAdapter below.
                    student_filter_category_adapter = new Student_Filter_Category_Adapter(getContext(), allCategoryList);
                    student_filter_category_adapter.setOnItemClickListener(bookFilterCategoryFragment);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    student_filter_category_adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(student_filter_category_adapter);
                    no_data_found.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }else {
                    no_data_found.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // On a network or parsing failure only the spinner is hidden, so neither the list
                // nor the empty-state view appears.
                Log.d(TAG, "onFailure: "+ t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Called by the adapter when a row is tapped; position and view are ignored, and the adapter
     * keeps track of which item is selected.
     */
    @Override
    public void onItemClickListener(int position, View view) {
        student_filter_category_adapter.selectedItem();
    }
}
