/*
 * Lists employees' outside-duty applications for a principal and lets the principal approve or
 * reject them. onCreateViewHolder creates the shared ShareUtils and progress dialog.
 * onBindViewHolder shows each application and wires its accept and reject buttons to
 * setApplication, which sends the decision through Retrofit. On a successful reply the item's
 * status is changed in place and the list is redrawn, so the row switches from showing buttons to
 * showing an indicator. The status strings "0", "1" and "2" decide what each row shows.
 */
package com.dornenix.sanskar.admin.adapters;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrincipalEmpOutsideDutyAdapter extends RecyclerView.Adapter<PrincipalEmpOutsideDutyAdapter.ViewHolder> {
    /*===============================================================================
                                     Variables
    ===============================================================================*/
    private ArrayList<Admin_Data_Model> allList;
    private Context context;
    /**
     * Shared by all rows. setApplication shows it and every reply path dismisses it. It is only
     * assigned in onCreateViewHolder, so setApplication must not run before the first holder is
     * created.
     */
    Dialog progressDialog;

    /**
     * Supplies the logged-in user's id and session values. Like progressDialog, it is null until
     * the first holder is created.
     */
    private ShareUtils shareUtils;

    /*===============================================================================
                                     Adapter
    ===============================================================================*/
    public PrincipalEmpOutsideDutyAdapter(Context context, ArrayList<Admin_Data_Model> arrayList) {
        allList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pricipal_outsite_duty_layout, parent, false);
        // Both objects are rebuilt each time a holder is created, and the newest ones replace the
        // earlier ones for every row.
        shareUtils = new ShareUtils(context);
        progressDialog = new Global_Method().ProgressDialog(view.getContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Admin_Data_Model data = allList.get(position);

        holder.empNameTxt.setText(data.getName());
        holder.empDeptTxt.setText(data.getDeptName());
        holder.reasonTxt.setText(data.getReason());
        // Only "M" shows Male; any other gender code, including an empty one, shows Female.
        if (data.getGender().equals("M")) {
            holder.empGenderTxt.setText("Male");
        } else {
            holder.empGenderTxt.setText("Female");
        }

        // Status "1" hides actionLayout and shows approvedIndicator, "2" hides actionLayout and
        // shows rejectedIndicator, and "0" shows actionLayout and hides both indicators. Any other
        // value leaves these three views as the holder's previous binding set them.
        if (data.getStatus().equals("1")) {
            holder.actionLayout.setVisibility(View.GONE);
            holder.approvedIndicator.setVisibility(View.VISIBLE);
            holder.rejectedIndicator.setVisibility(View.GONE);
        } else if (data.getStatus().equals("2")) {
            holder.actionLayout.setVisibility(View.GONE);
            holder.rejectedIndicator.setVisibility(View.VISIBLE);
            holder.approvedIndicator.setVisibility(View.GONE);
        } else if (data.getStatus().equals("0")) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.rejectedIndicator.setVisibility(View.GONE);
            holder.approvedIndicator.setVisibility(View.GONE);
        }
        // The raw status string is also shown as text, alongside the visibility changes above.
        holder.empStatusTxt.setText(data.getStatus());
        holder.empDestTxt.setText(data.getEmpPosName());
        holder.empIdTxt.setText(data.getEmpCode());

        holder.acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept sends status "1". The logged-in user id from ShareUtils goes as pEmpCode,
                // and position tells setApplication which list item to update once the server
                // agrees.
                setApplication("1", "" + data.getEmpid(), "" + data.getApply_date(), "" + data.getReason(), "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + data.getSno(), allList, position);
            }
        });

        holder.rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject sends the same fields as accept, but with status "2".
                setApplication("2", "" + data.getEmpid(), "" + data.getApply_date(), "" + data.getReason(), "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" +
                        data.getSno(), allList, position);
            }
        });

        // The photo URL is EMPLOYEE_PHOTO_URl with the item's photo name appended. The placeholder
        // shows while the image loads and stays if loading fails.
        Picasso.with(context).load(Global_Class.EMPLOYEE_PHOTO_URl + data.getPhoto()).placeholder(R.drawable.photo_placeholder).error(R.drawable.photo_placeholder).into(holder.photo);

    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    /*===============================================================================
                                       Web Request
    ===============================================================================*/
    public void setApplication(String status, String empId, String applyDate, String reason, String pEmpCode, String sno, ArrayList<Admin_Data_Model> alist, int pos) {

        // The dialog is shown before the request and dismissed on each outcome: a null body, a
        // success or failure reply, or a network failure.
        progressDialog.show();
        // Every value is sent as a string along with the fixed tag "set_attendance". The school id
        // comes from School_Config and the session from ShareUtils. The call is enqueued, so this
        // method returns at once and the callbacks run later on the main thread.
        Call<Admin_Data_Model_Array> call = Rest_api_client.getAdminApi().principal_set_outside_duty("" + School_Config.SCHOOL_ID, "" + shareUtils.getStringData("MYPRIF_LOGIN_USER_SESSION"), "" + status, "" + empId, "" + applyDate, "" + reason, "" + pEmpCode, "" + sno, "set_attendance");
        Log.d("RURURU", "?school_id=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "&session=" + shareUtils.getStringData("MYPRIF_LOGIN_USER_SESSION") + "&status=" + status + "&empid=" + empId + "apply_date" + applyDate + "&reason=" + reason + "&pEmpCode=" + pEmpCode + "&tag=set_attendance&sno=" + sno);
        call.enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array result = response.body();
                // response.body() is null on a non-2xx reply, so that case only closes the dialog.
                if (result == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Only the exact string "TRUE" counts as success. In both branches the server's
                // msg is shown.
                if (result.getSuccess().equals("TRUE")) {

                    Toast.makeText(context, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                    // Example: accepting the row at pos 3, whose status is "0", sets item 3's
                    // status to "1". notifyDataSetChanged then rebinds the row, hiding
                    // actionLayout and showing approvedIndicator.
                    alist.get(pos).setStatus(status);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                // Every transport failure shows this same message, whatever t holds; the actual
                // cause only goes to the log.
                Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                Log.d("RRRRRR", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }

        });
    }


    /*===============================================================================
                                      Holder
    ===============================================================================*/
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView empNameTxt;
        private TextView empDeptTxt;
        private TextView reasonTxt;
        private TextView empGenderTxt;
        private TextView acceptBtn;
        private TextView rejectBtn;
        private TextView empStatusTxt;
        private TextView empDestTxt;
        private TextView approvedIndicator;
        private TextView rejectedIndicator;

        private TextView empIdTxt;

        private ImageView photo;

        private LinearLayout actionLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            empNameTxt = itemView.findViewById(R.id.empNameTxt);
            empDeptTxt = itemView.findViewById(R.id.empDeptTxt);
            reasonTxt = itemView.findViewById(R.id.reasonTxt);
            empGenderTxt = itemView.findViewById(R.id.empGenderTxt);
            empStatusTxt = itemView.findViewById(R.id.empStatusTxt);
            empDestTxt = itemView.findViewById(R.id.empDestTxt);
            empIdTxt = itemView.findViewById(R.id.empIdTxt);

            photo = itemView.findViewById(R.id.photo);

            actionLayout = itemView.findViewById(R.id.actionLayout);

            acceptBtn = itemView.findViewById(R.id.acceptBtn);
            rejectBtn = itemView.findViewById(R.id.rejectBtn);

            approvedIndicator = itemView.findViewById(R.id.approvedIndicator);
            rejectedIndicator = itemView.findViewById(R.id.rejectedIndicator);
        }
    }
}
