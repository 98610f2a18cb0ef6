/*
 * Shows the logged-in student's exams in a two-column grid and, when the school allows it, lets
 * the student pick an exam in a bottom dialog and open its link in Chrome. onCreate runs init,
 * which builds the dialog and its views, and then getData, whose GetExamList callback stores the
 * list in a Global_Class static field and calls start. start binds the grid and calls
 * checkDefaulter, whose checkSetting reply puts the dialog into one of three states. Only the TRUE
 * state calls getExamList to fill the spinner and wires the download button. The spinner listener
 * and the download click share the chosen link through the spin_link field.
 */
package com.dornenix.sanskar.student.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Exam_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Exam_Activity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    private Toolbar toolbar;
    private RecyclerView rview;
    private LinearLayout no_data_found;
    /**
     * Built once in init and reused: each tap on btnDownload shows the same instance, and btnClose
     * dismisses it. Its inner views are looked up through the dialog because they live in
     * choose_exam_dialog, not in the activity layout.
     */
    private Dialog selectDialog;
    private LinearLayout with_data,emptyView;
    private TextView btnDownload,message,download;
    private Spinner examSpinner;
    /**
     * Link of the last exam picked at a position above 0. It stays null until the first pick, and
     * picking the placeholder again keeps the previous link.
     */
    private String spin_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_exam);
        // init must run before getData because the network callbacks touch the toolbar, grid and
        // dialog views that init looks up.
        init();
        getData();
    }

    private void init() {
        // Written to a Global_Class static field, so the value outlives this activity; nothing in
        // this class reads it back.
        Global_Class.OPEN_EXAM="SUB";
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        rview = findViewById(R.id.rview);
        no_data_found = findViewById(R.id.no_data_found);
        btnDownload=findViewById(R.id.btnDownload);
        selectDialog=new Dialog(this,R.style.animatedDialog);
        selectDialog.setContentView(R.layout.choose_exam_dialog);
        // Styled as a full-width sheet anchored to the bottom of the screen with a transparent
        // window background, so only the dialog layout's own shapes show.
        selectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectDialog.getWindow().setGravity(Gravity.BOTTOM);
        selectDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView btnClose=selectDialog.findViewById(R.id.btnClose);
        emptyView=selectDialog.findViewById(R.id.emptyView);
        with_data=selectDialog.findViewById(R.id.with_data);
        message=selectDialog.findViewById(R.id.message);
        examSpinner=selectDialog.findViewById(R.id.examSpinner);
        download=selectDialog.findViewById(R.id.download);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
    }

    /**
     * Runs only from the GetExamList success path, after Global_Class.student_data_model_exam_list
     * has been replaced with fresh data. After a failed or empty-bodied reply the toolbar and grid
     * are never set up.
     */
    private void start() {
        setSupportActionBar(toolbar);
        toolbar.setTitle("Examination");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An empty list shows the no-data panel and leaves the grid without an adapter.
        if (Global_Class.student_data_model_exam_list.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
        } else {
            no_data_found.setVisibility(View.GONE);
            Student_Exam_Adapter student_exam_adapter = new Student_Exam_Adapter(Global_Class.student_data_model_exam_list, getApplicationContext());
            student_exam_adapter.notifyDataSetChanged();
            rview.setAdapter(student_exam_adapter);
            rview.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            rview.setLayoutManager(gridLayoutManager);
        }
        // Exceptions thrown while building or queuing the checkSetting call are logged here, so
        // the download button still gets its click listener below.
        try {
            checkDefaulter();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The button only opens the dialog. What the dialog shows is set later by the asynchronous
        // checkSetting reply, so a tap before that reply arrives shows the dialog before its views
        // have been switched.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.show();
            }
        });
    }

    /**
     * The "" + prefixes turn each argument into a String, so a null value from ShareUtils would be
     * sent as the text "null".
     */
    private void getData() {
        progressDialog.show();
        Rest_api_client.getStudentApi().GetExamList("" + School_Config.SCHOOL_ID, "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),"" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array student_data_model_array = response.body();
                // A missing body or missing data list leaves the screen unbuilt: start is skipped,
                // and the code only shows a toast and dismisses the progress dialog.
                if (student_data_model_array == null || student_data_model_array.getData() == null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                Global_Class.student_data_model_exam_list = student_data_model_array.getData();
                start();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Queries checkSetting with the school ID, user ID and session, and the reply's success string
     * sets the dialog state. TRUE shows the button and the exam spinner, NOT shows the server
     * message in place of the spinner, and FALSE hides the button.
     */
    private void checkDefaulter() {
        Rest_api_client.getStudentApi().checkSetting(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array admin_data_model_array = response.body();
                // A null body or a null success value throws a NullPointerException at the switch.
                // It is caught and logged, leaving all views unchanged. Any value other than the
                // three cases also changes nothing.
                try {
                    switch (admin_data_model_array.getSuccess()) {
                        case "TRUE":
                            btnDownload.setVisibility(View.VISIBLE);
                            with_data.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            try {
                                // The spinner is filled by a second request only in this state, so
                                // it stays empty under NOT and FALSE.
                                getExamList();
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            // The listener is replaced on each TRUE reply. Position 0 is the
                            // placeholder that getExamList adds, so a download needs a real pick.
                            download.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(examSpinner.getSelectedItemPosition()==0){
                                        Toast.makeText(Student_Exam_Activity.this, "Please select exam", Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        try {
                                            // The link opens through an intent bound to the Chrome
                                            // package. If that package is missing, the Play Store
                                            // page for Chrome opens instead. An exception from
                                            // either startActivity is caught and reported with a
                                            // toast.
                                            if (appInstalledOrNot()) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(spin_link));
                                                intent.setPackage("com.android.chrome");
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Google Chrome not installed.Please install chrome", Toast.LENGTH_SHORT).show();
                                                Intent goToMarket = new Intent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.android.chrome")));
                                                goToMarket.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(goToMarket);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            break;
                        case "NOT":
                            btnDownload.setVisibility(View.VISIBLE);
                            with_data.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            // The server's text goes into the dialog's empty view, which replaces
                            // the spinner block.
                            message.setText(admin_data_model_array.getMsg());
                            break;
                        case "FALSE":
                            btnDownload.setVisibility(View.GONE);
                            break;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches exam entries through the admin API's getAdmitCard call, passing the session before
     * the user ID, unlike the two student API calls above, and turns them into spinner items.
     */
    private void getExamList() {
        Rest_api_client.getAdminApi().getAdmitCard(School_Config.SCHOOL_ID,shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array model_array = response.body();
                // A null body or a null or empty data list leaves the spinner without an adapter
                // or items.
                if(model_array != null && model_array.getData() != null && !model_array.getData().isEmpty()){
                    // Parallel lists, each with a placeholder at index 0, so a spinner position
                    // indexes straight into list_link. Example: exams Term 1 and Term 2 give names
                    // [Select Exam, Term 1, Term 2], and picking position 2 sets spin_link to
                    // list_link.get(2), Term 2's link.
                    ArrayList<String> list=new ArrayList<>();
                    ArrayList<String> list_link=new ArrayList<>();
                    list.add("Select Exam");
                    list_link.add("");
                    for(Admin_Data_Model admin_data_model:model_array.getData()){
                        list.add(admin_data_model.getName());
                        list_link.add(admin_data_model.getLink());
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_layout,list);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                    examSpinner.setAdapter(arrayAdapter);
                    examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is the placeholder, so it never overwrites spin_link.
                            if(position>0) {
                                try {
                                    spin_link = list_link.get(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(getApplicationContext(), "Please Select Exam Name", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true when the package manager knows the Chrome package. Otherwise getPackageInfo
     * throws NameNotFoundException, which is logged and turned into false.
     */
    private boolean appInstalledOrNot() {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed ;
    }

}
