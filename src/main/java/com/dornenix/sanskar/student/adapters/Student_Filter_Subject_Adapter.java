package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;

import java.util.ArrayList;

/**
 * The library search's subject options (from student_book_filter); a tap chooses one, kept in
 * Global_Class.book_new_subjectId for the search, and highlights it.
 */
public class Student_Filter_Subject_Adapter extends RecyclerView.Adapter<Student_Filter_Subject_Adapter.ViewHolder> implements Filterable {

    public interface SubjectClickListener {
        void onItemClickListener(int position, View view);
    }

    Context context;
    private ArrayList<Data_model> mArrayList;
    private ArrayList<Data_model> mFilteredList;
    private SubjectClickListener listener;

    public Student_Filter_Subject_Adapter(Context context, ArrayList<Data_model> arrayList) {
        this.context = context;
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
    }

    public void setOnItemClickListener(SubjectClickListener listener) {
        this.listener = listener;
    }

    /** Shows the chosen option highlighted. */
    public void selectedItem() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.student_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Data_model data = mFilteredList.get(position);
        holder.name.setText(data.getName());
        boolean chosen = data.getId() != null && data.getId().equals(Global_Class.book_new_subjectId);
        holder.name.setBackgroundColor(ContextCompat.getColor(holder.name.getContext(),
                chosen ? R.color.list_item_selected_state : R.color.list_item_normal_state));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_Class.book_new_subjectId = data.getId();
                if (listener != null) {
                    listener.onItemClickListener(holder.getAdapterPosition(), view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /** Keeps the options whose name holds the typed text. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString().toLowerCase();
                ArrayList<Data_model> filtered = new ArrayList<>();
                for (Data_model option : mArrayList) {
                    if (query.isEmpty() || (option.getName() != null && option.getName().toLowerCase().contains(query))) {
                        filtered.add(option);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                mFilteredList = (ArrayList<Data_model>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filterName);
        }
    }
}
