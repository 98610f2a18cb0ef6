/*
 * Declares the Retrofit service for administrator and principal screens. Every method is an HTTP
 * GET to a path under schoolapp/mobile_app_api, and each argument is sent as a URL-encoded query
 * parameter named by its @Query annotation. The JSON reply is parsed into Admin_Data_Model_Array
 * by the Gson converter that Rest_api_client.getAdminApi installs. Nothing is sent until the
 * caller runs the returned Call with execute or enqueue, and a Call runs only once, so a retry
 * needs clone. Retrofit leaves out any query parameter whose argument is null, and many methods
 * share one script, differing only in the parameters and tag value the caller passes.
 */
package com.dornenix.sanskar.common.apis;

import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface admin_api_interface {

    /**
     * student_id is sent as "id", while type1 travels under its own name.
     */
    @GET("schoolapp/mobile_app_api/employee_get_student_list.php")
    Call<Admin_Data_Model_Array> GetStudent(
            @Query("school_id") String school_id,
            @Query("batch_id") String batch_id,
            @Query("session") String session,
            @Query("id") String student_id,
            @Query("token") String token,
            @Query("type1") String type1);

    /**
     * Uses the same script as GetPrincipalData. The userType argument is sent as "package".
     */
    @GET("schoolapp/mobile_app_api/admin_data_new.php")
    Call<Admin_Data_Model_Array> GetAdminData(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("token") String token,
            @Query("package") String userType);

    /**
     * Adds fb_token and id to the GetAdminData parameters on the same script. userType is again
     * sent as "package".
     */
    @GET("schoolapp/mobile_app_api/admin_data_new.php")
    Call<Admin_Data_Model_Array> GetPrincipalData(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("token") String token,
            @Query("fb_token") String fb_token,
            @Query("id") String id,
            @Query("package") String userType);

    /**
     * The user_id argument is sent under the name "id".
     */
    @GET("schoolapp/mobile_app_api/admin_attendance.php")
    Call<Admin_Data_Model_Array> getAdminDeshbord(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("id") String user_id,
            @Query("date") String date);

    /**
     * Has the same three-parameter shape as getClassList and Admin_Get_Fee, but calls a different
     * script.
     */
    @GET("schoolapp/mobile_app_api/admin_get_query.php")
    Call<Admin_Data_Model_Array> Admin_GetQuery(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("id") String id
    );

    /**
     * pageid is a String sent as "page", so the caller must turn a page number into text.
     */
    @GET("schoolapp/mobile_app_api/admin_emp_list.php")
    Call<Admin_Data_Model_Array> admin_emp_list(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("id") String id,
            @Query("page") String pageid
    );

    /**
     * adminAllGetClass, adminAllGetSection, adminAllGetSubject and adminGetHomework all call
     * admin_class_home_work_new.php. They differ only in the parameters sent: the tag the caller
     * passes, plus the narrower ids each method adds.
     */
    @GET("schoolapp/mobile_app_api/admin_class_home_work_new.php")
    Call<Admin_Data_Model_Array> adminAllGetClass(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session
    );

    @GET("schoolapp/mobile_app_api/admin_class_home_work_new.php")
    Call<Admin_Data_Model_Array> adminAllGetSection(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("class_id") String class_id
    );

    /**
     * Shares principal_outside_duty_request.php with principal_set_outside_duty, which adds
     * status, empid, apply_date, reason, pEmpCode and sno parameters.
     */
    @GET("schoolapp/mobile_app_api/principal_outside_duty_request.php")
    Call<Admin_Data_Model_Array> principal_get_duty(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("tag") String tag
    );

    /**
     * Needs class, batch and group ids. A null group_id is left out of the URL rather than sent
     * blank.
     */
    @GET("schoolapp/mobile_app_api/admin_class_home_work_new.php")
    Call<Admin_Data_Model_Array> adminAllGetSubject(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("class_id") String class_id,
            @Query("batch_id") String batch_id,
            @Query("group_id") String group_id,
            @Query("session") String session
    );

    /**
     * stuid is sent as "id", alongside emp_id under its own name.
     */
    @GET("schoolapp/mobile_app_api/admin_class_home_work_new.php")
    Call<Admin_Data_Model_Array> adminGetHomework(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("class_id") String class_id,
            @Query("batch_id") String batch_id,
            @Query("subject_id") String subject_id,
            @Query("emp_id") String emp_id,
            @Query("session") String session,
            @Query("id") String stuid);

    /**
     * Takes no session, unlike the other time-table calls. It shares admin_time_table.php with
     * every method down to adminTimeTableGetEmpTimeTable.
     */
    @GET("schoolapp/mobile_app_api/admin_time_table.php")
    Call<Admin_Data_Model_Array> adminTimeTableEmpGetDept(
            @Query("school_id") String school_id,
            @Query("tag") String tag
    );


    /**
     * stuid is sent as "id".
     */
    @GET("schoolapp/mobile_app_api/admin_time_table.php")
    Call<Admin_Data_Model_Array> adminTimeTableGetClass(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("id") String stuid);

    @GET("schoolapp/mobile_app_api/admin_time_table.php")
    Call<Admin_Data_Model_Array> adminTimeTableGetSection(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("class_id") String class_id
    );

    /**
     * Same shape as adminLessonPlanningGetName, but on the time-table script.
     */
    @GET("schoolapp/mobile_app_api/admin_time_table.php")
    Call<Admin_Data_Model_Array> adminTimeTableEmpGetName(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("emp_dep_id") String emp_dep_id
    );

    /**
     * Same parameter set as adminAllGetSubject, declared in a different order and sent to
     * admin_time_table.php.
     */
    @GET("schoolapp/mobile_app_api/admin_time_table.php")
    Call<Admin_Data_Model_Array> adminGetTimeTableData(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("class_id") String class_id,
            @Query("batch_id") String batch_id,
            @Query("group_id") String group_id,
            @Query("session") String session
    );


    /**
     * The employee id is sent as "empid" with no underscore, unlike "emp_id" in adminGetHomework.
     */
    @GET("schoolapp/mobile_app_api/admin_time_table.php")
    Call<Admin_Data_Model_Array> adminTimeTableGetEmpTimeTable(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("empid") String empid);

    // lesson planning
    //  ****************************************************
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningGetClass(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session
    );

    /**
     * admin_lesson_planning.php serves every method from adminLessonPlanningGetClass to
     * adminLessonPlanningGetCurrentDayTopics, including those named for setting, updating and
     * deleting. All of them are GET requests, so every value, topic text included, ends up
     * URL-encoded in the query string.
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningGetSection(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("class_id") String class_id
    );

    /**
     * Adds class, batch and group ids to the section call's parameters.
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningGetSubject(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("class_id") String class_id,
            @Query("batch_id") String batch_id,
            @Query("group_id") String group_id
    );

    /**
     * Like adminTimeTableEmpGetDept, sends only school_id and tag.
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningGetDept(
            @Query("school_id") String school_id,
            @Query("tag") String tag
    );


    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningGetName(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("emp_dep_id") String emp_dep_id
    );

    /**
     * Filters by subject_id instead of group_id, unlike adminLessonPlanningGetSubject.
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonGetLesson(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("class_id") String class_id,
            @Query("batch_id") String batch_id,
            @Query("subject_id") String subject_id
    );

    /**
     * Sends twelve parameters. topics is free text that is URL-encoded into the query, so
     * characters such as spaces or commas arrive percent-encoded.
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningSetLesson(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("class_id") String class_id,
            @Query("batch_id") String batch_id,
            @Query("group_id") String group_id,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date,
            @Query("status") String status,
            @Query("topics") String topics,
            @Query("teacher_id") String teacher_id,
            @Query("subject_id") String subject_id
    );

    /**
     * lecture_id is sent as "id", whereas the sub-topic calls below send it as "lecture_id".
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningViewLesson(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("id") String lecture_id,
            @Query("empid") String empid,
            @Query("class_id") String class_id,
            @Query("batch_id") String batch_id
    );

    /**
     * Has the identical signature and query names as adminLessonPlanningDeleteLesson. Only the tag
     * value the caller passes sets the two requests apart.
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningDeleteSubTopic(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("led_id") String led_id
    );

    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningDeleteLesson(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("led_id") String led_id
    );

    /**
     * to_date is declared before from_date, the reverse of adminLessonPlanningSetLesson, so
     * positional arguments must follow this method's order.
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningUpdateTopic(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("topics") String topics,
            @Query("lecture_id") String lecture_id,
            @Query("to_date") String to_date,
            @Query("from_date") String from_date,
            @Query("session") String session

    );

    /**
     * end_time comes before start_time here, while adminLessonPlanningSetSubTopic puts start_time
     * first. Arguments copied between the two calls must be reordered.
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningUpdateSubTopic(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("sub_topics") String sub_topics,
            @Query("lecture_id") String lecture_id,
            @Query("end_time") String end_time,
            @Query("start_time") String start_time,
            @Query("assigndate") String assigndate,
            @Query("session") String session

    );


    /**
     * The topics argument is sent as "sub_topics", and a separate topic argument goes as "topic".
     * The date range uses the camel-case names fromDate and toDate, not the from_date and to_date
     * used elsewhere.
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningSetSubTopic(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("lecture_id") String lecture_id,
            @Query("sub_topics") String topics,
            @Query("start_time") String start_time,
            @Query("end_time") String end_time,
            @Query("completing_date") String completing_date,
            @Query("empid") String empid,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate,
            @Query("topic") String topic);


    /**
     * Sends lecture_id under its own name, unlike adminLessonPlanningViewLesson, which sends it as
     * "id".
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningGetSubTopic(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("lecture_id") String lecture_id,
            @Query("session") String session
    );

    /**
     * Sends only school_id and tag; no session or date goes with it.
     */
    @GET("schoolapp/mobile_app_api/admin_lesson_planning.php")
    Call<Admin_Data_Model_Array> adminLessonPlanningGetCurrentDayTopics(
            @Query("school_id") String school_id,
            @Query("tag") String tag
    );

    //  ****************************************************
    @GET("schoolapp/mobile_app_api/admin_leave_action.php")
    Call<Admin_Data_Model_Array> Leave_Action(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("id") String id_,
            @Query("tag") String tag_,
            @Query("ap_id") String ap_id,
            @Query("status") String status,
            @Query("approve_by_hod") String approve_by_hod,
            @Query("approve_by_pric") String approve_by_pric,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date,
            @Query("half_day") String half_day,
            @Query("empcode") String empcode,
            @Query("stu_id") String stu_id,
            @Query("reason") String reason
    );

    @GET("schoolapp/mobile_app_api/admin_get_class.php")
    Call<Admin_Data_Model_Array> getClassList(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("id") String id
    );

    /**
     * getGroup, GetAllEvent, filterEvent and GetAllStudent share admin_open_class.php and differ
     * only in the parameters sent, tag included.
     */
    @GET("schoolapp/mobile_app_api/admin_open_class.php")
    Call<Admin_Data_Model_Array> getGroup(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("class_id") String class_id,
            @Query("tag") String tag
    );

    @GET("schoolapp/mobile_app_api/admin_open_class.php")
    Call<Admin_Data_Model_Array> GetAllEvent(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("tag") String tag,
            @Query("id") String id
    );

    /**
     * All eight parameters are strings, so the two dates reach the server in whatever text format
     * the caller builds. Any filter passed as null is dropped from the URL.
     */
    @GET("schoolapp/mobile_app_api/admin_open_class.php")
    Call<Admin_Data_Model_Array> filterEvent(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("class_id") String class_id,
            @Query("group_id") String group_id,
            @Query("acc_id") String acc_id,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date,
            @Query("tag") String tag
    );

    /**
     * event_id goes out under its own name here, whereas GetAllEvent sends its extra id as "id".
     */
    @GET("schoolapp/mobile_app_api/admin_open_class.php")
    Call<Admin_Data_Model_Array> GetAllStudent(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("tag") String tag,
            @Query("event_id") String event_id
    );

    /**
     * studentLeave and employeeLeave take the same arguments but call different scripts. Both send
     * the page number as the string "page".
     */
    @GET("schoolapp/mobile_app_api/student_leave_request.php")
    Call<Admin_Data_Model_Array> studentLeave(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("page") String pageid

    );

    @GET("schoolapp/mobile_app_api/employee_leave_request.php")
    Call<Admin_Data_Model_Array> employeeLeave(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("page") String pageid

    );

    /**
     * Both filters, type and category, are plain strings. A null one is left out of the request.
     */
    @GET("schoolapp/mobile_app_api/admin_feedback_suggestion.php")
    Call<Admin_Data_Model_Array> adminGetFeedbackSuggestionData(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("type") String type,
            @Query("category") String category);
    // Admit Card

    @GET("schoolapp/mobile_app_api/get_admit_card.php")
    Call<Admin_Data_Model_Array> getAdmitCard(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("id") String id

    );

    /**
     * examId and examType are sent in lowercase as "examid" and "examtype".
     */
    @GET("schoolapp/mobile_app_api/get_sub_exam_list.php")
    Call<Admin_Data_Model_Array> getSubExamList(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("id") String id,
            @Query("examid") String examId,
            @Query("examtype") String examType

    );

    /**
     * Uses course_id rather than class_id.
     */
    @GET("schoolapp/mobile_app_api/admin_get_class_detail.php")
    Call<Admin_Data_Model_Array> getClassData(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("course_id") String course_id

    );

    /**
     * Sends no session, only school_id and id.
     */
    @GET("schoolapp/mobile_app_api/get_chat_room.php")
    Call<Admin_Data_Model_Array> getChatRoom(
            @Query("school_id") String school_id,
            @Query("id") String id

    );

    //fee
    @GET("schoolapp/mobile_app_api/admin_student_fee_details.php")
    Call<Admin_Data_Model_Array> admin_fee_class_list(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("tag") String tag

    );

    /**
     * classid is sent as "class_id".
     */
    @GET("schoolapp/mobile_app_api/admin_student_fee_details.php")
    Call<Admin_Data_Model_Array> admin_fee_group_list(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("class_id") String classid,
            @Query("tag") String tag

    );

    /**
     * Differs from Admin_Get_Fee only by letter case in Java, yet calls a different script with
     * different parameters. The two names must not be swapped.
     */
    @GET("schoolapp/mobile_app_api/admin_student_fee_details.php")
    Call<Admin_Data_Model_Array> admin_get_fee(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("class_id") String classid,
            @Query("batch_id") String batch_id,
            @Query("group_id") String group_id,
            @Query("tag") String tag

    );


    /**
     * Takes the same three parameters as Admin_GetQuery and getClassList.
     */
    @GET("schoolapp/mobile_app_api/admin_fee_data_new.php")
    Call<Admin_Data_Model_Array> Admin_Get_Fee(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("id") String id

    );


    //principal
    @GET("schoolapp/mobile_app_api/principal_outside_duty_request.php")
    Call<Admin_Data_Model_Array> principal_set_outside_duty(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("status") String status,
            @Query("empid") String empid,
            @Query("apply_date") String apply_date,
            @Query("reason") String reason,
            @Query("pEmpCode") String pEmpCode,
            @Query("sno") String sno,
            @Query("tag") String tag


    );


}
