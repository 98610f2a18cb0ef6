/*
 * Binds a list of online class events to rows of the admin_event_list_holder layout and lets the
 * list be narrowed by a text query. The constructor stores one list in both mArrayList and
 * mFilteredList. Binding and the item count read mFilteredList, while getFilter's Filter searches
 * mArrayList; its publishResults swaps the result into mFilteredList and redraws every row. Each
 * bound row wires its own click handlers to open the class link, copy the email or password to the
 * clipboard, or open StudentOnlineClassActivity for that event, all through the stored context.
 */
package com.dornenix.sanskar.admin.adapters;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.StudentOnlineClassActivity;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Method;

import java.util.ArrayList;
import java.util.List;

public class OpenClassListAdapter extends RecyclerView.Adapter<OpenClassListAdapter.ViewHolder> implements Filterable {
    /*===============================================================================
                                     Variables
    ===============================================================================*/
    private List<Admin_Data_Model> mArrayList;
    /**
     * Rows shown now. It starts as the same list object as mArrayList and is replaced, not edited,
     * by publishResults, so position in onBindViewHolder indexes this list and not the full one.
     */
    private List<Admin_Data_Model> mFilteredList;
    /**
     * Used for every startActivity, Toast and clipboard lookup in the click handlers. Each intent
     * started here sets FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started
     * from a non-Activity context.
     */
    Context context;


    /*===============================================================================
                                     Adapter
    ===============================================================================*/
    public OpenClassListAdapter(List<Admin_Data_Model> arrayList, Context context) {
        mArrayList = arrayList;
        mFilteredList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_event_list_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // data is captured by the click listeners below, so each listener acts on the item bound
        // at this moment. Rebinding a recycled holder installs fresh listeners in place of the old
        // ones.
        Admin_Data_Model data = mFilteredList.get(position);
        holder.className.setText(data.getC_name());
        // The event name is shown after passing through Global_Method().BASE64CHANGE. The filter
        // applies the same conversion before matching, so search text is compared against what the
        // row displays.
        holder.eventName.setText(new Global_Method().BASE64CHANGE(data.getEventName()));
        holder.emailId.setText(data.getEmail());
        holder.password.setText(data.getPassword());

        holder.createDate.setText(data.getDate());
        holder.start_time.setText(data.getStartTime());
        holder.end_time.setText(data.getEndTime());

        holder.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both intents view the parsed hangout link in a new task. A null link makes
                    // Uri.parse throw, which lands in the outer catch and shows "Invalid Link".
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getHangoutLink()));

                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Intent hngoutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getHangoutLink()));

                    hngoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        // If no app handles the first intent, the ActivityNotFoundException leads
                        // to a second attempt with hngoutIntent. An exception from that attempt,
                        // or any other exception in this block, reaches the outer catch, which
                        // prints the stack trace and shows the "Invalid Link" toast.
                        context.startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(hngoutIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Invalid Link", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.emailId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Email Copied", Toast.LENGTH_SHORT).show();
                // The clip label "Email ID" is only metadata; the clip text is this row's email,
                // which replaces whatever was on the clipboard.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Email ID", data.getEmail());
                clipboardManager.setPrimaryClip(clipData);
            }
        });

        holder.password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Password Copied", Toast.LENGTH_SHORT).show();
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Password", data.getPassword());
                clipboardManager.setPrimaryClip(clipData);
            }
        });


        // Only the exact string "1" shows Yes in green; any other value, such as "0" or an empty
        // string, shows No in red. Both branches set text and colour, so a recycled row never
        // keeps the previous item's look.
        if (data.getAdd_attendance().equals("1")) {
            holder.attendance.setText("Yes");
            holder.attendance.setTextColor(context.getResources().getColor(R.color.green_color));
        } else {
            holder.attendance.setText("No");
            holder.attendance.setTextColor(context.getResources().getColor(R.color.red_color));

        }

        // The overdue flag follows the same rule: exactly "1" gives a green Yes, and anything else
        // gives a red No.
        if (data.getChk_overdue().equals("1")) {
            holder.isOverdue.setText("Yes");
            holder.isOverdue.setTextColor(context.getResources().getColor(R.color.green_color));
        } else {
            holder.isOverdue.setText("No");
            holder.isOverdue.setTextColor(context.getResources().getColor(R.color.red_color));
        }

        holder.viewStudents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the event id and the raw attendance flag, not the Yes/No text, to
                // StudentOnlineClassActivity under the keys event_id and att_apply.
                Intent i = new Intent(context, StudentOnlineClassActivity.class);
                i.putExtra("event_id", data.getEventId());
                i.putExtra("att_apply", data.getAdd_attendance());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a search the RecyclerView shows only the matching
        // rows.
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Android runs performFiltering on a worker thread and
        // publishResults on the UI thread, so only publishResults touches mFilteredList and the
        // views.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is case-sensitive on the raw query, except that event and class names
                // are also compared in lower case with the lowercased query.
                String charString = charSequence.toString();
                List<Admin_Data_Model> resultList;

                // An empty query yields mArrayList itself, restoring the full list without copying
                // it.
                if (charString.isEmpty()) {

                    resultList = mArrayList;
                } else {

                    ArrayList<Admin_Data_Model> filteredList = new ArrayList<>();

                    // Items are checked in mArrayList order, so matches keep their original order.
                    // Example: the query "MAT" matches class name "Maths" through
                    // "MATHS".contains("MAT"), and the query "mat" matches it through the
                    // lowercase comparison. The query "10:" matches any start or end time
                    // containing those characters.
                    for (Admin_Data_Model event : mArrayList) {
                        String eventNmae = new Global_Method().BASE64CHANGE(event.getEventName());
                        if (
                                event.getEmail().contains(charString)
                                        || event.getPassword().contains(charString)
                                        || event.getDate().contains(charString)
                                        || event.getStartTime().contains(charString)
                                        || event.getEndTime().contains(charString)
                                        || eventNmae.toUpperCase().contains(charString)
                                        || eventNmae.toLowerCase().contains(charString.toLowerCase())
                                        || event.getC_name().toUpperCase().contains(charString)
                                        || event.getC_name().toLowerCase().contains(charString.toLowerCase())
                        ) {

                            filteredList.add(event);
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
                // Replacing the reference and then calling notifyDataSetChanged makes getItemCount
                // and onBindViewHolder both read the new list.
                mFilteredList = (ArrayList<Admin_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /*===============================================================================
                                      Holder
    ===============================================================================*/
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView className, eventName, emailId, password, createDate, start_time, end_time, btnStart;
        private TextView viewStudents, isOverdue, attendance;


        public ViewHolder(View itemView) {
            super(itemView);
            className = itemView.findViewById(R.id.className);
            eventName = itemView.findViewById(R.id.eventName);
            emailId = itemView.findViewById(R.id.emailId);
            password = itemView.findViewById(R.id.password);
            createDate = itemView.findViewById(R.id.createDate);
            start_time = itemView.findViewById(R.id.start_time);
            end_time = itemView.findViewById(R.id.end_time);
            attendance = itemView.findViewById(R.id.attendance);
            viewStudents = itemView.findViewById(R.id.viewStudents);
            isOverdue = itemView.findViewById(R.id.isOverdue);
            btnStart = itemView.findViewById(R.id.btnStart);

        }
    }

}
