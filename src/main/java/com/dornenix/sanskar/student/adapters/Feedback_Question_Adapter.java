/*
 * Lets a student rate a list of questions on a five-point scale, one row per question, and keeps
 * each choice in that question's model object. onBindViewHolder numbers the question, restores any
 * earlier choice and attaches five click listeners. Each listener highlights the tapped option
 * through click_emokji, then writes into the model the point, the employee id from Global_Class
 * and the user id read through ShareUtils. The adapter sends nothing itself; the ratings live in
 * the list passed to the constructor, and any code holding that list reads them from there.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;

import java.util.ArrayList;

public class Feedback_Question_Adapter extends RecyclerView.Adapter<Feedback_Question_Adapter.ViewHolder> {

    ViewHolder holder;

    /**
     * Created in onCreateViewHolder, which runs before a holder is ever bound, so the click
     * listeners find it set. Each new holder replaces it with a fresh instance.
     */
    ShareUtils shareUtils;

    Context context;

    private ArrayList<Student_Data_Model> mArrayList;
    private ArrayList<Student_Data_Model> mFilteredList;

    public Feedback_Question_Adapter(ArrayList<Student_Data_Model> modelArrayList, Context ctx) {
        this.mArrayList = modelArrayList;
        this.context = ctx;
        mFilteredList = modelArrayList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rating_view_layout, viewGroup, false);
        shareUtils = new ShareUtils(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int index_id) {

        final Student_Data_Model data = mFilteredList.get(index_id);

        this.holder = holder;
        // Numbers questions from 1, so position 2 shows "(3) " before its title.
        holder.index_count = index_id + 1;

        // Clears the old highlight, then marks the question's stored point (5 excellent to 1
        // poor), so a rating given before the row scrolled off is shown again when it comes back.
        clear_rating(holder, data);
        // The order makes point minus one the index: point "1" picks poor, "4" picks very_good at
        // index 3, and "5" picks excellent.
        TextView[] options = {holder.poor, holder.bad, holder.good, holder.very_good, holder.excellent};
        // String.valueOf turns a null point into the text "null", which fails the single-digit
        // pattern. An unrated question, or any value outside 1 to 5, is therefore left cleared and
        // never reaches parseInt.
        if (String.valueOf(data.getPoint()).matches("[1-5]")) click_emokji(options[Integer.parseInt(data.getPoint()) - 1], holder);

        holder.feed_question.setText("(" + String.valueOf(holder.index_count) + ") " + new Global_Method().BASE64CHANGE(data.getTitle()));

        // Listeners are set on every bind, so they capture this row's current model, and a
        // recycled row writes to the question it now shows. The five listeners differ only in the
        // option they highlight and the point they store, from 5 down to 1.
        holder.excellent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_emokji(holder.excellent, holder);
                // The employee id is read at tap time, so a rating takes whatever
                // Global_Class.SELECTED_EMP_ID holds at that moment.
                data.setEmpid(Global_Class.SELECTED_EMP_ID);
                data.setPoint("5");
                data.setStuId(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
            }
        });

        holder.very_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_emokji(holder.very_good, holder);
                data.setEmpid(Global_Class.SELECTED_EMP_ID);
                data.setPoint("4");
                data.setStuId(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));

            }
        });

        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_emokji(holder.good, holder);
                data.setEmpid(Global_Class.SELECTED_EMP_ID);
                data.setPoint("3");
                data.setStuId(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));

            }
        });

        holder.bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_emokji(holder.bad, holder);
                data.setEmpid(Global_Class.SELECTED_EMP_ID);
                data.setPoint("2");
                data.setStuId(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));

            }
        });

        holder.poor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_emokji(holder.poor, holder);
                data.setEmpid(Global_Class.SELECTED_EMP_ID);
                data.setPoint("1");
                data.setStuId(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));


            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts mFilteredList, which is the same list object as mArrayList.
        return mFilteredList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        int index_count = 0;
        private TextView feed_question;
        private TextView excellent;
        private TextView very_good;
        private TextView good;
        private TextView bad;
        private TextView poor;

        public ViewHolder(View view) {
            super(view);
            feed_question = view.findViewById(R.id.feed_question);
            excellent = view.findViewById(R.id.excellent);
            very_good = view.findViewById(R.id.very_good);
            good = view.findViewById(R.id.good);
            bad = view.findViewById(R.id.bad);
            poor = view.findViewById(R.id.poor);

        }
    }

    /**
     * Resets all five options first and then highlights the given one with the circle_selected
     * background and white text. Doing it in the other order would wipe out the new highlight, so
     * at most one option per row stays highlighted.
     */
    private void click_emokji(TextView tview, ViewHolder holder) {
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
        tview.setBackground(context.getResources().getDrawable(R.drawable.circle_selected));
        tview.setTextColor(context.getResources().getColor(R.color.white));

    }


    /**
     * Resets all five choices to white backgrounds with dark text.
     */
    private void clear_rating(ViewHolder holder, Student_Data_Model data) {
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
    }


}
