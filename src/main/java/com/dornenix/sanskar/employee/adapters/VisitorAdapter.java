/*
 * Drives a paged list of visitor gate entries in which each row shows the visitor's details and
 * gate-in photo, and lets staff approve or reject entries that are still pending. Rows and the
 * loading footer share one backing list: while a page is loading, a blank model is appended and
 * isLoadingAdded makes the last position render as a progress or retry row. Approve and Reject
 * call sendApproval, which sends the new status to the server and, on a success reply, stores it
 * in the row's model and redraws. The approval state then hides the buttons and shows an Approved
 * or Rejected label.
 */
package com.dornenix.sanskar.employee.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.dornenix.sanskar.pagging.PaginationAdapterCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoView;

public class VisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and used in onCreateViewHolder to pick between a
     * visitor row and the footer row.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the last list element is the blank footer model added by addLoadingFooter.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer shows the error layout and message instead of the progress bar.
     */
    private boolean retryPageLoad = false;
    private String errorMsg;
    private Context context;
    private ArrayList<Employee_Data_Model> mArrayList;
    /**
     * Assigned only in setmArrayList, from the context cast to PaginationAdapterCallback.
     */
    private PaginationAdapterCallback mCallback;
    ShareUtils shareUtils;
    /**
     * One progress dialog shared by every row's approve and reject request.
     */
    private ProgressDialog progressDialog;

    public VisitorAdapter(Context context) {
        this.context = context;
        mArrayList = new ArrayList<>();
        shareUtils = new ShareUtils(context);
        progressDialog = new Global_Method().ProgressDialog(context);
    }

    /**
     * Replaces the backing list by reference and casts context to PaginationAdapterCallback, so
     * the context passed to the constructor must implement that interface or this throws
     * ClassCastException.
     */
    public void setmArrayList(ArrayList<Employee_Data_Model> mArrayList) {
        this.mArrayList = mArrayList;
        this.mCallback = (PaginationAdapterCallback) context;
    }

    public ArrayList<Employee_Data_Model> getmArrayList() {
        return mArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.visitor_list_layout, parent, false);
                viewHolder = new ViewTypeHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.layout_progress2, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Read before the type switch, so on the footer position this is the blank placeholder
        // model, which the LOADING branch does not use.
        final Employee_Data_Model data = mArrayList.get(position);
        int viewType = this.getItemViewType(position);
        switch (viewType) {
            case ITEM:
                final ViewTypeHolder viewTypeHolder = (ViewTypeHolder) holder;
                // Status "1" shows Approved and "2" shows Rejected, and both hide the buttons; any
                // other value counts as pending and shows the buttons. A null status throws
                // NullPointerException here.
                if (data.getIs_approved().equals("1")) {
                    viewTypeHolder.approval.setVisibility(View.VISIBLE);
                    viewTypeHolder.approval.setText("Approved");
                    viewTypeHolder.approval.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                    viewTypeHolder.btn_layout.setVisibility(View.GONE);
                } else if (data.getIs_approved().equals("2")) {
                    viewTypeHolder.approval.setVisibility(View.VISIBLE);
                    viewTypeHolder.approval.setText("Rejected");
                    viewTypeHolder.approval.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel, 0, 0, 0);
                    viewTypeHolder.btn_layout.setVisibility(View.GONE);
                } else {
                    viewTypeHolder.approval.setVisibility(View.GONE);
                    viewTypeHolder.btn_layout.setVisibility(View.VISIBLE);
                }

                viewTypeHolder.name.setText(data.getName());
                viewTypeHolder.mobile.setText(data.getMobile());
                viewTypeHolder.purpose.setText(data.getPurpose());
                viewTypeHolder.address.setText(data.getAddress());
                viewTypeHolder.permitted_by.setText(data.getPermitted_by());
                viewTypeHolder.gate_date.setText(data.getGatein_time());

                //Load visitor gate-in photo
                try {
                    // The same gate-in image is loaded twice: once into the row thumbnail and once
                    // into the PhotoView in the row's full-screen dialog, so the dialog is filled
                    // before it is opened.
                    Picasso.with(context)
                            .load(Global_Class.GATE_IMG_URL + data.getGatein_img())
                            .error(R.drawable.photo_placeholder)
                            .placeholder(R.drawable.photo_placeholder)
                            .into(viewTypeHolder.Img);

                    Picasso.with(context)
                            .load(Global_Class.GATE_IMG_URL + data.getGatein_img())
                            .error(R.drawable.photo_placeholder)
                            .placeholder(R.drawable.photo_placeholder)
                            .into(viewTypeHolder.iv_photo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Listeners are set again on every bind, so a recycled row always acts on the
                // model it is currently showing.
                viewTypeHolder.Img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewTypeHolder.photo_dialog.show();
                    }
                });

                // The final data captured here ties the request to this row's model, and
                // sendApproval updates that model on success.
                viewTypeHolder.btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            sendApproval(progressDialog, context, data, "1");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                viewTypeHolder.btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            sendApproval(progressDialog, context, data, "2");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;

            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    // Falls back to the generic unknown-error string when showRetry has never
                    // supplied a message.
                    loadingVH.mErrorTxt.setText(errorMsg != null ? errorMsg : context.getString(R.string.error_msg_unknown));
                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while isLoadingAdded is set. For
        // example, with 5 visitors plus the footer the size is 6, so position 5 is LOADING and
        // positions 0 to 4 are ITEM.
        return (position == mArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Notifies the new last index, so the change is animated as an append.
     */
    public void add(Employee_Data_Model mc) {
        mArrayList.add(mc);
        notifyItemInserted(mArrayList.size() - 1);
    }

    /**
     * Adds one at a time, so RecyclerView gets one insert notification per element.
     */
    public void addAll(ArrayList<Employee_Data_Model> mcList) {
        Log.d("OIOIOI", "addAll: "+mcList);
        for (Employee_Data_Model mc : mcList) {
            add(mc);
        }
    }

    public void remove(Employee_Data_Model r) {
        // indexOf matches using the model's equals, and nothing changes when no element matches.
        int position = mArrayList.indexOf(r);
        if (position > -1) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Set the flag before appending so that, when the new last position binds, it is already
     * treated as LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Employee_Data_Model());
    }

    /**
     * Removes whatever is last in the list, so call it only while the footer is present. On an
     * empty list, getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = mArrayList.size() - 1;
        Employee_Data_Model item = getItem(position);

        // Models added by the footer are never null, so this check only skips null elements that
        // callers put in the list.
        if (item != null) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Employee_Data_Model getItem(int position) {
        return mArrayList.get(position);
    }


    /**
     * Only the last position is redrawn, since that is where the footer sits. A null message keeps
     * the previous errorMsg.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(mArrayList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageView mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        /**
         * Both the retry icon and the whole error layout are wired to this holder's onClick.
         */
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
        }
    }

    public class ViewTypeHolder extends RecyclerView.ViewHolder {

        ImageView Img;
        TextView name, mobile, address, purpose, permitted_by, gate_date, approval;
        Button btnReject, btnAccept;
        LinearLayout btn_layout;
        Dialog photo_dialog;
        PhotoView iv_photo;

        /**
         * Each row holds its own full-screen dialog with a transparent, match-parent window, which
         * the thumbnail click opens to show the enlarged photo.
         */
        public ViewTypeHolder(View itemView) {
            super(itemView);

            Img = itemView.findViewById(R.id.Img);

            name = itemView.findViewById(R.id.name);
            mobile = itemView.findViewById(R.id.mobile);
            address = itemView.findViewById(R.id.address);
            purpose = itemView.findViewById(R.id.purpose);
            permitted_by = itemView.findViewById(R.id.permitted_by);
            gate_date = itemView.findViewById(R.id.gate_date);
            btnReject = itemView.findViewById(R.id.btnReject);
            btnAccept = itemView.findViewById(R.id.btnAccept);
            approval = itemView.findViewById(R.id.approval);
            btn_layout = itemView.findViewById(R.id.btn_layout);


            photo_dialog = new Dialog(itemView.getContext(), R.style.full_screen_dialog);
            photo_dialog.setContentView(R.layout.photo_view_layout);
            photo_dialog.setCancelable(true);
            photo_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            photo_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            iv_photo = photo_dialog.findViewById(R.id.iv_photo);
        }
    }


    /**
     * Sends an "Update" request carrying the school ID, the logged-in user ID from ShareUtils, the
     * entry's gate ID and the new status ("1" to approve, "2" to reject). The progress dialog
     * stays up until a response or failure arrives.
     */
    private void sendApproval(final ProgressDialog progressDialog,final Context context,final Employee_Data_Model data, final String status) {
        progressDialog.show();
        Call<Employee_Data_Model_Array> arrayCall = Rest_api_client.getEmployeeApi().getVisitor(
                School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "Update","",data.getGate_id(),status
        );

        arrayCall.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                // The body is null for non-success HTTP replies; the resulting exception is caught
                // here, so the dismiss below still runs and the row stays unchanged.
                Employee_Data_Model_Array model = response.body();
                try {
                    if (model.getSuccess().equals("TRUE")) {
                        // The status is changed locally only after the server reports "TRUE". The
                        // full redraw then rebinds the row, which hides its buttons and shows the
                        // label.
                        data.setIs_approved(status);
                        notifyDataSetChanged();
                    }
                }catch (Exception e){e.printStackTrace();}

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                Log.d("GGGG", t.toString());
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }
}
