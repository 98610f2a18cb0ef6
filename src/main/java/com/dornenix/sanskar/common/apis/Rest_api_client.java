/*
 * Builds Retrofit services for four API interfaces, all against School_Config.BASE_URL with Gson
 * JSON conversion. Each getter creates a fresh OkHttpClient with 100-second connect and read
 * timeouts, plus a fresh Retrofit instance, on every call. No client, connection pool or converter
 * is shared between services or between calls, so callers that want reuse must keep the returned
 * service themselves.
 */
package com.dornenix.sanskar.common.apis;

import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Rest_api_client {

    public static admin_api_interface getAdminApi() {

        // The 100 seconds applies separately to opening the connection and to each wait for
        // response data. A slow response that keeps trickling in can therefore take longer than
        // 100 seconds in total.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        // Relative paths on the interface, such as schoolapp/mobile_app_api/..., resolve against
        // this base URL. Retrofit rejects a base URL whose path does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(School_Config.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())

                .build();
        return retrofit.create(admin_api_interface.class);
    }

    public static student_api_interface getStudentApi() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(School_Config.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())

                .build();
        return retrofit.create(student_api_interface.class);
    }

    public static employee_api_interface getEmployeeApi() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(School_Config.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())

                .build();
        return retrofit.create(employee_api_interface.class);
    }

    public static common_api_interface getCommonApi() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(School_Config.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())

                .build();
        return retrofit.create(common_api_interface.class);
    }
}
