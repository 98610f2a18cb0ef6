/*
 * Shows the message thread between one student and one employee to an admin. init reads the ids
 * and names from the intent extras, titles the header and attaches a Student_Chat_Show_Adapter
 * built with chatList and imageList; onCreate then calls getData. getData requests the thread with
 * type "from_admin", adds the messages to the adapter, collects photo URLs for messages of type
 * "1" into imageList, and scrolls to the newest message.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Chat_Show_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Chat_View_Activity extends AppCompatActivity {
    RecyclerView rview;
    TextView student_name;
    ImageView back_btn;
    Dialog dialog;
    //private
    private Student_Chat_Show_Adapter adapter;
    /**
     * Given to the adapter at construction while still empty; rows arrive later through
     * adapter.addAll in getData.
     */
    private ArrayList<Data_model> chatList =new ArrayList<>();
    Bundle extras;
    /**
     * Photo URLs of image messages, in thread order. The adapter receives this list in init, and
     * getData fills it afterwards.
     */
    private ArrayList<String> imageList=new ArrayList<>();

    ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_view);
        //init method
        init();
        try
        {
            getData();

        }catch (Exception e)
        {
            Snackbar.make(rview,"Something went wrong please try again later",Snackbar.LENGTH_SHORT).show();
        }
    }

    private void init() {

        //shareutill
        shareUtils=new ShareUtils(getApplicationContext());

        //find view
        back_btn=findViewById(R.id.back_btn);
        student_name=findViewById(R.id.student_name);
        rview=findViewById(R.id.rview);

        //progressdialog
        dialog=new Global_Method().ProgressDialog(this);

        //extra
        extras=getIntent().getExtras();
        if (extras!=null)
        {
            // finish() does not stop this method: the rest of init and the getData call in
            // onCreate still run after it.
            if (extras.getString("id")==null)
            {finish();}
            //click
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            //view
            student_name.setText(extras.getString("stu_name")+" > "+extras.getString("emp_name"));

        }

        // Built with empty lists before any data loads, so the screen shows an empty thread until
        // the response comes back.
        adapter = new Student_Chat_Show_Adapter(chatList, getApplicationContext(),this,imageList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rview.setLayoutManager(mLayoutManager);
        rview.setItemAnimator(new DefaultItemAnimator());
        rview.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getData() {
        dialog.show();
        // Logs the request parameters laid out as a URL query string.
        Log.d("AAAAAAAAAA","?school_id=" + School_Config.SCHOOL_ID + "&session=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") +
                "&id=" + extras.getString("id")  + "&emp_id=" + extras.getString("emp_id") + "&type=from_admin");
        Rest_api_client.getStudentApi().getStudentEmp_Chat("" + School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "" + extras.getString("id"),
                extras.getString("emp_id"),
                "from_admin"
        ).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array edata = response.body();

                // Any exception here, such as from a null body when the HTTP status is not a
                // success, skips the remaining steps. The dialog below is still dismissed.
                try {
                    adapter.addAll(edata.getData());
                    for (Data_model data_model:edata.getData())
                    {
                        // For messages whose type is "1", the title is appended to
                        // Global_Class.CHAT_PHOTO_URL to form the image URL.
                        if (data_model.getType().equals("1")) {
                            imageList.add(Global_Class.CHAT_PHOTO_URL + data_model.getTitle());
                        }
                    }
                    // Jumps to the last row so the newest message is visible first.
                    rview.scrollToPosition(adapter.getItemCount() - 1);
                } catch (Exception e) {
                    e.printStackTrace();

                }

                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // Network failure: a toast is shown, the thread stays empty, and the dialog is
                // closed.
                Toast.makeText(getApplicationContext(), "Please  Connect Internet", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

}
