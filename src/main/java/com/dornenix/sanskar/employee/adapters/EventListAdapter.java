/*
 * Flattens the employee's classes into one list of open classes and binds each open class to a row
 * of its details. Each row has two buttons that start ViewStudentActivity with the open class's id
 * and a tag of "student" or "employee". The flattening happens once, in the constructor, so the
 * adapter shows the open classes as they were at that moment.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.employee.activities.ViewStudentActivity;

import java.util.ArrayList;

/**
 * The employee's open classes. The list handed in holds the employee's classes, each with its
 * scheduled open classes in getData(); one row is shown for each open class, and its buttons open
 * the students or the teachers taking part in ViewStudentActivity.
 */
public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> {

    /**
     * This list is owned by the adapter and filled only by the constructor; the class list handed
     * in is not kept.
     */
    private ArrayList<Employee_Data_Model> mArrayList = new ArrayList<>();
    private Context context;

    public EventListAdapter(ArrayList<Employee_Data_Model> classList, Context context) {
        this.context = context;
        // Classes keep their order, and each one's open classes follow in their own order, while a
        // class whose getData is null adds nothing. For example, classes with 3 open classes, null
        // and 2 open classes give 5 rows.
        for (Employee_Data_Model class_data : classList) {
            if (class_data.getData() != null) {
                mArrayList.addAll(class_data.getData());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_list_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Employee_Data_Model data = mArrayList.get(position);
        holder.eventName.setText(new Global_Method().BASE64CHANGE(data.getTitle()));
        holder.className.setText("Class : " + data.getC_name());
        holder.createDate.setText(data.getDate());
        holder.start_time.setText(data.getStartTime());
        holder.end_time.setText(data.getEndTime());
        holder.emailId.setText(data.getEmail());
        // The number after "Students : " is the model's getPoint value, shown as given.
        holder.participants.setText("Students : " + data.getPoint());
        holder.viewStudents.setOnClickListener(v -> showParticipants(data, "student"));
        holder.viewTeachers.setOnClickListener(v -> showParticipants(data, "employee"));
    }

    /**
     * Both buttons share this method, and only the tag differs. FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work when the context handed to the constructor is not an Activity.
     */
    private void showParticipants(Employee_Data_Model data, String tag) {
        Intent intent = new Intent(context, ViewStudentActivity.class);
        intent.putExtra("event_id", data.getId());
        intent.putExtra("tag", tag);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView eventName, className, createDate, start_time, end_time, emailId, participants, viewStudents, viewTeachers;

        public ViewHolder(View view) {
            super(view);
            eventName = view.findViewById(R.id.eventName);
            className = view.findViewById(R.id.className);
            createDate = view.findViewById(R.id.createDate);
            start_time = view.findViewById(R.id.start_time);
            end_time = view.findViewById(R.id.end_time);
            emailId = view.findViewById(R.id.emailId);
            participants = view.findViewById(R.id.participants);
            viewStudents = view.findViewById(R.id.viewStudents);
            viewTeachers = view.findViewById(R.id.viewTeachers);
        }
    }
}
