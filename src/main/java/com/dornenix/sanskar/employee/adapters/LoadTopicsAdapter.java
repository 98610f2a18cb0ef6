/*
 * Shows a paged list of lesson plans in a RecyclerView, where each row can open its sub-topics, be
 * edited through its own dialog, or be deleted, with edits and deletes sent to the employee REST
 * API. Rows live in one ArrayList, and while a page is loading a blank model sits at the end so
 * that getItemViewType renders that last slot as a progress or retry footer, driven by
 * addLoadingFooter, removeLoadingFooter and showRetry. The edit dialog's class and subject
 * spinners are filled from Global_Class.emp_class_list_array and write their picks into
 * adapter-wide fields that the update reads. The progress dialog and ShareUtils used by both
 * network calls are created only when an item holder is built in onCreateViewHolder.
 */
package com.dornenix.sanskar.employee.adapters;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.activities.SubTopicActivity;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadTopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; the footer uses LOADING and every other row
     * uses ITEM.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Lesson rows in display order. While isLoadingAdded is true, the last element is a blank
     * placeholder model for the footer, so positions here match adapter positions one for one.
     */
    private ArrayList<Employee_Data_Model> mArrayList;
    private Context context;
    /**
     * True between addLoadingFooter and removeLoadingFooter, and makes the last position render as
     * the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer shows the error area and message instead of the spinner; it is set
     * through showRetry.
     */
    private boolean retryPageLoad = false;

    /**
     * Last message given to showRetry. A null argument leaves the earlier one in place, and the
     * footer falls back to R.string.error_msg_unknown while this is still null.
     */
    private String errorMsg;
    /**
     * Used by both updateLesson and delLesson. It is replaced every time an item holder is created
     * and stays null until the first one is.
     */
    ProgressDialog progressDialog;
    /**
     * Supplies the session value sent with each request, and is created alongside progressDialog.
     */
    ShareUtils shareUtils;


    public LoadTopicsAdapter(Context context) {
        this.context = context;
        mArrayList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        View v1;
        switch (viewType) {
            case ITEM:
                v1 = mInflater.inflate(R.layout.lesson_plan_holder, parent, false);
                // Because these two adapter-wide objects are made here, the update and delete
                // calls can only run after at least one lesson row holder has been created.
                progressDialog = new Global_Method().ProgressDialog(v1.getContext());
                shareUtils = new ShareUtils(context);
                viewHolder = new ViewTypeHolder(v1);
                break;
            case LOADING:
                // The footer layout holds the spinner and the tappable error area.
                View v2 = mInflater.inflate(R.layout.layout_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Read for both view types. On the footer slot this is the blank model added by
        // addLoadingFooter, and it goes unused.
        final Employee_Data_Model list_data = mArrayList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final ViewTypeHolder viewTypeHolder = (ViewTypeHolder) holder;
                // Recorded at bind time and read when delete is tapped, so the index follows this
                // holder's latest bind. The full refreshes after edits and deletes rebind every
                // row and keep it current.
                viewTypeHolder.index_id = position;
                viewTypeHolder.className.setText(list_data.getC_name());
                viewTypeHolder.subName.setText(list_data.getSubject());
                viewTypeHolder.topicName.setText(new Global_Method().BASE64CHANGE(list_data.getTopics()));
                viewTypeHolder.fromDate.setText(list_data.getFromDate());
                viewTypeHolder.toDate.setText(list_data.getToDate());
                viewTypeHolder.btnSubmit.setText("Update Lesson");
                viewTypeHolder.createdDate.setText(list_data.getCreate_date());

                // A topic count of "0" shows the schedule hint and any other value hides it. Both
                // cases must be set because holders are reused for other rows.
                if (list_data.getTopic_count().equals("0")) {
                    viewTypeHolder.schedule_text.setVisibility(View.VISIBLE);
                } else {
                    viewTypeHolder.schedule_text.setVisibility(View.GONE);
                }


                // Re-filling the spinners on every bind gives them fresh adapters, which moves
                // each back to its first entry, the placeholder. It also replaces their listeners
                // with ones tied to this bind's lists.
                loadClass(viewTypeHolder);
                loadSubject(viewTypeHolder);


                viewTypeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The row is handed to SubTopicActivity through static fields on
                        // Global_Class, which are set before the activity is started.
                        Global_Class.TOPIC_DATA = list_data;
                        Global_Class.FAB_VISIBILITY = "TRUE";
                        context.startActivity(new Intent(context, SubTopicActivity.class));

                    }
                });

                viewTypeHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog is pre-filled from the model each time it opens, so edits
                        // abandoned earlier are discarded. The class and subject spinners are not
                        // pre-selected here and must be picked again.
                        viewTypeHolder.myDialog.show();
                        viewTypeHolder.edit_topic.setText(new Global_Method().BASE64CHANGE(list_data.getTopics()));
                        viewTypeHolder.from_date.setText(list_data.getFromDate());
                        viewTypeHolder.to_date.setText(list_data.getToDate());

                    }
                });
                viewTypeHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The holder's stored index is passed instead of the bind-time position
                        // argument, so the delete targets the row this holder currently shows.
                        showDialog(v.getContext(), "Delete Lesson", "Are you sure you want to delete this lesson ?",
                                list_data.getLectureId(), viewTypeHolder.index_id);

                    }
                });

                viewTypeHolder.btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checks run in dialog order and stop at the first failure. Position 0 in
                        // either spinner is the placeholder, the topic must not be blank after
                        // trimming, and the date fields must not still read "From Date" or "To
                        // Date".
                        if (viewTypeHolder.spinClassdialog.getSelectedItemPosition() == 0) {
                            Toast.makeText(context, "Please Select Class", Toast.LENGTH_SHORT).show();

                        } else if (viewTypeHolder.spinSubject.getSelectedItemPosition() == 0) {
                            Toast.makeText(context, "Please Select Subject", Toast.LENGTH_SHORT).show();

                        } else if (viewTypeHolder.edit_topic.getText().toString().trim().equals("")) {

                            viewTypeHolder.edit_topic.requestFocus();
                            Toast.makeText(context, "Please Enter Topic", Toast.LENGTH_SHORT).show();

                        } else if (viewTypeHolder.from_date.getText().toString().equals("From Date")) {
                            Toast.makeText(context, "Please select from date", Toast.LENGTH_SHORT).show();


                        } else if (viewTypeHolder.to_date.getText().toString().equals("To Date")) {
                            Toast.makeText(context, "Please select to date", Toast.LENGTH_SHORT).show();


                        } else {
                            try {
                                // The class, batch and subject ids come from adapter-wide fields
                                // that the spinner listeners fill in. The listeners are re-run
                                // here with this holder's current selections, so the fields
                                // match the choice shown in this dialog.
                                viewTypeHolder.spinClassdialog.getOnItemSelectedListener().onItemSelected(
                                        viewTypeHolder.spinClassdialog, null, viewTypeHolder.spinClassdialog.getSelectedItemPosition(), 0);
                                viewTypeHolder.spinSubject.getOnItemSelectedListener().onItemSelected(
                                        viewTypeHolder.spinSubject, null, viewTypeHolder.spinSubject.getSelectedItemPosition(), 0);
                                // The dates go out exactly as shown in the fields, in the
                                // day-month-year form the pickers write. The ids are the
                                // adapter-wide values refreshed just above.
                                updateLesson(list_data,
                                        list_data.getLectureId(),
                                        progressDialog,
                                        viewTypeHolder.myDialog,
                                        viewTypeHolder.from_date.getText().toString(),
                                        viewTypeHolder.to_date.getText().toString(),
                                        select_class_id,
                                        select_batch_id,
                                        select_sub_id,
                                        viewTypeHolder.edit_topic.getText().toString().trim());
                            } catch (Exception e) {
                                // Any exception raised while refreshing the selections or starting
                                // the request ends in a toast and leaves the dialog open.
                                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();

                            }

                        }


                    }
                });

                viewTypeHolder.from_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Get Current Date
                        final Calendar c = Calendar.getInstance();
                        // The picker opens on today's date.
                        int mDay = c.get(Calendar.DAY_OF_MONTH);
                        int mMonth = c.get(Calendar.MONTH);
                        int mYear = c.get(Calendar.YEAR);


                        // The picker is kept in an adapter-wide field, so each tap replaces the
                        // previous one.
                        picker = new DatePickerDialog(context,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {


                                        // Both parts are padded to two digits to give
                                        // day-month-year text. month_from is first set unpadded so
                                        // the day-only branch can reuse it. For example,
                                        // monthOfYear 2 with dayOfMonth 5 takes the first branch
                                        // and gives 05-03 followed by the year, while dayOfMonth 7
                                        // with monthOfYear 10 takes the third branch and gives
                                        // 07-11.
                                        month_from = String.valueOf(monthOfYear + 1);
                                        if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
                                            month_from = "0" + (monthOfYear + 1);
                                            date_from = "0" + dayOfMonth;
                                            viewTypeHolder.from_date.setText(date_from + "-" + month_from + "-" + year);
                                        } else if ((monthOfYear + 1) < 10) {
                                            month_from = "0" + (monthOfYear + 1);
                                            viewTypeHolder.from_date.setText(dayOfMonth + "-" + month_from + "-" + year);
                                        } else if (dayOfMonth < 10) {
                                            date_from = "0" + dayOfMonth;

                                            viewTypeHolder.from_date.setText(date_from + "-" + month_from + "-" + year);

                                        } else {

                                            // Month 10 or later and day 10 or later are already
                                            // two digits each, so nothing is padded.
                                            viewTypeHolder.from_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        }


                                    }
                                }, mYear, mMonth, mDay);

                        // The minimum sits one second before now, which blocks past days while
                        // keeping today selectable.
                        picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        picker.show();


                    }
                });


                viewTypeHolder.to_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Get Current Date
                        final Calendar c = Calendar.getInstance();
                        int mDay = c.get(Calendar.DAY_OF_MONTH);
                        int mMonth = c.get(Calendar.MONTH);
                        int mYear = c.get(Calendar.YEAR);


                        picker = new DatePickerDialog(context,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {


                                        // Uses the same padding as the from-date picker, written
                                        // to month_to and date_to. For example, monthOfYear 11
                                        // with dayOfMonth 3 gives 03-12 followed by the year.
                                        month_to = String.valueOf(monthOfYear + 1);
                                        if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
                                            month_to = "0" + (monthOfYear + 1);
                                            date_to = "0" + dayOfMonth;
                                            viewTypeHolder.to_date.setText(date_to + "-" + month_to + "-" + year);
                                        } else if ((monthOfYear + 1) < 10) {
                                            month_to = "0" + (monthOfYear + 1);
                                            viewTypeHolder.to_date.setText(dayOfMonth + "-" + month_to + "-" + year);
                                        } else if (dayOfMonth < 10) {
                                            date_to = "0" + dayOfMonth;

                                            viewTypeHolder.to_date.setText(date_to + "-" + month_to + "-" + year);

                                        } else {

                                            viewTypeHolder.to_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        }


                                    }
                                }, mYear, mMonth, mDay);

                        // As with the from date, days before today cannot be chosen.
                        picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        picker.show();


                    }
                });


                break;

            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                // Retry mode shows the error area with the stored message, or the generic string
                // if no message has been given.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));
                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the rows plus the footer placeholder while one is added.
        return mArrayList != null ? mArrayList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while isLoadingAdded is true; every
        // other position is a lesson row.
        return (position == mArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Footer holder that shows a spinner while the next page loads, or an error line with a retry
     * image after showRetry(true, ...) has been called.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SpinKitView mProgressBar;
        private ImageView mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A tap on either the retry image or the error area switches the footer back to the
            // spinner. This handler only resets the footer and starts no request itself.
            if (id == R.id.loadmore_errorlayout || id == R.id.loadmore_retry) {

                showRetry(false, null);

            }
        }
    }


    /**
     * Lesson row holder. Each holder builds its own edit dialog once, at construction, so the
     * dialog and its fields are reused for every row this holder is bound to.
     */
    public static class ViewTypeHolder extends RecyclerView.ViewHolder {


        Dialog myDialog;
        Spinner spinClassdialog, spinSubject;
        EditText edit_topic;
        TextView from_date, to_date;
        Button btnSubmit;

        /**
         * Adapter position from the latest bind, used by the delete flow.
         */
        int index_id;

        TextView schedule_text;


        TextView className, subName, topicName, fromDate, toDate, createdDate, btnEdit, btnDelete;

        public ViewTypeHolder(View view) {
            super(view);


            // The dialog takes the full width and wraps its height, and a tap outside does not
            // close it. The only dismiss in this adapter follows a successful update.
            myDialog = new Dialog(view.getContext(), R.style.Theme_Dialog);
            myDialog.setContentView(R.layout.set_lesson_dialog);
            myDialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            myDialog.setCanceledOnTouchOutside(false);

            spinClassdialog = myDialog.findViewById(R.id.spinClassdialog);
            spinSubject = myDialog.findViewById(R.id.spinSubject);
            edit_topic = myDialog.findViewById(R.id.edit_topic);
            from_date = myDialog.findViewById(R.id.from_date);
            to_date = myDialog.findViewById(R.id.to_date);
            btnSubmit = myDialog.findViewById(R.id.btnSubmit);


            // The views from here down are in the row itself; the ones above are in the dialog.
            schedule_text = view.findViewById(R.id.schedule_text);


            className = view.findViewById(R.id.className);
            subName = view.findViewById(R.id.subName);
            topicName = view.findViewById(R.id.topicName);
            fromDate = view.findViewById(R.id.fromDate);
            toDate = view.findViewById(R.id.toDate);
            createdDate = view.findViewById(R.id.createDate);
            btnEdit = view.findViewById(R.id.btnEdit);
            btnDelete = view.findViewById(R.id.btnDelete);

        }
    }


    /**
     * Appends at the end and notifies only that one position.
     */
    public void add(Employee_Data_Model list_data) {
        mArrayList.add(list_data);
        notifyItemInserted(mArrayList.size() - 1);
    }

    /**
     * Inserts at the top. The full refresh after the insert rebinds every row, so each holder's
     * stored index shifts by one to match.
     */
    public void addItem(Employee_Data_Model list_data) {
        mArrayList.add(0, list_data);
        notifyItemInserted(0);
        notifyDataSetChanged();
    }

    /**
     * Adds items one at a time, so each gets its own insert notification. New rows go after
     * whatever is last, so a footer must be removed first for it to stay at the end.
     */
    public void addAll(ArrayList<Employee_Data_Model> list_data) {
        Log.d("OIOIOI", "addAll: " + list_data);
        for (Employee_Data_Model list_data1 : list_data) {
            add(list_data1);
        }
    }

    /**
     * Sets the flag before appending the blank model, so the new last position already renders as
     * the footer when it is bound.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Employee_Data_Model());
    }

    /**
     * Removes whatever is last, so call it only while a footer is present. On an empty list,
     * getItem(-1) throws IndexOutOfBoundsException, and the null check only skips null entries.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = mArrayList.size() - 1;
        Employee_Data_Model list_data = getItem(position);

        if (list_data != null) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Employee_Data_Model getItem(int position) {
        return mArrayList.get(position);
    }

    /**
     * Only the last position is rebound. The rebind happens on a later layout pass, so the message
     * stored after the notify is the one shown. Passing null keeps the earlier message.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(mArrayList.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    /**
     * Asks for confirmation. Cancel just closes the dialog, and Delete hands the lecture id and
     * row index to delLesson with the shared progress dialog.
     */
    public void showDialog(Context v, String title, CharSequence message, final String lectureId, final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v)
                .setTitle(title).setMessage(message)
                .setCancelable(true)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delLesson(lectureId, progressDialog, index);
                            }
                        });
        builder.show();
    }


    /**
     * The picker and the padded date parts are shared by every row's date listeners.
     */
    DatePickerDialog picker;
    String month_from, month_to, date_from, date_to;

    /**
     * Selections written by the spinner listeners in loadClass and loadSubject. They are shared by
     * all rows, so they hold whichever row's spinner fired last until the submit handler refreshes
     * them.
     */
    String select_class_name, select_class_id, select_batch_id;
    String select_sub_name, select_sub_id;


    /**
     * Builds three parallel lists with a placeholder at index 0 and keeps only the first entry for
     * each class name. For example, entries (A, id 1, batch b1), (A, id 2, batch b2) and (B, id 3,
     * batch b3) give names Select Class, A, B with ids empty, 1, 3 and batches empty, b1, b3. One
     * spinner position then indexes all three lists alike.
     */
    public void loadClass(final ViewTypeHolder viewTypeHolder) {

        final ArrayList<String> list_class_name = new ArrayList<>();
        final ArrayList<String> list_class_id = new ArrayList<>();
        final ArrayList<String> list_batch_id = new ArrayList<>();
        list_class_name.add("Select Class");
        list_class_id.add("");
        list_batch_id.add("");
        for (Employee_Data_Model md : Global_Class.emp_class_list_array) {
            if (!list_class_name.contains(md.getC_name())) {
                list_class_name.add(md.getC_name());
                list_class_id.add(md.getId());
                list_batch_id.add(md.getB_id());
            }
        }

        ArrayAdapter<String> spin_class_adp = new ArrayAdapter<String>(context, R.layout.spinner_layout, list_class_name);
        spin_class_adp.setDropDownViewResource(R.layout.spinner_text_drop);
        viewTypeHolder.spinClassdialog.setAdapter(spin_class_adp);

        viewTypeHolder.spinClassdialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the placeholder and leaves the previous selection in the fields.
                if (i > 0) {
                    try {
                        select_class_name = list_class_name.get(i);
                        select_class_id = list_class_id.get(i);
                        select_batch_id = list_batch_id.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("MMMMMMMMMMMMM", "select_class_name: " + select_class_name);
                    Log.d("MMMMMMMMMMMMM", "select_class_id: " + select_class_id);
                    Log.d("MMMMMMMMMMMMM", "select_batch_id: " + select_batch_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(context, "Please Select Class", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Uses the same scheme for subjects: names are de-duplicated and the first subject id for each
     * is kept, with the placeholder at index 0 paired with an empty id.
     */
    public void loadSubject(final ViewTypeHolder viewTypeHolder) {

        final ArrayList<String> list_sub_name = new ArrayList<>();
        final ArrayList<String> list_sub_id = new ArrayList<>();
        list_sub_name.add("Select Subject");
        list_sub_id.add("");
        for (Employee_Data_Model md : Global_Class.emp_class_list_array) {
            if (!list_sub_name.contains(md.getName())) {
                list_sub_name.add(md.getName());
                list_sub_id.add(md.getSubId());
            }
        }

        ArrayAdapter<String> spin_sub_adp = new ArrayAdapter<String>(context, R.layout.spinner_layout, list_sub_name);
        spin_sub_adp.setDropDownViewResource(R.layout.spinner_text_drop);
        viewTypeHolder.spinSubject.setAdapter(spin_sub_adp);

        viewTypeHolder.spinSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i > 0) {
                    select_sub_name = list_sub_name.get(i);
                    select_sub_id = list_sub_id.get(i);
                    Log.d("MMMMMMMMMMMMM", "select_sub_name: " + select_sub_name);
                    Log.d("MMMMMMMMMMMMM", "select_sub_id: " + select_sub_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(context, "Please Select Subject", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Sends the edited lesson and, on success, closes the dialog and updates the model in place.
     */
    private void updateLesson(final Employee_Data_Model data, String lectureId,
                              final ProgressDialog progress,
                              final Dialog myDialog,
                              final String from_date,
                              final String to_date,
                              final String classId,
                              final String batchId,
                              final String subId,
                              final String topic
    ) {
        progress.show();
        // Each string concatenation turns its argument into text, so a null value is sent as the
        // text null. The fourth argument is always empty for updates.
        Call<Employee_Data_Model_Array> call = Rest_api_client.getEmployeeApi().EMP_Set_Lesson(
                "update_lesson",
                "" + School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "",
                "" + from_date,
                "" + to_date,
                "" + classId,
                "" + batchId,
                "" + subId,
                "" + topic,
                "" + lectureId
        );
        call.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {

                // Success means a body whose success field is exactly "TRUE". A missing body or
                // any other value only shows a toast and keeps the dialog open. Retrofit delivers
                // this callback on the main thread, so views can be changed here.
                if (response.body() != null && "TRUE".equals(response.body().getSuccess())) {
                    myDialog.dismiss();

                    data.setFromDate(from_date);
                    data.setToDate(to_date);
                    // Class and subject names come from the adapter-wide selections, which the
                    // submit handler refreshed just before this request.
                    data.setC_name(select_class_name);
                    data.setSubject(select_sub_name);
                    // The topic is stored back through BASE64ENCODE because the row and the dialog
                    // read it through BASE64CHANGE.
                    data.setTopics(Global_Method.BASE64ENCODE(topic));

                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();
                }
                // The progress dialog is dismissed on every response path.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progress.dismiss();
                Log.d("Action", "Retro Error 2 " + t.toString());
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Uses the same endpoint as the update, with the action set to delete and the seven lesson
     * fields left empty.
     */
    private void delLesson(String lectureId, final ProgressDialog progress, final int index) {
        progress.show();
        Call<Employee_Data_Model_Array> call = Rest_api_client.getEmployeeApi().EMP_Set_Lesson(
                "delete_lesson",
                "" + School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "", "", "", "", "", "", "",
                "" + lectureId
        );
        call.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {

                if (response.body() != null && "TRUE".equals(response.body().getSuccess())) {
                    // The index is the one the holder held when the confirmation was shown. The
                    // full refresh afterwards rebinds the remaining rows with their new positions.
                    mArrayList.remove(index);

                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progress.dismiss();
                Log.d("Action", "Retro Error 2 " + t.toString());
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
