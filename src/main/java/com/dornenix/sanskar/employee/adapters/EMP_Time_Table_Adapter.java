/*
 * Lists timetable periods, showing each period's number, subject, class and start and end times
 * with fixed labels. Rows come from mFilteredList, which starts as the same list as mArrayList.
 * getFilter keeps the entries whose day contains the query, ignoring case, and publishResults
 * swaps in the result and redraws all rows. An empty query restores the original list object.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;

import java.util.ArrayList;

public class EMP_Time_Table_Adapter extends RecyclerView.Adapter<EMP_Time_Table_Adapter.ViewHolder> implements Filterable {
    Context context;


    private ArrayList<Employee_Data_Model> mArrayList;
    private ArrayList<Employee_Data_Model> mFilteredList;
    ViewHolder holder;

    public EMP_Time_Table_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @Override
    public EMP_Time_Table_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.emp_time_table_holder, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EMP_Time_Table_Adapter.ViewHolder holder, int position) {
        final Employee_Data_Model line = mFilteredList.get(position);
        this.holder = holder;
        // Stores a 1-based number on the holder, so position 0 becomes 1.
        holder.index_id = position+1;

        holder.tview_p_no.setText("Period No : "+line.getpNo());
        holder.tview_subject.setText(line.getSubject());
        // The tview_t_name view shows the value of getClass1.
        holder.tview_t_name.setText(line.getClass1());
        // The newline puts the label and the time on separate lines in the view, for example
        // "Start Time" above the time itself.
        holder.tview_start_time.setText("Start Time \n "+line.getsTime());
        holder.tview_end_time.setText("End Time \n "+line.geteTime());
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
                String charString = charSequence.toString();
                ArrayList<Employee_Data_Model> result;
                if (charString.isEmpty()) {
                    // Returning the original list object lets an empty search show every period
                    // again in its original order.
                    result = mArrayList;
                } else {
                    ArrayList<Employee_Data_Model> filteredList = new ArrayList<>();
                    for (Employee_Data_Model line : mArrayList) {
                        // The day and the query are both lower-cased.
                        if (line.getDay().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(line);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // getItemCount and onBindViewHolder read this new list reference once
                // notifyDataSetChanged has triggered a full rebind.
                mFilteredList = (ArrayList<Employee_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        TextView  tview_subject, tview_t_name,tview_p_no ,tview_start_time, tview_end_time;
        public ViewHolder(View itemView) {
            super(itemView);
            index_id=0;
            tview_end_time = itemView.findViewById(R.id.tview_end_time);
            tview_p_no = itemView.findViewById(R.id.tview_p_no);
            tview_subject = itemView.findViewById(R.id.tview_subject);
            tview_t_name = itemView.findViewById(R.id.tview_t_name);
            tview_start_time = itemView.findViewById(R.id.tview_start_time);
        }
    }
}
