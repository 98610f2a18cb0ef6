package com.dornenix.sanskar.common.data_models;

import java.util.ArrayList;

/** An admin screen's answer from the school server: its status, message and record lists. Gson fills it from the JSON keys named as its fields. */
public class Admin_Data_Model_Array {
    /**
     * Null, not empty, when the answer lacks this key; check it before looping.
     */
    private ArrayList<Admin_Data_Model> data;
    private ArrayList<Admin_Data_Model> data1;
    private String msg;
    /**
     * Held as text, not a boolean, so compare its string value.
     */
    private String success;

    public ArrayList<Admin_Data_Model> getData() {
        return data;
    }

    public ArrayList<Admin_Data_Model> getData1() {
        return data1;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }
}
