/*
 * Shows each slot's start and end time on a radio button and keeps at most one checked by tracking
 * its position. A tap records the position and the slot's id, then rebinds every row so the old
 * choice clears.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;

import java.util.ArrayList;

/**
 * The counselling slots of the chosen day as a single-choice list; the chosen slot's id is kept in
 * Global_Class.DAY_ID, which the counselling screen submits.
 */
public class Student_Counselling_Day_Adapter extends RecyclerView.Adapter<Student_Counselling_Day_Adapter.ViewHolder> {
    private Context context;
    private ArrayList<Student_Data_Model> allList;
    /**
     * Position of the checked row; -1 means none is checked, as when the adapter is first built.
     */
    private int selected = -1;

    public Student_Counselling_Day_Adapter(Context context, ArrayList<Student_Data_Model> allList) {
        this.context = context;
        this.allList = allList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.counselling_day_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Student_Data_Model data = allList.get(position);
        holder.radio_day.setText(data.getStartTime() + " - " + data.getEndTime());
        // The checked state comes only from selected, so a recycled row never keeps the mark of
        // the slot it showed before.
        holder.radio_day.setChecked(position == selected);
        holder.radio_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 1 chosen, tapping row 3 sets selected to 3 and DAY_ID to that
                // slot's id; the full rebind then unchecks row 1.
                selected = holder.getAdapterPosition();
                Global_Class.DAY_ID = data.getId();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton radio_day;

        public ViewHolder(View itemView) {
            super(itemView);
            radio_day = itemView.findViewById(R.id.radio_day);
        }
    }
}
