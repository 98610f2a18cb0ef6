/*
 * Lets a logged-in user change their password. A form checks the three fields, then sends the old
 * and new password to the server along with the stored user id, school id and session, and shows
 * the message the server returns. The progress dialog opens before the request and is closed on
 * the response path and on failure, and the fields are cleared only after a response with a body.
 */
package com.dornenix.sanskar.common.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Change_Password_Activity extends AppCompatActivity {
    Toolbar toolbar;
    Button btn_get_new_pass;
    EditText old_pass, new_pass, new__c_pass;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    String user_id;
    LinearLayout llout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // init must run before start, because start sets a listener on the button that init looks
        // up.
        init();
        start();
    }

    private void init() {
        progressDialog= new Global_Method().ProgressDialog(Change_Password_Activity.this);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        shareUtils =new ShareUtils(getApplicationContext());
        btn_get_new_pass=(Button)findViewById(R.id.btn_get_new_pass);
        old_pass=(EditText)findViewById(R.id.old_pass);
        new_pass=(EditText)findViewById(R.id.new_pass);
        new__c_pass=(EditText)findViewById(R.id.new__c_pass);
        llout=(LinearLayout)findViewById(R.id.llout);

        setSupportActionBar(toolbar);
        toolbar.setTitle("Change Password");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled (true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: old password blank, new blank, confirm
     * blank, then new and confirm differing after trimming. Focus and the error message go to the
     * field that failed.
     */
    private void start() {
        btn_get_new_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(old_pass.getText().toString().trim().equals("")){
                    old_pass.requestFocus();
                    old_pass.setError("Please Enter Old Password");
                }else if(new_pass.getText().toString().trim().equals("")){
                    new_pass.requestFocus();
                    new_pass.setError("Please Enter New Password");
                }else if (new__c_pass.getText().toString().trim().equals("")){
                    new__c_pass.requestFocus();
                    new__c_pass.setError("Please Enter Confirm Password");
                }else if(!new_pass.getText().toString().trim().equals(new__c_pass.getText().toString().trim())){
                    new__c_pass.requestFocus();
                    new__c_pass.setError("Not Matched Please Re-Enter Password");
                }else {
                    try{
                        // The untrimmed old and confirm texts are sent, so spaces around a
                        // password are kept; the confirm field's text goes as the new password
                        // because it equals the new field once trimmed.
                        GetData(old_pass.getText().toString(),new__c_pass.getText().toString());
                    }catch (Exception e){
                        Snackbar.make(llout,"Something went Wrong try again leter",Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    private void GetData(String oldPassword,String newPassword) {
        progressDialog.show();
        Rest_api_client.getCommonApi().ResetPass(School_Config.SCHOOL_ID + "",
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")+"",oldPassword+"",
                newPassword+"",shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")+"").enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                try {
                    // A missing body makes getMsg throw, so control falls to the catch, which
                    // shows the generic message and leaves the fields filled.
                    Data_Model_Array data = response.body();
                    Snackbar.make(llout,data.getMsg(),Snackbar.LENGTH_SHORT).show();
                    new__c_pass.setText("");
                    new_pass.setText("");
                    old_pass.setText("");

                }catch (Exception e){
                    Snackbar.make(llout,"Something went Wrong try again leter",Snackbar.LENGTH_SHORT).show();
                }
                // Dismissed after both branches of the try, whether the message came from the
                // server or from the catch.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Snackbar.make(llout,"Please Connect Internet and try again",Snackbar.LENGTH_SHORT).show();
                    progressDialog.dismiss();

            }
        });
    }

}
