/*
 * Shows one card per class section in a RecyclerView, filling the name, boy and girl counts, class
 * teacher and strength from each Admin_Data_Model. The list handed to the constructor is the
 * master copy, and rows are always drawn from mFilteredList. The Filter returned by getFilter
 * builds a new subset in performFiltering and swaps it in through publishResults, and getItemCount
 * follows that swap. Clearing the query puts the master list back in place.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;

import java.util.ArrayList;

public class Section_List_Adapter extends RecyclerView.Adapter<Section_List_Adapter.ViewHolder> implements Filterable {

    /**
     * Master list that filtering reads from. The constructor stores the same reference in both
     * fields, so until the first filter runs, the rows are the caller's list itself.
     */
    private ArrayList<Admin_Data_Model> mArrayList;
    private ArrayList<Admin_Data_Model> mFilteredList;
    Context context;
    ViewHolder holder;

    public Section_List_Adapter(ArrayList<Admin_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_detail_holder, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Positions index mFilteredList, not the master list, so after filtering position 0 is the
        // first match.
        Admin_Data_Model model = mFilteredList.get(position);
        // Ends as the 1-based position: position 0 gives index_id 1. The last holder bound is also
        // kept in the adapter's holder field.
        viewHolder.index_id = position;
        holder = viewHolder;
        viewHolder.index_id += 1;
        viewHolder.section_name.setText(model.getName());
        viewHolder.total_boys.setText(model.getMale());
        viewHolder.total_girls.setText(model.getFemale());
        viewHolder.class_teacher.setText(model.getClassTeacher());
        viewHolder.total_student.setText(model.getStrength());
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        TextView section_name, total_boys, total_girls, class_teacher, total_student;

        public ViewHolder(View view) {
            super(view);

            section_name = (TextView) view.findViewById(R.id.section_name);
            total_boys = (TextView) view.findViewById(R.id.total_boys);
            total_girls = (TextView) view.findViewById(R.id.total_girls);
            class_teacher = (TextView) view.findViewById(R.id.class_teacher);
            total_student = (TextView) view.findViewById(R.id.total_student);

        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Lowercasing the query here, and each field below, makes the match
                // case-insensitive: "sec" matches a name "SEC A".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Admin_Data_Model> resultList;

                // An empty query returns the master list itself rather than a copy, which restores
                // every row.
                if (charString.isEmpty()) {

                    resultList = mArrayList;
                } else {

                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();

                    for (Admin_Data_Model section : mArrayList) {

                        // A section is kept if its name or its id contains the query. Each section
                        // is added at most once, and the master order is kept.
                        if (section.getName().toLowerCase().contains(charString) ||
                                section.getId().toLowerCase().contains(charString)) {
                            filteredList.add(section);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread after performFiltering's background work,
                // so the list swap and the notifyDataSetChanged redraw happen together there.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }
}
