/*
 * Lists open classes with teacher, event name, date and times, and starts the class link from each
 * row. The event name goes through Global_Method().BASE64CHANGE before it is shown. Rows with
 * status "1" show a message in place of the start button. Other rows get a button that opens the
 * link with an ACTION_VIEW intent.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Method;

import java.util.ArrayList;

public class OpenClassAdapter extends RecyclerView.Adapter<OpenClassAdapter.ViewHolder> {

    private ArrayList<Student_Data_Model> mArrayList;
    Context context;

    public OpenClassAdapter(ArrayList<Student_Data_Model> arrayList, Context c) {
        this.mArrayList = arrayList;
        this.context = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.opem_class_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final Student_Data_Model data = mArrayList.get(i);
        viewHolder.teacherName.setText(data.getName());
        viewHolder.eventName.setText(new Global_Method().BASE64CHANGE(data.getEventName()));
        viewHolder.createDate.setText(data.getDate());
        viewHolder.start_time.setText(data.getStartTime());
        viewHolder.end_time.setText(data.getEndTime());
        // Both visibilities are set in each branch, so a recycled row does not keep the views of
        // the other state.
        if (data.getStatus().equals("1")) {
            viewHolder.message.setVisibility(View.VISIBLE);
            viewHolder.btnStart.setVisibility(View.GONE);
        } else {
            viewHolder.message.setVisibility(View.GONE);
            viewHolder.btnStart.setVisibility(View.VISIBLE);
            viewHolder.btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Two ACTION_VIEW intents are built for the same link, both with
                        // FLAG_ACTIVITY_NEW_TASK so the start works from a non-Activity context.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getHangoutLink()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getHangoutLink()));
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // If no app handles the first intent, ActivityNotFoundException is
                            // caught and the second intent is started.
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException f) {
                            context.startActivity(browserIntent);
                        }

                    } catch (Exception e) {
                        // Any other exception, or one thrown by the second start, ends here and is
                        // shown as an "Invalid Link" toast.
                        e.printStackTrace();
                        Toast.makeText(context, "Invalid Link", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list passed in, which is held by reference.
        return mArrayList.size();
    }

    /**
     * Declared static, so it holds no reference to the enclosing adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView eventName, createDate, start_time, end_time, teacherName, btnStart, message;

        public ViewHolder(View view) {
            super(view);
            eventName = (TextView) view.findViewById(R.id.eventName);
            createDate = (TextView) view.findViewById(R.id.createDate);
            start_time = (TextView) view.findViewById(R.id.start_time);
            end_time = (TextView) view.findViewById(R.id.end_time);
            teacherName = (TextView) view.findViewById(R.id.teacherName);
            btnStart = (TextView) view.findViewById(R.id.btnStart);
            message = (TextView) view.findViewById(R.id.message);
        }
    }
}
