/*
 * Lets a student choose book filters by category, subject and class, then asks the server for the
 * matching books. Three tabs swap a filter fragment into filterContainer and restyle the tab
 * strip, and the chosen IDs are passed through static fields on Global_Class, not through this
 * activity. Apply checks which of those fields are non-empty, picks a flag string from that, and
 * calls getFilterBooks. A successful reply is stored in Global_Class.filtered_book_list and the
 * results screen opens in place of this one. Close and onResume clear the shared IDs.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.fragments.BookFilterCategoryFragment;
import com.dornenix.sanskar.student.fragments.BookFilterClassFragment;
import com.dornenix.sanskar.student.fragments.BookFilterSubjectFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Library_Search_Activity extends AppCompatActivity {

    private Toolbar toolbar;
    private LinearLayout layoutCategory, layoutSubject, layoutClass;
    private TextView filterBookCategoryTxt, filterSubjectTxt, filterClassTxt, closeTxt, applyTxt;
    private ProgressDialog progressDialog;
    private static final String TAG = "Student_Library_Filter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_library_search);

        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the three shared filter IDs are reset to
        // empty, so apply only sees selections made after that point.
        Global_Class.book_new_categoryId = "";
        Global_Class.book_new_subjectId = "";
        Global_Class.book_new_classId = "";
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar.setTitle("Search Books");
        setSupportActionBar(toolbar);
        getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon
                (R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutCategory = findViewById(R.id.layoutCategory);
        layoutSubject = findViewById(R.id.layoutSubject);
        layoutClass = findViewById(R.id.layoutClass);

        filterBookCategoryTxt = findViewById(R.id.filterBookCategoryTxt);
        filterSubjectTxt = findViewById(R.id.filterSubjectTxt);
        filterClassTxt = findViewById(R.id.filterClassTxt);
        closeTxt = findViewById(R.id.closeTxt);
        applyTxt = findViewById(R.id.applyTxt);

        progressDialog = new Global_Method().ProgressDialog(this);

        //default call
        BookFilterCategoryFragment bookFilterCategoryFragment = new BookFilterCategoryFragment();
        filterFragmentTransaction(bookFilterCategoryFragment);
        setLinearLayoutBackgroundSelected(filterBookCategoryTxt, layoutCategory);
        setLinearLayoutBackgroundDeselected(filterSubjectTxt, layoutSubject);
        setLinearLayoutBackgroundDeselected(filterClassTxt, layoutClass);

        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click creates a new fragment instance, and each handler styles exactly
                // one tab as selected and the other two as deselected.
                BookFilterCategoryFragment bookFilterCategoryFragment = new BookFilterCategoryFragment();
                filterFragmentTransaction(bookFilterCategoryFragment);
                setLinearLayoutBackgroundSelected(filterBookCategoryTxt, layoutCategory);
                setLinearLayoutBackgroundDeselected(filterSubjectTxt, layoutSubject);
                setLinearLayoutBackgroundDeselected(filterClassTxt, layoutClass);
            }
        });

        layoutSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookFilterSubjectFragment bookFilterSubjectFragment = new BookFilterSubjectFragment();
                filterFragmentTransaction(bookFilterSubjectFragment);
                setLinearLayoutBackgroundSelected(filterSubjectTxt, layoutSubject);
                setLinearLayoutBackgroundDeselected(filterClassTxt, layoutClass);
                setLinearLayoutBackgroundDeselected(filterBookCategoryTxt, layoutCategory);
            }
        });

        layoutClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookFilterClassFragment bookFilterClassFragment = new BookFilterClassFragment();
                filterFragmentTransaction(bookFilterClassFragment);
                setLinearLayoutBackgroundDeselected(filterBookCategoryTxt, layoutCategory);
                setLinearLayoutBackgroundDeselected(filterSubjectTxt, layoutSubject);
                setLinearLayoutBackgroundSelected(filterClassTxt, layoutClass);
            }
        });

        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close clears the shared IDs before leaving, so a later visit does not start with
                // old selections.
                Global_Class.book_new_categoryId = "";
                Global_Class.book_new_subjectId = "";
                Global_Class.book_new_classId = "";
                finish();
            }
        });



        applyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before any check, so the branch with nothing selected has to
                // dismiss it itself.
                progressDialog.show();
                // The branches are tried from top to bottom, so combinations with more IDs must
                // come before the single-ID cases. Each branch sends its own flag string with the
                // request. Example: with category and class set and subject and bookName_new
                // empty, branches 1, 2, 4 and 7 are skipped, and the call with flag "8" runs with
                // subject sent as empty.
                if (!TextUtils.isEmpty(Global_Class.book_new_categoryId) && !TextUtils.isEmpty(Global_Class.book_new_subjectId) && !TextUtils.isEmpty(Global_Class.book_new_classId)) {
                    Log.d("PPPPP", "Block 1");
                    getFilterBooks(Global_Class.book_new_categoryId, Global_Class.book_new_subjectId, Global_Class.book_new_classId, "1");

                } else if (!TextUtils.isEmpty(Global_Class.book_new_subjectId) && !TextUtils.isEmpty(Global_Class.book_new_classId)) {
                    getFilterBooks(Global_Class.book_new_categoryId, Global_Class.book_new_subjectId, Global_Class.book_new_classId, "2");
                    Log.d("PPPPP", "Block 2");

                } else if (!TextUtils.isEmpty(Global_Class.book_new_categoryId) && !TextUtils.isEmpty(Global_Class.book_new_subjectId) && !TextUtils.isEmpty(Global_Class.book_new_classId)) {
                    getFilterBooks(Global_Class.book_new_categoryId, Global_Class.book_new_subjectId, Global_Class.book_new_classId, "3");
                    Log.d("PPPPP", "Block 3");

                } else if (!TextUtils.isEmpty(Global_Class.book_new_categoryId) && !TextUtils.isEmpty(Global_Class.book_new_subjectId)) {
                    getFilterBooks(Global_Class.book_new_categoryId, Global_Class.book_new_subjectId, "", "4");
                    Log.d("PPPPP", "Block 4");

                } else if (!TextUtils.isEmpty(Global_Class.book_new_categoryId) && !TextUtils.isEmpty(Global_Class.bookName_new)) {
                    getFilterBooks(Global_Class.book_new_categoryId, "", "", "7");

                } else if (!TextUtils.isEmpty(Global_Class.book_new_categoryId) && !TextUtils.isEmpty(Global_Class.book_new_classId)) {
                    getFilterBooks(Global_Class.book_new_categoryId, "", Global_Class.book_new_classId, "8");

                } else if (!TextUtils.isEmpty(Global_Class.book_new_categoryId)) {
                    getFilterBooks(Global_Class.book_new_categoryId, "", "", "5");
                    Log.d("PPPPP", "Block 5");
                    Log.d("PPPPP",Global_Class.book_new_categoryId);


                } else if (!TextUtils.isEmpty(Global_Class.book_new_subjectId)) {
                    getFilterBooks("", Global_Class.book_new_subjectId, "", "9");
                    Log.d("PPPPP", "Block 9");
                    Log.d("PPPPP",Global_Class.book_new_subjectId);

                } else if (!TextUtils.isEmpty(Global_Class.book_new_classId)) {
                    getFilterBooks("", "", Global_Class.book_new_classId, "10");
                    Log.d("", "Block 10");
                    Log.d("PPPPP",Global_Class.book_new_classId);

                } else {
                    Toast.makeText(getApplicationContext(), "Please select options.", Toast.LENGTH_SHORT).show();
                    Log.d("PPPPP", "Block 6");
                    progressDialog.dismiss();
                }
            }
        });


    }

    /**
     * Replaces whatever fragment is in filterContainer and adds the transaction to the back stack
     * without a name.
     */
    private void filterFragmentTransaction(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.filterContainer, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * A selected tab gets a white background with bold black text.
     */
    private void setLinearLayoutBackgroundSelected(TextView textView, LinearLayout linearLayout) {
        linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTypeface(null, Typeface.BOLD);

    }

    /**
     * A deselected tab gets the primary colour background with normal white text.
     */
    private void setLinearLayoutBackgroundDeselected(TextView textView, LinearLayout linearLayout) {
        linearLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTypeface(null, Typeface.NORMAL);

    }

    /**
     * Sends the school ID, the fixed action "apply", the three IDs (empty strings for the unused
     * ones) and the flag chosen by the apply handler. Every outcome here dismisses the dialog that
     * the apply handler showed.
     */
    private void getFilterBooks(String category, String subject, String clazz, String flag) {
        Rest_api_client.getStudentApi().get_student_filtered_books(School_Config.SCHOOL_ID,
                "apply",
                category,
                subject,
                clazz,
                flag).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                // A missing body, as Retrofit gives for an error status, only closes the dialog.
                if (array == null) {
                    progressDialog.dismiss();
                    return;
                }
                if (array.getSuccess().equals("TRUE")) {
                    // The results are passed to the next screen through this shared static field.
                    // This screen then finishes, so pressing back on the results screen does not
                    // return to the filters.
                    Global_Class.filtered_book_list = array.getData();
                    Intent intent = new Intent(getApplicationContext(), Student_Library_Searched_Book_Activity.class);
                    startActivity(intent);
                    progressDialog.dismiss();
                    finish();
                } else {
                    // Otherwise the server's message is shown as a toast; concatenating with ""
                    // turns a null message into the text null.
                    Toast.makeText(getApplicationContext(), "" + array.getMsg(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // Failures are only logged, and the user sees no message.
                Log.d(TAG, "getFilterBooksOnFailure: "+t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.student_library, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super first pops a fragment back-stack entry or finishes the activity, and finish then
        // closes the activity in either case, so back never moves between filter tabs.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the activity is destroyed, three more shared Global_Class fields are cleared; these
        // are separate from the IDs that close and onResume reset.
        Global_Class.mSelected1 = "";
        Global_Class.mSelected2 = "";
        Global_Class.mSelected3 = "";
    }
}
