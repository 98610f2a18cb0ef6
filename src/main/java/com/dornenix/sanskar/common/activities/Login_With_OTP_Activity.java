/*
 * Runs login by mobile number and one-time code, with the button's label deciding which step a
 * click performs. The session spinner is filled from the list and default that Login_Activity
 * stored in Global_Class. With a 10-digit number and the label "Send Otp", the server is asked for
 * accounts tied to that number in the chosen session. When the user picks one, a six-digit code is
 * generated on the device and sent to the number through Send_OTP, and the label becomes "Submit
 * OTP". On submit, the typed code and number must match the stored ones before
 * Global_Method.login_with_OTP is called with the picked account's id.
 */
package com.dornenix.sanskar.common.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_With_OTP_Activity extends AppCompatActivity {
    EditText edit_mobile,edit_otp;
    TextView text_ad_id;
    Button btn_submit;
    ShareUtils shareUtils;
    LinearLayout llout_and,llout_otp;
    private Spinner spin_select_session;

    ProgressDialog progressDialog;
    private Dialog dialog;


    private String TAG = "ggggggggggggggg";
    /**
     * Set when an account is picked: the generated code, the number it was sent to, and the
     * account's id, label, type and member id. All are null until then.
     */
    String send_mobile_otp, Selected_mobile, Selected_id, selected_Name,Selected_type,Selected_member_id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_otp);
        init();
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        // Built in init, so it already exists when start wires its refresh button.
        dialog = new Global_Method().No_INTERNET(this);
        spin_select_session = findViewById(R.id.spin_select_session);

        edit_mobile = findViewById(R.id.edit_mobile);
        edit_otp = findViewById(R.id.edit_otp);
        text_ad_id = findViewById(R.id.text_ad_id);
        btn_submit = findViewById(R.id.btn_submit);

        llout_otp = findViewById(R.id.llout_otp);
        llout_and = findViewById(R.id.llout_and);

        // The code entry row stays hidden until a code has been sent successfully.
        llout_otp.setVisibility(View.GONE);
    }

    private void start() {
        // If Global_Class.sessionList was never stored, the loop throws; the exception is caught
        // and the spinner stays empty.
        try {
            List<String> options = new ArrayList<>();
            for (Data_model model : Global_Class.sessionList) {
                options.add(model.getYear());
            }
            ArrayAdapter<String> dadapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_layout, options);
            dadapter.setDropDownViewResource(R.layout.session_list);
            spin_select_session.setAdapter(dadapter);
            // Selects the server's default session by matching its year text.
            int spinnerPosition = dadapter.getPosition(Global_Class.setSession);
            spin_select_session.setSelection(spinnerPosition);
        }catch (Exception e){
            e.printStackTrace();
        }
    btn_submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Compares the untrimmed length, so the text must be exactly 10 characters. The check
            // runs on every click, in either step.
            if (edit_mobile.getText().toString().length() == 10) {

                String button_text = btn_submit.getText().toString();

                // The label must equal one of these two literals exactly; if it matches neither,
                // the click does nothing.
                if (button_text.equals("Send Otp")) {
                    try {
                        Select_Detail();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Somthing Went Wrong Please Try Again ", Toast.LENGTH_SHORT).show();
                    }
                } else if (button_text.equals("Submit OTP")) {
                    if (edit_otp.getText().toString().length() == 6) {
                        // Both the code and the number must equal the values stored when the code
                        // was sent, so editing the number afterwards rejects even a correct code.
                        if (edit_otp.getText().toString().trim().equals(send_mobile_otp) && edit_mobile.getText().toString().equals(Selected_mobile)) {

                            try {
                                // Prefixing "" makes a null id the text "null" rather than null.
                                getLogin("" + Selected_id);
                            } catch (Exception e) {

                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Somthing Went Wrong Please Try Again ", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                                edit_otp.requestFocus();
                                edit_otp.setError("Please Enter Currect OTP");

                        }
                    }else {
                            edit_otp.requestFocus();
                            edit_otp.setError("Please Enter Currect OTP");

                    }
                }
            } else {
                    edit_mobile.requestFocus();
                    edit_mobile.setError("Please Enter Currect Mobile No.");
            }
        }
    });
        // Retry passes Selected_id unchanged, which is null if no account has been picked yet.
        dialog.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogin(Selected_id);
            }
        });
}

    private void Select_Detail() {
        progressDialog.show();
        // Four parallel lists share one index per account, so position "which" in the picker reads
        // the matching id, type and member id.
        final List listname = new ArrayList();
        final List list_id = new ArrayList();
        final List list_type = new ArrayList();
        final List list_member_id = new ArrayList();


        // Uses the session selected now. If the spinner is empty, getSelectedItem is null and
        // toString throws before the call is enqueued; the caller's catch then dismisses the
        // progress dialog and shows a toast.
        Rest_api_client.getCommonApi().getLogin_address(School_Config.SCHOOL_ID,spin_select_session.getSelectedItem().toString(),edit_mobile.getText().toString()).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array mAuthResponse = response.body();
                // Success is the exact, case-sensitive string "TRUE". A null body or any other
                // value shows the not-found toast.
                if (mAuthResponse != null && "TRUE".equals(mAuthResponse.getSuccess())) {
                    for (Data_model account : mAuthResponse.getData()) {
                        // The "Name(Type)" label is shown in the picker and also saved as
                        // selected_Name.
                        listname.add(account.getName() + "(" + account.getType() + ")");
                        list_id.add(account.getId());
                        list_type.add(account.getType());
                        list_member_id.add(account.getMemberid());

                    }

                    String[] namear = (String[]) listname.toArray(new String[listname.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(Login_With_OTP_Activity.this);
                    builder.setTitle("Select User");
                    // No item starts selected (-1), and choosing one dismisses the picker at once.
                    builder.setSingleChoiceItems(namear, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int which) {
                            // Hides the code row again, so picking another account waits for a new
                            // send; the button label is not reset here.
                            llout_otp.setVisibility(View.GONE);
                            text_ad_id.setText(listname.get(which).toString().trim());
                            selected_Name = listname.get(which).toString().trim();
                            Selected_id = list_id.get(which).toString().trim();
                            Selected_type = list_type.get(which).toString().trim();
                            Selected_member_id = list_member_id.get(which).toString().trim();

                            // six-digit OTP, checked locally when it is submitted
                            SecureRandom r = new SecureRandom();
                            int low = 100000;
                            int high = 1000000;
                            // nextInt(900000) yields 0 to 899999, and adding 100000 gives 100000
                            // to 999999, which is always six digits (0 becomes 100000). This
                            // matches the length-6 check on submit.
                            int otp = r.nextInt(high-low) + low;
                            send_mobile_otp = String.valueOf(otp);
                            // Captures the number at pick time; the submit check compares the
                            // typed number against it.
                            Selected_mobile=edit_mobile.getText().toString();
                            dialog.dismiss();
                            try {
                                Send_Otp(Selected_mobile);
                            } catch (Exception e) {

                            }
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }else {
                    Toast.makeText(getApplicationContext(),"Sorry Record Not Found Please Confirm Your Mobile Number",Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Connect Internet Then Try Again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void Send_Otp(String Mobile) {

        // The generated code is written into the message text here and sent as the message
        // parameter.
        String message= send_mobile_otp+" is the OTP for "+School_Config.SCHOOL_NAME+ " App login.";

        progressDialog.show();
        // Each "" prefix turns its argument into a String, the school id included.
        Rest_api_client.getCommonApi().Send_OTP(""+School_Config.SCHOOL_ID,""+Mobile,""+message).
                enqueue(new Callback<Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                        Data_Model_Array mAuthResponse = response.body();

                        // The screen moves to the code step only on "TRUE". Any other reply,
                        // including a null body, shows the balance toast and leaves the button
                        // label unchanged.
                        if (mAuthResponse != null && "TRUE".equals(mAuthResponse.getSuccess())) {

                            btn_submit.setText("Submit OTP");
                            llout_otp.setVisibility(View.VISIBLE);

                            edit_otp.requestFocus();


                            Toast.makeText(getApplicationContext(), ""+mAuthResponse.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getApplicationContext(), "Insufficient message balance.", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Model_Array> call, Throwable t) {

                        progressDialog.dismiss();
                        Log.d(TAG, "Retro Error 2 " + t.toString());
                        Toast.makeText(getApplicationContext(), "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();


                    }
                });
    }
    /**
     * Shared by submit and retry. It passes the session selected at call time, which can differ
     * from the one used for the account lookup.
     */
    private void getLogin(String ad_id) {
        try {
            new Global_Method().login_with_OTP(this, dialog, progressDialog, Global_Class.TOKEN, ad_id, spin_select_session.getSelectedItem().toString(), shareUtils);
        } catch (Exception e) {
            Log.d(TAG, "Error 1 " + e.toString());
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something Went Wrong Try Again", Toast.LENGTH_SHORT).show();
        }
    }
}
