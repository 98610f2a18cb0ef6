/*
 * Lists fee heads, one row per record, showing the title and the assigned, received and balance
 * amounts exactly as the record's strings give them, with no formatting or filtering.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;

import java.util.ArrayList;

public class Fee_Head_wise_Adapter extends RecyclerView.Adapter<Fee_Head_wise_Adapter.RecycleViewHolder> {
    Context context;
    ArrayList<Admin_Data_Model> list_s;
    RecycleViewHolder holder;
    /**
     * Built once from the constructor's context and reused for every row, instead of inflating
     * from the parent's context.
     */
    LayoutInflater inflater;

    public Fee_Head_wise_Adapter(ArrayList<Admin_Data_Model> list_s, Context context) {
        this.context = context;
        this.list_s = list_s;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecycleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.cust_view_admin_fee_head_wise_activity, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecycleViewHolder holder, int position) {
        this.holder = holder;
        // position indexes list_s directly, so rows appear in the same order as the supplied list.
        final Admin_Data_Model data_model = list_s.get(position);

        this.holder = holder;

        holder.tview_head_name.setText(data_model.getTitle());
        holder.tview_assign.setText(data_model.getAssigned());
        holder.tview_recived.setText(data_model.getRecieved());
        holder.tview_bal.setText(data_model.getBalance1());

    }

    @Override
    public int getItemCount() {
        return list_s.size();
    }


    /**
     * Not static, so each holder keeps a reference to its adapter; it only caches the four text
     * views of a row.
     */
    public class RecycleViewHolder extends RecyclerView.ViewHolder {
        TextView tview_head_name,
        tview_assign,tview_recived,tview_bal;


        public RecycleViewHolder(@NonNull View view) {
            super(view);

            tview_head_name=view.findViewById(R.id.tview_head_name);
            tview_assign=view.findViewById(R.id.tview_assign);
            tview_recived=view.findViewById(R.id.tview_recived);
            tview_bal =view.findViewById(R.id.tview_bal);
        }
    }

}
