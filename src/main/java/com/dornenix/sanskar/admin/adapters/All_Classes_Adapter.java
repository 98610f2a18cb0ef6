/*
 * Shows class names as tappable text rows. A tap stores that class's Admin_Data_Model in
 * Global_Class.CLICK_ClASS_DATA and then starts Clasess_Show_Activity. The selection travels
 * through that static field, not through Intent extras. Rows are inflated with a LayoutInflater
 * built once from the constructor's context.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Clasess_Show_Activity;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;

import java.util.ArrayList;

public class All_Classes_Adapter extends RecyclerView.Adapter<All_Classes_Adapter.RecycleViewHolder> {
    ArrayList<Admin_Data_Model> list_s;
    Context context;
    LayoutInflater inflater;
    RecycleViewHolder holder;

    public All_Classes_Adapter(ArrayList<Admin_Data_Model> list_s, Context context) {
        this.context = context;
        this.list_s = list_s;
        // The inflater comes from the constructor's context and is reused for every row, not taken
        // from the parent view.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.class_view_holder, parent, false);
        RecycleViewHolder viewHolder = new RecycleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, final int position) {
        this.holder = holder;
        final Admin_Data_Model data = list_s.get(position);
        holder.class_name.setText(data.getName());
        // Only the name TextView gets the listener, so a tap elsewhere in the row does nothing.
        // The final data captured here belongs to this bind's row.
        holder.class_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_Class.CLICK_ClASS_DATA = data;
                Intent intent = new Intent(context, Clasess_Show_Activity.class);
                // The Intent is built with the adapter's context and started through the clicked
                // view's context. The flag allows a start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size is called on it directly.
        return list_s.size();
    }

    public class RecycleViewHolder extends RecyclerView.ViewHolder {
        TextView class_name;

        public RecycleViewHolder(View itemView) {
            super(itemView);
            class_name = (TextView) itemView.findViewById(R.id.class_name);
        }
    }

}
