/*
 * Shows a student's leave requests as rows, turning the half-day flag and status code into
 * readable text and colour, and lets pending requests be cancelled. A cancel click opens a
 * confirmation dialog through showDialog. Its Confirm button calls delLeave, which sends a delete
 * request to the student API and, on success, removes the row from mFilteredList at the index
 * recorded during binding. getFilter swaps mFilteredList for the rows whose day text contains the
 * query, so binding, counting and removal all work on whatever list the last filter published. The
 * progress dialog is one field shared by all rows and is replaced each time a row view is created.
 */
package com.dornenix.sanskar.student.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Leave_adapter extends RecyclerView.Adapter<Student_Leave_adapter.ViewHolder> implements Filterable {
     Context context;
    /**
     * Full list as given by the caller; every filter pass searches this list.
     */
    private ArrayList<Student_Data_Model> mArrayList;
    /**
     * List currently shown. It starts as the same object as mArrayList and an empty query sets it
     * back to that object, so a removal in delLeave then also changes the caller's list.
     */
    private ArrayList<Student_Data_Model> mFilteredList;
    Student_Leave_adapter.ViewHolder holder;
    ProgressDialog progressDialog;

    public Student_Leave_adapter(ArrayList<Student_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @Override
    public Student_Leave_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_leave_view_holder, parent, false);
        Global_Method globalMethod = new Global_Method();
        // Each new row view overwrites this field, so showDialog later hands delLeave the dialog
        // made for the most recently created view.
        progressDialog = globalMethod.ProgressDialog(view.getContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Student_Leave_adapter.ViewHolder holder, int position) {
        final Student_Data_Model leave = mFilteredList.get(position);
        this.holder = holder;
        // The position is stored on the holder so the cancel click can pass the row's index when
        // it is tapped.
        holder.index_id = position;
        holder.apply_date.setText(leave.getAppliedOn());
        holder.from_date.setText(leave.getFromdate());
        holder.to_date.setText(leave.getTodate());
        holder.no_of_day.setText(leave.getNoofdays());
        holder.half_day.setText(leave.getHalfDay());
        // The reason goes through Global_Method.BASE64CHANGE before display, while the other
        // fields are shown exactly as stored.
        holder.reason.setText(new Global_Method().BASE64CHANGE(leave.getReason()));


        // Only the exact string "1" shows Yes; any other value, such as "0" or an empty string,
        // shows No and replaces the raw value set above.
        if (leave.getHalfDay().equals("1")) {
            holder.half_day.setText("Yes");
        } else {
            holder.half_day.setText("No");
        }


        // Only status "3" makes the cancel button visible, so approved or rejected leaves cannot
        // be cancelled from this list.
        switch (leave.getStatus()) {
            case "1":
                holder.status.setText("Approved");
                holder.status.setTextColor(Color.rgb(0, 255, 0));
                holder.btnCancel.setVisibility(View.GONE);
                break;
            case "2":
                holder.status.setText("Rejected");
                holder.status.setTextColor(Color.rgb(255, 0, 0));
                holder.btnCancel.setVisibility(View.GONE);
                break;
            case "3":
                holder.status.setText("Pending");
                holder.status.setTextColor(Color.rgb(0, 0, 255));
                holder.btnCancel.setVisibility(View.VISIBLE);
                break;
            // Any other status code hides the status text.
            default:
                holder.status.setVisibility(View.GONE);
        }

        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // holder.index_id is read at click time, so it reflects the holder's latest
                // binding rather than the one that created this listener.
                showDialog(view.getContext(), "Cancel Leave", "Are you sure you want to cancel this leave request ?", leave.getApId(), holder.index_id);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercasing the query and each day value makes the match case-insensitive: for
                // example, "MON" becomes "mon" and matches a day of "Monday".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Student_Data_Model> result;

                if (charString.isEmpty()) {

                    // An empty query restores the full list object itself, not a copy.
                    result = mArrayList;
                } else {

                    ArrayList<Student_Data_Model> filteredList = new ArrayList<>();

                    for (Student_Data_Model leave : mArrayList) {

                        if (leave.getDay().toLowerCase().contains(charString)) {
                            filteredList.add(leave);

                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, where the shown list is swapped and
                // every row is rebound.
                mFilteredList = (ArrayList<Student_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        TextView reason, status, from_date, to_date, no_of_day, half_day, apply_date, btnCancel;


        public ViewHolder(View itemView) {
            super(itemView);

            apply_date = itemView.findViewById(R.id.apply_date);
            from_date = itemView.findViewById(R.id.from_date);
            to_date = itemView.findViewById(R.id.to_date);
            no_of_day = itemView.findViewById(R.id.no_of_day);
            half_day = itemView.findViewById(R.id.half_day);
            reason = itemView.findViewById(R.id.reason);
            status = itemView.findViewById(R.id.status);
            btnCancel = itemView.findViewById(R.id.btnCancel);
        }
    }


    /*Calling API*/
    private void delLeave(String apid, final ProgressDialog progressDialog, final int index) {
        progressDialog.show();
        // The deletion goes through the leave-list endpoint with the action "delete" and the
        // request's apId, and the three middle arguments are sent as empty strings.
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().GetLeaveList(""+School_Config.SCHOOL_ID, "", "", "", "delete", "" + apid);
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                // Success needs a body whose success value is exactly "TRUE". A null body or any
                // other value, such as "true", is treated as an API error and leaves the list
                // unchanged.
                if (response.body() != null && "TRUE".equals(response.body().getSuccess())) {
                    // index is the row's position in mFilteredList. notifyDataSetChanged then
                    // redraws every row, so rows after the removed one are rebound at their new
                    // positions.
                    mFilteredList.remove(index);
                    notifyDataSetChanged();
                     Toast.makeText(context, "Leave cancelled", Toast.LENGTH_SHORT).show();
                } else {
                     Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                 progressDialog.dismiss();
                Log.d("Action", "Retro Error 2 " + t.toString());
                 Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /*Show dialog*/
    public void showDialog(Context context, String title, CharSequence message, final String apid, final int index) {
        // Close only dismisses the dialog. Confirm passes the shared progress dialog, the request
        // id and the row index on to delLeave.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton("Close", null)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        delLeave(apid, progressDialog, index);

                    }
                })
                .show();
    }

}
