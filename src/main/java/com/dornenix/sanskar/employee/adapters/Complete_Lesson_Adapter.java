/*
 * Lists completed lessons with class, subject, topics, date range and an advance marker. A text
 * query keeps only lessons whose class name contains it, matched case-sensitively. Tapping a
 * lesson stores that model in Global_Class.TOPIC_DATA and sets FAB_VISIBILITY to "FALSE". It then
 * starts SubTopicActivity from the adapter's stored context.
 */
package com.dornenix.sanskar.employee.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.employee.activities.SubTopicActivity;

import java.util.ArrayList;

public class
Complete_Lesson_Adapter extends RecyclerView.Adapter<Complete_Lesson_Adapter.ViewHolder> implements Filterable {

    private ArrayList<Employee_Data_Model> mArrayList;
    private ArrayList<Employee_Data_Model> mFilteredList;
    Context context;

    public Complete_Lesson_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context,
            ArrayList<Employee_Data_Model> employee_data_models) {
        // The full and displayed lists begin as the same instance, and the filter later replaces
        // only mFilteredList.
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.completed_lesson_holder, parent, false);
        return new Complete_Lesson_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int index_id) {
        final Employee_Data_Model modal = mFilteredList.get(index_id);

        holder.index_id = index_id;
        // Only the exact string "YES" shows btnAdvance. Any other value hides it, which also
        // clears a recycled row that had shown it.
        if (modal.getIs_advance().equals("YES"))
            holder.btnAdvance.setVisibility(View.VISIBLE);
        else
            holder.btnAdvance.setVisibility(View.GONE);


        holder.className.setText(modal.getC_name());
        holder.subName.setText(modal.getSubject());
        // Topics are passed through Global_Method's BASE64CHANGE before being shown.
        holder.topicName.setText(new Global_Method().BASE64CHANGE(modal.getTopics()));
        holder.fromDate.setText(modal.getFromDate());
        holder.toDate.setText(modal.getToDate());

        // The click handler captures this row's model, so the later screen gets the tapped lesson
        // even after the filter changes.
        holder.itemView.setOnClickListener(view -> {
            Global_Class.TOPIC_DATA = modal;
            Global_Class.FAB_VISIBILITY = "FALSE";
            context.startActivity(new Intent(context, SubTopicActivity.class));


        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<Employee_Data_Model> resultList;
                // An empty query restores the full list instance.
                if (charString.isEmpty()) {

                    resultList = mArrayList;
                } else {
                    ArrayList<Employee_Data_Model> filteredList = new ArrayList<>();
                    for (Employee_Data_Model lesson : mArrayList) {
                        // The match is case-sensitive, so "vi" does not match "VI-A".
                        if (lesson.getC_name().contains(charString)) {
                            filteredList.add(lesson);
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
                // publishResults runs on the UI thread, so the displayed list is swapped there
                // before the refresh.
                mFilteredList = (ArrayList<Employee_Data_Model>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The static nested holder keeps no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        TextView className, subName, topicName, btnAdvance, fromDate, toDate, createdDate;

        public ViewHolder(View view) {
            super(view);
            btnAdvance = view.findViewById(R.id.btnAdvance);
            className = view.findViewById(R.id.className);
            subName = view.findViewById(R.id.subName);
            topicName = view.findViewById(R.id.topicName);
            fromDate = view.findViewById(R.id.fromDate);
            toDate = view.findViewById(R.id.toDate);
        }
    }
}
