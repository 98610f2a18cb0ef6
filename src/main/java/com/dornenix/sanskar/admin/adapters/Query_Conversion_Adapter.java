/*
 * Shows admin query conversations, each pairing a student with an employee, and opens
 * Chat_View_Activity for the tapped one. Binding and the item count read mFilteredList, which
 * starts as the constructor's list. getFilter searches mArrayList by name and id and puts the
 * matches into mFilteredList. For both the student and the employee, each row shows a photo when
 * one is named, or else text initials.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Chat_View_Activity;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Query_Conversion_Adapter extends RecyclerView.Adapter<Query_Conversion_Adapter.ViewHolder> implements Filterable {
    /*===============================================================================
                                     Variables
    ===============================================================================*/
    private ArrayList<Admin_Data_Model> mArrayList;
    /**
     * Starts as the same list object as mArrayList. performFiltering assigns it directly as well
     * as returning it, and publishResults then assigns that same list again.
     */
    private ArrayList<Admin_Data_Model> mFilteredList;
    Context context;
    /**
     * Holds the most recently bound holder; every call to onBindViewHolder overwrites it.
     */
    ViewHolder holder;

    /*===============================================================================
                                     Adapter
    ===============================================================================*/
    public Query_Conversion_Adapter(ArrayList<Admin_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Admin_Data_Model data = mFilteredList.get(position);
        // index_id records the position this holder was last bound to.
        holder.index_id = position;
        this.holder = holder;
        // A non-null, non-empty photo name loads the student picture and hides the initial.
        // Otherwise the first letter of the student name is shown in upper case, which needs a
        // non-empty name; for example, "xyz" shows "X".
        if (data.getPhoto() != null && !data.getPhoto().equals("")) {
            holder.pref_stu.setVisibility(View.GONE);
            holder.stu_photo.setVisibility(View.VISIBLE);
            Picasso.with(context).load(Global_Class.STUDENT_PHOTO_URL + data.getPhoto()).placeholder(R.drawable.photo_placeholder).error(R.drawable.photo_placeholder).into(holder.stu_photo);
        } else {
            holder.pref_stu.setText(data.getStuName().substring(0, 1).toUpperCase());
            holder.pref_stu.setVisibility(View.VISIBLE);
            holder.stu_photo.setVisibility(View.GONE);
        }

        if (data.getImg() != null && !data.getImg().equals("")) {

            holder.pref_emp.setVisibility(View.GONE);
            holder.emp_photo.setVisibility(View.VISIBLE);
            Picasso.with(context).load(Global_Class.EMPLOYEE_PHOTO_URl + data.getImg()).placeholder(R.drawable.photo_placeholder).error(R.drawable.photo_placeholder).into(holder.emp_photo);
        } else {
            // Employee initials come from the text after the last dot, with its first two
            // characters upper-cased. Example: "Mr.abc" gives "abc" and shows "AB"; with no dot,
            // lastIndexOf returns -1, so the whole name is used. A null name, or a part shorter
            // than two characters, throws. The catch prints the stack trace and leaves pref_emp's
            // old text in place, though the view is still made visible.
            try {
                String s = data.getEmpName();
                String lastWord = s.substring(s.lastIndexOf(".") + 1);
                holder.pref_emp.setText(lastWord.substring(0, 2).toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.pref_emp.setVisibility(View.VISIBLE);
            holder.emp_photo.setVisibility(View.GONE);

        }

        holder.stu_name.setText(data.getStuName());
        holder.emp_name.setText(data.getEmpName());
        // Class and department get fixed prefixes, so a null value shows as "null" after the
        // prefix.
        holder.stu_class.setText("Class - " + data.getClassName());
        holder.emp_department.setText("Department - " + data.getDepartment());


        // The listener captures this row's data and passes its ids, both names and both photo
        // names to Chat_View_Activity. FLAG_ACTIVITY_NEW_TASK lets the activity start from
        // whatever context the view holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("RRRRRR2", "id: " + data.getAdId() + " emp_id : " + data.getEmpId() + " stu_name : " + data.getStuName() + " emp_name : " + data.getEmpName() + " emp_photo : " + data.getImg() + " stu_photo : " + data.getPhoto());
                Intent i = new Intent(v.getContext(), Chat_View_Activity.class);
                i.putExtra("id", data.getAdId());
                i.putExtra("emp_id", data.getEmpId());
                i.putExtra("stu_name", data.getStuName());
                i.putExtra("emp_name", data.getEmpName());
                i.putExtra("emp_photo", data.getImg());
                i.putExtra("stu_photo", data.getPhoto());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(i);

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
                // The query is lowercased once here, so each comparison below can use plain
                // contains against lowercased fields.
                String charString = charSequence.toString().toLowerCase();

                // An empty query restores mArrayList by reference, with no copy.
                if (charString.isEmpty()) {

                    mFilteredList = mArrayList;
                } else {

                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();

                    // Matches keep mArrayList order. Example: the query "Ab" becomes "ab" and
                    // matches a name "ABC" through "abc", or any id containing "ab".
                    for (Admin_Data_Model conversation : mArrayList) {

                        // The query, name and id are all lowercased, so matching ignores case.
                        if (conversation.getName().toLowerCase().contains(charString)
                                || conversation.getId().toLowerCase().contains(charString)
                        ) {

                            filteredList.add(conversation);
                        }
                    }

                    mFilteredList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast needs an ArrayList, and both branches of performFiltering supply one.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /*===============================================================================
                                      Holder
    ===============================================================================*/
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView stu_name, pref_emp, pref_stu, stu_class, emp_name, emp_department;
        ImageView emp_photo, stu_photo;
        /**
         * Defaults to 0 and is set to the bound position on every bind.
         */
        int index_id = 0;

        public ViewHolder(View itemView) {
            super(itemView);

            emp_photo = itemView.findViewById(R.id.emp_photo);
            stu_photo = itemView.findViewById(R.id.stu_photo);


            pref_stu = itemView.findViewById(R.id.pref_stu);
            pref_emp = itemView.findViewById(R.id.pref_emp);

            stu_name = itemView.findViewById(R.id.stu_name);
            emp_name = itemView.findViewById(R.id.emp_name);


            stu_class = itemView.findViewById(R.id.stu_class);
            emp_department = itemView.findViewById(R.id.emp_department);

        }
    }
}
