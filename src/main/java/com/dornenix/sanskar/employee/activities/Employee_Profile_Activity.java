/*
 * Shows the logged-in employee's profile from the first entry of the shared static
 * Global_Class.employee_array_data. That list must hold at least one element before this activity
 * starts. init binds every view, and start sets up the white-titled toolbar and copies each
 * profile field into its TextView. A few fields are changed on the way: runs of whitespace in the
 * name are collapsed, and the photo URL is built from EMPLOYEE_PHOTO_URl plus the stored file
 * name. Gender is shown as a word, and the class-teacher row is revealed only when that value is
 * not empty.
 */
package com.dornenix.sanskar.employee.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.squareup.picasso.Picasso;

public class Employee_Profile_Activity extends AppCompatActivity {
    TextView profileNameTxt;
    ImageView profile_photo;
    Toolbar toolbar;
    /**
     * One TextView per profile field, each filled once in start.
     */
    TextView mobile_no, email, gender, dob, blood_group, marital_status, address_line, emp_id, department, designation, category, doj, session;
    TextView class_teacher;
    private ShareUtils shareUtils;

    /**
     * Row that holds the class-teacher text. Code only ever makes it visible; otherwise it keeps
     * the visibility set in the layout.
     */
    LinearLayout show_teacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_profile);
        init();
        start();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);

        profileNameTxt = findViewById(R.id.profileNameTxt);
        profile_photo = findViewById(R.id.profile_photo);
        mobile_no = findViewById(R.id.mobile_no);
        email = findViewById(R.id.email);
        gender = findViewById(R.id.gender);
        dob = findViewById(R.id.dob);
        blood_group = findViewById(R.id.blood_group);
        marital_status = findViewById(R.id.marital_status);
        address_line = findViewById(R.id.address_line);
        emp_id = findViewById(R.id.emp_id);
        department = findViewById(R.id.department);
        designation = findViewById(R.id.designation);
        category = findViewById(R.id.category);
        doj = findViewById(R.id.doj);
        session = findViewById(R.id.session);
        class_teacher = findViewById(R.id.class_teacher);
        show_teacher = findViewById(R.id.show_teacher);
        shareUtils = new ShareUtils(getApplicationContext());
    }

    private void start() {
        toolbar.setTitle("Profile");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every run of whitespace, including tabs and newlines, becomes one space, so "First
        // Last" shows as "First Last". Leading or trailing space is kept as a single space, not
        // removed.
        profileNameTxt.setText(Global_Class.employee_array_data.get(0).getName().replaceAll(
                "\\s+",
                " "
        ));

        // Picasso shows the placeholder drawable while loading and if loading fails. Exceptions
        // thrown while starting the load are caught and ignored, so the text fields below are
        // still filled.
        try {
            Picasso.with(getApplicationContext())
                    .load(Global_Class.EMPLOYEE_PHOTO_URl+Global_Class.employee_array_data.get(0).getPhoto())
                    .placeholder(R.drawable.photo_placeholder)
                    .error(R.drawable.photo_placeholder)
                    .into(profile_photo);
        }
        catch (Exception e){

        }

        //gender
        if (Global_Class.employee_array_data.get(0).getGender().equals("F")){
            // Reached only for the exact code "F"; any other value, including an empty string,
            // takes the else branch and shows "Male".
            gender.setText("Female");
        }
        else {
            gender.setText("Male");
        }

        // When the value is empty, the row keeps its layout visibility and class_teacher is left
        // with its layout text.
        if (!Global_Class.employee_array_data.get(0).getClassTeacher().equals("")) {
            show_teacher.setVisibility(View.VISIBLE);
            class_teacher.setText(Global_Class.employee_array_data.get(0).getClassTeacher());
        }

        // The remaining fields are copied as they are, with no formatting of dates or codes.
        mobile_no.setText(Global_Class.employee_array_data.get(0).getMobile());
        email.setText(Global_Class.employee_array_data.get(0).getEmail());
        dob.setText(Global_Class.employee_array_data.get(0).getDob());
        blood_group.setText(Global_Class.employee_array_data.get(0).getBloodgroup());
        marital_status.setText(Global_Class.employee_array_data.get(0).getMaritalstatus());
        address_line.setText(Global_Class.employee_array_data.get(0).getAddress());
        emp_id.setText(Global_Class.employee_array_data.get(0).getEmp_code());
        department.setText(Global_Class.employee_array_data.get(0).getDepartment());
        designation.setText(Global_Class.employee_array_data.get(0).getDesignation());
        category.setText(Global_Class.employee_array_data.get(0).getCategory());
        doj.setText(Global_Class.employee_array_data.get(0).getDoj());
        session.setText(Global_Class.employee_array_data.get(0).getSession());


    }
}
