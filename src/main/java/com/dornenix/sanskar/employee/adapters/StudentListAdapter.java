/*
 * Shows a list of students, each row with a photo, admission number, name, father's name, class
 * and a checkbox that mirrors the record's selected flag. The photo URL is
 * Global_Class.STUDENT_PHOTO_URL followed by the record's photo name, loaded by Picasso. A tap on
 * a row goes only to the static MultipleClickListener set through setOnItemClickListener, so it
 * must be set before any tap. The listener's owner is expected to call changedData with the tapped
 * position. changedData keeps the record's flag, the caller's selectedStudent list and the
 * participant count TextView in step.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.ViewHolder> {

    private Context context;
    /**
     * Count view owned by the caller; changedData writes the size of selectedStudent into it.
     */
    private TextView no_of_participants;
    private ArrayList<Employee_Data_Model> mArrayList;
    /**
     * Caller-owned list that changedData edits in place; entries it adds carry only the ad id of
     * the student.
     */
    private ArrayList<Employee_Data_Model> selectedStudent;
    /**
     * Static, so one listener is shared by every instance of this adapter and the most recent
     * setOnItemClickListener call wins.
     */
    private static MultipleClickListener sClickListener;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView admission_no;
        private ImageView stuPhoto;
        private TextView stuName,fatherName,class_name;
        private CheckBox checkStu;

        public ViewHolder(View itemView)
        {
            super(itemView);

            stuPhoto = (ImageView)itemView.findViewById(R.id.stuPhoto);
            admission_no = (TextView)itemView.findViewById(R.id.admission_no);
            stuName = (TextView)itemView.findViewById(R.id.stuName);
            fatherName = (TextView)itemView.findViewById(R.id.fatherName);
            class_name = (TextView)itemView.findViewById(R.id.class_name);
            checkStu = (CheckBox) itemView.findViewById(R.id.checkStu);

            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // Forwards the holder's current adapter position, so the listener gets the row index
            // even after recycling.
            sClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public StudentListAdapter(ArrayList<Employee_Data_Model> stu_data, Context context, ArrayList<Employee_Data_Model> selectedStudent, TextView no_of_participants)
    {
        this.mArrayList= stu_data;
        this.context = context;
        this.selectedStudent = selectedStudent;
        this.no_of_participants = no_of_participants;
    }

    @Override
    public StudentListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemLayout)
    {
        View view = LayoutInflater.from(viewGroup.getContext())

                .inflate(R.layout.student_info_holder, viewGroup, false);
        return new StudentListAdapter.ViewHolder(view);

    }


    @Override
    public void onBindViewHolder(final StudentListAdapter.ViewHolder holder, final int position)
    {
        final Employee_Data_Model student = mArrayList.get(position);

        Picasso.with(context)
                .load(Global_Class.STUDENT_PHOTO_URL + student.getPhoto())
                .placeholder(R.drawable.photo_placeholder)
                .error(R.drawable.photo_placeholder)
                .into(holder.stuPhoto);
        holder.admission_no.setText(student.getAdmissionNo());
        holder.stuName.setText(student.getName());
        holder.fatherName.setText(student.getFather_name());
        holder.class_name.setText(student.getC_name());
        // Set on every bind from the record, so a recycled row never keeps the previous student's
        // tick; the checkbox has no listener of its own here.
        holder.checkStu.setChecked(mArrayList.get(position).isSelected());

    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Toggles selection at position: a selected student is unflagged and its first entry with the
     * same ad id is removed; an unselected one gets a new model holding just its ad id appended
     * and is flagged. Example: empty selection, tap position 2, list gains one entry and the count
     * shows 1.
     */
    public void changedData(int position){
        if (mArrayList.get(position).isSelected()){
            mArrayList.get(position).setSelected(false);
            // remove the selected entry belonging to this student
            for (int i = 0; i < selectedStudent.size(); i++) {
                // Objects.equals also matches two null ids; the break removes only the first
                // match.
                if (Objects.equals(selectedStudent.get(i).getAd_id(), mArrayList.get(position).getAd_id())) {
                    selectedStudent.remove(i);
                    break;
                }
            }
        }
        else{
            Employee_Data_Model emp = new Employee_Data_Model();
            emp.setAd_id(mArrayList.get(position).getAd_id());
            selectedStudent.add(emp);
            mArrayList.get(position).setSelected(true);
        }
        // Rebinds every row so the checkbox redraws from the changed flag.
        notifyDataSetChanged();
        // Only written while at least one student is selected; at zero the TextView keeps what it
        // last showed.
        if (selectedStudent.size()>0){
            no_of_participants.setText(String.valueOf(selectedStudent.size()));
        }

        Log.d("CCCCCCCC", "onCheckedChanged: "+new Gson().toJson(selectedStudent));

    }

    public void setOnItemClickListener(MultipleClickListener clickListener)
    {
        sClickListener = clickListener;
    }
    public interface MultipleClickListener
    {
        void onItemClick(int position, View v);
    }

}
