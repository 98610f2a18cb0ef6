/*
 * Lists sections with a checkbox each, and keeps a caller-supplied selection list and a summary
 * label in step with the checks. The selection list is changed in place, so the caller sees every
 * addition and removal. Sections are matched by batch id compared as strings, both when drawing
 * the checks and when removing an entry.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;

import java.util.ArrayList;

public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Employee_Data_Model> mArrayList;
    /**
     * Owned by the caller and changed in place; each entry carries only a batch id.
     */
    private ArrayList<Employee_Data_Model> selectedArrayList;
    /**
     * Label outside the list that shows how many sections are selected.
     */
    private TextView sectionText;

    public SectionListAdapter(ArrayList<Employee_Data_Model> mArrayList, Context context, ArrayList<Employee_Data_Model> selectedArrayList, TextView sectionText) {
        this.mArrayList = mArrayList;
        this.context = context;
        this.selectedArrayList = selectedArrayList;
        this.sectionText = sectionText;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The row's name comes from getBatch_name, while matching uses getBatch_id.
        final Employee_Data_Model employee_data_model1 = mArrayList.get(position);
        holder.sectionName.setText(employee_data_model1.getBatch_name());

        // The checked state is set from the selection during bind, with the old listener cleared
        // first, so a recycled holder shows this section's own check mark.
        holder.checkbox.setOnCheckedChangeListener(null);
        boolean isSelected = false;
        for (Employee_Data_Model selected : selectedArrayList) {
            // String.valueOf lets ids of any type compare by text, and a null id on both sides
            // matches as "null".
            if (String.valueOf(selected.getBatch_id()).equals(String.valueOf(employee_data_model1.getBatch_id()))) {
                isSelected = true;
                break;
            }
        }
        holder.checkbox.setChecked(isSelected);
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                try {

                    if (b) {
                        // Checking a section adds an entry. The bind above keeps the box in step
                        // with the selection, so a section is not added twice.
                        Employee_Data_Model employee_data_model = new Employee_Data_Model();
                        employee_data_model.setBatch_id(employee_data_model1.getBatch_id());
                        selectedArrayList.add(employee_data_model);
                    } else {
                        // remove the selection entry belonging to this section
                        for (int i = 0; i < selectedArrayList.size(); i++) {
                            if (String.valueOf(selectedArrayList.get(i).getBatch_id()).equals(String.valueOf(employee_data_model1.getBatch_id()))) {
                                selectedArrayList.remove(i);
                                break;
                            }
                        }
                    }

                    // Example: after checking two sections the label reads "2 Selected";
                    // unchecking both resets it to "Section".
                    if (selectedArrayList.size() > 0) {
                        sectionText.setText(selectedArrayList.size() + " Selected");
                    } else {
                        sectionText.setText("Section");
                    }
                    Log.d("CCCCCCCC", "onCheckedChanged: "+new Gson().toJson(selectedArrayList));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row for each section in the list passed to the constructor.
        return mArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkbox;
        private TextView sectionName;

        public ViewHolder(View view) {
            super(view);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            sectionName = (TextView) view.findViewById(R.id.sectionName);
        }
    }

}
