/*
 * Lists stored notifications as RecyclerView rows and turns a tap on a row into opening the screen
 * that matches the notification's type. The adapter keeps the list objects its owner passes in:
 * the full list it draws, a selected subset used only to tint rows, and an id list. The owner can
 * swap these public fields and then call notifyDataSetChanged to redraw. Each bind attaches a
 * fresh click listener that switches on the type string and starts an activity with
 * FLAG_ACTIVITY_NEW_TASK, copying chat or lesson details where a screen needs them; any
 * unrecognised type closes the hosting activity.
 */
package com.dornenix.sanskar.notification.newcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Leave_Details_Module_Activity;
import com.dornenix.sanskar.admin.activities.Principal_Emp_OutSide_Duty_Activity;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.employee.activities.EMP_Chat_Screen;
import com.dornenix.sanskar.employee.activities.Employee_Leave_Activity;
import com.dornenix.sanskar.employee.activities.Employee_My_Lectures;
import com.dornenix.sanskar.employee.activities.Student_Leave_Request;
import com.dornenix.sanskar.employee.activities.VisitorActivity;
import com.dornenix.sanskar.notification.NotificationVO;
import com.dornenix.sanskar.pagging.StudentClassWorkesActivity;
import com.dornenix.sanskar.pagging.StudentHomeWorkesActivity;
import com.dornenix.sanskar.student.activities.LessonInfoActivity;
import com.dornenix.sanskar.student.activities.Student_Chat_Screen;
import com.dornenix.sanskar.student.activities.Student_Leave_Activity;

import java.util.ArrayList;

/**
 * Row count, row text and row tint all come from the public list fields, so whoever reassigns them
 * must notify the adapter before the next layout pass.
 */
