package com.dornenix.sanskar.common.data_models;

import java.util.ArrayList;

/** An employee screen's answer from the school server: its status, message and record lists. Gson fills it from the JSON keys named as its fields. */
public class Employee_Data_Model_Array {
    /**
     * Nested answers of this same type; each is null when its key is absent, so check it before
     * calling its getters.
     */
    private Employee_Data_Model_Array daily_attendance;
    private ArrayList<Employee_Data_Model> data;
    private ArrayList<Employee_Data_Model> data2;
    private Employee_Data_Model_Array monthly_attendance;
    private String msg;
    /**
     * Status kept as text; compare it as a string.
     */
    private String success;
    private String thought;
    /**
     * Counts arrive as text and need parsing before arithmetic.
     */
    private String total_absent;
    private String total_present;

    public Employee_Data_Model_Array getDaily_attendance() {
        return daily_attendance;
    }

    public ArrayList<Employee_Data_Model> getData() {
        return data;
    }

    public ArrayList<Employee_Data_Model> getData2() {
        return data2;
    }

    public Employee_Data_Model_Array getMonthly_attendance() {
        return monthly_attendance;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }

    public String getThought() {
        return thought;
    }

    public String getTotal_absent() {
        return total_absent;
    }

    public String getTotal_present() {
        return total_present;
    }
}
