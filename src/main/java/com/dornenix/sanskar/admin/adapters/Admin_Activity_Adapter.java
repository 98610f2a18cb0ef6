/*
 * Shows a horizontal list of activity cards, each with a title, a date, a fixed "Activity" label
 * and an image loaded by Picasso. Tapping a card does not pass the item in the Intent. It stores
 * the item in static fields on Global_Class and then starts Admin_Notice_Show_Activity, so those
 * fields must be set before the screen is launched. Each bind reads the row's Admin_Data_Model
 * straight from the list given to the constructor.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Admin_Notice_Show_Activity;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Admin_Activity_Adapter extends RecyclerView.Adapter<Admin_Activity_Adapter.AdminActivityViewHolder> {
    private ArrayList<Admin_Data_Model> mArrayList;
    Context context;

    /**
     * The list reference is kept as given. getItemCount treats a null list as empty, so
     * onBindViewHolder is only asked for positions that exist.
     */
    public Admin_Activity_Adapter(ArrayList<Admin_Data_Model> mArrayList, Context context) {
        this.mArrayList = mArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public AdminActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_view_holder, parent, false);
        return new AdminActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdminActivityViewHolder holder, int position) {
        Admin_Data_Model data = mArrayList.get(position);
        // The title goes through Global_Method's BASE64CHANGE before it is shown, while the date
        // is shown unchanged. The category text is the same literal for every row.
        holder.text_title.setText(new Global_Method().BASE64CHANGE(data.getTitle()));
        holder.create_date.setText(data.getDate());
        holder.category.setText("Activity");
        holder.card_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both static fields are written before startActivity, so they hold this row's
                // data when the new screen starts. A later tap on any card overwrites them.
                Global_Class.CLICK_ACTIVITY = "Activity";
                Global_Class.click_data1 = data;
                Intent intent = new Intent(view.getContext(),
                        Admin_Notice_Show_Activity.class);
                view.getContext().startActivity(intent);
            }
        });
        // The URL is GALLERY_URL followed by the item's image name. image_ph is shown while
        // loading and again if the load fails. An exception while building the request is only
        // printed, and the row keeps its text.
        try {
            Picasso.with(context)
                    .load(Global_Class.GALLERY_URL + data.getImg())
                    .placeholder(R.drawable.image_ph)
                    .error(R.drawable.image_ph)
                    .into(holder.slide_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mArrayList != null ? mArrayList.size() : 0;
    }

    public class AdminActivityViewHolder extends RecyclerView.ViewHolder {
        CardView card_click;
        ImageView slide_img;
        TextView text_title, category, create_date;

        public AdminActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            card_click = itemView.findViewById(R.id.card_click);
            slide_img = itemView.findViewById(R.id.slide_img);
            text_title = itemView.findViewById(R.id.text_title);
            category = itemView.findViewById(R.id.category);
            create_date = itemView.findViewById(R.id.create_date);
        }
    }

}
