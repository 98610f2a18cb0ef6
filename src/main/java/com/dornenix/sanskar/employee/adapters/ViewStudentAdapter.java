/*
 * Shows a read-only list of student records, one row per entry of the list passed in, with photo,
 * admission number, name and father's name. Each row is bound from the element at its position,
 * and the row's class-name label and checkbox are hidden.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewStudentAdapter  extends RecyclerView.Adapter<ViewStudentAdapter.ViewHolder> {

    /**
     * Kept by reference, so changes the caller makes later show up only after the caller notifies
     * this adapter.
     */
    private ArrayList<Employee_Data_Model> mArrayList;
    private Context context;

    public ViewStudentAdapter(ArrayList<Employee_Data_Model> mArrayList, Context context) {
        this.mArrayList = mArrayList;
        this.context = context;
    }

    @Override
    public ViewStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.student_info_holder, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewStudentAdapter.ViewHolder holder, int position) {
        Employee_Data_Model data = mArrayList.get(position);

        // The photo address is the fixed student photo base joined with the record's photo file
        // name, and the placeholder is shown both while loading and when the load fails.
        Picasso.with(context)
                .load(Global_Class.STUDENT_PHOTO_URL + data.getPhoto())
                .placeholder(R.drawable.photo_placeholder)
                .error(R.drawable.photo_placeholder)
                .into(holder.stuPhoto);

        holder.admission_no.setText(data.getAdmissionNo());
        holder.stuName.setText(data.getName());
        holder.fatherName.setText(data.getFather_name());
        // The layout also holds a class-name label and a checkbox; this list hides both on every
        // bind, so recycled rows never show them.
        holder.class_name.setVisibility(View.GONE);
        holder.checkStu.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }


    /**
     * Looks up the row's views once when the row is created, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView stuPhoto;
        private TextView admission_no, stuName,fatherName,class_name;
        private CheckBox checkStu;

        public ViewHolder(View itemView) {
            super(itemView);
            stuPhoto = itemView.findViewById(R.id.stuPhoto);
            admission_no = itemView.findViewById(R.id.admission_no);
            stuName = itemView.findViewById(R.id.stuName);
            fatherName = itemView.findViewById(R.id.fatherName);
            class_name = itemView.findViewById(R.id.class_name);
            checkStu = itemView.findViewById(R.id.checkStu);
        }
    }
}
