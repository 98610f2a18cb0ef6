/*
 * Lists lesson-plan sub-topics with a Pending or Completed badge, date, main and sub topic text
 * and start and end times. Topic text goes through Global_Method().BASE64CHANGE both for display
 * and for matching, so searches run on the same text the row shows. Tapping "read more" stores the
 * item in Global_Class.data_lesson and opens LessonInfoActivity. getFilter searches the full list
 * by date, either topic and either time, and publishResults swaps the matches into mFilteredList,
 * which binding and counting both read. Unlike the other adapters, the constructor takes the
 * context first and the list second.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.student.activities.LessonInfoActivity;

import java.util.ArrayList;

public class SubTopicAdapter extends RecyclerView.Adapter<SubTopicAdapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * allList is the full source and is never replaced. mFilteredList starts as the same object
     * and is replaced by each filter result.
     */
    private ArrayList<Student_Data_Model> allList;
    private ArrayList<Student_Data_Model> mFilteredList;

    public SubTopicAdapter(Context context, ArrayList<Student_Data_Model> allList) {
        this.context = context;
        this.allList = allList;
        this.mFilteredList = allList;
    }

    @Override
    public SubTopicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_lesson_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(SubTopicAdapter.ViewHolder holders, int position) {
        final Student_Data_Model data_model = mFilteredList.get(position);
        // Status "0" and "2" both count as pending
        if (data_model.getLecture_status().equals("0") || data_model.getLecture_status().equals("2")) {
            // Any other status, such as "1" or "", falls to Completed with the green shape; a null
            // status throws at the equals call.
            holders.status.setText("Pending");
            holders.status.setBackgroundResource(R.drawable.yellow_shape);
        } else {
            holders.status.setText("Completed");
            holders.status.setBackgroundResource(R.drawable.green_shape);
        }
        holders.sub_date.setText(data_model.getSubDate());
        holders.main_topic.setText(new Global_Method().BASE64CHANGE(data_model.getTopics()));
        holders.sub_topic.setText(new Global_Method().BASE64CHANGE(data_model.getSubTopics()));
        holders.startTime.setText(data_model.getStartTime());
        holders.endTime.setText(data_model.getEndTime());


        holders.read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before the activity starts, so the opened screen can find the item that
                // was tapped last.
                Global_Class.data_lesson = data_model;
                Intent intent = new Intent(view.getContext(), LessonInfoActivity.class);
                view.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // The query is not lower-cased up front; each topic check handles case separately,
                // while date and time checks compare it exactly.
                String charString = charSequence.toString();
                // Logs every query at debug level.
                Log.d("SDSDSD", "performFiltering: " + charString);
                ArrayList<Student_Data_Model> result;
                if (charString.isEmpty()) {

                    // An empty query returns allList itself, restoring every row.
                    result = allList;
                } else {

                    ArrayList<Student_Data_Model> filteredList = new ArrayList<>();

                    for (Student_Data_Model subTopic : allList) {
                        // Two conversions per item on each filter run, on the filter's worker
                        // thread.
                        String BASESTR = new Global_Method().BASE64CHANGE(subTopic.getTopics());
                        String BASESTR2 = new Global_Method().BASE64CHANGE(subTopic.getSubTopics());

                        // Topics match their lower-case form against the lower-cased query, so
                        // "Alg" matches in any case; date and times use plain containment, and a
                        // null in any field throws.
                        if ((subTopic.getSubDate().contains(charString)) || (BASESTR.toLowerCase().contains(charString.toLowerCase()) || BASESTR.toUpperCase().contains(charString)) || (BASESTR2.toLowerCase().contains(charString.toLowerCase()) || BASESTR2.toUpperCase().contains(charString)) || (subTopic.getStartTime().contains(charString)) || subTopic.getEndTime().contains(charString)) {

                            // The conditions are joined by "or" in one check, so an item is added
                            // once even when several fields match, e.g. "10:" matching both a
                            // start time "10:30" and an end time "10:45".
                            filteredList.add(subTopic);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only stores an ArrayList of the model.
                mFilteredList = (ArrayList<Student_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView sub_date;
        private TextView main_topic;
        private TextView sub_topic;
        private TextView status;
        private TextView startTime;
        private TextView endTime;
        private TextView read_more;

        public ViewHolder(View view) {
            super(view);
            status = (TextView) view.findViewById(R.id.status);
            sub_date = (TextView) view.findViewById(R.id.sub_date);
            main_topic = (TextView) view.findViewById(R.id.main_topic);
            sub_topic = (TextView) view.findViewById(R.id.sub_topic);
            startTime = (TextView) view.findViewById(R.id.startTime);
            endTime = (TextView) view.findViewById(R.id.endTime);
            read_more = (TextView) view.findViewById(R.id.read_more);
        }
    }
}
