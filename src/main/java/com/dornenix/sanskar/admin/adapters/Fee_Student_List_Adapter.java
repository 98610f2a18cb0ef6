/*
 * Shows each student's fee summary in a list that can be searched by admission number or name.
 * Rows are read from mFilteredList. getFilter builds a matching list from mArrayList on a worker
 * thread, and publishResults swaps that list in and refreshes the view. Both lists start as the
 * caller's list object, and an empty query restores it.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.util.Log;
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

public class Fee_Student_List_Adapter extends RecyclerView.Adapter<Fee_Student_List_Adapter.ViewHolder>
implements Filterable {

        /**
         * The context is stored but not read by the code shown here; inflation uses the parent's
         * context.
         */
        private Context context;
        /**
         * List actually displayed, replaced by each published filter result.
         */
        private ArrayList<Admin_Data_Model> mFilteredList;
        /**
         * Full source list that every search scans; it is never reassigned.
         */
        private ArrayList<Admin_Data_Model> mArrayList;

    public Fee_Student_List_Adapter(ArrayList<Admin_Data_Model> arrayList, Context context) {
        this.mFilteredList = arrayList;
        this.context = context;
        mArrayList = arrayList;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTxt,classTxt,totalTxt,paidTxt,dueTxt,adminNoTxt;

        public ViewHolder(final View view) {
            super(view);
            nameTxt = view.findViewById(R.id.nameTxt);
            classTxt = view.findViewById(R.id.classTxt);
            totalTxt = view.findViewById(R.id.totalTxt);
            paidTxt = view.findViewById(R.id.paidTxt);
            dueTxt = view.findViewById(R.id.dueTxt);
            adminNoTxt = view.findViewById(R.id.adminNoTxt);
        }

    }


    @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.admin_show_fee_layout, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            final Admin_Data_Model data = mFilteredList.get(position);

            holder.nameTxt.setText(data.getName());
            holder.classTxt.setText(data.get_class());
            // Total and paid get a rupee prefix while due is shown raw; for example, a total of
            // "5000" displays as "₹ 5000".
            holder.totalTxt.setText("₹ "+data.getTotal());
            holder.paidTxt.setText("₹ "+data.getPaid());
            holder.dueTxt.setText(data.getBalance());
            // The admission number is shown with a label prefix, such as "Admission No. 123".
            holder.adminNoTxt.setText("Admission No. "+data.getAdmissionNo());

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
                // The query is lower-cased once here, so the loop compares lower case to lower
                // case; for example, "ar" matches the name "Arjun".
                String charString = charSequence.toString().toLowerCase();
                Log.d("SDSDSD", "performFiltering: "+charString);
                ArrayList<Admin_Data_Model> result;
                // An empty query returns the original list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();

                    for(Admin_Data_Model data_model : mArrayList){
                        // Fields and the query are both lower-cased.
                        // A null admission number or name throws while filtering.
                        if(data_model.getAdmissionNo().toLowerCase().contains(charString) ||data_model.getName().toLowerCase().contains(charString)){
                            filteredList.add(data_model);
                        }
                    }
                    // Matches keep the source order, and each student appears at most once.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering always stores an ArrayList in values, so the unchecked cast
                // holds, and the refresh redraws every row.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
