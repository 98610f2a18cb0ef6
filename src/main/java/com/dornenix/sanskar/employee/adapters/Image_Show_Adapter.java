/*
 * Shows an activity's pictures as thumbnails loaded from GALLERY_URL plus each item's image name,
 * and opens ZGallery when one is tapped. The gallery entries are built in list order from the same
 * list the thumbnails use, so the tapped position selects the same picture in the gallery. The
 * Activity is passed to ZGallery.with, and the Context is used by Picasso.
 */
package com.dornenix.sanskar.employee.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.zgallery.ZGallery;
import com.dornenix.sanskar.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** An activity's pictures; a tap opens the full-screen gallery at that picture. */
public class Image_Show_Adapter extends RecyclerView.Adapter<Image_Show_Adapter.ViewHolder> {
    Context context;
    Activity activity;
    private ArrayList<Employee_Data_Model> mArrayList;

    public Image_Show_Adapter(ArrayList<Employee_Data_Model> mArrayList, Context context, Activity activity) {
        this.mArrayList = mArrayList;
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.image_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL list is rebuilt on every tap from every item, so it matches the current
                // list. For example, with four pictures, tapping the third opens a four-picture
                // gallery at index 2.
                ArrayList<String> imageList = new ArrayList<>();
                for (Employee_Data_Model model : mArrayList) {
                    imageList.add(Global_Class.GALLERY_URL + model.getImg());
                }
                ZGallery.with(activity, imageList)
                        .setToolbarTitleColor(ZColor.WHITE)
                        .setGalleryBackgroundColor(ZColor.WHITE)
                        .setToolbarColorResId(R.color.colorPrimary)
                        .setSelectedImgPosition(position)
                        .setTitle("Activities")
                        .show();
            }
        });
        // The picture is loaded on every bind, whether or not it is tapped; ic_exam_black_24dp
        // shows while loading and ic_date_range_black_24dp if the load fails.
        Picasso.with(context).load(Global_Class.GALLERY_URL + mArrayList.get(position).getImg())
                .placeholder(R.drawable.ic_exam_black_24dp)
                .error(R.drawable.ic_date_range_black_24dp)
                .into(holder.image_activity);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_activity;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image_activity = itemView.findViewById(R.id.image_activity);
        }
    }
}
