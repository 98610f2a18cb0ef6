/*
 * Binds academic calendar entries (AcademicModel) into event rows. Each row shows the event name
 * passed through Global_Method.BASE64CHANGE and a marker chosen by event type. Type "H" gets
 * upcoming_event_shape1, the letter "H" and the model's to-date shown as given. Any other type
 * gets upcoming_event_shape2, "E" and the event date, which getDateFormat turns from yyyy-MM-dd
 * into dd-MM-yyyy.
 */
package com.dornenix.sanskar.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Method;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AcademicCalendarAdapter extends RecyclerView.Adapter<AcademicCalendarAdapter.ViewHolder> {

    /**
     * Held by reference; a null list makes getItemCount return zero.
     */
    private List<AcademicModel> mArrayList;
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTxt,descTxt,event_indicatorTxt;
        private LinearLayout lloutUpcoming,eventDateLayout;
        public ViewHolder(View view) {
            super(view);
            dateTxt = (TextView) view.findViewById(R.id.dateTxt);
            descTxt = (TextView) view.findViewById(R.id.descTxt);
            event_indicatorTxt = (TextView) view.findViewById(R.id.event_indicatorTxt);
            lloutUpcoming = (LinearLayout) view.findViewById(R.id.lloutUpcoming);
            eventDateLayout = (LinearLayout) view.findViewById(R.id.eventDateLayout);


        }
    }
    private Context context;
    public AcademicCalendarAdapter(List<AcademicModel> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
    }

    @Override
    public AcademicCalendarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_events_detail_date_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AcademicCalendarAdapter.ViewHolder holder, final int position) {
        final AcademicModel model = mArrayList.get(position);
        Global_Method global_method = new Global_Method();
        holder.descTxt.setText(global_method.BASE64CHANGE(model.getEventName()));

        // The comparison is exact and case-sensitive, so "h" falls into the event branch, and
        // getEventType must not be null.
        if(mArrayList.get(position).getEventType().equals("H"))
        {
            holder.eventDateLayout.setVisibility(View.VISIBLE);

            holder.eventDateLayout.setVisibility(View.VISIBLE);
            holder.lloutUpcoming.setBackgroundResource(R.drawable.upcoming_event_shape1);
            holder.event_indicatorTxt.setText("H");
            // The holiday date is shown unformatted, unlike the event branch, which goes through
            // getDateFormat.
            holder.dateTxt.setText(model.getToDate());

        }
        else{

            holder.eventDateLayout.setVisibility(View.VISIBLE);
           holder.lloutUpcoming.setBackgroundResource(R.drawable.upcoming_event_shape2);
            holder.event_indicatorTxt.setText("E");
            holder.dateTxt.setText(getDateFormat(model.getEventDate()));
        }

    }
    /**
     * Swaps the day and year fields around the same dashes. SimpleDateFormat is lenient by
     * default, so month 13 rolls over into January of the next year instead of failing, and text
     * after the date, such as a time, is ignored because parse reads only the leading part.
     */
    public String getDateFormat(String date){
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date parsed = null;
        try {
            parsed = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(parsed);
    }
    @Override
    public int getItemCount() {
        // Returns zero for a null list, so the RecyclerView shows no rows instead of throwing.
        return mArrayList != null ? mArrayList.size() : 0;
    }

}
