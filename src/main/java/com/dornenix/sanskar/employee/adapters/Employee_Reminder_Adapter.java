/*
 * Builds reminder cards with a "Reminder" label and a thumbnail taken from the first attachment.
 * The Global_Class.CLICK_ACTIVITY_HOME flag picks both the layout and the count: "1" gives
 * notice_view_holder and every item, and any other value gives the slider card and at most six
 * items. A tap records "Reminder" and the item in Global_Class before it starts
 * Employee_Notice_Show_Activity.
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
import com.dornenix.sanskar.employee.activities.Employee_Notice_Show_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * An employee's reminders: on the home a row of at most six cards, in the reminder list
 * (Global_Class.CLICK_ACTIVITY_HOME "1") all of them. A tap opens the reminder with its pictures.
 */
public class Employee_Reminder_Adapter extends RecyclerView.Adapter<Employee_Reminder_Adapter.ViewHolder> {

    private ArrayList<Employee_Data_Model> mArrayList;
    Context context;

    public Employee_Reminder_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = Global_Class.CLICK_ACTIVITY_HOME.equals("1") ? R.layout.notice_view_holder : R.layout.slider_view_holder;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Employee_Data_Model data = mArrayList.get(position);
        holder.text_title.setText(new Global_Method().BASE64CHANGE(data.getTitle()));
        holder.create_date.setText(data.getDate());
        holder.category.setText("Reminder");
        holder.card_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_Class.CLICK_ACTIVITY = "Reminder";
                Global_Class.click_data = data;
                view.getContext().startActivity(new Intent(view.getContext(), Employee_Notice_Show_Activity.class));
            }
        });
        // the first of the comma-separated attachments
        String first = data.getImg() == null ? "" : data.getImg().split(",")[0];
        // A null or empty image field yields "", which shows the img drawable. "a.jpg,b.pdf"
        // yields "a.jpg", and ",b.jpg" also yields "", so later attachments are never used for the
        // thumbnail.
        if (first.isEmpty()) {
            holder.slide_img.setImageResource(R.drawable.img);
        } else {
            // The placeholder, which is also shown on error, is the PDF icon when the first name
            // contains ".pdf" and img otherwise; Picasso still tries to load that URL.
            int placeholder = first.contains(".pdf") ? R.drawable.pdf_img : R.drawable.img;
            Picasso.with(context).load(Global_Class.REMINDER_IMAGE_URL + first).placeholder(placeholder).error(placeholder).into(holder.slide_img);
        }
    }

    @Override
    public int getItemCount() {
        if (Global_Class.CLICK_ACTIVITY_HOME.equals("1")) {
            return mArrayList.size();
        }
        // For example, ten reminders on the home show six cards, while with the flag set to "1"
        // all ten show. Only the count is capped, so the six shown are the first six in list
        // order.
        return Math.min(mArrayList.size(), 6);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_title, category, create_date;
        ImageView slide_img;
        CardView card_click;

        public ViewHolder(View itemView) {
            super(itemView);
            slide_img = itemView.findViewById(R.id.slide_img);
            text_title = itemView.findViewById(R.id.text_title);
            category = itemView.findViewById(R.id.category);
            create_date = itemView.findViewById(R.id.create_date);
            card_click = itemView.findViewById(R.id.card_click);
        }
    }
}
