/*
 * Shows a paged list of news items with a footer row that reports loading or offers a retry. The
 * footer is a blank Student_Data_Model appended by addLoadingFooter; while isLoadingAdded is true,
 * getItemViewType marks the last position as LOADING, and removeLoadingFooter drops it again.
 * showRetry switches the footer between spinner and error message. A tap on the error area clears
 * that state and asks the hosting context, cast to PaginationAdapterCallback, to reload the page.
 * Tapping a news card stores the item in a shared static field and opens the news detail screen.
 */
package com.dornenix.sanskar.common.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.pagging.PaginationAdapterCallback;
import com.dornenix.sanskar.student.activities.Student_News_Show_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LoadNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; only the footer row uses LOADING.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private Context context;
    private ArrayList<Student_Data_Model> mArrayList;
    /**
     * True while the last list entry is the blank footer placeholder rather than a real news item.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer shows the error text and hides the spinner.
     */
    private boolean retryPageLoad = false;

    private PaginationAdapterCallback mCallback;

    /**
     * Last non-null message passed to showRetry; while it is null, the footer falls back to the
     * unknown-error string.
     */
    private String errorMsg;

    /**
     * The context must implement PaginationAdapterCallback; otherwise the cast throws
     * ClassCastException during construction.
     */
    public LoadNewsAdapter(Context context) {
        this.context = context;
        mCallback = (PaginationAdapterCallback) context;
        mArrayList = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.notice_view_holder, parent, false);
                viewHolder = new LoadNewsAdapter.ViewTypeHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.layout_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Fetched for every row, including the footer, whose blank model is never read as news.
        final Student_Data_Model result = mArrayList.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                ViewTypeHolder viewTypeHolder = (ViewTypeHolder) holder;

                viewTypeHolder.text_title.setText(new Global_Method().BASE64CHANGE(result.getTitle()));
                viewTypeHolder.create_date.setText(result.getDate());

                viewTypeHolder.category.setText("News");

                viewTypeHolder.card_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The intent carries no extras; the tapped item is handed over only
                        // through the static Global_Class.data_click_list.
                        Global_Class.data_click_list = result;
                        Intent intent = new Intent(view.getContext(), Student_News_Show_Activity.class);
                        view.getContext().startActivity(intent);
                    }
                });
                // Both branches load the same URL. A name containing ".pdf" only swaps the
                // placeholder and error images for the PDF picture.
                if (result.getImg().contains(".pdf")) {
                    Picasso.with(context).load(Global_Class.NEWS_IMAGE_URL + result.getImg())
                            .placeholder(R.drawable.pdf_img)
                            .error(R.drawable.pdf_img)
                            .into(viewTypeHolder.slide_img);
                } else {
                    Picasso.with(context).load(Global_Class.NEWS_IMAGE_URL + result.getImg())
                            .placeholder(R.drawable.news)
                            .error(R.drawable.news)
                            .into(viewTypeHolder.slide_img);
                }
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
        // Only the last position, and only while the footer flag is set, is LOADING; for example,
        // with 11 entries and the flag set, position 10 is the footer.
        return (position == mArrayList.size() - 1)
                && isLoadingAdded ? LOADING : ITEM;
    }

    public void add(Student_Data_Model r) {
        mArrayList.add(r);
        notifyItemInserted(mArrayList.size() - 1);
    }

    /**
     * Logs the incoming list, then adds items one at a time with one insert notification each.
     */
    public void addAll(ArrayList<Student_Data_Model> arrayList) {
        Log.d("OIOIOI", "addAll: " + arrayList);
        for (Student_Data_Model a : arrayList) {
            add(a);
        }
    }

    /**
     * Sets the flag before adding so the inserted blank row binds as the footer.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Student_Data_Model());
    }

    /**
     * Expects the footer to be the last entry; that entry is removed and notified only when it is
     * non-null.
     */
    public void removeLoadingFooter() {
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

    /**
     * Refreshes only the last row, which is the footer while one is present. A null message keeps
     * the previous one.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(mArrayList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;
        private SpinKitView mProgressBar;

        public LoadingVH(View view) {
            super(view);

            mProgressBar = (SpinKitView) view.findViewById(R.id.loadmore_progress);
            mRetryBtn = (ImageView) view.findViewById(R.id.loadmore_retry);
            mErrorTxt = (TextView) view.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = (LinearLayout) view.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Both the retry icon and the whole error layout trigger a retry: the footer goes back
            // to the spinner first, then the host reloads the page.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    showRetry(false, null);
                    mCallback.retryPageLoad();

                    break;
            }
        }
    }


    /**
     * Holder for a news card: card_click receives the tap and slide_img shows the news picture.
     */
    public static class ViewTypeHolder extends RecyclerView.ViewHolder {
        TextView text_title;
        TextView category;
        TextView create_date;
        ImageView slide_img;
        CardView card_click;

        public ViewTypeHolder(View view) {
            super(view);
            card_click = (CardView) view.findViewById(R.id.card_click);
            slide_img = (ImageView) view.findViewById(R.id.slide_img);
            text_title = view.findViewById(R.id.text_title);
            category = view.findViewById(R.id.category);
            create_date = view.findViewById(R.id.create_date);

        }

    }
}
