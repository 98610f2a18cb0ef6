/*
 * Shows the signed-in employee's lesson plans as a paged list and lets the employee add a new plan
 * through a dialog. onCreateView inflates the list and the dialog, then Start wires the date
 * pickers, the submit check and the scroll pager, and loads page 1. loadClass and loadSubject fill
 * the dialog's spinners from Global_Class.emp_class_list_array. The spinner listeners store the
 * chosen names and ids in the select_* fields, which setLesson reads when it posts the plan and
 * builds the row it adds to the list. currentPage, isLoading and isLastPage are shared between the
 * scroll listener and the getDataNext callbacks, which step the page back on failure so it can be
 * asked for again.
 */
package com.dornenix.sanskar.employee.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.LoadTopicsAdapter;
import com.dornenix.sanskar.employee.adapters.Pending_Lesson_Adapter;
import com.dornenix.sanskar.pagging.PaginationScrollListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingTopicFragment extends Fragment {
    private static final int PAGE_START = 1;

    /**
     * Shown by setLesson and getDataFirst and dismissed in their callbacks; getDataNext never
     * shows it, so later pages load behind the list footer only.
     */
    ProgressDialog progressDialog;
    ShareUtils shareUtils;

    DatePickerDialog picker;
    /**
     * Built once in onCreateView and reused; after a successful save it is hidden and its inputs
     * are reset, so the next fab tap opens a blank form.
     */
    Dialog myDialog;

    Spinner spinClassdialog;
    Spinner spinSubject;

    RecyclerView recyclerView;
    TextView count;
    FloatingActionButton fab;

    EditText edit_topic;

    TextView from_date;
    TextView to_date;

    /**
     * Scratch values for zero padding inside the date pickers; only the text of from_date and
     * to_date is read later, when validating and sending.
     */
    String date_from;
    String date_to;

    String month_from;
    String month_to;

    Button btnSubmit;

    Pending_Lesson_Adapter pending_lesson_adapter;

    Spinner spinClass;
    private LoadTopicsAdapter adapter;
    /**
     * Page last asked for. loadMoreItems raises it before the request, and the getDataNext
     * callbacks lower it again when the request fails or returns no body.
     */
    private int currentPage = PAGE_START;
    private boolean isLoading = false;
    /**
     * Set once a page comes back empty, and handed to the pager through isLastPage().
     */
    private boolean isLastPage = false;
    /**
     * The select_* fields are set only when a spinner row other than the placeholder is picked.
     * Picking position 0 leaves old values in place, and btnSubmit refuses position 0 before
     * setLesson can read them.
     */
    String select_class_name;
    String select_sub_name;
    String select_sub_id;
    String select_batch_id;
    String select_class_id;

    /**
     * Order matters here. The dialog's views are looked up before Start() attaches listeners to
     * from_date, to_date and btnSubmit, and the spinners are filled afterwards.
     * Global_Class.emp_class_list_array must already hold the employee's class records, or both
     * spinners show only their placeholder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pending_topic, container, false);
        shareUtils = new ShareUtils(getContext());

        spinClass = v.findViewById(R.id.spinClass);

        recyclerView = v.findViewById(R.id.recyclerView);
        fab = v.findViewById(R.id.fab);

        progressDialog = new Global_Method().ProgressDialog(getContext());


        myDialog = new Dialog(v.getContext(), R.style.Theme_Dialog);
        myDialog.setContentView(R.layout.set_lesson_dialog);
        // Called after setContentView, so the dialog spans the full width and is only as tall as
        // its content.
        myDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A tap outside the dialog does not close it, so entered values are not lost by a stray
        // touch.
        myDialog.setCanceledOnTouchOutside(false);
        spinClassdialog = myDialog.findViewById(R.id.spinClassdialog);
        spinSubject = myDialog.findViewById(R.id.spinSubject);
        edit_topic = myDialog.findViewById(R.id.edit_topic);
        from_date = myDialog.findViewById(R.id.from_date);
        to_date = myDialog.findViewById(R.id.to_date);
        btnSubmit = myDialog.findViewById(R.id.btnSubmit);

        count = v.findViewById(R.id.txtCount);
        Start();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.show();
            }
        });
        loadClass();
        loadSubject();

        return v;
    }

    /**
     * Attaches the dialog's input listeners, sets up the list with its pager, and then requests
     * the first page.
     */
    private void Start() {
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                int mMonth = c.get(Calendar.MONTH); // current month
                int mYear = c.get(Calendar.YEAR); // current year
                // date picker dialog
                picker = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the text view
                                month_from = String.valueOf(monthOfYear + 1);
                                // Pads a day or month below 10 with a leading zero so the text
                                // matches the dd-MM-yyyy pattern parsed at submit. For example,
                                // dayOfMonth 5 with the zero-based monthOfYear 2 becomes 05-03
                                // followed by the year. The four branches cover each padding
                                // combination.
                                if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    date_from = "0" + dayOfMonth;

                                    from_date.setText(date_from + "-" + month_from + "-" + year);
                                } else if ((monthOfYear + 1) < 10) {
                                    month_from = "0" + (monthOfYear + 1);

                                    from_date.setText(dayOfMonth + "-" + month_from + "-" + year);

                                } else if (dayOfMonth < 10) {
                                    date_from = "0" + dayOfMonth;

                                    from_date.setText(date_from + "-" + month_from + "-" + year);

                                } else {
                                    from_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                }
                                // After a from date is chosen, focus moves to the to-date field.
                                to_date.requestFocus();
                            }
                        }, mYear, mMonth, mDay);

                // The earliest selectable day is today. Subtracting one second keeps the current
                // moment above the minimum when the picker applies it.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                int mMonth = c.get(Calendar.MONTH); // current month
                int mYear = c.get(Calendar.YEAR); // current year
                // date picker dialog
                picker = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the text view
                                month_to = String.valueOf(monthOfYear + 1);
                                if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
                                    month_to = "0" + (monthOfYear + 1);
                                    date_to = "0" + dayOfMonth;

                                    to_date.setText(date_to + "-" + month_to + "-" + year);
                                } else if ((monthOfYear + 1) < 10) {
                                    month_to = "0" + (monthOfYear + 1);

                                    to_date.setText(dayOfMonth + "-" + month_to + "-" + year);

                                } else if (dayOfMonth < 10) {
                                    date_to = "0" + dayOfMonth;

                                    to_date.setText(date_to + "-" + month_to + "-" + year);

                                } else {
                                    to_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                }
                            }
                        }, mYear, mMonth, mDay);

                // The same minimum applies here, but the to date may still fall before the from
                // date; the submit handler checks that.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and the first one that fails shows its toast and stops.
                // Position 0 in each spinner is the placeholder row.
                if (spinClassdialog.getSelectedItemPosition() == 0) {
                    Toast.makeText(getContext(), "Please Select Class", Toast.LENGTH_SHORT).show();
                } else if (spinSubject.getSelectedItemPosition() == 0) {
                    Toast.makeText(getContext(), "Please Select Subject", Toast.LENGTH_SHORT).show();
                } else if (edit_topic.getText().toString().trim().equals("")) {
                    edit_topic.requestFocus();
                    Toast.makeText(getContext(), "Please Enter Topic", Toast.LENGTH_SHORT).show();
                } else if (from_date.getText().toString().equals("From Date")) {
                    Toast.makeText(getContext(), "Please select from date", Toast.LENGTH_SHORT).show();
                } else if (to_date.getText().toString().equals("To Date")) {
                    Toast.makeText(getContext(), "Please select to date", Toast.LENGTH_SHORT).show();
                } else {

                    Date date1 = null;
                    Date date2 = null;
                    // Parses the picker texts back into Dates. This works because every picker
                    // branch writes the dd-MM-yyyy layout.
                    SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        date1 = dates.parse(from_date.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        date2 = dates.parse(to_date.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Log.d("MMMMMMMMMMMMMMM", "date1 " + dates.format(date1));
                    Log.d("MMMMMMMMMMMMMMM", "date2 " + dates.format(date2));
                    // Equal dates are accepted, so a plan may cover a single day. Any exception
                    // thrown while setLesson builds the request becomes a toast.
                    if (date1.before(date2) || date1.equals(date2)) {
                        try {
                            setLesson();
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } else if (date1.after(date2)) {

                        Toast.makeText(getContext(), "To date should not be smaller than From date ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The adapter is attached before getDataFirst runs, so the first page has somewhere to go.
        adapter = new LoadTopicsAdapter(getContext());

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading stays true until a getDataNext callback clears it. The page is raised
                // first so getDataNext asks for the new number; after page 1, the first scroll
                // requests page 2.
                isLoading = true;
                currentPage += 1;
                try {
                    getDataNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getTotalPageCount() {
                // Reports the page last asked for as the page count.
                return currentPage;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        try {
            getDataFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds three parallel lists aligned by spinner position: name, class id and batch id. Index
     * 0 is the placeholder with empty ids. Duplicates are dropped by class name, so when several
     * records share a class name, only the first record's class id and batch id are kept.
     */
    public void loadClass() {

        final List<String> list_class_name;
        list_class_name = new ArrayList<String>();

        final List<String> list_class_id;
        list_class_id = new ArrayList<String>();

        final List<String> list_batch_id;
        list_batch_id = new ArrayList<String>();

        list_class_name.add("Select Class");
        list_class_id.add("");
        list_batch_id.add("");

        // The order of Global_Class.emp_class_list_array decides the spinner order.
        for (Employee_Data_Model employee_data_model : Global_Class.emp_class_list_array) {
            if (!list_class_name.contains(employee_data_model.getC_name())) {
                list_class_name.add(employee_data_model.getC_name());
                list_class_id.add(employee_data_model.getId());
                list_batch_id.add(employee_data_model.getB_id());
            }
        }

        ArrayAdapter<String> sta0 = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_layout, list_class_name);
        sta0.setDropDownViewResource(R.layout.spinner_text_drop);
        spinClassdialog.setAdapter(sta0);
        spinClassdialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                // arg2 is the selected position. The placeholder at 0 is ignored, so the stored
                // class stays whatever was picked before.
                if (arg2 > 0) {
                    try {

                        select_class_name = list_class_name.get(arg2);
                        select_class_id = list_class_id.get(arg2);
                        select_batch_id = list_batch_id.get(arg2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("MMMMMMMMMMMMM", "select_class_name: " + select_class_name);
                    Log.d("MMMMMMMMMMMMM", "select_class_id: " + select_class_id);
                    Log.d("MMMMMMMMMMMMM", "select_batch_id: " + select_batch_id);

                }
            }// to close the onItemSelected

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(getContext(), "Please Select Class", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds the subject spinner the same way, deduplicated by subject name and keeping the first
     * record's subject id. Subjects are taken from all records, not only those of the chosen
     * class.
     */
    public void loadSubject() {
        final List<String> list_sub_name;
        list_sub_name = new ArrayList<String>();

        final List<String> list_sub_id;
        list_sub_id = new ArrayList<String>();

        list_sub_name.add("Select Subject");
        list_sub_id.add("");

        for (Employee_Data_Model employee_data_model : Global_Class.emp_class_list_array) {
            if (!list_sub_name.contains(employee_data_model.getName())) {
                list_sub_name.add(employee_data_model.getName());
                list_sub_id.add(employee_data_model.getSubId());
            }
        }

        ArrayAdapter<String> sta0 = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_layout, list_sub_name);
        sta0.setDropDownViewResource(R.layout.spinner_text_drop);
        spinSubject.setAdapter(sta0);
        spinSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                if (arg2 > 0) {

                    select_sub_name = list_sub_name.get(arg2);
                    select_sub_id = list_sub_id.get(arg2);
                    Log.d("MMMMMMMMMMMMM", "select_sub_name: " + select_sub_name);
                    Log.d("MMMMMMMMMMMMM", "select_sub_id: " + select_sub_id);

                }
            }// to close the onItemSelected

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(getContext(), "Please Select Subject", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the plan with the action "set_lesson", the school id, the saved user id and session,
     * both date texts, the chosen class, batch and subject ids, the trimmed topic, and an empty
     * final argument.
     */
    private void setLesson() {
        progressDialog.show();
        Rest_api_client.getEmployeeApi().EMP_Set_Lesson("set_lesson", School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + ""
                , shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "", from_date.getText().toString() + "", to_date.getText().toString() + "",
                select_class_id + "", select_batch_id + "", select_sub_id + "", edit_topic.getText().toString().trim(), "").enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array data = response.body();
                // Success means the body's success flag equals the literal "TRUE". On success, the
                // body's msg is used as the new plan's lecture id.
                if (data != null && "TRUE".equals(data.getSuccess())) {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    String formattedDate = simpleDateFormat.format(new Date());

                    // Builds the new row locally instead of reloading the list. Its topic count
                    // starts at "0", the topic is stored through Global_Method.BASE64ENCODE, and
                    // its create date is today in dd-MM-yyyy.
                    Employee_Data_Model model = new Employee_Data_Model();
                    model.setLectureId(data.getMsg());
                    model.setTopic_count("0");
                    model.setC_name(select_class_name);
                    model.setSubjectId(select_sub_id);
                    model.setSubject(select_sub_name);
                    model.setTopics(Global_Method.BASE64ENCODE(edit_topic.getText().toString()));
                    model.setFromDate(from_date.getText().toString());
                    model.setToDate(to_date.getText().toString());
                    model.setCreate_date(formattedDate);

                    // After adding the row, resets the form. Restoring the "From Date" and "To
                    // Date" texts brings back the unset state that the submit checks look for.
                    adapter.addItem(model);
                    myDialog.dismiss();
                    spinClassdialog.setSelection(0);
                    spinSubject.setSelection(0);
                    edit_topic.setText("");
                    from_date.setText("From Date");
                    to_date.setText("To Date");
                }
                // Reached on every HTTP response. When the flag is not "TRUE", the dialog stays
                // open with its input kept, and no message is shown.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // The context check skips the toast when the fragment is no longer attached as the
                // callback arrives.
                progressDialog.dismiss();
                Log.d("Pending", "Retro Error 2 " + t.toString());
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests page "1" with the action "get_lesson", matching PAGE_START. A non-empty page gets a
     * loading footer so scrolling can ask for more; an empty page ends paging at once.
     */
    private void getDataFirst() {

        progressDialog.show();
        Rest_api_client.getEmployeeApi().getLessonPlanning(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "",
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "get_lesson", "1").enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array data = response.body();
                if (data != null && data.getData() != null) {
                    adapter.addAll(data.getData());

                    if (data.getData().isEmpty()) {
                        isLastPage = true;
                    } else {
                        adapter.addLoadingFooter();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                Log.d("HEHEHE", "onFailure: " + t.getMessage());
                if (getContext() != null) {
                    // Puts the error text into the adapter's retry state; it is skipped when the
                    // fragment has no context.
                    adapter.showRetry(true, Global_Method.fetchErrorMessage(t, getContext()));
                }
            }
        });
    }


    /**
     * Fetches currentPage, which loadMoreItems has just raised. It uses the list footer instead of
     * the progress dialog.
     */
    private void getDataNext() {
        Rest_api_client.getEmployeeApi().getLessonPlanning(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "",
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "get_lesson", currentPage + "").enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                // The footer is removed first because each path below either adds it back or ends
                // paging.
                adapter.removeLoadingFooter();
                isLoading = false;
                Employee_Data_Model_Array data = response.body();
                if (data == null || data.getData() == null) {
                    // The footer goes back, so the next scroll asks for this page again.
                    currentPage -= 1;
                    adapter.addLoadingFooter();
                    return;
                }
                // Rows are appended after the rows already loaded. An empty page sets isLastPage
                // and leaves no footer.
                adapter.addAll(data.getData());
                if (data.getData().isEmpty()) {
                    isLastPage = true;
                } else {
                    adapter.addLoadingFooter();
                }
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // On failure the page is asked for again at the next scroll.
                isLoading = false;
                // Example: a scroll raised the page from 2 to 3 and the request failed, so the
                // page drops back to 2 and the next scroll asks for 3 again.
                currentPage -= 1;
                if (getContext() != null) {
                    adapter.showRetry(true, Global_Method.fetchErrorMessage(t, getContext()));
                }
            }
        });
    }
}
