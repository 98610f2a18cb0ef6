/*
 * Shows an admin report of complaints or suggestions, loaded from the admin API once the user
 * picks a type in the spinner and a category with one of two radio buttons. The radio listeners
 * keep the two buttons exclusive and record the choice in mCategory and in the shared
 * Global_Class.radioBtnTxt. The show button checks both choices before getData sends the request.
 * A successful response replaces the shared Global_Class.admin_complaint_suggestion_array, builds
 * a new adapter on it and switches the empty-state layout. The toolbar search filters that adapter
 * as the text changes, and the shared list is cleared when the activity is destroyed.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.AdminComplaintSuggestionAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminComplaintSuggestionActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private RecyclerView feedback_suggestion_recyclerView;
    private ShareUtils shareUtils;
    /**
     * Stays empty until a radio button is checked, and the show button refuses to load while it is
     * empty; otherwise it holds "School" or "Teacher", which is sent as the category.
     */
    private String mCategory ="";
    private LinearLayout feedbackLayout;
    private RadioButton radioSchool , radioTeachers ;
    private TextView btn_show;
    private Spinner feedback_suggestion_type;
    private Toolbar toolbar;

    /**
     * Null until the first successful load, yet the search listener can fire before then.
     */
    private AdminComplaintSuggestionAdapter adminFeedbackSuggestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_complaint_suggestion);
        init();
    }

    private void init() {
        shareUtils=new ShareUtils(getApplicationContext());
        //Making Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Complaint/Suggestion Report");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        radioSchool = (RadioButton)  findViewById(R.id.radioSchool);
        radioTeachers= (RadioButton)  findViewById(R.id.radioTeachers);
        btn_show= (TextView)  findViewById(R.id.btn_show);
        feedbackLayout= (LinearLayout) findViewById(R.id.feedbackLayout);


        feedback_suggestion_type = (Spinner) findViewById(R.id.feedback_suggestion_type);

        feedback_suggestion_recyclerView = (RecyclerView) findViewById(R.id.feedback_suggestion_recyclerView);
        feedback_suggestion_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built by the Global_Method helper; getData shows it and each callback dismisses it.
        progressDialog=new Global_Method().ProgressDialog(this);

        radioSchool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the checked transition does anything, so when the other button is unchecked
                // below, its listener receives false and returns without reacting back.
                if(b){
                    mCategory = "School";
                    Log.d("CCCCCC", "onCheckedChanged: "+mCategory);
                    // Unchecking the other button keeps at most one category selected on screen.
                    radioTeachers.setChecked(false);
                    Global_Class.radioBtnTxt="";
                    // Stores the visible label of the chosen button in shared static state,
                    // overwriting the value set just above.
                    Global_Class.radioBtnTxt = radioSchool.getText().toString();
                }
            }
        });

        radioTeachers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mCategory = "Teacher";
                    Log.d("CCCCCC", "onCheckedChanged: "+mCategory);
                    radioSchool.setChecked(false);
                    Global_Class.radioBtnTxt="";
                    Global_Class.radioBtnTxt = radioTeachers.getText().toString();
                }
            }
        });

        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner entry "Select Type" counts as no selection. Type is checked before
                // category, so with neither chosen only the type toast appears.
                if (feedback_suggestion_type.getSelectedItem().equals("Select Type")) {
                    Toast.makeText(getApplicationContext(), "Please select type", Toast.LENGTH_SHORT).show();
                } else if (mCategory.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please select category ", Toast.LENGTH_SHORT).show();
                } else {
                    getData();
                }
            }
        });

        // The shared list decides the first state: an empty list shows the empty-state layout, and
        // a list with rows hides it.
        if (Global_Class.admin_complaint_suggestion_array.isEmpty()){
            feedbackLayout.setVisibility(View.VISIBLE);
        }else{
            feedbackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the school id, the saved session, the selected spinner text and mCategory; the
     * progress dialog stays up until one of the two callbacks dismisses it.
     */
    public void getData() {
        progressDialog.show();
        Log.d("TYTYTY", "Category: "+mCategory);
        Log.d("TYTYTY", "Type: "+feedback_suggestion_type.getSelectedItem().toString());

        Rest_api_client.getAdminApi().adminGetFeedbackSuggestionData(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                feedback_suggestion_type.getSelectedItem().toString(),
                mCategory).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {

                // An error HTTP status with no body leaves the body null, which is handled like a
                // response that is not "TRUE".
                Admin_Data_Model_Array admin_data_model_array = response.body();

                // Success needs the exact string "TRUE"; any other value, or a null success field,
                // falls through to the retry Snackbar.
                if (admin_data_model_array != null && "TRUE".equals(admin_data_model_array.getSuccess())) {
                    // The shared field now points at the response list, and the adapter below is
                    // built on that same list.
                    Global_Class.admin_complaint_suggestion_array = admin_data_model_array.getData();
                    if (Global_Class.admin_complaint_suggestion_array.isEmpty()){
                        feedbackLayout.setVisibility(View.VISIBLE);
                    }else{
                        feedbackLayout.setVisibility(View.GONE);
                    }
                    // A new adapter is created for every load, so any search text typed earlier is
                    // not applied to the new rows.
                    adminFeedbackSuggestionAdapter = new AdminComplaintSuggestionAdapter(getApplicationContext(), Global_Class.admin_complaint_suggestion_array);
                    feedback_suggestion_recyclerView.setAdapter(adminFeedbackSuggestionAdapter);

                } else {
                    Snackbar.make(findViewById(R.id.complaint_sugg_activity), "Something went wrong please try again later.", Snackbar.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                // Runs when the request could not complete, for example with no network; no list
                // or layout state changes.
                Snackbar.make(findViewById(R.id.complaint_sugg_activity), "Please connect to the internet and try again.", Snackbar.LENGTH_SHORT).show();
                Log.d("DATAA", "Message: " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The SearchView is the action view of the menu's search item, and search attaches the
        // filter listener to it.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint("Enter Student/Father Name");

        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back navigation is already handled by the toolbar navigation listener, so every item
        // goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
    private void search(SearchView searchView) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default behaviour; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Until a load succeeds the adapter is null; the exception is swallowed, so typing
                // then has no effect.
                try {
                    adminFeedbackSuggestionAdapter.getFilter().filter(newText);
                }catch (Exception e){
                }

                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared static list, so the next time this screen opens it starts with the
        // empty-state layout.
        Global_Class.admin_complaint_suggestion_array.clear();
    }
}
