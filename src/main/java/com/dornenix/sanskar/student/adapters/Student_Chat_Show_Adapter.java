/*
 * Renders a chat thread in which each Data_model row is a text message, an image or a document,
 * chosen by its type string "0", "1" or "2". getItemViewType turns that string into the view type,
 * and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder reads the type
 * again and casts the holder to the same class, so the two mappings must stay the same. For every
 * kind, isSender "1" aligns the bubble to the end in blue, and any other value aligns it to the
 * start in grey. Images open in ZGallery over the imageurl list given to the constructor, and
 * documents open by URL or by local file depending on getFileFrom.
 */
package com.dornenix.sanskar.student.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.zgallery.ZGallery;
import com.dornenix.sanskar.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Student_Chat_Show_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to load pictures with Picasso, start document viewers and show toasts.
     */
    private Context mContext;
    private ArrayList<Data_model> dataSet;
    /**
     * Holds every gallery image address. A tapped image is found in it by exact string match to
     * pick the starting picture.
     */
    private ArrayList<String> imageurl;
    /**
     * The host activity that ZGallery opens from.
     */
    private Activity activity;
    /**
     * Holder for document rows (view type 2), built from document_view_holder.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout docContainer, docBackground;
        TextView docName;
        TextView doc_time,pref_emp,receiver_name;
        ImageView emp_photo;
        LinearLayout nameLayout;
        public DocumentViewHolder(View itemView) {
            super(itemView);
            this.docContainer = itemView.findViewById(R.id.docContainer);
            this.docBackground = itemView.findViewById(R.id.docBackground);
            this.docName = itemView.findViewById(R.id.docName);
            this.doc_time = itemView.findViewById(R.id.doc_time);
            nameLayout = itemView.findViewById(R.id.nameLayout);
            emp_photo = itemView.findViewById(R.id.emp_photo);
            pref_emp = itemView.findViewById(R.id.pref_emp);
            receiver_name = itemView.findViewById(R.id.receiver_name);
        }
    }

    /**
     * Holder for image rows (view type 1). contentLayout carries the bubble background and
     * imageLayout carries the alignment.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder{
        LinearLayout imageLayout,contentLayout;
        ImageView chat_image;
        TextView image_time,pref_emp,receiver_name;
        LinearLayout nameLayout;
        ImageView emp_photo;
        public ImageViewHolder(View itemView){
            super(itemView);
            this.imageLayout=itemView.findViewById(R.id.imageLayout);
            this.contentLayout=itemView.findViewById(R.id.contentLayout);
            this.chat_image=itemView.findViewById(R.id.chat_image);
            this.image_time=itemView.findViewById(R.id.image_time);
            nameLayout = itemView.findViewById(R.id.nameLayout);
            emp_photo = itemView.findViewById(R.id.emp_photo);
            pref_emp = itemView.findViewById(R.id.pref_emp);
            receiver_name = itemView.findViewById(R.id.receiver_name);
        }
    }

    /**
     * Holder for text rows (view type 0), used for messages from either side. chatBg takes the
     * bubble colour and chatLayout takes the alignment.
     */
    public static class SenderViewHolder extends RecyclerView.ViewHolder{
        LinearLayout chatLayout;
        FrameLayout chatBg;
        EmojiconTextView sender_text;
        TextView sent_time;
        public SenderViewHolder(View itemView){
            super(itemView);
            this.chatLayout=itemView.findViewById(R.id.chatLayout);
            this.chatBg=itemView.findViewById(R.id.chatBg);
            this.sender_text=itemView.findViewById(R.id.sender_text);
            this.sent_time=itemView.findViewById(R.id.sent_time);
        }
    }


    public Student_Chat_Show_Adapter(ArrayList<Data_model> data,Context context,Activity activity,ArrayList<String> imageurl) {
        this.dataSet = data;
        this.mContext=context;
        this.activity=activity;
        this.imageurl=imageurl;
    }

    /**
     * Appends one message and notifies only its slot. With four items before the call, the list
     * grows to five and position 4 is announced as inserted.
     */
    public void add(Data_model mc) {

        dataSet.add(mc);
        notifyItemInserted(dataSet.size() - 1);
    }

    /**
     * Adds each message through add, so every item gets its own insertion notice rather than one
     * range update.
     */
    public void addAll(ArrayList<Data_model> mcList) {
        for (Data_model mc : mcList) {
            add(mc);
        }
    }

    // View types: 0 = text, 1 = image, 2 = document
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;;
        // An unknown view type gets a null holder. getItemViewType returns -1 for any type string
        // other than "0", "1" or "2".
        switch (viewType) {
            case 0:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_chat_holder, parent, false);
                viewHolder=new SenderViewHolder(view3);
                break;
            case 1:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_image_holder, parent, false);
                viewHolder=new ImageViewHolder(view2);
                break;
            case 2:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_view_holder, parent, false);
                viewHolder=new DocumentViewHolder(view1);
                break;
            default:
                viewHolder=null;
                break;

        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype;
        // The type string is matched exactly, so " 1" or "01" fall to -1. The second switch then
        // maps 0, 1 and 2 back to themselves and anything else to -1.
        switch (dataSet.get(position).getType()){
            case "0":
                viewtype = 0;
                break;
            case "1":
                viewtype = 1;
                break;
            case "2":
                viewtype = 2;
                break;
            default:
                viewtype = -1;
                break;
        }
        switch (viewtype){
            case 0:
                viewtype = 0;
                break;
            case 1:
                viewtype = 1;
                break;
            case 2:
                viewtype = 2;
                break;
            default:
                viewtype = -1;
                break;
        }
        return viewtype;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        // The listeners below capture object, so a tap acts on the message bound at that moment.
        final Data_model object = dataSet.get(listPosition);
        if (object != null) {
            // The type is derived again from the same string rather than from
            // holder.getItemViewType(). This keeps the casts below matched to the holder
            // onCreateViewHolder built, as long as the item's type has not changed since.
            int type = -1;
            switch (object.getType()){
                case "0":
                    type = 0;
                    break;
                case "1":
                    type = 1;
                    break;
                case "2":
                    type = 2;
                    break;
                default:
                    type = -1;
                    break;
            }
            // A type of -1 matches no case, so such a row is left unbound.
            switch (type) {
                case 1:

                    // nameLayout is hidden on both sides, so image bubbles never show the name
                    // block.
                    if(object.getIsSender().equals("1")) {
                        ((ImageViewHolder) holder).imageLayout.setGravity(Gravity.END);
                        ((ImageViewHolder) holder).image_time.setGravity(Gravity.END);
                        ((ImageViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.round_blue);
                        ((ImageViewHolder) holder).nameLayout.setVisibility(View.GONE);
                    }else{
                        ((ImageViewHolder) holder).imageLayout.setGravity(Gravity.START);
                        ((ImageViewHolder) holder).image_time.setGravity(Gravity.START);
                        ((ImageViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.round_grey);
                        ((ImageViewHolder) holder).nameLayout.setVisibility(View.GONE);
                    }

                    // "server" means the title holds a file name under CHAT_PHOTO_URL. Any other
                    // value means the title is a local file path, loaded straight from disk.
                    if (object.getFileFrom().equals("server")) {
                        Picasso.with(mContext).load(Global_Class.CHAT_PHOTO_URL + object.getTitle()).placeholder(R.drawable.image_ph).error(R.drawable.image_ph).into(((ImageViewHolder) holder).chat_image);
                        ((ImageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The starting image is the index of this row's full URL in
                                // imageurl. If the list lacks that exact string, indexOf yields
                                // -1.
                                ZGallery.with(activity, imageurl)
                                        .setToolbarTitleColor(ZColor.WHITE)
                                        .setGalleryBackgroundColor(ZColor.WHITE)
                                        .setToolbarColorResId(R.color.colorPrimary)
                                        .setTitle("Shared Image")
                                        .setSelectedImgPosition(imageurl.indexOf(Global_Class.CHAT_PHOTO_URL + object.getTitle()))
                                        .show();
                            }
                        });
                    } else {
                        Picasso.with(mContext).load(new File(object.getTitle())).placeholder(R.drawable.image_ph).error(R.drawable.image_ph).into(((ImageViewHolder) holder).chat_image);
                        ((ImageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Local images are looked up by their raw path, so imageurl must
                                // hold the same path string for this row.
                                ZGallery.with(activity, imageurl)
                                        .setToolbarTitleColor(ZColor.WHITE)
                                        .setGalleryBackgroundColor(ZColor.WHITE)
                                        .setToolbarColorResId(R.color.colorPrimary)
                                        .setTitle("Shared Image")
                                        .setSelectedImgPosition(imageurl.indexOf(object.getTitle()))
                                        .show();
                            }
                        });
                    }
                    ((ImageViewHolder) holder).image_time.setText(object.getC_date());
                    break;

                case 0:
                    // Text rows get the bubble colour on chatBg, the frame around the text, and
                    // show the decoded message body with its date.
                    if(object.getIsSender().equals("1")) {
                        ((SenderViewHolder) holder).chatLayout.setGravity(Gravity.END);
                        ((SenderViewHolder) holder).sent_time.setGravity(Gravity.END);
                        ((SenderViewHolder) holder).chatBg.setBackgroundResource(R.drawable.round_blue);
                    }else{
                        ((SenderViewHolder) holder).chatBg.setBackgroundResource(R.drawable.round_grey);
                        ((SenderViewHolder) holder).chatLayout.setGravity(Gravity.START);
                        ((SenderViewHolder) holder).sent_time.setGravity(Gravity.START);
                    }
                    ((SenderViewHolder) holder).sender_text.setText(new Global_Method().BASE64CHANGE(object.getTitle()));
                    ((SenderViewHolder) holder).sent_time.setText(object.getC_date());


                    break;
                case 2:
                    // Document rows always show the pdf icon at the start of the name and use the
                    // title as the name text, which for local files is the whole path.
                    if(object.getIsSender().equals("1")) {
                        ((DocumentViewHolder) holder).docContainer.setGravity(Gravity.END);
                        ((DocumentViewHolder) holder).doc_time.setGravity(Gravity.END);
                        ((DocumentViewHolder) holder).docBackground.setBackgroundResource(R.drawable.round_blue);
                    }else{
                        ((DocumentViewHolder) holder).docContainer.setGravity(Gravity.START);
                        ((DocumentViewHolder) holder).doc_time.setGravity(Gravity.START);
                        ((DocumentViewHolder) holder).docBackground.setBackgroundResource(R.drawable.round_grey);
                    }
                    ((DocumentViewHolder) holder).nameLayout.setVisibility(View.GONE);
                    // Server documents open in whatever app handles the URL.
                    // FLAG_ACTIVITY_NEW_TASK lets mContext start it even when it is not an
                    // Activity context.
                    if (object.getFileFrom().equals("server")) {
                        ((DocumentViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(Global_Class.CHAT_PHOTO_URL + object.getTitle()));
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(i);
                            }
                        });
                    } else {

                        ((DocumentViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // For local documents the title is the file path.
                                // Global_Method.openFile opens it, and an IOException is shown to
                                // the user as a short toast with the exception text.
                                File pdfFile = new File(object.getTitle());
                                try {
                                    Global_Method.openFile(mContext, pdfFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    ((DocumentViewHolder) holder).docName.setText(object.getTitle());
                    ((DocumentViewHolder) holder).docName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pdf, 0, 0, 0);
                    ((DocumentViewHolder) holder).doc_time.setText(object.getC_date());
                    break;

            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every message, including any whose type maps to -1.
        return dataSet.size();
    }

}
