/*
 * Shows a list of students in a RecyclerView, one row per entry with the student's name and sync
 * date-time, and logs both each time a row is bound. Either constructor keeps the caller's list
 * itself and reads it on every bind and count, so later changes to that list appear only after the
 * caller notifies the adapter.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.util.ArrayList;

public class SeenHomeAdapter extends RecyclerView.Adapter<SeenHomeAdapter.ViewHolder>{
    Context context;
    ArrayList<Student_Data_Model> arrayListStudent = new ArrayList<>();
    boolean timeFlag = false;
    LayoutInflater inflater;
    /**
     * Replaces the list created at the field with the caller's list rather than copying it.
     */
    public SeenHomeAdapter(Context context, ArrayList<Student_Data_Model> arrayListStudent) {
        this.context = context;
        this.arrayListStudent.clear();
        this.arrayListStudent = arrayListStudent;
    }

    public SeenHomeAdapter(Context context, ArrayList<Student_Data_Model> arrayListStudent, boolean timeFlag) {
        this.context = context;
        this.arrayListStudent.clear();
        this.arrayListStudent = arrayListStudent;
        this.timeFlag = timeFlag;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_seen_home_work_student,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // The row looks up its item by the holder's current adapter position each time, not by
            // the position argument.
            holder.tv_student_name.setText(arrayListStudent.get(holder.getAdapterPosition()).getName());
            // Prepending "" turns the sync value into text whatever its type, and a null value
            // shows as "null".
            holder.tv_time.setText("" + arrayListStudent.get(holder.getAdapterPosition()).getSyncdatetime());
        Log.d("LLLLLLLLLLLL", "onBindViewHolder: "+arrayListStudent.get(holder.getAdapterPosition()).getName());
        Log.d("OOOOOOOOOOOOO", "onBindViewHolder: "+arrayListStudent.get(holder.getAdapterPosition()).getSyncdatetime());

    }

    @Override
    public int getItemCount() {
        return arrayListStudent.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_student_name,tv_time;
        public ViewHolder(View view) {
            super(view);
            tv_student_name = view.findViewById(R.id.tv_student_name);
            tv_time = view.findViewById(R.id.tv_time);

        }
    }
}
