/*
 * Lists the subjects as radio buttons, showing all of them or only those whose names match the
 * search text. allList stays whole, while the filter swaps mFilteredList for a new list.
 * getItemCount, binding and selectedItem() all read the filtered list. A tap records the row and
 * calls the listener, which calls selectedItem() to toggle the shared subject id.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;

import java.util.ArrayList;

/**
 * The subjects of the library search's subject tab, narrowed by the tab's search box. A tap is
 * handed to the listener, which calls selectedItem(): the tapped subject becomes
 * Global_Class.book_new_subjectId (a second tap on it clears the choice), which the search screen
 * sends on apply.
 */
public class Student_Filter_Subject_Adapter extends RecyclerView.Adapter<Student_Filter_Subject_Adapter.ViewHolder>
        implements Filterable {

    public interface SubjectClickListener {
        void onItemClickListener(int position, View view);
    }

    private ArrayList<Data_model> allList;
    private ArrayList<Data_model> mFilteredList;
    private SubjectClickListener listener;
    private int clicked = -1;

    public Student_Filter_Subject_Adapter(Context context, ArrayList<Data_model> allList) {
        this.allList = allList;
        // Starts as the same list, so every subject shows until a search is run.
        mFilteredList = allList;
    }

    public void setOnItemClickListener(SubjectClickListener listener) {
        this.listener = listener;
    }

    /** Applies the row tapped last. */
    public void selectedItem() {
        // clicked is a position in the filtered list, so the id is read from mFilteredList, not
        // allList.
        if (clicked < 0 || clicked >= mFilteredList.size()) return;
        String id = mFilteredList.get(clicked).getId();
        // A tap on the subject already chosen clears it to the empty string; any other subject
        // replaces it.
        Global_Class.book_new_subjectId = id.equals(Global_Class.book_new_subjectId) ? "" : id;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_filter_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Data_model data = mFilteredList.get(position);
        holder.filter_item.setText(data.getName());
        // Because the check follows the id, the chosen subject stays marked after a new search
        // moves it to another position.
        holder.filter_item.setChecked(data.getId().equals(Global_Class.book_new_subjectId));
        holder.filter_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked = holder.getAdapterPosition();
                if (listener != null) {
                    listener.onItemClickListener(clicked, view);
                }
            }
        });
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
                // Example: the query "MAT" becomes "mat" and keeps "Mathematics" but not
                // "Physics"; an empty query keeps every subject.
                String query = charSequence.toString().toLowerCase();
                ArrayList<Data_model> filteredList = new ArrayList<>();
                // Always filters from the full list, never from the last result, so a shorter
                // query widens the list again.
                for (Data_model subject : allList) {
                    if (query.isEmpty() || subject.getName().toLowerCase().contains(query)) {
                        filteredList.add(subject);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering off the main thread and publishResults on it, so
                // the list swap and rebind happen on the UI thread.
                mFilteredList = (ArrayList<Data_model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton filter_item;

        public ViewHolder(View itemView) {
            super(itemView);
            filter_item = itemView.findViewById(R.id.filter_item);
        }
    }
}
