/*
 * Binds each exam's name to a card whose icon alternates by position. A tap stores the exam in
 * shared globals before opening the details screen.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.student.activities.Student_Exam_Details_Activity;

import java.util.ArrayList;

/**
 * The student's exams, one card each (the exam list's twin of OnlineExamNameAdapter); tapping one
 * opens its schedule and marks sheet for the whole exam, through Global_Class.exam_data.
 */
public class Student_Exam_Adapter extends RecyclerView.Adapter<Student_Exam_Adapter.ViewHolder> {

    private ArrayList<Student_Data_Model> mArrayList;
    /**
     * Used only to start the details screen from the tap handler.
     */
    Context context;

    public Student_Exam_Adapter(ArrayList<Student_Data_Model> arrayList, Context c) {
        this.mArrayList = arrayList;
        this.context = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_list_holder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final Student_Data_Model data = mArrayList.get(i);
        viewHolder.tview_name.setText(data.getName());
        viewHolder.llout_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details screen takes its input from these globals, so all three are set
                // before it starts: IS_SUB_EXAM "0" and an empty SUB_EXAM_ID clear any sub-exam
                // choice left from an earlier screen.
                Global_Class.exam_data = data;
                Global_Class.IS_SUB_EXAM = "0";
                Global_Class.SUB_EXAM_ID = "";
                Intent intent = new Intent(context, Student_Exam_Details_Activity.class);
                // The context handed in need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Even positions get ic_exam_two and odd ones ic_exam_one, so position 0 shows
        // ic_exam_two, 1 shows ic_exam_one and 2 shows ic_exam_two again.
        viewHolder.iview_img.setImageResource(i % 2 == 0 ? R.drawable.ic_exam_two : R.drawable.ic_exam_one);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tview_name;
        LinearLayout llout_show;
        ImageView iview_img;

        public ViewHolder(View view) {
            super(view);
            tview_name = view.findViewById(R.id.tview_name);
            llout_show = view.findViewById(R.id.llout_show);
            iview_img = view.findViewById(R.id.iview_img);
        }
    }
}
