/*
 * Lists students with photo, name and admission number, narrows the list by a text query, and
 * opens the chat screen for a tapped student. Two lists are kept: mArrayList holds every student
 * and mFilteredList holds what is shown. Both start as the same list, and the filter swaps
 * mFilteredList for a filtered copy or back to mArrayList. Binding and the item count read only
 * mFilteredList, so a position always refers to the shown list.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.employee.activities.EMP_Chat_Screen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Select_Student_Adapter extends RecyclerView.Adapter<Select_Student_Adapter.ViewHolder> implements Filterable {
    private ArrayList<Employee_Data_Model> mArrayList;
    private ArrayList<Employee_Data_Model> mFilteredList;
    Context context;
    /**
     * Holds the most recently bound holder; onBindViewHolder sets it before using it.
     */
    ViewHolder holder;

    public Select_Student_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context) {

        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.birthday_view_holder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        final Employee_Data_Model data = mFilteredList.get(i);
        holder = viewHolder;

        try {
            // The photo URL is the fixed student photo base joined with the student's photo name.
            // The placeholder shows while loading and also replaces a failed load, and any
            // exception from the call is printed while the row still gets its text.
            Picasso.with(context).load(Global_Class.STUDENT_PHOTO_URL + data.getPhoto())
                    .error(R.drawable.photo_placeholder)
                    .placeholder(R.drawable.photo_placeholder)
                    .into(holder.teacher_photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tview_name.setText(data.getName());
        holder.tview_class.setText("Admission No. - " + data.getAdmissionNo());
        // The shared row layout has a user type label that student rows hide.
        holder.user_type.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped student's id, name, photo name and admission number go to the chat
                // screen as extras, with the admission number under the key "sub_name".
                Intent intent = new Intent(v.getContext(), EMP_Chat_Screen.class);
                intent.putExtra("id", data.getId());
                intent.putExtra("name", data.getName());
                intent.putExtra("photo", data.getPhoto());
                intent.putExtra("sub_name", data.getAdmissionNo());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the view's context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<Employee_Data_Model> result;

                // An empty query returns the full list itself, not a copy, which restores every
                // row.
                if (charString.isEmpty()) {

                    result = mArrayList;
                } else {

                    // For example the query "ra" keeps a student named "Ravi" through the
                    // lowercased match, and a student whose admission number contains "ra" is kept
                    // too.
                    ArrayList<Employee_Data_Model> filteredList = new ArrayList<>();

                    for (Employee_Data_Model student : mArrayList) {

                        // The lowercased name is matched against the lowercased query, and the
                        // name is also matched unchanged. The admission number is matched
                        // case-sensitively.
                        if (student.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                student.getName().contains(charString) ||
                                student.getAdmissionNo().contains(charSequence))
                            filteredList.add(student);
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws every row, while mArrayList stays untouched
                // so a later empty query brings all students back.
                mFilteredList = (ArrayList<Employee_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView teacher_photo;
        TextView tview_name, tview_class,user_type;

        public ViewHolder(View view) {
            super(view);

            teacher_photo = (ImageView) view.findViewById(R.id.teacher_photo);
            tview_name = (TextView) view.findViewById(R.id.tview_name);
            tview_class = (TextView) view.findViewById(R.id.tview_class);
            user_type = (TextView) view.findViewById(R.id.user_type);

        }
    }

}
