/*
 * Shows library search results with title, author, publisher and book number, and opens a book's
 * e-book link in an outside app when its row is tapped. getFilter keeps the books whose title,
 * author or book number contains the query, ignoring case, and publishes them as mFilteredList.
 * Binding and counting both read mFilteredList. The constructor's list stays the source for every
 * search, and an empty query shows it again.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class Student_Library_Search_Book_Adapter extends RecyclerView.Adapter<Student_Library_Search_Book_Adapter.ViewHolder>
        implements Filterable {

    private Context context;


    /**
     * Every book; each search starts from this list.
     */
    private ArrayList<Data_model> allBookList;
    /**
     * Rows on screen. This begins as the same object as allBookList.
     */
    private ArrayList<Data_model> mFilteredList;

    public Student_Library_Search_Book_Adapter(Context context, ArrayList<Data_model> allBookList) {
        this.context = context;
        this.allBookList = allBookList;
        mFilteredList = allBookList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        /**
         * e_book is a marker that is shown only for books that have an e-book link.
         */
        private TextView bookTitle,e_book, bookAuthor, bookPublisher, bookCode;


        public ViewHolder(View itemView) {
            super(itemView);

            bookTitle = (TextView) itemView.findViewById(R.id.bookTitleTxt);
            bookAuthor = (TextView) itemView.findViewById(R.id.bookAuthorTxt);
            bookPublisher = (TextView) itemView.findViewById(R.id.publisherNameTxt);
            bookCode = (TextView) itemView.findViewById(R.id.bookCodeTxt);
            e_book = (TextView) itemView.findViewById(R.id.e_book);



        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_library_filtered_book_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Data_model dataModel = mFilteredList.get(position);

        holder.bookTitle.setText(dataModel.getTitle());
        holder.bookAuthor.setText(dataModel.getAuthor());
        holder.bookPublisher.setText(dataModel.getPublisher());
        holder.bookCode.setText(dataModel.getBookNo());
        // A null or empty link hides the e-book marker. The click listener is cleared then, so
        // a recycled row cannot keep a previous book's link.
        if(dataModel.getEbook_link()!=null&&!dataModel.getEbook_link().equals("")){
            holder.e_book.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_VIEW lets the system choose an app for the link, and
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    // The link is read at click time from the model captured for this bind.
                    intent.setData(Uri.parse(dataModel.getEbook_link()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        }
        else {
            holder.e_book.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }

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
                // Lowercasing both the query and the compared fields makes the match
                // case-insensitive.
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Data_model> result;

                if (charString.isEmpty()) {

                    result = allBookList;
                } else {

                    ArrayList<Data_model> filteredList = new ArrayList<>();

                    for (Data_model book : allBookList) {

                        // For example, the query "ab12" keeps a book whose number is "AB123" even
                        // if its title and author do not match.
                        if (book.getTitle().toLowerCase().contains(charString) || book.getAuthor().toLowerCase().contains(charString) || book.getBookNo().toLowerCase().contains(charString)) {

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
                // This runs on the main thread, where the new list replaces the shown one and all
                // rows are rebound.
                mFilteredList = (ArrayList<Data_model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
