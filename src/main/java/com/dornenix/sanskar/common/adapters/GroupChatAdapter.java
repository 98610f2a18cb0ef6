/*
 * Renders a group chat as a RecyclerView list with four kinds of row: sent text, received text,
 * image and document. Each Data_model's type string ("1" to "4") becomes a view type in
 * getItemViewType, and onCreateViewHolder inflates the matching layout. onBindViewHolder repeats
 * the same mapping, so its casts line up with the holder that was created. Image and document rows
 * also read isSender to choose side, colour and whether the author's name and avatar appear, and
 * read fileFrom to choose between a server URL and a local file path. New messages are appended
 * through add or addAll, which notify one inserted row at a time.
 */
package com.dornenix.sanskar.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holds the caller's list by reference, so rows appended through add also appear in the list
     * the caller passed in.
     */
    private ArrayList<Data_model> dataSet;
    private Context mContext;
    /**
     * Used only to launch the image gallery; mContext covers Picasso loads, intents and toasts.
     */
    private Activity activity;
    /**
     * Image locations handed to the gallery. A tapped image is found here by exact string match,
     * so each entry must be in the form the bind code builds: a full server URL, or the raw local
     * path.
     */
    private ArrayList<String> imageurl;


    /**
     * Stores all four arguments as given, without copying or checking them.
     */
    public GroupChatAdapter(ArrayList<Data_model> data, Context context, Activity activity, ArrayList<String> imageurl) {
        this.dataSet = data;
        this.mContext = context;
        this.activity = activity;
        this.imageurl = imageurl;

    }

    /**
     * Appends at the end and notifies only the new last index, so existing rows are not rebound.
     */
    public void add(Data_model r) {
        dataSet.add(r);
        notifyItemInserted(dataSet.size() - 1);
    }

    /**
     * Adds one element at a time, firing a separate insert notification for each; an empty list
     * changes nothing.
     */
    public void addAll(ArrayList<Data_model> arrayList) {
        for (Data_model a : arrayList) {
            add(a);
        }
    }


    /**
     * Inflates one layout per view type 1 to 4 as produced by getItemViewType. Any other value,
     * such as the -1 returned for an unmatched type, falls through and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View senderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sender_view_holder, parent, false);
                return new SenderViewHolder(senderView);
            case 2:
                View receiverView = LayoutInflater.from(parent.getContext()).inflate(R.layout.receiver_view_holder, parent, false);
                return new ReceiverViewHolder(receiverView);
            case 3:
                View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_image_holder, parent, false);
                return new ImageViewHolder(imageView);
            case 4:
                View docView = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_view_holder, parent, false);
                return new DocumentViewHolder(docView);
        }


        return viewHolder;
    }

    /**
     * Maps the message's type string in two steps: "1" becomes TEXT (0) and then SENDER (1), while
     * "2", "3" and "4" keep their own numbers. For example, type "1" yields 1, the sent-text
     * layout. A string outside "1" to "4" falls through both switches and returns -1.
     */
    @Override
    public int getItemViewType(int position) {
        final int TEXT = 0, SENDER = 1, RECEIVER = 2, IMAGE = 3, DOCUMENT = 4;
        String type = dataSet.get(position).getType();
        // -1 marks an unknown message type
        int typeNumber = -1;

        switch (type) {
            case "1":
                typeNumber = TEXT;
                break;
            case "2":
                typeNumber = RECEIVER;
                break;
            case "3":
                typeNumber = IMAGE;
                break;
            case "4":
                typeNumber = DOCUMENT;
                break;
        }

        switch (typeNumber) {
            case TEXT:
                return SENDER;
            case RECEIVER:
                return RECEIVER;
            case IMAGE:
                return IMAGE;
            case DOCUMENT:
                return DOCUMENT;
        }
        return -1;

    }


    /**
     * Recomputes the view type from the same type string rather than calling getItemViewType. The
     * two mappings must stay in step, or the holder casts below throw ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int SENDER = 1, RECEIVER = 2;
        final Data_model dataModel = dataSet.get(position);
        if (dataModel != null) {
            // Stays -1 for an unmatched type, which hits no case, so the row is left unbound.
            int viewType = -1;

            switch (dataModel.getType()) {
                case "1":
                    viewType = SENDER;
                    break;
                case "2":
                    viewType = RECEIVER;
                    break;
                case "3":
                    viewType = 3;
                    break;

                case "4":
                    viewType = 4;
                    break;
            }

            switch (viewType) {
                case SENDER:
                    SenderViewHolder senderViewHolder = (SenderViewHolder) holder;
                    senderViewHolder.sender_text.setText(new Global_Method().BASE64CHANGE(dataModel.getTitle()));
                    senderViewHolder.sent_time.setText(dataModel.getC_date());
                    break;
                case RECEIVER:

                    ReceiverViewHolder receiverViewHolder = (ReceiverViewHolder) holder;
                    receiverViewHolder.receiver_name.setText(dataModel.getName());
                    // A non-empty photo name shows the remote avatar and hides the initial badge;
                    // Picasso shows the placeholder while loading and if the load fails.
                    if (dataModel.getPhoto() != null && !dataModel.getPhoto().equals("")) {
                        receiverViewHolder.pref_emp.setVisibility(View.GONE);
                        receiverViewHolder.emp_photo.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(Global_Class.EMPLOYEE_PHOTO_URl + dataModel.getPhoto())
                                .placeholder(R.drawable.photo_placeholder)
                                .error(R.drawable.photo_placeholder)
                                .into(receiverViewHolder.emp_photo);
                    } else {
                        // Without a photo, the badge shows the name's first character in upper
                        // case; for example, a name starting with "k" shows "K". Both branches set
                        // both views' visibility because a recycled holder keeps whatever the
                        // previous row left.
                        receiverViewHolder.pref_emp.setText(dataModel.getName().substring(0, 1).toUpperCase());
                        receiverViewHolder.pref_emp.setVisibility(View.VISIBLE);
                        receiverViewHolder.emp_photo.setVisibility(View.GONE);
                    }
                    receiverViewHolder.receiver_text.setText(new Global_Method().BASE64CHANGE(dataModel.getTitle()));
                    receiverViewHolder.receive_time.setText(dataModel.getC_date());
                    break;
                case 3: {

                    // isSender "1" puts the image on the end side with the blue bubble and no
                    // name; any other value is treated as received. Each property is set in both
                    // branches so a recycled holder never keeps the other side's alignment or
                    // colour.
                    if (dataModel.getIsSender().equals("1")) {
                        ((ImageViewHolder) holder).imageLayout.setGravity(Gravity.END);
                        ((ImageViewHolder) holder).image_time.setGravity(Gravity.END);
                        ((ImageViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.round_blue);
                        ((ImageViewHolder) holder).nameLayout.setVisibility(View.GONE);
                    } else {
                        ((ImageViewHolder) holder).imageLayout.setGravity(Gravity.START);
                        ((ImageViewHolder) holder).image_time.setGravity(Gravity.START);
                        ((ImageViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.round_grey);
                        ((ImageViewHolder) holder).nameLayout.setVisibility(View.VISIBLE);
                        ((ImageViewHolder) holder).receiver_name.setText(dataModel.getName());
                        if (dataModel.getPhoto() != null && !dataModel.getPhoto().equals("")) {
                            ((ImageViewHolder) holder).pref_emp.setVisibility(View.GONE);
                            ((ImageViewHolder) holder).emp_photo.setVisibility(View.VISIBLE);
                            Picasso.with(mContext).load(Global_Class.EMPLOYEE_PHOTO_URl + dataModel.getPhoto())
                                    .placeholder(R.drawable.photo_placeholder)
                                    .error(R.drawable.photo_placeholder)
                                    .into(((ImageViewHolder) holder).emp_photo);
                        } else {
                            ((ImageViewHolder) holder).pref_emp.setText(dataModel.getName().substring(0, 1).toUpperCase());
                            ((ImageViewHolder) holder).pref_emp.setVisibility(View.VISIBLE);
                            ((ImageViewHolder) holder).emp_photo.setVisibility(View.GONE);
                        }
                    }

                    // Only the exact string "server" selects the network load; anything else is
                    // read as a local file path held in the title.
                    if (dataModel.getFileFrom().equals("server")) {
                        Picasso.with(mContext).load(Global_Class.CHAT_PHOTO_URL + dataModel.getTitle())
                                .placeholder(R.drawable.image_ph)
                                .error(R.drawable.image_ph)
                                .into(((ImageViewHolder) holder).chat_image);
                        ((ImageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Opens the gallery over the whole imageurl list, starting at this
                                // image's position, found by matching the full server URL built
                                // the same way as the load above.
                                ZGallery.with(activity, imageurl)
                                        .setToolbarTitleColor(ZColor.WHITE)
                                        .setGalleryBackgroundColor(ZColor.WHITE)
                                        .setToolbarColorResId(R.color.colorPrimary)
                                        .setTitle("Shared Image")
                                        .setSelectedImgPosition(imageurl.indexOf(Global_Class.CHAT_PHOTO_URL + dataModel.getTitle()))
                                        .show();

                            }
                        });
                    } else {
                        // Local images load straight from the file path stored in the title.
                        Picasso.with(mContext).load(new File(dataModel.getTitle()))
                                .placeholder(R.drawable.image_ph)
                                .error(R.drawable.image_ph)
                                .into(((ImageViewHolder) holder).chat_image);
                        ((ImageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Here the lookup uses the bare path, so local entries in imageurl
                                // must be stored as plain paths.
                                ZGallery.with(activity, imageurl)
                                        .setToolbarTitleColor(ZColor.WHITE)
                                        .setGalleryBackgroundColor(ZColor.WHITE)
                                        .setToolbarColorResId(R.color.colorPrimary)
                                        .setTitle("Shared Image")
                                        .setSelectedImgPosition(imageurl.indexOf(dataModel.getTitle()))
                                        .show();

                            }
                        });
                    }


                    ((ImageViewHolder) holder).image_time.setText(dataModel.getC_date());

                    break;
                }
                case 4:

                    // Applies the same side and colour rules as image rows, to the document
                    // container and its bubble.
                    if (dataModel.getIsSender().equals("1")) {
                        ((DocumentViewHolder) holder).docContainer.setGravity(Gravity.END);
                        ((DocumentViewHolder) holder).doc_time.setGravity(Gravity.END);
                        ((DocumentViewHolder) holder).docBackground.setBackgroundResource(R.drawable.round_blue);
                        ((DocumentViewHolder) holder).nameLayout.setVisibility(View.GONE);
                    } else {
                        ((DocumentViewHolder) holder).docContainer.setGravity(Gravity.START);
                        ((DocumentViewHolder) holder).doc_time.setGravity(Gravity.START);
                        ((DocumentViewHolder) holder).docBackground.setBackgroundResource(R.drawable.round_grey);


                        ((DocumentViewHolder) holder).nameLayout.setVisibility(View.VISIBLE);
                        ((DocumentViewHolder) holder).receiver_name.setText(dataModel.getName());
                        if (dataModel.getPhoto() != null && !dataModel.getPhoto().equals("")) {
                            ((DocumentViewHolder) holder).pref_emp.setVisibility(View.GONE);
                            ((DocumentViewHolder) holder).emp_photo.setVisibility(View.VISIBLE);
                            Picasso.with(mContext).load(Global_Class.EMPLOYEE_PHOTO_URl + dataModel.getPhoto())
                                    .placeholder(R.drawable.photo_placeholder)
                                    .error(R.drawable.photo_placeholder)
                                    .into(((DocumentViewHolder) holder).emp_photo);
                        } else {
                            ((DocumentViewHolder) holder).pref_emp.setText(dataModel.getName().substring(0, 1).toUpperCase());
                            ((DocumentViewHolder) holder).pref_emp.setVisibility(View.VISIBLE);
                            ((DocumentViewHolder) holder).emp_photo.setVisibility(View.GONE);
                        }
                    }

                    if (dataModel.getFileFrom().equals("server")) {
                        ((DocumentViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hands the server URL to whatever app handles ACTION_VIEW for it.
                                // NEW_TASK is needed because mContext need not be an Activity.
                                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                pdfIntent.setData(Uri.parse(Global_Class.CHAT_PHOTO_URL + dataModel.getTitle()));
                                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(pdfIntent);
                            }
                        });
                    } else {
                        ((DocumentViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                File selectedFile = new File(dataModel.getTitle());
                                try {
                                    // Local documents open through Global_Method.openFile. An
                                    // IOException is printed and its text shown in a short toast
                                    // instead of being thrown.
                                    Global_Method.openFile(mContext, selectedFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }


                    ((DocumentViewHolder) holder).docName.setText(dataModel.getTitle());
                    // Picks the icon by substring match in the order xls, doc, ppt, then PDF as
                    // the default. The match can be anywhere in the title: for example,
                    // "plan.xlsx" contains ".xls" and gets the spreadsheet icon, while "scan.png"
                    // gets the PDF icon.
                    if (dataModel.getTitle().contains(".xls") || dataModel.getTitle().contains(".xlsx")) {
                        ((DocumentViewHolder) holder).docName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_xlsx, 0, 0, 0);
                    } else if (dataModel.getTitle().contains(".doc") || dataModel.getTitle().contains(".docx")) {
                        ((DocumentViewHolder) holder).docName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_docx, 0, 0, 0);
                    } else if (dataModel.getTitle().contains(".ppt") || dataModel.getTitle().contains(".pptx")) {
                        ((DocumentViewHolder) holder).docName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pptx, 0, 0, 0);
                    } else {
                        ((DocumentViewHolder) holder).docName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pdf, 0, 0, 0);
                    }
                    ((DocumentViewHolder) holder).doc_time.setText(dataModel.getC_date());
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Holder for a sent text row: only the message body and time, with no name or avatar.
     */
    public static class SenderViewHolder extends RecyclerView.ViewHolder {
        EmojiconTextView sender_text;
        TextView sent_time;

        public SenderViewHolder(View itemView) {
            super(itemView);
            sender_text = itemView.findViewById(R.id.sender_text);
            sent_time = itemView.findViewById(R.id.sent_time);
        }
    }

    /**
     * Holder for a received text row, adding the author's avatar image, initial badge and name.
     */
    public static class ReceiverViewHolder extends RecyclerView.ViewHolder {
        ImageView emp_photo;
        TextView pref_emp;
        TextView receiver_name;
        EmojiconTextView receiver_text;
        TextView receive_time;


        public ReceiverViewHolder(View itemView) {
            super(itemView);
            emp_photo = itemView.findViewById(R.id.emp_photo);
            pref_emp = itemView.findViewById(R.id.pref_emp);
            receiver_name = itemView.findViewById(R.id.receiver_name);
            receiver_text = itemView.findViewById(R.id.receiver_text);
            receive_time = itemView.findViewById(R.id.receive_time);
        }
    }


    /**
     * Holder for image rows from either side; nameLayout wraps the author details, which are shown
     * only for received images.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView chat_image;
        TextView image_time;
        LinearLayout imageLayout, contentLayout, nameLayout;
        ImageView emp_photo;
        TextView pref_emp;
        TextView receiver_name;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            chat_image = itemView.findViewById(R.id.chat_image);
            image_time = itemView.findViewById(R.id.image_time);
            nameLayout = itemView.findViewById(R.id.nameLayout);
            emp_photo = itemView.findViewById(R.id.emp_photo);
            pref_emp = itemView.findViewById(R.id.pref_emp);
            receiver_name = itemView.findViewById(R.id.receiver_name);
        }
    }

    /**
     * Holder for document rows: docContainer sets the side, docBackground the bubble colour, and
     * docName carries the file-type icon.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout docContainer;
        TextView docName;
        TextView doc_time;
        LinearLayout nameLayout, docBackground;
        ImageView emp_photo;
        TextView pref_emp;
        TextView receiver_name;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            docContainer = itemView.findViewById(R.id.docContainer);
            docBackground = itemView.findViewById(R.id.docBackground);
            docName = itemView.findViewById(R.id.docName);
            doc_time = itemView.findViewById(R.id.doc_time);
            nameLayout = itemView.findViewById(R.id.nameLayout);
            emp_photo = itemView.findViewById(R.id.emp_photo);
            pref_emp = itemView.findViewById(R.id.pref_emp);
            receiver_name = itemView.findViewById(R.id.receiver_name);
        }
    }
}
