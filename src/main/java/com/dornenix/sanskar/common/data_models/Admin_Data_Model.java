/*
 * Holds one record from an admin answer, with one String field per key, plus a nested list of
 * records of the same type. A key that an answer leaves out keeps its field null, so any getter
 * may return null. Fields with names that differ only in case or form, such as empId and empid,
 * are filled from separate JSON keys. A few setters let a caller rewrite a value after parsing.
 */
package com.dornenix.sanskar.common.data_models;

import java.util.ArrayList;

/** One record of an admin screen's answer from the school server. Gson fills it from the JSON keys named as its fields. */
public class Admin_Data_Model {
    /**
     * The leading underscore is needed because class is a Java keyword. It takes the JSON key
     * spelled _class, and get_class reads it.
     */
    private String _class;
    private String adId;
    /**
     * Filled from its own key, separate from admissionNo; either one may be null in a given
     * answer.
     */
    private String ad_no;
    private String add_attendance;
    private String addressLine1;
    private String admissionNo;
    private String apId;
    private String appliedOn;
    private String apply_date;
    private String approveby_hod;
    private String approveby_principal;
    private String assigndate;
    private String assigned;
    private String audioFile;
    private String audio_link;
    /**
     * Amounts arrive as Strings. Gson reads a JSON number into a String field as its text, for
     * example 1500 becomes "1500", so callers must parse it before doing any arithmetic.
     */
    private String balance;
    /**
     * A separate key from balance; one answer may fill either of them, both, or neither.
     */
    private String balance1;
    private String batchId;
    private String bgroup;
    private String c_name;
    private String chk_overdue;
    private String classId;
    private String className;
    private String classTeacher;
    private String clsSection;
    private String comp;
    private String completingDate;
    private String course;
    private String createDate;
    private String currentcityid;
    /**
     * The same type nested inside itself, so one record can carry a list of child records, and
     * each child can do the same.
     */
    private ArrayList<Admin_Data_Model> data;
    private String date;
    private String day;
    private String department;
    private String deptName;
    private String desc;
    private String dob;
    /**
     * eTime and endTime are distinct keys, and so are sTime and startTime. Only endTime and
     * startTime have setters.
     */
    private String eTime;
    private String email;
    private String empCategory;
    private String empCode;
    private String empDepartment;
    private String empDesignation;
    private String empDoj;
    /**
     * Gson matches field names with case counting by default, so empId and empid take the keys
     * "empId" and "empid" separately.
     */
    private String empId;
    private String empName;
    private String empPosName;
    private String empid;
    private String endTime;
    private String eventId;
    private String eventName;
    /**
     * fName and fname are separate keys, and their getters differ only by case: getfName and
     * getFname.
     */
    private String fName;
    private String fatherEmail;
    private String fatherMobno;
    private String father_name;
    private String female;
    private String fname;
    private String fromdate;
    private String gender;
    private String group;
    private String group_name;
    private String halfDay;
    private String hangoutLink;
    private String id;
    private String img;
    private String isbreak;
    private String joiningdate;
    private String leaveTypeShow;
    private String lec_id;
    private String lectureStatus;
    private String link;
    private String mName;
    private String male;
    private String maritalstatus;
    /**
     * mobile and mobileno come from separate keys; neither one is filled in from the other.
     */
    private String mobile;
    private String mobileno;
    private String msg;
    private String name;
    private String noofdays;
    /**
     * These counts, like the sPresent, sAbsent and sTotal group, are Strings, and a missing one is
     * null rather than zero.
     */
    private String pAbsent;
    private String pNo;
    private String pPresent;
    private String pTotal;
    private String paid;
    /**
     * Kept as whatever text the server sends, just like every other field here.
     */
    private String password;
    private String pdf;
    private String photo;
    private String qualification;
    private String quota;
    private String reason;
    private String recieved;
    private String religion;
    private String rollno;
    private String sAbsent;
    private String sName;
    private String sPresent;
    private String sTime;
    private String sTotal;
    private String session;
    private String sno;
    private String startTime;
    private String status;
    private String stdName;
    private String strength;
    private String stuId;
    private String stuName;
    private String sub;
    private String subTopics;
    private String subject;
    private String subjectId;
    private String title;
    private String tname;
    private String todate;
    private String topic;
    private String topic_count;
    private String total;
    private String totalNewStudent;
    /**
     * Student totals such as this one are read from the records that openStudents stores in
     * Global_Class.admin_student_data.
     */
    private String totalStudent;
    private String totalTakenTc;
    private String type;
    private String videoLink;

    /**
     * The getter name keeps the underscore, matching the field.
     */
    public String get_class() {
        return _class;
    }

    public String getAdId() {
        return adId;
    }

    public String getAd_no() {
        return ad_no;
    }

