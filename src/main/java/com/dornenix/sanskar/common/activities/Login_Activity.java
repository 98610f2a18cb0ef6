/*
 * Runs the password login screen. On creation it requests any missing camera and storage
 * permissions, binds the views, and fetches the school's session list from the server to fill the
 * session spinner. The login button checks that a session, id and password are present, then
 * passes them to Global_Method.loginPanel along with Global_Class.TOKEN, ShareUtils and the
 * no-internet dialog. The fetched sessions and the server's default session are stored in
 * Global_Class so the OTP login screen can reuse them. Two links open the OTP login and
 * forgot-password screens.
 */
package com.dornenix.sanskar.common.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_Activity extends AppCompatActivity {
    TextView school_name;
    EditText et_user_id, et_pass;
    Button btn_login;
    Spinner spin_select_session;
    ShareUtils shareUtils;

    ProgressDialog progressDialog;
    /**
     * No-internet dialog built in start() and passed into loginPanel; its refresh button retries
     * the login with whatever the fields hold at that moment.
     */
    Dialog dialog;

    /**
     * One array drives both the check in arePermissionsEnabled and the request in
     * requestMultiplePermissions, so adding a permission here updates both.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String TAG = "LOGIN_LOG_TAG";

    TextView versionTxt, copyRightTxt, tv_forgot_pass, tv_otp_login, helpline_num;

    private LinearLayout help_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init must run first, because start reads the views and progressDialog that init assigns.
        init();
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        // Runtime permission checks exist only from API 23 (M). Below that level, permissions are
        // granted at install, so the check and request are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!arePermissionsEnabled()) {
                // The request is asynchronous: init continues binding views, and the user's answer
                // arrives later in onRequestPermissionsResult.
                requestMultiplePermissions();
            }
        }
        progressDialog = new Global_Method().ProgressDialog(this);
        school_name = findViewById(R.id.school_name);
        spin_select_session = findViewById(R.id.spin_select_session);
        et_user_id = findViewById(R.id.et_user_id);
        et_pass = findViewById(R.id.et_pass);
        tv_otp_login = findViewById(R.id.tv_otp_login);
        tv_forgot_pass = findViewById(R.id.tv_forgot_pass);
        btn_login = findViewById(R.id.btn_login);
        help_layout = findViewById(R.id.help_layout);
        helpline_num = findViewById(R.id.helpline_num);
        versionTxt = findViewById(R.id.versionTxt);
        copyRightTxt = findViewById(R.id.copyRightTxt);
        try {
            copyRightTxt.setText("© 2017 - " + Calendar.getInstance().get(Calendar.YEAR) + " Acme Softworks");
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionTxt.setText("App Version - " + version);
        } catch (Exception e) {

        }
    }

    private void start() {
        school_name.setText(School_Config.SCHOOL_NAME);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure, in this order: session, id, password. The null
                // case covers a spinner that getData has not filled, and an item equal to "Select
                // Session" counts as no choice.
                if (spin_select_session.getSelectedItem() == null || spin_select_session.getSelectedItem().equals("Select Session")) {
                    Toast.makeText(getApplicationContext(), "Please Select Session", Toast.LENGTH_SHORT).show();
                } else if (et_user_id.getText().toString().trim().equals("")) {
                    et_user_id.requestFocus();
                    et_user_id.setError("Enter Id");
                } else if (et_pass.getText().toString().trim().equals("")) {
                    et_pass.requestFocus();
                    et_pass.setError("Enter Password");
                } else {
                    try {
                        // If loginPanel throws, the catch dismisses the progress dialog in case it
                        // was left showing and shows a retry toast.
                        new Global_Method().loginPanel(Login_Activity.this, dialog, progressDialog, Global_Class.TOKEN, et_user_id.getText().toString().trim(), et_pass.getText().toString().trim(), spin_select_session.getSelectedItem().toString(), shareUtils);
                    } catch (Exception e) {
                        Log.d(TAG, "Error 1 " + e.toString());
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Somthing Went Wrong Try Again", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Assigned after the login listener above, but that listener reads the field only when
        // clicked, so it receives this dialog.
        dialog = new Global_Method().No_INTERNET(this);
        // Retry reuses the current field text and skips the checks done by the login button.
        dialog.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new Global_Method().loginPanel(Login_Activity.this, dialog, progressDialog, Global_Class.TOKEN, et_user_id.getText().toString().trim(), et_pass.getText().toString().trim(), spin_select_session.getSelectedItem().toString(), shareUtils);
                } catch (Exception e) {
                    Log.d(TAG, "Error 1 " + e.toString());
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Somthing Went Wrong Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_otp_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_Activity.this, Login_With_OTP_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        tv_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_Activity.this, Forget_Pass_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // getData only enqueues the request, so this catch sees errors raised while building the
        // call; network failures arrive in onFailure instead.
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"Server not responding.try again later.",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity if it is destroyed
        // while the progress dialog is showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns false at the first permission not yet granted, and true only when all three are
     * granted.
     */
    private boolean arePermissionsEnabled() {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    private void requestMultiplePermissions() {
        // Only the missing permissions are requested. Request code 101 is how
        // onRequestPermissionsResult recognises the answer.
        List<String> remainingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                remainingPermissions.add(permission);
            }
        }
        requestPermissions(remainingPermissions.toArray(new String[remainingPermissions.size()]), 101);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first denied permission. The rationale dialog appears only when the system
        // reports that one is due, so after "never ask again" nothing is shown. Its "Allow" button
        // requests the still-missing permissions again.
        if (requestCode == 101) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setMessage("You Need to accept all permissions")
                                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestMultiplePermissions();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        alertDialog.show();
                    }
                    return;
                }
            }
        }
    }

    private void getData() {
        // The call is asynchronous, and Retrofit on Android runs these callbacks on the main
        // thread, so the spinner can be updated directly.
        Rest_api_client.getCommonApi().getSession(School_Config.SCHOOL_ID).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // body() is null on a non-2xx reply; the resulting exception is caught below, and
                // the spinner stays empty.
                Data_Model_Array mAuthResponse = response.body();
                try {
                    // Stored globally so Login_With_OTP_Activity can build its spinner from the
                    // same list without another request.
                    Global_Class.sessionList = mAuthResponse.getData();
                    List<String> options = new ArrayList<>();
                    for (Data_model model : mAuthResponse.getData()) {
                        // The spinner shows each session's year text, and that text is what the
                        // login button sends as the session.
                        options.add(model.getYear());
                    }
                    ArrayAdapter<String> dadapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_layout, options);
                    dadapter.setDropDownViewResource(R.layout.session_list);
                    spin_select_session.setAdapter(dadapter);

                    if (mAuthResponse.getSetSession() != null) {
                        Global_Class.setSession = mAuthResponse.getSetSession();
                        // Selects the server's default session by matching its year text. For
                        // example, a default equal to the second entry's year selects position 1.
                        int spinnerPosition = dadapter.getPosition(mAuthResponse.getSetSession());
                        spin_select_session.setSelection(spinnerPosition);
                    }


                    // The helpline row is shown only for a non-null, non-empty number; otherwise
                    // it is set to GONE and takes no space.
                    if (mAuthResponse.getHelpline()!=null&&!mAuthResponse.getHelpline().equals("")){
                        help_layout.setVisibility(View.VISIBLE);
                        helpline_num.setText(mAuthResponse.getHelpline());
                    }else {

                        help_layout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // After a failure the spinner has no items, so pressing login reports "Please
                // Select Session".
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
