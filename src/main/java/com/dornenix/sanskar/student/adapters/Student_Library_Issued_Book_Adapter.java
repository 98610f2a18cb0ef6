/*
 * Lists the books currently issued to a student, showing the name, issue date, due date and book
 * code for each entry in the list passed to the constructor. There is no filter, so the row count
 * is simply the list size.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;

import java.util.ArrayList;

public class Student_Library_Issued_Book_Adapter extends RecyclerView.Adapter<Student_Library_Issued_Book_Adapter.ViewHolder> {
    private Context context;
    private ArrayList<Data_model> allList;

    public Student_Library_Issued_Book_Adapter(Context context, ArrayList<Data_model> allList) {
        this.context = context;
        this.allList = allList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_library_issued_book_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions map straight onto allList, so any change to that list needs a matching notify
        // call before the rows reflect it.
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
        private TextView issued_book_name, issued_book_date, issued_book_no, issued_book_due_date, issued_book_subject;

        public ViewHolder(View itemView) {
            super(itemView);

            issued_book_no = (TextView) itemView.findViewById(R.id.issued_book_no);
            issued_book_name = (TextView) itemView.findViewById(R.id.issued_book_name);
            // issued_book_due_date is first bound to the issued_book_subject view and then
            // reassigned two lines below, so the due date ends up in the issued_book_due_date
            // view.
            issued_book_due_date = (TextView) itemView.findViewById(R.id.issued_book_subject);
            issued_book_date = (TextView) itemView.findViewById(R.id.issued_book_date);
            issued_book_due_date = (TextView) itemView.findViewById(R.id.issued_book_due_date);

        }
    }
}