public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.MyViewHolder> {

    Context mContext;
    public ArrayList<NotificationVO> usersList;
    public ArrayList<NotificationVO> selected_usersList;
    public ArrayList<String> selectedId;

    private ShareUtils shareUtils;

    /**
     * Stores the caller's list references as given, so the caller and the adapter share the same
     * list objects until a field is reassigned.
     */
    public MultiSelectAdapter(Context context, ArrayList<NotificationVO> usersList, ArrayList<NotificationVO> selected_users, ArrayList<String> selectedId) {
        this.mContext = context;
        this.usersList = usersList;
        this.selected_usersList = selected_users;
        this.selectedId = selectedId;
        shareUtils = new ShareUtils(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_userlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // `data` is captured final so the click listener acts on the notification bound at this
        // position, not on whatever the recycled view shows later.
        final NotificationVO data = usersList.get(position);

        holder.name.setText(data.getTitle());
        holder.posting.setText(data.getDes());
        holder.tview_date.setText(data.getDate());

        // List.contains goes by NotificationVO's equals method, so a row counts as selected when
        // the same or an equal object sits in the selected list.
        if (selected_usersList.contains(usersList.get(position))) {

            // Both branches set a colour because row views are recycled; without the else branch a
            // reused row would keep an earlier selected tint.
            holder.ll_listitem.setBackgroundColor(ContextCompat.getColor(mContext,R.color.list_item_selected_state));
        } else {
            holder.ll_listitem.setBackgroundColor(ContextCompat.getColor(mContext,R.color.list_item_normal_state));
        }

        // Setting the listener on every bind replaces the one left from the view's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type must match one of the case labels exactly, including letter case; a
                // null type makes the String switch throw a NullPointerException.
                switch (data.getType()){

                    case "gate":
                        Intent intent = new Intent(mContext, VisitorActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the stored
                        // context is not an Activity; every branch that starts a screen adds it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case "HomeWork":
                        Intent homeWorkIntent = new Intent(mContext, StudentHomeWorkesActivity.class);
                        // Both work-list screens receive the extra "from" with the value "Home".
                        homeWorkIntent.putExtra("from","Home");
                        homeWorkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(homeWorkIntent);
                        break;
                    case "ClassWork":
                        Intent classWorkIntent = new Intent(mContext, StudentClassWorkesActivity.class);
                        classWorkIntent.putExtra("from","Home");
                        classWorkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(classWorkIntent);
                        break;
                    case "Leave_stu":
                        Intent studentLeaveIntent = new Intent(mContext, Student_Leave_Activity.class);
                        studentLeaveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(studentLeaveIntent);
                        break;
                    case "Leave_emp":
                        Intent employeeLeaveIntent = new Intent(mContext, Employee_Leave_Activity.class);
                        employeeLeaveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(employeeLeaveIntent);
                        break;
                    case "stu_leave":
                        Intent leaveRequestIntent = new Intent(mContext, Student_Leave_Request.class);
                        leaveRequestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(leaveRequestIntent);
                        break;
                    case "emp_lecture":
                        Intent lecturesIntent = new Intent(mContext, Employee_My_Lectures.class);
                        lecturesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(lecturesIntent);
                        break;
                    case "out_side":
                        Intent outsideDutyIntent = new Intent(mContext, Principal_Emp_OutSide_Duty_Activity.class);
                        outsideDutyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(outsideDutyIntent);
                        break;
                    case "all_leave":
                        Intent allLeaveIntent = new Intent(mContext, Leave_Details_Module_Activity.class);
                        allLeaveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(allLeaveIntent);
                        break;
                    case "query_teacher":
                        Intent teacherChatIntent = new Intent(mContext, EMP_Chat_Screen.class);
                        // Chat screens get the other party's id, name, photo and subject name from
                        // the notification under the keys id, name, photo and sub_name.
                        teacherChatIntent.putExtra("id",data.getU_id());
                        teacherChatIntent.putExtra("name",data.getU_name());
                        teacherChatIntent.putExtra("photo",data.getU_photo());
                        teacherChatIntent.putExtra("sub_name",data.getSub_name());
                        teacherChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(teacherChatIntent);
                        break;
                    case "query_student":
                        Intent studentChatIntent = new Intent(mContext, Student_Chat_Screen.class);
                        studentChatIntent.putExtra("id",data.getU_id());
                        studentChatIntent.putExtra("name",data.getU_name());
                        studentChatIntent.putExtra("photo",data.getU_photo());
                        studentChatIntent.putExtra("sub_name",data.getSub_name());
                        studentChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(studentChatIntent);
                        break;
                    case "lesson":
                        // The lesson's media fields are copied into a new Student_Data_Model. It
                        // reaches LessonInfoActivity through the static Global_Class.data_lesson
                        // rather than as intent extras, so it must be assigned before
                        // startActivity.
                        ArrayList<Student_Data_Model> lessonList;
                        lessonList = new ArrayList<>();

                        Student_Data_Model model = new Student_Data_Model();
                        model.setTopics(data.getTopics());
                        model.setSubTopics(data.getSub_topics());
                        model.setVideoLink(data.getVideo_link());
                        model.setImg(data.getImg());
                        model.setPdf(data.getPdf());
                        model.setAudioFile(data.getAudio_file());
                        model.setAudio_link(data.getAudio_link());
                        lessonList.add(model);

                        // get(0) is the single model added just above.
                        Global_Class.data_lesson = lessonList.get(0);

                        Intent lessonIntent = new Intent(mContext, LessonInfoActivity.class);
                        lessonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(lessonIntent);
                        break;
                        // Any other type closes the hosting screen instead of navigating. The cast
                        // only works when the adapter was built with an Activity context.
                        default:
                            ((Activity)mContext).finish();
                            break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /**
     * Looks up the row's four views once per inflated layout, so each bind only sets text and
     * colour.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView posting, name,tview_date;
        public LinearLayout ll_listitem;

        public MyViewHolder(View view) {
            super(view);
            posting = view.findViewById(R.id.tv_posting);
            name = view.findViewById(R.id.tv_user_name);
            ll_listitem = view.findViewById(R.id.ll_listitem);
            tview_date = view.findViewById(R.id.tview_date);
        }
    }
}
