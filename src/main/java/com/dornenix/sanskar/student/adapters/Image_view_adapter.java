/*
 * Shows gallery thumbnails in a RecyclerView and opens a full-screen ZGallery viewer when one is
 * tapped. onBindViewHolder loads each thumbnail with Picasso from Global_Class.GALLERY_URL plus
 * the model's image name. It shows one drawable while loading and another if loading fails. The
 * tap handler builds its URL list from Global_Class.data_click_list, not from this adapter's list,
 * and opens the viewer at the tapped row's position.
 */
package com.dornenix.sanskar.student.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.zgallery.ZGallery;
import com.dornenix.sanskar.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Image_view_adapter extends RecyclerView.Adapter<Image_view_adapter.ViewHolder> {

    private final String PATH = School_Config.SCHOOL_NAME;
    ViewHolder holder;

    Context context;
    /**
     * The activity ZGallery is started from; the separate context is what Picasso uses.
     */
    Activity activity;

    private ArrayList<Student_Data_Model> mArrayList;
    /**
     * This is the same list object as mArrayList, so bind lookups and getItemCount agree.
     */
    private ArrayList<Student_Data_Model> mFilteredList;

    public Image_view_adapter(Activity act, ArrayList<Student_Data_Model> modelArrayList, Context ctx) {
        this.mArrayList = modelArrayList;
        this.context = ctx;
        mFilteredList = modelArrayList;
        activity = act;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_view_holder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int index_id) {

        final Student_Data_Model data = mFilteredList.get(index_id);

        holder.index_id = index_id;

        this.holder = holder;

        holder.image_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> image_lsit = new ArrayList<>();
                // The viewer's list is rebuilt on each tap from the global data. index_id lands on
                // the tapped image only when that list holds the same items in the same order as
                // this adapter's list.
                for (Student_Data_Model data1 : Global_Class.data_click_list.getData()) {
                    image_lsit.add(Global_Class.GALLERY_URL + data1.getImg());
                }
                ZGallery.with(activity, image_lsit) // my imagelist
                        .setToolbarTitleColor(ZColor.WHITE) // toolbar title color
                        .setGalleryBackgroundColor(ZColor.WHITE) // activity background color
                        .setToolbarColorResId(R.color.colorPrimary) // toolbar color
                        .setSelectedImgPosition(index_id) // index of selected image
                        .setTitle("Activities") // toolbar title
                        .show();
            }
        });

        // Uses the same URL pattern as the viewer list: the base URL followed by the image name.
        Picasso.with(context).load(Global_Class.GALLERY_URL + data.getImg()).placeholder(R.drawable.ic_exam_black_24dp)
                .error(R.drawable.ic_date_range_black_24dp)
                .into(holder.image_activity);

    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        private ImageView image_activity;

        public ViewHolder(View view) {
            super(view);
            image_activity = view.findViewById(R.id.image_activity);
        }
    }
}
