/*
 * Lists exam names, and tapping a row opens OnlineExamResultActivity for that exam. The exam and
 * sub-exam ids go along as the extras "exam_id" and "subexam_id". Rows alternate between two icons
 * by position.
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
import com.dornenix.sanskar.student.activities.OnlineExamResultActivity;

import java.util.ArrayList;

public class OnlineExamNameAdapter extends RecyclerView.Adapter<OnlineExamNameAdapter.ViewHolder> {

    private ArrayList<Student_Data_Model> mArrayList;
    /**
     * Used only to start the result screen.
     */
    Context context;

    public OnlineExamNameAdapter(ArrayList<Student_Data_Model> arrayList, Context c) {
        this.mArrayList = arrayList;
        this.context = c;
    }

    @Override
    public OnlineExamNameAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.exam_list_holder, viewGroup, false);
        return new OnlineExamNameAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OnlineExamNameAdapter.ViewHolder viewHolder, int i) {
        final Student_Data_Model data = mArrayList.get(i);
        viewHolder.tview_name.setText(data.getName());
        // A new listener is set on every bind, so a recycled row opens the exam it now shows,
        // captured through the final data.
        viewHolder.llout_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OnlineExamResultActivity.class);
                intent.putExtra("exam_id", data.getExamid());
                intent.putExtra("subexam_id", data.getSub_examid());
                // FLAG_ACTIVITY_NEW_TASK allows the start when the context given to the
                // constructor is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The parity of the adapter position picks the icon: position 0 gets ic_exam_two, 1 gets
        // ic_exam_one, and 2 gets ic_exam_two again.
        if (i % 2 == 0) {
            viewHolder.iview_img.setImageResource(R.drawable.ic_exam_two);
        } else {
            viewHolder.iview_img.setImageResource(R.drawable.ic_exam_one);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list as given, which is held by reference.
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tview_name;
        LinearLayout llout_show;
        ImageView iview_img;

        public ViewHolder(View view) {
            super(view);
            tview_name = (TextView) view.findViewById(R.id.tview_name);
            llout_show = (LinearLayout) view.findViewById(R.id.llout_show);
            iview_img = (ImageView) view.findViewById(R.id.iview_img);
        }
    }
}
