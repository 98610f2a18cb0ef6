/*
 * Renders an exam timetable with one row per subject, showing the exam date and its start and end
 * times. Rows are inflated in onCreateViewHolder, and ViewHolder caches the four text views.
 * onBindViewHolder fills them from the model at the row's position. It reads through mFilteredList
 * while getItemCount counts mArrayList, and both fields hold the same list object.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.util.ArrayList;

public class Exam_Time_Table_Adapter extends RecyclerView.Adapter<Exam_Time_Table_Adapter.ViewHolder> {


    Context context;
    private ArrayList<Student_Data_Model> mArrayList;
    private ArrayList<Student_Data_Model> mFilteredList;
    ViewHolder holder;


    public Exam_Time_Table_Adapter(ArrayList<Student_Data_Model> modelArrayList, Context ctx) {
        this.mArrayList = modelArrayList;
        this.context = ctx;
        mFilteredList = modelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_time_table_holder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int index_id) {

        final Student_Data_Model data = mFilteredList.get(index_id);

        // Replaced on every bind, so only the last holder bound is kept.
        this.holder = holder;

        holder.sub_name.setText(data.getSubName());
        holder.exam_date.setText(data.getDate());
        // The newline puts the label on one line and the time from getSttime below it; the end
        // time uses the same pattern.
        holder.stime.setText("Start Time \n" + data.getSttime());
        holder.etime.setText("End Time \n" + data.getEdtime());

    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView sub_name, exam_date, stime, etime;

        public ViewHolder(View view) {
            super(view);
            sub_name = view.findViewById(R.id.sub_name);
            exam_date = view.findViewById(R.id.exam_date);
            stime = view.findViewById(R.id.stime);
            etime = view.findViewById(R.id.etime);
        }
    }
}
