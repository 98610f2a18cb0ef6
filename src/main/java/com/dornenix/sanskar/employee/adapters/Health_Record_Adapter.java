/*
 * Formats each student's health record into a card. Every value comes from the model and is only
 * joined with labels or units here; nothing is checked, converted or computed. The units cm and KG
 * are fixed text and are not read from the data.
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
 * One card per student of the class teacher's class with the student's health record: height,
 * weight, blood group, eyesight, dental hygiene and allergies.
 */
public class Health_Record_Adapter extends RecyclerView.Adapter<Health_Record_Adapter.ViewHolder> {
    private Context context;
    private ArrayList<Employee_Data_Model> allList;

    public Health_Record_Adapter(Context context, ArrayList<Employee_Data_Model> allList) {
        this.context = context;
        this.allList = allList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.health_record_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Employee_Data_Model data = allList.get(position);
        holder.stu_name.setText(data.getStdName());
        // The class and admission number share one line, for example "Class : 5A    Adm. No. :
        // 1234", with four spaces between the two parts.
        holder.stu_class.setText("Class : " + data.getClsSection() + "    Adm. No. : " + data.getAdmissionNo());
        // Numbers are shown as received with a unit added, so a height of 150 reads "150 cm" and a
        // weight of 40 reads "40 KG".
        holder.height.setText(data.getHeight() + " cm");
        holder.weight.setText(data.getWeight() + " KG");
        holder.blood_group.setText(data.getBloodGroup());
        // Both eyes share one view, for example "Left 6/6  Right 6/9", with two spaces before
        // "Right".
        holder.eye_sight.setText("Left " + data.getVissionLeft() + "  Right " + data.getVissionRight());
        holder.dental_hyg.setText(data.gethDentalHygiene());
        holder.allergies.setText(data.gethAllergies());
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView stu_name, stu_class, height, weight, blood_group, eye_sight, dental_hyg, allergies;

        public ViewHolder(View itemView) {
            super(itemView);
            stu_name = itemView.findViewById(R.id.stu_name);
            stu_class = itemView.findViewById(R.id.stu_class);
            height = itemView.findViewById(R.id.height);
            weight = itemView.findViewById(R.id.weight);
            blood_group = itemView.findViewById(R.id.blood_group);
            eye_sight = itemView.findViewById(R.id.eye_sight);
            dental_hyg = itemView.findViewById(R.id.dental_hyg);
            allergies = itemView.findViewById(R.id.allergies);
        }
    }
}
