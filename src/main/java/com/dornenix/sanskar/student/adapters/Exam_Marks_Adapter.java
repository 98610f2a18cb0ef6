/*
 * Shows a list of subjects with their marks in a RecyclerView. Each row layout is inflated in
 * onCreateViewHolder, and ViewHolder looks up the subject-name and marks text views once.
 * onBindViewHolder then fills them from the model at that position.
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

public class Exam_Marks_Adapter extends RecyclerView.Adapter<Exam_Marks_Adapter.ViewHolder> {

    Context context;
    private ArrayList<Student_Data_Model> mArrayList;
    ViewHolder holder;

    public Exam_Marks_Adapter(ArrayList<Student_Data_Model> modelArrayList, Context ctx) {
        this.mArrayList = modelArrayList;
        this.context = ctx;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_marks_holder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int index_id) {
        // Reads straight from the list passed to the constructor, so changes to that list appear
        // once the owner calls one of RecyclerView's notify methods.
        final Student_Data_Model data = mArrayList.get(index_id);
        // Overwritten on every bind, so it refers only to the last holder bound.
        this.holder = holder;

        holder.tview_s_name.setText(data.getsName());
        holder.tview_marks.setText(data.getMarks());
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tview_s_name, tview_marks;

        public ViewHolder(View view) {
            super(view);
            tview_s_name = view.findViewById(R.id.tview_s_name);
            tview_marks = view.findViewById(R.id.tview_marks);

        }

    }
}
