/*
 * Shows the splash layout, then after SPLASH_TIME_MS starts the next screen and finishes itself.
 * The next screen is the home that Global_Method.homeOf picks from the first stored login record,
 * or Login_Activity when there is no record or homeOf returns null.
 */
package com.dornenix.sanskar.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.google.gson.Gson;

/**
 * The launcher: shows the school's logo for a moment, then opens the stored user's home, or the
 * login screen when no login is stored.
 */
public class Splash_Screen_Activity extends AppCompatActivity {
    /**
     * Delay in milliseconds, so the logo stays up for 1.5 s.
     */
    private static final int SPLASH_TIME_MS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash_Screen_Activity.this, nextScreen()));
                // Finishing removes the splash from the back stack, so BACK from the home or login
                // screen does not return to it.
                finish();
            }
        }, SPLASH_TIME_MS);
    }

    private Class<?> nextScreen() {
        // When nothing is stored, fromJson receives null and returns null, which the next line
        // treats as logged out.
        Data_Model_Array login = new Gson().fromJson(new ShareUtils(this).getStringData("MYPRIF_LOGIN_USER_DATA"), Data_Model_Array.class);
        // Null or empty data, or a record that homeOf cannot map, all fall through to the login
        // screen.
        Class<?> home = login == null || login.getData() == null || login.getData().isEmpty() ? null : Global_Method.homeOf(login.getData().get(0));
        return home == null ? Login_Activity.class : home;
    }
}