    public String getAdd_attendance() {
        return add_attendance;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public String getApId() {
        return apId;
    }

    public String getAppliedOn() {
        return appliedOn;
    }

    public String getApply_date() {
        return apply_date;
    }

    public String getApproveby_hod() {
        return approveby_hod;
    }

    public String getApproveby_principal() {
        return approveby_principal;
    }

    public String getAssigndate() {
        return assigndate;
    }

    /**
     * Rewrites a parsed value in place. A record held in a shared list, such as
     * Global_Class.admin_student_data, shows the change to every holder of that list.
     */
    public void setAssigndate(String assigndate) {
        this.assigndate = assigndate;
    }

    public String getAssigned() {
        return assigned;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getAudio_link() {
        return audio_link;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalance1() {
        return balance1;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBgroup() {
        return bgroup;
    }

    public String getC_name() {
        return c_name;
    }

    public String getChk_overdue() {
        return chk_overdue;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public String getClsSection() {
        return clsSection;
    }

    public String getComp() {
        return comp;
    }

    public String getCompletingDate() {
        return completingDate;
    }

    public String getCourse() {
        return course;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCurrentcityid() {
        return currentcityid;
    }

    /**
     * Returns the list itself, not a copy, so adding to or removing from it changes this record.
     */
    public ArrayList<Admin_Data_Model> getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getDepartment() {
        return department;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDesc() {
        return desc;
    }

    public String getDob() {
        return dob;
    }

    /**
     * The getter keeps the field's lowercase first letter after get, as getfName, getmName,
     * getpAbsent and getsAbsent also do.
     */
    public String geteTime() {
        return eTime;
    }

    public String getEmail() {
        return email;
    }

    public String getEmpCategory() {
        return empCategory;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getEmpDepartment() {
        return empDepartment;
    }

    public String getEmpDesignation() {
        return empDesignation;
    }

    public String getEmpDoj() {
        return empDoj;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpPosName() {
        return empPosName;
    }

    public String getEmpid() {
        return empid;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * One of the few writable fields besides the parsed ones; the others are fromdate, startTime,
     * status, subTopics, todate, topic and assigndate.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getfName() {
        return fName;
    }

    public String getFatherEmail() {
        return fatherEmail;
    }

    public String getFatherMobno() {
        return fatherMobno;
    }

    public String getFather_name() {
        return father_name;
    }

    public String getFemale() {
        return female;
    }

    public String getFname() {
        return fname;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getGender() {
        return gender;
    }

    public String getGroup() {
        return group;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getHalfDay() {
        return halfDay;
    }

    public String getHangoutLink() {
        return hangoutLink;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIsbreak() {
        return isbreak;
    }

    public String getJoiningdate() {
        return joiningdate;
    }

    public String getLeaveTypeShow() {
        return leaveTypeShow;
    }

    public String getLec_id() {
        return lec_id;
    }

    public String getLectureStatus() {
        return lectureStatus;
    }

    public String getLink() {
        return link;
    }

    public String getmName() {
        return mName;
    }

    public String getMale() {
        return male;
    }

    public String getMaritalstatus() {
        return maritalstatus;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileno() {
        return mobileno;
    }

    /**
     * This record's own msg key, apart from the msg of the enclosing Admin_Data_Model_Array.
     */
    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNoofdays() {
        return noofdays;
    }

    /**
     * Returns the text as parsed; a missing key gives null, not "0".
     */
    public String getpAbsent() {
        return pAbsent;
    }

    public String getpNo() {
        return pNo;
    }

    public String getpPresent() {
        return pPresent;
    }

    public String getpTotal() {
        return pTotal;
    }

    public String getPaid() {
        return paid;
    }

    public String getPassword() {
        return password;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPhoto() {
        return photo;
    }

    public String getQualification() {
        return qualification;
    }

    public String getQuota() {
        return quota;
    }

    public String getReason() {
        return reason;
    }

    public String getRecieved() {
        return recieved;
    }

    public String getReligion() {
        return religion;
    }

    public String getRollno() {
        return rollno;
    }

    /**
     * Same lowercase-after-get naming as getpAbsent; it reads sAbsent, not a field called SAbsent.
     */
    public String getsAbsent() {
        return sAbsent;
    }

    public String getsName() {
        return sName;
    }

    public String getsPresent() {
        return sPresent;
    }

    public String getsTime() {
        return sTime;
    }

    public String getsTotal() {
        return sTotal;
    }

    public String getSession() {
        return session;
    }

    public String getSno() {
        return sno;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Overwrites the parsed status on this object only; nothing in this class sends the change
     * back to the server.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStdName() {
        return stdName;
    }

    public String getStrength() {
        return strength;
    }

    public String getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public String getSub() {
        return sub;
    }

    public String getSubTopics() {
        return subTopics;
    }

    /**
     * Like the other setters here, it does no checking, so any value, null included, is stored as
     * given.
     */
    public void setSubTopics(String subTopics) {
        this.subTopics = subTopics;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getTname() {
        return tname;
    }

    public String getTodate() {
        return todate;
    }

    /**
     * Replaces the value parsed from the "todate" key; fromdate has its matching setter above.
     */
    public void setTodate(String todate) {
        this.todate = todate;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Writable like subTopics, so a caller can keep an edited topic in the record it already
     * holds.
     */
    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic_count() {
        return topic_count;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalNewStudent() {
        return totalNewStudent;
    }

    public String getTotalStudent() {
        return totalStudent;
    }

    public String getTotalTakenTc() {
        return totalTakenTc;
    }

    /**
     * A plain String key; what each value means is left to the screen that reads it.
     */
    public String getType() {
        return type;
    }

    /**
     * Kept separate from the link, hangoutLink and audio_link keys, each filled only by its own
     * key.
     */
    public String getVideoLink() {
        return videoLink;
    }
}
