/*
 * Lists a lesson's sub-topics in a paged RecyclerView and lets the user change each sub-topic's
 * lecture status. It uses the same placeholder footer, retry toggle and append methods as the
 * completed-lesson list. Each item holder builds its own Dialog with Pending and Completed
 * checkboxes, a comment box and an update button. The checkboxes and the row's action button write
 * the adapter-wide lecture_status field, and the update button passes the period id and comment to
 * LectureAction. LectureAction sends an "update" request through Rest_api_client while the
 * caller's ProgressDialog is shown. On success it writes the new status, and for Completed the
 * date, into the model and rebinds every row. Tapping a row stores it in
 * Global_Class.emp_data_lesson and opens SubTopicInfoActivity.
 */
package com.dornenix.sanskar.employee.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dornenix.sanskar.employee.activities.SubTopicInfoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadSubTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context context;
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private String errorMsg;
    private ArrayList<Employee_Data_Model> mArrayList;
    /**
     * Owned by the caller; LectureAction shows it before each request, and both callbacks dismiss
     * it.
     */
    private ProgressDialog dialog;
    private ShareUtils shareUtils;
    /**
     * One value shared by all rows. It holds the choice from whichever dialog last set it, and
     * LectureAction reads it both when sending the request and when updating the model.
     */
    private String lecture_status = "Pending";

    public LoadSubTopicAdapter(Context context, ProgressDialog dialog) {
        this.context = context;
        mArrayList = new ArrayList<>();
        this.dialog = dialog;
        shareUtils = new ShareUtils(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.sub_topic_view_holder, parent, false);
                viewHolder = new ViewTypeHolder(viewItem);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.layout_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Employee_Data_Model data = mArrayList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final ViewTypeHolder viewTypeHolder = (ViewTypeHolder) holder;

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped record is handed to SubTopicInfoActivity through the static
                        // Global_Class.emp_data_lesson field, not through Intent extras.
                        Global_Class.emp_data_lesson = data;
                        Intent i = new Intent(v.getContext(), SubTopicInfoActivity.class);
                        v.getContext().startActivity(i);
                    }
                });

                // Listeners left from the previous bind belong to that item's state, so they must
                // come off before any setChecked call in this bind.
                viewTypeHolder.pending.setOnCheckedChangeListener(null);
                viewTypeHolder.completed.setOnCheckedChangeListener(null);
                // Exact match on "Completed": any other status, including an empty one, takes the
                // pending branch and shows the action button. A null status would throw here.
                if(data.getLectureStatus().equals("Completed")){
                    // Completed rows hide the action button, so their update dialog cannot be
                    // opened from the row.
                    viewTypeHolder.btn_action.setVisibility(View.GONE);
                    viewTypeHolder.complete_details.setVisibility(View.VISIBLE);
                    viewTypeHolder.complete_date.setText(data.getCompleting_date());
                    viewTypeHolder.status.setText(data.getLectureStatus());
                    viewTypeHolder.completed.setChecked(true);
                    viewTypeHolder.status.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style9));
                }else{
                    viewTypeHolder.btn_action.setVisibility(View.VISIBLE);
                    viewTypeHolder.complete_details.setVisibility(View.GONE);
                    viewTypeHolder.btn_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Resyncs the shared status from this row's dialog just before showing
                            // it, because another row's dialog may have changed lecture_status
                            // since.
                            lecture_status = viewTypeHolder.completed.isChecked() ? "Completed" : "Pending";
                            viewTypeHolder.myDialog.show();
                        }
                    });

                    // setChecked here runs before the listeners below are attached in this bind.
                    // The listeners from the previous bind were removed above, so lecture_status
                    // is not changed here.
                    viewTypeHolder.pending.setChecked(true);
                    viewTypeHolder.completed.setChecked(false);
                    viewTypeHolder.status.setText(data.getLectureStatus());
                    viewTypeHolder.status.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style11));
                }
                // The sub-topic text passes through BASE64CHANGE before display, as topic names do
                // in the completed-lesson list.
                viewTypeHolder.sub_topic.setText(new Global_Method().BASE64CHANGE(data.getSubTopics()));
                viewTypeHolder.lecture_date.setText(data.getAssigndate());
                viewTypeHolder.startTime.setText(data.getStartTime());
                viewTypeHolder.endTime.setText(data.getEndTime());

                // The two listeners make the checkboxes act as a pair. Checking Completed sets
                // lecture_status to "Completed" and unchecks Pending; Pending's listener then sees
                // an unchecked box and leaves the value alone. Unchecking a box by hand changes
                // nothing.
                viewTypeHolder.pending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(compoundButton.isChecked()){
                            lecture_status = "Pending";
                            viewTypeHolder.completed.setChecked(false);
                        }
                    }
                });
                viewTypeHolder.completed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(compoundButton.isChecked()){
                            lecture_status = "Completed";
                            viewTypeHolder.pending.setChecked(false);
                        }
                    }
                });

                // The comment is read at click time, while the status is taken from lecture_status
                // inside LectureAction.
                viewTypeHolder.btn_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LectureAction(data.getPeriodId(), viewTypeHolder.edit_comment.getText().toString(),
                                viewTypeHolder.myDialog, data, viewTypeHolder);
                    }
                });
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;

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
        return mArrayList != null ? mArrayList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Same footer rule as the completed-lesson list: only the last position renders as
        // LOADING, and only while isLoadingAdded is set.
        return (position == mArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(Employee_Data_Model mc) {
        mArrayList.add(mc);
        notifyItemInserted(mArrayList.size() - 1);
    }

    /**
     * Inserts at the front. The notifyDataSetChanged that follows rebinds every row, so the
     * refresh is not limited to the inserted item.
     */
    public void addItem( Employee_Data_Model data ) {
        mArrayList.add(0, data);
        notifyItemInserted(0);
        notifyDataSetChanged();
    }
    public void addAll(ArrayList<Employee_Data_Model> mcList) {
        Log.d("OIOIOI", "addAll: "+mcList);
        for (Employee_Data_Model mc : mcList) {
            add(mc);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Employee_Data_Model());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Assumes the footer is last; with an empty list this index is -1 and getItem throws.
        int position = mArrayList.size() - 1;
        Employee_Data_Model result = getItem(position);

        if (result != null) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Employee_Data_Model getItem(int position) {
        return mArrayList.get(position);
    }

    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // Rebinds only the last row; a null errorMsg leaves the earlier message in place for the
        // next error display.
        notifyItemChanged(mArrayList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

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
            if (id == R.id.loadmore_errorlayout || id == R.id.loadmore_retry) {
                // Only hides the error and restores the spinner; no data is requested here.
                showRetry(false, null);
            }
        }
    }

    public static class ViewTypeHolder extends RecyclerView.ViewHolder {
        /**
         * Created once per holder and reused across binds, so its checkboxes, comment text and
         * listeners carry over between items unless the bind resets them.
         */
        Dialog myDialog;
        CheckBox pending,completed;
        EditText edit_comment;
        Button btn_update;
        TextView status,over_due,sub_topic,startTime,endTime,lecture_date,complete_date, btn_action;
        LinearLayout complete_details;
        public ViewTypeHolder(@NonNull View itemView) {
            super(itemView);
            // The dialog's controls are looked up in the dialog's own content view, not in the row
            // layout. Touching outside the dialog does not close it.
            myDialog = new Dialog(itemView.getContext());
            myDialog.setContentView(R.layout.update_lecture_dialog);
            myDialog.setCanceledOnTouchOutside(false);

            pending = (CheckBox) myDialog.findViewById(R.id.pending);
            completed = (CheckBox) myDialog.findViewById(R.id.completed);
            edit_comment = (EditText) myDialog.findViewById(R.id.edit_comment);
            btn_update = (Button) myDialog.findViewById(R.id.btn_update);

            status = itemView.findViewById(R.id.status);
            over_due = itemView.findViewById(R.id.over_due);
            sub_topic = itemView.findViewById(R.id.sub_topic);
            startTime = itemView.findViewById(R.id.startTime);
            endTime = itemView.findViewById(R.id.endTime);
            lecture_date = itemView.findViewById(R.id.lecture_date);
            complete_details = itemView.findViewById(R.id.complete_details);
            complete_date = itemView.findViewById(R.id.complete_date);
            btn_action = itemView.findViewById(R.id.btn_action);
        }
    }

    /**
     * Sends the status update for one period and reports the result with a Toast. On success it
     * updates the model and dismisses the row dialog; otherwise it leaves the dialog open so the
     * user can send again.
     */
    private void LectureAction(String periodID,
                               String remark, final Dialog myDialog,
                               final Employee_Data_Model data, final ViewTypeHolder view_h) {
        dialog.show();
        // Each argument is built with "" + value, so a null value is sent as the text "null". The
        // third and last parameters are sent as empty strings.
        Call<Employee_Data_Model_Array> call = Rest_api_client.getEmployeeApi().Get_Sub_Topic(
                "" + School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "" ,
                "update",
                "" + periodID,
                "" + lecture_status,
                "" +remark,
                "");
        call.enqueue(new Callback<Employee_Data_Model_Array>() {

            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                // A non-2xx response, where body() is null, is treated as an API error.
                Employee_Data_Model_Array mArr = response.body();
                // Success needs a body whose getSuccess is exactly "TRUE". Any other value shows
                // the generic "API Error" toast and leaves both the model and the dialog
                // unchanged.
                if (mArr != null && mArr.getSuccess().equals("TRUE")) {
                    // The completion date is today's date on the device, formatted as
                    // day-month-year with dashes.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Date d = new Date();
                    Toast.makeText(context, mArr.getMsg(), Toast.LENGTH_SHORT).show();
                    // Written from lecture_status at response time, so the next bind picks the
                    // Completed branch or the pending branch.
                    data.setLectureStatus(lecture_status);

                    if (lecture_status.equals("Completed")) {
                        data.setCompleting_date(sdf.format(d));
                        // Clears the over-due label on the holder that opened the dialog.
                        view_h.over_due.setText("");
                    }
                    // Rebinds every row, so this one shows the new status and, for Completed, the
                    // new date.
                    notifyDataSetChanged();

                    // Clearing the comment matters because the dialog is reused for whatever item
                    // the holder shows next.
                    if (!remark.equals("")) {
                        view_h.edit_comment.setText("");
                    }

                    // The row dialog closes only on success; the progress dialog below closes in
                    // every response case.
                    myDialog.dismiss();
                } else {
                    Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable e) {
                // On a network or conversion error, the progress dialog closes, the row dialog
                // stays open and the model keeps its old status.
                dialog.dismiss();
                Log.d("Action", "Retro Error 2 " + e.toString());
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
