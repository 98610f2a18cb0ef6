/*
 * Carries one student-side answer: status text, message, two record lists, and whole sub-answers
 * of its own type under named keys such as fee, home_work and monthly_attendance, each with its
 * own success, msg and data.
 */
package com.dornenix.sanskar.common.data_models;

import java.util.ArrayList;

/** A student screen's answer from the school server: its status, message and record lists. Gson fills it from the JSON keys named as its fields. */
public class Student_Data_Model_Array {
    /**
     * Each nested section is null when its key is absent, so check it before calling getData on
     * it.
     */
    private Student_Data_Model_Array class_work;
    private Student_Data_Model_Array daily_attendance;
    private ArrayList<Student_Data_Model> data;
    private ArrayList<Student_Data_Model> data2;
    private Student_Data_Model_Array fee;
    private Student_Data_Model_Array fee_detail;
    private Student_Data_Model_Array fees;
    private Student_Data_Model_Array home_work;
    private Student_Data_Model_Array monthly_attendance;
    private String msg;
    private String showSheet;
    /**
     * success and success2 are held as text, not boolean, so a check needs a string comparison
     * that allows for null.
     */
    private String success;
    private String success2;

    public Student_Data_Model_Array getClass_work() {
        return class_work;
    }

    public Student_Data_Model_Array getDaily_attendance() {
        return daily_attendance;
    }

    public ArrayList<Student_Data_Model> getData() {
        return data;
    }

    public ArrayList<Student_Data_Model> getData2() {
        return data2;
    }

    public Student_Data_Model_Array getFee() {
        return fee;
    }

    public Student_Data_Model_Array getFee_detail() {
        return fee_detail;
    }

    public Student_Data_Model_Array getFees() {
        return fees;
    }

    public Student_Data_Model_Array getHome_work() {
        return home_work;
    }

    public Student_Data_Model_Array getMonthly_attendance() {
        return monthly_attendance;
    }

    public String getMsg() {
        return msg;
    }

    public String getShowSheet() {
        return showSheet;
    }

    public String getSuccess() {
        return success;
    }

    public String getSuccess2() {
        return success2;
    }
}
