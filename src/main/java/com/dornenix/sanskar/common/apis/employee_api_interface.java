/*
 * Declares the Retrofit contract that the app's staff screens use to call the school server's PHP
 * endpoints. Retrofit generates the implementation, and each method returns a Call that sends one
 * request when it is executed or enqueued. Every method sends its arguments as URL query
 * parameters. All methods but one decode the reply into Employee_Data_Model_Array. Several paths
 * are shared by more than one method and are told apart by the tag or the other parameters sent.
 * The five multipart methods upload files as body parts while keeping their identifying fields in
 * the query string, and four of them pair with a plain GET method on the same path.
 */
package com.dornenix.sanskar.common.apis;

import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface employee_api_interface {
    ///////////////////////EMPLOYEE API///////////////////////////
    @GET("schoolapp/mobile_app_api/employee_get_all_data.php")
    Call<Employee_Data_Model_Array> GetEmployeeData(@Query("school_id") String apikey, @Query("id") String id, @Query("session") String session, @Query("token") String token, @Query("fb_token") String fb_token, @Query("package") String pkg_name);

    /**
     * No employee id is sent; the server picks the list from event_id and tag within the school
     * and session.
     */
    @GET("schoolapp/mobile_app_api/get_participant.php")
    Call<Employee_Data_Model_Array> getParticipant(@Query("school_id") String schoolid, @Query("session") String session, @Query("event_id") String event_id, @Query("tag") String tag);

    @GET("schoolapp/mobile_app_api/employee_get_attendance.php")
    Call<Employee_Data_Model_Array> GetAttendance(@Query("school_id") String apikey, @Query("id") String id, @Query("session") String session);


    /**
     * The list is scoped by class and batch rather than by employee id, and the login token
     * travels with it.
     */
    @GET("schoolapp/mobile_app_api/employee_get_student_feedback_list.php")
    Call<Employee_Data_Model_Array> GetStudentFeedbackList(@Query("school_id") String apikey, @Query("class_id") String class_id, @Query("batch_id") String batch_id, @Query("session") String session, @Query("token") String token);

    @GET("schoolapp/mobile_app_api/employee_timetable_new.php")
    Call<Employee_Data_Model_Array> GetTimetable(@Query("school_id") String apikey, @Query("id") String id, @Query("session") String session);


    /**
     * The class-work and home-work queries below take identical arguments in the same order; only
     * the path differs.
     */
    @GET("schoolapp/mobile_app_api/emp_all_class_work.php")
    Call<Employee_Data_Model_Array> EMP_GetClass_Work(@Query("school_id") String apikey, @Query("session") String session, @Query("id") String id, @Query("batch_id") String batch_id, @Query("class_id") String class_id, @Query("subject_id") String subject_id);

    @GET("schoolapp/mobile_app_api/emp_all_home_work.php")
    Call<Employee_Data_Model_Array> EMP_GetHome_Work(@Query("school_id") String apikey, @Query("session") String session, @Query("id") String id, @Query("batch_id") String batch_id, @Query("class_id") String class_id, @Query("subject_id") String subject_id);

    @GET("schoolapp/mobile_app_api/emp_health_report.php")
    Call<Employee_Data_Model_Array> getHealthReport(@Query("school_id") String apikey, @Query("id") String id, @Query("session") String session);

    /**
     * The value in leave_type is sent under the key leave_type_id, and tag is sent first so the
     * server can tell which leave action is meant on this one path.
     */
    @GET("schoolapp/mobile_app_api/emp_new_leave1.php")
    Call<Employee_Data_Model_Array> EMP_Apply_Leave(@Query("tag") String tag, @Query("school_id") String apikey, @Query("id") String emp_id, @Query("session") String session, @Query("from") String from, @Query("to") String to, @Query("half") String half, @Query("reason") String reason, @Query("leave_type_id") String leave_type, @Query("leave_id") String leave_id);

    @GET("schoolapp/mobile_app_api/emp_get_leave_request.php")
    Call<Employee_Data_Model_Array> GetLeaveRequest(@Query("school_id") String apikey, @Query("session") String session, @Query("id") String id);

    /**
     * Shares emp_set_lesson_planning_new.php with Get_Sub_Topic. The topic and the from/to range
     * go out as plain query values, so Retrofit URL-encodes them.
     */
    @GET("schoolapp/mobile_app_api/emp_set_lesson_planning_new.php")
    Call<Employee_Data_Model_Array> EMP_Set_Lesson(@Query("tag") String tag, @Query("school_id") String apikey, @Query("id") String emp_id, @Query("session") String session, @Query("from") String from, @Query("to") String to, @Query("class_id") String class_id, @Query("batch_id") String batch_id, @Query("sub_id") String sub_id, @Query("topic") String topic, @Query("lecture_id") String lecture_id);

    @GET("schoolapp/mobile_app_api/employee_transport_new.php")
    Call<Employee_Data_Model_Array> GetTransport(@Query("school_id") String apikey, @Query("id") String id, @Query("session") String session);

    /**
     * getDay, getCounsellor and setEmployeeCounselling all call employee_counsellor.php. They
     * differ only in tag and the extra keys they add, so the tag value chooses the server action.
     */
    @GET("schoolapp/mobile_app_api/employee_counsellor.php")
    Call<Employee_Data_Model_Array> getDay(@Query("school_id") String apikey, @Query("tag") String tag, @Query("day") String day);

    @GET("schoolapp/mobile_app_api/employee_open_class_list.php")
    Call<Employee_Data_Model_Array> getOpenClass(@Query("school_id") String apikey, @Query("id") String id, @Query("session") String session);

    /**
     * students is a single string, so several students must be combined into one value by the
     * caller before this call.
     */
    @GET("schoolapp/mobile_app_api/employee_schedule_class.php")
    Call<Employee_Data_Model_Array> scheduleClass(@Query("school_id") String apikey, @Query("id") String id, @Query("session") String session, @Query("event_name") String event_name, @Query("date") String date, @Query("start_time") String start_time, @Query("end_time") String end_time, @Query("class_id") String class_id, @Query("acc_id") String acc_id, @Query("students") String students);

    @GET("schoolapp/mobile_app_api/employee_counsellor.php")
    Call<Employee_Data_Model_Array> getCounsellor(@Query("school_id") String apikey, @Query("tag") String tag, @Query("app_type") String app_type);

    /**
     * getLessonPlanning and getSubtopicList call the same path. The second one sends its id
     * argument under lecture_id instead of id. page is passed as a string for paging.
     */
    @GET("schoolapp/mobile_app_api/get_lesson_planning.php")
    Call<Employee_Data_Model_Array> getLessonPlanning(@Query("school_id") String apikey, @Query("id") String id, @Query("session") String session, @Query("tag") String tag, @Query("page") String page);

    @GET("schoolapp/mobile_app_api/get_lesson_planning.php")
    Call<Employee_Data_Model_Array> getSubtopicList(@Query("school_id") String apikey, @Query("lecture_id") String id, @Query("session") String session, @Query("tag") String tag, @Query("page") String page);

    /**
     * The stu_id argument is sent as id, and the feedback text is sent as data, so the whole text
     * travels in the URL.
     */
    @GET("schoolapp/mobile_app_api/employee_feedback_insert.php")
    Call<Employee_Data_Model_Array> sendfeedback(@Query("school_id") String apikey, @Query("id") String stu_id, @Query("session") String session, @Query("token") String token, @Query("data") String text);

    @GET("schoolapp/mobile_app_api/emp_outside_duty_new.php")
    Call<Employee_Data_Model_Array> EMP_Apply_Duty(@Query("school_id") String apikey, @Query("id") String emp_id, @Query("session") String session, @Query("reason") String reason, @Query("from_date") String from, @Query("to_date") String to);

    /**
     * GetAllSection and GetAllStudent share get_group_section.php. The student query adds sections
     * and a group, and its batch_id argument is sent under the key group_id.
     */
    @GET("schoolapp/mobile_app_api/get_group_section.php")
    Call<Employee_Data_Model_Array> GetAllSection(@Query("school_id") String apikey, @Query("class_id") String class_id, @Query("session") String session, @Query("tag") String tag);

    @GET("schoolapp/mobile_app_api/get_group_section.php")
    Call<Employee_Data_Model_Array> GetAllStudent(@Query("school_id") String apikey, @Query("class_id") String class_id, @Query("sections") String sections, @Query("group_id") String batch_id, @Query("session") String session, @Query("tag") String tag);

    @GET("schoolapp/mobile_app_api/get_class_student_list.php")
    Call<Employee_Data_Model_Array> getClass_Student(@Query("school_id") String schoolid, @Query("session") String session, @Query("batch_id") String batchid);

    /**
     * This is the only method whose reply is decoded into Data_Model_Array. Its first argument is
     * named id but is sent as school_id.
     */
    @GET("schoolapp/mobile_app_api/employee_library.php")
    Call<Data_Model_Array> employee_library(@Query("school_id") String id, @Query("session") String session, @Query("tag") String tag, @Query("emp_code") String emp_code, @Query("user_type") String user_type);

    @GET("schoolapp/mobile_app_api/employee_counsellor.php")
    Call<Employee_Data_Model_Array> setEmployeeCounselling(@Query("school_id") String schoolid, @Query("tag") String tag, @Query("app_type") String app_type, @Query("app_purpose") String app_purpose, @Query("other_purpose") String other_purpose, @Query("day_wise_period") String day_wise_period, @Query("date") String date, @Query("teacher_id") String teacher_id, @Query("contact") String contact, @Query("session") String session);

    /**
     * Visitors are fetched one page at a time and filtered by gate_id and status.
     */
    @GET("schoolapp/mobile_app_api/get_visitor.php")
    Call<Employee_Data_Model_Array> getVisitor(@Query("school_id") String school_id, @Query("id") String id, @Query("tag") String tag, @Query("page") String page, @Query("gate_id") String gate_id, @Query("status") String status);

    /**
     * Takes the same arguments as GetEmployeeData, in the same order, but calls the non-teaching
     * endpoint.
     */
    @GET("schoolapp/mobile_app_api/non_teaching_get_all_data.php")
    Call<Employee_Data_Model_Array> NonTeachingData(@Query("school_id") String apikey, @Query("id") String id, @Query("session") String session, @Query("token") String token, @Query("fb_token") String fb_token, @Query("package") String pkg_name);

    @Multipart
    @POST("schoolapp/mobile_app_api/emp_add_work.php")
    Call<Employee_Data_Model_Array> homeWorkWithFile(@Query("session") String session, @Query("school_id") String apikey, @Query("id") String id, @Query("data") String data, @Part("img_size") RequestBody img_file, @Part List<MultipartBody.Part> file, @Part("pdf_size") RequestBody pdf_file, @Part List<MultipartBody.Part> pdf);

    /**
     * Same path as homeWorkWithFile, sent as a GET with only the query fields, for saving work
     * that has no attachments.
     */
    @GET("schoolapp/mobile_app_api/emp_add_work.php")
    Call<Employee_Data_Model_Array> addHomework(@Query("session") String session, @Query("school_id") String apikey, @Query("id") String id, @Query("data") String data);

    /**
     * Adds a single extra unnamed part, read, after the PDF list. Unlike the other upload methods,
     * emp_add_classwork.php has no plain GET counterpart in this interface.
     */
    @Multipart
    @POST("schoolapp/mobile_app_api/emp_add_classwork.php")
    Call<Employee_Data_Model_Array> classWorkWithFile(@Query("session") String session, @Query("school_id") String apikey, @Query("id") String id, @Query("data") String data, @Part("img_size") RequestBody img_file, @Part List<MultipartBody.Part> file, @Part("pdf_size") RequestBody pdf_file, @Part List<MultipartBody.Part> pdf, @Part MultipartBody.Part read);

    @GET("schoolapp/mobile_app_api/online_exam_list.php")
    Call<Employee_Data_Model_Array> onlineExamList(@Query("school_id") String schoolid, @Query("id") String student_id, @Query("session") String session);

    @GET("schoolapp/mobile_app_api/emp_delete_work.php")
    Call<Employee_Data_Model_Array> delete_work(@Query("school_id") String apikey, @Query("type") String type, @Query("homehead_id") String id);

    /**
     * Sends school_code next to school_id. The same path is also reached by Set_SubTopic_withFile
     * when files are attached.
     */
    @GET("schoolapp/mobile_app_api/emp_sub_topic_new.php")
    Call<Employee_Data_Model_Array> Set_SubTopic(@Query("school_id") String apikey, @Query("school_code") String school_code, @Query("id") String emp_id, @Query("session") String session, @Query("data") String sub_data);

    @Multipart
    @POST("schoolapp/mobile_app_api/emp_sub_topic_new.php")
    Call<Employee_Data_Model_Array> Set_SubTopic_withFile(@Query("school_id") String apikey, @Query("school_code") String school_code, @Query("id") String emp_id, @Query("session") String session, @Query("data") String sub_data, @Part("img_size") RequestBody img_file, @Part List<MultipartBody.Part> file, @Part("pdf_size") RequestBody pdf_file, @Part List<MultipartBody.Part> pdf, @Part MultipartBody.Part read);

    /**
     * The update pair below follows the same split as the insert pair: a GET with query fields
     * only, and a multipart POST with the same fields plus image, PDF and read parts.
     */
    @GET("schoolapp/mobile_app_api/emp_update_sub_topic.php")
    Call<Employee_Data_Model_Array> Update_SubTopic(@Query("school_id") String apikey, @Query("school_code") String school_code, @Query("id") String emp_id, @Query("session") String session, @Query("data") String sub_data);

    @Multipart
    @POST("schoolapp/mobile_app_api/emp_update_sub_topic.php")
    Call<Employee_Data_Model_Array> Update_SubTopic_withFile(@Query("school_id") String apikey, @Query("school_code") String school_code, @Query("id") String emp_id, @Query("session") String session, @Query("data") String sub_data, @Part("img_size") RequestBody img_file, @Part List<MultipartBody.Part> file, @Part("pdf_size") RequestBody pdf_file, @Part List<MultipartBody.Part> pdf, @Part MultipartBody.Part read);

    /**
     * Update_work and Update_work_withFile repeat the same GET/multipart split for
     * emp_update_work.php.
     */
    @GET("schoolapp/mobile_app_api/emp_update_work.php")
    Call<Employee_Data_Model_Array> Update_work(@Query("school_id") String apikey, @Query("school_code") String school_code, @Query("id") String emp_id, @Query("session") String session, @Query("data") String work_data);

    @Multipart
    @POST("schoolapp/mobile_app_api/emp_update_work.php")
    Call<Employee_Data_Model_Array> Update_work_withFile(@Query("school_id") String apikey, @Query("school_code") String school_code, @Query("id") String emp_id, @Query("session") String session, @Query("data") String work_data, @Part("img_size") RequestBody img_file, @Part List<MultipartBody.Part> file, @Part("pdf_size") RequestBody pdf_file, @Part List<MultipartBody.Part> pdf, @Part MultipartBody.Part read);

    /**
     * Carries both empcode and stu_id, so one call shape serves leave rows for staff and for
     * students. Keys the caller does not need can be passed as null and are then left out of the
     * URL. halfday is sent as half_day.
     */
    @GET("schoolapp/mobile_app_api/admin_leave_action.php")
    Call<Employee_Data_Model_Array> Leave_Action(@Query("school_id") String apikey, @Query("session") String session, @Query("tag") String tag, @Query("ap_id") String ap_id, @Query("status") String status, @Query("approve_by_hod") String approve_by_hod, @Query("approve_by_pric") String approve_by_pric, @Query("from_date") String from_date, @Query("to_date") String to_date, @Query("half_day") String halfday, @Query("empcode") String empcode, @Query("stu_id") String stu_id, @Query("reason") String reason);

    /**
     * Calls a student health endpoint while still decoding into Employee_Data_Model_Array.
     */
    @GET("schoolapp/mobile_app_api/student_health_record.php")
    Call<Employee_Data_Model_Array> GetHealthRecords(@Query("school_id") String apikey, @Query("id") String id, @Query("session") String session);

    /**
     * Calls the same path as EMP_Set_Lesson but sends period_id, lecture_status and reason. The
     * status argument fills lecture_status and reason1 fills reason.
     */
    @GET("schoolapp/mobile_app_api/emp_set_lesson_planning_new.php")
    Call<Employee_Data_Model_Array> Get_Sub_Topic(@Query("school_id") String apikey, @Query("session") String session, @Query("id") String emp_id, @Query("tag") String tag, @Query("period_id") String period_id, @Query("lecture_status") String status, @Query("reason") String reason1, @Query("lecture_id") String lecture_id);

}
