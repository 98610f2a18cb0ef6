/*
 * Lists class and subject pairs and narrows them by a text query matched against either name. Both
 * lists start as the same list passed to the constructor. getFilter builds each result from the
 * full list and swaps it into the displayed list on publish. Tapping a row writes its batch id,
 * class id and subject name into static fields of Global_Class and then starts
 * Select_Student_Activity.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.employee.activities.Select_Student_Activity;

import java.util.ArrayList;

public class Class_List_Adapter extends RecyclerView.Adapter<Class_List_Adapter.ViewHolder> implements Filterable {

    /**
     * mArrayList is the full data and mFilteredList is what is displayed. Both start as the same
     * list instance.
     */
    private ArrayList<Employee_Data_Model> mArrayList;
    private ArrayList<Employee_Data_Model> mFilteredList;
    Context context;
    /**
     * Keeps the most recently bound holder, overwritten on every bind.
     */
    ViewHolder holder;

    public Class_List_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cust_view_emp_work_show_activity, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder_operate, final int index_id) {
        // Rows are read from the filtered list, so positions match what getItemCount reports.
        final Employee_Data_Model modal = mFilteredList.get(index_id);



        holder_operate.index_id = index_id;
        holder = holder_operate;

        holder_operate.tview_class.setText("Class : "+modal.getC_name());
        holder_operate.tview_subject.setText("Subject : "+modal.getName());
        holder_operate.iview_img.setImageResource(R.drawable.ic_work_two);


        holder_operate.llout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // These static fields are set before startActivity, so they hold this row's values
                // when the new screen starts.
                Global_Class.CLICK_WORK_BATCH_ID = modal.getB_id();
                Global_Class.CLICK_WORK_CLASS_ID = modal.getId();
                Global_Class.SUBJECT_NAME = modal.getName();
                Log.d("onClick", ": "+Global_Class.CLICK_WORK_BATCH_ID );

                Intent i = new Intent(v.getContext(), Select_Student_Activity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the view's context is
                // not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, so it shrinks while a query is active.
        return mFilteredList.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Employee_Data_Model> result;
                // An empty query gives back the full list instance itself rather than a copy.
                if (charString.isEmpty()) {

                    // performFiltering runs off the main thread, so it only builds a local
                    // result. publishResults assigns mFilteredList on the UI thread.
                    result = mArrayList;
                } else {
                    ArrayList<Employee_Data_Model> filteredList = new ArrayList<>();
                    // Matching always scans the full list, so each new query starts from every
                    // row, not from the last result.
                    for (Employee_Data_Model class_subject : mArrayList) {
                        // The item text and the query are both lowercased, so "Vi" matches "VI-A".
                        if (class_subject.getC_name().toLowerCase().contains(charString.toLowerCase()) || class_subject.getName().toLowerCase().contains(charString.toLowerCase()) || class_subject.getC_name().contains(charString) || class_subject.getName().contains(charString)) {
                            filteredList.add(class_subject);
                        }

                    }
                    result = filteredList;
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = result;



                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                mFilteredList = (ArrayList<Employee_Data_Model>) filterResults.values;
                // The whole list is replaced, so a full data-set refresh is signalled.
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llout;
        TextView tview_class,tview_subject;
        ImageView iview_img;
        int index_id = 0;


        public ViewHolder(View view) {
            super(view);
            llout = view.findViewById(R.id.llout);
            tview_class = view.findViewById(R.id.tview_class);
            tview_subject = view.findViewById(R.id.tview_subject);
            iview_img = view.findViewById(R.id.iview_img);

        }
    }
}
