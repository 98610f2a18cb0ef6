/*
 * Feeds a RecyclerView with class-work rows plus an optional last row that shows a spinner or a
 * retry message. The footer is an empty Student_Data_Model appended to the same list as the real
 * items. getItemViewType marks the last position as the footer only while isLoadingAdded is set.
 * The hosting Activity adds and removes the footer and calls showRetry. A tap on the retry row
 * switches back to the spinner and calls the host's retryPageLoad, while read more on an item
 * opens the detail screen.
 */
package com.dornenix.sanskar.pagging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.student.activities.Student_Home_Class_Work_Show;

import java.util.ArrayList;

public class StudentHomeWorkPaggingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on when holders are created and
     * bound.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final String TAG = StudentHomeWorkPaggingAdapter.class.getSimpleName();


    private ArrayList<Student_Data_Model> mArrayList;
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds its error layout and message instead of the spinner.
     */
    private boolean retryPageLoad = false;

    private String errorMsg;
    private PaginationAdapterCallback mCallback;
    private Context context;
    /**
     * Passed on as the home_class_work extra of each detail Intent.
     */
    private String work;

    /**
     * The context must implement PaginationAdapterCallback, or the cast throws ClassCastException.
     * The same context also starts the detail activity.
     */
    public StudentHomeWorkPaggingAdapter(Context context,String work) {
        this.context = context;
        this.mCallback = (PaginationAdapterCallback) context;
        mArrayList = new ArrayList<>();
        this.work=work;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItems = inflater.inflate(R.layout.class_home_work_holder, parent, false);
                viewHolder = new ViewTypeHolder(viewItems);

                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.layout_progress, parent, false);
                viewHolder = new LoadingVH(v2);

                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For the footer row this fetches the empty placeholder model, which the LOADING branch
        // does not use.
        final Student_Data_Model result = mArrayList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final ViewTypeHolder items = (ViewTypeHolder) holder;
                items.sub_name.setText(result.getsName());
                items.create_date.setText(result.getDate());
                items.title.setText(new Global_Method().BASE64CHANGE(result.getTitle()));
                items.text_desc.setText(new Global_Method().BASE64CHANGE(result.getDesc()));
                items.teacher_name.setText(result.getName());

                items.read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item reaches the detail screen through the static
                        // Global_Class.data_home_class_work, not through the Intent.
                        Global_Class.data_home_class_work = result;
                        Intent intent=new Intent(context,Student_Home_Class_Work_Show.class);
                        intent.putExtra("home_class_work",work);
                        Log.d("TTTTTTTTTTT", "onClick: "+work);

                        context.startActivity(intent);

                    }
                });


                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                // errorMsg stays null until showRetry has been given a message, and the
                // unknown-error text covers that case.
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
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 items plus the footer make 6 entries. With isLoadingAdded set, position 5 is
        // LOADING and positions 0 to 4 are ITEM. Once the flag is cleared, every position is ITEM.
        return (position == mArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /*
        Helpers
        _________________________________________________________________________________________________
     */

    public void add(Student_Data_Model mc) {
        mArrayList.add(mc);
        notifyItemInserted(mArrayList.size() - 1);
    }

    public void addAll(ArrayList<Student_Data_Model> mcList) {
        Log.d("OIOIOI", "addAll: " + mcList);
        for (Student_Data_Model mc : mcList) {
            add(mc);
        }
    }

    public void addLoadingFooter() {
        // The flag is set before adding, so the inserted row is already typed as the footer when
        // it binds.
        isLoadingAdded = true;
        add(new Student_Data_Model());
    }

    public void removeLoadingFooter() {
        // Expects the footer to be the last entry: the flag is cleared first, then the last entry
        // is removed. Any stored entry is non-null, so the removal runs whenever the list is not
        // empty. An empty list makes getItem(-1) throw.
        isLoadingAdded = false;

        int position = mArrayList.size() - 1;
        Student_Data_Model result = getItem(position);

        if (result != null) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Student_Data_Model getItem(int position) {
        return mArrayList.get(position);
    }

    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // Rebinds the last row, the footer, so it switches between spinner and error. A null
        // message keeps the previous one.
        notifyItemChanged(mArrayList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    /**
     * The retry icon and the whole error layout both handle taps the same way.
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
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // The footer goes back to the spinner before the host starts the request, so
                    // the row shows progress while the page reloads.
                    showRetry(false, null);
                    mCallback.retryPageLoad();

                    break;
            }
        }
    }

    public class ViewTypeHolder extends RecyclerView.ViewHolder {
        TextView sub_name,create_date,title,text_desc,teacher_name,read_more;
        LinearLayout ll_show_more;

        public ViewTypeHolder(View view) {
            super(view);

            sub_name=view.findViewById(R.id.sub_name);
            create_date=view.findViewById(R.id.create_date);
            title=view.findViewById(R.id.title);
            text_desc=view.findViewById(R.id.text_desc);
            teacher_name=view.findViewById(R.id.teacher_name);
            read_more=view.findViewById(R.id.read_more);
            ll_show_more=view.findViewById(R.id.ll_show_more);
        }
    }
}
