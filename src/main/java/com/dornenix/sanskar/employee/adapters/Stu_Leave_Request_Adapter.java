/*
 * Shows student leave requests as colour-coded rows, opens a details dialog for a tapped row, and
 * sends approve or reject decisions to the employee API. Each holder owns its own details dialog,
 * built once in its constructor, while the adapter holds one progress dialog and one ShareUtils
 * that each onCreateViewHolder call replaces. mArrayList holds all requests and mFilteredList the
 * shown ones, both starting as the caller's list. A successful decision changes status and leave
 * type on the shared data object in place, so the row recolours on the next bind and the filter
 * can then match the new leave type.
 */
package com.dornenix.sanskar.employee.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Stu_Leave_Request_Adapter extends RecyclerView.Adapter<Stu_Leave_Request_Adapter.ViewHolder> implements Filterable {
    private ArrayList<Employee_Data_Model> mArrayList;
    private ArrayList<Employee_Data_Model> mFilteredList;
    Context context;
    /**
     * Holds the most recently bound holder; onBindViewHolder sets it before any use.
     */
    ViewHolder holder;
    /**
     * Progress dialog shown while a leave action is in flight, built from the context of the most
     * recently inflated row.
     */
    Dialog dialog;
    ShareUtils shareUtils;
    int index_id;

    private TextView leaveCountTxt,leaveTakenTxt;

    private static final String TAG = "Leave_Action";

    public Stu_Leave_Request_Adapter(ArrayList<Employee_Data_Model> arrayList, Context context, TextView leaveCountTxt, TextView leaveTakenTxt) {

        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = arrayList;
        this.leaveCountTxt = leaveCountTxt;
        this.leaveTakenTxt = leaveTakenTxt;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leave_request_view_holder, viewGroup, false);
        // Each call replaces the shared progress dialog and ShareUtils, so LeaveAction uses the
        // ones made for the latest created holder.
        dialog = new Global_Method().ProgressDialog(view.getContext());
        shareUtils = new ShareUtils(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        final Employee_Data_Model data = mFilteredList.get(i);
        // index_id is first set to the zero-based position and then to a one-based serial number,
        // so position 0 shows "1" and position 4 shows "5".
        viewHolder.index_id = i;
        holder = viewHolder;
        holder.index_id = i+1;
        holder.tview_sno.setText(String.valueOf(holder.index_id));

        //assign data to holder
        holder.tview_name.setText(data.getStdName());
        holder.tview_ad_no.setText(data.getAdmissionNo());
        holder.tview_applied_on.setText(data.getAppliedOn());
        holder.tview_fdate.setText(data.getFromdate());
        holder.tview_tdate.setText(data.getTodate());
        holder.tview_days.setText(data.getNoofdays());

        // Only the exact text "1" shows Yes; any other value, including an empty one, shows No.
        if(data.getHalfDay().equals("1")){
            holder.tview_half.setText("Yes");
        }
        else{
            holder.tview_half.setText("No");
        }
        // Statuses "1", "2" and "3" give Approved, Rejected and Pending, and each paints the
        // status and every other column of the row in one colour. Any other value hides the status
        // label.
        switch (data.getStatus()) {
            case "1":
                //1 approved green
                holder.tview_status.setText("Approved");
                holder.tview_status.setTextColor(Color.parseColor("#00701a"));
                holder.tview_sno.setTextColor(Color.parseColor("#00701a"));
                holder.tview_name.setTextColor(Color.parseColor("#00701a"));
                holder.tview_ad_no.setTextColor(Color.parseColor("#00701a"));
                holder.tview_applied_on.setTextColor(Color.parseColor("#00701a"));
                holder.tview_fdate.setTextColor(Color.parseColor("#00701a"));
                holder.tview_tdate.setTextColor(Color.parseColor("#00701a"));
                holder.tview_days.setTextColor(Color.parseColor("#00701a"));
                holder.tview_half.setTextColor(Color.parseColor("#00701a"));
                break;
            case "2": //rejected
                //red
                holder.tview_status.setText("Rejected");
                holder.tview_status.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_sno.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_name.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_ad_no.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_applied_on.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_fdate.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_tdate.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_days.setTextColor(Color.parseColor("#ff5722"));
                holder.tview_half.setTextColor(Color.parseColor("#ff5722"));
                break;
            case "3": //pending
                holder.tview_status.setText("Pending");
                holder.tview_status.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_sno.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_name.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_ad_no.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_applied_on.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_fdate.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_tdate.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_days.setTextColor(Color.parseColor("#3d5afe"));
                holder.tview_half.setTextColor(Color.parseColor("#3d5afe"));
                break;
            default:
                holder.tview_status.setVisibility(View.GONE);

        }

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's own dialog is shown first and then filled from this row's data, so
                // it reflects the tapped request. The days count goes into the applied-for field,
                // and the dates are joined as "from to to".
                viewHolder.myDialog.show();

                viewHolder.stuName.setText(data.getStdName());
                viewHolder.adNo.setText(data.getAdmissionNo());
                viewHolder.className.setText(data.getClsSection());
                viewHolder.appFor.setText(data.getNoofdays());
                viewHolder.dateBet.setText(data.getFromdate() + " to " + data.getTodate());
                viewHolder.reason.setText(data.getReason());
                // The dialog status uses plain RGB green, red and blue rather than the row
                // colours, and an unknown status hides it.
                switch (data.getStatus()) {
                    case "1":
                        //1 approved green
                        viewHolder.diaStatus.setText("Approved");
                        viewHolder.diaStatus.setTextColor(Color.rgb(0,255,0));
                        break;
                    case "2": //rejected
                        //red
                        viewHolder.diaStatus.setText("Rejected");
                        viewHolder.diaStatus.setTextColor(Color.rgb(255,0,0));
                        break;
                    case "3": //pending
                        viewHolder.diaStatus.setText("Pending");
                        viewHolder.diaStatus.setTextColor(Color.rgb(0,0,255));
                        break;
                    default:
                        viewHolder.diaStatus.setVisibility(View.GONE);

                }
            }
        });
        holder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approve sends status "1", stores leave type "1Approved" and passes the student
                // id as the user id.
                LeaveAction(data.getApId(),"1",viewHolder.myDialog, data,i, "1Approved",data.getFromdate(),data.getTodate(),data.getHalfDay(), data.getStuId(), data.getReason());
            }
        });
        holder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject sends status "2", stores leave type "2Rejected" and passes the sub id as
                // the user id.
                LeaveAction(data.getApId(),"2",viewHolder.myDialog, data,i, "2Rejected",data.getFromdate(),data.getTodate(),data.getHalfDay(), data.getSubId(), data.getReason());
            }
        });
        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the details dialog; touches outside it are ignored, as set in the holder
                // constructor.
                viewHolder.myDialog.cancel();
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
                String lowerQuery = charString.toLowerCase();
                ArrayList<Employee_Data_Model> resultList;

                // An empty query hands back the full list itself, which shows every request again.
                if (charString.isEmpty()) {

                    resultList = mArrayList;
                } else {

                    // For example the query "2Rejected" keeps rows rejected in this session
                    // through the leave type. It also keeps any row whose name, admission number
                    // or applied-on text contains "2rejected".
                    ArrayList<Employee_Data_Model> filteredList = new ArrayList<>();

                    for (Employee_Data_Model leave : mArrayList) {

                        // Name, admission number and applied-on date are lowercased and searched
                        // for the lowercased query. The leave type must equal the query exactly,
                        // such as "1Approved" after an action.
                        if (leave.getStdName().toLowerCase().contains(lowerQuery) ||
                                leave.getAdmissionNo().toLowerCase().contains(lowerQuery) ||
                                leave.getAppliedOn().toLowerCase().contains(lowerQuery) ||
                                leave.getLeaveType().equals(charString)
                        ) {
                            filteredList.add(leave);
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
                // The filtered list holds the same data objects as mArrayList, so an action taken
                // on a filtered row updates the full list too.
                mFilteredList = (ArrayList<Employee_Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardview;
        TextView tview_sno, tview_name, tview_ad_no, tview_applied_on, tview_fdate, tview_tdate, tview_days, tview_half, tview_status;
        TextView stuName, adNo, className, appFor, dateBet, reason, diaStatus;
        Button btnReject, btnApprove;
        ImageView cancelBtn;
        Dialog myDialog;
        /**
         * One-based serial number shown in the first column and set again on each bind.
         */
        int index_id = 0;

        public ViewHolder(View view) {
            super(view);
            // Each holder builds its details dialog once from the view's context, so the dialog
            // and its views are reused whenever the holder is rebound to another request.
            myDialog = new Dialog(view.getContext());
            myDialog.setContentView(R.layout.activity_student_leave_details_show);
            myDialog.setCanceledOnTouchOutside(false);

            //myDialog components
            stuName = (TextView) myDialog.findViewById(R.id.stuName);
            // These views come from the dialog's layout, not the row's, and exist as soon as
            // setContentView has run, before the dialog is first shown.
            adNo = (TextView) myDialog.findViewById(R.id.adNo);
            className = (TextView) myDialog.findViewById(R.id.className);
            appFor = (TextView) myDialog.findViewById(R.id.appFor);
            dateBet = (TextView) myDialog.findViewById(R.id.dateBet);
            reason = (TextView) myDialog.findViewById(R.id.reason);
            diaStatus = (TextView) myDialog.findViewById(R.id.diaStatus);
            btnReject = (Button) myDialog.findViewById(R.id.btnReject);
            btnApprove = (Button) myDialog.findViewById(R.id.btnApprove);
            cancelBtn = (ImageView) myDialog.findViewById(R.id.cancelBtn);

            //adapter view holder components
            tview_sno = (TextView) view.findViewById(R.id.tview_sno);
            tview_name = (TextView) view.findViewById(R.id.tview_name);
            tview_ad_no = (TextView) view.findViewById(R.id.tview_ad_no);
            tview_applied_on = (TextView) view.findViewById(R.id.tview_applied_on);
            tview_fdate = (TextView) view.findViewById(R.id.tview_fdate);
            tview_tdate = (TextView) view.findViewById(R.id.tview_tdate);
            tview_days = (TextView) view.findViewById(R.id.tview_days);
            tview_half = (TextView) view.findViewById(R.id.tview_half);
            tview_status = (TextView) view.findViewById(R.id.tview_status);
            cardview = (CardView) view.findViewById(R.id.cardview);

        }
    }

    /**
     * Sends one leave decision and, on success, applies it to the row and closes the details
     * dialog. The API receives the school id, the stored session, the fixed type "Stu", the
     * request id and status, two empty strings, the dates, the half-day flag, the stored login
     * user id, the given user id and the reason.
     */
    private void LeaveAction(String apId, String status, Dialog dialog1, Employee_Data_Model data , int index_id, String leave_type, String fromDate, String toDate, String halfDay, String userId, String reason)
    {
        // The shared progress dialog stays up until one of the callbacks dismisses it.
        dialog.show();

        // Appending "" makes each value a String, and a null value is sent as the text "null".
        Rest_api_client.getEmployeeApi().Leave_Action(School_Config.SCHOOL_ID+"",shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")+"","Stu",apId+"",status+"","","",fromDate+"",toDate+"",halfDay+"",shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")+"",userId+"",reason+"").enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {

                // A null body, such as from an HTTP error, is treated as an API error. Only the
                // exact text "TRUE" counts as success.
                if(response.body() != null && "TRUE".equals(response.body().getSuccess())){
                    Toast.makeText(context, "Applied Successfully", Toast.LENGTH_SHORT).show();
                    // Changing status and leave type on the data object and then calling
                    // notifyDataSetChanged recolours the row on rebind; for example, status "2"
                    // turns the row to the rejected colour.
                    data.setStatus(status);
                    data.setLeaveType(leave_type);
                    notifyDataSetChanged();
                    // The details dialog closes only on success, so after an API error it stays
                    // open and the decision can be sent again.
                    dialog1.dismiss();
                }
                else{
                    Toast.makeText(context, "API Error", Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches, so the progress dialog never stays up once a response
                // arrives.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // On a network or parsing failure only the progress dialog closes, while the
                // details dialog and the data stay as they were.
                dialog.dismiss();
                Log.d(TAG, "Retro Error 2 "+t.toString());
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
