package com.dornenix.sanskar.common.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;

import java.util.List;

/**
 * Lists a work's or lesson's files by name (the server's file names, in the rows PdfAdapter uses
 * for picked files); tapping one opens the file from the server in an app that shows it.
 */
public class PdfListAdapter extends RecyclerView.Adapter<PdfListAdapter.ViewHolder> {
    /**
     * The caller's list is held, not copied. Changes to it show only after a notify call on this
     * adapter.
     */
    private List<String> names;
    private Context context;
    private Activity activity;
    /** Prefix joined to each stored file name to build the file's URL. */
    private String url;

    public PdfListAdapter(List<String> names, Context context, Activity activity, String url) {
        this.names = names;
        this.context = context;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_view_holder, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String name = names.get(position);
        holder.filename.setText(name);
        // Hidden because these rows list server files and offer no delete, unlike the picked-file
        // rows that share this layout.
        holder.btnDelete.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The URL is url plus name joined as is, so url must already end with the
                    // separator, and the name is not encoded. Starting from the Activity means no
                    // NEW_TASK flag is needed.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + name)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to open this file", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView filename;
        ImageView btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            filename = itemView.findViewById(R.id.filename);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
