/*
 * Lists online exams with subject, name, date and start and end times, and lets a text query
 * narrow the list. Two references are kept: mArrayList holds every exam and mFilteredList holds
 * the rows currently shown. Both start as the same list, and the filter replaces mFilteredList
 * while leaving mArrayList as it is. An exam whose status is "1" shows a message instead of the
 * start button; otherwise the button opens the exam link in the browser package checked by
 * appInstalledOrNot, or sends the user to that package's store page.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.util.ArrayList;

public class OnlineExamAdapter extends RecyclerView.Adapter<OnlineExamAdapter.ViewHolder> implements Filterable {

    private ArrayList<Student_Data_Model> mArrayList;
    private ArrayList<Student_Data_Model> mFilteredList;

    private Context context;

    public OnlineExamAdapter(ArrayList<Student_Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        // Sharing one list at first means an unfiltered adapter shows every exam without making a
        // copy.
        this.mFilteredList = arrayList;
        this.context = context;
    }

    @Override
    public OnlineExamAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.online_exam_list, viewGroup, false);
        return new OnlineExamAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final Student_Data_Model data = mFilteredList.get(i);
        viewHolder.subjectName.setText(data.getSubject());
        viewHolder.examName.setText(data.getExamName());
        viewHolder.createDate.setText(data.getDate());
        viewHolder.start_time.setText(data.getStartTime());
        viewHolder.end_time.setText(data.getEndTime());
        // Both branches set both visibilities, since a recycled holder may come from a row in the
        // other state.
        if (data.getStatus().equals("1")) {
            viewHolder.message.setVisibility(View.VISIBLE);
            viewHolder.btnStart.setVisibility(View.GONE);
        } else {
            viewHolder.message.setVisibility(View.GONE);
            viewHolder.btnStart.setVisibility(View.VISIBLE);
            viewHolder.btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        // The link is opened only in the package com.android.chrome, to which
                        // setPackage pins the intent; FLAG_ACTIVITY_NEW_TASK lets the start work
                        // from a non-Activity context.
                        if (appInstalledOrNot()) {
                            Intent oIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLink()));
                            oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            oIntent.setPackage("com.android.chrome");
                            context.startActivity(oIntent);
                        } else {
                            Toast.makeText(context, "Google Chrome not installed.Please install chrome", Toast.LENGTH_SHORT).show();
                            // When that package is absent, a market: URI for its details page is
                            // opened after the toast.
                            Intent intent = new Intent(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + "com.android.chrome")));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }

                    } catch (Exception ex) {
                        // Any failure, such as no app handling the intent, is logged and shown as
                        // a generic toast instead of crashing the tap.
                        ex.printStackTrace();
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, so the count matches the list that onBindViewHolder reads.
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView examName, createDate, start_time, end_time, subjectName, btnStart, message;

        public ViewHolder(View view) {
            super(view);
            examName = (TextView) view.findViewById(R.id.examName);
            createDate = (TextView) view.findViewById(R.id.createDate);
            start_time = (TextView) view.findViewById(R.id.start_time);
            end_time = (TextView) view.findViewById(R.id.end_time);
            subjectName = (TextView) view.findViewById(R.id.subjectName);
            btnStart = (TextView) view.findViewById(R.id.btnStart);
            message = (TextView) view.findViewById(R.id.message);
        }
    }

    /**
     * The typed text is lower-cased, so name and subject match in any case; the date is matched
     * as is.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Example: typing "Mat" becomes "mat" and keeps an exam whose subject is "Maths".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Student_Data_Model> resultList;
                if (charString.isEmpty()) {
                    // An empty query restores the full list itself, not a copy.
                    resultList = mArrayList;
                } else {
                    ArrayList<Student_Data_Model> filteredList = new ArrayList<>();
                    for (Student_Data_Model exam : mArrayList) {
                        if (exam.getExamName().toLowerCase().contains(charString)
                                || exam.getSubject().toLowerCase().contains(charString)
                                || exam.getDate().contains(charString)) {
                            filteredList.add(exam);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering only builds the result on the worker thread; this
                // assignment on the main thread is the one notifyDataSetChanged renders.
                mFilteredList = (ArrayList<Student_Data_Model>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private boolean appInstalledOrNot() {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is turned into false.
            pm.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

}
