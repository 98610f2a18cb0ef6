/*
 * Shows news items as cards with a decoded title, a date and a fixed "News" label. Tapping a card
 * stores its model in Global_Class.click_data1 and opens AdminNewsShowActivity. The image is a
 * fixed PDF icon when the file name contains ".pdf"; otherwise Picasso loads it from
 * Global_Class.NEWS_IMAGE_URL plus the name.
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
import com.dornenix.sanskar.admin.activities.AdminNewsShowActivity;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdminNewsAdapter extends RecyclerView.Adapter<AdminNewsAdapter.NewsViewHolder> {

    private ArrayList<Admin_Data_Model> mArrayList;
    Context context;

    public AdminNewsAdapter(ArrayList<Admin_Data_Model> mArrayList, Context context) {
        this.mArrayList = mArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_view_holder, parent, false);

        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {

        final Admin_Data_Model data = mArrayList.get(position);
        // The raw title is passed through Global_Method.BASE64CHANGE before it is shown.
        holder.text_title.setText(new Global_Method().BASE64CHANGE(data.getTitle()));
        holder.create_date.setText(data.getDate());
        holder.category.setText("News");

        holder.card_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped model travels through a static field, not an intent extra, so it
                // holds whichever card was tapped last.
                Global_Class.click_data1 = data;
                Intent intent = new Intent(v.getContext(), AdminNewsShowActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        // The test matches ".pdf" anywhere in the name, for example "notice.pdf"; such items never
        // go through Picasso.
        if(data.getImg().contains(".pdf")){
            holder.slide_img.setImageResource(R.drawable.pdf_img);
        }else{
            // The news drawable is shown while loading and also when the load fails.
            Picasso.with(context).load(Global_Class.NEWS_IMAGE_URL + data.getImg()).placeholder(R.drawable.news).error(R.drawable.news).into(holder.slide_img);
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return mArrayList.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        CardView card_click;
        ImageView slide_img;
        TextView text_title,category,create_date;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);

            card_click = (CardView) itemView.findViewById(R.id.card_click);
            slide_img=(ImageView)itemView.findViewById(R.id.slide_img);
            text_title=(TextView)itemView.findViewById(R.id.text_title);
            category=(TextView)itemView.findViewById(R.id.category);
            create_date=(TextView)itemView.findViewById(R.id.create_date);
        }
    }
}
