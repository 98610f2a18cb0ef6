/*
 * Holds one record from a common server answer, with one String field per key; any key the answer
 * leaves out stays null. The nine setters, from setC_date to setType, let a caller change a parsed
 * record, or fill one made with the default constructor, without going through Gson.
 */
package com.dornenix.sanskar.common.data_models;

/** One record of a common answer from the school server (sessions, users, contacts...). Gson fills it from the JSON keys named as its fields. */
public class Data_model {
    private String address;
    private String affiliation;
    private String author;
    private String bName;
    private String bloodgroup;
    private String bookCode;
    private String bookNo;
    /**
     * The underscore is part of the key name, so this field takes only the key "c_date".
     */
    private String c_date;
    private String category;
    /**
     * The only field here with a setter and no getter.
     */
    private String chat_id;
    private String classTeacher;
    /**
     * Ends with an underscore because class is a Java keyword; it takes the key "class_" and
     * getClass_ reads it.
     */
    private String class_;
    private String dayDate;
    private String department;
    private String designation;
    private String dob;
    private String doj;
    private String dueDate;
    /**
     * eDate is read through geteDate, which keeps the lowercase first letter, as getbName does for
     * bName.
     */
    private String eDate;
    private String ebook_link;
    private String email;
    private String emp_code;
    /**
     * Written by setEmpid as well as by parsing; the key is "empid" with that exact case.
     */
    private String empid;
    private String eventName;
    private String fileFrom;
    /**
     * Even a money value such as fine is a String; Gson stores a JSON number here as its text.
     */
    private String fine;
    private String gender;
    private String id;
    /**
     * A String rather than a boolean, so callers compare its text; a missing value is null, not
     * false.
     */
    private String isSender;
    private String issueDate;
    private String istechingstaff;
    private String maritalstatus;
    private String memberid;
    private String mobile;
    private String month;
    private String name;
    private String photo;
    private String publisher;
    private String returnDate;
    private String session;
    private String title;
    private String tofromodate;
    private String type;
    /**
     * Filled only from the url key; ebook_link comes from its own key and is never copied in here.
     */
    private String url;
    private String year;

    public String getAddress() {
        return address;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public String getAuthor() {
        return author;
    }

    public String getbName() {
        return bName;
    }

    public String getBloodgroup() {
        return bloodgroup;
    }

    public String getBookCode() {
        return bookCode;
    }

    public String getBookNo() {
        return bookNo;
    }

    public String getC_date() {
        return c_date;
    }

    /**
     * Replaces the value parsed from c_date on this object only.
     */
    public void setC_date(String c_date) {
        this.c_date = c_date;
    }

    public String getCategory() {
        return category;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public String getClass_() {
        return class_;
    }

    public String getDayDate() {
        return dayDate;
    }

    public String getDepartment() {
        return department;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDob() {
        return dob;
    }

    public String getDoj() {
        return doj;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String geteDate() {
        return eDate;
    }

    public String getEbook_link() {
        return ebook_link;
    }

    public String getEmail() {
        return email;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getEventName() {
        return eventName;
    }

    public String getFileFrom() {
        return fileFrom;
    }

    public void setFileFrom(String fileFrom) {
        this.fileFrom = fileFrom;
    }

    public String getFine() {
        return fine;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getIsSender() {
        return isSender;
    }

    /**
     * Lets a caller set the sender flag on a record it builds or changes itself.
     */
    public void setIsSender(String isSender) {
        this.isSender = isSender;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIstechingstaff() {
        return istechingstaff;
    }

    public String getMaritalstatus() {
        return maritalstatus;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    /**
     * name can be set after parsing, as photo, title and type can too.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getSession() {
        return session;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTofromodate() {
        return tofromodate;
    }

    public String getType() {
        return type;
    }

    /**
     * Overwrites the parsed type; any String is accepted, null included.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Like month, year is a String, and it is null when its key is absent.
     */
    public String getYear() {
        return year;
    }
}
