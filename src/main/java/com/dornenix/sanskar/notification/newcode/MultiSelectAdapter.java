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
 * Binds stored notifications to rows, highlights the rows held in the selection list, and opens
 * the screen that matches each notification's type when a row is tapped.
 */
public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.MyViewHolder> {

    Context mContext;
    public ArrayList<NotificationVO> usersList;
    public ArrayList<NotificationVO> selected_usersList;
    public ArrayList<String> selectedId;

    private ShareUtils shareUtils;

    /**
     * The lists are kept by reference, not copied, so the activity can change them or swap them
     * and then call notifyDataSetChanged.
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

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_userlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final NotificationVO data = usersList.get(position);

        holder.name.setText(data.getTitle());
        holder.posting.setText(data.getDes());
        holder.tview_date.setText(data.getDate());

        // Selection uses List.contains, which relies on NotificationVO equality, so the highlight
        // only shows for entries that compare equal to an item in the list.
        if (selected_usersList.contains(usersList.get(position))) {

            holder.ll_listitem.setBackgroundColor(ContextCompat.getColor(mContext,R.color.list_item_selected_state));
        } else {
            holder.ll_listitem.setBackgroundColor(ContextCompat.getColor(mContext,R.color.list_item_normal_state));
        }

        // A fresh listener is set on every bind, so a recycled row always opens the notification
        // it is showing now, not the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching on a String throws NullPointerException if getType returns null, so
                // every stored notification needs a type.
                switch (data.getType()){

                    case "gate":
                        Intent intent = new Intent(mContext, VisitorActivity.class);
                        // NEW_TASK lets startActivity work even when mContext is not an Activity;
                        // all branches set it the same way.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case "HomeWork":
                        Intent i = new Intent(mContext, StudentHomeWorkesActivity.class);
                        i.putExtra("from","Home");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                        break;
                    case "ClassWork":
                        Intent intent_ = new Intent(mContext, StudentClassWorkesActivity.class);
                        intent_.putExtra("from","Home");
                        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent_);
                        break;
                    case "Leave_stu":
                        Intent in = new Intent(mContext, Student_Leave_Activity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(in);
                        break;
                    case "Leave_emp":
                        Intent intent_1 = new Intent(mContext, Employee_Leave_Activity.class);
                        intent_1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent_1);
                        break;
                    case "stu_leave":
                        Intent intent_2 = new Intent(mContext, Student_Leave_Request.class);
                        intent_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent_2);
                        break;
                    case "emp_lecture":
                        Intent intent_3 = new Intent(mContext, Employee_My_Lectures.class);
                        intent_3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent_3);
                        break;
                    case "out_side":
                        Intent intent_4 = new Intent(mContext, Principal_Emp_OutSide_Duty_Activity.class);
                        intent_4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent_4);
                        break;
                    case "all_leave":
                        Intent intent_5 = new Intent(mContext, Leave_Details_Module_Activity.class);
                        intent_5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent_5);
                        break;
                    // Both chat branches pass the same four extras; the target screen reads them
                    // by these exact keys.
                    case "query_teacher":
                        Intent in8 = new Intent(mContext, EMP_Chat_Screen.class);
                        in8.putExtra("id",data.getU_id());
                        in8.putExtra("name",data.getU_name());
                        in8.putExtra("photo",data.getU_photo());
                        in8.putExtra("sub_name",data.getSub_name());
                        in8.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(in8);
                        break;
                    case "query_student":
                        Intent in9 = new Intent(mContext, Student_Chat_Screen.class);
                        in9.putExtra("id",data.getU_id());
                        in9.putExtra("name",data.getU_name());
                        in9.putExtra("photo",data.getU_photo());
                        in9.putExtra("sub_name",data.getSub_name());
                        in9.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(in9);
                        break;
                    case "lesson":
                        ArrayList<Student_Data_Model> mPersonList;
                        mPersonList = new ArrayList<>();

                        Student_Data_Model model = new Student_Data_Model();
                        model.setTopics(data.getTopics());
                        model.setSubTopics(data.getSub_topics());
                        model.setVideoLink(data.getVideo_link());
                        model.setImg(data.getImg());
                        model.setPdf(data.getPdf());
                        model.setAudioFile(data.getAudio_file());
                        model.setAudio_link(data.getAudio_link());
                        mPersonList.add(model);

                        // The lesson is handed over through a static field rather than intent
                        // extras, so LessonInfoActivity must read Global_Class.data_lesson before
                        // anything else overwrites it.
                        Global_Class.data_lesson = mPersonList.get(0);

                        Intent in1 = new Intent(mContext, LessonInfoActivity.class);
                        in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(in1);
                        break;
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
