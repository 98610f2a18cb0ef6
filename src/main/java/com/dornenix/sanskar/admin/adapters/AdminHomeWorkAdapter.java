/*
 * Declares a RecyclerView adapter over a list of Admin_Data_Model whose item count is the list's
 * size, or zero when the list is null.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.common.data_models.Admin_Data_Model;

import java.util.ArrayList;

public class AdminHomeWorkAdapter extends RecyclerView.Adapter<AdminHomeWorkAdapter.HomeWorkAdapter>
{
    private Context context;
    private ArrayList<Admin_Data_Model> allList;
    /**
     * Keeps the caller's list by reference, so later changes to that list change the count.
     */
    public AdminHomeWorkAdapter(Context context, ArrayList<Admin_Data_Model> allList)
    {
        this.context = context;
        this.allList = allList;
    }
    @Override
    public HomeWorkAdapter onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return null;
    }

    @Override
    public void onBindViewHolder(HomeWorkAdapter holder, int position)
    {
    }

    @Override
    public int getItemCount()
    {
        return allList != null ? allList.size() : 0;
    }
    /**
     * Holder that only wraps the item view, with no child lookups.
     */
    public class HomeWorkAdapter extends RecyclerView.ViewHolder {
        public HomeWorkAdapter(View itemView) {
            super(itemView);
        }
    }
}
