/*
 * Shows completed lesson records in a RecyclerView that grows page by page, with an optional
 * footer row at the end. Records are appended through add or addAll. addLoadingFooter appends an
 * empty placeholder and sets isLoadingAdded, so getItemViewType renders the last slot with the
 * progress layout; removeLoadingFooter clears the flag and drops that slot. showRetry switches the
 * footer between the spinner and an error message. Tapping a record stores it in
 * Global_Class.TOPIC_DATA, sets FAB_VISIBILITY to "FALSE" and opens SubTopicActivity.
 */
package com.dornenix.sanskar.employee.adapters;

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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.employee.activities.SubTopicActivity;

import java.util.ArrayList;

public class LoadCompleteLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context context;
    /**
     * True while the last list entry is the placeholder added by addLoadingFooter; getItemViewType
     * uses it to draw that entry as the footer instead of a lesson.
     */
    private boolean isLoadingAdded = false;
    /**
     * Footer state read during binding: when true, the footer shows errorMsg or a default string
     * instead of the spinner.
     */
    private boolean retryPageLoad = false;
    private String errorMsg;
    private ArrayList<Employee_Data_Model> mArrayList;

    public LoadCompleteLessonAdapter(Context context) {
        this.context = context;
        mArrayList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING; getItemViewType only returns
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.completed_lesson_holder, parent, false);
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
        // Read for every position, including the footer, whose entry is an empty model that only
        // the ITEM branch would use.
        final Employee_Data_Model data = mArrayList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                ViewTypeHolder viewTypeHolder = (ViewTypeHolder) holder;
                // Exact, case-sensitive match on "YES": any other value hides the advance label,
                // and a null value would throw a NullPointerException here.
                if(data.getIs_advance().equals("YES")){
                    viewTypeHolder.btnAdvance.setVisibility(View.VISIBLE);
                }else{
                    viewTypeHolder.btnAdvance.setVisibility(View.GONE);
                }
                viewTypeHolder.className.setText(data.getC_name());
                viewTypeHolder.subName.setText(data.getSubject());
                viewTypeHolder.topicName.setText(new Global_Method().BASE64CHANGE(data.getTopics()));
                viewTypeHolder.fromDate.setText(data.getFromDate());
                viewTypeHolder.toDate.setText(data.getToDate());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped record reaches SubTopicActivity through static Global_Class
                        // fields, not Intent extras, so both fields are set before the activity
                        // starts.
                        Global_Class.TOPIC_DATA = data;
                        Global_Class.FAB_VISIBILITY = "FALSE";
                        context.startActivity(new Intent(context, SubTopicActivity.class));
                    }
                });
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;

                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    // Falls back to the error_msg_unknown string when showRetry has never supplied
                    // a message.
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
        // Only the last position can be the footer, and only while isLoadingAdded is set: with
        // five entries and the flag on, position 4 is LOADING and positions 0 to 3 are ITEM.
        return (position == mArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(Employee_Data_Model mc) {
        mArrayList.add(mc);
        // After the append, size minus one is the new element's index. addAll calls this once per
        // element, so a list of n records produces n separate insert notifications.
        notifyItemInserted(mArrayList.size() - 1);
    }

    public void addAll(ArrayList<Employee_Data_Model> mcList) {
        Log.d("OIOIOI", "addAll: "+mcList);
        for (Employee_Data_Model mc : mcList) {
            add(mc);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The empty model is a placeholder, so the footer takes a real list slot and is counted by
        // getItemCount.
        add(new Employee_Data_Model());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Expects the footer to be the last entry. On an empty list the index is -1 and getItem
        // throws IndexOutOfBoundsException. The entry at that position is removed whatever it
        // holds, unless it is null.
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
        // Rebinds only the last row, which is the footer while one is present; a null errorMsg
        // keeps the previous message.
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
                // Tapping the retry icon or the error area only switches the footer back to the
                // spinner; nothing here requests data.
                showRetry(false, null);
            }
        }
    }

    public static class ViewTypeHolder extends RecyclerView.ViewHolder {
        TextView className, subName, topicName, fromDate, toDate,btnAdvance;
        TextView createdDate;

        public ViewTypeHolder(@NonNull View itemView) {
            super(itemView);
            btnAdvance = itemView.findViewById(R.id.btnAdvance);
            className = itemView.findViewById(R.id.className);
            subName = itemView.findViewById(R.id.subName);
            topicName = itemView.findViewById(R.id.topicName);
            fromDate = itemView.findViewById(R.id.fromDate);
            toDate = itemView.findViewById(R.id.toDate);
        }
    }
}
