/*
 * Shows one row per subject of an online exam result, with maximum marks, obtained marks and
 * grade, bound straight from the list given to the constructor.
 */
package com.dornenix.sanskar.student.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.util.ArrayList;

public class OnlineExamMarksAdapter extends RecyclerView.Adapter<OnlineExamMarksAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied, so changes the caller makes appear after a notify
     * call.
     */
    private ArrayList<Student_Data_Model> mArrayList;

    public OnlineExamMarksAdapter(ArrayList<Student_Data_Model> arrayList) {
        this.mArrayList = arrayList;
    }

    @Override
    public OnlineExamMarksAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.online_exam_marks_holder, viewGroup, false);
        return new OnlineExamMarksAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OnlineExamMarksAdapter.ViewHolder viewHolder, int i) {
        final Student_Data_Model data = mArrayList.get(i);
        viewHolder.subject.setText(data.getSubject());
        viewHolder.max_marks.setText(data.getMarks());
        viewHolder.obtain_marks.setText(data.getObtained());
        viewHolder.grade.setText(data.getGrade());
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView subject, max_marks, obtain_marks, grade;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding only sets text.
            subject = (TextView) view.findViewById(R.id.subject);
            max_marks = (TextView) view.findViewById(R.id.max_marks);
            obtain_marks = (TextView) view.findViewById(R.id.obtain_marks);
            grade = (TextView) view.findViewById(R.id.grade);
        }
    }
}
