/*
 * Binds news items to cards showing the title, the date, a "News" label and an image chosen from
 * the attachment name. The card layout is picked when a holder is made: notice_view_holder when
 * Global_Class.CLICK_ACTIVITY_HOME is "1", and the slider card otherwise. A tap stores the item in
 * Global_Class.click_data and starts Employee_News_Show_Activity.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.employee.activities.Employee_News_Show_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The news on an employee's home; a tap opens the news item. */
public class Employee_News_Adapter extends RecyclerView.Adapter<Employee_News_Adapter.ViewHolder> {
    Context context;
    private ArrayList<Employee_Data_Model> mArrayList;

    public Employee_News_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The flag is read only when a holder is created, so holders that already exist keep their
        // layout if the flag changes later.
        int layout = Global_Class.CLICK_ACTIVITY_HOME.equals("1") ? R.layout.notice_view_holder : R.layout.slider_view_holder;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Employee_Data_Model data = mArrayList.get(position);
        holder.text_title.setText(new Global_Method().BASE64CHANGE(data.getTitle()));
        holder.create_date.setText(data.getDate());
        holder.category.setText("News");
        holder.card_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the activity and reminder adapters, this tap sets no CLICK_ACTIVITY tag.
                Global_Class.click_data = data;
                view.getContext().startActivity(new Intent(view.getContext(), Employee_News_Show_Activity.class));
            }
        });
        // There are three cases. A null name makes Picasso, given a null path, show only the news
        // placeholder. A name containing ".pdf" anywhere shows the PDF icon with no load. Any
        // other name loads NEWS_IMAGE_URL plus the name, with the news drawable shown while
        // loading and on error.
        if (data.getImg() == null) {
            Picasso.with(context).load((String) null).placeholder(R.drawable.news).into(holder.slide_img);
        } else if (data.getImg().contains(".pdf")) {
            holder.slide_img.setImageResource(R.drawable.pdf_img);
        } else {
            Picasso.with(context).load(Global_Class.NEWS_IMAGE_URL + data.getImg()).placeholder(R.drawable.news).error(R.drawable.news).into(holder.slide_img);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView card_click;
        TextView text_title, category, create_date;
        ImageView slide_img;

        public ViewHolder(View itemView) {
            super(itemView);
            card_click = itemView.findViewById(R.id.card_click);
            slide_img = itemView.findViewById(R.id.slide_img);
            text_title = itemView.findViewById(R.id.text_title);
            category = itemView.findViewById(R.id.category);
            create_date = itemView.findViewById(R.id.create_date);
        }
    }
}
