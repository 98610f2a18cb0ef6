/*
 * Shows class work and homework items as cards, and lets the list be narrowed by a search text.
 * mArrayList keeps every item and mFilteredList holds what is shown. getFilter swaps mFilteredList
 * and redraws, while binding and getItemCount read only mFilteredList. Tapping "read more" stores
 * the item in Global_Class.data_home_class_work and opens Student_Home_Class_Work_Show.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.student.activities.Student_Home_Class_Work_Show;

import java.util.ArrayList;

public class Student_Class_Home_Adapter extends RecyclerView.Adapter<Student_Class_Home_Adapter.ViewHolder> implements Filterable {
    private static final String TAG = Student_Class_Home_Adapter.class.getSimpleName();
    Context context;
    private ArrayList<Student_Data_Model> mArrayList;
    /**
     * Starts as the same list object as mArrayList and is replaced, not edited, by each filter
     * run. An empty query puts the full list object back.
     */
    private ArrayList<Student_Data_Model> mFilteredList;
    ViewHolder holder ;
    public Student_Class_Home_Adapter(ArrayList<Student_Data_Model> mArrayList, Context context){
        this.mArrayList = mArrayList;
        this.context=context;
        this.mFilteredList = mArrayList;
    }

    @Override
    public Student_Class_Home_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_home_work_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Student_Class_Home_Adapter.ViewHolder holder, int position) {
        final Student_Data_Model data = mFilteredList.get(position);
        this.holder = holder;
           // The card shows getsName as the subject line and passes the title and description
           // through BASE64CHANGE. The date and teacher name are shown as stored.
           holder.sub_name.setText(data.getsName());
           holder.create_date.setText(data.getDate());
           holder.title.setText(new Global_Method().BASE64CHANGE(data.getTitle()));
           holder.text_desc.setText(new Global_Method().BASE64CHANGE(data.getDesc()));
           holder.teacher_name.setText(data.getName());
           // Only the read_more view reacts to taps, since the rest of the card has no listener
           // here.
           holder.read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: "+data);
                // The item travels through Global_Class. The intent carries only the extra that
                // Student_Home_Class_Work_Show reads as a string.
                Global_Class.data_home_class_work=data;
                Intent i = new Intent(view.getContext(),Student_Home_Class_Work_Show.class);
                i.putExtra("home_class_work","2");
                view.getContext().startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the visible, filtered items, which is the list onBindViewHolder indexes.
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sub_name;
        TextView create_date,title,text_desc,teacher_name,read_more;
        LinearLayout ll_show_more;
        public ViewHolder(View itemView) {
            super(itemView);
            sub_name = (TextView) itemView.findViewById(R.id.sub_name);
            create_date = (TextView) itemView.findViewById(R.id.create_date);
            title  = (TextView) itemView.findViewById(R.id.title);
            text_desc = (TextView) itemView.findViewById(R.id.text_desc);
            teacher_name = (TextView) itemView.findViewById(R.id.teacher_name);
            read_more = (TextView) itemView.findViewById(R.id.read_more);
            ll_show_more = (LinearLayout) itemView.findViewById(R.id.ll_show_more);
        }
    }
    @Override
    public Filter getFilter() {
        // A new Filter is built on every call. Both overrides read and write this adapter's
        // fields, so each run filters the full list, never the last result.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Lowercasing the query here pairs with lowercasing each field below. For example,
                // "Ma" becomes "ma" and matches a teacher named "Mary".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Student_Data_Model> resultList;

                if (charString.isEmpty()) {

                    // An empty query shows every item and reuses the full list object rather than
                    // copying it.
                    resultList = mArrayList;
                } else {

                    ArrayList<Student_Data_Model> filteredList = new ArrayList<>();

                    // Match on teacher name or subject
                    for (Student_Data_Model work : mArrayList) {

                        // Both the query and the item text are lowercased, so matching ignores
                        // case. An item matching both name
                        // and subject is added once.
                        if ( work.getName().toLowerCase().contains(charString)){
                            filteredList.add(work);
                        } else if(work.getSubject().toLowerCase().contains(charString)){
                            filteredList.add(work);
                        }
                    }

                    // The new list keeps items in the order of the full list. A query that matches
                    // nothing gives an empty list and an empty screen.
                    resultList = filteredList;
                }

                // Filter runs performFiltering on a background thread and hands this result to
                // publishResults on the UI thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering stores an ArrayList of
                // Student_Data_Model in both branches. notifyDataSetChanged then redraws every
                // row, since no finer set of changes is worked out.
                mFilteredList = (ArrayList<Student_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
