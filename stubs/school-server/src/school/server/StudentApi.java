// Stand-in for the school's server: the student's home and its first screens (notices, attendance,
// transport, hostel, health, feedback, leave), and the news, birthday and event lists they share.
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StudentApi {
    static final int NEWS_PAGE_SIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);

    private StudentApi() {
    }

    public static void register(SchoolServer s) {
        s.route("student_get_all_data", p -> allData(s, p));
        s.route("student_get_attendance", p -> attendance(s, p));
        s.route("student_transport_new", p -> records(s, p, "transport"));
        s.route("student_hostel_new", p -> records(s, p, "hostel"));
        s.route("student_health_new", p -> records(s, p, "health_records"));
        s.route("student_complaint_suggestion", p -> complaint(s, p));
        s.route("student_apply_leave", p -> applyLeave(s, p));
        s.route("student_leave", p -> leaves(s, p));
        s.route("news_list_pagination", p -> news(s, p));
        s.route("todays_birthday", p -> birthdays(s, p));
        s.route("get_event_1", p -> events(s, p));
        s.route("firebaserequest", p -> forgetToken(s, p));
    }

    /** The logged-in student of a request (school, session and id checked), or null. */
    private static JsonObject student(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null || !s.hasSession(schoolId, p.get("session"))) return null;
        return s.row("users", "school_id", schoolId, "id", p.get("id"), "type", "STUDENT");
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** The student's record and the notices (reminders, activities, news) meant for the student. */
    static JsonObject allData(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        if (!Api.blank(p.get("fb_token"))) user.addProperty("token", p.get("fb_token"));
        JsonObject record = new JsonObject();
        record.addProperty("id", Api.str(user, "id"));
        record.addProperty("name", Api.str(user, "name"));
        record.addProperty("adId", Api.str(user, "id"));
        record.addProperty("admissionNo", Api.str(user, "id"));
        record.addProperty("fatherMobno", Api.str(user, "mobile"));
        record.addProperty("photo", Api.str(user, "photo"));
        record.addProperty("session", p.get("session"));

        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject n : s.rows("notices", "school_id", p.get("school_id"), "session", p.get("session"))) {
            String kind = Api.str(n, "kind").toLowerCase(Locale.ENGLISH);
            String forWhom = Api.str(n, "for");
            boolean meant = forWhom.equalsIgnoreCase("Student") || forWhom.equalsIgnoreCase("All");
            boolean classOk = Api.blank(Api.str(n, "class_id")) || Api.str(n, "class_id").equals(Api.str(user, "class_id"));
            boolean sectionOk = Api.blank(Api.str(n, "b_id")) || Api.str(n, "b_id").equals(Api.str(user, "b_id"));
            if (meant && classOk && sectionOk && (kind.equals("reminder") || kind.equals("activity") || kind.equals("news"))) {
                notices.add(notice(n));
            }
        }
        notices.sort((a, b) -> Api.str(b, "date").compareTo(Api.str(a, "date")));
        JsonObject answer = Api.ok("Student Data", Api.list(record));
        JsonArray data2 = new JsonArray();
        notices.forEach(data2::add);
        answer.add("data2", data2);
        return answer;
    }

    /** A notice as the student screens read it; an activity's pictures are its nested data list. */
    static JsonObject notice(JsonObject n) {
        String kind = Api.str(n, "kind").toLowerCase(Locale.ENGLISH);
        JsonObject o = new JsonObject();
        o.addProperty("id", Api.str(n, "id"));
        o.addProperty("type", kind.substring(0, 1).toUpperCase(Locale.ENGLISH) + kind.substring(1));
        o.addProperty("title", Api.str(n, "title"));
        o.addProperty("desc", Api.str(n, "desc"));
        o.addProperty("date", Api.str(n, "date"));
        String img = Api.str(n, "img");
        if (kind.equals("activity")) {
            JsonArray pictures = new JsonArray();
            for (String name : img.split(",")) {
                if (name.trim().isEmpty()) continue;
                JsonObject picture = new JsonObject();
                picture.addProperty("img", name.trim());
                pictures.add(picture);
            }
            o.addProperty("img", pictures.size() == 0 ? "" : Api.str(pictures.get(0).getAsJsonObject(), "img"));
            o.add("data", pictures);
        } else {
            o.addProperty("img", img);
        }
        return o;
    }

    /** Month by month totals of the session, and this month day by day. */
    static JsonObject attendance(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        List<JsonObject> marks = s.rows("attendance", "school_id", p.get("school_id"), "session", p.get("session"),
                "who", "student", "user_id", Api.str(user, "id"));
        marks.sort((a, b) -> Api.str(a, "date").compareTo(Api.str(b, "date")));

        Map<String, int[]> months = new LinkedHashMap<>(); // yyyy-MM -> P, A, HD
        Map<String, String> thisMonth = new LinkedHashMap<>();
        String current = today().substring(0, 7);
        for (JsonObject m : marks) {
            String date = Api.str(m, "date");
            String status = Api.str(m, "status");
            int[] count = months.computeIfAbsent(date.substring(0, 7), k -> new int[3]);
            if (status.equals("P")) count[0]++;
            if (status.equals("A")) count[1]++;
            if (status.equals("HD")) count[2]++;
            if (date.startsWith(current)) thisMonth.put(date, status);
        }
        JsonArray monthly = new JsonArray();
        for (Map.Entry<String, int[]> e : months.entrySet()) {
            int[] c = e.getValue();
            int working = c[0] + c[1] + c[2];
            JsonObject row = new JsonObject();
            row.addProperty("month", LocalDate.parse(e.getKey() + "-01").format(MONTH));
            row.addProperty("workingDay", String.valueOf(working));
            row.addProperty("present", String.valueOf(c[0]));
            row.addProperty("abs", String.valueOf(c[1]));
            row.addProperty("percent", working == 0 ? "0" : String.format(Locale.ENGLISH, "%.2f", (c[0] + c[2] / 2.0) * 100 / working));
            monthly.add(row);
        }
        // every day of this month, for the calendar; a day with no mark has an empty status
        JsonArray daily = new JsonArray();
        if (!thisMonth.isEmpty()) {
            LocalDate first = LocalDate.parse(current + "-01");
            for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
                JsonObject row = new JsonObject();
                row.addProperty("date", d.toString());
                row.addProperty("status", thisMonth.getOrDefault(d.toString(), ""));
                daily.add(row);
            }
        }
        JsonObject answer = Api.ok("Attendance", null);
        answer.add("monthly_attendance", Api.ok("Monthly Attendance", monthly));
        answer.add("daily_attendance", Api.ok("Daily Attendance", daily));
        return answer;
    }

    /** The student's rows of a table kept in the app's field names (transport, hostel, health). */
    static JsonObject records(SchoolServer s, Map<String, String> p, String table) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        JsonArray data = new JsonArray();
        for (JsonObject r : s.rows(table, "school_id", p.get("school_id"), "session", p.get("session"),
                "who", "student", "user_id", Api.str(user, "id"))) {
            data.add(Api.copy(r, "school_id", "session", "who", "user_id"));
        }
        return data.size() == 0 ? Api.fail("No Record Found") : Api.ok("Record Found", data);
    }

    static JsonObject complaint(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        String type = p.getOrDefault("type", "");
        if (!type.equals("Complaint") && !type.equals("Suggestion")) return Api.fail("Please select type");
        if (Api.blank(p.get("category"))) return Api.fail("Please select category");
        if (Api.blank(p.get("msg"))) return Api.fail("Please write some message");
        JsonObject row = new JsonObject();
        row.addProperty("school_id", p.get("school_id"));
        row.addProperty("id", Api.nextId(s, "complaints"));
        row.addProperty("session", p.get("session"));
        row.addProperty("student_id", Api.str(user, "id"));
        row.addProperty("type", type);
        row.addProperty("category", p.get("category"));
        row.addProperty("msg", p.get("msg").trim());
        row.addProperty("date", today());
        s.table("complaints").add(row);
        return Api.ok("Your " + type + " has been submitted successfully", null);
    }

    static JsonObject applyLeave(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        LocalDate from, to;
        try {
            from = LocalDate.parse(p.getOrDefault("from", ""));
            to = LocalDate.parse(p.getOrDefault("to", ""));
        } catch (DateTimeParseException e) {
            return Api.fail("Please select the dates");
        }
        if (to.isBefore(from)) return Api.fail("To date is before from date");
        boolean half = "1".equals(p.get("half"));
        if (half && !from.equals(to)) return Api.fail("A half day leave is for one day");
        if (Api.blank(p.get("reason"))) return Api.fail("Please write the reason");
        JsonObject row = new JsonObject();
        row.addProperty("school_id", p.get("school_id"));
        row.addProperty("id", Api.nextId(s, "leaves"));
        row.addProperty("session", p.get("session"));
        row.addProperty("who", "student");
        row.addProperty("user_id", Api.str(user, "id"));
        row.addProperty("from_date", from.toString());
        row.addProperty("to_date", to.toString());
        row.addProperty("half_day", half ? "1" : "0");
        row.addProperty("reason", p.get("reason"));
        row.addProperty("leave_type", "");
        row.addProperty("applied_on", today());
        row.addProperty("status", "Pending");
        row.addProperty("approved_by", "");
        s.table("leaves").add(row);
        return Api.ok("Leave Applied Successfully", null);
    }

    /** tag "delete" cancels a pending leave (by leave_id); any other tag lists the student's leaves. */
    static JsonObject leaves(SchoolServer s, Map<String, String> p) {
        if (s.school(p.get("school_id")) == null) return Api.fail("Invalid School");
        if ("delete".equals(p.get("tag"))) {
            JsonObject leave = s.row("leaves", "school_id", p.get("school_id"), "who", "student", "id", p.get("leave_id"));
            if (leave == null || !Api.str(leave, "status").equals("Pending")) return Api.fail("Only a pending leave can be cancelled");
            s.table("leaves").remove(leave);
            return Api.ok("Leave cancelled", null);
        }
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        List<JsonObject> rows = s.rows("leaves", "school_id", p.get("school_id"), "session", p.get("session"),
                "who", "student", "user_id", Api.str(user, "id"));
        rows.sort((a, b) -> Api.str(b, "from_date").compareTo(Api.str(a, "from_date")));
        JsonArray data = new JsonArray();
        for (JsonObject r : rows) {
            LocalDate from = LocalDate.parse(Api.str(r, "from_date"));
            LocalDate to = LocalDate.parse(Api.str(r, "to_date"));
            boolean half = "1".equals(Api.str(r, "half_day"));
            String status = Api.str(r, "status");
            JsonObject o = new JsonObject();
            o.addProperty("apId", Api.str(r, "id"));
            o.addProperty("appliedOn", Api.str(r, "applied_on"));
            o.addProperty("fromdate", Api.str(r, "from_date"));
            o.addProperty("todate", Api.str(r, "to_date"));
            o.addProperty("noofdays", half ? "0.5" : String.valueOf(ChronoUnit.DAYS.between(from, to) + 1));
            o.addProperty("halfDay", half ? "1" : "0");
            o.addProperty("reason", Api.str(r, "reason"));
            o.addProperty("status", status.equals("Approved") ? "1" : status.equals("Rejected") ? "2" : "3");
            o.addProperty("day", from.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH));
            data.add(o);
        }
        return data.size() == 0 ? Api.fail("No Record Found") : Api.ok("Leave List", data);
    }

    /** The session's news, newest first, NEWS_PAGE_SIZE a page (pages count from 1). */
    static JsonObject news(SchoolServer s, Map<String, String> p) {
        if (s.school(p.get("school_id")) == null) return Api.fail("Invalid School");
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<JsonObject> rows = s.rows("notices", "school_id", p.get("school_id"), "session", p.get("session"), "kind", "news");
        rows.sort((a, b) -> Api.str(b, "date").compareTo(Api.str(a, "date")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * NEWS_PAGE_SIZE; i < rows.size() && i < page * NEWS_PAGE_SIZE; i++) {
            data.add(notice(rows.get(i)));
        }
        return Api.ok(data.size() == 0 ? "No More News" : "News List", data);
    }

    /** Students and staff born on today's day and month. */
    static JsonObject birthdays(SchoolServer s, Map<String, String> p) {
        if (s.school(p.get("school_id")) == null) return Api.fail("Invalid School");
        String monthDay = today().substring(4);
        JsonArray data = new JsonArray();
        for (JsonObject u : s.rows("users", "school_id", p.get("school_id"))) {
            if (!Api.str(u, "dob").endsWith(monthDay)) continue;
            boolean student = Api.str(u, "type").equals("STUDENT");
            JsonObject o = new JsonObject();
            o.addProperty("id", Api.str(u, "id"));
            o.addProperty("name", Api.str(u, "name"));
            o.addProperty("photo", Api.str(u, "photo"));
            o.addProperty("type", student ? "Student" : "Employee");
            o.addProperty("class_", student ? Api.str(u, "class_") + " - " + Api.str(u, "section") : Api.str(u, "department"));
            data.add(o);
        }
        return Api.ok(data.size() == 0 ? "No Birthday Today" : "Today's Birthday", data);
    }

    /**
     * The session's events for the user's type (tag), one row for each day an event lasts: month
     * zero-based, as the calendar reads it.
     */
    static JsonObject events(SchoolServer s, Map<String, String> p) {
        if (s.school(p.get("school_id")) == null) return Api.fail("Invalid School");
        String tag = p.getOrDefault("tag", "");
        JsonArray data = new JsonArray();
        for (JsonObject e : s.rows("events", "school_id", p.get("school_id"), "session", p.get("session"))) {
            String forWhom = Api.str(e, "for");
            boolean meant = forWhom.equalsIgnoreCase("All") || forWhom.equalsIgnoreCase(tag)
                    || tag.equals("ADMIN") || tag.equals("PRINCIPAL");
            if (!meant) continue;
            LocalDate from = LocalDate.parse(Api.str(e, "from_date"));
            LocalDate to = Api.blank(Api.str(e, "to_date")) ? from : LocalDate.parse(Api.str(e, "to_date"));
            String span = from.equals(to) ? from.format(DAY) : from.format(DAY) + " to " + to.format(DAY);
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                JsonObject o = new JsonObject();
                o.addProperty("eventName", Api.str(e, "title"));
                o.addProperty("eDate", d.toString());
                o.addProperty("type", Api.str(e, "type"));
                o.addProperty("tofromodate", span);
                o.addProperty("month", String.valueOf(d.getMonthValue() - 1));
                o.addProperty("year", String.valueOf(d.getYear()));
                o.addProperty("dayDate", String.valueOf(d.getDayOfMonth()));
                data.add(o);
            }
        }
        return Api.ok(data.size() == 0 ? "No Event Found" : "Event List", data);
    }

    /** At logout: the phone's push token is no longer the user's. */
    static JsonObject forgetToken(SchoolServer s, Map<String, String> p) {
        JsonObject user = s.row("users", "school_id", p.get("school_id"), "id", p.get("id"));
        if (user == null) return Api.fail("Invalid User");
        user.remove("token");
        return Api.ok("Token removed", null);
    }
}
