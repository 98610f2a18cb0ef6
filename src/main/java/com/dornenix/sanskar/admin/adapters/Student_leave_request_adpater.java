/*
 * Lists student leave requests with a serial number, dates, day count, half-day flag and a status
 * that sets the colour of the whole row. Tapping a row opens that holder's full-screen detail
 * dialog, where approve or reject buttons appear depending on the current status. Either button
 * calls LeaveAction, which posts the decision through the admin REST API while a shared progress
 * dialog is shown. On success it sets the new status on the model and redraws the list. Rows come
 * from mFilteredList, which the Filter narrows by student name, admission number or applied-on
 * date.
 */
package com.dornenix.sanskar.admin.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_leave_request_adpater extends RecyclerView.Adapter<Student_leave_request_adpater.ViewHolder> implements Filterable {

    private static final String TAG = "Leave_Action";
    private ArrayList<Admin_Data_Model> mArrayList;
    private ArrayList<Admin_Data_Model> mFilteredList;
    Context context;
    ViewHolder holder;
    /**
     * Built in onCreateViewHolder from the adapter's context. LeaveAction reads the session and
     * user id from it.
     */
    ShareUtils shareUtils;

    public Student_leave_request_adpater(ArrayList<Admin_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_request_admin_view_holder, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The progress dialog is shared by the whole adapter and is rebuilt each time a holder is
        // created, so LeaveAction shows whichever instance was made last. A holder must exist
        // before any button can call LeaveAction, so the field is set by then.
        dialog = new Global_Method().ProgressDialog(view.getContext());
        shareUtils = new ShareUtils(context);
        return viewHolder;
    }

    Dialog dialog;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        Admin_Data_Model model = mFilteredList.get(position);
        viewHolder.index_id = position;
        // index_id becomes position + 1 and is shown as the serial number: the first visible row
        // reads "1". The last holder bound is kept in the holder field.
        holder = viewHolder;
        viewHolder.index_id += 1;

        // The serial number follows the filtered position, so rows are renumbered from 1 after
        // each filter.
        viewHolder.tview_sno.setText(String.valueOf(viewHolder.index_id));
        viewHolder.tview_name.setText(model.getStdName());
        viewHolder.tview_ad_no.setText(model.getAdmissionNo());
        viewHolder.tview_applied_on.setText(model.getAppliedOn());
        viewHolder.tview_fdate.setText(model.getFromdate());
        viewHolder.tview_tdate.setText(model.getTodate());
        viewHolder.tview_days.setText(model.getNoofdays());
        viewHolder.tview_father_mob.setText(model.getFatherMobno());
        // Only "1" means half day. Any other value shows "No".
        if (model.getHalfDay().equals("1")) {
            viewHolder.tview_half.setText("Yes");
        } else {
            viewHolder.tview_half.setText("No");

        }
        // Status "1", "2" and "3" each give their label and paint every text field in the row with
        // one colour per status.
        switch (model.getStatus()) {
            case "1":
                viewHolder.tview_status.setText("Approved");
                viewHolder.tview_status.setTextColor(Color.parseColor("#00701a"));
                viewHolder.tview_sno.setTextColor(Color.parseColor("#00701a"));
                viewHolder.tview_name.setTextColor(Color.parseColor("#00701a"));
                viewHolder.tview_ad_no.setTextColor(Color.parseColor("#00701a"));
                viewHolder.tview_applied_on.setTextColor(Color.parseColor("#00701a"));
                viewHolder.tview_fdate.setTextColor(Color.parseColor("#00701a"));
                viewHolder.tview_tdate.setTextColor(Color.parseColor("#00701a"));
                viewHolder.tview_days.setTextColor(Color.parseColor("#00701a"));
                viewHolder.tview_father_mob.setTextColor(Color.parseColor("#00701a"));
                viewHolder.tview_half.setTextColor(Color.parseColor("#00701a"));
                break;
            case "2":
                viewHolder.tview_status.setText("Rejected");
                viewHolder.tview_status.setTextColor(Color.parseColor("#ff5722"));
                viewHolder.tview_sno.setTextColor(Color.parseColor("#ff5722"));
                viewHolder.tview_name.setTextColor(Color.parseColor("#ff5722"));
                viewHolder.tview_ad_no.setTextColor(Color.parseColor("#ff5722"));
                viewHolder.tview_applied_on.setTextColor(Color.parseColor("#ff5722"));
                viewHolder.tview_fdate.setTextColor(Color.parseColor("#ff5722"));
                viewHolder.tview_tdate.setTextColor(Color.parseColor("#ff5722"));
                viewHolder.tview_days.setTextColor(Color.parseColor("#ff5722"));
                viewHolder.tview_father_mob.setTextColor(Color.parseColor("#ff5722"));
                viewHolder.tview_half.setTextColor(Color.parseColor("#ff5722"));
                break;
            case "3":
                viewHolder.tview_status.setText("Pending");
                viewHolder.tview_status.setTextColor(Color.parseColor("#3d5afe"));
                viewHolder.tview_sno.setTextColor(Color.parseColor("#3d5afe"));
                viewHolder.tview_name.setTextColor(Color.parseColor("#3d5afe"));
                viewHolder.tview_ad_no.setTextColor(Color.parseColor("#3d5afe"));
                viewHolder.tview_applied_on.setTextColor(Color.parseColor("#3d5afe"));
                viewHolder.tview_fdate.setTextColor(Color.parseColor("#3d5afe"));
                viewHolder.tview_tdate.setTextColor(Color.parseColor("#3d5afe"));
                viewHolder.tview_days.setTextColor(Color.parseColor("#3d5afe"));
                viewHolder.tview_father_mob.setTextColor(Color.parseColor("#3d5afe"));
                viewHolder.tview_half.setTextColor(Color.parseColor("#3d5afe"));
                break;
            // An unrecognised status hides the status label. The other fields keep whatever colour
            // the recycled holder last had.
            default:
                viewHolder.tview_status.setVisibility(View.GONE);
                break;
        }
        // The detail dialog belongs to this holder and is filled from the model captured at bind
        // time, so a rebind replaces the listener with one for the new model.
        viewHolder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.myDialog.show();
                viewHolder.stuName.setText(model.getStdName());
                viewHolder.adNo.setText(model.getAdmissionNo());
                viewHolder.className.setText(model.getClsSection());
                viewHolder.appFor.setText(model.getNoofdays());
                viewHolder.dateBet.setText(model.getFromdate() + " to " + model.getTodate());
                viewHolder.reason.setText(model.getReason());
                // Status decides which actions are offered. Approved shows only Reject, Rejected
                // shows only Approve, and Pending shows both, so a request can be moved between
                // approved and rejected.
                switch (model.getStatus()) {
                    case "1":
                        viewHolder.diaStatus.setText("Approved");
                        viewHolder.diaStatus.setTextColor(Color.rgb(0, 255, 0));
                        viewHolder.btnApprove.setVisibility(View.GONE);
                        viewHolder.btnReject.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        viewHolder.diaStatus.setText("Rejected");
                        viewHolder.diaStatus.setTextColor(Color.rgb(255, 0, 0));
                        viewHolder.btnApprove.setVisibility(View.VISIBLE);
                        viewHolder.btnReject.setVisibility(View.GONE);
                        break;
                    case "3":
                        viewHolder.diaStatus.setText("Pending");
                        viewHolder.diaStatus.setTextColor(Color.rgb(0, 0, 255));
                        viewHolder.btnApprove.setVisibility(View.VISIBLE);
                        viewHolder.btnReject.setVisibility(View.VISIBLE);
                        break;
                    default:
                        viewHolder.diaStatus.setVisibility(View.GONE);
                        break;
                }

            }
        });
        // Approve sends status "1" and Reject below sends "2", the same codes the row's status
        // switch reads.
        viewHolder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is passed so that LeaveAction closes it only after the server
                // confirms. The model is passed so that its status can be updated in place.
                LeaveAction(model.getApId(), "1", viewHolder.myDialog, model, model.getFromdate(), model.getTodate(), model.getHalfDay(), model.getStuId(), model.getReason());
            }
        });

        viewHolder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveAction(model.getApId(), "2", viewHolder.myDialog, model, model.getFromdate(), model.getTodate(), model.getHalfDay(), model.getStuId(), model.getReason());
            }
        });
        // Closes the detail dialog without calling the API.
        viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.myDialog.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * Holds the list-row views together with a detail dialog of its own. The dialog's views are
     * looked up once here and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        TextView tview_sno, tview_name, tview_ad_no,
                tview_applied_on, tview_fdate, tview_tdate, tview_days,
                tview_half, tview_status, tview_father_mob;
        CardView cardview;
        Dialog myDialog;
        TextView stuName, adNo, className, appFor, dateBet, reason, diaStatus;
        Button btnReject, btnApprove;
        ImageView cancelBtn;

        public ViewHolder(View view) {
            super(view);
            // The dialog uses the full_screen_dialog style and a transparent window background,
            // and its window is stretched to match the parent in both directions.
            myDialog = new Dialog(view.getContext(), R.style.full_screen_dialog);
            myDialog.setContentView(R.layout.activity_student_leave_details_show);
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // These ids are looked up in the dialog's content view, not the row view, because they
            // belong to the detail layout set just above.
            stuName = myDialog.findViewById(R.id.stuName);
            adNo = myDialog.findViewById(R.id.adNo);
            className = myDialog.findViewById(R.id.className);
            appFor = myDialog.findViewById(R.id.appFor);
            dateBet = myDialog.findViewById(R.id.dateBet);
            reason = myDialog.findViewById(R.id.reason);
            diaStatus = myDialog.findViewById(R.id.diaStatus);
            btnReject = myDialog.findViewById(R.id.btnReject);
            btnApprove = myDialog.findViewById(R.id.btnApprove);
            cancelBtn = myDialog.findViewById(R.id.cancelBtn);

            // Row fields come from the inflated list item passed to the holder.
            tview_sno = view.findViewById(R.id.tview_sno);
            tview_name = (TextView) view.findViewById(R.id.tview_name);
            tview_ad_no = (TextView) view.findViewById(R.id.tview_ad_no);
            tview_applied_on = (TextView) view.findViewById(R.id.tview_applied_on);
            tview_fdate = (TextView) view.findViewById(R.id.tview_fdate);
            tview_tdate = (TextView) view.findViewById(R.id.tview_tdate);
            tview_days = (TextView) view.findViewById(R.id.tview_days);
            tview_half = (TextView) view.findViewById(R.id.tview_half);
            tview_status = (TextView) view.findViewById(R.id.tview_status);
            cardview = (CardView) view.findViewById(R.id.cardview);
            tview_father_mob = view.findViewById(R.id.tview_father_mob);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // The query is lowercased and compared with lowercased fields, so "ram" matches a
                // student name "RAM".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Admin_Data_Model> resultList;

                // An empty query returns the master list itself, so every request shows again.
                if (charString.isEmpty()) {

                    resultList = mArrayList;
                } else {

                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();

                    for (Admin_Data_Model leave : mArrayList) {

                        // Applied-on is matched as text, so part of a date such as its day or
                        // month also finds rows.
                        if (leave.getStdName().toLowerCase().contains(charString) || leave.getAdmissionNo().toLowerCase().contains(charString) || leave.getAppliedOn().toLowerCase().contains(charString)) {
                            filteredList.add(leave);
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
                // Swaps in the result on the main thread and redraws. Later binds and getItemCount
                // read this list.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    int index_id;

    /**
     * Sends one approve or reject decision for a leave request. Retrofit runs the call
     * asynchronously, and the callbacks below dismiss the progress dialog on every path.
     */
    private void LeaveAction(String apId, String status, Dialog myDialog, Admin_Data_Model model, String fromDate, String toDate, String halfDay, String stuId, String reason) {
        // Shown before enqueueing so it covers the whole request. Both the response and the
        // failure callback dismiss it.
        dialog.show();
        // Arguments go in the order the API method declares. The school id and the logged-in
        // session and user id come first, and the user id is repeated later along with the
        // request's own dates, half-day flag, student id and reason. The "" + prefix turns each
        // value into a String, so a null becomes "null".
        Rest_api_client.getAdminApi().Leave_Action(
                "" + School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "Stu",
                "" + apId,
                "" + status,
                "" ,
                "",
                "" + fromDate,
                "" + toDate,
                "" + halfDay,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "" + stuId,
                "" + reason
        ).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                // Success requires both a parsed body and a success value of exactly "TRUE". An
                // HTTP error or any other value falls through to the "API Error" toast, and the
                // detail dialog stays open.
                if (response.body() != null && response.body().getSuccess().equals("TRUE")) {
                    Toast.makeText(context, "Applied Successfully", Toast.LENGTH_SHORT).show();
                    // Only the local model is changed, to the code that was sent.
                    // notifyDataSetChanged then recolours the row from that code without reloading
                    // the list.
                    model.setStatus(status);
                    notifyDataSetChanged();
                    myDialog.dismiss();
                } else {
                    Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();
                }
                // Runs for both branches, so the progress dialog closes whether or not the server
                // accepted the action.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                dialog.dismiss();
                Log.d(TAG, "Retro Error 2 " + t.toString());
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
