/*
 * Shows a student's library borrowing history, giving the book name, code, issue, due and return
 * dates, and fine for each record. getFilter narrows the shown list to records whose book name,
 * issue date or due date contains the query, ignoring case. Binding and counting both use that
 * shown list. The full list given to the constructor stays the source that every search starts
 * from.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.util.ArrayList;

public class Student_Library_History_Adapter extends RecyclerView.Adapter<Student_Library_History_Adapter.ViewHolder>
        implements Filterable {
     Context context;
    private ArrayList<Student_Data_Model> mArrayList;
    /**
     * Rows shown now. This is the same object as mArrayList until a non-empty query publishes a
     * new list.
     */
    private ArrayList<Student_Data_Model> mFilteredList;
    Student_Library_History_Adapter.ViewHolder holder;


    public Student_Library_History_Adapter(ArrayList<Student_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context=context;
        mFilteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_library_issued_history_book_layout, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        Student_Data_Model data_model=mFilteredList.get(position);


        this.holder=holder;
        holder.book_name.setText(data_model.getbName());
        holder.book_due_date.setText(data_model.getDueDate());
        holder.book_date.setText(data_model.getIssueDate());
        // The fine and the other values are set as raw strings from the model.
        holder.book_fine.setText(data_model.getFine());
        holder.book_no.setText(data_model.getBookCode());
        holder.book_return_date.setText(data_model.getReturnDate());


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
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Student_Data_Model> result;

                // An empty query shows the whole list again.
                if (charString.isEmpty()){

                    result = mArrayList;
                } else {

                    ArrayList<Student_Data_Model> filteredList = new ArrayList<>();

                    for (Student_Data_Model book : mArrayList) {

                        // A record matches if any of the three fields contains the lowercased
                        // query; for example, "math" keeps a book named "Mathematics Part 1".
                        if (book.getbName().toLowerCase().contains(charString) || book.getIssueDate().toLowerCase().contains(charString)||book.getDueDate().toLowerCase().contains(charString)) {

                            filteredList.add(book);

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
                // The published list becomes the shown list and every row is rebound.
                mFilteredList = (ArrayList<Student_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initialisers run after super(itemView) has set itemView, so these lookups find the
         * row's views. book_due_date starts bound to the issued_book_subject view, but the
         * constructor reassigns it to issued_book_due_date.
         */
        private TextView book_name = itemView.findViewById(R.id.issued_book_name),
                book_date = itemView.findViewById(R.id.issued_book_date),
                book_fine, book_return_date, book_no = itemView.findViewById(R.id.issued_book_no), book_due_date = itemView.findViewById(R.id.issued_book_subject), book_subject;

        public ViewHolder(View itemView) {
            super(itemView);
            book_due_date = itemView.findViewById(R.id.issued_book_due_date);
            book_fine = itemView.findViewById(R.id.issued_book_fine);
            book_return_date = itemView.findViewById(R.id.issued_book_return_date);

        }
    }



}
