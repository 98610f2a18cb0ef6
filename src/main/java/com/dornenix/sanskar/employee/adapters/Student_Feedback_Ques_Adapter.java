/*
 * Shows feedback questions, each numbered by position plus one with its title run through
 * Global_Method.BASE64CHANGE, beside five rating options from excellent to poor. The rating lives
 * in the question record itself. Binding redraws the highlight from the record's stored point.
 * Tapping an option highlights it and writes the point (5 down to 1), the logged-in user id from
 * ShareUtils and Global_Class.SELECTED_STU_ID into that record. The caller reads the answers back
 * from the list it passed in. shareUtils is created in onCreateViewHolder, so it exists before any
 * bound click can use it.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;

import java.util.ArrayList;

public class Student_Feedback_Ques_Adapter extends RecyclerView.Adapter<Student_Feedback_Ques_Adapter.ViewHolder> {

    Context context;
    /**
     * Both fields point at the same caller list; binding and counting read mFilteredList.
     */
    private ArrayList<Employee_Data_Model> mArrayList= null,mFilteredList;
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView feed_question;
        TextView excellent,very_good,good,bad,poor;
        /**
         * One-based question number, recomputed at each bind from the position.
         */
        int index_count=0;
        public ViewHolder(View itemView)
        {
            super(itemView);
            feed_question = (TextView) itemView.findViewById(R.id.feed_question);
            excellent = (TextView) itemView.findViewById(R.id.excellent);
            very_good = (TextView) itemView.findViewById(R.id.very_good);
            good = (TextView) itemView.findViewById(R.id.good);
            bad = (TextView) itemView.findViewById(R.id.bad);
            poor = (TextView) itemView.findViewById(R.id.poor);
        }
    }

    public Student_Feedback_Ques_Adapter(ArrayList<Employee_Data_Model> arrayData, Context context)
    {
        this.mArrayList= arrayData;
        this.context = context;
        this.mFilteredList = arrayData;
    }

    @Override
    public Student_Feedback_Ques_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemLayout)
    {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rating_view_layout, viewGroup, false);
        // Replaced with a fresh ShareUtils on each holder creation; the click handlers read
        // whichever instance is current when they run.
        shareUtils = new ShareUtils(context);
        return new Student_Feedback_Ques_Adapter.ViewHolder(view);

    }
    ViewHolder holder;
    @Override
    public void onBindViewHolder(final Student_Feedback_Ques_Adapter.ViewHolder holder, final int position) {
        final Employee_Data_Model data = mFilteredList.get(position);
        this.holder = holder;
        holder.index_count =position+1;
        // Binding clears the row's highlight, then marks the question's stored point (5 excellent
        // to 1 poor), so a question scrolled off screen and back keeps its rating.
        clear_rating(holder,data);
        // Ordered so point minus one is the index: point 1 picks poor at index 0, point 4 picks
        // very_good at index 3, point 5 picks excellent at index 4.
        TextView[] options = {holder.poor, holder.bad, holder.good, holder.very_good, holder.excellent};
        // String.valueOf turns a null point into "null", which fails the single-digit match, so
        // unrated questions stay cleared and only 1 to 5 can index the array.
        if (String.valueOf(data.getPoint()).matches("[1-5]")) click_emokji(options[Integer.parseInt(data.getPoint()) - 1], holder);
        // Position 2 with title text T shows as "(3) T" once decoded.
        holder.feed_question.setText("("+String.valueOf(holder.index_count)+") "+new Global_Method().BASE64CHANGE(data.getTitle()));
        // Handlers are replaced on every bind and capture this bind's record, so a recycled row
        // writes its rating to the question it now shows.
        holder.excellent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_emokji(holder.excellent,holder);
                // Each option stamps the same three fields and differs only in the point string.
                data.setEmpid(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
                data.setPoint("5");
                data.setStuId(Global_Class.SELECTED_STU_ID);
            }
        });
        holder.very_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_emokji(holder.very_good,holder);
                data.setEmpid(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
                data.setPoint("4");
                data.setStuId(Global_Class.SELECTED_STU_ID);
            }
        });
        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_emokji(holder.good,holder);
                data.setEmpid(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
                data.setPoint("3");
                data.setStuId(Global_Class.SELECTED_STU_ID);
            }
        });
        holder.bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_emokji(holder.bad,holder);
                data.setEmpid(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
                data.setPoint("2");
                data.setStuId(Global_Class.SELECTED_STU_ID);
            }
        });
        holder.poor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_emokji(holder.poor,holder);
                data.setEmpid(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
                data.setPoint("1");
                data.setStuId(Global_Class.SELECTED_STU_ID);
            }
        });

    }
    ShareUtils shareUtils;
    @Override
    public int getItemCount() {
        // Counts mFilteredList, the list binding reads from.
        return mFilteredList.size();
    }
    /**
     * Resets all five options to a white background and black text, then gives the chosen one the
     * circle_selected background and white text. Exactly one option ends up highlighted after each
     * call.
     */
    private void click_emokji(TextView textView, ViewHolder holder){
        holder.excellent.setBackground(context.getResources().getDrawable(R.color.white));
        holder.excellent.setTextColor(context.getResources().getColor(R.color.black_text_color));
        holder.very_good.setBackground(context.getResources().getDrawable(R.color.white));
        holder.very_good.setTextColor(context.getResources().getColor(R.color.black_text_color));
        holder.good.setBackground(context.getResources().getDrawable(R.color.white));
        holder.good.setTextColor(context.getResources().getColor(R.color.black_text_color));
        holder.bad.setBackground(context.getResources().getDrawable(R.color.white));
        holder.bad.setTextColor(context.getResources().getColor(R.color.black_text_color));
        holder.poor.setBackground(context.getResources().getDrawable(R.color.white));
        holder.poor.setTextColor(context.getResources().getColor(R.color.black_text_color));

        textView.setBackground(context.getResources().getDrawable(R.drawable.circle_selected));
        textView.setTextColor(context.getResources().getColor(R.color.white));
    }
    /**
     * Resets the five backgrounds to white only; text colours are left as they were.
     */
    private void clear_rating(ViewHolder holder, Employee_Data_Model data){
        holder.excellent.setBackground(context.getResources().getDrawable(R.color.white));
        holder.very_good.setBackground(context.getResources().getDrawable(R.color.white));
        holder.good.setBackground(context.getResources().getDrawable(R.color.white));
        holder.bad.setBackground(context.getResources().getDrawable(R.color.white));
        holder.poor.setBackground(context.getResources().getDrawable(R.color.white));
    }
}
