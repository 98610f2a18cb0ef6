/*
 * Shows chat groups, each with a round badge holding the group's first letter, its name and its
 * member count. The badge colour is picked at random on every bind. Tapping a row starts
 * GroupChatActivity with the group's type under the extra key "type". The row's data is read from
 * allList at bind time, and the click listener captures it.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.activities.GroupChatActivity;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;

import java.util.ArrayList;
import java.util.Random;

public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Admin_Data_Model> allList;

    public ChatRoomAdapter(Context context, ArrayList<Admin_Data_Model> allList) {
        this.context = context;
        this.allList = allList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Admin_Data_Model dataModel = allList.get(position);

        // The badge is the first character uppercased, so the group name needs at least one
        // character. An empty name makes substring(0, 1) throw.
        holder.pref_name.setText(dataModel.getGroup_name().substring(0, 1).toUpperCase());
        holder.group_name.setText(dataModel.getGroup_name());
        holder.total_member.setText(dataModel.getTotal() + " Members");
        // Each bind draws a new colour, so a row's badge can change colour when it scrolls back
        // into view. nextInt(256) gives each channel a value from 0 to 255.
        Random rnd = new Random();
        int red = rnd.nextInt(256);
        int green = rnd.nextInt(256);
        int blue = rnd.nextInt(256);
        // A new drawable is made per bind, so rows never share one mutable background.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.rgb(red, green, blue));
        holder.pref_name.setBackground(shape);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), GroupChatActivity.class);
                // Only the type is passed, and GroupChatActivity receives it under the key "type".
                intent.putExtra("type", dataModel.getType());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The start goes through the adapter's context, not the view's. NEW_TASK lets it
                // work when that context is not an Activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return allList != null ? allList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView pref_name, group_name, total_member;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pref_name = itemView.findViewById(R.id.pref_name);
            group_name = itemView.findViewById(R.id.group_name);
            total_member = itemView.findViewById(R.id.total_member);
        }
    }
}
