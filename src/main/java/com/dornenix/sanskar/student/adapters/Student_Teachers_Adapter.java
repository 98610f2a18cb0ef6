/*
 * Lists teachers as cards with name, subject and photo, and filters them by a text query matched
 * against subject or name. getFilter's performFiltering builds a result from the full list off the
 * main thread. publishResults swaps it into mFilteredList and refreshes, and both binding and
 * counting read that filtered list. Tapping a card opens Student_Chat_Screen with the teacher's
 * id, name, photo and subject as extras, but only when the required fields are non-empty.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.student.activities.Student_Chat_Screen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Student_Teachers_Adapter extends RecyclerView.Adapter<Student_Teachers_Adapter.ViewHolder> implements Filterable {

    /**
     * mArrayList is the full source and is never replaced. mFilteredList starts as the same object
     * and is swapped for each filter result.
     */
    private ArrayList<Student_Data_Model> mArrayList, mFilteredList;
    ViewHolder holder;
    Context context;

    public Student_Teachers_Adapter(ArrayList<Student_Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = mArrayList;
    }

    @Override
    public Student_Teachers_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_teachers_view_holder, parent, false);
        return new Student_Teachers_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Student_Teachers_Adapter.ViewHolder holder1, final int index_id) {
        final Student_Data_Model data = mFilteredList.get(index_id);
        holder = holder1;
        holder.tview_subject.setText("Subject : " + data.getSubject());

        holder.tview_name.setText(data.getName());
        holder.llout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Name and subject must be non-empty, and then id and subId too; otherwise the tap
                // does nothing. subId is checked but is not put into the intent.
                if (!data.getName().equals("") && !data.getSubject().equals("")) {
                    if (!data.getId().equals("") && !data.getSubId().equals("")) {
                        Intent intent = new Intent(view.getContext(), Student_Chat_Screen.class);
                        intent.putExtra("id", data.getId());
                        intent.putExtra("name", data.getName());
                        intent.putExtra("photo", data.getImg());
                        intent.putExtra("sub_name", data.getSubject());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                    }
                }


            }
        });

        // The photo URL is EMPLOYEE_PHOTO_URl followed by the image name. Any exception while
        // starting the load is swallowed, leaving the rest of the row bound.
        try {
            Picasso.with(context)
                    .load(Global_Class.EMPLOYEE_PHOTO_URl + data.getImg())
                    .placeholder(R.drawable.photo_placeholder)
                    .error(R.drawable.photo_placeholder)
                    .into(holder.teacher_photo);

        } catch (Exception e) {
        }


    }


    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a query the row count matches what onBindViewHolder
        // can read.
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // Android's Filter runs performFiltering on a worker thread and publishResults on the main
        // thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString().toLowerCase();
                ArrayList<Student_Data_Model> resultList;

                if (charString.isEmpty()) {

                    // An empty query returns the full list object itself, so clearing the search
                    // restores the original list.
                    resultList = mArrayList;
                } else {

                    ArrayList<Student_Data_Model> filteredList = new ArrayList<>();

                    // Each query filters from the full list, not from the last result: typing "ma"
                    // and then "ph" searches all teachers for "ph".
                    for (Student_Data_Model teacher : mArrayList) {
                        String BASESTR = teacher.getSubject();

                        String BASE_STR2 = teacher.getName();


                        // The query and the stored values are both lower-cased, so "Math" matches
                        // "mathematics".
                        if ((BASESTR.toLowerCase().contains(charString)) || (BASE_STR2.toLowerCase().contains(charString))) {

                            filteredList.add(teacher);
                        }
                    }

                    // mFilteredList is set only in publishResults, on the main thread.
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only ever stores an ArrayList of the
                // model in values.
                mFilteredList = (ArrayList<Student_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tview_name, tview_subject;
        ImageView teacher_photo;
        CardView llout;

        public ViewHolder(final View itemView) {
            super(itemView);

            teacher_photo = (ImageView) itemView.findViewById(R.id.teacher_photo);
            tview_subject = (TextView) itemView.findViewById(R.id.tview_subject);
            tview_name = (TextView) itemView.findViewById(R.id.tview_name);
            llout = (CardView) itemView.findViewById(R.id.llout);
        }
    }
}
