/*
 * Lists students as cards with photo, admission number, name, father's name, class, and optional
 * mobile and email rows. When the adapter is built with apply set, each card also shows an
 * attendance badge. The master list from the constructor stays unchanged. Rows come from
 * mFilteredList, which the Filter from getFilter replaces with a subset that matches on admission
 * number, mobile, name or class. An empty query shows the whole list again.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StudentViewAdapter extends RecyclerView.Adapter<StudentViewAdapter.ViewHolder> implements Filterable {
    /**
     * mArrayList is the source for every filter pass. mFilteredList is what positions index. Both
     * point to the constructor's list until a filter result is published.
     */
    private List<Admin_Data_Model> mArrayList;
    private List<Admin_Data_Model> mFilteredList;
    private Context context;
    /**
     * Chosen at construction. It decides whether onBindViewHolder styles the attendance badge from
     * each student's add_attendance value.
     */
    private boolean isApply;

    public StudentViewAdapter(List<Admin_Data_Model> arrayList, Context context, boolean apply) {
        mArrayList = arrayList;
        mFilteredList = arrayList;
        this.context = context;
        this.isApply = apply;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.admin_student_info_holder, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Admin_Data_Model model = mFilteredList.get(i);
        // The photo URL is the global base plus the model's photo value. The same placeholder is
        // shown while loading and when the load fails.
        Picasso.with(context).load(Global_Class.STUDENT_PHOTO_URL + model.getPhoto())
                .placeholder(R.drawable.photo_placeholder).error(R.drawable.photo_placeholder).into(viewHolder.stuPhoto);
        viewHolder.admission_no.setText(model.getAdmissionNo());
        viewHolder.stuName.setText(model.getName());
        viewHolder.fatherName.setText(model.getFather_name());
        viewHolder.class_name.setText("Class : " + model.getC_name());
        // Each branch sets visibility explicitly, so a recycled holder that hid the mobile row for
        // a previous student shows it again when the next student has a number. The email block
        // below works the same way.
        if (model.getMobile().equals("")) {
            viewHolder.mobileLyout.setVisibility(View.GONE);
        } else {
            viewHolder.mobileLyout.setVisibility(View.VISIBLE);
            viewHolder.mobile.setText(model.getMobile());
        }
        if (model.getEmail().equals("")) {
            viewHolder.emailLayout.setVisibility(View.GONE);
        } else {
            viewHolder.emailLayout.setVisibility(View.VISIBLE);
            viewHolder.email.setText(model.getEmail());
        }
        // Only the value "1" counts as present. Any other value, including an empty one, gets the
        // "Absent" text, colour and background.
        if (isApply) {
            if (model.getAdd_attendance().equals("1")) {
                viewHolder.attendance.setText("Present");
                viewHolder.attendance.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.attendance.setBackground(context.getResources().getDrawable(R.drawable.green_shape));

            } else {
                viewHolder.attendance.setText("Absent");
                viewHolder.attendance.setTextColor(context.getResources().getColor(R.color.red_color));
                viewHolder.attendance.setBackground(context.getResources().getDrawable(R.drawable.corner_grey_style));

            }
        } else {
            // With apply off, the badge's text and style are not set here, only its visibility.
            viewHolder.attendance.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView email, attendance, stuName, admission_no, fatherName, class_name, mobile;
        private ImageView stuPhoto;
        private LinearLayout mobileLyout, emailLayout;

        public ViewHolder(View v) {
            super(v);
            stuPhoto = v.findViewById(R.id.stuPhoto);
            stuName = v.findViewById(R.id.stuName);
            admission_no = v.findViewById(R.id.admission_no);
            fatherName = v.findViewById(R.id.fatherName);
            class_name = v.findViewById(R.id.class_name);
            email = v.findViewById(R.id.email);
            mobile = v.findViewById(R.id.mobile);
            attendance = v.findViewById(R.id.attendance);
            emailLayout = v.findViewById(R.id.emailLayout);
            mobileLyout = v.findViewById(R.id.mobileLyout);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // The query keeps its case. Only the name and class checks below lowercase both
                // sides.
                String charString = charSequence.toString();
                List<Admin_Data_Model> result;

                // An empty query returns the master list reference, so every student shows again.
                if (charString.isEmpty()) {

                    result = mArrayList;
                } else {

                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();

                    for (Admin_Data_Model student : mArrayList) {

                        // Admission number and mobile must contain the query as typed. Name and
                        // class name are also compared in lower case with the lowercased query, so
                        // for a class "Nursery" "nur", "Nur" and "NUR" all match.
                        if (student.getAdmissionNo().contains(charString) ||
                                student.getMobile().contains(charString) ||
                                student.getName().toUpperCase().contains(charString) ||
                                student.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                student.getC_name().toUpperCase().contains(charString) ||
                                student.getC_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(student);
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
                // Runs on the main thread with the list built in performFiltering. Replacing the
                // reference and calling notifyDataSetChanged redraws all rows from the new subset.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }
}
