/*
 * Declares the Retrofit service contract that the student side of the app uses to reach its server
 * scripts. Each method maps one call to a path, mostly under schoolapp/mobile_app_api with one
 * under superadmin/online_exam, and to its query and multipart parameters. A Retrofit instance
 * turns the interface into a proxy, and calling a method only builds a Call; nothing is sent until
 * that Call is executed or enqueued. Several scripts are reached by more than one method that
 * differ in a tag value and the extra filters they send. The converter deserializes replies into
 * Student_Data_Model_Array or, for chat and book lookups, Data_Model_Array.
 */
package com.dornenix.sanskar.common.apis;

import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every parameter is a String, so callers turn page numbers and ids into text themselves. Retrofit
 * URL-encodes each value and leaves a query parameter out when its argument is null, which lets
 * callers drop optional filters. Paths have no leading slash, so they resolve relative to the base
 * URL's path.
 */
public interface student_api_interface {

    /**
     * Initial profile load. Besides the identity and session it sends type, token, fb_token and
     * the package name as query parameters, so all of them travel in the request URL. The Java
     * parameter package_ has a trailing underscore because package is a reserved word, but it is
     * still sent under the key package.
     */
    @GET("schoolapp/mobile_app_api/student_get_all_data.php")
    Call<Student_Data_Model_Array> GetStudentData(
            @Query("school_id") String school_code,
            @Query("id") String admission_no,
            @Query("type") String type,
            @Query("session") String session,
            @Query("token") String token,
            @Query("fb_token") String fb_token,
            @Query("package") String package_
    );

