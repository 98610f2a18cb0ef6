/*
 * Lists complaints and suggestions for the admin, with a search over student and father names and
 * a dialog per row for the full message. allList keeps the constructor's list. mFilteredList
 * starts as that same list, holds what is shown, and is replaced only in publishResults. Each
 * ViewHolder builds its own Dialog once when it is created. Binding fills the dialog's header, and
 * a tap fills its message before showing it. The header joins the item's type with the shared
 * Global_Class.radioBtnTxt.
 */
package com.dornenix.sanskar.admin.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;

import java.util.ArrayList;

public class AdminComplaintSuggestionAdapter extends RecyclerView.Adapter<AdminComplaintSuggestionAdapter.ViewHolder> implements Filterable {
    private Context context;
    private ArrayList<Admin_Data_Model> allList;
    /**
     * The list that is shown, and the one that positions in onBindViewHolder index into.
     */
    private ArrayList<Admin_Data_Model>  mFilteredList;

    public AdminComplaintSuggestionAdapter(Context context, ArrayList<Admin_Data_Model> allList) {
        this.context = context;
        this.allList = allList;
        mFilteredList=allList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_complaint_suggestion_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    // position refers to the shown list, so after a search, row 0 is the first match rather than
    // the first item of allList.
    final Admin_Data_Model admin_data_model = mFilteredList.get(position);

        holder.feedback_type.setText(admin_data_model.getType());
        holder.feedback_created_date.setText(admin_data_model.getCreateDate());
        holder.feedback_stu_name.setText(admin_data_model.getName());
        holder.feedback_father_name.setText(admin_data_model.getFname());
        holder.feedback_father_mobile.setText(admin_data_model.getMobile());
        holder.feedback_class.setText(admin_data_model.get_class());

        // The listener is set again on every bind, so a reused holder always shows the message of
        // the item it now holds.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.complaint_sugg_desc.setText(admin_data_model.getMsg());
                holder.myDialog.show();
            }
        });

        // The dialog cannot be closed by touching outside it, so this button is its on-screen way
        // out.
        holder.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.myDialog.dismiss();
            }
        });

        // The header is built when the row is bound, as the type, a space, then radioBtnTxt. A
        // later change to radioBtnTxt appears only after a rebind.
        holder.headerTxt.setText(admin_data_model.getType()+" "+Global_Class.radioBtnTxt);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mFilteredList!=null?mFilteredList.size():0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matches either name in lowercase against the query in lowercase; a null name on any
                // item throws during filtering.
                String charString = constraint.toString().toLowerCase();
                ArrayList<Admin_Data_Model> resultList;
                if (charString.isEmpty()) {
                    // An empty query shows allList itself; any other query builds a new list.
                    resultList = allList;
                } else {
                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();
                    for (Admin_Data_Model feedback : allList) {
                        // The two name tests are joined by ||, so an item that matches on both
                        // names is still added once, in its original order.
                        if (feedback.getName().toLowerCase().contains(charString) || feedback.getFname().toLowerCase().contains(charString)) {
                            filteredList.add(feedback);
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
                // Runs on the main thread and redraws all rows with the new list.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * headerTxt and complaint_sugg_desc belong to the dialog layout, not to the row.
         */
        private TextView feedback_type, feedback_created_date, feedback_stu_name, feedback_father_name, feedback_father_mobile, feedback_class,headerTxt,complaint_sugg_desc;
        private View view;
        Dialog myDialog;
        private ImageView closeBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            feedback_type=itemView.findViewById(R.id.feedback_type);
            feedback_created_date=itemView.findViewById(R.id.feedback_created_date);
            feedback_stu_name=itemView.findViewById(R.id.feedback_stu_name);
            feedback_father_name=itemView.findViewById(R.id.feedback_father_name);
            feedback_father_mobile=itemView.findViewById(R.id.feedback_father_mobile);
            feedback_class=itemView.findViewById(R.id.feedback_class);

            // One Dialog per holder, built from the row's context and reused whenever the holder
            // is bound again.
            myDialog = new Dialog(itemView.getContext());
            myDialog.setContentView(R.layout.admin_show_des_dialog_layout);
            // The transparent window background lets the dialog layout's own background set the
            // visible shape instead of the default frame.
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.setCanceledOnTouchOutside(false);

            // These lookups search the dialog's content view, so they must come after
            // setContentView.
            complaint_sugg_desc=myDialog.findViewById(R.id.complaint_sugg_desc);
            closeBtn=myDialog.findViewById(R.id.closeBtn);
            headerTxt=myDialog.findViewById(R.id.headerTxt);

        }
    }
}
