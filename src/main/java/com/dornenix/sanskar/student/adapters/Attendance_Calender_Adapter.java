/*
 * Shows one attendance record per calendar cell as its day of the month, coloured by the record's
 * status. onCreateViewHolder inflates each cell, and ViewHolder keeps the cell's text view and the
 * background it was inflated with. onBindViewHolder reads the record at the position, takes the
 * day number from its date string and picks colours from its status code. The cell whose day
 * equals today's day of the month gets white text on a coloured tag, so each bind first restores
 * the stored background before deciding.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Attendance_Calender_Adapter extends RecyclerView.Adapter<Attendance_Calender_Adapter.ViewHolder> {

    private ArrayList<Student_Data_Model> mArrayList;
    private ArrayList<Student_Data_Model> mFilteredList;
    Context context;
    ViewHolder holder;

    public Attendance_Calender_Adapter(ArrayList<Student_Data_Model> modelArrayList, Context ctx) {
        this.mArrayList = modelArrayList;
        this.context = ctx;
        mFilteredList = modelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cust_view_calender, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int index_id) {

        final Student_Data_Model data = mFilteredList.get(index_id);

        holder.index_id = index_id;

        this.holder = holder;

        // Takes the characters at index 8 and 9. For a date laid out as yyyy-MM-dd that is the
        // day, so "07" parses to 7 and is shown without its leading zero. A shorter string throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String s = data.getDate().substring(8, 10);

        int date_count = Integer.parseInt(s);

        holder.tview_date.setText("" + date_count);
        // Holders are recycled, so a cell that earlier held today's tag would keep that drawable
        // unless the background captured in the ViewHolder constructor is put back here.
        holder.tview_date.setBackground(holder.default_background);
        // Only the device clock's day of the month is kept, so a record counts as today whenever
        // its day number matches, whatever its month.
        String currentDateandTime = new SimpleDateFormat("dd").format(new Date());
        int today_date = Integer.parseInt(currentDateandTime);


        //Type Of the Atttendance
        switch (data.getStatus()) {
            // Each status sets a text colour and, on today's day, white text over a tag of the
            // same colour. A null status throws NullPointerException in this string switch.
            case "H":
                holder.tview_date.setTextColor(context.getResources().getColor(R.color.blue_color));
                if (date_count == today_date) {
                    holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_blue));
                }
                break;
            case "HD":
                holder.tview_date.setTextColor(context.getResources().getColor(R.color.orange_color));
                if (date_count == today_date) {
                    holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_orange));
                }
                break;
            case "P":
                holder.tview_date.setTextColor(context.getResources().getColor(R.color.green_color));

                if (date_count == today_date) {
                    holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style12));
                }
                break;
            // An absent mark is red only up to today's day number; later days fall back to black
            // text.
            case "A":
                //ABSENT
                if (date_count <= today_date) {
                    holder.tview_date.setTextColor(context.getResources().getColor(R.color.red_color));
                    if (date_count == today_date) {
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_red));
                    }
                } else {
                    holder.tview_date.setTextColor(context.getResources().getColor(R.color.black_color));
                }
                break;
            case "S":
                holder.tview_date.setTextColor(context.getResources().getColor(R.color.diff_color));
                break;
            default:
                holder.tview_date.setTextColor(context.getResources().getColor(R.color.black_color));
                break;

        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_id = 0;
        private TextView tview_date;
        private Drawable default_background;

        public ViewHolder(View view) {
            super(view);
            tview_date = view.findViewById(R.id.tview_date);
            default_background = tview_date.getBackground();
        }
    }

}
