/*
 * Shows one employee's details, read entirely from string extras of the Intent that started it.
 * Picasso loads the photo from Global_Class.EMPLOYEE_PHOTO_URl followed by the photo extra. All
 * binding happens once in init, inside a try block. An exception stops the fields after it from
 * being filled and is only logged.
 */
package com.dornenix.sanskar.admin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.squareup.picasso.Picasso;

public class AdminEmployeeProfileActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView photo;
    private TextView empNameTxt , emailTxt ,empCode , designationTxt , deptTxt ,qualificationTxt;
    private TextView joinTxt , maritalStatusTxt , genderTxt ,mobileTxt  , cityTxt ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_employee_profile);
        init();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Employee Details");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //FindViewByids
        empNameTxt =(TextView) findViewById(R.id.empNameTxt);
        emailTxt =(TextView) findViewById(R.id.emailTxt);
        empCode =(TextView) findViewById(R.id.empCode);
        designationTxt =(TextView) findViewById(R.id.designationTxt);
        deptTxt =(TextView) findViewById(R.id.deptTxt);
        qualificationTxt =(TextView) findViewById(R.id.qualificationTxt);
        joinTxt =(TextView) findViewById(R.id.joinTxt);
        genderTxt =(TextView) findViewById(R.id.genderTxt);
        mobileTxt =(TextView) findViewById(R.id.mobileTxt);
        cityTxt =(TextView) findViewById(R.id.cityTxt);
        maritalStatusTxt =(TextView) findViewById(R.id.maritalStatusTxt);
        photo = (ImageView) findViewById(R.id.photo);


        // Any exception in this block stops binding at that point; fields already set keep their
        // values and the rest keep whatever the layout gave them.
        try {

            String  emp_photo = getIntent().getStringExtra("photo");
            String  emp_name = getIntent().getStringExtra("emp_name");
            String  emp_email = getIntent().getStringExtra("emp_email");
            String  emp_code = getIntent().getStringExtra("emp_code");
            String  emp_designation = getIntent().getStringExtra("emp_designation");
            if (emp_designation != null) {
                // Removes the literal four-character text backslash-r-backslash-n, not real line
                // breaks, wherever it appears in the designation.
                emp_designation = emp_designation.replace("\\r\\n" , "");
            }
            String  emp_dept = getIntent().getStringExtra("emp_dept");
            String  emp_qualification = getIntent().getStringExtra("emp_qualification");
            String  emp_join_date= getIntent().getStringExtra("emp_join_date");
            String  emp_gender = getIntent().getStringExtra("emp_gender");
            String  emp_mob = getIntent().getStringExtra("emp_mob");
            String  emp_city = getIntent().getStringExtra("emp_city");
            String  emp_marital = getIntent().getStringExtra("emp_marital");



            // Picasso loads the image asynchronously. The same placeholder shows while loading and
            // on error, for example when the photo extra is missing and concatenation makes the
            // URL end in "null".
            Picasso.with(getApplicationContext())
                    .load(Global_Class.EMPLOYEE_PHOTO_URl + emp_photo)
                    .placeholder(R.drawable.photo_placeholder)
                    .error(R.drawable.photo_placeholder)
                    .into(photo);
            empNameTxt.setText(emp_name);
            emailTxt.setText(emp_email);
            empCode.setText(emp_code);
            // Each detail value gets a " : " prefix, and a missing extra shows as " : null"
            // because string concatenation turns null into that text.
            designationTxt.setText(" : " + emp_designation);
            deptTxt.setText(" : "+ emp_dept);
            qualificationTxt.setText(" : " + emp_qualification);
            joinTxt.setText(" : " + emp_join_date);

            // Only "M" maps to Male; any other code, including lowercase "m", shows Female. A
            // missing gender throws here, so mobile, city and marital status stay unset.
            if (emp_gender.equals("M")) {
                genderTxt.setText(" : Male");
            } else {
                genderTxt.setText(" : Female");
            }
            mobileTxt.setText(" : " + emp_mob);
            cityTxt.setText(" : "+emp_city);
            maritalStatusTxt.setText(" : "+emp_marital);

        } catch (Exception e) {

            Log.d("RTRTRT", "init: "+e.getMessage());

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
