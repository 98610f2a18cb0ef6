/*
 * Displays one student's profile from a record that the previous screen left in a static field;
 * this screen makes no network call of its own. onCreate runs init to read that record and find
 * the views, closes at once if the record is missing, and only then runs start. start fills the
 * toolbar, photo and text fields, calling string methods on most of the record's values, so those
 * values must be non-null.
 */
package com.dornenix.sanskar.admin.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.squareup.picasso.Picasso;

public class Student_Details_Show_Activity extends AppCompatActivity {


    Toolbar toolbar;

    TextView profileNameTxt;
    ImageView profile_photo;



    TextView father_name;
    TextView mother_name;
    TextView gender;
    TextView mobile;
    TextView email;
    TextView dob;
    TextView religion;
    TextView blood_group;
    TextView address_line;
    TextView add_no;
    TextView class_name;
    TextView class_teacher;
    TextView group_name;
    TextView quota,session;

    private LinearLayout groupLayout;

    /**
     * Read once in init, so later reassignments of the static field do not change what this screen
     * shows.
     */
    Admin_Data_Model data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details_show);

        init();
        // Returning right after finish skips start, which would otherwise call methods on a null
        // record.
        if (data == null) {
            finish();
            return;
        }
        start();
    }

    private void init() {

        // This static must be set before the activity starts; if it is null, as after the process
        // was killed, the screen closes.
        data= Global_Class.STUDENT_DETAIL_DATA;

        toolbar=findViewById(R.id.toolbar);
        profileNameTxt=findViewById(R.id.profileNameTxt);

        profile_photo=findViewById(R.id.profile_photo);

        father_name=findViewById(R.id.father_name);
        mother_name=findViewById(R.id.mother_name);
        gender=findViewById(R.id.gender);
        mobile=findViewById(R.id.mobile);
        email=findViewById(R.id.email);
        dob=findViewById(R.id.dob);
        religion=findViewById(R.id.religion);
        blood_group=findViewById(R.id.blood_group);
        address_line=findViewById(R.id.address_line);
        add_no=findViewById(R.id.add_no);
        class_name=findViewById(R.id.class_name);
        group_name=findViewById(R.id.group_name);
        groupLayout=findViewById(R.id.groupLayout);
        quota=findViewById(R.id.quota);
        session=findViewById(R.id.session);
        class_teacher=findViewById(R.id.class_teacher);
    }

    private void start() {

        // A fixed title; the student's name goes into profileNameTxt instead.
        toolbar.setTitle("Project");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // Needs the support action bar set on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Picasso loads the base photo URL with the photo file name appended, and shows the
        // placeholder image while loading and on error. An exception here is ignored so that the
        // text fields are still filled.
        try {
            Picasso.with(getApplicationContext())
                    .load(Global_Class.STUDENT_PHOTO_URL+data.getPhoto())
                    .placeholder(R.drawable.photo_placeholder)
                    .error(R.drawable.photo_placeholder)
                    .into(profile_photo);
        }catch (Exception ignored){

        }

        // The regex collapses every run of whitespace, including line breaks, into one space, so
        // "A  B\nC" becomes "A B C".
        father_name.setText(data.getfName().replaceAll("\\s+"," "));
        mother_name.setText(data.getmName().replaceAll("\\s+"," "));
        // Only the exact code "F" gives Female; any other value, including an empty or lowercase
        // one, shows Male.
        if (data.getGender().equals("F")){
            gender.setText("Female");
        }
        else {
            gender.setText("Male");
        }
        profileNameTxt.setText(data.getName().replaceAll("\\s+"," "));
        dob.setText(data.getDob());
        // The mobile and email rows show the father's contact details taken from the record.
        mobile.setText(data.getFatherMobno());
        email.setText(data.getFatherEmail());
        religion.setText(data.getReligion());
        blood_group.setText(data.getBgroup());
        address_line.setText(data.getAddressLine1());
        add_no.setText(data.getAd_no());
        class_name.setText(data.getClsSection());
        quota.setText(data.getQuota());
        session.setText(data.getSession());
        // The group row is made visible only for a non-empty group name; otherwise it keeps the
        // visibility set in the layout.
        if(!data.getGroup_name().equals("")) {
            groupLayout.setVisibility(View.VISIBLE);
            group_name.setText(data.getGroup_name());
        }
    }
}
