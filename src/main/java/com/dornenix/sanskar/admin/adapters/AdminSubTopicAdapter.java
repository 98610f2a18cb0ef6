/*
 * Shows an admin list of lesson sub-topic rows that can be filtered by lecture status. Each
 * pending row can be edited in its own dialog or deleted after a confirmation prompt, and both
 * changes are sent to the server through Rest_api_client. Rows bind from mFilteredList, which is
 * either the full mArrayList or a subset built by getFilter, and deleteLesson keeps both lists and
 * the totalTxt count in step. The edit dialog is filled from the row's model and offers 12-hour
 * start and end time pickers plus a date picker bounded by Global_Class.fDate and
 * Global_Class.tDate. The input passes CheckTimes before updateLesson runs, and a successful
 * update changes the model in place. Tapping a row stores its model in
 * Global_Class.admin_data_lesson and opens AdminViewSubtopicActivity.
 */
package com.dornenix.sanskar.admin.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminViewSubtopicActivity;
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
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminSubTopicAdapter extends RecyclerView.Adapter<AdminSubTopicAdapter.ViewHolder> implements Filterable {

    /**
     * Replaced each time a holder is created, so deleteLesson and updateLesson show whichever
     * progress dialog was built last. Both therefore need at least one onCreateViewHolder call
     * first, which row clicks guarantee.
     */
    private ProgressDialog progressDialog;
    ShareUtils shareUtils;

    /**
     * mArrayList is the unfiltered list. mFilteredList is what the rows show, and it is the very
     * same object until a non-empty filter replaces it with a new subset.
     */
    private ArrayList<Admin_Data_Model> mArrayList = null;
    private ArrayList<Admin_Data_Model> mFilteredList = null;
    String lecture_status = "Pending";
    Context context;
    /**
     * Shows the number of rows in mFilteredList, refreshed after filtering and after a successful
     * delete.
     */
    private TextView totalTxt;

    /**
     * The caller's list is kept by reference with no copy, so rows deleted here disappear from
     * that list too.
     */
    public AdminSubTopicAdapter(ArrayList<Admin_Data_Model> dataModel, Context context, TextView totalTxt) {
        this.mArrayList = dataModel;
        this.context = context;
        this.mFilteredList = mArrayList;
        this.totalTxt = totalTxt;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_lesson_sub_topic_view_holder, parent, false);
        // Builds the progress dialog on the inflated view's context; ShareUtils supplies the login
        // session string that updateLesson sends.
        progressDialog = new Global_Method().ProgressDialog(view.getContext());
        shareUtils = new ShareUtils(context);
        return new ViewHolder(view);
    }


    /**
     * Adapter-wide fields written by every row's time picker, so they hold only the last pick;
     * submit reads the dialog text, not these fields.
     */
    String from_time_hour, from_time_min, to_time_hour, to_time_min;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Admin_Data_Model dataModel = mFilteredList.get(position);
        // A completed lecture hides edit and delete. The pending branch sets them back to
        // visible, so a recycled row shows them again.
        if(dataModel.getLectureStatus().equals("Completed")) {
            holder.complete_details.setVisibility(View.VISIBLE);
            holder.complete_date.setText(dataModel.getCompletingDate());
            holder.status.setText("Complete");
            holder.btnDelete.setVisibility(View.GONE);
            holder.btnEdit.setVisibility(View.GONE);
            holder.status.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style9));
        } else {
            // complete_details stays visible in both branches; clearing complete_date keeps a
            // recycled row from showing an older completion date.
            holder.complete_details.setVisibility(View.VISIBLE);
            holder.complete_date.setText("");
            holder.status.setText("Pending");
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.btnEdit.setVisibility(View.VISIBLE);
            holder.status.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style11));
        }
        // The stored sub-topic passes through BASE64CHANGE before display, which is why
        // updateLesson stores edited text through BASE64ENCODE.
        holder.sub_topic.setText(new Global_Method().BASE64CHANGE(dataModel.getSubTopics()));
        holder.lecture_date.setText(dataModel.getAssigndate());

        holder.startTime.setText(dataModel.getStartTime());
        holder.endTime.setText(dataModel.getEndTime());
        // Each holder owns one dialog, so its fields are refilled from the current model on every
        // open rather than keeping earlier typed text.
        holder.btnEdit.setOnClickListener(v -> {
            holder.topicEdtTxt.setText(new Global_Method().BASE64CHANGE(dataModel.getSubTopics()));
            holder.start_time.setText(dataModel.getStartTime());
            holder.end_time.setText(dataModel.getEndTime());
            holder.comp_date.setText(dataModel.getAssigndate());
            holder.myDialog.show();
        });
        holder.btnDelete.setOnClickListener(v -> {
            new AlertDialog.Builder(v.getContext())
                    .setTitle("Delete Lesson")
                    .setMessage("Are you sure you want to delete this lesson ?")
                    .setCancelable(true)
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String lec_id = dataModel.getLec_id();
                            // position is captured at bind time; notifyDataSetChanged after a
                            // delete rebinds the visible rows, so later listeners capture updated
                            // positions.
                            deleteLesson(lec_id, position);
                        }
                    }).show();
        });
        holder.start_time.setOnClickListener(v -> {
            // The false argument shows a 12-hour picker; the dialog opens at the adapter's hour
            // and minute fields.
            mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String timeSet = "";
                    // Turns the 24-hour value into 12-hour form: 0 becomes 12 AM, 12 stays 12 PM,
                    // and 13 to 23 lose 12 and become PM. For example, 14 becomes 2 PM.
                    if (hourOfDay > 12) {
                        hourOfDay -= 12;
                        timeSet = "PM";
                    } else if (hourOfDay == 0) {
                        hourOfDay += 12;
                        timeSet = "AM";
                    } else if (hourOfDay == 12) {
                        timeSet = "PM";
                    } else {
                        timeSet = "AM";
                    }
                    from_time_hour = String.valueOf(hourOfDay);
                    from_time_min = String.valueOf(minute);
                    // Zero-pads the hour and minute so the text matches CheckTimes' "hh:mm a"
                    // pattern. For example, 14:05 becomes "02:05 PM" and 0:00 becomes "12:00 AM".
                    if (hourOfDay < 10 && minute < 10) {
                        from_time_hour = "0" + hourOfDay;
                        from_time_min = "0" + minute;
                        holder.start_time.setText(from_time_hour + ":" + from_time_min + " " + timeSet);
                    } else if (hourOfDay < 10) {
                        from_time_hour = "0" + hourOfDay;
                        from_time_min = String.valueOf(minute);
                        holder.start_time.setText(from_time_hour + ":" + from_time_min + " " + timeSet);

                    } else if (minute < 10) {
                        from_time_min = "0" + minute;
                        from_time_hour = String.valueOf(hourOfDay);
                        holder.start_time.setText(from_time_hour + ":" + from_time_min + " " + timeSet);

                    } else {
                        // Only hours 10 to 12 with minutes 10 to 59 reach here; both already have
                        // two digits, so 11:45 shows as "11:45 AM".
                        String strHrsToShow = hourOfDay + ":" + minute + " " + timeSet;
                        holder.start_time.setText(strHrsToShow);
                    }
                }
            }, hour, minute, false);
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();
        });
        holder.end_time.setOnClickListener(v -> {
            mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String timeSet = "";
                    // The same 24-to-12-hour conversion and zero-padding as the start picker,
                    // written to to_time_hour, to_time_min and the end_time field.
                    if (hourOfDay > 12) {
                        hourOfDay -= 12;
                        timeSet = "PM";
                    } else if (hourOfDay == 0) {
                        hourOfDay += 12;
                        timeSet = "AM";
                    } else if (hourOfDay == 12) {
                        timeSet = "PM";
                    } else {
                        timeSet = "AM";
                    }
                    to_time_hour = String.valueOf(hourOfDay);
                    to_time_min = String.valueOf(minute);
                    if (hourOfDay < 10 && minute < 10) {
                        to_time_hour = "0" + hourOfDay;
                        to_time_min = "0" + minute;
                        holder.end_time.setText(to_time_hour + ":" + to_time_min + " " + timeSet);
                    } else if (hourOfDay < 10) {
                        to_time_hour = "0" + hourOfDay;
                        to_time_min = String.valueOf(minute);
                        holder.end_time.setText(to_time_hour + ":" + to_time_min + " " + timeSet);

                    } else if (minute < 10) {
                        to_time_min = "0" + minute;
                        to_time_hour = String.valueOf(hourOfDay);
                        holder.end_time.setText(to_time_hour + ":" + to_time_min + " " + timeSet);

                    } else {
                        // Both parts already have two digits here, so the strings set just above
                        // are used as they are.
                        String strHrsToShow = to_time_hour + ":" + to_time_min + " " + timeSet;
                        holder.end_time.setText(strHrsToShow);
                    }
                }
            }, hour, minute, false);
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();
        });
        holder.comp_date.setOnClickListener(v -> {
            // Global_Class.fDate and Global_Class.tDate are parsed as dd-MM-yyyy to bound the
            // picker. If a parse fails, minDate or maxDate keeps its previous value, which starts
            // at 0.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date mDate = sdf.parse(Global_Class.fDate);
                minDate = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date mDate = sdf1.parse(Global_Class.tDate);
                maxDate = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The picker opens on the device's current date.
            final Calendar c = Calendar.getInstance();
            mDay = c.get(Calendar.DAY_OF_MONTH);
            mMonth = c.get(Calendar.MONTH);
            mYear = c.get(Calendar.YEAR);
            // date picker dialog
            picker = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months count from 0, so 1 is added. Day and month are padded to
                    // two digits to give dd-MM-yyyy; for example, day 5 with month index 2 gives
                    // "05-03-" followed by the year.
                    month_from = String.valueOf(monthOfYear + 1);
                    if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                        month_from = "0" + (monthOfYear + 1);
                        date_from = "0" + dayOfMonth;
                        holder.comp_date.setText(date_from + "-" + month_from + "-" + year);
                    } else if (monthOfYear + 1 < 10) {
                        month_from = "0" + (monthOfYear + 1);
                        holder.comp_date.setText(dayOfMonth + "-" + month_from + "-" + year);
                    } else if (dayOfMonth < 10) {
                        date_from = "0" + dayOfMonth;
                        holder.comp_date.setText(date_from + "-" + month_from + "-" + year);
                    } else {
                        holder.comp_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                    holder.comp_date.requestFocus();
                }
            }, mYear, mMonth, mDay);
            picker.getDatePicker().setMinDate(minDate);
            picker.getDatePicker().setMaxDate(maxDate);
            picker.show();
        });
        // Copies the dialog text into the adapter fields, then validates it before calling
        // updateLesson.
        holder.submitBtn.setOnClickListener(view -> {
            mSubTopic = holder.topicEdtTxt.getText().toString();
            sTime = holder.start_time.getText().toString();
            eTime = holder.end_time.getText().toString();
            aDate = holder.comp_date.getText().toString();

            // The dialog's placeholder texts "Start Time", "End Time" and "Select Date" count as
            // empty, so an untouched picker blocks the submit.
            if (TextUtils.isEmpty(mSubTopic) || TextUtils.isEmpty(sTime) || sTime.equals("Start Time") || TextUtils.isEmpty(eTime) || eTime.equals("End Time") ||
            TextUtils.isEmpty(aDate) || aDate.equals("Select Date")) {
                Toast.makeText(context, "All fields are mandatory.", Toast.LENGTH_SHORT).show();
            } else {
              // CheckTimes returns true when the range is invalid, so the update runs only on
              // false.
              if(!CheckTimes(sTime, eTime)) {
                  String lec_id = dataModel.getLec_id();
                  updateLesson("" + lec_id, "" + mSubTopic, "" + sTime, "" + eTime, position, "" + aDate, dataModel, holder);
              } else {
                  Toast.makeText(view.getContext(), "To Time is not less or equal to from time.", Toast.LENGTH_SHORT).show();
              }
            }
        });
        holder.closeBtn.setOnClickListener(view -> {
            holder.myDialog.dismiss();
        });
        // The row's model is handed to the next screen through the static
        // Global_Class.admin_data_lesson field, not through the Intent.
        holder.itemView.setOnClickListener(v -> {
            Global_Class.admin_data_lesson = dataModel;
            Intent intent = new Intent(v.getContext(), AdminViewSubtopicActivity.class);
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, so hidden rows are neither bound nor counted.
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty constraint restores mArrayList itself, which again makes the two list
                // fields one object. Otherwise a case-sensitive substring match on
                // getLectureStatus picks rows; for example, "Pend" keeps the "Pending" rows.
                String charString = charSequence.toString();
                ArrayList<Admin_Data_Model> resultList;
                if (charString.isEmpty()) {
                    resultList = mArrayList;
                } else {
                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();
                    for (Admin_Data_Model subTopic : mArrayList) {
                        if (subTopic.getLectureStatus().contains(charString)) {
                            filteredList.add(subTopic);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The swap and rebind run after filtering finishes, and totalTxt is updated to
                // match the new list.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                totalTxt.setText("" + mFilteredList.size());
                notifyDataSetChanged();
            }
        };
    }

    /**
     * index is the row's position in mFilteredList. The request sends the school id, the
     * "delete_subtopic" action and the lecture id.
     */
    public void deleteLesson(String lec_id, int index) {
        progressDialog.show();
        Rest_api_client.getAdminApi().adminLessonPlanningDeleteSubTopic("" + School_Config.SCHOOL_ID, "delete_subtopic", "" + lec_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array dataModel = response.body();
                // A non-2xx or empty response has no body to read here.
                if (dataModel == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Success is an exact, case-sensitive match on "TRUE"; any other value only shows
                // the server message and leaves the lists unchanged.
                if (dataModel.getSuccess().equals("TRUE")) {
                    // Removing from mFilteredList also removes from mArrayList when no filter is
                    // active, because both then refer to the same list. Otherwise it is removed
                    // from mArrayList as well.
                    Admin_Data_Model removed = mFilteredList.remove(index);
                    if (mFilteredList != mArrayList) {
                        mArrayList.remove(removed);
                    }
                    totalTxt.setText("" + mFilteredList.size());
                    notifyDataSetChanged();
                    Toast.makeText(context, "" + dataModel.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + dataModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                // On a network failure the progress dialog closes and the rows stay as they were.
                progressDialog.dismiss();
                Log.d("HGHGHG", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Sends the edited values with the "update_subtopic" action and the stored login session,
     * passing end time before start time in the call's argument order.
     */
    public void updateLesson(String lec_id, String mSubTopic, String sTime, String eTime, int index, String aDate, Admin_Data_Model dataModel, ViewHolder holder) {
        progressDialog.show();
        Rest_api_client.getAdminApi().adminLessonPlanningUpdateSubTopic("" + School_Config.SCHOOL_ID, "update_subtopic", "" + mSubTopic, "" + lec_id, "" + eTime, "" + sTime, "" + aDate, "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array dataModels = response.body();
                // With no body the progress dialog closes, but the edit dialog stays open so the
                // user can submit again.
                if (dataModels == null) {
                    progressDialog.dismiss();
                    return;
                }
                if (dataModels.getSuccess().equals("TRUE")) {
                    Toast.makeText(context, "" + dataModels.getMsg(), Toast.LENGTH_LONG).show();
                    // Writes the new values into the same model object the list holds, so
                    // notifyDataSetChanged shows them without reloading.
                    dataModel.setStartTime(sTime);
                    dataModel.setEndTime(eTime);
                    dataModel.setSubTopics(Global_Method.BASE64ENCODE(mSubTopic));
                    dataModel.setAssigndate(aDate);
                    notifyDataSetChanged();
                    // Clears the adapter's copies of the last submission; the edit dialog closes
                    // only on success.
                    AdminSubTopicAdapter.this.mSubTopic = "";
                    AdminSubTopicAdapter.this.sTime = "";
                    AdminSubTopicAdapter.this.eTime = "";
                    AdminSubTopicAdapter.this.aDate = "";
                    holder.myDialog.dismiss();
                } else {
                    Toast.makeText(context, "" + dataModels.getMsg(), Toast.LENGTH_LONG).show();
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

    // true when the end time is before or equal to the start time
    public static boolean CheckTimes(String startTime, String endTime) {

        // The "hh:mm a" pattern reads the hours, minutes and AM/PM suffix of strings like
        // "02:30 PM", so "11:00 AM" to "01:00 PM" is a valid range.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        // res starts false, so if either string fails to parse CheckTimes reports a valid range
        // and the update proceeds.
        boolean res = false;
        try {
            Date d1 = sdf.parse(endTime);
            Date d2 = sdf.parse(startTime);
            // Equal times such as "10:00 AM" for both ends count as invalid, in addition to an end
            // time that comes before the start.
            if(d1.before(d2) || sdf.parse(startTime).compareTo(sdf.parse(endTime)) == 0) {
                res = true;
            } else {
                res = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * An inner class, so each holder can reach the adapter's fields. The constructor builds this
     * holder's edit dialog once and looks up all of its views, which every later bind reuses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status, over_due, sub_topic, startTime, endTime, lecture_date, complete_date;
        LinearLayout complete_details;
        Dialog myDialog;
        EditText edit_comment;
        Button btn_update;
        TextView btnEdit, btnDelete;
        private EditText topicEdtTxt;
        private TextView submitBtn;
        private TextView start_time;
        private TextView end_time;
        private TextView comp_date, titleTxt1;
        private ImageView closeBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            myDialog = new Dialog(itemView.getContext());
            myDialog.setContentView(R.layout.admin_set_sub_topic_dialog);
            // A transparent window background means only the layout's own drawable shows, and the
            // width stretches to the screen.
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Touches outside the dialog do not close it, so it ends through closeBtn or a
            // successful update.
            myDialog.setCanceledOnTouchOutside(false);

            edit_comment = myDialog.findViewById(R.id.edit_comment);
            btn_update = myDialog.findViewById(R.id.btn_update);
            status = itemView.findViewById(R.id.status);
            over_due = itemView.findViewById(R.id.over_due);
            sub_topic = itemView.findViewById(R.id.sub_topic);
            startTime = itemView.findViewById(R.id.startTime);
            endTime = itemView.findViewById(R.id.endTime);
            lecture_date = itemView.findViewById(R.id.lecture_date);
            complete_details = itemView.findViewById(R.id.complete_details);
            complete_date = itemView.findViewById(R.id.complete_date);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnDelete = itemView.findViewById(R.id.btnDelete);

            topicEdtTxt = (EditText) myDialog.findViewById(R.id.topicEdtTxt);
            // The dialog layout is shared, so its hint and title are set here for editing
            // sub-topics.
            topicEdtTxt.setHint("Enter Sub Topic");

            start_time = (TextView) myDialog.findViewById(R.id.start_time);
            end_time = (TextView) myDialog.findViewById(R.id.end_time);
            comp_date = (TextView) myDialog.findViewById(R.id.comp_date);

            closeBtn = (ImageView) myDialog.findViewById(R.id.closeBtn);
            submitBtn = (TextView) myDialog.findViewById(R.id.submitBtn);

            titleTxt1 = myDialog.findViewById(R.id.titleTxt1);
            titleTxt1.setText("Edit Sub Topic");
        }
    }

    /**
     * Shared by all rows: month_from and date_from hold the last picked date parts, and
     * mTimePicker and picker hold the last dialog opened.
     */
    String month_from, date_from;
    TimePickerDialog mTimePicker;
    private DatePickerDialog picker;
    int hour;
    int minute;
    private int mDay, mMonth, mYear;
    /**
     * Bounds given to the date picker, in milliseconds since the epoch, kept from the last
     * successful parse of Global_Class.fDate and Global_Class.tDate.
     */
    private long maxDate, minDate;
    /**
     * The last submitted edit values, set on submit and reset to empty after a successful update.
     */
    private String mSubTopic = "", sTime = "", eTime = "", aDate = "";
}
