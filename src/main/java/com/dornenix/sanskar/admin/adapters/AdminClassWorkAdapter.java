/*
 * Lists class-work entries for the admin in a RecyclerView, one card per entry, and opens a detail
 * screen on tap. Title and description go through Global_Method.BASE64CHANGE before display, while
 * date, subject name and author are shown as stored. The class label comes from the shared
 * Global_Class.CLASS_NAME, so every card shows the same class. A tap stores the tapped entry in
 * Global_Class.admin_data_home_class_work and then starts Admin_Home_Class_Work_Show with an
 * intent that carries no extras, so the entry reaches that screen only through the static field.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Admin_Home_Class_Work_Show;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;

import java.util.ArrayList;

public class AdminClassWorkAdapter extends RecyclerView.Adapter<AdminClassWorkAdapter.ClassWorkViewHolder> {
    private Context context;
    private ArrayList<Admin_Data_Model> allList;
    public AdminClassWorkAdapter(Context context, ArrayList<Admin_Data_Model> allList) {
        this.context = context;
        this.allList = allList;

    }

    @Override
    public ClassWorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_class_work_layout, parent, false);
        return new ClassWorkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassWorkViewHolder holder, int position) {

        Admin_Data_Model dataModel = allList.get(position);

        // Only the title and description are passed through BASE64CHANGE. The other fields are set
        // as plain text.
        holder.titleTxt.setText(new Global_Method().BASE64CHANGE(dataModel.getTitle()));
        holder.descTxt.setText(new Global_Method().BASE64CHANGE(dataModel.getDesc()));
        holder.dateTxt.setText(dataModel.getDate());

        holder.subName.setText(dataModel.getsName());
        // This is read at bind time, so a card drawn before CLASS_NAME changes keeps the old class
        // until it is bound again.
        holder.classTxt.setText(Global_Class.CLASS_NAME);
        holder.nameTxt.setText(dataModel.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dataModel is the entry bound at this position. The static field has to be set
                // before startActivity so the next screen finds it.
                Global_Class.admin_data_home_class_work = dataModel;
                Intent intent = new Intent(view.getContext(), Admin_Home_Class_Work_Show.class);
                // The view's own context starts the activity, so the adapter's stored context is
                // not needed here.
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards.
        return allList!=null?allList.size():0;
    }

    public class ClassWorkViewHolder extends RecyclerView.ViewHolder {
        private TextView subName,classTxt,dateTxt,titleTxt,descTxt,nameTxt,read_more;

        public ClassWorkViewHolder(View itemView) {
            super(itemView);

            subName=itemView.findViewById(R.id.subName);
            classTxt=itemView.findViewById(R.id.classTxt);
            dateTxt=itemView.findViewById(R.id.dateTxt);
            titleTxt=itemView.findViewById(R.id.titleTxt);
            descTxt=itemView.findViewById(R.id.descTxt);
            read_more=itemView.findViewById(R.id.read_more);
            nameTxt=itemView.findViewById(R.id.nameTxt);
        }
    }
}
