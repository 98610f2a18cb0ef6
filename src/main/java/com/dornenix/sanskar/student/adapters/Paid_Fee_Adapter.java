/*
 * Lists fee entries with date, voucher number, particulars and amount, and colours a row green
 * when its amount parses as a negative whole number. Each holder remembers the background its
 * layout was inflated with, so a bind can reset it before deciding on green. Rows are read from
 * mFilteredList, which the constructor points at the same list as mArrayList.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.util.ArrayList;

public class Paid_Fee_Adapter extends RecyclerView.Adapter<Paid_Fee_Adapter.ViewHolder> {

    /**
     * Set to the holder bound most recently.
     */
    ViewHolder holder;
    private ArrayList<Student_Data_Model> mArrayList;
    private ArrayList<Student_Data_Model> mFilteredList;
    Context context;

    public Paid_Fee_Adapter(ArrayList<Student_Data_Model> arrayList, Context c) {
        this.mArrayList = arrayList;
        this.context = c;
        // Both references start as the same list, so the count taken from mArrayList matches the
        // rows read from mFilteredList.
        this.mFilteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fee_view_holder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int index_id) {
        final Student_Data_Model data = mFilteredList.get(index_id);
        // The holder records the position it was last bound to.
        viewHolder.index_id = index_id;
        this.holder = viewHolder;
        viewHolder.fee_date.setText(data.getDate());
        viewHolder.voucher_no.setText(data.getvNo());
        viewHolder.fee_particular.setText(data.getParticulars());
        viewHolder.fee_amount.setText(data.getAmount());
        // Non-numeric or decimal amounts fail parseInt and leave the default background; an
        // amount of "-500" turns the row green.
        viewHolder.ll_parent.setBackground(viewHolder.default_background);
        // An empty amount skips parsing and keeps the default background.
        if (!data.getAmount().isEmpty()) {
            try {
                int val = Integer.parseInt(data.getAmount());
                if (val < 0) {
                    // The background is restored to the default above on every bind, so a
                    // recycled view does not keep the green for a non-negative amount.
                    viewHolder.ll_parent.setBackgroundResource(R.color.green);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView fee_date, voucher_no, fee_particular, fee_amount;
        /**
         * Starts at 0 and is overwritten on each bind.
         */
        int index_id = 0;
        LinearLayout ll_parent;
        /**
         * Captured once from the freshly inflated layout, before any bind changes it, so it can be
         * restored when the holder is recycled.
         */
        Drawable default_background;

        public ViewHolder(View view) {
            super(view);
            fee_date = (TextView) view.findViewById(R.id.fee_date);
            voucher_no = (TextView) view.findViewById(R.id.voucher_no);
            fee_particular = (TextView) view.findViewById(R.id.fee_particular);
            fee_amount = (TextView) view.findViewById(R.id.fee_amount);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            default_background = ll_parent.getBackground();
        }
    }
}
