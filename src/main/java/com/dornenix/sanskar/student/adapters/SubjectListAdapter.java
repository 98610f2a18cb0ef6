/*
 * Fills a RecyclerView with one row per Student_Data_Model, showing the subject's initial in a
 * randomly coloured circle next to the subject and teacher names. Tapping a row stores that model
 * in the static Global_Class.data_subject and then starts a screen picked by the is_from string
 * given to the constructor. "1" opens Lesson_Show_Activity, "2" opens StudentHomeWorkesActivity,
 * and any other value opens StudentClassWorkesActivity. The chosen model is passed only through
 * that shared static field, so it is set before each startActivity call.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.pagging.StudentClassWorkesActivity;
import com.dornenix.sanskar.pagging.StudentHomeWorkesActivity;
import com.dornenix.sanskar.student.activities.Lesson_Show_Activity;

import java.util.ArrayList;
import java.util.Random;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.ViewHolder> {

    private  Context context;
    private ArrayList<Student_Data_Model> allList;
    /**
     * Picks the tap target in onBindViewHolder; it is compared with equals on every bind, so it
     * must not be null.
     */
    private String is_from;

    public SubjectListAdapter(Context context, ArrayList<Student_Data_Model> allList,String is_from) {
        this.context = context;
        this.allList = allList;
        this.is_from = is_from;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Student_Data_Model data_model = allList.get(position);

        // Upper-cases the first character of the subject, so "maths" shows "M"; an empty subject
        // makes substring(0,1) throw, so each subject needs at least one character.
        holder.text_name.setText(data_model.getSubject().substring(0,1).toUpperCase());
        holder.subject_name.setText(data_model.getSubject());
        holder.teacher_name.setText(data_model.getName());

        // A fresh colour is drawn on every bind, with each channel from 0 to 255, so a row can
        // change colour after it scrolls away and is bound again.
        Random rnd = new Random();
        int r = rnd.nextInt(256);
        int g = rnd.nextInt(256);
        int b = rnd.nextInt(256);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.rgb(r,g,b));


        holder.text_name.setBackground(shape);

        // The listener is set again on every bind, replacing whatever a recycled holder carried;
        // data_model is final so the listener keeps the row bound now.
        if(is_from.equals("1")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Global_Class.data_subject = data_model;
                    Intent intent = new Intent(view.getContext(), Lesson_Show_Activity.class);
                    view.getContext().startActivity(intent);

                }
            });
        }else if(is_from.equals("2")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global_Class.data_subject = data_model;
                    Intent intent = new Intent(view.getContext(), StudentHomeWorkesActivity.class);
                    // These extras tell the homework screen it was opened from a subject row; the
                    // classwork branch sends "3" instead of "2" in from1.
                    intent.putExtra("from", "Subject");
                    intent.putExtra("from1", "2");
                    view.getContext().startActivity(intent);


                }
            });

        }else{
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Global_Class.data_subject = data_model;
                    Intent intent = new Intent(view.getContext(), StudentClassWorkesActivity.class);
                    intent.putExtra("from", "Subject");
                    intent.putExtra("from1", "3");
                    view.getContext().startActivity(intent);

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    /**
     * Looks up the three TextViews once per inflated row so that binding only sets their text and
     * background.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView teacher_name;
        private TextView text_name;
        private TextView subject_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            text_name = itemView.findViewById(R.id.text_name);
            subject_name = itemView.findViewById(R.id.subject_name);
            teacher_name = itemView.findViewById(R.id.teacher_name);
        }
    }
}
