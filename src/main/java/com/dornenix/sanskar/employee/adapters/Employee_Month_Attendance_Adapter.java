/*
 * Turns each month's attendance record into a card of labelled counts. Every value comes straight
 * from the model, and nothing is added up or computed here. The percentage shown is whatever
 * getPercent returns.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;

import java.util.ArrayList;

/**
 * Shows one card per month with the employee's working, present and absent day counts and a
 * percentage, in list order (the employee twin of Student_Month_Attendance_Adapter).
 */
public class Employee_Month_Attendance_Adapter extends RecyclerView.Adapter<Employee_Month_Attendance_Adapter.ViewHolder> {

    private ArrayList<Employee_Data_Model> mArrayList;
    Context context;

    public Employee_Month_Attendance_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emp_month_atten_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int index_id) {
        // index_id is just the adapter position.
        Employee_Data_Model data_model = mArrayList.get(index_id);
        holder.tag_month.setText(data_model.getMonth());
        // A label is put before each count, so a working day count of 22 shows as "Working Days :
        // 22".
        holder.working_day.setText("Working Days : " + data_model.getWorkingDay());
        holder.present_day.setText("Present Days : " + data_model.getPresent());
        holder.absent_day.setText("Absent Days : " + data_model.getAbs());
        // The value is appended as it comes, followed by " %", so 91.5 shows as "91.5 %"; no
        // rounding or formatting is applied.
        holder.percentage.setText(data_model.getPercent() + " %");
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tag_month, working_day, absent_day, present_day, percentage;

        public ViewHolder(View itemView) {
            super(itemView);
            tag_month = itemView.findViewById(R.id.tag_month);
            working_day = itemView.findViewById(R.id.working_day);
            present_day = itemView.findViewById(R.id.present_day);
            absent_day = itemView.findViewById(R.id.absent_day);
            percentage = itemView.findViewById(R.id.percentage);
        }
    }
}
