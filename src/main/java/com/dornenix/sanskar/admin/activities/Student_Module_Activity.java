/*
 * Shows the admin a students summary with three counts, all taken from the first entry of the
 * shared Global_Class.admin_student_data list, and cards that lead on to the student list.
 * onCreate binds the views in init and closes the screen if the shared list is empty. Only after
 * that check does it run start, so start can read entry zero safely. Each card passes its choice
 * to Admin_Student_List_Activity through the static Global_Class.CLICK_RESULT_TYPE and
 * CLICK_STUDENT_TYPE fields, not intent extras, so those fields are written before startActivity.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;

public class Student_Module_Activity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * The three cards act as the screen's buttons; the TextViews below show the counts.
     */
    CardView student_dashboard,no_of_std,student_tc;
    TextView total_stu,total_new_ad,total_taken_tc;
    ProgressDialog progressDialog;
    LinearLayout llout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_module);

        init();
        // This check must come after init and before start, because start calls get(0), which
        // would throw on an empty list.
        if (Global_Class.admin_student_data.isEmpty()) {
            finish();
            return;
        }
        start();
    }

    private void init() {

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        total_new_ad=(TextView)findViewById(R.id.total_new_ad);
        total_stu=(TextView)findViewById(R.id.total_stu);
        total_taken_tc=(TextView)findViewById(R.id.total_taken_tc);
        progressDialog= new Global_Method().ProgressDialog(Student_Module_Activity.this);
        student_dashboard=(CardView) findViewById(R.id.student_dashboard);
        no_of_std=(CardView) findViewById(R.id.no_of_std);
        student_tc=(CardView) findViewById(R.id.student_tc);

        llout=(LinearLayout) findViewById(R.id.llout);

    }
    private void start() {

        // The title is set on the toolbar before it is installed as the action bar, so the action
        // bar takes it up.
        toolbar.setTitle("Students");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Reads only the first entry of Global_Class.admin_student_data, filled before this screen
        // opens; an empty list, as after the process was killed, closes the screen in onCreate.
        total_stu.setText(Global_Class.admin_student_data.get(0).getTotalStudent());
        total_new_ad.setText(Global_Class.admin_student_data.get(0).getTotalNewStudent());
        total_taken_tc.setText(Global_Class.admin_student_data.get(0).getTotalTakenTc());

        student_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both selectors are written on every tap, so the empty CLICK_STUDENT_TYPE here
                // overwrites a "New" left by an earlier tap on the new-students card.
                Global_Class.CLICK_RESULT_TYPE = "Total Student";
                Global_Class.CLICK_STUDENT_TYPE = "";
                Intent intent =new Intent(Student_Module_Activity.this, Admin_Student_List_Activity.class);
                // FLAG_ACTIVITY_NEW_TASK asks the system to start the list screen in a new task if
                // it has a task affinity of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Student_Module_Activity.this.startActivity(intent);


            }
        });

        no_of_std.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same pair of static fields, here set to "New Student" and "New", before the
                // same list screen is opened.
                Global_Class.CLICK_RESULT_TYPE= "New Student";
                Global_Class.CLICK_STUDENT_TYPE = "New";
                Intent intent =new Intent(Student_Module_Activity.this, Admin_Student_List_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Student_Module_Activity.this.startActivity(intent);
            }
        });

        student_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

}
