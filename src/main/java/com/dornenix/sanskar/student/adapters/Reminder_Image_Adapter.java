/*
 * Shows a reminder's attachments as image tiles, one for each file name in the list given to the
 * constructor. Binding shows a PDF icon, a Picasso download from Global_Class.REMINDER_IMAGE_URL,
 * or hides the tile when the name is empty. Tapping a PDF opens it with an ACTION_VIEW intent.
 * Tapping any other tile rebuilds the full image list from the reminder stored in Global_Class and
 * opens it in ZGallery, so that reminder must be set before a tile is tapped.
 */
package com.dornenix.sanskar.student.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.zgallery.ZGallery;
import com.dornenix.sanskar.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Reminder_Image_Adapter extends RecyclerView.Adapter<Reminder_Image_Adapter.ViewHolder> {
    private final String PATH = School_Config.SCHOOL_NAME;
    Context context;
    private List<String> mArrayList;
    /**
     * Starts as the same list object as mArrayList. Binding reads this list while getItemCount
     * reads mArrayList, so the two agree only while they stay one list.
     */
    private List<String> mFilteredList;
    List<String> list;
    ViewHolder holder;
    Activity activity;

    public Reminder_Image_Adapter(List<String> mArrayList, Context context, Activity activity){
        this.mArrayList = mArrayList;
        this.context=context;
        this.mFilteredList = mArrayList;
        this.activity = activity;
    }

    @Override
    public Reminder_Image_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view_holder, parent, false);
        return new Reminder_Image_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Reminder_Image_Adapter.ViewHolder holder, int position) {
        // Captured as final so the click handler below keeps this row's file name even after the
        // holder is recycled for another row.
        final String data = mFilteredList.get(position);
        holder.index_id = position;
        this.holder = holder;
        holder.image_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test is a substring match, so a name holding ".pdf" anywhere is treated as a
                // document.
                if(data.contains(".pdf")) {
                    holder.image_activity.setImageResource(R.drawable.pdf_img);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(Global_Class.REMINDER_IMAGE_URL + data));
                    context.startActivity(i);
                }else{
                    // Show every image attached to the clicked reminder in the gallery
                    if(Global_Class.REMINDER_FOR.equals("Student")) {
                        // Global_Class.REMINDER_FOR decides which stored reminder owns the images.
                        // Its img field is comma-separated, e.g. "a.jpg,b.jpg" gives ["a.jpg",
                        // "b.jpg"], and each name then gets REMINDER_IMAGE_URL prefixed below.
                        list = Arrays.asList(Global_Class.data_click_list.getImg().split(","));
                    }else {
                        list = Arrays.asList(Global_Class.click_data.getImg().split(","));
                    }
                    ArrayList<String> image_list = new ArrayList<>();

                    for (String imgpath : list) {
                        image_list.add(Global_Class.REMINDER_IMAGE_URL + imgpath);
                    }

                    // The tapped row's adapter position becomes the gallery's starting image, so
                    // it points at the right picture only when this adapter's list follows the
                    // order of the img string.
                    ZGallery.with(activity, image_list)
                            .setToolbarTitleColor(ZColor.WHITE)
                            .setGalleryBackgroundColor(ZColor.WHITE)
                            .setToolbarColorResId(R.color.colorPrimary)
                            .setSelectedImgPosition(position)
                            .setTitle("Reminders")
                            .show();

                }

            }
        });
        // Visibility is reset first because a recycled holder may still be hidden from an earlier
        // empty entry.
        holder.image_activity.setVisibility(View.VISIBLE);
        if(data.contains(".pdf")) {
            holder.image_activity.setImageResource(R.drawable.pdf_img);
        }else if(!data.equals("")){
            Picasso.with(context).load(Global_Class.REMINDER_IMAGE_URL+data).placeholder(R.drawable.img).error(R.drawable.img).into(holder.image_activity);
        }else{
            holder.image_activity.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_activity;
        int index_id = 0;
        public ViewHolder(View itemView) {
            super(itemView);
            image_activity = (ImageView) itemView.findViewById(R.id.image_activity);
        }
    }
}
