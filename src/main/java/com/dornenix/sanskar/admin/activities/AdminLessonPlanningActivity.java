/*
 * Runs the admin lesson-planning screen: it shows lesson topics in a RecyclerView, lets the admin
 * look up lesson plans by employee or by class and section through one dialog, and lets the admin
 * assign a new topic to a section's subject through a second dialog. init builds both dialogs
 * before it wires their views, then asks the server for the current day's topics. Inside each
 * dialog the spinners cascade: a selection starts a Retrofit call, and that call's callback fills
 * the next spinner. The chosen ids live in static Global_Class fields, which the submit handlers
 * read, onResume replays and onDestroy clears. Every list that is fetched is passed to getFilter,
 * which builds the status filter over the adapter.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.AdminLessonPlanningAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit on Android posts enqueue callbacks to the main thread, so every callback below can
 * touch views directly and runs only after the method that queued it has returned.
 */
public class AdminLessonPlanningActivity extends AppCompatActivity {

    /**
     * Both dialogs are created once in init and then only shown and dismissed, never rebuilt.
     * Their spinners and text fields therefore keep their contents between openings until code
     * resets them.
     */
    private Dialog addDialog, viewDialog;
    /**
     * Supplies the session string, and for getLessonPlanningList the user id, that each server
     * request sends.
     */
    private ShareUtils shareUtils;
    private FloatingActionButton fabMainBtn, fabViewBtn, fabAddBtn;
    /**
     * One progress dialog serves the whole screen; each method that shows it dismisses it again in
     * its callbacks.
     */
    ProgressDialog progressDialog;
    private LinearLayout fabAddLayout, fabViewLayout;
    /**
     * Tracks whether the add and view sub-buttons are showing. Only openSubFab and closeSubFab
     * change it, so the main button's handler can tell which of the two to call.
     */
    private Boolean fabExpanded = false;
    /**
     * departmentLayout, teacherLayout, classLayout, sectionLayout and submitBtnLayout are looked
     * up in viewDialog. The assign* layouts on the next line are looked up in addDialog.
     */
    private LinearLayout departmentLayout, teacherLayout, classLayout, sectionLayout, submitBtnLayout;
    private LinearLayout assignClassLayout, assignSectionLayout, assignSubjectLayout, assignTeacherNameLayout;
    private LinearLayout lesson_plannign_layout;
    private TextView placeholderTxt, totalTxt, viewSubmitBtn, assignSubmitBtn, teacherNameTxt;
    /**
     * The view_lesson_* spinners belong to viewDialog, the assign_lesson_* spinners to addDialog,
     * and spinFilter to the activity layout itself.
     */
    private Spinner view_lesson_category, view_lesson_department, view_lesson_teacher, view_lesson_class_list, view_lesson_section_list, assign_lesson_class_list, assign_lesson_section_list, assign_lesson_subject_list, spinFilter;
    /**
     * Keep the label or id picked in the latest spinner callback; assign_spin_subject_name is
     * written by both the add dialog's section spinner and its subject spinner.
     */
    private String spin_dept_name = "", spin_dept_id = "", spin_emp_name = "", spin_class_name = "", assign_spin_class_name = "", assign_spin_subject_name = "", spin_group_id = "";
    private Animation fabOpen, fabClose, fabRotateClockWise, fabRotateAntiClockWise;
    private ImageView viewCloseBtn, assignCloseBtn;
    private EditText topicEdtTxt;
    private LinearLayout dataLayout, lessonPlanningLayout;
    AdminLessonPlanningAdapter adminLessonPlanningAdapter;
    RecyclerView lessonRecyclerView;
    /**
     * Show the chosen range as dd-MM-yyyy text, or the placeholders "From Date" and "To Date"
     * after a reset; both the submit check and CheckDates parse this text.
     */
    private TextView from_date, to_date;
    /**
     * date_from and month_from are zero-padded scratch parts that both date pickers share while
     * they build their text.
     */
    String date_from;
    String month_from;
    DatePickerDialog picker;
    /**
     * Epoch milliseconds of the parsed From Date, used as the To Date picker's lower bound; if
     * parsing fails it keeps its previous value, which starts at 0.
     */
    private long minDate;
    /**
     * Set to "Lesson" after a lesson is assigned successfully.
     */
    private String OnCreate = "";
    /**
     * Copies of the add form's topic and dates, taken on submit and emptied again after a
     * successful assignment.
     */
    private String fDate = "", tDate = "", topic = "";
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_lesson_planning);
        // All view lookup, listener wiring and the first data request happen in init.
        init();
    }

    private void init() {

        // Built from the application context, so it does not keep a reference to this activity.
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(AdminLessonPlanningActivity.this);
        // Both dialogs must exist before viewLessons and assignLessons run, because those methods
        // call findViewById on the dialogs and would get null views otherwise.
        addLessonDialog(AdminLessonPlanningActivity.this);
        viewLessonDialog(AdminLessonPlanningActivity.this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Lesson Planning");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The back arrow in the toolbar simply finishes the activity. onDestroy then clears the
        // shared selection state.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataLayout = findViewById(R.id.dataLayout);
        fabAddLayout = findViewById(R.id.fabAddLayout);
        fabViewLayout = findViewById(R.id.fabViewLayout);
        fabMainBtn = findViewById(R.id.fabMainBtn);
        fabViewBtn = findViewById(R.id.fabViewBtn);
        fabAddBtn = findViewById(R.id.fabAddBtn);

        // openSubFab and closeSubFab attach these four animations to the buttons.
        fabOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        fabRotateClockWise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        fabRotateAntiClockWise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);


        lesson_plannign_layout = findViewById(R.id.lesson_plannign_layout);
        placeholderTxt = findViewById(R.id.placeholderTxt);
        totalTxt = findViewById(R.id.totalTxt);

        lessonRecyclerView = findViewById(R.id.lessonRecyclerView);
        // A RecyclerView lays out no rows until it has a layout manager, so this has to be set
        // before either list request sets an adapter.
        lessonRecyclerView.setLayoutManager(new LinearLayoutManager(AdminLessonPlanningActivity.this));

        spinFilter = findViewById(R.id.spinFilter);
        lessonPlanningLayout = findViewById(R.id.lessonPlanningLayout);

        lessonPlanningLayout = findViewById(R.id.lessonPlanningLayout);

        // viewLessons only wires the view dialog. assignLessons also starts the class-list request
        // at once, so the add dialog's class spinner is usually filled before the user opens it.
        viewLessons();
        assignLessons();

        // The main button toggles between the two states according to fabExpanded.
        fabMainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabExpanded) {
                    closeSubFab();
                } else {
                    openSubFab();
                }
            }
        });
        fabAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the sub-buttons collapse, so one tap both opens the
                // form and tidies up the button menu.
                addDialog.show();
                closeSubFab();
            }
        });
        fabViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewLessonPlanning rebuilds the category adapter on each opening. A new adapter
                // puts the spinner back at "Select Category", and that entry matches neither
                // branch of its listener.
                viewDialog.show();
                viewLessonPlanning();
                closeSubFab();
            }
        });
        // The request is asynchronous; the list, the total and the filter are filled only when its
        // response arrives.
        getCurrentDayTopics();


        // This runs before getCurrentDayTopics can respond, so it reflects the shared list as it
        // was when the activity started. After a previous instance's onDestroy that list is empty,
        // so lessonPlanningLayout is shown.
        if (!Global_Class.admin_view_lesson_planning.isEmpty()) {
            lessonPlanningLayout.setVisibility(View.GONE);
        } else {
            lessonPlanningLayout.setVisibility(View.VISIBLE);
        }
    }

    private void viewLessons() {

        // These lookups use ids from the admin_show_lesson_planning layout inside viewDialog.
        departmentLayout = viewDialog.findViewById(R.id.departmentLayout);
        teacherLayout = viewDialog.findViewById(R.id.teacherLayout);
        classLayout = viewDialog.findViewById(R.id.classLayout);
        sectionLayout = viewDialog.findViewById(R.id.sectionLayout);

        submitBtnLayout = viewDialog.findViewById(R.id.submitBtnLayout);

        view_lesson_category = viewDialog.findViewById(R.id.view_lesson_category);
        view_lesson_department = viewDialog.findViewById(R.id.view_lesson_department);
        view_lesson_teacher = viewDialog.findViewById(R.id.view_lesson_teacher);
        view_lesson_class_list = viewDialog.findViewById(R.id.view_lesson_class_list);
        view_lesson_section_list = viewDialog.findViewById(R.id.view_lesson_section_list);

        viewSubmitBtn = viewDialog.findViewById(R.id.viewSubmitBtn);
        viewCloseBtn = viewDialog.findViewById(R.id.closeBtn);
        viewCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });

        viewSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The employee route wins over the class route. The category listener clears the
                // class and batch ids when "Employee Wise" is picked and clears the employee id
                // when "Class Wise" is picked, so normally only one route is filled. For example,
                // after a teacher is chosen, the request goes out with that employee id and empty
                // class and batch ids.
                if (Global_Class.spin_emp_id != "") {
                    getLessonPlanningList(Global_Class.spin_emp_id, "", "");
                } else if (Global_Class.spin_class_id != "" && Global_Class.spin_batch_id != "") {
                    getLessonPlanningList("", "" + Global_Class.spin_class_id, "" + Global_Class.spin_batch_id);
                } else {
                    // Reached when neither an employee nor a full class-and-section pair has been
                    // chosen.
                    Toast.makeText(AdminLessonPlanningActivity.this.getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void assignLessons() {

        // The add dialog's layout reuses id names such as classLayout and view_lesson_class_list,
        // so these lookups must go through addDialog and not through the activity.
        assignClassLayout = addDialog.findViewById(R.id.classLayout);
        assignSectionLayout = addDialog.findViewById(R.id.sectionLayout);
        assignSubjectLayout = addDialog.findViewById(R.id.subjectLayout);
        assignTeacherNameLayout = addDialog.findViewById(R.id.teacherNameLayout);

        assign_lesson_class_list = addDialog.findViewById(R.id.view_lesson_class_list);
        assign_lesson_section_list = addDialog.findViewById(R.id.view_lesson_section_list);
        assign_lesson_subject_list = addDialog.findViewById(R.id.view_lesson_subject_list);
        topicEdtTxt = addDialog.findViewById(R.id.topicEdtTxt);
        from_date = addDialog.findViewById(R.id.from_date);
        to_date = addDialog.findViewById(R.id.to_date);
        assignSubmitBtn = addDialog.findViewById(R.id.submitBtn);
        assignCloseBtn = addDialog.findViewById(R.id.closeBtn);
        teacherNameTxt = addDialog.findViewById(R.id.teacherNameTxt);
        // Starts the class-list request while the dialog is still hidden, so the list is ready
        // when the dialog first opens.
        assignLessonGetClassList();
        assignCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });

        from_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // The picker opens on today's date each time; it does not reopen on the date
                // chosen before.
                final Calendar cldr = Calendar.getInstance();
                final int day = cldr.get(Calendar.DAY_OF_MONTH);
                final int month = cldr.get(Calendar.MONTH);
                final int year = cldr.get(Calendar.YEAR);

                // date picker dialog
                picker = new DatePickerDialog(v.getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months count from zero, so one is added. The four
                                // branches pad the day, the month, both or neither to two digits,
                                // so the text always matches dd-MM-yyyy. For example, dayOfMonth 5
                                // with monthOfYear 2 gives "05-03-" followed by the year, and
                                // dayOfMonth 15 with monthOfYear 10 gives "15-11-" followed by the
                                // year.
                                month_from = String.valueOf(monthOfYear + 1);

                                if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    date_from = "0" + dayOfMonth;
                                    from_date.setText(date_from + "-" + month_from + "-" + year);
                                } else if (monthOfYear + 1 < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    from_date.setText(dayOfMonth + "-" + month_from + "-" + year);

                                } else if (dayOfMonth < 10) {
                                    date_from = "0" + dayOfMonth;
                                    from_date.setText(date_from + "-" + month_from + "-" + year);

                                } else {
                                    from_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                }
                                // Moves focus to the To Date field as a hint for the next step.
                                to_date.requestFocus();

                            }
                        }, year, month, day);
                // Subtracting one second from the current time keeps today selectable while
                // blocking every earlier day.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view1) {

                // A To Date can only be picked once a real From Date is shown; "From Date" is the
                // placeholder text that adminSetLesson restores.
                if (from_date.getText().toString() != "" && !from_date.getText().toString().equals("From Date")) {
                    SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
                    Date d = null;
                    try {
                        // The pattern must match the text the From Date picker wrote. The parsed
                        // value is midnight of that day in the device's default time zone.
                        d = dates.parse("" + from_date.getText().toString());
                        minDate = d.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The picker opens on today, and setMinDate below keeps it from going before
                    // the chosen From Date.
                    final Calendar cldr = Calendar.getInstance();
                    final int day = cldr.get(Calendar.DAY_OF_MONTH);
                    final int month = cldr.get(Calendar.MONTH);
                    final int year = cldr.get(Calendar.YEAR);

                    // date picker dialog
                    picker = new DatePickerDialog(view1.getContext(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    // Same padding rules as the From Date picker, writing into the
                                    // same shared date_from and month_from fields.
                                    month_from = String.valueOf(monthOfYear + 1);
                                    if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                                        month_from = "0" + (monthOfYear + 1);
                                        date_from = "0" + dayOfMonth;
                                        to_date.setText(date_from + "-" + month_from + "-" + year);
                                    } else if (monthOfYear + 1 < 10) {
                                        month_from = "0" + (monthOfYear + 1);
                                        to_date.setText(dayOfMonth + "-" + month_from + "-" + year);
                                    } else if (dayOfMonth < 10) {
                                        date_from = "0" + dayOfMonth;
                                        to_date.setText(date_from + "-" + month_from + "-" + year);
                                    } else {
                                        to_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                    }
                                    to_date.requestFocus();
                                }
                            }, year, month, day);
                    // The picker still allows the same day as the From Date. CheckDates rejects
                    // that case when the form is submitted.
                    picker.getDatePicker().setMinDate(minDate);
                    picker.show();
                } else {
                    Toast.makeText(AdminLessonPlanningActivity.this.getApplicationContext(), "Please select From Date.", Toast.LENGTH_LONG).show();
                }
            }
        });

        assignSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is read at submit time rather than kept in step while the user types.
                topic = topicEdtTxt.getText().toString();
                fDate = from_date.getText().toString();
                tDate = to_date.getText().toString();
                // spin_sub_id1 and spin_emp_id1 are set only by the subject spinner's listener, so
                // this check also requires that a real subject row has been picked. The
                // placeholder date texts count as empty here.
                if (TextUtils.isEmpty(topic) || Global_Class.spin_sub_id1 == "" || Global_Class.spin_emp_id1 == "" ||
                        fDate == "" || fDate.equals("From Date") || tDate == ""
                        || tDate.equals("To Date") || Global_Class.spin_batch_id1 == "" ||
                        Global_Class.spin_group_id1 == "" || Global_Class.spin_class_id1 == "") {
                    Toast.makeText(AdminLessonPlanningActivity.this.getApplicationContext(), "All fields are mandatory.", Toast.LENGTH_SHORT).show();
                } else if (CheckDates(fDate, tDate)) {
                    Toast.makeText(AdminLessonPlanningActivity.this.getApplicationContext(), "To Date not less than or not Equal to from date.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("JHJHJH", "spin_sub_id1: " + Global_Class.spin_sub_id1);
                    Log.d("JHJHJH", "spin_emp_id1: " + Global_Class.spin_emp_id1);
                    Log.d("JHJHJH", "spin_batch_id1: " + Global_Class.spin_batch_id1);
                    Log.d("JHJHJH", "spin_group_id1: " + Global_Class.spin_group_id1);
                    Log.d("JHJHJH", "spin_class_id1: " + Global_Class.spin_class_id1);
                    // The arguments follow adminSetLesson's order: subject, class, batch, group,
                    // employee, topic, start date, end date.
                    adminSetLesson(""+Global_Class.spin_sub_id1,""+Global_Class.spin_class_id1, ""+Global_Class.spin_batch_id1, ""+Global_Class.spin_group_id1, ""+Global_Class.spin_emp_id1, ""+topic, ""+fDate, ""+tDate);

                }
            }

        });
    }

    private void openSubFab() {
        // The sub-button rows become visible before their opening animations are attached, so the
        // animations play on views that are shown.
        fabAddLayout.setVisibility(View.VISIBLE);
        fabViewLayout.setVisibility(View.VISIBLE);
        fabAddBtn.setAnimation(fabOpen);
        fabViewBtn.setAnimation(fabOpen);
        fabMainBtn.setAnimation(fabRotateClockWise);
        fabExpanded = true;
    }

    private void closeSubFab() {
        // The rows are hidden and the reverse animations attached; fabExpanded returns to false so
        // the next tap on the main button opens them again.
        fabAddLayout.setVisibility(View.GONE);
        fabViewLayout.setVisibility(View.GONE);
        fabAddBtn.setAnimation(fabClose);
        fabViewBtn.setAnimation(fabClose);
        fabMainBtn.setAnimation(fabRotateAntiClockWise);
        fabExpanded = false;
    }

    public void viewLessonDialog(Context context) {
        viewDialog = new Dialog(context);
        viewDialog.setContentView(R.layout.admin_show_lesson_planning);
        // A transparent window background lets the dialog layout draw its own shape. Matching the
        // parent width makes the form span the screen.
        viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside does not close the dialog, so it is closed through its close button or by
        // the back key.
        viewDialog.setCanceledOnTouchOutside(false);
    }

    public void addLessonDialog(Context context) {
        addDialog = new Dialog(context);
        // Built the same way as the view dialog, but with the assign form's layout.
        addDialog.setContentView(R.layout.admin_assign_lesson_dialog);
        addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addDialog.setCanceledOnTouchOutside(false);
    }

    public void viewLessonPlanning() {
        // Index 0 is a placeholder. The listener compares the selected text, so these labels must
        // match the strings it checks.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cust_view_spinner_layout, new String[]{"Select Category", "Employee Wise", "Class Wise"});
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
        // attaching data adapter to spinner
        view_lesson_category.setAdapter(dataAdapter);
        view_lesson_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // "Employee Wise" shows the department row and hides the class, section and submit
                // rows. It clears the class and batch ids so the submit handler and onResume take
                // the employee route, then loads the departments.
                if (view_lesson_category.getSelectedItem().equals("Employee Wise")) {
                    departmentLayout.setVisibility(View.VISIBLE);
                    classLayout.setVisibility(View.GONE);
                    sectionLayout.setVisibility(View.GONE);
                    submitBtnLayout.setVisibility(View.GONE);
                    Global_Class.spin_class_id = "";
                    Global_Class.spin_batch_id = "";
                    getDepartmentList();
                } else if (view_lesson_category.getSelectedItem().equals("Class Wise")) {
                    departmentLayout.setVisibility(View.GONE);
                    classLayout.setVisibility(View.VISIBLE);
                    teacherLayout.setVisibility(View.GONE);
                    submitBtnLayout.setVisibility(View.GONE);
                    Global_Class.spin_emp_id = "";
                    getClassList();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void getClassList() {

        // Sends the school id, the action name "class_list" and the session string read with
        // getStringData.
        Rest_api_client.getAdminApi().adminLessonPlanningGetClass("" + School_Config.SCHOOL_ID, "class_list", "" + shareUtils.getStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array adminDataModelArray = response.body();

                if (adminDataModelArray != null && adminDataModelArray.getSuccess().equals("TRUE")) {
                    List<Admin_Data_Model> adminDataModels = adminDataModelArray.getData();
                    if (!adminDataModels.isEmpty()) {
                        // The names and ids are parallel lists, and index 0 of each holds the
                        // placeholder, so a spinner position indexes both lists. For example, a
                        // response of A (id 7) and B (id 9) gives the names [Select Class, A, B]
                        // and the ids ["", 7, 9], and picking position 2 sets spin_class_id to
                        // "9".
                        ArrayList<String> list_class_name = new ArrayList<>();
                        ArrayList<String> list_class_id = new ArrayList<>();
                        list_class_name.add("Select Class");
                        list_class_id.add("");
                        for (Admin_Data_Model class_list : adminDataModels) {
                            list_class_name.add(class_list.getName());
                            list_class_id.add(class_list.getId());
                            Log.d("OJOJOJ", "onResponse: " + class_list.getName() + "getId: " + class_list.getId());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cust_view_spinner_layout, list_class_name);
                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        // attaching data adapter to spinner
                        view_lesson_class_list.setAdapter(dataAdapter);
                        view_lesson_class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // On selecting a spinner item
                                try {
                                    spin_class_name = list_class_name.get(position);
                                    // The class id is stored before the placeholder check, so
                                    // choosing "Select Class" sets it back to the empty string.
                                    Global_Class.spin_class_id = list_class_id.get(position);
                                    Log.d("CCCCCC", "spin_class_id :" + Global_Class.spin_class_id);
                                    Log.d("CCCCCC", "spin_class_name : " + spin_class_name);
                                    // The section request runs for every selection, including the
                                    // placeholder with its empty class id; only the visibility of
                                    // the section row depends on the choice.
                                    adminTimeTableGetSection(Global_Class.spin_class_id);
                                    if (!spin_class_name.equals("Select Class")) {
                                        sectionLayout.setVisibility(View.VISIBLE);

                                    } else {
                                        sectionLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(getApplicationContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // An empty class list hides the whole class row.
                        classLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {

            }
        });
    }

    private void adminTimeTableGetSection(String class_id) {
        progressDialog.show();
        // Sends the chosen class id together with the action "section_list" and the session
        // string.
        Rest_api_client.getAdminApi().adminLessonPlanningGetSection("" + School_Config.SCHOOL_ID, "section_list", "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), class_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array adminDataModelArray = response.body();

                if (adminDataModelArray != null && adminDataModelArray.getSuccess().equals("TRUE")) {
                    List<Admin_Data_Model> adminDataModels = adminDataModelArray.getData();
                    if (!adminDataModels.isEmpty()) {
                        // Shows the class row again in case an earlier empty response had hidden
                        // it.
                        classLayout.setVisibility(View.VISIBLE);

                        // Four parallel lists with a placeholder at index 0, so one spinner
                        // position selects a section's name, id, batch and group together.
                        ArrayList<String> list_class_name = new ArrayList<>();
                        ArrayList<String> list_class_id = new ArrayList<>();
                        ArrayList<String> list_batch_id = new ArrayList<>();
                        ArrayList<String> list_group_id = new ArrayList<>();
                        list_class_name.add("Select Section");
                        list_class_id.add("");
                        list_batch_id.add("");
                        list_group_id.add("");
                        for (Admin_Data_Model class_list : adminDataModels) {
                            list_class_name.add(class_list.getName());
                            list_class_id.add(class_list.getId());
                            list_batch_id.add(class_list.getBatchId());
                            list_group_id.add(class_list.getGroup());
                            Log.d("OJOJOJ", "onResponse: " + class_list.getName() + "getId: " + class_list.getId() + "getBatch_Id: " + class_list.getBatchId() + "getGroup_Id: " + class_list.getGroup());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cust_view_spinner_layout, list_class_name);
                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        // attaching data adapter to spinner
                        view_lesson_section_list.setAdapter(dataAdapter);
                        view_lesson_section_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // On selecting a spinner item
                                try {
                                    spin_class_name = list_class_name.get(position);
                                    // A real section replaces spin_class_id with the section row's
                                    // id and sets the batch id, which together make the class
                                    // route that the submit handler checks. The placeholder only
                                    // hides the submit row and leaves the earlier ids in place.
                                    if (!spin_class_name.equals("Select Section")) {
                                        Global_Class.spin_class_id = list_class_id.get(position);
                                        Global_Class.spin_batch_id = list_batch_id.get(position);
                                        spin_group_id = list_group_id.get(position);
                                        submitBtnLayout.setVisibility(View.VISIBLE);
                                        Log.d("SSSSSS", "spin_class_name : " + spin_class_name);
                                        Log.d("SSSSSS", "spin_class_id :" + Global_Class.spin_class_id);
                                        Log.d("SSSSSS", "spin_batch_id :" + Global_Class.spin_batch_id);
                                        Log.d("SSSSSS", "spin_group_id :" + spin_group_id);
                                    } else {
                                        submitBtnLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(getApplicationContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        classLayout.setVisibility(View.GONE);
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("GGGG", t.toString());
            }
        });
    }

    public void getDepartmentList() {
        progressDialog.show();
        String school_id = School_Config.SCHOOL_ID;
        // This request sends only the school id and the action; no session string is passed.
        Rest_api_client.getAdminApi().adminLessonPlanningGetDept(school_id, "department_list").enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array adminDataModelArray = response.body();
                if (adminDataModelArray != null && adminDataModelArray.getSuccess().equals("TRUE")) {
                    List<Admin_Data_Model> adminDataModels = adminDataModelArray.getData();
                    if (!adminDataModels.isEmpty()) {
                        // Parallel name and id lists with a placeholder at index 0, built the same
                        // way as the class lists.
                        ArrayList<String> list_dept_name = new ArrayList<>();
                        ArrayList<String> list_dept_id = new ArrayList<>();
                        list_dept_name.add("Select Department");
                        list_dept_id.add("");
                        for (Admin_Data_Model class_list : adminDataModels) {
                            list_dept_name.add(class_list.getName());
                            list_dept_id.add(class_list.getId());
                            Log.d("OJOJOJ", "onResponse: " + class_list.getName() + "getId: " + class_list.getId());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cust_view_spinner_layout, list_dept_name);
                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        // attaching data adapter to spinner
                        view_lesson_department.setAdapter(dataAdapter);
                        view_lesson_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // On selecting a spinner item
                                try {
                                    spin_dept_name = list_dept_name.get(position);
                                    spin_dept_id = list_dept_id.get(position);
                                    Log.d("CCCCCC", "spin_dept_id :" + spin_dept_id);
                                    Log.d("CCCCCC", "spin_class_name : " + spin_dept_name);
                                    // Teachers are requested only for a real department, so the
                                    // placeholder leaves the teacher spinner as it was.
                                    if (!spin_dept_name.equals("Select Department")) {
                                        getTeacherList(spin_dept_id);
                                    }
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(getApplicationContext(), "Please select department.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Log.d("KKMKKL", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });

    }

    public void getTeacherList(String dept_id) {
        progressDialog.show();
        String school_id = School_Config.SCHOOL_ID;
        // Sends the department id along with the action "teacher_list" and the session string.
        Rest_api_client.getAdminApi().adminLessonPlanningGetName("" + school_id, "teacher_list", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "" + dept_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array adminDataModelArray = response.body();

                if (adminDataModelArray != null && adminDataModelArray.getSuccess().equals("TRUE")) {
                    // The teacher row is shown on any successful response, even when the list
                    // turns out to be empty.
                    teacherLayout.setVisibility(View.VISIBLE);
                    List<Admin_Data_Model> adminDataModels = adminDataModelArray.getData();
                    if (!adminDataModels.isEmpty()) {
                        ArrayList<String> list_emp_name = new ArrayList<>();
                        ArrayList<String> list_emp_id = new ArrayList<>();

                        list_emp_name.add("Select Teacher");
                        list_emp_id.add("");
                        for (Admin_Data_Model data : adminDataModels) {
                            list_emp_name.add(data.getName());
                            // The teacher's id comes from getEmpid, not getId, so the employee
                            // route sends that value.
                            list_emp_id.add(data.getEmpid());
                            Log.d("OJOJOJ", "onResponse: " + data.getName() + "getId: " + data.getId() + "getBatch_Id: " + data.getBatchId() + "getGroup_Id: " + data.getGroup());
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cust_view_spinner_layout, list_emp_name);
                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        // attaching data adapter to spinner
                        view_lesson_teacher.setAdapter(dataAdapter);
                        view_lesson_teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // On selecting a spinner item
                                try {
                                    spin_emp_name = list_emp_name.get(position);
                                    // Picking a real teacher stores the employee id and shows the
                                    // submit row. Picking the placeholder only hides the submit
                                    // row and leaves any earlier id in place.
                                    if (!spin_emp_name.equals("Select Teacher")) {
                                        submitBtnLayout.setVisibility(View.VISIBLE);
                                        Global_Class.spin_emp_id = list_emp_id.get(position);
                                        Log.d("SSSSSS", "spin_emp_name : " + spin_emp_name);
                                        Log.d("SSSSSS", "spin_emp_id :" + Global_Class.spin_emp_id);
                                    } else {
                                        submitBtnLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(getApplicationContext(), "Please select teacher name.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("GGGG", t.toString());
            }
        });
    }

    public void getLessonPlanningList(String emp_id, String class_id, String batch_id) {
        progressDialog.show();

        // Both routes use the action "emp_wise_lecture"; the filter that is not in use is sent as
        // empty strings. The request also carries the session string and the logged-in user id.
        Rest_api_client.getAdminApi().adminLessonPlanningViewLesson(School_Config.SCHOOL_ID, "emp_wise_lecture", "" +
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "" +
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + emp_id, "" + class_id, "" + batch_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array adminDataModelArray = response.body();
                // Retrofit gives a null body for responses it cannot convert or that have an error
                // status. The spinner is dismissed and the screen is left unchanged.
                if (adminDataModelArray == null) { progressDialog.dismiss(); return; }
                if (adminDataModelArray.getSuccess().equals("TRUE")) {
                    // The shared list is replaced, and the total is read before the reverse. The
                    // reverse works in place, so the adapter shows the response's last item first.
                    Global_Class.admin_view_lesson_planning = adminDataModelArray.getData();
                    totalTxt.setText("" + Global_Class.admin_view_lesson_planning.size());
                    lesson_plannign_layout.setVisibility(View.GONE);
                    Collections.reverse(Global_Class.admin_view_lesson_planning);
                    // A new adapter is built for each result, and the total TextView is passed to
                    // it.
                    adminLessonPlanningAdapter = new AdminLessonPlanningAdapter(Global_Class.admin_view_lesson_planning, AdminLessonPlanningActivity.this.getApplicationContext(), totalTxt);
                    lessonRecyclerView.setAdapter(adminLessonPlanningAdapter);
                    lessonRecyclerView.setVisibility(View.VISIBLE);
                    // An empty success shows the empty-state layout and hides the data layout; a
                    // non-empty one does the opposite.
                    if (!Global_Class.admin_view_lesson_planning.isEmpty()) {
                        lessonPlanningLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                    } else {
                        lessonPlanningLayout.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                    }
                    // The view dialog's spinners go back to their placeholders and its cascaded
                    // rows are hidden, so the next opening starts from the category choice again.
                    view_lesson_category.setSelection(0);
                    view_lesson_department.setSelection(0);
                    view_lesson_teacher.setSelection(0);
                    view_lesson_class_list.setSelection(0);
                    view_lesson_section_list.setSelection(0);
                    departmentLayout.setVisibility(View.GONE);
                    teacherLayout.setVisibility(View.GONE);
                    classLayout.setVisibility(View.GONE);
                    sectionLayout.setVisibility(View.GONE);
                    // The status filter is rebuilt from the new data, so its choices match what is
                    // now shown.
                    getFilter(Global_Class.admin_view_lesson_planning);
                    viewDialog.dismiss();

                } else {
                    // On a server-side failure the server's message is shown both as a toast and
                    // in the placeholder text, and the data layout is hidden.
                    viewDialog.dismiss();
                    dataLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), adminDataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                    lesson_plannign_layout.setVisibility(View.VISIBLE);
                    placeholderTxt.setText(adminDataModelArray.getMsg());
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Log.d("JKJKJK", "onFailure: " + t.getMessage());
                // A network failure shows the placeholder layout but leaves its text unchanged.
                lesson_plannign_layout.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });

    }

    private void assignLessonGetClassList() {
        progressDialog.show();
        // This is the same request as getClassList, but the result fills the add dialog's class
        // spinner and is stored in spin_class_id1.
        Rest_api_client.getAdminApi().adminLessonPlanningGetClass("" + School_Config.SCHOOL_ID, "class_list", "" + shareUtils.getStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array adminDataModelArray = response.body();

                if (adminDataModelArray != null && adminDataModelArray.getSuccess().equals("TRUE")) {
                    List<Admin_Data_Model> adminDataModels = adminDataModelArray.getData();
                    if (!adminDataModels.isEmpty()) {
                        // Parallel name and id lists, with index 0 as the placeholder.
                        ArrayList<String> list_class_name = new ArrayList<>();
                        ArrayList<String> list_class_id = new ArrayList<>();
                        list_class_name.add("Select Class");
                        list_class_id.add("");
                        for (Admin_Data_Model class_list : adminDataModels) {
                            list_class_name.add(class_list.getName());
                            list_class_id.add(class_list.getId());
                            Log.d("OJOJOJ", "onResponse: " + class_list.getName() + "getId: " + class_list.getId());
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cust_view_spinner_layout, list_class_name);
                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        // attaching data adapter to spinner
                        assign_lesson_class_list.setAdapter(dataAdapter);
                        assign_lesson_class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // On selecting a spinner item
                                try {
                                    spin_class_name = list_class_name.get(position);
                                    // Stored before the placeholder check, so "Select Class" sets
                                    // spin_class_id1 back to empty, which makes the submit check
                                    // fail until a class is picked again.
                                    Global_Class.spin_class_id1 = list_class_id.get(position);
                                    Log.d("CCCCCC", "spin_class_id :" + Global_Class.spin_class_id1);
                                    Log.d("CCCCCC", "spin_class_name : " + spin_class_name);
                                    // Section lists for the add dialog are requested on every
                                    // class selection, including the placeholder.
                                    adminLessonPlanningGetSection(Global_Class.spin_class_id1);
                                    if (!spin_class_name.equals("Select Class")) {
                                        sectionLayout.setVisibility(View.VISIBLE);

                                    } else {
                                        sectionLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(getApplicationContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        classLayout.setVisibility(View.GONE);
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    private void adminLessonPlanningGetSection(String class_id) {
        progressDialog.show();
        // The same section request as adminTimeTableGetSection, but it feeds the add dialog's
        // section spinner and the "1"-suffixed ids.
        Rest_api_client.getAdminApi().adminLessonPlanningGetSection("" + School_Config.SCHOOL_ID, "section_list", "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), class_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array adminDataModelArray = response.body();

                if (adminDataModelArray != null && adminDataModelArray.getSuccess().equals("TRUE")) {
                    List<Admin_Data_Model> adminDataModels = adminDataModelArray.getData();
                    if (!adminDataModels.isEmpty()) {
                        classLayout.setVisibility(View.VISIBLE);

                        // The placeholder sits at index 0 of all four lists, so a position picks
                        // one section's values across them.
                        ArrayList<String> list_class_name = new ArrayList<>();
                        ArrayList<String> list_class_id = new ArrayList<>();
                        ArrayList<String> list_batch_id = new ArrayList<>();
                        ArrayList<String> list_group_id = new ArrayList<>();
                        list_class_name.add("Select Section");
                        list_class_id.add("");
                        list_batch_id.add("");
                        list_group_id.add("");
                        for (Admin_Data_Model class_list : adminDataModels) {
                            list_class_name.add(class_list.getName());
                            list_class_id.add(class_list.getId());
                            list_batch_id.add(class_list.getBatchId());
                            list_group_id.add(class_list.getGroup());
                            Log.d("OJOJOJ", "onResponse: " + class_list.getName() + "getId: " + class_list.getId() + "getBatch_Id: " + class_list.getBatchId() + "getGroup_Id: " + class_list.getGroup());
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cust_view_spinner_layout, list_class_name);
                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        // attaching data adapter to spinner
                        assign_lesson_section_list.setAdapter(dataAdapter);
                        assign_lesson_section_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // On selecting a spinner item
                                try {
                                    assign_spin_subject_name = list_class_name.get(position);

                                    if (!assign_spin_subject_name.equals("Select Section")) {
                                        // A real section sets the class, batch and group ids that
                                        // the subject request needs, shows the subject row and
                                        // loads the subjects for exactly that section.
                                        Global_Class.spin_class_id1 = list_class_id.get(position);
                                        Global_Class.spin_batch_id1 = list_batch_id.get(position);
                                        Global_Class.spin_group_id1 = list_group_id.get(position);
                                        Log.d("SSSSSS", "spin_class_name : " + list_class_name);
                                        Log.d("SSSSSS", "spin_class_id :" + Global_Class.spin_class_id1);
                                        Log.d("SSSSSS", "spin_batch_id :" + Global_Class.spin_batch_id1);
                                        Log.d("SSSSSS", "spin_group_id :" + Global_Class.spin_group_id1);
                                        assignSubjectLayout.setVisibility(View.VISIBLE);
                                        adminLessonPlanningGetSubject("" + Global_Class.spin_class_id1, "" + Global_Class.spin_batch_id1, "" + Global_Class.spin_group_id1);
                                    } else {
                                        // The placeholder hides the subject row but keeps the
                                        // earlier ids.
                                        assignSubjectLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(getApplicationContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        classLayout.setVisibility(View.GONE);
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("GGGG", t.toString());
            }
        });
    }

    private void adminLessonPlanningGetSubject(String class_id, String batch_id, String group_id) {
        progressDialog.show();

        // Subjects are requested for one class, batch and group, using the action "subject_list".
        Rest_api_client.getAdminApi().adminLessonPlanningGetSubject("" + School_Config.SCHOOL_ID, "subject_list",
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "" + class_id, "" + batch_id, "" + group_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array adminDataModelArray = response.body();

                // A null body only dismisses the spinner; the subject spinner keeps its earlier
                // contents.
                if (adminDataModelArray == null) { progressDialog.dismiss(); return; }
                if (adminDataModelArray.getSuccess().equals("TRUE")) {
                    List<Admin_Data_Model> adminDataModels = adminDataModelArray.getData();
                    if (!adminDataModels.isEmpty()) {
                        classLayout.setVisibility(View.VISIBLE);
                        // Seven parallel lists, one entry per subject row plus the placeholder at
                        // index 0; the placeholder's teacher name is the empty string.
                        ArrayList<String> list_subject_name = new ArrayList<>();
                        ArrayList<String> list_subject_id = new ArrayList<>();
                        ArrayList<String> list_class_id = new ArrayList<>();
                        ArrayList<String> list_batch_id = new ArrayList<>();
                        ArrayList<String> list_group_id = new ArrayList<>();
                        ArrayList<String> list_emp_id = new ArrayList<>();
                        ArrayList<String> list_emp_name = new ArrayList<>();
                        list_subject_name.add("Select Subject");
                        list_subject_id.add("");
                        list_class_id.add("");
                        list_batch_id.add("");
                        list_group_id.add("");
                        list_emp_id.add("");
                        list_emp_name.add("");
                        for (Admin_Data_Model class_list : adminDataModels) {
                            // Each subject row has its own class, batch, group and teacher, so the
                            // assignment is tied to the teacher who teaches that subject.
                            list_subject_name.add(class_list.getSubject());
                            list_subject_id.add(class_list.getSubjectId());
                            list_class_id.add(class_list.getClassId());
                            list_batch_id.add(class_list.getBatchId());
                            list_group_id.add(class_list.getGroup());
                            list_emp_id.add(class_list.getEmpid());
                            list_emp_name.add(class_list.getName());
                            Log.d("OJOJOJ", "getSubject: " + class_list.getSubject() + "getSubjectId: " + class_list.getSubjectId() + "getClassId" + class_list.getClassId() +
                                    "getBatch_Id: " + class_list.getBatchId() + "getGroup_Id: " + class_list.getGroup() + "getEmpid: " + class_list.getEmpid());
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cust_view_spinner_layout, list_subject_name);
                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        // attaching data adapter to spinner
                        assign_lesson_subject_list.setAdapter(dataAdapter);
                        assign_lesson_subject_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // On selecting a spinner item
                                try {
                                    assign_spin_subject_name = list_subject_name.get(position);
                                    if (!assign_spin_subject_name.equals("Select Subject")) {
                                        // Picking a subject overwrites every "1"-suffixed id with
                                        // that subject row's values; these values, not the section
                                        // spinner's, are what submit sends.
                                        Global_Class.spin_class_id1 = list_class_id.get(position);
                                        Global_Class.spin_batch_id1 = list_batch_id.get(position);
                                        Global_Class.spin_group_id1 = list_group_id.get(position);
                                        Global_Class.spin_sub_id1 = list_subject_id.get(position);
                                        Global_Class.spin_emp_id1 = list_emp_id.get(position);
                                        assignTeacherNameLayout.setVisibility(View.VISIBLE);
                                        // The teacher is shown, not chosen: it follows from the
                                        // subject row at the same position.
                                        teacherNameTxt.setText(list_emp_name.get(position));
                                        Log.d("SSSSSS", "spin_class_name : " + assign_spin_subject_name);
                                        Log.d("SSSSSS", "spin_class_id :" + Global_Class.spin_class_id1);
                                        Log.d("SSSSSS", "spin_batch_id :" + Global_Class.spin_batch_id1);
                                        Log.d("SSSSSS", "spin_group_id :" + Global_Class.spin_group_id1);
                                        Log.d("SSSSSS", "spin_subject_id :" + Global_Class.spin_sub_id1);
                                        Log.d("SSSSSS", "spin_emp_id :" + Global_Class.spin_emp_id1);
                                    } else {
                                        // The placeholder hides the teacher row but keeps
                                        // spin_sub_id1 and spin_emp_id1 as they were, so an
                                        // earlier subject choice still counts for submit.
                                        assignTeacherNameLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(getApplicationContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        classLayout.setVisibility(View.GONE);
                    }
                } else {
                    // When the server refuses, its message is only logged, and the spinner keeps
                    // its earlier contents.
                    Log.d("MSGMSG", "onResponse: " + adminDataModelArray.getMsg());
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("OPOPOP", "onFailure: " + t.getMessage());
            }
        });
    }

    private void adminSetLesson(String subject_id, String class_id, String batch_id, String group_id, String emp_id, String lesson_topic, String start_date, String end_date) {
        progressDialog.show();
        // The arguments are the school id, the action "set_lesson", the session, class, batch,
        // group, the two dates, a fixed "0", then topic, employee id and subject id.
        Rest_api_client.getAdminApi().adminLessonPlanningSetLesson("" + School_Config.SCHOOL_ID, "set_lesson", "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "" + class_id, "" + batch_id, "" + group_id, "" + start_date, "" + end_date, "0", "" + lesson_topic, "" + emp_id, "" + subject_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array adminDataModelArray = response.body();
                if (adminDataModelArray == null) { progressDialog.dismiss(); return; }
                if (adminDataModelArray.getSuccess().equals("TRUE")) {
                    // After a successful save the form is emptied, the date fields go back to
                    // their placeholders and the three spinners return to index 0, so the next
                    // assignment starts clean.
                    OnCreate = "Lesson";
                    Toast.makeText(getApplicationContext(), "" + adminDataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                    addDialog.dismiss();
                    topicEdtTxt.setText("");
                    from_date.setText("From Date");
                    to_date.setText("To Date");
                    topic = "";
                    fDate = "";
                    tDate = "";
                    assign_lesson_subject_list.setSelection(0);
                    assign_lesson_class_list.setSelection(0);
                    assign_lesson_section_list.setSelection(0);
                    Log.d("UIUIUI", "subject_id: "+subject_id+"class_id: "+class_id+"batch_id: "+batch_id);

                } else {
                    // When the server refuses, the form stays filled so the user can correct it
                    // and submit again.
                    Toast.makeText(getApplicationContext(), "" + adminDataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    // true when toDate is before or equal to fromDate
    public static boolean CheckDates(String fromDate, String toDate) {
        // A new formatter is made on each call; the pattern must match the text the pickers write.
        SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");
        boolean b = false;
        try {
            // Each string is parsed up to twice. Equal instants or an earlier To Date give true. A
            // ParseException on either string leaves the result false.
            if (dfDate.parse(toDate).before(dfDate.parse(fromDate)) || dfDate.parse(fromDate).equals(dfDate.parse(toDate))) {
                b = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    public void getAssignLessonPlanningList(String subject_id, String class_id, String batch_id) {
        Log.d("LQLQLQ", "subject_id: " + subject_id);
        Log.d("LQLQLQ", "class_id: " + class_id);
        Log.d("LQLQLQ", "batch_id: " + batch_id);
        progressDialog.show();
        // Requests lessons assigned to one class, batch and subject using the action
        // "assign_lesson_list".
        Rest_api_client.getAdminApi().adminLessonGetLesson(School_Config.SCHOOL_ID, "assign_lesson_list", "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "" + class_id, "" + batch_id, "" + subject_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array adminDataModelArray = response.body();
                if (adminDataModelArray == null) { progressDialog.dismiss(); return; }
                // Success closes the add dialog and hides the empty-state layout after showing the
                // server's message; failure shows a fixed message in the placeholder.
                if (adminDataModelArray.getSuccess().equals("TRUE")) {

                    Toast.makeText(getApplicationContext(), adminDataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                    addDialog.dismiss();
                    lesson_plannign_layout.setVisibility(View.GONE);
                    Log.d("JKJKJK", "Message: " + adminDataModelArray.getMsg());

                } else {
                    Toast.makeText(getApplicationContext(), adminDataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.d("JKJKJK", "Message: " + adminDataModelArray.getMsg());
                    lesson_plannign_layout.setVisibility(View.VISIBLE);
                    placeholderTxt.setText("Something went wrong.");
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Log.d("JKJKJK", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    public void getCurrentDayTopics() {
        // Only the school id and the action are sent. No progress dialog is shown, so this load
        // runs in the background while the screen is already usable.
        Rest_api_client.getAdminApi().adminLessonPlanningGetCurrentDayTopics("" + School_Config.SCHOOL_ID, "get_current_topics").enqueue(new retrofit2.Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(@NonNull Call<Admin_Data_Model_Array> call, @NonNull retrofit2.Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array pojoClass = response.body();
                // A null body leaves the list, the count and the filter as they were set in init.
                if (pojoClass == null) return;
                if (pojoClass.getSuccess().equals("TRUE")) {
                    // Unlike getLessonPlanningList, this path keeps the response order and does
                    // not change the visibility of the data or empty-state layouts.
                    Global_Class.admin_view_lesson_planning = pojoClass.getData();
                    Log.d("WEWEWE", "onResponse: " + new Gson().toJson(Global_Class.admin_view_lesson_planning));
                    totalTxt.setText("" + Global_Class.admin_view_lesson_planning.size());

                    adminLessonPlanningAdapter = new AdminLessonPlanningAdapter(Global_Class.admin_view_lesson_planning, AdminLessonPlanningActivity.this.getApplicationContext(), totalTxt);
                    lessonRecyclerView.setAdapter(adminLessonPlanningAdapter);
                    Log.d("LLLKKK", "onResponse: " + pojoClass.getMsg());
                    // Runs after the adapter is assigned, because the filter listener calls the
                    // adapter's filter.
                    getFilter(Global_Class.admin_view_lesson_planning);

                } else {
                    Log.d("LLLKKK", "onResponse: " + pojoClass.getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Admin_Data_Model_Array> call, @NonNull Throwable t) {
                Toast.makeText(AdminLessonPlanningActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getFilter(final List<Admin_Data_Model> list_lecture) {
        // Builds "All" followed by each distinct getComp value in the order it first appears. For
        // example, the values Done, Pending, Done give [All, Done, Pending]; contains compares
        // with equals, so the match is case-sensitive.
        final ArrayList<String> list_lecture_status = new ArrayList<>();
        list_lecture_status.add("All");
        for (Admin_Data_Model data : list_lecture) {
            if (!list_lecture_status.contains(data.getComp()))
                list_lecture_status.add(data.getComp());
        }
        // Setting a new adapter puts the spinner back at "All", which clears any earlier filter
        // once the listener fires.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_layout, list_lecture_status);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
        // attaching data adapter to spinner
        spinFilter.setAdapter(dataAdapter);
        spinFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 passes an empty string to the adapter's filter; any other position
                // passes the trimmed status label.
                if (position > 0) {
                    String item = list_lecture_status.get(position).trim();
                    adminLessonPlanningAdapter.getFilter().filter(item);
                    Log.d("MMMMMMMMMMMMM", "onItemSelected: " + list_lecture_status.get(position));
                } else
                    adminLessonPlanningAdapter.getFilter().filter("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("IOIOIO", "spin_emp_id: " + Global_Class.spin_emp_id);
        Log.d("IOIOIO", "spin_emp_id: " + Global_Class.spin_emp_id + " spin_batch_id: " + Global_Class.spin_batch_id + " spin_class_id: " + Global_Class.spin_class_id);
        // This runs after onCreate and again each time the screen returns to the front, and it
        // repeats the last query from the shared ids. The employee route is tried first; the class
        // route needs both the batch id and the class id.
        if (!TextUtils.isEmpty(Global_Class.spin_emp_id)) {
            getLessonPlanningList(Global_Class.spin_emp_id, "", "");
        } else if (!TextUtils.isEmpty(Global_Class.spin_batch_id) && !TextUtils.isEmpty(Global_Class.spin_class_id)) {
            getLessonPlanningList("", "" + Global_Class.spin_class_id, "" + Global_Class.spin_batch_id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared list and the view-route ids are reset so the next instance starts with
        // nothing selected and onResume makes no query; the "1"-suffixed assign ids are not reset
        // here.
        Global_Class.admin_view_lesson_planning.clear();
        Global_Class.spin_emp_id = "";
        Global_Class.spin_batch_id = "";
        Global_Class.spin_class_id = "";
        Global_Class.mFinder = "";
    }
}
