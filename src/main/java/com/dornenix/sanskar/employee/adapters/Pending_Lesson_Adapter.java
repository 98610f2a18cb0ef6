/*
 * Shows lesson rows and lets the user open a row's sub-topics, edit it through a dialog owned by
 * its holder, or delete it after a confirmation. Edit and delete both call EMP_Set_Lesson,
 * differing only in the action string and which fields are filled. Every position, in bind and in
 * delete, is read from mFilteredList, which the filter swaps between the full list and a subset of
 * it. Each bind rebuilds the dialog's class and subject spinners from
 * Global_Class.emp_class_list_array. The progress dialog and ShareUtils used by the network calls
 * are created in onCreateViewHolder, so they exist only once a holder has been made.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecyclerView adapter over lesson rows that can be filtered by class name. Each row owns an edit
 * dialog. The class, batch and subject picked in any row's dialog are stored in fields shared by
 * the whole adapter, and are reloaded from the submitting row's spinners before an update is sent.
 */
public class Pending_Lesson_Adapter extends RecyclerView.Adapter<Pending_Lesson_Adapter.ViewHolder> implements Filterable {
    /**
     * Context passed in by the caller; toasts, spinner adapters, date pickers and the
     * SubTopicActivity launch all use it.
     */
    Context context;
    /**
     * Full list of lessons; deletions are removed from it directly.
     */
    private ArrayList<Employee_Data_Model> mArrayList;
    /**
     * Rows currently shown. It starts as the same object as mArrayList and is replaced by
     * publishResults.
     */
    private ArrayList<Employee_Data_Model> mFilteredList;
    private ArrayList<Employee_Data_Model> spinnerArrayList;
    /**
     * Replaced on every onCreateViewHolder, so all rows share whichever progress dialog was
     * created last.
     */
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    ViewHolder holder;

    /**
     * Written by the spinner listeners of whichever holder fired last, and read by the submit
     * handler and by updateLesson's success branch.
     */
    String select_class_name, select_class_id, select_batch_id, select_sub_name, select_sub_id;
    DatePickerDialog picker;
    /**
     * Scratch strings for the zero-padded day and month parts of the two date pickers; they are
     * shared by all rows.
     */
    String date_from, month_from, date_to, month_to;

