/*
 * Shows the book-filter class list for the configured school. onCreateView binds the views and
 * then starts an asynchronous student_book_filter request of type "class". The Retrofit callback
 * builds a Student_Filter_Class_Adapter, registers this fragment as its single-click listener, and
 * hides the progress bar, showing the empty-state view when the call reports no success. Row taps
 * return through onItemClickListener, which passes selection to the adapter's selectedItem.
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
import com.dornenix.sanskar.student.adapters.Student_Filter_Class_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookFilterClassFragment extends Fragment implements Student_Filter_Class_Adapter.SingleClickListener {

    private static final String TAG = "BookFilterClassFragment";

    // Get class Resources
    private ArrayList<Data_model> allClassList;
    private RecyclerView recyclerView;
    private Student_Filter_Class_Adapter student_filter_class_adapter;
    private LinearLayout no_data_found;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_filter_class, container, false);

        // Starts empty; the callback replaces this reference with the server's list instead of
        // adding to it.
        allClassList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.classRecyclerView);
        no_data_found = view.findViewById(R.id.no_data_found);
        progressBar = view.findViewById(R.id.classProgressBar);

        // get class List and set to adapter
        getStudentFilterClass(BookFilterClassFragment.this);


        return view;
    }

/*............................. Get class List ......................................................*/

    private void getStudentFilterClass(BookFilterClassFragment bookFilterClassFragment) {
        progressBar.setVisibility(View.VISIBLE);
        // The "class" argument picks the class list from the same endpoint the category and
        // subject fragments call with their own type strings.
        Call<Data_Model_Array> call = Rest_api_client.getStudentApi().student_book_filter(School_Config.SCHOOL_ID,"class");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // A non-2xx response leaves body() null, which the success check below
                // treats as no data.
                Data_Model_Array object = response.body();

                // Anything other than a non-null body whose success flag is exactly "TRUE" falls
                // to the empty-state branch.
                if (object != null && object.getSuccess().equals("TRUE")) {
                    allClassList = object.getData();

                    // This adapter takes only the list, with no Context; it is created only once
                    // data arrives, so the field is null before this.
                    student_filter_class_adapter = new Student_Filter_Class_Adapter(allClassList);
                    student_filter_class_adapter.setOnItemClickListener(bookFilterClassFragment);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    student_filter_class_adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(student_filter_class_adapter);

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
     * Called by the adapter when a row is tapped; position and view are ignored and selection is
     * handled by the adapter.
     */
    @Override
    public void onItemClickListener(int position, View view) {
        student_filter_class_adapter.selectedItem();
    }

}
