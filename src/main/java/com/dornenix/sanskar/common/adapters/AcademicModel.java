package com.dornenix.sanskar.common.adapters;

/**
 * One row of the academic calendar's list: an event's name (Base64, as the server sends it), its
 * date (yyyy-MM-dd), its type ("H" holiday, else an event) and its from-to text.
 */
public class AcademicModel {
    private final String eventName;
    private final String eventDate;
    private final String eventType;
    private final String toDate;

    /**
     * Every field is set once here and has no setter, so a row never changes after it is built.
     * Values are kept as given, with no decoding or date parsing.
     */
    public AcademicModel(String eventName, String eventDate, String eventType, String toDate) {
        this.eventName = eventName;
        this.eventDate = eventDate;
        this.eventType = eventType;
        this.toDate = toDate;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventType() {
        return eventType;
    }

    public String getToDate() {
        return toDate;
    }
}
