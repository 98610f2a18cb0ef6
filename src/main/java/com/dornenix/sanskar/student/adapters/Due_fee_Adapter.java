/*
 * Lists fee records in a RecyclerView, one row per model object, showing date, voucher number,
 * particulars and amount. onCreateViewHolder inflates the row layout, and ViewHolder looks up its
 * four text views once. onBindViewHolder copies the matching model strings into those views
 * without formatting them.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.util.ArrayList;

public class Due_fee_Adapter extends RecyclerView.Adapter<Due_fee_Adapter.ViewHolder> {

    Context context;

    private ArrayList<Student_Data_Model> mArrayList;
    /**
     * This is the same list object as mArrayList. Binds read from this one and getItemCount reads
     * the other, so both always see the same size.
     */
    private ArrayList<Student_Data_Model> mFilteredList;
    ViewHolder holder;

    public Due_fee_Adapter(ArrayList<Student_Data_Model> modelArrayList, Context ctx) {
        this.mArrayList = modelArrayList;
        this.context = ctx;
        mFilteredList = modelArrayList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fee_view_holder, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int index_id) {

        final Student_Data_Model data = mFilteredList.get(index_id);

        // The position is stored on the holder. The holder field below keeps only the last row
        // bound.
        holder.index_id = index_id;

        this.holder = holder;


        // Values go in exactly as the model returns them, so any date or amount formatting must
        // already be in the data.
        holder.fee_date.setText(data.getDate());
        holder.voucher_no.setText(data.getvNo());
        holder.fee_particular.setText(data.getParticulars());
        holder.fee_amount.setText(data.getAmount());
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        private TextView fee_date;
        private TextView voucher_no;
        private TextView fee_particular;
        private TextView fee_amount;

        public ViewHolder(View view) {
            super(view);
            fee_date = view.findViewById(R.id.fee_date);
            voucher_no = view.findViewById(R.id.voucher_no);
            fee_particular = view.findViewById(R.id.fee_particular);
            fee_amount = view.findViewById(R.id.fee_amount);
        }
    }

}