    /**
     * Sends only the identifying triple: school_id, the admission number under the key id, and
     * session.
     */
    @GET("schoolapp/mobile_app_api/student_get_attendance.php")
    Call<Student_Data_Model_Array> GetAttendance(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    /**
     * Uses the same three keys as GetAttendance. The wire key school_id is filled here from a
     * parameter named school_id, while GetStudentData fills it from school_code; only the
     * annotation's name reaches the server.
     */
    @GET("schoolapp/mobile_app_api/student_get_fees_details.php")
    Call<Student_Data_Model_Array> GetFees(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    @GET("schoolapp/mobile_app_api/student_get_teacher_new.php")
    Call<Student_Data_Model_Array> GetTeacher(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    /**
     * Paged and filtered by subject. sub_id narrows the list and page is passed through as text,
     * so a caller asking for the next page must build the string, for example "2".
     */
    @GET("schoolapp/mobile_app_api/student_get_class_work.php")
    Call<Student_Data_Model_Array> getClassWork(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("sub_id") String sub_id,
            @Query("page") String page
    );

    /**
     * Same five keys as getClassWork against a different script, so a change to one signature does
     * not carry over to the other.
     */
    @GET("schoolapp/mobile_app_api/student_get_home_work.php")
    Call<Student_Data_Model_Array> getHomeWork(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("sub_id") String sub_id,
            @Query("page") String page
    );

    /**
     * Shares its script with saveHomeWorkStatus; the two differ only in the tag and the other keys
     * they send. The Java argument batch_id goes out under the key group_id, while batchid keeps
     * its own name, so both keys appear on the request.
     */
    @GET("schoolapp/mobile_app_api/home_work_seen_status.php")
    Call<Student_Data_Model_Array> getAllStudent(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("tag") String tag,
            @Query("question_id") String question_id,
            @Query("group_id") String batch_id,
            @Query("batchid") String batchid
    );

    /**
     * A status write done over GET. The argument named list is sent under the key admission_no as
     * a single encoded String, so any several values must already be packed into that one text.
     */
    @GET("schoolapp/mobile_app_api/home_work_seen_status.php")
    Call<Student_Data_Model_Array> saveHomeWorkStatus(
            @Query("school_id") String school_id,
            @Query("admission_no") String list,
            @Query("session") String session,
            @Query("question_id") String question_id,
            @Query("tag") String tag
    );

    /**
     * Identifies the employee by emp_id and sends no admission number or session.
     */
    @GET("schoolapp/mobile_app_api/student_get_feedback_question_new.php")
    Call<Student_Data_Model_Array> getQuestion(
            @Query("school_id") String school_id,
            @Query("emp_id") String emp_id
    );

    /**
     * The whole feedback payload travels in the data query parameter of a GET. It is therefore
     * URL-encoded into the request line rather than placed in a body.
     */
    @GET("schoolapp/mobile_app_api/student_feedback_insert.php")
    Call<Student_Data_Model_Array> sendfeedback(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token,
            @Query("data") String data
    );

    @GET("schoolapp/mobile_app_api/student_home_work.php")
    Call<Student_Data_Model_Array> Home_Class_Work(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token
    );

    /**
     * Lists exams; the examid values it returns are what GetSubExamList, Exam_Marks and the
     * timetable calls take back as input.
     */
    @GET("schoolapp/mobile_app_api/student_exam_list_new.php")
    Call<Student_Data_Model_Array> GetExamList(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    /**
     * Adds examid to the identifying triple to list the sub-exams of one exam.
     */
    @GET("schoolapp/mobile_app_api/student_sub_exam_list.php")
    Call<Student_Data_Model_Array> GetSubExamList(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("examid") String examid
    );

    /**
     * Six-argument overload of Exam_Marks that adds exam_type. Java picks between the two
     * overloads by argument count, and both reach student_result.php.
     */
    @GET("schoolapp/mobile_app_api/student_result.php")
    Call<Student_Data_Model_Array> Exam_Marks(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token,
            @Query("examid") String examid,
            @Query("exam_type") String exam_type
    );

    /**
     * Five-argument overload without exam_type. Its static headers apply only to calls made
     * through this overload, and the User-Agent entry replaces the client's default value for
     * these requests.
     */
    @GET("schoolapp/mobile_app_api/student_result.php")
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})//for no cache
    Call<Student_Data_Model_Array> Exam_Marks(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token,
            @Query("examid") String examid
    );

    /**
     * Needs both examid and sub_examid. A null sub_examid drops the key entirely instead of
     * sending an empty value.
     */
    @GET("schoolapp/mobile_app_api/student_sub_exam_result.php")
    Call<Student_Data_Model_Array> Sub_Exam_Marks(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token,
            @Query("examid") String examid,
            @Query("sub_examid") String sub_examid
    );

    /**
     * The key here is examtype with no underscore, unlike exam_type in Exam_Marks. Each must be
     * kept exactly as written because only the annotation string reaches the server.
     */
    @GET("schoolapp/mobile_app_api/student_exam_schedule.php")
    Call<Student_Data_Model_Array> Exam_Time_Table(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token,
            @Query("examid") String examid,
            @Query("examtype") String examtype
    );

    /**
     * Timetable for one sub-exam: Exam_Time_Table's parameters plus sub_examid.
     */
    @GET("schoolapp/mobile_app_api/student_sub_exam_schedule.php")
    Call<Student_Data_Model_Array> Sub_Exam_Time_Table(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token,
            @Query("examid") String examid,
            @Query("examtype") String examtype,
            @Query("sub_examid") String sub_examid
    );

    /**
     * Sends a complaint or suggestion through GET. type, category and the free-text msg are all
     * query parameters, so the message text is URL-encoded into the URL.
     */
    @GET("schoolapp/mobile_app_api/student_complaint_suggestion.php")
    Call<Student_Data_Model_Array> Send_Submit_Query(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token,
            @Query("type") String type,
            @Query("category") String category,
            @Query("msg") String msg
    );

    /**
     * Timetable lookup with only the identifying triple.
     */
    @GET("schoolapp/mobile_app_api/student_time_table_new.php")
    Call<Student_Data_Model_Array> GetTimeTable(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    /**
     * from, to and half are sent as the caller formats them; this interface imposes no date format
     * or range check.
     */
    @GET("schoolapp/mobile_app_api/student_apply_leave.php")
    Call<Student_Data_Model_Array> Apply_leave(
            @Query("school_id") String school_code,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("from") String from,
            @Query("to") String to,
            @Query("half") String half,
            @Query("reason") String reason
    );

    /**
     * tag and leave_id select what the script returns. Passing null for leave_id omits that key,
     * which a list request without a specific leave can use.
     */
    @GET("schoolapp/mobile_app_api/student_leave.php")
    Call<Student_Data_Model_Array> GetLeaveList(
            @Query("school_id") String school_code,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token,
            @Query("tag") String tag,
            @Query("leave_id") String leave_id
    );

    /**
     * Filters online exams by tag and filter_date. The order of the Java parameters differs from
     * GetLeaveList, so callers must match this signature and not the key order of other methods.
     */
    @GET("schoolapp/mobile_app_api/get_online_exam.php")
    Call<Student_Data_Model_Array> getOnlineExams(
            @Query("school_id") String school_code,
            @Query("id") String admission_no,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("filter_date") String filter_date
    );

    /**
     * The Java names differ from the wire keys: stu_id is sent as id, exam_id as examid and
     * subexam_id as subexam_id.
     */
    @GET("schoolapp/mobile_app_api/get_online_exam_marks_new.php")
    Call<Student_Data_Model_Array> getMarks(
            @Query("school_id") String school_code,
            @Query("id") String stu_id,
            @Query("session") String session,
            @Query("examid") String exam_id,
            @Query("subexam_id") String subexam_id
    );

    /**
     * News is school-wide: no admission number is sent, only school, session and page.
     */
    @GET("schoolapp/mobile_app_api/news_list_pagination.php")
    Call<Student_Data_Model_Array> getNews(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("page") String page
    );

    /**
     * Library, transport, hostel and health lookups each take only the identifying triple and
     * differ only in script path.
     */
    @GET("schoolapp/mobile_app_api/student_library_new.php")
    Call<Student_Data_Model_Array> GetLibrary(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    @GET("schoolapp/mobile_app_api/student_transport_new.php")
    Call<Student_Data_Model_Array> GetTransport(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    @GET("schoolapp/mobile_app_api/student_hostel_new.php")
    Call<Student_Data_Model_Array> GetHostel(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    @GET("schoolapp/mobile_app_api/student_health_new.php")
    Call<Student_Data_Model_Array> GetHealth(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    /**
     * Same signature as GetSubExamList but reaches a different script.
     */
    @GET("schoolapp/mobile_app_api/cbse_sub_exam_list.php")
    Call<Student_Data_Model_Array> cbseSubExam(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("examid") String examid
    );

    /**
     * Mirrors Sub_Exam_Time_Table parameter for parameter but targets the _new script.
     */
    @GET("schoolapp/mobile_app_api/student_sub_exam_schedule_new.php")
    Call<Student_Data_Model_Array> cbseTimetable(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token,
            @Query("examid") String examid,
            @Query("examtype") String examtype,
            @Query("sub_examid") String sub_examid
    );

    /**
     * Mirrors Sub_Exam_Marks parameter for parameter against the _new result script.
     */
    @GET("schoolapp/mobile_app_api/student_sub_exam_result_new.php")
    Call<Student_Data_Model_Array> cbse_Sub_Exam_Marks(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("token") String token,
            @Query("examid") String examid,
            @Query("sub_examid") String sub_examid
    );

    /**
     * Settings check keyed by school, admission number and session.
     */
    @GET("schoolapp/mobile_app_api/check_setting.php")
    Call<Student_Data_Model_Array> checkSetting(
            @Query("school_id") String school_code,
            @Query("id") String admission_no,
            @Query("session") String session
    );


    /**
     * Sends no session, only school and admission number.
     */
    @GET("schoolapp/mobile_app_api/s_fee_clear.php")
    Call<Student_Data_Model_Array> Clear_Data(
            @Query("school_id") String school_code,
            @Query("id") String admission_no
    );

    @GET("schoolapp/mobile_app_api/check_defaulter.php")
    Call<Student_Data_Model_Array> checkDefaulter(
            @Query("school_id") String school_code,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    /**
     * The only call whose path lies outside mobile_app_api. It sends class, exam, subject, date
     * and time as separate query strings, formatted by the caller.
     */
    @GET("superadmin/online_exam/mail_from_app.php")
    Call<Student_Data_Model_Array> sendMail(
            @Query("school_id") String school_id,
            @Query("class_id") String class_id,
            @Query("examid") String examid,
            @Query("session") String session,
            @Query("ad_id") String ad_id,
            @Query("subject_id") String subject_id,
            @Query("exam_date") String exam_date,
            @Query("exam_time") String exam_time
    );

    //////////////////////Student counselling Api///////////////
    @GET("schoolapp/mobile_app_api/student_counsellor.php")
    Call<Student_Data_Model_Array> setStudentCounselling(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("app_type") String app_type,
            @Query("app_purpose") String app_purpose,
            @Query("other_purpose") String other_purpose,
            @Query("day_wise_period") String day_wise_period,
            @Query("date") String date,
            @Query("admission_no") String admission_no,
            @Query("contact") String contact,
            @Query("session") String session
    );

    /**
     * Shares student_counsellor.php with setStudentCounselling and getDay; each sends a different
     * tag together with only the keys it needs.
     */
    @GET("schoolapp/mobile_app_api/student_counsellor.php")
    Call<Student_Data_Model_Array> getCounsellor(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("app_type") String app_type
    );

    /**
     * Sends day instead of app_type. Any key left null is omitted, so the three counselling calls
     * never send each other's keys.
     */
    @GET("schoolapp/mobile_app_api/student_counsellor.php")
    Call<Student_Data_Model_Array> getDay(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("day") String day
    );

    //////////////////pagination ////////////////////////////
    @GET("schoolapp/mobile_app_api/activity_list_pagination.php")
    Call<Student_Data_Model_Array> getActivitiesEmp(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("page") String page
    );
    //////////////////pagination ////////////////////////////
    @GET("schoolapp/mobile_app_api/activity_list_student_pagination.php")
    Call<Student_Data_Model_Array> getActivities(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session,
            @Query("page") String page
    );

    ////////////////////////Online class///////////
    @GET("schoolapp/mobile_app_api/open_class_list_new.php")
    Call<Student_Data_Model_Array> getOnlineClass(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    ////////////////////////Online exam///////////
    @GET("schoolapp/mobile_app_api/get_online_exam_name.php")
    Call<Student_Data_Model_Array> getOnlineExamsNames(
            @Query("school_id") String school_code,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    ///////////////////msg portal////////////////////
    @GET("schoolapp/mobile_app_api/stu_get_subject.php")
    Call<Student_Data_Model_Array> getSubjects(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );

    /**
     * Narrows subtopics by month, emp_id and sub_id on top of the identity and session.
     */
    @GET("schoolapp/mobile_app_api/stu_get_subtopic_new.php")
    Call<Student_Data_Model_Array> getSubTopic(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("month") String month,
            @Query("emp_id") String emp_id,
            @Query("sub_id") String sub_id,
            @Query("session") String session
    );

    /**
     * Text message sent over GET to the same script that sendChatImage and sendDocument reach with
     * multipart POST. The message body is carried in the query key named query.
     */
    @GET("schoolapp/mobile_app_api/sent_stu_emp_chat.php")
    Call<Data_Model_Array> sendMessage(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("id") String id,
            @Query("emp_id") String emp_id,
            @Query("query") String query,
            @Query("type") String type,
            @Query("mess_type") String mess_type,
            @Query("sub_name") String sub_name,
            @Query("photo") String photo
    );

    /**
     * Fetches the chat thread between the student id and emp_id. type is forwarded as given.
     */
    @GET("schoolapp/mobile_app_api/get_student_teacher_chat.php")
    Call<Data_Model_Array> getStudentEmp_Chat(
            @Query("school_id") String school_id,
            @Query("session") String session,
            @Query("id") String id,
            @Query("emp_id") String emp_id,
            @Query("type") String type
    );

    /**
     * The query parameters still go in the URL while the body is multipart. img_size becomes a
     * part named img_size with the RequestBody's own content type. Each entry of img_file is added
     * as it is, carrying its own name and filename. If img_size is null and the list is empty, the
     * multipart body has no parts and building the request fails.
     */
    @Multipart
    @POST("schoolapp/mobile_app_api/sent_stu_emp_chat.php")
    Call<Data_Model_Array>sendChatImage(
            @Query("school_id") String school_id,
            @Query("school_code") String school_code,
            @Query("session") String session,
            @Query("id") String id,
            @Query("emp_id") String emp_id,
            @Query("mess_type") String mess_type,
            @Query("type") String type,
            @Query("sub_name") String sub_name,
            @Query("photo") String photo,
            @Part("img_size") RequestBody img_size,
            @Part List<MultipartBody.Part> img_file
    );


    /**
     * Same as sendChatImage except that the size part is named doc_size. The list parameter is
     * still called img_file in Java, which has no effect on the wire because unnamed list parts
     * carry their own headers.
     */
    @Multipart
    @POST("schoolapp/mobile_app_api/sent_stu_emp_chat.php")
    Call<Data_Model_Array> sendDocument(
            @Query("school_id") String school_id,
            @Query("school_code") String school_code,
            @Query("session") String session,
            @Query("id") String id,
            @Query("emp_id") String emp_id,
            @Query("mess_type") String mess_type,
            @Query("type") String type,
            @Query("sub_name") String sub_name,
            @Query("photo") String photo,
            @Part("doc_size") RequestBody doc_size,
            @Part List<MultipartBody.Part> img_file
    );

    /////////////update photo////////////////////
    @Multipart
    @POST("schoolapp/mobile_app_api/update_photo_new.php")
    Call<Student_Data_Model_Array>updatePhoto(
            @Query("school_id") String school_id,
            @Query("school_code") String school_code,
            @Query("id") String id,
            @Query("session") String session,
            @Part MultipartBody.Part profile_pic,
            @Query("filename") String filename
    );

    /////////////Student Library//////////////////////////////
    @GET("schoolapp/mobile_app_api/student_library_view_question_paper.php")
    Call<Student_Data_Model_Array> student_library_view_question_paper(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("tag") String tag,
            @Query("session") String session
    );
    /**
     * Second step of the question-paper drill-down on the shared script: adds year_id to the first
     * step's keys.
     */
    @GET("schoolapp/mobile_app_api/student_library_view_question_paper.php")
    Call<Student_Data_Model_Array> student_library_view_question_paper_exam_name(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("year_id") String year_id
    );
    /**
     * Third step: adds examid to year_id.
     */
    @GET("schoolapp/mobile_app_api/student_library_view_question_paper.php")
    Call<Student_Data_Model_Array> student_library_view_question_paper_subject_name(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("year_id") String year_id,
            @Query("examid") String examid
    );

    /**
     * Final step: sends year_id, subject_id and ques_id but no examid, so the id values from the
     * earlier steps must be passed along by the caller.
     */
    @GET("schoolapp/mobile_app_api/student_library_view_question_paper.php")
    Call<Student_Data_Model_Array> student_library_get_question_paper(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("tag") String tag,
            @Query("session") String session,
            @Query("year_id") String year_id,
            @Query("subject_id") String subject_id,
            @Query("ques_id") String ques_id
    );

    /**
     * Returns Data_Model_Array rather than Student_Data_Model_Array, so its reply is parsed into a
     * different model.
     */
    @GET("schoolapp/mobile_app_api/student_library_issued_book.php")
    Call<Data_Model_Array> student_library_issued_books(
            @Query("school_id") String school_id,
            @Query("id") String admission_no,
            @Query("session") String session
    );
    /**
     * Sends only school_id and tag to the book-filter script.
     */
    @GET("schoolapp/mobile_app_api/student_book_filter.php")
    Call<Data_Model_Array> student_book_filter(
            @Query("school_id") String school_id,
            @Query("tag") String tag
    );

    /**
     * Same script as student_book_filter with ct_id, subject_id, class_id and type added. Passing
     * null for any of them omits that filter key.
     */
    @GET("schoolapp/mobile_app_api/student_book_filter.php")
    Call<Data_Model_Array> get_student_filtered_books(
            @Query("school_id") String school_id,
            @Query("tag") String tag,
            @Query("ct_id") String ct_id,
            @Query("subject_id") String subject_id,
            @Query("class_id") String class_id,
            @Query("type") String type
    );

}
