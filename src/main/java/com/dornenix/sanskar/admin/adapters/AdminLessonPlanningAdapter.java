/*
 * Shows lesson-plan rows in a RecyclerView and lets an admin filter them by completion status,
 * delete a lesson, edit its topic and dates in a per-row dialog, or tap a row to open its
 * sub-topics. allList holds every lesson and mFilteredList the rows on screen; both are the same
 * list until a filter publishes a new one. Delete and update go through Rest_api_client's admin
 * API behind a shared progress dialog, then change the local models and redraw. onCreateViewHolder
 * creates progressDialog and shareUtils, so at least one holder must exist before deleteLesson or
 * updateLesson is called.
 */
package com.dornenix.sanskar.admin.adapters;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminLessonSubTopicActivity;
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
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminLessonPlanningAdapter extends RecyclerView.Adapter<AdminLessonPlanningAdapter.ViewLessonsViewHolder> implements Filterable {

    /**
     * Full lesson list. mFilteredList points at this same object until publishResults swaps in a
     * filtered copy, and deleteLesson relies on that identity check.
     */
    private ArrayList<Admin_Data_Model> allList = null;
    private ArrayList<Admin_Data_Model> mFilteredList = null;
    private Context context;
    /**
     * Both are created in onCreateViewHolder and replaced each time a holder is made, so they are
     * null until the first holder exists.
     */
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    /**
     * Set by an Edit click and read by the submit handler. It is one field for the whole adapter,
     * so the most recent Edit click decides which lecture is updated.
     */
    private String lecture_id = "";
    /**
     * Shows the number of visible rows and is rewritten after filtering and after a delete.
     */
    private TextView totalTxt;

    public AdminLessonPlanningAdapter(ArrayList<Admin_Data_Model> allList, Context context, TextView totalTxt) {
        this.allList = allList;
        this.context = context;
        this.mFilteredList = allList;
        this.totalTxt = totalTxt;
    }

    @Override
    public ViewLessonsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_lesson_plan_view_holder, parent, false);
        progressDialog = new Global_Method().ProgressDialog(itemView.getContext());
        shareUtils = new ShareUtils(itemView.getContext());
        return new ViewLessonsViewHolder(itemView);
    }

    /**
     * Scratch state shared by every row: the submitted dialog values, the last opened picker, the
     * padded day and month strings, and the minimum dates for the two pickers.
     */
    private String mTopic = "";
    private String tDate = "";
    private String fDate = "";
    private DatePickerDialog picker;
    String date_from;
    String date_to;
    String month_from;
    String month_to;
    private long minDate1;
    private long minDate2;

    @Override
    public void onBindViewHolder(@NonNull ViewLessonsViewHolder holder, int position) {

        // position indexes the visible, filtered list, not allList.
        final Admin_Data_Model result = mFilteredList.get(position);
        holder.index_id = position;

        final int index_id = position;

        holder.className.setText(result.getCourse());
        holder.subName.setText(result.getSub());
        holder.topicName.setText(result.getTopic());

        holder.createDate.setText(result.getCreateDate());
        holder.fromDate.setText(result.getFromdate());
        holder.toDate.setText(result.getTodate());
        holder.teacherName.setText(result.getName());
        holder.compTxt.setText(result.getComp());

        // Only "Completed" and "Pending" change the buttons. Any other status leaves the
        // visibility a recycled holder already had.
        if (result.getComp().equals("Completed")) {
            holder.btnDelete.setVisibility(View.GONE);
            holder.btnEdit.setVisibility(View.GONE);
        } else if (result.getComp().equals("Pending")) {
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.btnEdit.setVisibility(View.VISIBLE);
        }

        // The schedule hint is shown only when the lesson has no topics, that is when the count
        // string is exactly "0".
        if (result.getTopic_count().equals("0")) {
            holder.schedule_text.setVisibility(View.VISIBLE);
        } else {
            holder.schedule_text.setVisibility(View.GONE);
        }


        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(v.getContext()).setTitle("Delete Lesson")
                        .setMessage("Are you sure you want to delete this lesson ?")
                        .setCancelable(true)
                        .setNegativeButton("Cancel", null)
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // index_id is captured at bind time and is the position in
                                // mFilteredList, which deleteLesson removes on success.
                                deleteLesson(result.getLec_id(), index_id);
                            }
                        }).show();
            }
        });

        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter field carries the id to the submit handler, and the dialog fields
                // are pre-filled from the model so an unchanged submit resends the same values.
                lecture_id = result.getLec_id();
                Log.d("WEWEWEQ", "lecture_id1: " + lecture_id);
                holder.topicEdtTxt.setText(result.getTopic());
                holder.to_Date.setText(result.getTodate());
                holder.from_Date.setText(result.getFromdate());

                holder.myDialog.show();
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic and dates are stored both in Global_Class statics and as intent
                // extras. FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not
                // an Activity.
                Global_Class.TOPIC_NAME = result.getTopic();
                Intent intent = new Intent(context, AdminLessonSubTopicActivity.class);
                Log.d("KJKJKJ", "onClick: " + result.getLec_id());
                intent.putExtra("lecture_id", result.getLec_id());
                intent.putExtra("fDate", result.getFromdate());
                intent.putExtra("tDate", result.getTodate());
                intent.putExtra("empid", result.getEmpid());
                intent.putExtra("topic",result.getTopic());
                Global_Class.fDate = result.getFromdate();
                Global_Class.tDate = result.getTodate();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.myDialog.dismiss();
            }
        });

        holder.to_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The picker opens only when the start-date field has text. If that text doesn't
                // parse as dd-MM-yyyy, minDate1 keeps whatever value it last held.
                if (holder.from_Date.getText().toString() != "" && !holder.from_Date.getText().equals("To Date")) {
                    // the end date may not be earlier than the chosen start date
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = null;
                    try {
                        date = formatter.parse(holder.from_Date.getText().toString());
                        minDate1 = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The picker opens on today's date; the listener's year parameter shadows this
                    // local.
                    final Calendar cldr = Calendar.getInstance();
                    int day = cldr.get(Calendar.DAY_OF_MONTH);
                    int month = cldr.get(Calendar.MONTH);
                    int year = cldr.get(Calendar.YEAR);


                    picker = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int i, int day) {
                            // DatePicker months are zero-based, so i is shifted by one. The
                            // branches zero-pad day and month so the text matches the dd-MM-yyyy
                            // that CheckDates parses. For example, i=2 and day=5 take the first
                            // branch and give "05-03-", while i=10 and day=12 give "12-11-".
                            month_from = String.valueOf(i + 1);
                            if (i < 9 && day < 10) {
                                month_from = "0" + (i + 1);
                                date_from = "0" + day;
                                holder.to_Date.setText("" + date_from + "-" + month_from + "-" + year);
                            } else if (i < 9) {
                                month_from = "0" + (i + 1);

                                holder.to_Date.setText("" + day + "-" + month_from + "-" + year);

                            } else if (day < 10) {
                                date_from = "0" + day;
                                holder.to_Date.setText("" + date_from + "-" + month_from + "-" + year);
                            } else {
                                // Both parts already have two digits here, so no padding is
                                // needed.
                                holder.to_Date.setText("" + day + "-" + (i + 1) + "-" + year);

                            }
                            holder.to_Date.requestFocus();
                        }
                    }, year, month, day);
                    // Dates before the parsed start date cannot be picked.
                    picker.getDatePicker().setMinDate(minDate1);
                    picker.show();
                }
            }
        });

        holder.from_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start-date picker's minimum is the start date already shown, so a new start
                // date can only stay the same or move later.
                if (holder.from_Date.getText().toString() != "" && !holder.from_Date.getText().equals("From Date")) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = null;
                    try {
                        date = formatter.parse(holder.from_Date.getText().toString());
                        minDate2 = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    final Calendar cldr = Calendar.getInstance();
                    int day = cldr.get(Calendar.DAY_OF_MONTH);
                    int month = cldr.get(Calendar.MONTH);
                    int year = cldr.get(Calendar.YEAR);


                    // Same padding rules as the end-date picker, written into from_Date instead.
                    picker = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int i, int day) {
                            month_from = String.valueOf(i + 1);
                            if (i < 9 && day < 10) {
                                month_from = "0" + (i + 1);
                                date_from = "0" + day;
                                holder.from_Date.setText("" + date_from + "-" + month_from + "-" + year);
                            } else if (i < 9) {
                                month_from = "0" + (i + 1);

                                holder.from_Date.setText("" + day + "-" + month_from + "-" + year);

                            } else if (day < 10) {
                                date_from = "0" + day;
                                holder.from_Date.setText("" + date_from + "-" + month_from + "-" + year);
                            } else {
                                holder.from_Date.setText("" + day + "-" + (i + 1) + "-" + year);
                            }
                            holder.from_Date.requestFocus();
                        }
                    }, year, month, day);
                    picker.getDatePicker().setMinDate(minDate2);
                    picker.show();
                }
            }
        });

        holder.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog values are copied into adapter fields that updateLesson clears on
                // success.
                mTopic = holder.topicEdtTxt.getText().toString();
                tDate = holder.to_Date.getText().toString();
                fDate = holder.from_Date.getText().toString();

                Log.d("WEWEWEQ", "lecture_id2: " + lecture_id);

                // CheckDates returns false both when from is after to and when either text fails
                // to parse, so unparseable dates also show the date toast.
                if (CheckDates(fDate, tDate)) {

                    // The placeholder texts "Start Time" and "End Time" are treated like empty
                    // fields.
                    if (TextUtils.isEmpty(mTopic) || TextUtils.isEmpty(tDate) || tDate.equals("Start Time") || TextUtils.isEmpty(fDate) || fDate.equals("End Time")) {
                        Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_SHORT).show();
                    } else {
                        updateLesson("" + lecture_id, mTopic, "" + tDate, "" + fDate, holder.getAdapterPosition(), result, holder);
                    }
                } else {
                    Toast.makeText(context, "To Date not less than from date.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mFilteredList != null ? mFilteredList.size() : 0;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The match is a case-sensitive substring test on the completion status only. For
                // example, "Pend" keeps "Pending" rows, and an empty constraint shows allList
                // itself.
                String charString = constraint.toString();
                ArrayList<Admin_Data_Model> resultList;
                if (charString.isEmpty()) {
                    resultList = allList;
                } else {
                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();
                    for (Admin_Data_Model lesson : allList) {
                        if (lesson.getComp().contains(charString)) {
                            filteredList.add(lesson);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swapping the list and calling notifyDataSetChanged redraws every row, and the
                // total shows the filtered count.
                mFilteredList = (ArrayList<Admin_Data_Model>) results.values;

                totalTxt.setText("" + mFilteredList.size());
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Each holder builds its own edit Dialog once and reuses it on every bind. Its date and topic
     * views come from the dialog layout, so ids such as toDate and fromDate refer to different
     * views than the row's own fields.
     */
    public class ViewLessonsViewHolder extends RecyclerView.ViewHolder {

        private TextView className;
        private TextView subName;
        private TextView topicName;
        private TextView createDate;
        private TextView fromDate;
        private TextView toDate;
        private TextView btnEdit;
        private TextView btnDelete;
        private TextView schedule_text;
        private TextView teacherName;

        private TextView compTxt;
        int index_id;

        private View view;

        private ImageView closeBtn;
        private EditText topicEdtTxt;
        private TextView to_Date;
        private TextView from_Date;
        private Dialog myDialog;
        private TextView submitBtn;

        public ViewLessonsViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            // edit dialog for updating the lesson topic and dates
            myDialog = new Dialog(view.getContext());
            myDialog.setContentView(R.layout.admin_update_lesson_dialog);
            // The transparent window background lets the dialog layout's own shape show, and the
            // width fills the screen.
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Taps outside don't close the dialog; only closeBtn or a successful update dismisses
            // it.
            myDialog.setCanceledOnTouchOutside(false);

            className = (TextView) itemView.findViewById(R.id.className);
            subName = (TextView) itemView.findViewById(R.id.subName);
            topicName = (TextView) itemView.findViewById(R.id.topicName);
            createDate = (TextView) itemView.findViewById(R.id.createDate);
            fromDate = (TextView) itemView.findViewById(R.id.fromDate);
            toDate = (TextView) itemView.findViewById(R.id.toDate);
            btnEdit = (TextView) itemView.findViewById(R.id.btnEdit);
            btnDelete = (TextView) itemView.findViewById(R.id.btnDelete);
            schedule_text = (TextView) itemView.findViewById(R.id.schedule_text);
            teacherName = (TextView) itemView.findViewById(R.id.teacherName);
            compTxt = (TextView) itemView.findViewById(R.id.compTxt);

            topicEdtTxt = (EditText) myDialog.findViewById(R.id.topicEdtTxt);
            to_Date = (TextView) myDialog.findViewById(R.id.toDate);
            from_Date = (TextView) myDialog.findViewById(R.id.fromDate);
            closeBtn = (ImageView) myDialog.findViewById(R.id.closeBtn);

            submitBtn = (TextView) myDialog.findViewById(R.id.submitBtn);
        }
    }


    /**
     * Sends the "assign_lesson_delete" action with the school id and lecture id. An empty body
     * only hides the progress dialog. On success the row is removed from the visible list, and,
     * when that is a separate filtered list, the same object is also removed from allList so it
     * doesn't come back when the filter is cleared.
     */
    public void deleteLesson(String lecture_id, int index_id) {
        progressDialog.show();
        Rest_api_client.getAdminApi().adminLessonPlanningDeleteLesson("" + School_Config.SCHOOL_ID, "assign_lesson_delete", "" + lecture_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array result = response.body();
                if (result == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Success must be the exact string "TRUE"; any other value only shows the server
                // message.
                if (result.getSuccess().equals("TRUE")) {
                    Admin_Data_Model removed = mFilteredList.remove(index_id);
                    // When no filter is active both fields point to one list, so the single
                    // removal above is enough.
                    if (mFilteredList != allList) {
                        allList.remove(removed);
                    }
                    totalTxt.setText("" + mFilteredList.size());
                    notifyDataSetChanged();
                    Toast.makeText(context, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                // A network failure only logs and hides the progress dialog; the row stays and no
                // toast is shown.
                progressDialog.dismiss();
                Log.d("HGHGHG", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Posts the topic, lecture id, end and start dates and the session value stored in ShareUtils.
     * On success it changes the bound model object in place, and since both lists hold that same
     * object, no list edit is needed before redrawing. On failure the dialog stays open so the
     * values can be resubmitted.
     */
    public void updateLesson(String lecture_id, String topic_name, String tDate, String fDate, int index_id, Admin_Data_Model result, ViewLessonsViewHolder holder) {
        progressDialog.show();
        Rest_api_client.getAdminApi().adminLessonPlanningUpdateTopic(""+School_Config.SCHOOL_ID,"update_lesson",""+topic_name,""+lecture_id,""+tDate,""+fDate,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array admin_data_model_array = response.body();
                if (admin_data_model_array == null) {
                    progressDialog.dismiss();
                    return;
                }
                if (admin_data_model_array.getSuccess().equals("TRUE")) {
                    Toast.makeText(context, "" + admin_data_model_array.getMsg(), Toast.LENGTH_LONG).show();
                    Log.d("OIOIOI", "onResponse: " + admin_data_model_array.getMsg());

                    result.setTopic(topic_name);
                    result.setTodate(tDate);
                    result.setFromdate(fDate);
                    notifyDataSetChanged();

                    mTopic = "";
                    // These are qualified with the adapter because the tDate and fDate parameters
                    // hide the fields of the same name.
                    AdminLessonPlanningAdapter.this.tDate = "";
                    AdminLessonPlanningAdapter.this.fDate = "";
                    holder.myDialog.dismiss();
                } else {
                    Log.d("OIOIOI", "onResponse: " + admin_data_model_array.getMsg());
                    Toast.makeText(context, "" + admin_data_model_array.getMsg(), Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Log.d("OIOIOI", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Parses both strings as dd-MM-yyyy and returns true when d1 is on or before d2. For example,
     * the same day twice passes through the equals branch. A ParseException is printed and leaves
     * the result false.
     */
    public static boolean CheckDates(String d1, String d2) {
        SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");

        boolean b = false;
        try {
            if (dfDate.parse(d1).before(dfDate.parse(d2)) || dfDate.parse(d1).equals(dfDate.parse(d2))) {
                b = true;//If start date is on or before end date
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

}