    /**
     * Both list fields reference the caller's ArrayList, so until a filter runs, removing from one
     * removes from the other.
     */
    public Pending_Lesson_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context, ArrayList<Employee_Data_Model> spinnerArrayList) {
        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = arrayList;
        this.spinnerArrayList = spinnerArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_plan_holder, parent, false);
        progressDialog = new Global_Method().ProgressDialog(view.getContext());
        shareUtils = new ShareUtils(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int index_id) {
        // The position indexes the filtered list, not the full one.
        Employee_Data_Model employee_data_model = mFilteredList.get(index_id);
        // Kept on the holder so the delete handler reads the position from the most recent bind,
        // not from a captured value.
        holder.index_id = index_id;

        holder.className.setText(employee_data_model.getC_name());
        holder.subName.setText(employee_data_model.getSubject());
        // The stored topic text goes through Global_Method.BASE64CHANGE before it is shown here
        // and in the edit dialog.
        holder.topicName.setText(new Global_Method().BASE64CHANGE(employee_data_model.getTopics()));
        holder.fromDate.setText(employee_data_model.getFromDate());
        holder.toDate.setText(employee_data_model.getToDate());
        // The dialog's shared submit button is given an update label for this edit screen.
        holder.btnSubmit.setText("Update Lesson");
        holder.createdDate.setText(employee_data_model.getCreate_date());

        // The schedule hint is shown only when the topic count is exactly the string "0"; any
        // other value hides it.
        if (employee_data_model.getTopic_count().equals("0")) {
            holder.schedule_text.setVisibility(View.VISIBLE);
        } else {
            holder.schedule_text.setVisibility(View.GONE);
        }

        // Spinners are rebuilt on every bind, and each new listener captures the lists built in
        // that same call.
        loadClass(holder);
        loadSubject(holder);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped row and a FAB flag go into static Global_Class fields, not intent
                // extras, before the activity starts.
                Global_Class.TOPIC_DATA = employee_data_model;
                Global_Class.FAB_VISIBILITY = "TRUE";
                context.startActivity(new Intent(context, SubTopicActivity.class));
            }
        });

        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog fields are refilled from the row on each opening, overwriting any
                // unsubmitted edits; the spinners keep whatever they held.
                holder.myDialog.show();
                holder.edit_topic.setText(new Global_Method().BASE64CHANGE(employee_data_model.getTopics()));
                holder.from_date.setText(employee_data_model.getFromDate());
                holder.to_date.setText(employee_data_model.getToDate());

            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the holder's current index_id and the row's lecture id to the
                // confirmation dialog.
                showDialog(v.getContext(), "Delete Lesson", "Are you sure you want to delete this lesson ?", employee_data_model.getLectureId(), holder.index_id);
            }
        });

        holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 in both spinners is the placeholder entry that loadClass and
                // loadSubject add with empty ids.
                if (holder.spinClassdialog.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, "Please Select Class", Toast.LENGTH_SHORT).show();
                } else if (holder.spinSubject.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, "Please Select Subject", Toast.LENGTH_SHORT).show();
                } else if (holder.edit_topic.getText().toString().trim().equals("")) {
                    holder.edit_topic.requestFocus();
                    Toast.makeText(context, "Please Enter Topic", Toast.LENGTH_SHORT).show();
                } else if (holder.from_date.getText().toString().equals("From Date")) {
                    Toast.makeText(context, "Please select from date", Toast.LENGTH_SHORT).show();
                } else if (holder.to_date.getText().toString().equals("To Date")) {
                    Toast.makeText(context, "Please select to date", Toast.LENGTH_SHORT).show();
                } else {
                    // The adapter-wide fields are reloaded from this holder's spinners before
                    // the class, batch and subject ids are sent.
                    holder.spinClassdialog.getOnItemSelectedListener().onItemSelected(holder.spinClassdialog, holder.spinClassdialog.getSelectedView(), holder.spinClassdialog.getSelectedItemPosition(), holder.spinClassdialog.getSelectedItemId());
                    holder.spinSubject.getOnItemSelectedListener().onItemSelected(holder.spinSubject, holder.spinSubject.getSelectedView(), holder.spinSubject.getSelectedItemPosition(), holder.spinSubject.getSelectedItemId());
                    try {
                        // The try catches only exceptions thrown while the call is built and
                        // queued; server and network results arrive in updateLesson's callbacks.
                        updateLesson(employee_data_model, employee_data_model.getLectureId(), progressDialog, holder.myDialog, holder.from_date.getText().toString(), holder.to_date.getText().toString(), select_class_id, select_batch_id, select_sub_id, holder.edit_topic.getText().toString().trim()

                        );
                    } catch (Exception ee) {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        holder.from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The picker opens on today's date.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker v, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence +1. Example: day 5 in month
                                // index 2 takes the first branch, giving "05-03-" followed by the
                                // year.
                                month_from = String.valueOf(monthOfYear + 1);
                                if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    date_from = "0" + dayOfMonth;
                                    holder.from_date.setText(date_from + "-" + month_from + "-" + year);
                                } else if ((monthOfYear + 1) < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    holder.from_date.setText(dayOfMonth + "-" + month_from + "-" + year);
                                } else if (dayOfMonth < 10) {
                                    // Here only the day needs padding; month_from already holds
                                    // the unpadded month from above, e.g. day 7, month index 10
                                    // gives "07-11-" and the year.
                                    date_from = "0" + dayOfMonth;
                                    holder.from_date.setText(date_from + "-" + month_from + "-" + year);
                                } else {
                                    // Both parts already have two digits, so no padding is added.
                                    holder.from_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                }
                            }
                        }, year, month, day);
                // The minimum is one second before now, which blocks earlier days but still allows
                // today.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });

        holder.to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker v, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same formatting as the from-date picker, but written to
                                // month_to, date_to and the to_date field; e.g. day 9, month index
                                // 0 gives "09-01-" and the year.
                                month_to = String.valueOf(monthOfYear + 1);
                                if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
                                    month_to = "0" + (monthOfYear + 1);
                                    date_to = "0" + dayOfMonth;
                                    holder.to_date.setText(date_to + "-" + month_to + "-" + year);
                                } else if ((monthOfYear + 1) < 10) {
                                    month_to = "0" + (monthOfYear + 1);
                                    holder.to_date.setText(dayOfMonth + "-" + month_to + "-" + year);
                                } else if (dayOfMonth < 10) {
                                    date_to = "0" + dayOfMonth;
                                    holder.to_date.setText(date_to + "-" + month_to + "-" + year);
                                } else {
                                    holder.to_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                }
                            }
                        }, year, month, day);
                // The to-date picker also blocks days before today. It is not tied to the chosen
                // from-date, so an earlier to-date can still be picked.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, so it shrinks while a query is active.
        return mFilteredList.size();
    }


    @Override
    public Filter getFilter() {
        // A fresh Filter is built on each call; it reads mArrayList when filtering runs, not when
        // it was created.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The match uses String.contains, so it is case-sensitive and finds substrings
                // anywhere in the class name.
                String charString = charSequence.toString();
                ArrayList<Employee_Data_Model> result;
                if (charString.isEmpty()) {
                    // An empty query returns mArrayList itself, so after publishing, both fields
                    // again hold one object; delLesson's reference check depends on this.
                    result = mArrayList;
                } else {
                    List<Employee_Data_Model> filteredList = new ArrayList<>();
                    for (Employee_Data_Model employee_data_model : mArrayList) {
                        if (employee_data_model.getC_name().contains(charString)) {
                            filteredList.add(employee_data_model);
                        }
                    }
                    // The cast succeeds because filteredList was created as an ArrayList.
                    result = (ArrayList<Employee_Data_Model>) filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Android's Filter runs performFiltering on a worker thread and this method on the
                // UI thread, so the list swap and refresh happen on the UI thread.
                mFilteredList = (ArrayList<Employee_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Each holder builds its own edit dialog once, in its constructor, and keeps it when
     * RecyclerView rebinds it to other rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id;
        TextView schedule_text, className, subName, topicName, createdDate, toDate, fromDate, btnDelete, btnEdit;
        Dialog myDialog;
        Spinner spinClassdialog, spinSubject;
        EditText edit_topic;
        TextView from_date, to_date;
        Button btnSubmit;

        public ViewHolder(View view) {
            super(view);

            // The dialog takes the row view's context.
            myDialog = new Dialog(view.getContext(), R.style.Theme_Dialog);
            myDialog.setContentView(R.layout.set_lesson_dialog);
            myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Touching outside does not close the dialog; updateLesson dismisses it after a
            // successful update.
            myDialog.setCanceledOnTouchOutside(false);

            // The edit controls are looked up in the dialog's layout, and the row labels below in
            // the row view.
            spinClassdialog = (Spinner) myDialog.findViewById(R.id.spinClassdialog);
            spinSubject = (Spinner) myDialog.findViewById(R.id.spinSubject);
            edit_topic = (EditText) myDialog.findViewById(R.id.edit_topic);
            from_date = (TextView) myDialog.findViewById(R.id.from_date);
            to_date = (TextView) myDialog.findViewById(R.id.to_date);
            btnSubmit = (Button) myDialog.findViewById(R.id.btnSubmit);


            schedule_text = (TextView) view.findViewById(R.id.schedule_text);
            className = (TextView) view.findViewById(R.id.className);
            subName = (TextView) view.findViewById(R.id.subName);
            topicName = (TextView) view.findViewById(R.id.topicName);
            fromDate = (TextView) view.findViewById(R.id.fromDate);
            toDate = (TextView) view.findViewById(R.id.toDate);
            createdDate = (TextView) view.findViewById(R.id.createDate);
            btnEdit = (TextView) view.findViewById(R.id.btnEdit);
            btnDelete = (TextView) view.findViewById(R.id.btnDelete);
        }
    }


    /**
     * Sends the delete_lesson action with empty strings for the fields an update would fill; only
     * the school id, session and lecture id carry values.
     */
    private void delLesson(String lecture_id, ProgressDialog progressDialog, int index_id) {
        progressDialog.show();
        // The session value is read from ShareUtils under the login-session key at call time.
        Rest_api_client.getEmployeeApi().EMP_Set_Lesson("delete_lesson",
                "" + School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "", "", "", "", "",
                "", "", "" + lecture_id).enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                // A null body, which happens on a non-2xx response, is treated as an error.
                if (response.body() != null && response.body().getSuccess().equals("TRUE")) {
                    // Removes the lesson at this position in the filtered list from the full list
                    // and, when a filter is active, from the filtered list as well.
                    Employee_Data_Model removed = mFilteredList.get(index_id);
                    mArrayList.remove(removed);
                    // Compares references: when unfiltered both fields hold the same list, so the
                    // single remove above is enough.
                    if (mFilteredList != mArrayList) {
                        mFilteredList.remove(removed);
                    }
                    // A full refresh is needed because every later position shifts down by one.
                    Pending_Lesson_Adapter.this.notifyDataSetChanged();

                } else {
                    Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();

                }
                // The progress dialog is dismissed whether the server reported success or not.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                // Reached on transport failures such as no connection, not on error HTTP codes.
                Log.d("Action", "Retro Error 2 " + t.toString());
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds a cancelable confirmation; Cancel has no listener and just closes it, and only Delete
     * starts the request.
     */
    public void showDialog(Context activity, String title, CharSequence message, String lect_id, int index_ic) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the progressDialog field as it stands when Delete is
                                // pressed.
                                delLesson(lect_id, progressDialog, index_ic);
                            }
                        }).show();
    }

    /**
     * Builds three parallel lists that share one index, with a placeholder and empty ids at index
     * 0. Names are deduplicated, so the first entry's ids win. Example: (A,id1,b1), (A,id2,b2),
     * (B,id3,b3) gives names [Select Class, A, B], ids ["", id1, id3], batches ["", b1, b3].
     */
    public void loadClass(final ViewHolder holder) {
        final ArrayList<String> list_class_name = new ArrayList<String>();
        final ArrayList<String> list_class_id = new ArrayList<String>();
        final ArrayList<String> list_batch_id = new ArrayList<String>();
        list_class_name.add("Select Class");
        list_class_id.add("");
        list_batch_id.add("");
        for (Employee_Data_Model employee_data_model : Global_Class.emp_class_list_array) {
            if (!list_class_name.contains(employee_data_model.getC_name())) {
                list_class_name.add(employee_data_model.getC_name());
                list_class_id.add(employee_data_model.getId());
                list_batch_id.add(employee_data_model.getB_id());
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_layout, list_class_name);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
        holder.spinClassdialog.setAdapter(dataAdapter);
        holder.spinClassdialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selecting the placeholder leaves the previous values in the shared fields.
                if (position > 0) {
                    try {
                        select_class_name = list_class_name.get(position);
                        select_class_id = list_class_id.get(position);
                        select_batch_id = list_batch_id.get(position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("MMMMMMMMMMMMM", "select_class_name: " + select_class_name);
                    Log.d("MMMMMMMMMMMMM", "select_class_id: " + select_class_id);
                    Log.d("MMMMMMMMMMMMM", "select_batch_id: " + select_batch_id);
                }

            }

            // Shows a reminder toast if the spinner ever reports that nothing is selected.
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(context, "Please Select Class", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same scheme as loadClass, but takes subject names from getName and ids from getSubId, and
     * deduplicates by name.
     */
    public void loadSubject(final ViewHolder holder) {
        final ArrayList<String> list_sub_name = new ArrayList<String>();
        final ArrayList<String> list_sub_id = new ArrayList<String>();
        list_sub_name.add("Select Subject");
        list_sub_id.add("");

        for (Employee_Data_Model employee_data_model : Global_Class.emp_class_list_array) {
            if (!list_sub_name.contains(employee_data_model.getName())) {
                list_sub_name.add(employee_data_model.getName());
                list_sub_id.add(employee_data_model.getSubId());
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_layout, list_sub_name);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
        holder.spinSubject.setAdapter(dataAdapter);
        holder.spinSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Like loadClass, position 0 leaves the shared subject fields untouched.
                if (position > 0) {
                    select_sub_name = list_sub_name.get(position);
                    select_sub_id = list_sub_id.get(position);


                    Log.d("MMMMMMMMMMMMM", "select_sub_name: " + select_sub_name);
                    Log.d("MMMMMMMMMMMMM", "select_sub_id: " + select_sub_id);
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(context, "Please Select Subject", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the update_lesson action with the edited values, and on success patches the row object
     * in place instead of reloading.
     */
    private void updateLesson(Employee_Data_Model employee_data_model, String lecture_id, ProgressDialog progressDialog, Dialog myDialog,
                              String from_date, String to_date, String classId, String batchId, String subId, String topic) {

        progressDialog.show();
        // The argument order matches delLesson: action, school, session, an empty field, then
        // dates, class, batch, subject, topic and lecture id.
        Rest_api_client.getEmployeeApi().EMP_Set_Lesson("update_lesson",
                "" + School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "", "" + from_date, "" + to_date, "" + classId, "" + batchId,
                "" + subId, "" + topic, "" + lecture_id).enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                // A null body, as on a non-2xx response, is treated as an error, like in
                // delLesson.
                if (response.body() != null && response.body().getSuccess().equals("TRUE")) {

                    myDialog.dismiss();
                    // The row is patched with the values that were sent. Class and subject names
                    // come from the shared fields, which the submit handler just reloaded from
                    // this holder's spinners.
                    employee_data_model.setFromDate(from_date);
                    employee_data_model.setToDate(to_date);
                    employee_data_model.setC_name(select_class_name);
                    employee_data_model.setSubject(select_sub_name);
                    employee_data_model.setTopics(topic);
                    // A full refresh rebinds every row, which also rebuilds every holder's
                    // spinners.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("Action", "Retro Error 2 " + t.toString());
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
