/*
 * Shows the book-filter subject list for the configured school and lets the user narrow it with a
 * search box. onCreateView binds the views and calls getStudentFilterSubject. That method starts
 * an asynchronous student_book_filter request of type "subject" and attaches the search listener
 * straight away, before any response arrives. The Retrofit callback builds a filterable
 * Student_Filter_Subject_Adapter and registers this fragment as its click listener. Each later
 * change to the search text runs that adapter's filter, and row taps reach onItemClickListener,
 * which calls the adapter's selectedItem.
 */
package com.dornenix.sanskar.student.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Filter_Subject_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookFilterSubjectFragment extends Fragment implements Student_Filter_Subject_Adapter.SubjectClickListener {

    private static final String TAG = "BookFilterCategoryFragm";

    // Get subject Resources
    private ArrayList<Data_model> allSubjectList;
    private RecyclerView recyclerView;
    private Student_Filter_Subject_Adapter student_filter_subject_adapter;
    private LinearLayout no_data_found;
    private ProgressBar progressBar;

    // initiate search resources
    private SearchView searchView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_filter_subject, container, false);

        // Starts empty; the callback replaces this reference with the server's list instead of
        // adding to it.
        allSubjectList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.subjectRecyclerView);
        no_data_found = view.findViewById(R.id.no_data_found);
        progressBar = view.findViewById(R.id.classProgressBar);
        searchView = view.findViewById(R.id.book_subject_searchView);
        searchView.setQueryHint("Enter Subject");

        // get Subject List and set to adapter
        getStudentFilterSubject(BookFilterSubjectFragment.this);

        return view;
    }

/*............................. Get Subject List ......................................................*/

    private void getStudentFilterSubject(BookFilterSubjectFragment bookFilterSubjectFragment) {
        progressBar.setVisibility(View.VISIBLE);
        // The "subject" argument picks the subject list from the endpoint the category and class
        // fragments also use.
        Call<Data_Model_Array> call = Rest_api_client.getStudentApi().student_book_filter(School_Config.SCHOOL_ID,"subject");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // body() is null for an error response, which then shows the empty-state view.
                Data_Model_Array object = response.body();

                // Calling equals on the "TRUE" literal also copes with a null success value,
                // sending it to the empty-state branch instead of throwing.
                if (object != null && "TRUE".equals(object.getSuccess())) {
                    allSubjectList = object.getData();

                    // The adapter, and so the filter used by the search box, exists only from
                    // here; until then the field is null.
                    student_filter_subject_adapter = new Student_Filter_Subject_Adapter(getContext(), allSubjectList);
                    student_filter_subject_adapter.setOnItemClickListener(bookFilterSubjectFragment);
                    student_filter_subject_adapter.notifyDataSetChanged();
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(student_filter_subject_adapter);
                    progressBar.setVisibility(View.GONE);
                }else {
                    no_data_found.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // On failure only the spinner is hidden, and the adapter stays null, so later
                // typing in the search box has no effect.
                Log.d(TAG, "onFailure: "+ t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });

        // Registered right after the request is queued, so the user can type before the list has
        // loaded.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView run its default submit handling; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Before the response has created the adapter this dereferences null; the
                    // catch below swallows that, so early keystrokes filter nothing.
                    student_filter_subject_adapter.getFilter().filter(newText);

                }catch (Exception e){
                    // adapter not loaded yet
                }
                // Returning true marks every text change as handled by this listener.
                return true;
            }
        });

    }

    /**
     * Called by the adapter when a row is tapped; position and view are ignored and selection is
     * handled by the adapter.
     */
    @Override
    public void onItemClickListener(int position, View view) {
        student_filter_subject_adapter.selectedItem();
    }
}
