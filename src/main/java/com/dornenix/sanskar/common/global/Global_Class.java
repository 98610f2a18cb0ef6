/*
 * Holds process-wide state as public static fields: fixed folder addresses built once from
 * School_Config.BASE_URL, fixed key strings, and mutable lists, records and strings that one
 * screen writes before opening another, which then reads them. Nothing guards these fields: there
 * is no synchronization, and any code can replace or clear them, so a reader sees whatever the
 * last writer left. Being static, they outlive screen changes but not the process; after a restart
 * the lists are empty again, the records null and the strings "".
 */
package com.dornenix.sanskar.common.global;

import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;

/**
 * State the screens share: the server's file folders, the app's token, and what one screen hands
 * to the next (the logged-in user's records, the lists a screen loaded, the record that was tapped).
 */
public class Global_Class {
    // sent with the requests that name a token; the school server does not check it
    public static final String TOKEN = "sanskar-app";
    // the preference key under which the push service's token is kept
    public static final String FIREBASE_TOKEN = "MYPRIF_FIREBASE_TOKEN";

    // the server's file folders
    public static final String EMPLOYEE_PHOTO_URl = School_Config.BASE_URL + "schoolapp/upload/employee/";
    /**
     * Each folder address is fixed when the class is first loaded by appending a path to BASE_URL,
     * so BASE_URL must end with a slash for these to form valid paths.
     */
    public static final String STUDENT_PHOTO_URL = School_Config.BASE_URL + "schoolapp/upload/student/";
    public static final String NEWS_IMAGE_URL = School_Config.BASE_URL + "schoolapp/upload/news/";
    public static final String REMINDER_IMAGE_URL = School_Config.BASE_URL + "schoolapp/upload/reminder/";
    public static final String GALLERY_URL = School_Config.BASE_URL + "schoolapp/upload/gallery/";
    public static final String GATE_IMG_URL = School_Config.BASE_URL + "schoolapp/upload/gate/";
    public static final String HOME_CLASS_WORK_IMAGE_URL = School_Config.BASE_URL + "schoolapp/upload/work/";
    public static final String LESSON_URL = School_Config.BASE_URL + "schoolapp/upload/lesson/";
    public static final String CHAT_PHOTO_URL = School_Config.BASE_URL + "schoolapp/upload/chat/";
    public static final String STUDENT_QUESTION_PAPER_URl = School_Config.BASE_URL + "schoolapp/upload/question_paper/";

    // The logged-in user's records, filled at login and by the home screens
    public static ArrayList<Data_model> employee_array_data = new ArrayList<>();
    /**
     * Lists start empty rather than null, so size() and loops work before any load; each is one
     * object shared by every screen, so clearing it empties it everywhere, while assigning a new
     * list leaves any holder of the old one with the old rows.
     */
    public static ArrayList<Student_Data_Model> student_array_data = new ArrayList<>();
    public static ArrayList<Data_model> sessionList = new ArrayList<>();
    /**
     * Unlike the strings below, this starts null, so check for null before calling methods on it.
     */
    public static String setSession;

    // Home screen lists, filled by Global_Method's *_GetData
    public static ArrayList<Employee_Data_Model> employee_data_model_reminder = new ArrayList<>();
    public static ArrayList<Employee_Data_Model> employee_data_model_news = new ArrayList<>();
    public static ArrayList<Employee_Data_Model> employee_data_model_activitys = new ArrayList<>();

    // Student screens' lists
    public static ArrayList<Student_Data_Model> student_data_model_transport = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_data_model_health = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_hostel_arraylist = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_data_model_total_fee = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_data_model_due_fee_list = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_data_model_paid_fee_list = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_data_model_teachers = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_data_model_daily_attendance = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_data_model_month_attendance = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_data_model_exam_list = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_data_model_class_time_table = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_home_work_array = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_class_work_array = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_feedback_ques_arraylist = new ArrayList<>();
    public static ArrayList<Student_Data_Model> student_library_arraylist = new ArrayList<>();
    public static ArrayList<Student_Data_Model> exam_time_table_arraylist = new ArrayList<>();
    public static ArrayList<Student_Data_Model> exam_marks_arraylist = new ArrayList<>();
    public static ArrayList<Student_Data_Model> obtain_marks_arraylist = new ArrayList<>();
    public static ArrayList<Student_Data_Model> library_year_id = new ArrayList<>();
    public static ArrayList<Student_Data_Model> library_view_question = new ArrayList<>();
    public static ArrayList<Data_model> filtered_book_list = new ArrayList<>();
    public static ArrayList<Data_model> library_arraylist = new ArrayList<>();
    public static ArrayList<Data_model> event_array_data = new ArrayList<>();

