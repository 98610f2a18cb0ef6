/*
 * Binds each activity item to a slider card showing its title, date, a fixed "Activity" label and
 * a thumbnail, and turns a tap into navigation. A tap stores the item and the "Activity" tag in
 * static fields of Global_Class and then starts Employee_Notice_Show_Activity. The chosen item
 * therefore travels through that shared state and not through Intent extras, so both fields must
 * be set before the screen starts.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.employee.activities.Employee_Notice_Show_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The activities on an employee's home; a tap opens the activity with its pictures. */
public class Employee_Activity_adapter extends RecyclerView.Adapter<Employee_Activity_adapter.ViewHolder> {
    Context context;
    private ArrayList<Employee_Data_Model> mArrayList;

    public Employee_Activity_adapter(ArrayList<Employee_Data_Model> mArrayList, Context context) {
        this.mArrayList = mArrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_view_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Employee_Data_Model data = mArrayList.get(position);
        // The title goes through BASE64CHANGE before display, while the date is shown exactly as
        // received.
        holder.text_title.setText(new Global_Method().BASE64CHANGE(data.getTitle()));
        holder.create_date.setText(data.getDate());
        holder.category.setText("Activity");
        holder.card_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Employee_Reminder_Adapter opens the same screen with "Reminder" here, so this
                // value is what tells the two kinds of item apart; it is written before
                // startActivity is called.
                Global_Class.CLICK_ACTIVITY = "Activity";
                Global_Class.click_data = data;
                view.getContext().startActivity(new Intent(view.getContext(), Employee_Notice_Show_Activity.class));
            }
        });
        // An empty image name shows the bundled img drawable; any other name makes Picasso load
        // GALLERY_URL plus that name, showing image_ph while loading and again if the load fails.
        if (data.getImg().equals("")) {
            holder.slide_img.setImageResource(R.drawable.img);
        } else {
            Picasso.with(context).load(Global_Class.GALLERY_URL + data.getImg()).placeholder(R.drawable.image_ph).error(R.drawable.image_ph).into(holder.slide_img);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView slide_img;
        TextView text_title, category, create_date;
        CardView card_click;

        public ViewHolder(View itemView) {
            super(itemView);
            card_click = itemView.findViewById(R.id.card_click);
            slide_img = itemView.findViewById(R.id.slide_img);
            text_title = itemView.findViewById(R.id.text_title);
            category = itemView.findViewById(R.id.category);
            create_date = itemView.findViewById(R.id.create_date);
        }
    }
}
