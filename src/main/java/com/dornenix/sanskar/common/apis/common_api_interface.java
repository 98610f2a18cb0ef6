/*
 * Declares the Retrofit endpoints the app calls on the school server: OTP and password login,
 * linked-account lookup and switching, password recovery, sessions, birthdays, contacts, events,
 * notification requests and group chat. Each method only builds a Call, and nothing is sent until
 * the caller executes or enqueues it. Every response except getPath's is converted into a
 * Data_Model_Array. Relative paths resolve against the base URL of whichever Retrofit instance
 * creates the implementation, and most calls pass school_id as a query parameter.
 */
package com.dornenix.sanskar.common.apis;

import com.dornenix.sanskar.common.data_models.Data_Model_Array;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface common_api_interface {


    ////////////Login section/////////////////

    @GET("schoolapp/mobile_app_api/send_otp.php")
    Call<Data_Model_Array> Send_OTP(@Query("school_id") String schoolid, @Query("mobile") String mobile, @Query("msg") String msg);
    /**
     * Sends everything in the query string, unlike Login, which puts the password in the request
     * body.
     */
    @GET("schoolapp/mobile_app_api/login_process_new.php")
    Call<Data_Model_Array> Login_OTP(@Query("school_id") String schoolid, @Query("id") String id, @Query("session") String session, @Query("token") String token);
    @FormUrlEncoded
    @POST("schoolapp/mobile_app_api/login_process.php")
    Call<Data_Model_Array> Login(@Query("school_id") String schoolid, @Query("id") String id, @Field("pass") String pass, @Query("session") String session,@Query("token") String token);

    ////////////Login section/////////////////


    @GET("schoolapp/mobile_app_api/todays_birthday.php")
    Call<Data_Model_Array> getBirthdays(@Query("school_id") String apikey, @Query("session") String session);

    @GET("schoolapp/mobile_app_api/contact_us.php")
    Call<Data_Model_Array> getContacts(@Query("school_id") String schoolid);

    @GET("schoolapp/mobile_app_api/get_link_user.php")
    Call<Data_Model_Array> getLogin_address(@Query("school_id") String apikey, @Query("session") String session, @Query("mobile") String mobile);

    /**
     * Passes two separate tokens, token and fb_token, alongside the account id.
     */
    @GET("schoolapp/mobile_app_api/switch_account.php")
    Call<Data_Model_Array> switchAccount(@Query("school_id") String schoolid, @Query("id") String id, @Query("session") String session, @Query("token") String token, @Query("fb_token") String fb_id);


    @GET("schoolapp/mobile_app_api/forget_pass.php")
    Call<Data_Model_Array> ForgetPass(@Query("school_id") String apikey, @Query("username") String username, @Query("mobile") String mobile);

    /**
     * Both passwords travel as form fields in the body. The account id and session are sent as
     * query parameters, as in Login.
     */
    @FormUrlEncoded
    @POST("schoolapp/mobile_app_api/reset_password.php")
    Call<Data_Model_Array> ResetPass(@Query("school_id") String apikey, @Query("id") String id, @Field("old_pass") String old_pass, @Field("new_pass") String new_pass, @Query("session") String session);

    @GET
    Call<String> getPath(@Url String url);

    @GET("schoolapp/mobile_app_api/get_school_session.php")
    Call<Data_Model_Array> getSession(@Query("school_id") String apikey);

    @GET("schoolapp/mobile_app_api/get_event_1.php")
    Call<Data_Model_Array> getEvents_1(@Query("school_id") String schoolid, @Query("session") String session, @Query("tag") String tag);

    @GET("schoolapp/mobile_app_api/firebaserequest.php")
    Call<Data_Model_Array> Firebase_Send(@Query("school_id") String schoolid, @Query("id") String stu_id, @Query("type") String type);

    @GET("schoolapp/mobile_app_api/get_group_chat.php")
    Call<Data_Model_Array> getChats(@Query("school_id") String schoolid, @Query("session") String session, @Query("type") String type, @Query("emp_id") String emp_id);

    /**
     * The message text is a query parameter of a GET, so Retrofit URL-encodes it into the address.
     */
    @GET("schoolapp/mobile_app_api/send_group_message.php")
    Call<Data_Model_Array> sendMessage(@Query("school_id") String schoolid, @Query("session") String session, @Query("room_id") String room_id, @Query("emp_id") String emp_id, @Query("message") String message, @Query("mess_type") String mess_type);

    @Multipart
    @POST("schoolapp/mobile_app_api/send_group_message.php")
    Call<Data_Model_Array> sendImage(@Query("school_id") String schoolid, @Query("school_code") String school_code, @Query("session") String session, @Query("room_id") String room_id, @Query("emp_id") String emp_id, @Query("mess_type") String mess_type, @Part("img_size") RequestBody size, @Part List<MultipartBody.Part> file);

    /**
     * Sends one file part and no size part.
     */
    @Multipart
    @POST("schoolapp/mobile_app_api/send_group_message.php")
    Call<Data_Model_Array> sendAudio(@Query("school_id") String schoolid, @Query("school_code") String school_code, @Query("session") String session, @Query("room_id") String room_id, @Query("emp_id") String emp_id, @Query("mess_type") String mess_type, @Part MultipartBody.Part file);

    /**
     * Matches sendImage, except the size is sent under the part name doc_size.
     */
    @Multipart
    @POST("schoolapp/mobile_app_api/send_group_message.php")
    Call<Data_Model_Array> sendDocument(@Query("school_id") String schoolid, @Query("school_code") String school_code, @Query("session") String session, @Query("room_id") String room_id, @Query("emp_id") String emp_id, @Query("mess_type") String mess_type, @Part("doc_size") RequestBody size, @Part List<MultipartBody.Part> file);

}
