/*
 * The adapter keeps a reference to the list it is given, so a caller that changes that list must
 * call one of RecyclerView's notify methods. Rows follow the list's order, and there is no
 * filtering or click handling.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;

import java.util.ArrayList;

/**
 * A plain list of the books issued to the employee, showing name, issue date, due date and book
 * code (the employee twin of Student_Library_Issued_Book_Adapter).
 */
public class Employee_Library_Issued_Book_Adapter extends RecyclerView.Adapter<Employee_Library_Issued_Book_Adapter.ViewHolder> {
    private Context context;
    private ArrayList<Data_model> allList;

    public Employee_Library_Issued_Book_Adapter(Context context, ArrayList<Data_model> allList) {
        this.context = context;
        this.allList = allList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emp_library_issued_book_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each field goes into its own TextView unchanged, with no label text added, unlike the
        // attendance and health record adapters.
        Data_model data_model = allList.get(position);
        holder.issued_book_name.setText(data_model.getbName());
        holder.issued_book_date.setText(data_model.getIssueDate());
        holder.issued_book_due_date.setText(data_model.getDueDate());
        holder.issued_book_no.setText(data_model.getBookCode());
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView issued_book_name, issued_book_date, issued_book_no, issued_book_due_date;

        public ViewHolder(View itemView) {
            super(itemView);
            // The four views come from emp_library_issued_book_layout and use the same
            // issued_book_ ids that the history adapter looks up in its own layout.
            issued_book_no = itemView.findViewById(R.id.issued_book_no);
            issued_book_name = itemView.findViewById(R.id.issued_book_name);
            issued_book_date = itemView.findViewById(R.id.issued_book_date);
            issued_book_due_date = itemView.findViewById(R.id.issued_book_due_date);
        }
    }
}
