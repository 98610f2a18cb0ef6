/*
 * Lists homework entries in a RecyclerView, each row showing a title and message passed through
 * Global_Method.BASE64CHANGE, the date, the subject and the class name held in
 * Global_Class.CLICK_WORK_CLASS. Rows are drawn from mFilteredList, which starts as the same list
 * object as mArrayList. getFilter builds a new list from mArrayList, and publishResults swaps it
 * in and redraws every row. Tapping a row hands the entry over through the static
 * Global_Class.emp_data_home_class_work before opening the detail screen, while tapping the seen
 * area opens the seen-student list for the entry's homehead id. Edit and delete buttons report the
 * adapter position to a listener registered with setOnItemClickListener.
 */
package com.dornenix.sanskar.employee.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.employee.activities.EMPHomeWorkSeenStudentListActivity;
import com.dornenix.sanskar.employee.activities.Employee_Home_Class_Work_Show;

import java.util.ArrayList;

public class EMP_Home_Work_Adapter extends RecyclerView.Adapter<EMP_Home_Work_Adapter.ViewHolder> implements Filterable
{
    Context context;
    String uniqV;
    SeenHomeAdapter seenHomeAdapter;
    ArrayList<Student_Data_Model> arrayListStudent = new ArrayList<>();
    private ArrayList<Employee_Data_Model> mArrayList;
    /**
     * The list the rows are drawn from. It is the same object as mArrayList until a non-empty
     * filter result is published, so a removal made through remove reaches both lists until then.
     */
    private ArrayList<Employee_Data_Model> mFilteredList;
    private SingleItmeClickListener singleItmeClickListener;

    private ProgressDialog progressDialog;

    private ShareUtils shareUtils;




    public EMP_Home_Work_Adapter(Context context, ArrayList<Employee_Data_Model> arrayList, String uniq) {
        this.context = context;
        mArrayList = arrayList;

        mFilteredList = arrayList;
        progressDialog = new Global_Method().ProgressDialog(context);
        shareUtils = new ShareUtils(context);
        // Passed on unchanged as the "uniq" extra when the seen-student list is opened.
        uniqV=uniq;

    }




    @Override
    public EMP_Home_Work_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_view_work_show_activity_layout, parent, false);

        return new EMP_Home_Work_Adapter.ViewHolder(v);
    }

    private static final String TAG = EMP_Home_Work_Adapter.class.getSimpleName();

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Employee_Data_Model line = mFilteredList.get(position);

        // Title and message go through BASE64CHANGE both here and in performFiltering, so a search
        // matches the converted text that the row displays rather than the stored value.
        holder.title_of_topic.setText(new Global_Method().BASE64CHANGE(line.getTitle()));
        holder.topic_desc.setText(new Global_Method().BASE64CHANGE(line.getMsg()));
        holder.assign_date.setText(line.getDate());
        holder.sub_name.setText(line.getSub());
        // Every row shows the same class: the value EMP_Work_Show_Adapter stores in
        // Global_Class.CLICK_WORK_CLASS when a class is tapped.
        holder.assign_class.setText(Global_Class.CLICK_WORK_CLASS);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen entry is handed over only through this static field, because the
                // intent carries no extras, so the field has to be set before startActivity.
                Global_Class.emp_data_home_class_work = line;
                Intent intent = new Intent(v.getContext(), Employee_Home_Class_Work_Show.class);
                v.getContext().startActivity(intent);
            }
        });

        holder.ll_seen_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "onClick: getHomehead_id:"+String.valueOf(line));
                Intent intent = new Intent(context, EMPHomeWorkSeenStudentListActivity.class);
                intent.putExtra("uniq",uniqV);
                intent.putExtra("id",line.getHomehead_id());
                // This starts the activity from the adapter's own Context rather than the view's,
                // and Android requires FLAG_ACTIVITY_NEW_TASK when that context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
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
                String charString = charSequence.toString();

                ArrayList<Employee_Data_Model> resultList;
                // An empty query returns the original list object itself, so clearing the search
                // brings back every entry in its original order.
                if (charString.isEmpty()) {
                    resultList = mArrayList;
                } else {
                    ArrayList<Employee_Data_Model> filteredList = new ArrayList<>();

                    for (Employee_Data_Model line : mArrayList) {

                        String title = new Global_Method().BASE64CHANGE(line.getTitle());
                        String desc = new Global_Method().BASE64CHANGE(line.getMsg());

                        // Title, description and subject are lowercased and matched against the
                        // lowercased query, so any casing matches. The date is matched as typed.
                        if (title.toLowerCase().contains(charString.toLowerCase()) || title.toUpperCase().contains(charString)|| desc.toLowerCase().contains(charString.toLowerCase())
                                ||  line.getDate().contains(charString) || line.getSub().toUpperCase().contains(charString) || line.getSub().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(line);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the reference and calling notifyDataSetChanged makes getItemCount and
                // onBindViewHolder read the new list on the next layout pass.
                mFilteredList = (ArrayList<Employee_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title_of_topic , assign_date, topic_desc, sub_name, assign_class;
        private LinearLayout ll_seen_status;
        private CardView llout;

        public ViewHolder(View itemView) {
            super(itemView);
            llout = (CardView) itemView.findViewById(R.id.llout);

            title_of_topic = (TextView) itemView.findViewById(R.id.title_of_topic);
            assign_date = (TextView) itemView.findViewById(R.id.assign_date);
            topic_desc = (TextView) itemView.findViewById(R.id.topic_desc);
            sub_name = (TextView) itemView.findViewById(R.id.sub_name);
            assign_class = (TextView) itemView.findViewById(R.id.assign_class);
            ll_seen_status= (LinearLayout) itemView.findViewById(R.id.ll_seen_status);

            TextView btn_edit = (TextView) itemView.findViewById(R.id.btnEdit);
            TextView btn_del = (TextView) itemView.findViewById(R.id.btnDelete);

            btn_edit.setOnClickListener(this);
            btn_del.setOnClickListener(this);
        }

        /**
         * getAdapterPosition is an index into mFilteredList, which differs from the constructor's
         * list while a search is active. setOnItemClickListener has to be called before either
         * button is tapped, because this calls the listener directly.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnEdit) {
                singleItmeClickListener.onItemEditClickListener(getAdapterPosition());
            } else if (v.getId() == R.id.btnDelete) {
                singleItmeClickListener.onItemDeleteClickListener(getAdapterPosition());
            }
        }
    }



    /**
     * Finds the entry with equals in mFilteredList and ignores a missing entry, whose index is -1.
     * notifyItemRemoved updates only that row. When no filter is active, the entry also leaves
     * mArrayList, since both fields point at the same list.
     */
    public void remove(Employee_Data_Model line) {
        int position = mFilteredList.indexOf(line);
        if (position > -1) {
            mFilteredList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnItemClickListener(EMP_Home_Work_Adapter.SingleItmeClickListener itemClickListener) {
        this.singleItmeClickListener = itemClickListener;
    }

    public interface SingleItmeClickListener {
        void onItemDeleteClickListener(int position);

        void onItemEditClickListener(int position);
    }

}
