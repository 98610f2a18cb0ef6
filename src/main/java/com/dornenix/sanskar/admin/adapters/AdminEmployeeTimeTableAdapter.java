/*
 * Shows timetable periods from a list of Admin_Data_Model and narrows them by their day text
 * through getFilter. mArrayList keeps every period, while mFilteredList holds what is shown and
 * starts as the same list object. performFiltering builds a new result from the full list, and
 * publishResults swaps it in and rebinds every row, so an empty query brings back all periods.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;

import java.util.ArrayList;

public class AdminEmployeeTimeTableAdapter extends RecyclerView.Adapter<AdminEmployeeTimeTableAdapter.ViewHolder> implements Filterable {
    Context context;
    private ArrayList<Admin_Data_Model> mArrayList;
    /**
     * Drives what is displayed and counted; it begins as the same list object as mArrayList.
     */
    private ArrayList<Admin_Data_Model> mFilteredList;
    /**
     * Overwritten on every bind, so it refers to the most recently bound row.
     */
    ViewHolder holder;
    public AdminEmployeeTimeTableAdapter(ArrayList<Admin_Data_Model>mArrayList, Context context){
        this.mArrayList = mArrayList;
        this.context=context;
        this.mFilteredList=mArrayList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.emp_time_table_holder,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {

        final Admin_Data_Model model=mFilteredList.get(i);
        this.holder=holder;
        // index_id is one-based here: the first row gets 1.
        this.holder.index_id =i+1;

        holder.tview_p_no.setText("Period No : "+model.getpNo());
        holder.tview_subject.setText(model.getSubject());
        // The name view shows the model's get_class value.
        holder.tview_t_name.setText(model.get_class());
        holder.tview_start_time.setText("Start Time \n "+model.getsTime());
        holder.tview_end_time.setText("End Time \n "+model.geteTime());


    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the number of rows follows the current query.
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter; performFiltering runs off the UI thread and reads only
        // mArrayList.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Admin_Data_Model> resultList;
                if (charString.isEmpty()) {
                    // mFilteredList is only assigned in publishResults, on the UI thread.
                    resultList = mArrayList;
                } else {
                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();
                    // Example: the query "Mon" becomes "mon" and keeps periods whose day is
                    // "Monday".
                    String query = charString.toLowerCase();
                    for (Admin_Data_Model admin_data_model : mArrayList) {
                        // Both the day text and the query are lowercased. A null day throws.
                        if (admin_data_model.getDay().toLowerCase().contains(query)) {
                            filteredList.add(admin_data_model);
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
                // Replacing the reference instead of editing a list leaves mArrayList intact;
                // notifyDataSetChanged rebinds all rows because the row count may have changed.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    public class ViewHolder extends  RecyclerView.ViewHolder{
        /**
         * Starts at 0 and is set by onBindViewHolder.
         */
        int index_id=0;
        TextView tview_subject,tview_t_name,tview_start_time,tview_end_time,tview_p_no;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            index_id = 0;
            tview_end_time=itemView.findViewById(R.id.tview_end_time);
            tview_p_no=itemView.findViewById(R.id.tview_p_no);
            tview_subject=itemView.findViewById(R.id.tview_subject);
            tview_t_name=itemView.findViewById(R.id.tview_t_name);
            tview_start_time=itemView.findViewById(R.id.tview_start_time);

        }
    }
}
