/*
 * Lists activity posts as cards showing a decoded title, the date, a fixed "Activity" label and a
 * cover picture. Tapping a card hands the item to Student_Notice_Show_Activity through static
 * fields in Global_Class rather than through the intent, so those fields keep the last tapped
 * item.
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

public class Student_Activity_adapter extends RecyclerView.Adapter<Student_Activity_adapter.ViewHolder> {
    Context context;
    private ArrayList<Student_Data_Model> mArrayList;

    public Student_Activity_adapter(ArrayList<Student_Data_Model> mArrayList, Context context){
        this.mArrayList = mArrayList;
        this.context=context;
    }

    @Override
    public Student_Activity_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Student_Activity_adapter.ViewHolder holder, int position) {
        final Student_Data_Model data = mArrayList.get(position);
        // The stored title passes through Global_Method.BASE64CHANGE before display, while the
        // date is shown as stored.
        holder.text_title.setText(new Global_Method().BASE64CHANGE(data.getTitle()));
        holder.create_date.setText(data.getDate());
        holder.category.setText("Activity");
        holder.card_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both globals are written before startActivity, so the opened screen can read the
                // category and the item when it starts. The intent itself carries no extras.
                Global_Class.CLICK_ACTIVITY="Activity";
                Global_Class.data_click_list=data;
                Intent i = new Intent(view.getContext(),Student_Notice_Show_Activity.class);
                view.getContext().startActivity(i);
            }
        });
        // An empty img value shows the local img drawable and makes no network call. Otherwise
        // Picasso fetches Global_Class.GALLERY_URL plus the file name and shows image_ph while
        // loading or on error.
        if(data.getImg().equals("")){
            holder.slide_img.setImageResource(R.drawable.img);
        }else{
            Picasso.with(context).load(Global_Class.GALLERY_URL+data.getImg()).placeholder(R.drawable.image_ph).error(R.drawable.image_ph).into(holder.slide_img);
            }
    }

    @Override
    public int getItemCount() {
        // Counts the whole list, since this adapter does no filtering.
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
    ImageView slide_img;
    TextView text_title,category,create_date;
    CardView card_click;
        public ViewHolder(View itemView) {
            super(itemView);
            card_click= (CardView) itemView.findViewById(R.id.card_click);
            slide_img = (ImageView) itemView.findViewById(R.id.slide_img);
            text_title = (TextView)itemView.findViewById(R.id.text_title);
            category = (TextView) itemView.findViewById(R.id.category);
            create_date = (TextView) itemView.findViewById(R.id.create_date);
        }
    }
}
