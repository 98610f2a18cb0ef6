/*
 * Holds one record from an employee-side answer as plain fields, nearly all text, with a getter
 * for most fields and setters for a few. A record can carry more records of its own type in data,
 * so one parse can yield a tree two or more levels deep. No method converts or checks anything:
 * each getter returns the stored reference, so a String getter gives null whenever the parsed JSON
 * lacked that key. Records reach other screens by reference through Global_Class's static lists
 * and fields, so a setter call on one record is seen by every screen that holds it.
 */
package com.dornenix.sanskar.common.data_models;

import java.util.ArrayList;

/** One record of an employee screen's answer from the school server. Gson fills it from the JSON keys named as its fields. */
public class Employee_Data_Model {
    /**
     * Every String field keeps the key's value as text, numbers and dates included, so a caller
     * that needs a count, percentage or date must parse it and allow for null or malformed text;
     * comparing two such strings directly puts "10" before "9".
     */
    private String abs;
    private String acc_id;
    private String ad_id;
    private String address;
    private String admissionNo;
    private String apId;
    private String appliedOn;
    private String arrival;
    private String assigndate;
    private String audioFile;
    private String audio_link;
    private String b_id;
    private String batch_id;
    private String batch_name;
    private String bloodGroup;
    private String c_name;
    /**
     * A Java field cannot be named class, so the key read here is class1; Gson reads each key by
     * the exact field name, so renaming this or any other field silently leaves it null instead of
     * failing the parse.
     */
    private String class1;
    private String clsSection;
    private String completing_date;
    private String create_date;
    /**
     * Child records of this same type; null rather than empty when the answer has no data key, so
     * a loop over getData() needs a null check first.
     */
    private ArrayList<Employee_Data_Model> data;
    private String date;
    private String day;
    private String departure;
    private String desc;
    private String driverno;
    private String dropTime;
    private String eTime;
    private String email;
    private String empid;
    private String endTime;
    private String father_name;
    /**
     * fromDate and fromdate are filled from two different keys, since key matching is
     * case-sensitive; a record sent with one leaves the other null, and the same holds for toDate
     * and todate below.
     */
    private String fromDate;
    private String fromdate;
    private String gate_id;
    private String gatein_img;
    private String gatein_time;
    private String group_id;
    private String group_name;
    private String hAllergies;
    private String hDentalHygiene;
    private String halfDay;
    private String height;
    private String homehead_id;
    private String id;
    private String img;
    private String is_advance;
    private String is_approved;
    private String leaveType;
    private String leaveTypeShow;
    private String lectureId;
    private String lectureStatus;
    private String mobile;
    private String month;
    private String msg;
    private String name;
    private String noofdays;
    private String percent;
    private String pNo;
    private String pdf;
    private String periodId;
    private String permitted_by;
    private String photo;
    private String pickupTime;
    private String point;
    private String present;
    private String purpose;
    private String reason;
    private String sTime;
    /**
     * The one primitive field: it starts false, stays false when the JSON has no selected key, and
     * changes only through parsing or setSelected, so isSelected never returns null.
     */
    private boolean selected;
    private String startTime;
    private String status;
    private String stdName;
    private String stuId;
    private String sub;
    private String subId;
    private String subTopics;
    private String subject;
    private String subjectId;
    private String t_leave_taken;
    private String title;
    private String toDate;
    private String todate;
    private String topic_count;
    private String topics;
    private String totalLeave;
    private String type;
    /**
     * vehicleno and vehiclenum are separate keys with separate getters; which one carries a value
     * depends on the answer that produced the record.
     */
    private String vehicleno;
    private String vehiclenum;
    private String video_link;
    private String vissionLeft;
    private String vissionRight;
    private String weight;
    private String workingDay;

    public String getAbs() {
        return abs;
    }

    public String getAcc_id() {
        return acc_id;
    }

    public String getAd_id() {
        return ad_id;
    }

    /**
     * Setters store the given value without checks, null included; since records are shared by
     * reference, the new value is what every other holder of this record reads next.
     */
    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAddress() {
        return address;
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

    public String getArrival() {
        return arrival;
    }

    public String getAssigndate() {
        return assigndate;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getAudio_link() {
        return audio_link;
    }

    public String getB_id() {
        return b_id;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getClass1() {
        return class1;
    }

    public String getClsSection() {
        return clsSection;
    }

    public String getCompleting_date() {
        return completing_date;
    }

    public void setCompleting_date(String completing_date) {
        this.completing_date = completing_date;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    /**
     * Returns the list itself, not a copy, so adding to, removing from or sorting it changes this
     * record's children for every holder of the record.
     */
    public ArrayList<Employee_Data_Model> getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getDeparture() {
        return departure;
    }

    public String getDesc() {
        return desc;
    }

    public String getDriverno() {
        return driverno;
    }

    public String getDropTime() {
        return dropTime;
    }

    /**
     * Returns eTime, filled from the key eTime and independent of endTime, which only getEndTime
     * reads.
     */
    public String geteTime() {
        return eTime;
    }

    public String getEmail() {
        return email;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFather_name() {
        return father_name;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Reads the lower-case fromdate key, not fromDate; use the getter that matches the key the
     * server sent, as the other returns null.
     */
    public String getFromdate() {
        return fromdate;
    }

    public String getGate_id() {
        return gate_id;
    }

    public String getGatein_img() {
        return gatein_img;
    }

    public String getGatein_time() {
        return gatein_time;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String gethAllergies() {
        return hAllergies;
    }

    public String gethDentalHygiene() {
        return hDentalHygiene;
    }

    public String getHalfDay() {
        return halfDay;
    }

    public String getHeight() {
        return height;
    }

    public String getHomehead_id() {
        return homehead_id;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIs_advance() {
        return is_advance;
    }

    public String getIs_approved() {
        return is_approved;
    }

    public void setIs_approved(String is_approved) {
        this.is_approved = is_approved;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getLeaveTypeShow() {
        return leaveTypeShow;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getLectureStatus() {
        return lectureStatus;
    }

    public void setLectureStatus(String lectureStatus) {
        this.lectureStatus = lectureStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMonth() {
        return month;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNoofdays() {
        return noofdays;
    }

    public String getPercent() {
        return percent;
    }

    public String getpNo() {
        return pNo;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getPermitted_by() {
        return permitted_by;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPresent() {
        return present;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getReason() {
        return reason;
    }

    /**
     * sTime and startTime are separate keys; this getter reads only sTime, so a record that
     * carried startTime returns null here.
     */
    public String getsTime() {
        return sTime;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Marks or unmarks this record in place; the flag lives on the shared object, so toggling it
     * through one list also shows in any other list holding the same record.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStdName() {
        return stdName;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getSub() {
        return sub;
    }

    public String getSubId() {
        return subId;
    }

    public String getSubTopics() {
        return subTopics;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getT_leave_taken() {
        return t_leave_taken;
    }

    public String getTitle() {
        return title;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getTodate() {
        return todate;
    }

    public String getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(String topic_count) {
        this.topic_count = topic_count;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getTotalLeave() {
        return totalLeave;
    }

    public String getType() {
        return type;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getVehiclenum() {
        return vehiclenum;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVissionLeft() {
        return vissionLeft;
    }

    public String getVissionRight() {
        return vissionRight;
    }

    public String getWeight() {
        return weight;
    }
    /**
     * Like the other getters, returns the raw text of workingDay, or null when the key was absent;
     * it is not derived from any other field here.
     */
    public String getWorkingDay() {
        return workingDay;
    }

}