    // Employee screens' lists
    public static ArrayList<Employee_Data_Model> employee_data_model_transport = new ArrayList<>();
    public static ArrayList<Employee_Data_Model> employee_data_model_health = new ArrayList<>();
    public static ArrayList<Employee_Data_Model> employee_data_model_daily_attendance = new ArrayList<>();
    public static ArrayList<Employee_Data_Model> employee_data_model_month_attendance = new ArrayList<>();
    public static ArrayList<Employee_Data_Model> employee_stu_leave_list = new ArrayList<>();
    public static ArrayList<Employee_Data_Model> emp_time_table_array = new ArrayList<>();
    public static ArrayList<Employee_Data_Model> emp_class_list_array = new ArrayList<>();
    public static ArrayList<Employee_Data_Model> feedback_ques_arraylist = new ArrayList<>();

    // Admin screens' lists
    public static ArrayList<Admin_Data_Model> admin_student_data = new ArrayList<>();
    public static ArrayList<Admin_Data_Model> admin_fee = new ArrayList<>();
    public static ArrayList<Admin_Data_Model> admin_time_table_array = new ArrayList<>();
    public static ArrayList<Admin_Data_Model> admin_employee_leave = new ArrayList<>();
    public static ArrayList<Admin_Data_Model> admin_student_leave = new ArrayList<>();
    public static ArrayList<Admin_Data_Model> admin_emp_details_list = new ArrayList<>();
    public static ArrayList<Admin_Data_Model> admin_view_lesson_planning = new ArrayList<>();
    public static ArrayList<Admin_Data_Model> admin_subTopicList = new ArrayList<>();
    public static ArrayList<Admin_Data_Model> admin_class_work_array = new ArrayList<>();
    public static ArrayList<Admin_Data_Model> admin_complaint_suggestion_array = new ArrayList<>();

    // The record a list screen hands to the screen it opens
    public static Employee_Data_Model click_data;
    /**
     * These hand-off records stay null until a list screen stores one; a screen opened after the
     * process restarted finds null here.
     */
    public static Admin_Data_Model click_data1;
    public static Student_Data_Model data_click_list;
    public static Student_Data_Model data_home_class_work;
    public static Student_Data_Model data_lesson;
    public static Student_Data_Model data_subject;
    public static Student_Data_Model exam_data;
    public static Employee_Data_Model emp_data_home_class_work;
    public static Employee_Data_Model emp_data_lesson;
    public static Employee_Data_Model TOPIC_DATA;
    public static Admin_Data_Model admin_data_home_class_work;
    public static Admin_Data_Model admin_data_lesson;
    public static Admin_Data_Model CLICK_ClASS_DATA;
    public static Admin_Data_Model STUDENT_DETAIL_DATA;

    // choices and flags that one screen sets for another
    public static String BACK_VALUE = "";
    /**
     * These strings start as "", not null, so equals calls on them never throw; a screen reading
     * one before any writer sees "", and a value stays until some screen overwrites it.
     */
    public static String CLASS_NAME = "";
    public static String CLICK_ACTIVITY = "";
    public static String CLICK_ACTIVITY_HOME = "";
    public static String CLICK_RESULT_TYPE = "";
    public static String CLICK_STUDENT_TYPE = "";
    /**
     * The CLICK_WORK_* values are separate fields, so a screen that sets some of them leaves the
     * others holding whatever an earlier screen wrote.
     */
    public static String CLICK_WORK_BATCH_ID = "";
    public static String CLICK_WORK_CLASS = "";
    public static String CLICK_WORK_CLASS_ID = "";
    public static String CLICK_WORK_SHOW = "";
    public static String CLICK_WORK_SUB = "";
    public static String CLICK_WORK_SUB_ID = "";
    public static String DAY_ID = "";
    public static String FAB_VISIBILITY = "";
    public static String OPEN_EXAM = "";
    public static String REMINDER_FOR = "";
    public static String SELECTED_EMP_ID = "";
    public static String SELECTED_STU_ID = "";
    public static String SUBJECT_NAME = "";
    public static String TOPIC_NAME = "";
    public static String WEB_CLICK_TITLE = "";
    public static String WEB_CLICK_URL = "";
    public static String WORK_FROM = "";
    public static String IS_SUB_EXAM = "";
    public static String SUB_EXAM_ID = "";
    public static String authorName_new = "";
    public static String bookName_new = "";
    public static String book_new_categoryId = "";
    public static String book_new_classId = "";
    public static String book_new_subjectId = "";
    public static String fDate = "";
    public static String tDate = "";
    public static String mFinder = "";
    public static String mSelected1 = "";
    public static String mSelected2 = "";
    public static String mSelected3 = "";
    public static String radioBtnTxt = "";
    /**
     * spin_batch_id and spin_batch_id1, like the other pairs below, are separate slots; writing
     * one leaves its partner unchanged.
     */
    public static String spin_batch_id = "";
    public static String spin_batch_id1 = "";
    public static String spin_class_id = "";
    public static String spin_class_id1 = "";
    public static String spin_emp_id = "";
    public static String spin_emp_id1 = "";
    public static String spin_group_id1 = "";
    public static String spin_sub_id1 = "";

    // the admin student list's counts of boys and girls
    public static int COUNT_M, COUNT_F;
}
