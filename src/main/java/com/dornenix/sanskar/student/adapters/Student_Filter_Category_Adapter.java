/*
 * Shows each category as a radio button whose checked state mirrors the shared
 * Global_Class.book_new_categoryId. A tap only records the row and tells the listener.
 * selectedItem() then toggles the shared id and rebinds the list so the marks follow.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;

import java.util.ArrayList;

/**
 * The book categories of the library search's first tab. A tap is handed to the listener, which
 * calls selectedItem(): the tapped category becomes Global_Class.book_new_categoryId (a second tap
 * on it clears the choice), which the search screen sends on apply.
 */
public class Student_Filter_Category_Adapter extends RecyclerView.Adapter<Student_Filter_Category_Adapter.ViewHolder> {

    public interface CategoryClickListener {
        void onItemClickListener(int position, View view);
    }

    private ArrayList<Data_model> allList;
    private CategoryClickListener listener;
    /**
     * Position of the row tapped last, or -1 before any tap.
     */
    private int clicked = -1;

    /**
     * The context is not kept; rows are inflated from the parent's context.
     */
    public Student_Filter_Category_Adapter(Context context, ArrayList<Data_model> allList) {
        this.allList = allList;
    }

    public void setOnItemClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    /** Applies the row tapped last. */
    public void selectedItem() {
        // Does nothing before any tap or when the recorded position no longer fits the list.
        if (clicked < 0 || clicked >= allList.size()) return;
        String id = allList.get(clicked).getId();
        // Toggles the choice. With no category chosen, applying a tap on the row with id "5" sets
        // the shared id to "5", and applying a second tap on that row sets it back to the empty
        // string.
        Global_Class.book_new_categoryId = id.equals(Global_Class.book_new_categoryId) ? "" : id;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_filter_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Data_model data = allList.get(position);
        holder.filter_item.setText(data.getName());
        // Checked only when this row's id equals the shared id, so the marks follow the global
        // rather than the last tap.
        holder.filter_item.setChecked(data.getId().equals(Global_Class.book_new_categoryId));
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
        return allList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton filter_item;

        public ViewHolder(View itemView) {
            super(itemView);
            filter_item = itemView.findViewById(R.id.filter_item);
        }
    }
}
