/*
 * Shows employee leave requests in a searchable list and colours each row by its status. Tapping a
 * row opens a full-screen dialog where the admin approves or rejects that request. The card click
 * fills the dialog and sets the HOD and principal checkboxes from the logged-in user type and from
 * the record's approval flags. The approve and reject buttons call LeaveAction, which posts to the
 * admin API and, on success, writes the new status into the record and rebinds the list. The
 * progress dialog and ShareUtils are created in onCreateViewHolder, so LeaveAction depends on a
 * holder having been created first.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class Emp_leave_request_adapter extends RecyclerView.Adapter<Emp_leave_request_adapter.ViewHolder> implements Filterable {
    /**
     * Full list that the filter searches; it is never reassigned, and it is the same object as
     * mFilteredList until a filter result is published.
     */
    private final ArrayList<Admin_Data_Model> mArrayList;
    /**
     * List actually shown: positions and getItemCount come from it, and publishResults replaces
     * it.
     */
    private ArrayList<Admin_Data_Model> mFilteredList;
    Context context;
    /**
     * Progress dialog shared by every row; each onCreateViewHolder builds a new one, so the latest
     * holder's context owns it.
     */
    Dialog dialog;
    private static final String TAG = "Leave_Action";
    /**
     * Reassigned on every onCreateViewHolder, like dialog; LeaveAction and the card click read it
     * for session, user id and user type.
     */
    ShareUtils shareUtils;
    /**
     * Only principal starts as "0"; hod stays null until a checkbox or the record sets it.
     */
    String hod,principal="0";


    /**
     * Stores the caller's list without copying it, so both list fields refer to that same object
     * from the start.
     */
    public Emp_leave_request_adapter(ArrayList<Admin_Data_Model> arrayList,
                                     Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.emp_leave_request_view_holder, parent, false);
        // Built here rather than in the constructor, so it uses the parent view's context.
        dialog = new Global_Method().ProgressDialog(view.getContext());
        shareUtils = new ShareUtils(this.context);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // position indexes the filtered list, so the serial number is renumbered after a search:
        // position 0 always shows "1".
        final Admin_Data_Model data = mFilteredList.get(position);
        holder.tview_sno.setText(String.valueOf(position+1));
        holder.tview_name.setText(data.getEmpName());
        holder.tview_emp_id.setText(data.getEmpid());
        holder.tview_department.setText(data.getEmpDepartment());
        holder.tview_applied_on.setText(data.getAppliedOn());
        holder.tview_days.setText(data.getNoofdays());
        holder.tview_from_date.setText(data.getFromdate());
        holder.tview_to_date.setText(data.getTodate());
        holder.tview_mobile.setText(data.getMobileno());
        holder.tview_leave_type.setText(data.getLeaveTypeShow());
        // Any half-day value other than "1", such as "0" or an empty string, shows "No".
        if(data.getHalfDay().equals("1")){
            holder.tview_half.setText("Yes");
        }
        else{
            holder.tview_half.setText("No");
        }

        // Status "1", "2" and "0" colour every row text green, orange-red and blue respectively;
        // any other status hides the status label instead.
        switch (data.getStatus()){
            case "1":
            holder.tview_status.setText("Approved");
            holder.tview_status.setTextColor(Color.parseColor("#00701a"));
            holder.tview_sno.setTextColor(Color.parseColor("#00701a"));
            holder.tview_name.setTextColor(Color.parseColor("#00701a"));
            holder.tview_emp_id.setTextColor(Color.parseColor("#00701a"));
            holder.tview_department.setTextColor(Color.parseColor("#00701a"));
            holder.tview_applied_on.setTextColor(Color.parseColor("#00701a"));
            holder.tview_days.setTextColor(Color.parseColor("#00701a"));
            holder.tview_from_date.setTextColor(Color.parseColor("#00701a"));
            holder.tview_to_date.setTextColor(Color.parseColor("#00701a"));
            holder.tview_mobile.setTextColor(Color.parseColor("#00701a"));
            holder.tview_leave_type.setTextColor(Color.parseColor("#00701a"));
            holder.tview_half.setTextColor(Color.parseColor("#00701a"));
            break;
            case "2":
                holder.tview_status.setText("Rejected");
                holder.tview_status.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_sno.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_name.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_emp_id.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_department.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_applied_on.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_days.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_from_date.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_to_date.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_mobile.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_leave_type.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_half.setTextColor(Color.parseColor("#ff5722"));
            break;
            case "0":
                holder.tview_status.setText("Pending");
                holder.tview_status.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_sno.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_name.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_emp_id.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_department.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_applied_on.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_days.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_from_date.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_to_date.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_mobile.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_leave_type.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_half.setTextColor(Color.parseColor("#3d5afe"));
            break;
            default:
                holder.tview_status.setVisibility(View.GONE);
        }

        // The dialog belongs to this holder, so every tap refills it from the record currently
        // bound to the row.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.myDialog.show();
                holder.empName.setText(data.getEmpName());
                holder.empId.setText(data.getEmpid());
                holder.diaCategory.setText(data.getEmpCategory());
                holder.diaDepartment.setText(data.getEmpDepartment());
                holder.diaDesignation.setText(data.getEmpDesignation());
                holder.diaDoj.setText(data.getEmpDoj());
                holder.diaLeavetype.setText(data.getLeaveTypeShow());
                holder.diaReason.setText(data.getReason());
                // The user type comes from saved preferences; for "PRINCIPAL" the principal box is
                // pre-checked before the record's own flags are applied.
                String admin_type = shareUtils.getUserStringData("MYPRIF_LOGIN_USER_TYPE");
                if(admin_type.equals("PRINCIPAL")){
                    principal = "1";
                    holder.checkHod.setChecked(false);
                    holder.checkPrincipal.setChecked(true);
                }
                // The checks run in order and later ones win. For example, if both flags are "1",
                // HOD is checked first, then principal is checked and HOD is cleared.
                if (data.getApproveby_hod().equals("1")){

                    hod = "1";
                    holder.checkHod.setChecked(true);
                    holder.checkPrincipal.setChecked(false);
                }
                if(data.getApproveby_principal().equals("1")){
                    principal = "1";
                    holder.checkHod.setChecked(false);
                    holder.checkPrincipal.setChecked(true);
                }
                // A pending request shows both buttons.
                switch (data.getStatus()){
                    // An approved request offers only reject, and a rejected one offers only
                    // approve, so the action always moves the status away from its current value.
                    case "1":
                        holder.diaStatus.setText("Approved");
                        holder.diaStatus.setTextColor(Color.rgb(0,255,0));
                        holder.btnApprove.setVisibility(View.GONE);
                        holder.btnReject.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        holder.diaStatus.setText("Rejected");
                        holder.diaStatus.setTextColor(Color.rgb(255,0,0));
                        holder.btnApprove.setVisibility(View.VISIBLE);
                        holder.btnReject.setVisibility(View.GONE);
                        break;
                    case "0":
                        holder.diaStatus.setText("Pending");
                        holder.diaStatus.setTextColor(Color.rgb(0,0,255));
                        holder.btnApprove.setVisibility(View.VISIBLE);
                        holder.btnReject.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.diaStatus.setVisibility(View.GONE);
                }

            }
        });

        // The two boxes exclude each other. Checking HOD sets hod to "1" and unchecks principal,
        // and that uncheck fires the principal listener, which sets principal to "0".
        holder.checkHod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    hod = "1";
                    holder.checkPrincipal.setChecked(false);
                    }else {
                    hod = "0";
                }
                Log.d("VVVVVVVVVVV", "hod_value"+hod);
            }
        });

        // This mirrors the HOD listener: checking principal clears HOD, whose listener then sets
        // hod to "0".
        holder.checkPrincipal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                        principal = "1";
                        holder.checkHod.setChecked(false);
                    }else {
                        principal = "0";
                    }
                Log.d("VVVVVVVVVVV", "principal_value"+principal);
            }
        });


        //Leave Action Approved oR Reject
        holder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approval needs one of the boxes checked; the values sent are the checkbox
                // states of this dialog.
                if(holder.checkHod.isChecked() || holder.checkPrincipal.isChecked()){
                    try{
                        // The hod and principal fields are not passed here; both flags are read
                        // straight from the checkboxes as "1" or "0".
                        LeaveAction(""+data.getApId(),"1",holder.checkHod.isChecked() ? "1" : "0",
                                holder.checkPrincipal.isChecked() ? "1" : "0",holder.myDialog,data);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(context, "Please check approve by", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Reject needs no checkbox and always sends status "2" with both approval
                    // flags set to "0".
                    LeaveAction(""+data.getApId(),"2","0","0",holder.myDialog,data);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog leaves the checkbox states as they are; the next card tap
                // sets them again.
                holder.myDialog.dismiss();
            }
        });
    }

    /**
     * The count follows the filtered list, so an empty search result shows no rows.
     */
    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // Filtering runs on a worker thread and only builds its result there; publishResults
        // writes mFilteredList on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The raw query is kept as typed because the leave-type match compares it exactly.
                String charString = charSequence.toString();
                ArrayList<Admin_Data_Model> resultList;

                // An empty query hands back the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    resultList = mArrayList;
                } else {
                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();

                    // Records keep their original order, and each one is added at most once,
                    // however many clauses match.
                    for(Admin_Data_Model data_model : mArrayList){
                        // Id and name are matched lower-cased against the lower-cased query. Leave
                        // type must match exactly, with case.
                        if(data_model.getEmpid().toLowerCase().contains(charString.toLowerCase()) ||data_model.getEmpName().toLowerCase().contains(charString.toLowerCase())
                         || data_model.getEmpName().toUpperCase().contains(charString)  ||  data_model.getLeaveTypeShow().equals(charString)){

                            filteredList.add(data_model);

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
                // performFiltering always stores an ArrayList here, so the unchecked cast holds.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Each holder builds its own dialog and looks up the dialog's views once, so recycled rows
     * reuse that dialog for whatever record they are bound to.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tview_sno;
        TextView tview_name,tview_emp_id,tview_department,tview_applied_on,tview_days,tview_from_date,
                tview_mobile,tview_leave_type,tview_to_date,tview_half,tview_status;
        CardView cardview;
        int index_id;

        TextView empName;
        TextView empId;
        TextView diaCategory;
        TextView diaDepartment;
        TextView diaDesignation;
        TextView diaDoj;
        TextView diaLeavetype;
        TextView diaReason;
        TextView diaStatus;
        CheckBox checkHod;
        CheckBox checkPrincipal;
        Button btnReject;
        Button btnApprove;
        ImageView cancelBtn;
        Dialog myDialog;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The full_screen_dialog style, the transparent background and the MATCH_PARENT size
            // together make the details dialog fill the screen.
            myDialog = new Dialog(itemView.getContext(), R.style.full_screen_dialog);
            myDialog.setContentView(R.layout.activity_emp_leave_details_show);
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            empName = myDialog.findViewById(R.id.empName);
            empId = myDialog.findViewById(R.id.empId);
            diaCategory = myDialog.findViewById(R.id.diaCategory);
            diaDepartment = myDialog.findViewById(R.id.diaDepartment);
            diaDesignation = myDialog.findViewById(R.id.diaDesignation);
            diaDoj = myDialog.findViewById(R.id.diaDoj);
            diaLeavetype = myDialog.findViewById(R.id.diaLeavetype);
            diaReason = myDialog.findViewById(R.id.diaReason);
            diaStatus = myDialog.findViewById(R.id.diaStatus);
            checkHod = myDialog.findViewById(R.id.checkHod);
            checkPrincipal = myDialog.findViewById(R.id.checkPrincipal);
            btnReject = myDialog.findViewById(R.id.btnReject);
            btnApprove = myDialog.findViewById(R.id.btnApprove);
            cancelBtn = myDialog.findViewById(R.id.cancelBtn);

            index_id = 0;
            tview_sno = itemView.findViewById(R.id.tview_sno);
            tview_name = itemView.findViewById(R.id.tview_name);
            tview_emp_id = itemView.findViewById(R.id.tview_emp_id);
            tview_department = itemView.findViewById(R.id.tview_department);
            tview_applied_on = itemView.findViewById(R.id.tview_applied_on);
            tview_days = itemView.findViewById(R.id.tview_days);
            tview_half = itemView.findViewById(R.id.tview_half);
            tview_status = itemView.findViewById(R.id.tview_status);
            cardview = itemView.findViewById(R.id.cardview);
            tview_from_date = itemView.findViewById(R.id.tview_from_date);
            tview_to_date = itemView.findViewById(R.id.tview_to_date);
            tview_mobile = itemView.findViewById(R.id.tview_mobile);
            tview_leave_type = itemView.findViewById(R.id.tview_leave_type);

        }
    }
    /**
     * Sends the action with status "1" (approve) or "2" (reject). myDialog closes only on success;
     * the shared progress dialog closes on every outcome.
     */
    private void LeaveAction(String apId,String status,String h_value,String p_value ,Dialog myDialog, Admin_Data_Model data) {
        // The progress dialog is shown before the asynchronous call. Its arguments are the school
        // id, session, user id, the "Emp" type, the request id, the status and the two flags,
        // followed by six empty strings.
        dialog.show();
        Rest_api_client.getAdminApi().Leave_Action(
                "" + School_Config.SCHOOL_ID,
                ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "Emp",
                ""+apId,
                ""+status,
                ""+h_value,
                ""+p_value,
                "","","","","",""
        ).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call,  Response<Admin_Data_Model_Array> response) {
                // Success requires a non-null body whose success value is exactly "TRUE"; "true"
                // or any other value falls into the API-error branch.
                if(response.body() != null && response.body().getSuccess().equals("TRUE")){
                    // The status is written into the shared record, so the rebind recolours the
                    // row, and later searches of mArrayList see the new status too.
                    data.setStatus(status);
                    myDialog.dismiss();
                    notifyDataSetChanged();
                    Toast.makeText(context, "Applied Successfully.", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches, so the progress dialog closes whether or not the API
                // accepted the action.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {

                // On a network or parsing failure, the details dialog stays open, so the user can
                // retry with the same choices.
                dialog.dismiss();
                Log.d(TAG, "Retro Error 2 "+t.toString());
                Toast.makeText(context, "Please Connect Internet.", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
