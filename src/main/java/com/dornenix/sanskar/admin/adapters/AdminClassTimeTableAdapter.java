/*
 * Binds timetable periods into RecyclerView rows and filters them by day. mArrayList keeps the
 * full list from the constructor, and mFilteredList holds the rows on screen. Both start as the
 * same list. Each query rebuilds mFilteredList from mArrayList, so filters never stack on one
 * another. The isbreak flag decides whether a row is a teaching period or a break, and with it the
 * heading and whether the teacher, subject and class sections show.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;

import java.util.ArrayList;

public class AdminClassTimeTableAdapter extends RecyclerView.Adapter<AdminClassTimeTableAdapter.ViewHolder> implements Filterable {
    /**
     * The full, unfiltered source. Filtering reads it and never changes it.
     */
    private ArrayList<Admin_Data_Model>  mArrayList;
    /**
     * The list that getItemCount and onBindViewHolder read. A filter run replaces it.
     */
    private ArrayList<Admin_Data_Model>  mFilteredList;
    Context context;
    ViewHolder holder;

    public AdminClassTimeTableAdapter(ArrayList<Admin_Data_Model>arrayList,Context context){
        mArrayList=arrayList;
        this.context=context;
        mFilteredList=arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_time_table_holder,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Admin_Data_Model model = mFilteredList.get(position);
        this.holder = holder;

        // A 1-based row number: position 0 gives 1 and position 4 gives 5.
        holder.index_id = position + 1;

        Log.d("MKMKMK", "getIsbreak: "+mFilteredList.get(position).getIsbreak().equals("0"));
        Log.d("MKMKMK", "getpNo: "+model.getpNo());
        Log.d("MKMKMK", "getTname: "+model.getTname());

        // An isbreak of "0" marks a teaching period, whose heading is "Period No : " plus pNo, so
        // pNo "3" shows "Period No : 3". Any other value is drawn as a break, headed by getTname,
        // with the three info sections hidden.
        if(mFilteredList.get(position).getIsbreak().equals("0")){
            holder.tview_p_no.setText("Period No : " + model.getpNo());
            holder.layout_teacher_info.setVisibility(View.VISIBLE);
            holder.layout_subject_info.setVisibility(View.VISIBLE);
            holder.layout_class_info.setVisibility(View.VISIBLE);
        }else {
            holder.tview_p_no.setText(model.getTname());
            holder.layout_teacher_info.setVisibility(View.GONE);
            holder.layout_subject_info.setVisibility(View.GONE);
            holder.layout_class_info.setVisibility(View.GONE);
        }
        // tview_t_name gets the class value, and tview_teacher_name gets getName.
        holder.tview_t_name.setText(model.get_class());

        holder.tview_teacher_name.setText(model.getName());
        // The "\n" puts the label above the time, so sTime "09:00" shows as "Start Time" with "
        // 09:00" on the next line.
        holder.tview_start_time.setText("Start Time \n " + model.getsTime());
        holder.tview_end_time.setText("End Time \n " + model.geteTime());

        // The subject line uses getTname when it is non-empty and falls back to getSubject
        // otherwise. On a break row this repeats the heading text.
        if(mFilteredList.get(position).getTname().length() > 0) {
            holder.tview_subject.setText(model.getTname());
        }else{
            holder.tview_subject.setText(model.getSubject());
        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows rather than throwing.
        return mFilteredList!=null?mFilteredList.size():0;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();

                // An empty query puts back the full list itself, not a copy.
                if (charString.isEmpty()) {

                    mFilteredList = mArrayList;
                } else {

                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();

                    for (Admin_Data_Model period : mArrayList) {

                        // Each day is lowercased and then tested with contains, so a lowercase
                        // query such as "mon" matches "Monday", and so would "on".
                        if (period.getDay().toLowerCase().contains(charString)) {

                            filteredList.add(period);
                        }
                    }

                    mFilteredList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread. It swaps the list shown and redraws
                // every row, since the change is not tracked item by item.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tview_end_time;
        TextView tview_start_time;
        TextView tview_p_no;
        TextView tview_subject;
        TextView tview_t_name;
        TextView tview_teacher_name;
        /**
         * These three sections are hidden on break rows and shown on period rows.
         */
        private LinearLayout layout_teacher_info,layout_subject_info,layout_class_info;
        TextView subLabelTxt;
        int index_id = 0;

        public ViewHolder(View view) {
            super(view);
            index_id= 0;
            tview_end_time = view.findViewById(R.id.tview_end_time);
            tview_p_no = view.findViewById(R.id.tview_p_no);
            tview_subject = view.findViewById(R.id.tview_subject);
            tview_t_name = view.findViewById(R.id.tview_t_name);
            tview_start_time = view.findViewById(R.id.tview_start_time);
            tview_teacher_name= view.findViewById(R.id.tview_teacher_name);
            subLabelTxt= view.findViewById(R.id.subLabelTxt);
            layout_teacher_info= view.findViewById(R.id.layout_teacher_info);
            layout_subject_info= view.findViewById(R.id.layout_subject_info);
            layout_class_info= view.findViewById(R.id.layout_class_info);
        }
    }
}
