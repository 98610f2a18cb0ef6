/*
 * Shows a paged list of activity notices in a RecyclerView, where the last row can be a loading
 * footer instead of a notice. The host calls addAll for each page and brackets loading with
 * addLoadingFooter and removeLoadingFooter. The footer is an empty Student_Data_Model appended to
 * the same list, and only isLoadingAdded marks it. When a page fails, showRetry switches the
 * footer to an error view; tapping that view clears the error and asks the host, through
 * PaginationAdapterCallback, to load again.
 */
package com.dornenix.sanskar.student.adapters;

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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.pagging.PaginationAdapterCallback;
import com.dornenix.sanskar.student.activities.Student_Notice_Show_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LoadActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private Context context;
    /**
     * True while the last list entry is the placeholder footer; getItemViewType relies on it to
     * tell the footer from a real notice.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds its error layout and message instead of the spinner.
     */
    private boolean retryPageLoad = false;

    private ArrayList<Student_Data_Model> mArrayList;

    private PaginationAdapterCallback mCallback;

    /**
     * Last non-null message given to showRetry; a later call that passes null keeps it.
     */
    private String errorMsg;


    public LoadActivityAdapter(Context context) {
        this.context = context;
        // The context must implement PaginationAdapterCallback, or this cast throws
        // ClassCastException; the retry tap reaches the host through this reference.
        mCallback = ((PaginationAdapterCallback) context);
        mArrayList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.notice_view_holder, viewGroup, false);
                viewHolder = new ViewTypeHolder(v1);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.layout_progress, viewGroup, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The footer also has an entry in the list, so this get succeeds for both view types; for
        // the footer it returns the empty model, which goes unused.
        final Student_Data_Model result = mArrayList.get(position);

        switch (getItemViewType(position)) {

            case ITEM:
                final ViewTypeHolder viewTypeHolder = (ViewTypeHolder) viewHolder;

                viewTypeHolder.text_title.setText(new Global_Method().BASE64CHANGE(result.getTitle()));
                viewTypeHolder.create_date.setText(result.getDate());
                viewTypeHolder.category.setText("Activity");

                viewTypeHolder.card_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped row is handed over through static fields of Global_Class,
                        // which are set before the start because the intent carries no extras.
                        Global_Class.CLICK_ACTIVITY = "Activity";
                        Global_Class.data_click_list = result;
                        Intent intent = new Intent(view.getContext(), Student_Notice_Show_Activity.class);
                        view.getContext().startActivity(intent);
                    }
                });
                // An empty image name shows a bundled drawable. Otherwise the name is appended to
                // GALLERY_URL and loaded by Picasso, with the same placeholder shown while loading
                // and on error.
                if (result.getImg().equals("")) {
                    viewTypeHolder.slide_img.setImageResource(R.drawable.img);
                } else {
                    Picasso.with(context).load(Global_Class.GALLERY_URL + result.getImg()).placeholder(R.drawable.image_ph).error(R.drawable.image_ph).into(viewTypeHolder.slide_img);
                }

                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) viewHolder;

                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    // Falls back to a string resource when no message has been stored.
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
        // Example: with ten notices plus the footer there are 11 entries, so position 10 is
        // LOADING and positions 0 to 9 are ITEM; with isLoadingAdded false the last row is a
        // normal notice.
        return (position == mArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(Student_Data_Model r) {
        mArrayList.add(r);
        // Each add signals a single-item insert, so addAll of a page of five fires five insert
        // notifications rather than one range change.
        notifyItemInserted(mArrayList.size() - 1);
    }

    public void addAll(ArrayList<Student_Data_Model> results) {
        Log.d("OIOIOI", "addAll: " + results);
        for (Student_Data_Model result : results) {
            add(result);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The flag is set before add so that, when the new last row is bound, getItemViewType
        // already reports LOADING.
        add(new Student_Data_Model());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever entry is last, so it expects the footer to be there; the null check
        // only skips removal when that slot holds null.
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
        // Only the footer row, which is the last position, is rebound to switch between the
        // spinner and the error view.
        notifyItemChanged(mArrayList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    public static class ViewTypeHolder extends RecyclerView.ViewHolder {

        CardView card_click;
        ImageView slide_img;
        TextView text_title, category, create_date;

        public ViewTypeHolder(View itemView) {
            super(itemView);

            card_click = (CardView) itemView.findViewById(R.id.card_click);
            slide_img = (ImageView) itemView.findViewById(R.id.slide_img);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            category = (TextView) itemView.findViewById(R.id.category);
            create_date = (TextView) itemView.findViewById(R.id.create_date);
        }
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
                // The error view is hidden first, so the footer shows the spinner again while the
                // host retries.
                showRetry(false, null);
                mCallback.retryPageLoad();
            }
        }
    }

}
