/*
 * Shows the fee summary and head-wise fee breakdown for the school of the logged-in admin.
 * onCreateView binds the views in init, and then start sends one asynchronous Admin_Get_Fee
 * request built from School_Config.SCHOOL_ID and the session and user id kept in ShareUtils. On a
 * "TRUE" answer, the head-wise list is stored in the static Global_Class.admin_fee and the first
 * summary row fills the balance, assigned and received texts. load_data then builds the
 * RecyclerView from that static list. The progress bar is shown before the request and hidden in
 * both callbacks.
 */
package com.dornenix.sanskar.admin.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.Fee_Head_wise_Adapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeModuleFragment extends Fragment  {

    Toolbar toolbar;
    TextView tview_a_fee,tview_collect,tview_bal;
    CardView card_head_wise;
    LinearLayout fee_data;
    RecyclerView rview;
    LinearLayout no_data_found;
    Fee_Head_wise_Adapter fee_head_wise_adapter;
    private ProgressBar progressBar;
    ShareUtils shareUtils;
   
    int assigned = 0, balance1 = 0 ,recieved = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fee_module, container, false);
        // init has to run before start, since get_data reads shareUtils and the progress bar, and
        // the callback writes to views that init looks up.
        init(view); 
        start();
        return view;
    }

    private void init(View view) {

        shareUtils = new ShareUtils(getContext());
        
        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        
        tview_a_fee = (TextView)view.findViewById(R.id.tview_a_fee);
        tview_collect = (TextView)view.findViewById(R.id.tview_collect);
        tview_bal = (TextView)view.findViewById(R.id.tview_bal);

        card_head_wise = (CardView)view.findViewById(R.id.card_head_wise);

        fee_data = (LinearLayout)view.findViewById(R.id.fee_data);

        rview = (RecyclerView)view.findViewById(R.id.rview);

        no_data_found = (LinearLayout) view.findViewById(R.id.no_data_found);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);




    }

    private void start() {

        // The try covers only building and enqueuing the request; the callbacks run later on the
        // main thread, outside it, so an exception there is not caught here.
        try{

            get_data();

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void get_data() {

        (progressBar).setVisibility(View.VISIBLE);

        // Each argument is prefixed with "" to turn it into a String, so if getUserStringData
        // returns null the text "null" is sent.
        Rest_api_client.getAdminApi().Admin_Get_Fee(
                ""+School_Config.SCHOOL_ID,
                ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")

        ).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array result = response.body();

                // With the literal first, a null success field counts as failure instead of
                // throwing.
                if (result != null && "TRUE".equals(result.getSuccess())) {

                    Global_Class.admin_fee = result.getData();


                    // Only the first row of getData1 is read, so a successful answer must carry at
                    // least one summary row; the three values are shown exactly as the server sent
                    // them.
                    tview_bal.setText(result.getData1().get(0).getBalance());
                    tview_a_fee.setText(result.getData1().get(0).getAssigned());
                    tview_collect.setText(result.getData1().get(0).getRecieved());


                    // load_data makes the card and the list visible before the empty check, so
                    // with an empty head-wise list the card stays shown alongside no_data_found.
                    load_data();

                    if (Global_Class.admin_fee.isEmpty()){
                        no_data_found.setVisibility(View.VISIBLE);
                    
                    }else{
                        no_data_found.setVisibility(View.GONE);
                    }




                } else if (getContext() != null) {

                    // A null body, which Retrofit gives for an unsuccessful HTTP status, and a
                    // success value other than "TRUE" both land here; the toast is skipped once
                    // the fragment is detached.
                    Toast.makeText(getContext(), "something went wrong please try again later", Toast.LENGTH_SHORT).show();
                }
                (progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                (progressBar).setVisibility(View.GONE);
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a new adapter over Global_Class.admin_fee on each call and replaces any earlier one;
     * because it reads the static field, that field must be assigned before this runs.
     */
    private void load_data() {
        Log.d("GGGGGG", "data : " + new Gson().toJson(Global_Class.admin_fee));
        fee_head_wise_adapter = new Fee_Head_wise_Adapter( Global_Class.admin_fee, getContext());
        rview.setAdapter(fee_head_wise_adapter);
        rview.setHasFixedSize(true);
        rview.setLayoutManager(new LinearLayoutManager(getContext()));

        card_head_wise.setVisibility(View.VISIBLE);
        fee_data.setVisibility(View.VISIBLE);
    }

}
