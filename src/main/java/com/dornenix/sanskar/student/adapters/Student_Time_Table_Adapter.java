/*
 * Shows a day's timetable periods with a period number, subject, teacher name and start and end
 * times, filterable by day name. The period number is not read from the model; it is the row's
 * position in the current list plus one. getFilter builds matches from the full list, and
 * publishResults swaps them into mFilteredList and refreshes. Binding and counting both use
 * mFilteredList, which starts as the same object as the full list.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.util.ArrayList;

public class Student_Time_Table_Adapter extends RecyclerView.Adapter<Student_Time_Table_Adapter.ViewHolder> implements Filterable {

    /**
     * mArrayList stays the full timetable; mFilteredList is replaced by each filter result.
     */
    private ArrayList<Student_Data_Model> mArrayList, mFilteredList;
    ViewHolder holder;
    Context context;

    public Student_Time_Table_Adapter(ArrayList<Student_Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = mArrayList;
    }

    @Override
    public Student_Time_Table_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_view_student_time_table_layout, parent, false);
        return new Student_Time_Table_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Student_Time_Table_Adapter.ViewHolder holder1, final int index_id) {
        final Student_Data_Model data_model = mFilteredList.get(index_id);
        holder = holder1;
        // Position 0 becomes period 1. After filtering to one day, that day's first matching row
        // is numbered 1, whatever its place in the full list.
        holder.index_id = index_id + 1;
        holder.tview_p_no.setText("Period No : " + String.valueOf(holder.index_id));
        holder.tview_subject.setText(data_model.getsName());
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.tview_t_name.setText("" + data_model.getName());
        // The newline puts the label and the time on separate lines, with a space before the time.
        holder.tview_start_time.setText("Start Time \n " + data_model.getsTime());
        holder.tview_end_time.setText("End Time \n " + data_model.geteTime());

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString().toLowerCase();
                ArrayList<Student_Data_Model> resultList;

                // An empty query hands back the full list object, restoring every period.
                if (charString.isEmpty()) {

                    resultList = mArrayList;
                } else {

                    ArrayList<Student_Data_Model> filteredList = new ArrayList<>();

                    // Matching is by substring, so "mon" matches "Monday" and "day" matches every
                    // day name that contains it.
                    for (Student_Data_Model period : mArrayList) {
                        String BASESTR = period.getDay();


                        // The day and the query are both lower-cased; a null day throws.
                        if ((BASESTR.toLowerCase().contains(charString))) {

                            filteredList.add(period);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only stores an ArrayList of the model.
                mFilteredList = (ArrayList<Student_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        TextView tview_end_time, tview_p_no, tview_subject, tview_t_name, tview_start_time;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Reset here and then overwritten on every bind with position + 1.
            index_id = 0;
            tview_end_time = (TextView) itemView.findViewById(R.id.tview_end_time);
            tview_p_no = (TextView) itemView.findViewById(R.id.tview_p_no);
            tview_subject = (TextView) itemView.findViewById(R.id.tview_subject);
            tview_t_name = (TextView) itemView.findViewById(R.id.tview_t_name);
            tview_start_time = (TextView) itemView.findViewById(R.id.tview_start_time);

        }
    }
}
