/*
 * Lists returned library books and filters them by a search text. Two lists are kept: mArrayList
 * holds every book and mFilteredList the ones currently shown, and every count and bind reads the
 * filtered one. The filter builds a new list from mArrayList and publishResults swaps it in and
 * redraws. Each query is therefore applied to the full list and not to the previous result.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;

import java.util.ArrayList;

/**
 * Lists the books the employee has returned, with issue, due and return dates and any fine,
 * searchable by name or date (the employee twin of Student_Library_History_Adapter).
 */
public class Employee_Library_History_Adapter extends RecyclerView.Adapter<Employee_Library_History_Adapter.ViewHolder>
        implements Filterable {
    Context context;
    private ArrayList<Data_model> mArrayList;
    /**
     * This starts as the very same list object as mArrayList, so every book shows before any
     * search is made.
     */
    private ArrayList<Data_model> mFilteredList;

    public Employee_Library_History_Adapter(ArrayList<Data_model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emp_library_history_book_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Data_model data_model = mFilteredList.get(position);
        holder.book_name.setText(data_model.getbName());
        holder.book_due_date.setText(data_model.getDueDate());
        holder.book_date.setText(data_model.getIssueDate());
        // Fine, book code and return date are shown but are not searched by the filter.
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
        // A new Filter is made on each call; Android runs performFiltering off the main thread and
        // publishResults on it, so the shown list is replaced only on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // the query is matched, lower-cased, against the book name, issue date and due date
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Data_model> result;
                // An empty query hands back the full list, which restores every book.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<Data_model> filteredList = new ArrayList<>();
                    for (Data_model book : mArrayList) {
                        // Matching is by substring and ignores case: "PHY" becomes "phy" and
                        // matches a book named "Physics". A book is added only once even when
                        // several of its fields match.
                        if (book.getbName().toLowerCase().contains(charString) || book.getIssueDate().toLowerCase().contains(charString) || book.getDueDate().toLowerCase().contains(charString)) {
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
                // The reference is replaced and mArrayList is left untouched, so the full list
                // stays available for the next query.
                mFilteredList = (ArrayList<Data_model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView book_name, book_date, book_fine, book_return_date, book_no, book_due_date;

        public ViewHolder(View itemView) {
            super(itemView);
            book_name = itemView.findViewById(R.id.issued_book_name);
            book_date = itemView.findViewById(R.id.issued_book_date);
            book_no = itemView.findViewById(R.id.issued_book_no);
            book_due_date = itemView.findViewById(R.id.issued_book_due_date);
            book_fine = itemView.findViewById(R.id.issued_book_fine);
            book_return_date = itemView.findViewById(R.id.issued_book_return_date);
        }
    }
}
