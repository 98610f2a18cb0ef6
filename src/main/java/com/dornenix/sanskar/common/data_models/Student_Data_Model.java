/*
 * Holds one record from a student-side answer as plain text fields, with nested records of its own
 * type in data, getters for most fields and setters for a few. Nothing is converted or checked:
 * each getter returns the stored reference, null for any key the parsed JSON lacked. Records are
 * shared by reference through Global_Class's student lists and hand-off fields, so a setter's
 * change shows on every screen holding that record.
 */
package com.dornenix.sanskar.common.data_models;

import java.util.ArrayList;

/** One record of a student screen's answer from the school server. Gson fills it from the JSON keys named as its fields. */
public class Student_Data_Model {
    /**
     * Each String field is the key's raw text; amount, balance, cr, dr, fine, paid, net_amt and
     * total are text too, so adding them needs parsing first, and comparing them as strings puts
     * "100" before "20".
     */
    private String abs;
    private String adId;
    private String admissionNo;
    private String amount;
    private String apId;
    private String appliedOn;
    private String arrival;
    private String audioFile;
    private String audio_link;
    private String bName;
    private String balance;
    private String bedNo;
    private String bloodGroup;
    private String bookCode;
    private String cr;
    /**
     * Child records of this same type; null rather than empty when the answer has no data key, so
     * a loop over getData() needs a null check first.
     */
    private ArrayList<Student_Data_Model> data;
    private String date;
    private String day;
    private String departure;
    private String desc;
    private String dr;
    private String driverno;
    private String dropTime;
    /**
     * dueDate, issueDate and returnDate are strings; ordering them by String comparison follows
     * the calendar only if every value has the same year-first, fixed-width form.
     */
    private String dueDate;
    private String eTime;
    /**
     * edtime, eTime and endTime are three separate keys, as are sttime, sTime and startTime; each
     * getter reads only its own field, so a screen must use the one its answer fills.
     */
    private String edtime;
    /**
     * empId and empid are distinct keys because key matching is case-sensitive, so a value sent
     * under one never appears in the other.
     */
    private String empId;
    private String empPhoto;
    private String empid;
    private String endTime;
    private String eventName;
    private String examName;
    private String examid;
    private String fatherMobno;
    private String fine;
    private String floorNo;
    private String fromdate;
    private String grade;
    private String hAllergies;
    private String hDentalHygiene;
    private String halfDay;
    private String hangoutLink;
    private String height;
    private String hostelName;
    private String id;
    private String img;
    private String issueDate;
    private String lecture_status;
    private String link;
    private String marks;
    private String month;
    private String name;
    private String net_amt;
    private String noofdays;
    private String obtained;
    private String paid;
    private String particulars;
    private String pdf;
    private String percent;
    private String photo;
    private String pickupTime;
    private String point;
    private String present;
    /**
     * ques_id and question_id are filled from different keys; a record carrying one leaves the
     * other null.
     */
    private String ques_id;
    private String question_id;
    private String reason;
    private String returnDate;
    private String roomNo;
    private String roomType;
    private String sName;
    private String sTime;
    private String session;
    private String specificAilment;
    private String startTime;
    private String status;
    private String sttime;
    private String stuId;
    private String subDate;
    private String subId;
    private String subName;
    private String subTopics;
    private String sub_examid;
    private String subject;
    private String subjectId;
    private String subjectName;
    private String syncdatetime;
    private String title;
    /**
     * Only the lower-case todate and fromdate keys exist here, unlike the employee record, which
     * reads both toDate and todate.
     */
    private String todate;
    private String topics;
    private String total;
    private String type;
    private String uploadFile;
    /**
     * vNo, vehicleno and vehiclenum are three separate keys, each with its own getter and each
     * null unless the answer used that exact key.
     */
    private String vNo;
    private String vehicleno;
    private String vehiclenum;
    private String videoLink;
    private String vissionLeft;
    private String vissionRight;
    private String vouchertype;
    private String weight;
    private String workingDay;
    private String yearId;

    public String getAbs() {
        return abs;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public String getAmount() {
        return amount;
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

    public String getAudioFile() {
        return audioFile;
    }

    /**
     * Setters store the given value without checks, null included; since records are shared by
     * reference, the new value is what every other holder of this record reads next.
     */
    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getAudio_link() {
        return audio_link;
    }

    public void setAudio_link(String audio_link) {
        this.audio_link = audio_link;
    }

    public String getbName() {
        return bName;
    }

    public String getBalance() {
        return balance;
    }

    public String getBedNo() {
        return bedNo;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getBookCode() {
        return bookCode;
    }

    public String getCr() {
        return cr;
    }

    /**
     * Returns the list itself, not a copy, so adding to, removing from or sorting it changes this
     * record's children for every holder of the record.
     */
    public ArrayList<Student_Data_Model> getData() {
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

    public String getDr() {
        return dr;
    }

    public String getDriverno() {
        return driverno;
    }

    public String getDropTime() {
        return dropTime;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String geteTime() {
        return eTime;
    }

    public String getEdtime() {
        return edtime;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpPhoto() {
        return empPhoto;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamid() {
        return examid;
    }

    public String getFatherMobno() {
        return fatherMobno;
    }

    public String getFine() {
        return fine;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public String getFromdate() {
        return fromdate;
    }

    public String getGrade() {
        return grade;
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

    public String getHangoutLink() {
        return hangoutLink;
    }

    public String getHeight() {
        return height;
    }

    public String getHostelName() {
        return hostelName;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getLecture_status() {
        return lecture_status;
    }

    public String getLink() {
        return link;
    }

    public String getMarks() {
        return marks;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getNet_amt() {
        return net_amt;
    }

    public String getNoofdays() {
        return noofdays;
    }

    public String getObtained() {
        return obtained;
    }

    public String getPaid() {
        return paid;
    }

    public String getParticulars() {
        return particulars;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getPercent() {
        return percent;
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

    public String getQues_id() {
        return ques_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getReason() {
        return reason;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getRoomType() {
        return roomType;
    }

    /**
     * Reads sName, a key separate from name and subName; each of the three is null unless the
     * answer used that exact key.
     */
    public String getsName() {
        return sName;
    }

    public String getsTime() {
        return sTime;
    }

    public String getSession() {
        return session;
    }

    public String getSpecificAilment() {
        return specificAilment;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getSttime() {
        return sttime;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getSubDate() {
        return subDate;
    }

    public String getSubId() {
        return subId;
    }

    public String getSubName() {
        return subName;
    }

    public String getSubTopics() {
        return subTopics;
    }

    public void setSubTopics(String subTopics) {
        this.subTopics = subTopics;
    }

    public String getSub_examid() {
        return sub_examid;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSyncdatetime() {
        return syncdatetime;
    }

    public String getTitle() {
        return title;
    }

    public String getTodate() {
        return todate;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public String getvNo() {
        return vNo;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getVehiclenum() {
        return vehiclenum;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getVissionLeft() {
        return vissionLeft;
    }

    public String getVissionRight() {
        return vissionRight;
    }

    public String getVouchertype() {
        return vouchertype;
    }

    public String getWeight() {
        return weight;
    }

    public String getWorkingDay() {
        return workingDay;
    }

    /**
     * Returns yearId as sent, or null if absent; like every field here it has no default, since
     * the class declares no initializers or constructor.
     */
    public String getYearId() {
        return yearId;
    }
}
