/*
 * Requests a password reset by sending a username and mobile number to the server and shows the
 * server's reply. onCreate creates the progress dialog before Init binds the views and Start sets
 * up the toolbar and button. The button handler checks that both fields are non-empty and then
 * calls GetData. GetData shows the dialog and enqueues the request with the configured school ID.
 * Every callback path dismisses the dialog, and a readable reply clears both fields.
 */
package com.dornenix.sanskar.common.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Forget_Pass_Activity extends AppCompatActivity {
    Toolbar toolbar;
    EditText user_name, mobile;
    Button btn_get_new_pass;
    LinearLayout llout;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);

        // Created before Start, so the click handler and the callbacks can show and dismiss it.
        progressDialog = new Global_Method().ProgressDialog(this);
        Init();
        Start();
    }

    public void Init() {
        toolbar = findViewById(R.id.toolbar);
        user_name = findViewById(R.id.user_name);
        mobile = findViewById(R.id.mobile);
        btn_get_new_pass = findViewById(R.id.btn_get_new_pass);
        llout = findViewById(R.id.llout);
    }

    public void Start() {
        toolbar.setTitle("Forgot Password");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_get_new_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only one error is flagged per tap: an empty username is checked before the
                // mobile number.
                if (user_name.getText().toString().equals("")) {
                    user_name.setError("Please Enter Username");
                } else if (mobile.getText().toString().equals("")) {
                    mobile.setError("Please Enter Mobile No.");
                } else {
                    try {
                        GetData(user_name.getText().toString().trim(), mobile.getText().toString().trim());
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Snackbar.make(llout, "Something went Wrong try again leter", Snackbar.LENGTH_SHORT).show();
                    }
                }


            }
        });

    }

    private void GetData(String user_name, String mobile) {
        progressDialog.show();
        // Appending "" turns the school ID into the String the call expects.
        Call<Data_Model_Array> call = Rest_api_client.getCommonApi().ForgetPass(School_Config.SCHOOL_ID + "",
                user_name + "", mobile + "");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                try {
                    // A non-2xx response has a null body, so getMsg throws. The catch then shows
                    // the generic toast and the fields keep their text.
                    Data_Model_Array data_model_array = response.body();
                    Toast.makeText(Forget_Pass_Activity.this, data_model_array.getMsg() + "", Toast.LENGTH_SHORT).show();

                    // The fields are cleared after any readable reply, whatever message the server
                    // sent.
                    Forget_Pass_Activity.this.user_name.setText("");
                    Forget_Pass_Activity.this.mobile.setText("");

                } catch (Exception e) {
                    Toast.makeText(Forget_Pass_Activity.this, "Something went Wrong try again later", Toast.LENGTH_SHORT).show();

                }
                // Placed after the try/catch, so the dialog closes on both the success path and
                // the error path.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // On a network or parsing failure the entered values are left in place, so the
                // user can retry.
                Toast.makeText(Forget_Pass_Activity.this, "Please Connect Internet and try again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }


}
