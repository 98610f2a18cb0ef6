/*
 * Shows news items in a RecyclerView as cards with a title, date, a fixed "News" label and a
 * thumbnail. Global_Class.CLICK_ACTIVITY_HOME picks between two row layouts when each view is
 * created. Tapping a card stores that item in the static Global_Class.data_click_list and then
 * starts Student_News_Show_Activity, so the item is passed through shared static state rather than
 * intent extras. Thumbnails come either from a bundled PDF icon or from a Picasso load built from
 * NEWS_IMAGE_URL and the item's file name.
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
import com.dornenix.sanskar.student.activities.Student_News_Show_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Student_News_Adapter extends RecyclerView.Adapter<Student_News_Adapter.ViewHolder> {
    Context context;
    private ArrayList<Student_Data_Model> mArrayList;

    public Student_News_Adapter(ArrayList<Student_Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
    }

    @Override
    public Student_News_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        // The flag is read only when a view is created, and recycled views keep the layout they
        // were built with. Both layouts must contain every ID the ViewHolder looks up, or that
        // field is null and binding throws.
        if (Global_Class.CLICK_ACTIVITY_HOME.equals("1")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_view_holder, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_view_holder, parent, false);
        }
        return new Student_News_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Student_News_Adapter.ViewHolder vholder, int index_id) {
        final Student_Data_Model data = mArrayList.get(index_id);
        vholder.text_title.setText(new Global_Method().BASE64CHANGE(data.getTitle()));
        vholder.create_date.setText(data.getDate());
        // The label is fixed text here, not taken from the model's type.
        vholder.category.setText("News");
        vholder.card_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the activity starts, so the next screen sees the item that was tapped
                // last; a later tap replaces it.
                Global_Class.data_click_list = data;
                Intent intent = new Intent(view.getContext(), Student_News_Show_Activity.class);
                view.getContext().startActivity(intent);
            }
        });


        // The match can occur anywhere in the name, so "circular.pdf" gets the local icon without
        // any network request, and a null image name throws here.
        if (data.getImg().contains(".pdf")) {
            vholder.slide_img.setImageResource(R.drawable.pdf_img);


        } else {

            // The URL is plain concatenation of the base and the file name, e.g. base + "a.jpg".
            // The news drawable shows while loading and also when the load fails.
            Picasso.with(context)
                    .load(Global_Class.NEWS_IMAGE_URL + data.getImg())
                    .placeholder(R.drawable.news)
                    .error(R.drawable.news)
                    .into(vholder.slide_img);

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

        public ViewHolder(final View itemView) {
            super(itemView);

            card_click = (CardView) itemView.findViewById(R.id.card_click);
            slide_img = (ImageView) itemView.findViewById(R.id.slide_img);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            category = (TextView) itemView.findViewById(R.id.category);
            create_date = (TextView) itemView.findViewById(R.id.create_date);

        }
    }
}
