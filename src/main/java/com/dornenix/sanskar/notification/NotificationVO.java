/*
 * A read-only holder of sixteen string fields with getters only and no setters or constructor, so
 * a value can only arrive by reflective filling such as Gson's, and any field absent from the
 * source row stays null.
 */
package com.dornenix.sanskar.notification;

/**
 * A stored notification as NotificationActivity lists it: Gson fills it from a DbHandler row, whose
 * column names are these fields' names.
 */
public class NotificationVO {
    /**
     * Gson matches fields by name, so renaming one, or changing its underscore style, breaks the
     * match with its column and leaves that getter returning null.
     */
    private String id;
    private String title;
    private String des;
    /**
     * Kept as the row's text; nothing here parses or checks the date.
     */
    private String date;
    private String type;
    private String u_id;
    private String u_name;
    private String u_photo;
    private String sub_name;
    private String topics;
    private String sub_topics;
    private String video_link;
    /**
     * The media fields are independent: any mix of them may be null for one notification, so
     * readers check each one before use.
     */
    private String img;
    private String pdf;
    private String audio_file;
    private String audio_link;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getU_id() {
        return u_id;
    }

    public String getU_name() {
        return u_name;
    }

    public String getU_photo() {
        return u_photo;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getTopics() {
        return topics;
    }

    public String getSub_topics() {
        return sub_topics;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getImg() {
        return img;
    }

    public String getPdf() {
        return pdf;
    }

    public String getAudio_file() {
        return audio_file;
    }

    public String getAudio_link() {
        return audio_link;
    }
}
