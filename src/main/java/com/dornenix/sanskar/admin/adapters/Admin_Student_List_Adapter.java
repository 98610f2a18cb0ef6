/*
 * Shows a searchable list of students, and tapping a row opens a detail screen for that student.
 * The adapter keeps the full list in mArrayList and the list currently shown in mFilteredList.
 * Both start as the same reference. Searching builds a new list from mArrayList and publishResults
 * swaps it into mFilteredList, and binding, counting and clicks all read mFilteredList. A tap
 * stores the student in Global_Class.STUDENT_DETAIL_DATA before starting
 * Student_Details_Show_Activity.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Student_Details_Show_Activity;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Admin_Student_List_Adapter extends RecyclerView.Adapter<Admin_Student_List_Adapter.ViewHolder>
        implements Filterable {
    private ArrayList<Admin_Data_Model> mArrayList;
    private ArrayList<Admin_Data_Model> mFilteredList;
    Context context;
    ViewHolder holder;

    public Admin_Student_List_Adapter(ArrayList<Admin_Data_Model> mArrayList, Context context) {
        this.mArrayList = mArrayList;
        this.context = context;
        // Until a filter publishes, both fields point to one list, so the first count equals the
        // full size.
        this.mFilteredList = mArrayList;
        // The list's girls and boys are counted once, here, so binding a row again doesn't add to
        // the counts; a null gender throws here.
        Global_Class.COUNT_F = 0;
        Global_Class.COUNT_M = 0;
        // The check is exact and case-sensitive, and anything other than "F" is counted as male.
        // For example, genders "F", "M" and "f" give COUNT_F 1 and COUNT_M 2.
        for (Admin_Data_Model student : mArrayList) {
            if (student.getGender().equals("F"))
                Global_Class.COUNT_F++;
            else
                Global_Class.COUNT_M++;
        }
    }

    @NonNull
    @Override
    public Admin_Student_List_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_list_holder, parent, false);
        return new Admin_Student_List_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Admin_Student_List_Adapter.ViewHolder holder, int position) {
        // Positions index the filtered list, which is the same list getItemCount measures, so they
        // stay in range after a search.
        Admin_Data_Model data = mFilteredList.get(position);
        holder.index_id = position;
        this.holder = holder;
        // index_id ends up as a one-based position, for example 1 for the top row.
        ++holder.index_id;
        holder.tview_name.setText(data.getName());
        // String concatenation prints a null field as the text "null" and does not throw.
        holder.tview_rollno.setText("Roll No. : " + data.getRollno());
        holder.tview_ad_no.setText("Admission No. : " + data.getAd_no());
        holder.tview_sec.setText("Session : " + data.getSession());
        holder.tview_class.setText("Class : " + data.getClsSection());
        // The listener is rebuilt on every bind and captures this row's data, so a recycled holder
        // opens the student it currently shows.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Class.STUDENT_DETAIL_DATA = data;
                Intent aIntent = new Intent(v.getContext(), Student_Details_Show_Activity.class);
                // The flag lets startActivity work even if the view's context is not an Activity.
                aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(aIntent);
            }
        });

        // The URL is STUDENT_PHOTO_URL followed by the student's photo name. photo_placeholder
        // covers both the loading state and a failed load.
        Picasso.with(context)
                .load(Global_Class.STUDENT_PHOTO_URL + data.getPhoto())
                .placeholder(R.drawable.photo_placeholder)
                .error(R.drawable.photo_placeholder)
                .into(holder.stu_photo);
    }

    @Override
    public int getItemCount() {
        // This returns the number of rows currently shown. For example, a query matching three of
        // fifty students returns 3.
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call, but it always searches mArrayList. Each query
        // therefore starts from the full list, not from the previous result.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Admin_Data_Model> result;
                // An empty query hands back the full list itself, not a copy.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();
                    for (Admin_Data_Model student : mArrayList) {
                        // Matching is a substring test on several fields, lowercased, against the
                        // lowercased query. Any null field throws here.
                        if (student.getName().toLowerCase().contains(charString) || student.getAd_no().toLowerCase().contains(charString) ||
                                student.getClsSection().toLowerCase().contains(charString) || student.getClsSection().toLowerCase().contains(charString)
                                || student.getRollno().toLowerCase().contains(charString) || student.getGender().toLowerCase().contains(charString)
                                || student.getType().toLowerCase().contains(charString) || student.getDob().toLowerCase().contains(charString)) {

                            filteredList.add(student);
                        }
                    }
                    // For example, the query "1" keeps every student whose name, admission no,
                    // class, roll no, gender, type or date of birth contains "1".
                    result = filteredList;
                }
                // Filter runs performFiltering on a worker thread. This method only reads
                // mArrayList and builds a new list, and the result reaches the UI thread through
                // FilterResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is assigned only here on the UI thread, together with the refresh.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Each inflated row looks its views up once here, and every later bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tview_name, tview_sno, tview_rollno, tview_ad_no, tview_sec, tview_class, tview_gender, tview_type, tview_dob;
        int index_id = 0;
        CardView cardview;
        ImageView stu_photo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tview_sno = (TextView) itemView.findViewById(R.id.tview_sno);
            tview_name = (TextView) itemView.findViewById(R.id.tview_name);
            tview_rollno = (TextView) itemView.findViewById(R.id.tview_rollno);
            tview_ad_no = (TextView) itemView.findViewById(R.id.tview_ad_no);
            tview_sec = (TextView) itemView.findViewById(R.id.tview_sec);
            tview_class = (TextView) itemView.findViewById(R.id.tview_class);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
            stu_photo = (ImageView) itemView.findViewById(R.id.stu_photo);
        }
    }
}
