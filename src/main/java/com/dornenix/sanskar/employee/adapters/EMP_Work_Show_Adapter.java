/*
 * Lists class and subject pairs for the employee and opens either the class-work screen or the
 * homework screen for the tapped pair. Global_Class.CLICK_WORK_SHOW, which this adapter reads but
 * never writes, picks both the row icon and the target: the exact value "Classwork" selects the
 * first icon and EMP_Class_Work_Activity, and any other value selects the homework ones. A tap
 * copies the pair's ids and names into static Global_Class fields before starting the activity,
 * because the intent carries no extras. Filtering matches the class name or subject name and swaps
 * mFilteredList.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.employee.activities.EMP_Class_Work_Activity;
import com.dornenix.sanskar.employee.activities.EMP_Home_Work_Activity;

import java.util.ArrayList;

public class EMP_Work_Show_Adapter extends RecyclerView.Adapter<EMP_Work_Show_Adapter.ViewHolder> implements Filterable {
    Context context;


    private ArrayList<Employee_Data_Model> mArrayList;
    /**
     * The same object as mArrayList until a non-empty filter result is published.
     */
    private ArrayList<Employee_Data_Model> mFilteredList;
    ViewHolder holder;

    public EMP_Work_Show_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @Override
    public EMP_Work_Show_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_view_emp_work_show_activity, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EMP_Work_Show_Adapter.ViewHolder holder, int position) {
        final Employee_Data_Model line = mFilteredList.get(position);

        holder.index_id = position;
        this.holder = holder;

        holder.tview_class.setText("Class : "+line.getC_name());
        holder.tview_subject.setText("Subject : "+line.getName());
        // The comparison is case-sensitive, so only exactly "Classwork" gives the first icon.
        if(Global_Class.CLICK_WORK_SHOW.equals("Classwork")){
            holder.iview_img.setImageResource(R.drawable.ic_work_one);
        }else{
            holder.iview_img.setImageResource(R.drawable.ic_work_two);
        }

        holder.llout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These static fields are overwritten on every tap, so the last tapped row wins.
                // EMP_Home_Work_Adapter later shows CLICK_WORK_CLASS on each of its rows.
                Global_Class.CLICK_WORK_BATCH_ID=line.getB_id();

                Global_Class.CLICK_WORK_CLASS_ID=line.getId();

                Global_Class.CLICK_WORK_SUB_ID=line.getSubId();

                Global_Class.CLICK_WORK_SUB=line.getName();
                Global_Class.CLICK_WORK_CLASS=line.getC_name();

                // The same test used in binding picks the target screen, so the icon matches the
                // screen opened as long as CLICK_WORK_SHOW is unchanged between binding and the
                // tap.
                if(Global_Class.CLICK_WORK_SHOW.equals("Classwork")){
                    Intent intent = new Intent(v.getContext(), EMP_Class_Work_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);

                }else{
                    Intent intent = new Intent(v.getContext(), EMP_Home_Work_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }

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

                // An empty query returns the original list object, which brings every row back.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<Employee_Data_Model> filteredList = new ArrayList<>();

                    for (Employee_Data_Model line : mArrayList) {

                        // The lower-cased text is checked against the lower-cased query, so any
                        // casing matches; the raw text is checked too.
                        if (line.getC_name().toLowerCase().contains(charString.toLowerCase()) || line.getName().toLowerCase().contains(charString.toLowerCase())|| line.getC_name().contains(charString)
                                ||  line.getName().contains(charString)) {
                            // For example, the query "math" keeps a row whose subject name is
                            // "Mathematics", because both sides are lower-cased before contains is
                            // checked.
                            filteredList.add(line);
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
                // Swapping the reference and calling notifyDataSetChanged rebinds every row, which
                // also refreshes each holder's index_id.
                mFilteredList = (ArrayList<Employee_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        TextView tview_class, tview_subject;
        ImageView iview_img;
        LinearLayout llout;
        public ViewHolder(View itemView) {
            super(itemView);
            index_id=0;
            llout=(LinearLayout) itemView.findViewById(R.id.llout);
            tview_class = (TextView) itemView.findViewById(R.id.tview_class);
            tview_subject = (TextView) itemView.findViewById(R.id.tview_subject);
            iview_img = (ImageView) itemView.findViewById(R.id.iview_img);
        }
    }
}
