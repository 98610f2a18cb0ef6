/*
 * Binds one row per month of attendance into a RecyclerView, showing the month name, working,
 * present and absent day counts and an attendance percentage. The constructor points both list
 * fields at the caller's list, and nothing here reassigns either one. Row count and binding
 * therefore read the same list object. Each row is inflated from month_atten_view_holder and
 * filled from the matching Student_Data_Model.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.util.ArrayList;

public class Student_Month_Attendance_Adapter extends RecyclerView.Adapter<Student_Month_Attendance_Adapter.ViewHolder> {

    /**
     * Both fields hold one shared list object, so getItemCount (mArrayList) and onBindViewHolder
     * (mFilteredList) always agree on size and order.
     */
    private ArrayList<Student_Data_Model> mArrayList, mFilteredList;
    ViewHolder holder;
    Context context;

    public Student_Month_Attendance_Adapter(ArrayList<Student_Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = mArrayList;
    }

    @Override
    public Student_Month_Attendance_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own params apply.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_atten_view_holder, parent, false);
        return new Student_Month_Attendance_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Student_Month_Attendance_Adapter.ViewHolder holder1, final int index_id) {
        final Student_Data_Model data_model = mFilteredList.get(index_id);
        holder1.index_id = index_id;
        // Overwritten on every bind, so this field only ever refers to the row bound most
        // recently.
        holder = holder1;
        holder.tag_month.setText(data_model.getMonth());
        holder.working_day.setText("Working Days : " + data_model.getWorkingDay());
        holder.present_day.setText("Present Days : " + data_model.getPresent());
        holder.absent_day.setText("Absent Days : " + data_model.getAbs());
        // The percentage is shown as the model gives it with " %" appended, so a value "87.5"
        // displays as "87.5 %".
        holder.percentage.setText(data_model.getPercent() + " %");

    }


    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        int index_id = 0;
        TextView tag_month, working_day, absent_day, present_day, percentage;

        public ViewHolder(final View itemView) {
            super(itemView);
            tag_month = (TextView) itemView.findViewById(R.id.tag_month);
            working_day = (TextView) itemView.findViewById(R.id.working_day);
            present_day = (TextView) itemView.findViewById(R.id.present_day);
            absent_day = (TextView) itemView.findViewById(R.id.absent_day);
            percentage = (TextView) itemView.findViewById(R.id.percentage);
        }
    }
}
