/*
 * Feeds a paged RecyclerView of employees, where each row shows one Admin_Data_Model and a single
 * loading row may sit at the end of the list. The hosting Context must implement
 * PaginationAdapterCallback. The footer is an empty model appended by addLoadingFooter and flagged
 * by isLoadingAdded, and getItemViewType turns the last position into the LOADING type. showRetry
 * swaps the footer's spinner for an error message, and a tap on that message calls back
 * retryPageLoad. Tapping an employee row opens AdminEmployeeProfileActivity with that employee's
 * fields as extras.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminEmployeeProfileActivity;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.pagging.PaginationAdapterCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdminEmployeeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the last list element is the loading placeholder; read by getItemViewType.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer shows the error layout and errorMsg instead of the spinner.
     */
    private boolean retryPageLoad = false;
    private ArrayList<Admin_Data_Model> empList;
    private Context context;

    private String errorMsg;
    private PaginationAdapterCallback mCallback;

    public AdminEmployeeListAdapter(Context context) {
        this.context=context;
        // The cast throws ClassCastException unless the context implements
        // PaginationAdapterCallback.
        this.mCallback=(PaginationAdapterCallback) context;
        this.empList=new ArrayList<>();
    }

    /**
     * Replaces the backing list by reference and does not notify the RecyclerView, so later add
     * and remove calls also change the caller's list.
     */
    public void setEmpList(ArrayList<Admin_Data_Model> empList) {
        this.empList = empList;
        this.mCallback=(PaginationAdapterCallback) context;

    }
    /**
     * Returns the live list, which includes the empty footer model while the loading row is
     * present.
     */
    public ArrayList<Admin_Data_Model> getEmpList(){
        return empList;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.admin_employee_list_layout, parent, false);
                viewHolder = new EmployeeViewHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.layout_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fetched before the type check, so for the loading row this is the empty placeholder
        // model, which the LOADING branch never reads.
        final Admin_Data_Model data = empList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final EmployeeViewHolder employeeHolder = (EmployeeViewHolder) holder;

                employeeHolder.empNameTxt.setText(data.getName());
                employeeHolder.empDeptTxt.setText(data.getDeptName());
                // Only the exact string "M" maps to Male; any other value, including "m", shows
                // Female.
                if (data.getGender().equals("M"))
                employeeHolder.empGenderTxt.setText("Male");
                else
                employeeHolder.empGenderTxt.setText("Female");

                employeeHolder.empStatusTxt.setText(data.getStatus());
                employeeHolder.empDestTxt.setText(data.getEmpPosName());
                employeeHolder.empIdTxt.setText(data.getEmpCode());

                // The photo URL is the global base URL plus the model's photo name; the
                // placeholder drawable shows while loading and again if the load fails.
                Picasso.with(context)
                        .load(Global_Class.EMPLOYEE_PHOTO_URl+data.getPhoto())
                        .placeholder(R.drawable.photo_placeholder)
                        .error(R.drawable.photo_placeholder)
                        .into(employeeHolder.photo);
                employeeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent startAct=new Intent(context, AdminEmployeeProfileActivity.class);
                        // NEW_TASK lets startActivity work when the context is not an Activity.
                        startAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The profile screen receives the employee's fields one by one under these
                        // string keys rather than as the model object.
                        startAct.putExtra("photo",data.getPhoto());
                        startAct.putExtra("emp_name",data.getName());
                        startAct.putExtra("emp_email",data.getEmail());
                        startAct.putExtra("emp_code",data.getEmpCode());
                        startAct.putExtra("emp_designation",data.getEmpPosName());
                        startAct.putExtra("emp_dept",data.getDeptName());
                        startAct.putExtra("emp_qualification",data.getQualification());
                        startAct.putExtra("emp_join_date",data.getJoiningdate());
                        startAct.putExtra("emp_gender",data.getGender());
                        startAct.putExtra("emp_mob",data.getMobileno());
                        startAct.putExtra("emp_city",data.getCurrentcityid());
                        startAct.putExtra("emp_marital",data.getMaritalstatus());


                        context.startActivity(startAct);
                    }
                });
                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH)holder;
                // Error state: hide the spinner and show errorMsg, falling back to the
                // unknown-error string when no message has been stored yet.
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
        return empList == null ? 0 : empList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with ten employees plus the footer, the size is 11, so position 10 is LOADING
        // and positions 0 to 9 are ITEM; with isLoadingAdded false, every position is ITEM.
        return (position == empList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(Admin_Data_Model e) {
        empList.add(e);
        // Notifies only the new last position, so existing rows are not rebound.
        notifyItemInserted(empList.size() - 1);
    }

    /**
     * Appends one item at a time, each with its own insert notification. Because items go at the
     * end, removeLoadingFooter must run first; otherwise the new rows land after the placeholder
     * and the last of them is bound as the footer.
     */
    public void addAll(ArrayList<Admin_Data_Model> mcList) {
        Log.d("OIOIOI", "addAll: "+mcList);
        for (Admin_Data_Model e : mcList) {
            add(e);
        }
    }
    public void remove(Admin_Data_Model e) {
        // indexOf matches by equals; an item that is not in the list is ignored.
        int position = empList.indexOf(e);
        if (position > -1) {
            empList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addLoadingFooter() {
        // The flag is set before add, so the inserted row is already typed LOADING when it is
        // bound.
        isLoadingAdded = true;
        add(new Admin_Data_Model());
    }

    /**
     * Removes whatever element is last, whether or not it is the placeholder; on an empty list,
     * getItem throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = empList.size() - 1;
        Admin_Data_Model e = getItem(position);

        if (e != null) {
            empList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Admin_Data_Model getItem(int position) {
        return empList.get(position);
    }


    /**
     * Switches the footer between spinner and error view by rebinding the last position; a null
     * errorMsg keeps the previously stored message.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(empList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    /**
     * Looks up the row's child views once, so binding does no view lookups.
     */
    public class EmployeeViewHolder extends RecyclerView.ViewHolder {
        private TextView empNameTxt, empDeptTxt, empGenderTxt, empStatusTxt, empDestTxt, empIdTxt;
        private ImageView photo;



        public EmployeeViewHolder(View itemView) {
            super(itemView);

            empNameTxt = itemView.findViewById(R.id.empNameTxt);
            empDeptTxt = itemView.findViewById(R.id.empDeptTxt);
            empGenderTxt = itemView.findViewById(R.id.empGenderTxt);
            empStatusTxt = itemView.findViewById(R.id.empStatusTxt);
            empDestTxt = itemView.findViewById(R.id.empDestTxt);
            empIdTxt = itemView.findViewById(R.id.empIdTxt);
            photo = itemView.findViewById(R.id.photo);

        }
    }

    /**
     * Footer row; both the retry icon and the whole error layout respond to taps.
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
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // Returns the footer to its spinner before asking the host to load the page
                    // again.
                    showRetry(false, null);
                    mCallback.retryPageLoad();
                    break;
            }
        }
    }
}
