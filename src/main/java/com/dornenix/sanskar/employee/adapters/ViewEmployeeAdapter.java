/*
 * Shows employees as read-only rows, each with a photo, employee id, name and mobile number.
 * Picasso loads the photo from Global_Class.EMPLOYEE_PHOTO_URl followed by the record's photo
 * name. The shared placeholder is shown while it loads and kept if the load fails. Rows have no
 * click handling or filtering. The list stays the caller's, and the item count follows its current
 * size.
 */
package com.dornenix.sanskar.employee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewEmployeeAdapter extends RecyclerView.Adapter<ViewEmployeeAdapter.ViewHolder> {

    private Context context;
    /**
     * Caller's list, used as given; changes made by the caller show only after the caller notifies
     * the adapter.
     */
    private ArrayList<Employee_Data_Model> mArrayList;

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        private TextView empcode;
        private ImageView emp_photo;
        private TextView empName,mobile_no;

        public ViewHolder(View itemView)
        {
            super(itemView);

            emp_photo = (ImageView)itemView.findViewById(R.id.emp_photo);
            empcode = (TextView)itemView.findViewById(R.id.empcode);
            empName = (TextView)itemView.findViewById(R.id.empName);
            mobile_no = (TextView)itemView.findViewById(R.id.mobile_no);
        }
    }

    public ViewEmployeeAdapter(ArrayList<Employee_Data_Model> arrayData, Context context)
    {
        this.mArrayList= arrayData;
        this.context = context;
    }

    @Override
    public ViewEmployeeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemLayout)
    {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.employee_info_holder, viewGroup, false);
        return new ViewEmployeeAdapter.ViewHolder(view);

    }


    @Override
    public void onBindViewHolder(final ViewEmployeeAdapter.ViewHolder holder, final int position)
    {
        // Every field is set on each bind, so a recycled row never shows the previous employee's
        // text or photo.
        final Employee_Data_Model employee = mArrayList.get(position);

        Picasso.with(context)
                .load(Global_Class.EMPLOYEE_PHOTO_URl + employee.getPhoto())
                .placeholder(R.drawable.photo_placeholder)
                .error(R.drawable.photo_placeholder)
                .into(holder.emp_photo);
        // The employee id is shown in the code field of the row layout.
        holder.empcode.setText(employee.getEmpid());
        holder.empName.setText(employee.getName());
        holder.mobile_no.setText(employee.getMobile());

    }

    @Override
    public int getItemCount() {
        // Reads the caller's list size on each call, so it tracks additions once the adapter is
        // notified.
        return mArrayList.size();
    }
}
