/*
 * Lists a student's ledger entries, one row per model, showing the date, to/by type, particulars,
 * voucher type and number, and the debit and credit amounts as text. Rows are bound from
 * mFilteredList while the count comes from mArrayList. Both start as the caller's list and nothing
 * here replaces either, so they stay the same object.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.util.ArrayList;

public class Student_Ledger_Report_Adapter extends RecyclerView.Adapter<Student_Ledger_Report_Adapter.ViewHolder> {

    private ArrayList<Student_Data_Model> mArrayList;
    private ArrayList<Student_Data_Model> mFilteredList;
     Context context;
    Student_Ledger_Report_Adapter.ViewHolder holder;


    public Student_Ledger_Report_Adapter(ArrayList<Student_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context=context;
        mFilteredList = arrayList;
    }

     @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ledger_view_holder, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
         final Student_Data_Model student_data_model = mFilteredList.get(position);
        holder.index_id=position;
        this.holder=holder;
        // Each value is shown exactly as the model returns it, with no formatting of dates or
        // amounts.
        holder.ledger_date.setText(student_data_model.getDate());
        holder.to_by.setText(student_data_model.getType());
        holder.particular.setText(student_data_model.getParticulars());
        holder.voucher_type.setText(student_data_model.getVouchertype());
        holder.voucher_no.setText(student_data_model.getvNo());
        holder.dr_bal.setText(student_data_model.getDr());
        holder.cr_bal.setText(student_data_model.getCr());

    }

    @Override
    public int getItemCount() {
        // mArrayList is the same list object that onBindViewHolder reads through mFilteredList, so
        // the count matches the positions being bound.
        return mArrayList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holds one view per ledger column, each looked up once per row view in the constructor.
         */
        TextView ledger_date,to_by,particular,voucher_type,voucher_no,dr_bal,cr_bal;
        int index_id=0;


        public ViewHolder(View itemView) {
            super(itemView);
            ledger_date=itemView.findViewById(R.id.ledger_date);
            to_by=itemView.findViewById(R.id.to_by);
            particular=itemView.findViewById(R.id.particular);
            voucher_type=itemView.findViewById(R.id.voucher_type);
            voucher_no=itemView.findViewById(R.id.voucher_no);
            dr_bal=itemView.findViewById(R.id.dr_bal);
            cr_bal=itemView.findViewById(R.id.cr_bal);


        }
    }

}
