package com.dornenix.sanskar.common.data_models;

import java.util.ArrayList;

/** A common answer from the school server: its status, message and records. Gson fills it from the JSON keys named as its fields. */
public class Data_Model_Array {
    /**
     * Null when the answer lacks this key, so check it before use.
     */
    private ArrayList<Data_model> data;
    private String helpline;
    private String msg;
    private String name;
    private String room_id;
    private String room_name;
    private String setSession;
    /**
     * Held as text, so any status test is a string comparison.
     */
    private String success;

    public ArrayList<Data_model> getData() {
        return data;
    }

    public String getHelpline() {
        return helpline;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getSetSession() {
        return setSession;
    }

    public String getSuccess() {
        return success;
    }
}
