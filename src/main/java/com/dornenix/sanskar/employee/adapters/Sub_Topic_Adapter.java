/*
 * Lists a lesson's sub-topics with date, start and end time and a status tag, and lets the user
 * mark one pending or completed. Each row owns an update dialog with two checkboxes used as a
 * pair, a comment box and an Update button. Tapping a row places its record in
 * Global_Class.emp_data_lesson and opens SubTopicInfoActivity. Update copies the checkbox choice
 * into the shared lecture_status and LectureAction posts it with the period id and comment through
 * the employee API's Get_Sub_Topic call. On success the record is changed locally and the list
 * rebinds. getFilter narrows the shown rows by status text.
 */
package com.dornenix.sanskar.employee.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.activities.SubTopicInfoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sub_Topic_Adapter extends RecyclerView.Adapter<Sub_Topic_Adapter.ViewHolder> implements Filterable {

    Context context;
    /**
     * mArrayList is the full list and mFilteredList is the one shown; both start as the caller's
     * list, and filtering replaces only mFilteredList.
     */
    private ArrayList<Employee_Data_Model> mArrayList = null,mFilteredList= null;

    public class ViewHolder extends RecyclerView.ViewHolder {
        Dialog myDialog;
        CheckBox pending,completed;
        EditText edit_comment;
        Button btn_update;
        TextView over_due;
        TextView sub_topic,lecture_date,startTime,endTime,status,btn_action,complete_date;
        LinearLayout complete_details;

        public ViewHolder(View itemView)
        {
            super(itemView);

            // One dialog per holder, so when a holder is recycled its checkbox ticks and typed
            // comment carry over to the record it shows next.
            myDialog = new Dialog(itemView.getContext());
            myDialog.setContentView(R.layout.update_lecture_dialog);
            // Touching outside does not close it; it is dismissed by LectureAction after a
            // successful update.
            myDialog.setCanceledOnTouchOutside(false);

            pending = (CheckBox)myDialog.findViewById(R.id.pending);
            completed = (CheckBox)myDialog.findViewById(R.id.completed);
            edit_comment = (EditText)myDialog.findViewById(R.id.edit_comment);
            btn_update = (Button)myDialog.findViewById(R.id.btn_update);
            status = (TextView)itemView.findViewById(R.id.status);
            over_due = (TextView)itemView.findViewById(R.id.over_due);
            sub_topic = (TextView)itemView.findViewById(R.id.sub_topic);
            startTime = (TextView)itemView.findViewById(R.id.startTime);
            endTime = (TextView)itemView.findViewById(R.id.endTime);
            lecture_date = (TextView)itemView.findViewById(R.id.lecture_date);
            complete_details = (LinearLayout) itemView.findViewById(R.id.complete_details);
            complete_date = (TextView) itemView.findViewById(R.id.complete_date);
            btn_action = (TextView) itemView.findViewById(R.id.btn_action);
        }
    }

    public Sub_Topic_Adapter(ArrayList<Employee_Data_Model> arrayData, Context context)
    {
        this.mArrayList= arrayData;
        this.context = context;
        this.mFilteredList = arrayData;
    }

    @Override
    public Sub_Topic_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemLayout){
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sub_topic_view_holder, viewGroup, false);
        // Progress dialog and ShareUtils are replaced with each new holder; LectureAction uses
        // whichever pair was created last.
        dialog = new Global_Method().ProgressDialog(view.getContext());
        shareUtils = new ShareUtils(context);
        return new Sub_Topic_Adapter.ViewHolder(view);

    }
    ViewHolder holder;
    @Override
    public void onBindViewHolder(final Sub_Topic_Adapter.ViewHolder holder, final int position) {
        final Employee_Data_Model data = mFilteredList.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras; the record reaches the next screen only through
                // this static field.
                Global_Class.emp_data_lesson = data;
                Intent intent = new Intent(view.getContext(),SubTopicInfoActivity.class);
                view.getContext().startActivity(intent);
            }
        });

        // Throws if the status is null. Completed rows hide the action button, and pending rows
        // restore it.
        if (data.getLectureStatus().equals("Completed"))
        {
            holder.btn_action.setVisibility(View.GONE);
            holder.complete_details.setVisibility(View.VISIBLE);
            holder.complete_date.setText(data.getCompleting_date());
            holder.status.setText(data.getLectureStatus());
            // Setting the tick fires the checkbox listener left from this holder's previous bind
            // (new ones are attached below), which may change lecture_status; Update recomputes
            // the status before sending.
            holder.completed.setChecked(true);
            holder.status.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style9));
        }else
        {
            holder.btn_action.setVisibility(View.VISIBLE);
            holder.complete_details.setVisibility(View.GONE);
            // Only pending rows get a handler for the action button, since completed rows hide it.
            holder.btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.myDialog.show();
                }
            });
            holder.pending.setChecked(true);
            holder.status.setText(data.getLectureStatus());
            holder.status.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style11));
        }
        // Sub-topic text is stored encoded and decoded through BASE64CHANGE for display.
        holder.sub_topic.setText(new Global_Method().BASE64CHANGE(data.getSubTopics()));
        holder.lecture_date.setText(data.getAssigndate());
        holder.startTime.setText(data.getStartTime());
        holder.endTime.setText(data.getEndTime());
        // The two checkboxes behave like a radio pair: ticking one unticks the other, while
        // unticking does nothing, so both can end up clear.
        holder.pending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()){
                    lecture_status = "Pending";
                    holder.completed.setChecked(false);
                }
            }
        });
        holder.completed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()){
                    lecture_status = "Completed";
                    holder.pending.setChecked(false);
                }
            }
        });
        holder.btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read from this row's checkbox just before sending because lecture_status is
                // shared by all rows; with both boxes clear this sends Pending.
                lecture_status = holder.completed.isChecked() ? "Completed" : "Pending";
                LectureAction(data.getPeriodId(),holder.edit_comment.getText().toString(),holder.myDialog,data,holder);
            }
        });
    }
    Dialog dialog;
    ShareUtils shareUtils;

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list; any other text keeps records whose status
                // contains it, case-sensitively, so "Comp" keeps Completed rows and "comp" keeps
                // none.
                String charString = charSequence.toString();
                ArrayList<Employee_Data_Model> result;
                if (charString.isEmpty()){
                    result = mArrayList;
                }else{
                    ArrayList<Employee_Data_Model> filteredList1 = new ArrayList<>();

                    for (Employee_Data_Model lecture : mArrayList) {
                        if (lecture.getLectureStatus().contains(charString)) {
                            filteredList1.add(lecture);
                        }
                    }

                    result = filteredList1;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list and rebinds every row; mArrayList stays the full list for
                // the next query.
                mFilteredList = (ArrayList<Employee_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Shared by all rows: set from the pressed row's checkboxes just before its update is sent.
     */
    String lecture_status = "Pending";
    /**
     * Shows the progress dialog and sends the update asynchronously; each argument is built by
     * concatenation with an empty string, so a null period id, status or comment is sent as
     * "null".
     */
    private void LectureAction(String periodId, String comment, Dialog myDialog, Employee_Data_Model data, ViewHolder view_h) {
        dialog.show();
        Rest_api_client.getEmployeeApi().Get_Sub_Topic("" + School_Config.SCHOOL_ID, "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "","update","" + periodId, "" + lecture_status,
                "" + comment,"").enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array array_data = response.body();
                // Success requires a body whose success field equals "TRUE" exactly; anything else
                // shows "API Error" and leaves both the record and the update dialog unchanged.
                if (array_data != null && array_data.getSuccess().equals("TRUE")) {
                    // The completion date comes from the device clock in day-month-year form with
                    // two-digit day and month, not from the server reply.
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    Date currentdate = new Date();
                    Toast.makeText(context, array_data.getMsg(), Toast.LENGTH_SHORT).show();
                    // The record is changed in place rather than reloaded; the rebind below then
                    // takes the completed branch, hiding the action button and showing the date.
                    data.setLectureStatus(lecture_status);
                    if (lecture_status.equals("Completed"))
                    {
                        data.setCompleting_date(df.format(currentdate));
                        view_h.over_due.setText("");
                    }
                    notifyDataSetChanged();
                    if (!comment.equals(""))
                    {
                        // The comment box is cleared only after a successful update, so a failed
                        // attempt keeps the typed comment in the still-open dialog.
                        view_h.edit_comment.setText("");
                    }
                    myDialog.dismiss();
                }else {
                    Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();
                }
                // The progress dialog closes on both the success and error branches.
                dialog.dismiss();

            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {

                // On a network failure the progress dialog closes, the update dialog stays open
                // and the record is left unchanged.
                dialog.dismiss();

                Log.d("Action", "Retro Error 2 " + t.toString());
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();

            }
        });
    }

}
