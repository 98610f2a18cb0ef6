package com.dornenix.sanskar.common.global;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The work that several screens share: the waiting and no-internet dialogs, the server's Base64
 * texts, and logging in, which stores the login and opens the home of the user's type.
 */
public class Global_Method {

    public ProgressDialog ProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /** The dialog shown when the server can't be reached; its btn_refresh retries. */
    public Dialog No_INTERNET(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.no_internet_dialog);
        dialog.setCancelable(true);
        return dialog;
    }

    /** Decodes a text that the server sends Base64-encoded; a text that is not is shown as it is. */
    public String BASE64CHANGE(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public void loginPanel(Activity activity, Dialog dialog, ProgressDialog progressDialog, String token, String id, String pass, String session, ShareUtils shareUtils) {
        progressDialog.show();
        login(Rest_api_client.getCommonApi().Login(School_Config.SCHOOL_ID, id, pass, session, token), activity, dialog, progressDialog, session, shareUtils);
    }

    public void login_with_OTP(Activity activity, Dialog dialog, ProgressDialog progressDialog, String token, String id, String session, ShareUtils shareUtils) {
        progressDialog.show();
        login(Rest_api_client.getCommonApi().Login_OTP(School_Config.SCHOOL_ID, id, session, token), activity, dialog, progressDialog, session, shareUtils);
    }

    /** Clears the stored login and the user's records held in memory. */
    public void LogOutClearData(Context context, ShareUtils shareUtils) {
        shareUtils.clear();
        Global_Class.employee_array_data.clear();
        Global_Class.student_array_data.clear();
    }

    /** The home screen of a logged-in user's type, or null where the build has none. */
    public static Class<?> homeOf(Data_model user) {
        return null;
    }

    private void login(Call<Data_Model_Array> call, final Activity activity, final Dialog dialog, final ProgressDialog progressDialog, final String session, final ShareUtils shareUtils) {
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                progressDialog.dismiss();
                dialog.dismiss();
                Data_Model_Array body = response.body();
                if (body == null || !"TRUE".equals(body.getSuccess()) || body.getData() == null || body.getData().isEmpty()) {
                    Toast.makeText(activity, body == null ? "Server not responding.try again later." : body.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Data_model user = body.getData().get(0);
                shareUtils.saveUserString("MYPRIF_LOGIN_USER_ID", user.getId());
                shareUtils.saveUserString("MYPRIF_LOGIN_USER_SESSION", session);
                shareUtils.saveUserString("MYPRIF_LOGIN_USER_TYPE", user.getType());
                shareUtils.saveUserString("MYPRIF_LOGIN_USER_DATA", new Gson().toJson(body));
                Global_Class.employee_array_data = body.getData();
                Class<?> home = homeOf(user);
                if (home != null) {
                    Intent intent = new Intent(activity, home);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                dialog.show();
            }
        });
    }
}
