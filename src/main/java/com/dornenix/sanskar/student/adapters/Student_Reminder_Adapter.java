/*
 * Lists reminder and notice items as cards with title, date, type and a thumbnail of the first
 * attachment. As in the news list, Global_Class.CLICK_ACTIVITY_HOME chooses the row layout at view
 * creation. The same flag also sets the row count: all items when it is "1", otherwise at most
 * six. A tap writes the item's type to Global_Class.CLICK_ACTIVITY and the item to
 * Global_Class.data_click_list, then opens Student_Notice_Show_Activity. Attachment images load
 * through Picasso from REMINDER_IMAGE_URL.
 */
package com.dornenix.sanskar.student.adapters;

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
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.student.activities.Student_Notice_Show_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Student_Reminder_Adapter extends RecyclerView.Adapter<Student_Reminder_Adapter.ViewHolder> {

    /**
     * Both names refer to the caller's list. Nothing here filters it, so counting and binding read
     * the same data.
     */
    private ArrayList<Student_Data_Model> mArrayList, mFilteredList;
    ViewHolder holder;
    Context context;

    public Student_Reminder_Adapter(ArrayList<Student_Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = mArrayList;
    }

    @Override
    public Student_Reminder_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        // Both layouts must provide slide_img, text_title, category, create_date and card_click,
        // since the ViewHolder looks all of them up.
        if (Global_Class.CLICK_ACTIVITY_HOME.equals("1")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_view_holder, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_view_holder, parent, false);
        }
        return new Student_Reminder_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Student_Reminder_Adapter.ViewHolder holder1, final int index_id) {
        final Student_Data_Model data = mFilteredList.get(index_id);
        holder1.index_id = index_id;
        holder = holder1;
        holder.text_title.setText(new Global_Method().BASE64CHANGE(data.getTitle()));
        holder.create_date.setText(data.getDate());
        // The same type string is written to CLICK_ACTIVITY when the card is tapped.
        holder.category.setText(data.getType());
        holder.card_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both statics are written before startActivity, so the opened screen can read the
                // type and the item of this card.
                Global_Class.CLICK_ACTIVITY = data.getType();
                Global_Class.data_click_list = data;
                Intent intent = new Intent(view.getContext(), Student_Notice_Show_Activity.class);
                view.getContext().startActivity(intent);
            }
        });
        // Any exception from splitting or loading, such as a null attachment string, ends the
        // image step only. The title, date, type and click handler set above stay in place.
        try {
            String attachments = data.getImg();
            // "a.pdf,b.jpg" splits to ["a.pdf", "b.jpg"]. An empty string still yields one empty
            // element, so get(0) below does not go out of range.
            List<String> attachmentList = Arrays.asList(attachments.split(","));

            // Only the first attachment of the comma-separated list is shown
            if (attachmentList.get(0).contains(".pdf")) {
                // Unlike the news list, a PDF still goes through Picasso with the PDF icon as
                // placeholder and error image. If the file cannot be decoded as an image, the icon
                // stays.
                Picasso.with(context)
                        .load(Global_Class.REMINDER_IMAGE_URL + attachmentList.get(0))
                        .placeholder(R.drawable.pdf_img)
                        .error(R.drawable.pdf_img)
                        .into(holder.slide_img);
            } else {
                Picasso.with(context)
                        .load(Global_Class.REMINDER_IMAGE_URL + attachmentList.get(0))
                        .placeholder(R.drawable.img)
                        .error(R.drawable.img)
                        .into(holder.slide_img);
            }

        } catch (Exception e) {
        }

    }


    @Override
    public int getItemCount() {
        // Only the first six items can be bound outside the "1" mode: 10 reminders give 6 rows, 4
        // give 4, and with the flag "1" 10 give 10.
        if (Global_Class.CLICK_ACTIVITY_HOME.equals("1")) {
            return mArrayList.size();
        } else {
            if (mArrayList.size() > 6) {
                return 6;
            } else {
                return mArrayList.size();
            }
        }


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        int index_id = 0;
        TextView text_title, category, create_date;
        ImageView slide_img;
        CardView card_click;

        public ViewHolder(final View itemView) {
            super(itemView);
            slide_img = (ImageView) itemView.findViewById(R.id.slide_img);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            category = (TextView) itemView.findViewById(R.id.category);
            create_date = (TextView) itemView.findViewById(R.id.create_date);
            card_click = (CardView) itemView.findViewById(R.id.card_click);
        }
    }
}
