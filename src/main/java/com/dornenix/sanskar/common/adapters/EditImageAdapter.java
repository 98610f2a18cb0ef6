/*
 * Shows image file names as thumbnails loaded through Picasso from url plus the name, and opens a
 * ZGallery viewer when one is tapped. The gallery's list does not come from mArrayList. On each
 * tap the names are read again from the comma-separated getImg() of the Global_Class record chosen
 * by Global_Class.WORK_FROM, and each gets the url prefix. So WORK_FROM and the matching record
 * must be set before a tap.
 */
package com.dornenix.sanskar.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.zgallery.ZGallery;
import com.dornenix.sanskar.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditImageAdapter extends RecyclerView.Adapter<EditImageAdapter.ViewHolder> {

    /**
     * File names relative to url; only the thumbnails come from this list.
     */
    private List<String> mArrayList;
    /**
     * Overwritten on every bind, so it always refers to the most recently bound holder.
     */
    ViewHolder holder;
    Context context;
    Activity activity;
    /**
     * Replaced on each tap by a fixed-size list from Arrays.asList.
     */
    List<String> list;
    /**
     * Prefix joined without a separator, so url "base/" and name "a.jpg" give "base/a.jpg".
     */
    private String url;

    public EditImageAdapter(List<String> mArrayList, Context context, Activity activity, String url) {
        this.mArrayList = mArrayList;
        this.context = context;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public EditImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_view_holder, parent, false);
        return new EditImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditImageAdapter.ViewHolder holder,final int position) {
        final String photo = mArrayList.get(position);
        this.holder = holder;

        this.holder.image_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A string switch on a null WORK_FROM throws; any value other than the four
                // listed, including different casing, uses emp_data_home_class_work.
                switch (Global_Class.WORK_FROM){
                    case "Student":
                        // split(",") turns "a.jpg,b.jpg" into two names, keeps spaces after the
                        // commas and drops trailing empty entries.
                        list = Arrays.asList(Global_Class.data_home_class_work.getImg().split(","));
                        break;
                    case "Admin":
                        list = Arrays.asList(Global_Class.admin_data_home_class_work.getImg().split(","));
                        break;
                    case "EmpLesson":
                        list = Arrays.asList(Global_Class.emp_data_lesson.getImg().split(","));
                        break;
                    case "StuLesson":
                        list = Arrays.asList(Global_Class.data_lesson.getImg().split(","));
                        break;
                    default:
                        list = Arrays.asList(Global_Class.emp_data_home_class_work.getImg().split(","));
                }
                // Rebuilt on each tap from the record as it is at that moment, with no caching
                // between taps.
                ArrayList<String> imageUrls_for_popup = new ArrayList<String>();
                for(String item : list){
                    imageUrls_for_popup.add(url + item);
                }
                // The gallery receives the whole list of URLs; the tapped position is not passed
                // to it.
                ZGallery.with(activity, imageUrls_for_popup)
                        .setToolbarTitleColor(ZColor.WHITE)
                        .setGalleryBackgroundColor(ZColor.WHITE)
                        .setToolbarColorResId(R.color.colorPrimary)
                        .setTitle("Images")
                        .show();
            }
        });
        // The image placeholder is also the error image, so a broken URL leaves the placeholder in
        // place.
        Picasso.with(context).load(this.url + photo)
                .placeholder(R.drawable.image_ph)
                .error(R.drawable.image_ph)
                .into(this.holder.image_activity);
    }

    @Override
    public int getItemCount() {
        // The list must not be null here.
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView image_activity;
        public ViewHolder(View itemView) {
            super(itemView);
            image_activity = itemView.findViewById(R.id.image_activity);
        }
    }
}
