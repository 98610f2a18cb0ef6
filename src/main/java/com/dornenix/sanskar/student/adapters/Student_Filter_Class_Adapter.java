/*
 * Shows each class as a radio button, checked when its id matches the shared
 * Global_Class.book_new_classId. A tap records the row and passes it to the listener.
 * selectedItem() then switches the shared id and rebinds every row so the checked marks follow it.
 */
package com.dornenix.sanskar.student.adapters;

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
 * The classes of the library search's class tab. A tap is handed to the listener, which calls
 * selectedItem(): the tapped class becomes Global_Class.book_new_classId (a second tap on it
 * clears the choice), which the search screen sends on apply.
 */
public class Student_Filter_Class_Adapter extends RecyclerView.Adapter<Student_Filter_Class_Adapter.ViewHolder> {

    public interface SingleClickListener {
        void onItemClickListener(int position, View view);
    }

    private ArrayList<Data_model> allList;
    private SingleClickListener listener;
    /**
     * -1 until a row is tapped; afterwards the adapter position of the last tap.
     */
    private int clicked = -1;

    public Student_Filter_Class_Adapter(ArrayList<Data_model> allList) {
        this.allList = allList;
    }

    public void setOnItemClickListener(SingleClickListener listener) {
        this.listener = listener;
    }

    /** Applies the row tapped last. */
    public void selectedItem() {
        // Returns early when no row has been tapped yet or the recorded position is past the end
        // of the list.
        if (clicked < 0 || clicked >= allList.size()) return;
        String id = allList.get(clicked).getId();
        // A tap on the class already chosen clears the choice to the empty string; a tap on any
        // other class, say id "3", makes "3" the chosen class.
        Global_Class.book_new_classId = id.equals(Global_Class.book_new_classId) ? "" : id;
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
        // The mark is read from the shared id on every bind, so the rebind in selectedItem() moves
        // it to the new choice.
        holder.filter_item.setChecked(data.getId().equals(Global_Class.book_new_classId));
        holder.filter_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, so the recorded
                // index stays right if rows have moved since binding.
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
