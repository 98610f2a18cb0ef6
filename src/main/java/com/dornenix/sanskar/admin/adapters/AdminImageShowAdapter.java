/*
 * Shows gallery images in a RecyclerView, loading each model's image with Picasso from the global
 * gallery URL plus the model's image name. Tapping an image opens a full-screen ZGallery viewer at
 * the tapped position. The viewer's URL list comes from Global_Class.click_data1, not from the
 * adapter's own list, so both must hold the same images in the same order for the tapped image to
 * appear.
 */
package com.dornenix.sanskar.admin.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.zgallery.ZGallery;
import com.dornenix.sanskar.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdminImageShowAdapter extends RecyclerView.Adapter<AdminImageShowAdapter.ViewHolder> {
    Context context;
    Activity activity;
    private final String PATH = School_Config.SCHOOL_NAME;
    ViewHolder holder;
    private ArrayList<Admin_Data_Model> mArrayList;
    /**
     * Starts as the same list object as mArrayList; binding reads this list while getItemCount
     * reads mArrayList.
     */
    private ArrayList<Admin_Data_Model> mFilteredList;
    public AdminImageShowAdapter(ArrayList<Admin_Data_Model>mArrayList, Context context, Activity activity){
        this.mArrayList = mArrayList;
        this.context=context;
        this.mFilteredList=mArrayList;
        this.activity = activity;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view_holder,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        Admin_Data_Model model=mFilteredList.get(position);
        this.holder = holder;
        // index_id is zero-based here: the row's adapter position at bind time.
        this.holder.index_id =position;
        // The listener captures the position from this bind, and each rebind installs a new
        // listener, so it matches the row's current position.
        this.holder.image_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imageList = new ArrayList<>();
                // Example: if click_data1 holds three images and the second row is tapped, the
                // viewer opens on the second URL, at index 1.
                for (Admin_Data_Model model : Global_Class.click_data1.getData()) {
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

                        // A failed load shows a different drawable from the one shown while
                        // loading.
                        Picasso.with(context).load(Global_Class.GALLERY_URL + model.getImg())
                        .placeholder(R.drawable.ic_exam_black_24dp)
                        .error(R.drawable.ic_date_range_black_24dp)
                        .into(holder.image_activity);


    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }
    public class ViewHolder extends  RecyclerView.ViewHolder{
        int index_id=0;
        ImageView image_activity;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            index_id = 0;
            image_activity = itemView.findViewById(R.id.image_activity);

        }
    }
}
