/*
 * Shows work images loaded by Picasso from a base URL plus each file name, and opens a full-screen
 * ZGallery when one is tapped. The rows come from the list passed to the constructor. The tap
 * handler, however, rebuilds the gallery list from a comma-separated img string on one of several
 * Global_Class models, picked by the static Global_Class.WORK_FROM. That shared state must
 * therefore be set to match the current screen before any tap. The tapped row's position becomes
 * the gallery's starting image.
 */
package com.dornenix.sanskar.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.zgallery.ZGallery;
import com.dornenix.sanskar.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkImageAdapter extends RecyclerView.Adapter<WorkImageAdapter.ViewHolder> {
    private List<String> mArrayList;
    Context context;
    ViewHolder holder;

    List<String> list;
    Activity activity;
    /**
     * The prefix is joined directly to each file name with no separator added, for both thumbnails
     * and gallery entries. It must already end with whatever separator the server paths need.
     */
    private String url;

    public WorkImageAdapter(List<String> pmArrayList, Context context, Activity activityContext, String url) {
        mArrayList = pmArrayList;
        this.context = context;
        this.activity = activityContext;
        this.url = url;
    }

    @NonNull
    @Override
    public WorkImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view_holder, parent, false);
        WorkImageAdapter.ViewHolder vh = new WorkImageAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final WorkImageAdapter.ViewHolder holder, final int position) {

        String imageName = mArrayList.get(position);
        this.holder = holder;
        // A new listener replaces the old one on every bind, so the position it captures always
        // matches the item now shown in this row.
        holder.image_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pick the image list of the screen that opened this gallery
                switch (Global_Class.WORK_FROM) {
                    case "Student":
                        list = Arrays.asList(Global_Class.data_home_class_work.getImg().split(","));

                        break;
                    case "Admin":
                        list = Arrays.asList(Global_Class.admin_data_home_class_work.getImg().split(","));
                        break;
                    case "AdminLesson":
                        list = Arrays.asList(Global_Class.admin_data_lesson.getImg().split(","));
                        break;
                    case "EmpLesson":
                        list = Arrays.asList(Global_Class.emp_data_lesson.getImg().split(","));
                        break;
                    case "StuLesson":
                        list = Arrays.asList(Global_Class.data_lesson.getImg().split(","));
                        break;
                    default:
                        list = Arrays.asList(Global_Class.emp_data_home_class_work.getImg().split(","));

                        break;
                }

                // Each split piece gets the same url prefix as the thumbnails: img "a.jpg,b.jpg"
                // with url "base/" gives "base/a.jpg" and "base/b.jpg". The starting position
                // lines up with the tapped thumbnail only if this split yields the same order as
                // the adapter's list.
                ArrayList arrayList = new ArrayList();
                for (String s : list) {
                    arrayList.add(url + s);
                }
                ZGallery.with(activity, arrayList)
                        .setToolbarTitleColor(ZColor.WHITE)
                        .setGalleryBackgroundColor(ZColor.WHITE)
                        .setToolbarColorResId(R.color.colorPrimary)
                        .setSelectedImgPosition(position)
                        .setTitle("Images")
                        .show();
            }
        });
        // image_ph shows while loading and again if the load fails, so a recycled row never keeps
        // the previous item's picture.
        Picasso.with(context).load(url + imageName).placeholder(R.drawable.image_ph)
                .error(R.drawable.image_ph)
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
