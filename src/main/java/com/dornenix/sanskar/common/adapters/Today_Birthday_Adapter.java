/*
 * Fills each row of a RecyclerView list of birthday entries from a Data_model list, showing a
 * photo, a name, a type label and a class or department line. onCreateViewHolder inflates
 * birthday_view_holder, and ViewHolder looks up the four views once per row. onBindViewHolder then
 * reads the entry at the bound position and writes every one of those views, so a recycled row
 * never keeps values from an earlier entry. Photos load through Picasso from one of two
 * Global_Class base URLs, chosen by the entry's type.
 */
package com.dornenix.sanskar.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Today_Birthday_Adapter extends RecyclerView.Adapter<Today_Birthday_Adapter.ViewHolder> {
    /**
     * The list is held by the reference the caller passed, and getItemCount reads its size, so
     * changes the caller makes appear only after the adapter is notified.
     */
    private ArrayList<Data_model> mArrayList;
    Context context;
    ViewHolder holder;

    public Today_Birthday_Adapter(ArrayList<Data_model> pmArrayList, Context context) {
        mArrayList = pmArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public Today_Birthday_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.birthday_view_holder, parent, false);
        Today_Birthday_Adapter.ViewHolder vh = new Today_Birthday_Adapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final Today_Birthday_Adapter.ViewHolder holder, final int position) {
        Data_model data_model = mArrayList.get(position);

        // A null or empty photo name skips the network load. Otherwise the name is appended to a
        // base URL: for example, photo "p1.jpg" with type "Employee" loads EMPLOYEE_PHOTO_URl +
        // "p1.jpg".
        if (data_model.getPhoto() != null && !data_model.getPhoto().equals("")) {
            // getType() must be non-null here, since equals is called on it. Any value other than
            // exactly "Employee" (case-sensitive) takes the student URL.
            if (data_model.getType().equals("Employee")) {
                Picasso.with(context).load(Global_Class.EMPLOYEE_PHOTO_URl + data_model.getPhoto()).error(R.drawable.photo_placeholder).placeholder(R.drawable.photo_placeholder).into(holder.teacher_photo);

            } else {
                Picasso.with(context).load(Global_Class.STUDENT_PHOTO_URL + data_model.getPhoto()).error(R.drawable.photo_placeholder).placeholder(R.drawable.photo_placeholder).into(holder.teacher_photo);

            }

        } else {
            // Setting the placeholder explicitly replaces whatever image a recycled row showed
            // before.
            holder.teacher_photo.setImageResource(R.drawable.photo_placeholder);
        }
        // The same getClass_ value is shown for both kinds of entry; only the label prefix changes
        // with the type.
        if (data_model.getType().equals("Employee")) {
            holder.tview_class.setText("Department - " + data_model.getClass_());
        } else {
            holder.tview_class.setText("Class - " + data_model.getClass_());
        }
        holder.user_type.setText(data_model.getType());
        holder.tview_name.setText(data_model.getName());
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView teacher_photo;
        TextView tview_name;
        TextView tview_class;
        TextView user_type;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            teacher_photo = itemView.findViewById(R.id.teacher_photo);
            tview_name = itemView.findViewById(R.id.tview_name);
            tview_class = itemView.findViewById(R.id.tview_class);
            user_type = itemView.findViewById(R.id.user_type);
        }
    }

}
