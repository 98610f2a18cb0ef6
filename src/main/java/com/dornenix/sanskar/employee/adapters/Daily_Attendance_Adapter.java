/*
 * Draws one calendar cell per attendance record, showing the day number coloured by the record's
 * status code. A record whose year, month and day match today also gets white text on a
 * status-coloured tag background, except for "S" and unknown codes. Each bind first restores the
 * cell's original background, which the holder saved when it was created.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Daily_Attendance_Adapter extends RecyclerView.Adapter<Daily_Attendance_Adapter.ViewHolder> {

    private ArrayList<Employee_Data_Model> mArrayList;
    private ArrayList<Employee_Data_Model> mFilteredList;
    Context context;
    /**
     * Keeps the most recently bound holder, overwritten on every bind.
     */
    ViewHolder holder;

    public Daily_Attendance_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cust_view_calender, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder_operate, final int index_id) {
        Employee_Data_Model modal = mFilteredList.get(index_id);


        holder_operate.index_id = index_id;
        holder = holder_operate;


        // The date is read as yyyy-MM-dd, so characters 8 and 9 are the day. A day "07" parses to
        // 7 and is shown without its leading zero.
        int date = Integer.parseInt(modal.getDate().toString().substring(8, 10));
        holder_operate.tview_date.setText(String.valueOf(date));



        // The year and month are compared too, so only a record of today's month can be marked as today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String recordDate = modal.getDate().toString();
        // currentDate is today's day number only when the year and month match. Otherwise it is
        // -1, which no parsed day can equal, so nothing is highlighted.
        int currentDate = recordDate.substring(0, 4).equals(today.substring(0, 4)) && recordDate.substring(5, 7).equals(today.substring(5, 7))
                ? Integer.parseInt(today.substring(8, 10)) : -1;

        // Holders are recycled, so the saved background is put back first. Without it, a cell
        // reused from today's highlighted row would keep its tag.
        holder_operate.tview_date.setBackground(holder_operate.defaultBackground);

        switch (modal.getStatus()) {

            // "P" is green, or white on the green tag when the record is today.
            case "P":
                holder_operate.tview_date.setTextColor(context.getResources().getColor(R.color.green_color));
                if (date == currentDate) {
                    holder_operate.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                    holder_operate.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style12));
                }
                break;

            case "HD":
                holder_operate.tview_date.setTextColor(context.getResources().getColor(R.color.orange_color));
                if (date == currentDate) {
                    holder_operate.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                    holder_operate.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_orange));
                }
                break;

            case "H":
                holder_operate.tview_date.setTextColor(context.getResources().getColor(R.color.blue_color));
                if (date == currentDate) {
                    holder_operate.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                    holder_operate.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_blue));
                }
                break;

            case "A":
                holder_operate.tview_date.setTextColor(context.getResources().getColor(R.color.red_color));
                if (date == currentDate) {
                    holder_operate.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                    holder_operate.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_red));
                }
                break;

            // "S" gets a colour but never the today highlight.
            case "S":
                holder_operate.tview_date.setTextColor(context.getResources().getColor(R.color.diff_color));
                break;
            // The background was reset to the layout's own before the switch.
            default:
                holder_operate.tview_date.setTextColor(context.getResources().getColor(R.color.black_color));

        }


    }

    @Override
    public int getItemCount() {
        // The count uses mArrayList, which is the same instance as mFilteredList, so both give the
        // same size.
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tview_date;
        Drawable defaultBackground;

        int index_id = 0;

        public ViewHolder(View view) {
            super(view);

            tview_date = view.findViewById(R.id.tview_date);
            // The layout's background is captured once here so every bind can restore it.
            defaultBackground = tview_date.getBackground();


        }
    }
}
