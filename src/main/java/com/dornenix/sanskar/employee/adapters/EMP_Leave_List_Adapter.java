/*
 * Shows an employee's leave requests and lets pending ones be cancelled on the server.
 * onBindViewHolder turns the half-day flag and the status code into text, and only status "0"
 * shows the cancel button. Tapping that button opens a confirmation through showDialog, whose
 * Confirm button calls delLeave with the request's ap id and the row position. delLeave sends a
 * delete request through Rest_api_client, keeps a progress dialog up while it waits, and drops the
 * row from mFilteredList when the server reports success. getFilter narrows the list by day and
 * swaps in a new list.
 */
package com.dornenix.sanskar.employee.adapters;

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
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EMP_Leave_List_Adapter extends RecyclerView.Adapter<EMP_Leave_List_Adapter.ViewHolder> implements Filterable {
    Context context;

    /**
     * Replaced in every onCreateViewHolder with a dialog built on that row view's context, so it
     * holds the dialog from the most recently created holder. showDialog passes this field to
     * delLeave.
     */
    ProgressDialog progressDialog;

    private ArrayList<Employee_Data_Model> mArrayList;
    /**
     * Rows are drawn from this list. Until a non-empty filter result is published, it is the same
     * object as mArrayList.
     */
    private ArrayList<Employee_Data_Model> mFilteredList;

    ViewHolder holder;

    public EMP_Leave_List_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @Override
    public EMP_Leave_List_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_list_emp_view_holder, parent, false);
        progressDialog = new Global_Method().ProgressDialog(v.getContext());
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EMP_Leave_List_Adapter.ViewHolder holder, int position) {
        final Employee_Data_Model line = mFilteredList.get(position);
        this.holder = holder;
        // The bound position is kept on the holder and read by the cancel listener, so a
        // successful cancel removes the row at the index it was bound to.
        holder.index_id = position;
        holder.apply_date.setText(line.getAppliedOn());
        holder.from_date.setText(line.getFromdate());
        holder.to_date.setText(line.getTodate());
        holder.no_of_day.setText(line.getNoofdays());
        holder.half_day.setText(line.getHalfDay());
        holder.leave_type.setText("Leave Type : "+line.getLeaveTypeShow());
        holder.reason.setText(line.getReason());

        // Only the exact string "1" counts as a half day. The Yes or No set here overwrites the
        // raw value written just above.
        if (line.getHalfDay().equals("1")) {
            holder.half_day.setText("Yes");
        } else {
            holder.half_day.setText("No");
        }


        // Codes "0", "1" and "2" map to Pending in blue, Approved in green and Rejected in red,
        // and the cancel button appears only for Pending. Any other code hides the status text and
        // leaves the cancel button's visibility as it was.
        switch (line.getStatus()) {
            case "0":
                holder.status.setText("Pending");
                holder.status.setTextColor(Color.rgb(0,0,255));
                holder.btnCancel.setVisibility(View.VISIBLE);
                break;
            case "1":
                holder.status.setText("Approved");
                holder.status.setTextColor(Color.rgb(0,255,0));
                holder.btnCancel.setVisibility(View.GONE);
                break;
            case "2":
                holder.status.setText("Rejected");
                holder.status.setTextColor(Color.rgb(255,0,0));
                holder.btnCancel.setVisibility(View.GONE);
                break;
            default:
                holder.status.setVisibility(View.GONE);

        }

        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(v.getContext(), "Cancel Leave", "Are you sure you want to cancel this leave request ?", line.getApId(),holder.index_id);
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
                String charString = charSequence.toString();
                ArrayList<Employee_Data_Model> result;
                if (charString.isEmpty()) {
                    // An empty query brings back the full original list object.
                    result = mArrayList;
                } else {
                    ArrayList<Employee_Data_Model> filteredList = new ArrayList<>();
                    for (Employee_Data_Model line : mArrayList) {
                        // The day and the query are both lower-cased.
                        if (line.getDay().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(line);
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
                mFilteredList = (ArrayList<Employee_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }





    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        TextView apply_date, from_date, to_date, no_of_day, half_day, leave_type, reason, status, btnCancel;

        public ViewHolder(View itemView) {
            super(itemView);
            apply_date = (TextView) itemView.findViewById(R.id.apply_date);
            from_date = (TextView) itemView.findViewById(R.id.from_date);
            to_date = (TextView) itemView.findViewById(R.id.to_date);
            no_of_day = (TextView) itemView.findViewById(R.id.no_of_day);
            half_day = (TextView) itemView.findViewById(R.id.half_day);
            leave_type = (TextView) itemView.findViewById(R.id.leave_type);
            reason = (TextView) itemView.findViewById(R.id.reason);
            status = (TextView) itemView.findViewById(R.id.status);
            btnCancel=itemView.findViewById(R.id.btnCancel);
        }
    }

    /**
     * The given dialog is shown before the call and dismissed in both callbacks, so it stays up
     * until the server answers or the request fails. position is an index into mFilteredList.
     */
    private void delLeave(String apId, ProgressDialog progressDialog1, final int position) {
        progressDialog1.show();
        // The same endpoint used for applying is called with the action "delete", the school id
        // and the ap id, and the fields between them are left empty.
        Rest_api_client.getEmployeeApi()
                .EMP_Apply_Leave("delete", School_Config.SCHOOL_ID + "", "", "", "", "", "", "", "", apId + "")
                .enqueue(new Callback<Employee_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                        // A null body, such as an HTTP error response, is reported as an API error.
                        if (response.body() != null && response.body().getSuccess().equals("TRUE")) {
                            // Only an exact "TRUE" reaches this branch. After the removal,
                            // notifyDataSetChanged rebinds every row so that the rows after it get
                            // their new positions in index_id.
                            mFilteredList.remove(position);
                            notifyDataSetChanged();
                            Toast.makeText(context, "Leave cancelled", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog1.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                        // A call that gets no response at all, such as when there is no network,
                        // ends here, and the dialog is dismissed before the message is shown.
                        progressDialog1.dismiss();
                        Log.d("Action", "Retro Error 2 " + t.toString());
                        Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Close only dismisses the dialog. Confirm runs delLeave with the shared progressDialog field
     * and the row index passed in. The dialog is built on the caller's context, which the bind
     * code takes from the tapped view.
     */
    public void showDialog(Context context, String title, CharSequence message, final String apId,final int index_ic) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton("Close", null)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        delLeave(apId, progressDialog,index_ic);
                    }
                })
                .show();
    }
}
