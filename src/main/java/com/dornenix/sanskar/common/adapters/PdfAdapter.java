/*
 * Lists chosen files by name with a delete button on each row, and keeps a TextView supplied by
 * the caller in step with how many files are left.
 */
package com.dornenix.sanskar.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.util.ArrayList;

public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference, so deletions here also shrink the caller's list.
     */
    ArrayList<NormalFile> arrayList;
    private Context context;
    /**
     * Status label owned by the caller and rewritten on each removal.
     */
    private TextView textView;

    public PdfAdapter(Context context, ArrayList<NormalFile> arrayList, TextView textView) {
        this.context = context;
        this.arrayList = arrayList;
        this.textView = textView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses one layout for every row; viewType is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_view_holder, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(PdfAdapter.ViewHolder holder, int position) {
        holder.filename.setText(arrayList.get(position).getName());
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    // position is the one captured at bind time. notifyDataSetChanged after the
                    // removal rebinds every row, so later deletes capture fresh positions.
                    arrayList.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                    // For example, three files with one deleted shows "2 Image Selected"; deleting
                    // the last remaining file shows "No file chosen".
                    if (arrayList.size() == 0) {
                        textView.setText("No file chosen");
                    } else {
                        textView.setText(arrayList.size() + " Image Selected");
                    }

                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView filename;
        ImageView btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            filename = (TextView) itemView.findViewById(R.id.filename);
            btnDelete = (ImageView) itemView.findViewById(R.id.btnDelete);
        }
    }
}
