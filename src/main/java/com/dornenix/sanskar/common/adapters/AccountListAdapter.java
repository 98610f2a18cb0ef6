/*
 * Lists the accounts a user can switch between and switches to one on tap. Each row marks the
 * account whose id equals the stored "MYPRIF_LOGIN_USER_ID" by showing the status view. The row's
 * photo and labels depend on the account type: EMPLOYEE and student rows load a photo through
 * Picasso, and ADMIN rows show the app logo. Tapping a different account passes the activity, the
 * shared progress dialog, Global_Class.TOKEN, the target id and the stored session to
 * Global_Method.switchAccount.
 */
package com.dornenix.sanskar.common.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {
    private ArrayList<Data_model> mArrayList;
    private Context context;
    private Activity activity;
    private ShareUtils shareUtils;
    /**
     * Supplied by the caller and handed to switchAccount; this adapter never shows or dismisses
     * it.
     */
    private ProgressDialog progressDialog;

    public AccountListAdapter(ArrayList<Data_model> mArrayList, Context context, Activity activity, ShareUtils shareUtils, ProgressDialog progressDialog) {
        this.mArrayList = mArrayList;
        this.context = context;
        this.activity = activity;
        this.shareUtils = shareUtils;
        this.progressDialog = progressDialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.account_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Data_model data = mArrayList.get(position);
        // The check runs on every bind and both branches set the visibility, because a recycled
        // row keeps its previous visibility.
        if(data.getId().equals(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"))){
            holder.status.setVisibility(View.VISIBLE);
        }else{
            holder.status.setVisibility(View.GONE);
        }

        // Matching is exact, so any type other than "EMPLOYEE" or "ADMIN", such as "Employee" or
        // "STUDENT", takes the student branch.
        if(data.getType().equals("EMPLOYEE")){
            // The placeholder is also the error image, so a missing or failing photo looks the
            // same as one still loading; loading into the same ImageView replaces the earlier
            // Picasso request for a recycled row.
            Picasso.with(context).load(Global_Class.EMPLOYEE_PHOTO_URl + data.getPhoto())
                    .error(R.drawable.photo_placeholder)
                    .placeholder(R.drawable.photo_placeholder)
                    .into(holder.accPhoto);
            holder.accName.setText(data.getName() + " (EMPLOYEE)");
            holder.userName.setText("Emp Code - " + data.getId());
        }else if(data.getType().equals("ADMIN")){
            // The ADMIN row shows the bundled logo and the raw id without a prefix.
            holder.accPhoto.setImageResource(R.drawable.logo);
            holder.accName.setText(data.getName());
            holder.userName.setText(data.getId());
        } else{
            Picasso.with(context).load(Global_Class.STUDENT_PHOTO_URL + data.getPhoto())
                    .error(R.drawable.photo_placeholder)
                    .placeholder(R.drawable.photo_placeholder)
                    .into(holder.accPhoto);
            holder.accName.setText(data.getName() + " (STUDENT)");
            holder.userName.setText("Admission No. - " + data.getId());
        }

        // A new listener is set on each bind and captures this position's data, so a recycled row
        // never switches to an account it showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switch when a different account is selected
                if(!data.getId().equals(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"))){
                    try{
                        Global_Method global_method = new Global_Method();
                        // The stored user id is read when the row is tapped, not when it was
                        // bound.
                        global_method.switchAccount(activity,progressDialog,Global_Class.TOKEN,data.getId(),shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),shareUtils);
                    }catch (Exception e){
                        // Only exceptions thrown while starting the switch are caught here, and
                        // they are shown to the user as e.toString().
                        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, unlike AcademicCalendarAdapter, which checks for it.
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView accPhoto;
        private TextView accName,userName,status;
        public ViewHolder(View itemView) {
            super(itemView);
            accPhoto = itemView.findViewById(R.id.accPhoto);
            accName = itemView.findViewById(R.id.accName);
            userName = itemView.findViewById(R.id.userName);
            status = itemView.findViewById(R.id.status);
        }
    }
}
