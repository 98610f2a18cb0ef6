package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;

import java.util.ArrayList;

/**
 * The library search's category options (from student_book_filter); a tap chooses one, kept in
 * Global_Class.book_new_categoryId for the search, and highlights it.
 */
public class Student_Filter_Category_Adapter extends RecyclerView.Adapter<Student_Filter_Category_Adapter.ViewHolder> {

    public interface CategoryClickListener {
        void onItemClickListener(int position, View view);
    }

    Context context;
    private ArrayList<Data_model> mArrayList;
    private ArrayList<Data_model> mFilteredList;
    private CategoryClickListener listener;

    public Student_Filter_Category_Adapter(Context context, ArrayList<Data_model> arrayList) {
        this.context = context;
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
    }

    public void setOnItemClickListener(CategoryClickListener listener) {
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
        boolean chosen = data.getId() != null && data.getId().equals(Global_Class.book_new_categoryId);
        holder.name.setBackgroundColor(ContextCompat.getColor(holder.name.getContext(),
                chosen ? R.color.list_item_selected_state : R.color.list_item_normal_state));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_Class.book_new_categoryId = data.getId();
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filterName);
        }
    }
}
