// Stand-in for the school's server: the employee screens' endpoints (attendance, timetable, leave,
// transport, health, library, counselling, visitors) and the staff group chat.
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class EmployeeApi {
    private EmployeeApi() {
    }

    /** Visitors shown a page. */
    static final int VISITOR_PAGE = 5;
    private static final List<String> DAYS = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday");
    private static final DateTimeFormatter CHAT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String CLASS_ATTENDANCE_PAGE = "/schoolapp/schoolgk/school_attendance.php";

    public static void register(SchoolServer s) {
        s.route("employee_get_attendance", p -> attendance(s, p));
        s.page(CLASS_ATTENDANCE_PAGE, p -> classAttendancePage(s, p));
        s.route("employee_timetable_new", p -> timetable(s, p));
        s.route("employee_transport_new", p -> ownRows(s, p, "employee_transport"));
        s.route("emp_health_report", p -> ownRows(s, p, "health_records", "who", "employee"));
        s.route("student_health_record", p -> studentHealth(s, p));
        s.route("employee_library", p -> library(s, p));
        s.route("employee_counsellor", p -> counsellor(s, p));
        s.route("get_visitor", p -> visitors(s, p));
        s.route("emp_new_leave1", p -> leave(s, p));
        s.route("get_group_chat", p -> groupChat(s, p));
        s.route("send_group_message", "chat", p -> sendGroupMessage(s, p));
    }

    // ---- helpers ----

    /** The user named by the request's id (or the given key), in the request's school. */
    private static JsonObject user(SchoolServer s, Map<String, String> p, String key) {
        return s.school(p.get("school_id")) == null ? null : s.row("users", "school_id", p.get("school_id"), "id", p.get(key));
    }

    /** The students of the class an employee teaches as class teacher ("V-A"). */
    private static List<JsonObject> classStudents(SchoolServer s, JsonObject emp) {
        List<JsonObject> out = new ArrayList<>();
        String cls = Api.str(emp, "classTeacher");
        if (cls.isEmpty()) return out;
        for (JsonObject u : s.rows("users", "school_id", Api.str(emp, "school_id"), "type", "STUDENT")) {
            if (cls.equals(Api.str(u, "class_") + "-" + Api.str(u, "section"))) out.add(u);
        }
        return out;
    }

    private static LocalDate date(String s, String pattern) {
        try {
            return LocalDate.parse(s, DateTimeFormatter.ofPattern(pattern));
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    private static JsonObject ok(String msg, List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return Api.ok(msg, a);
    }

    private static JsonObject okOrNone(String msg, List<JsonObject> rows) {
        return rows.isEmpty() ? Api.fail("No Record Found") : ok(msg, rows);
    }

    // ---- attendance and timetable ----

    static JsonObject attendance(SchoolServer s, Map<String, String> p) {
        JsonObject emp = user(s, p, "id");
        if (emp == null) return Api.fail("Invalid User");
        List<JsonObject> days = s.rows("attendance", "school_id", p.get("school_id"), "session", p.get("session"),
                "who", "employee", "user_id", p.get("id"));
        days.sort(Comparator.comparing(r -> Api.str(r, "date")));

        // one summary a month: working days are present, absent and half days; a half day counts half present
        Map<YearMonth, int[]> months = new LinkedHashMap<>();
        List<JsonObject> daily = new ArrayList<>();
        YearMonth now = YearMonth.now();
        for (JsonObject d : days) {
            LocalDate day = date(Api.str(d, "date"), "yyyy-MM-dd");
            if (day == null) continue;
            int[] c = months.computeIfAbsent(YearMonth.from(day), k -> new int[3]);
            String status = Api.str(d, "status");
            if (status.equals("P")) c[0]++;
            if (status.equals("A")) c[1]++;
            if (status.equals("HD")) c[2]++;
            if (YearMonth.from(day).equals(now)) {
                JsonObject r = new JsonObject();
                r.addProperty("date", Api.str(d, "date"));
                r.addProperty("status", status);
                daily.add(r);
            }
        }
        List<JsonObject> monthly = new ArrayList<>();
        for (Map.Entry<YearMonth, int[]> m : months.entrySet()) {
            int[] c = m.getValue();
            int working = c[0] + c[1] + c[2];
            JsonObject r = new JsonObject();
            r.addProperty("month", m.getKey().getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + m.getKey().getYear());
            r.addProperty("workingDay", String.valueOf(working));
            r.addProperty("present", String.valueOf(c[0]));
            r.addProperty("abs", String.valueOf(c[1]));
            r.addProperty("percent", working == 0 ? "0.00" : String.format(Locale.ENGLISH, "%.2f", (c[0] + c[2] / 2.0) * 100 / working));
            monthly.add(r);
        }

        // the class teacher's class today
        int present = 0, absent = 0;
        String today = LocalDate.now().toString();
        for (JsonObject stu : classStudents(s, emp)) {
            JsonObject mark = s.row("attendance", "school_id", p.get("school_id"), "session", p.get("session"),
                    "who", "student", "user_id", Api.str(stu, "id"), "date", today);
            if (mark != null && Api.str(mark, "status").equals("P")) present++;
            if (mark != null && Api.str(mark, "status").equals("A")) absent++;
        }
        JsonObject answer = Api.ok("Attendance", null);
        answer.addProperty("total_present", String.valueOf(present));
        answer.addProperty("total_absent", String.valueOf(absent));
        answer.add("daily_attendance", ok("Daily Attendance", daily));
        answer.add("monthly_attendance", ok("Monthly Attendance", monthly));
        return answer;
    }

    /** Sets a person's mark of a day: that day's attendance row is updated, else one is added. */
    static void mark(SchoolServer s, String schoolId, String session, String who, String userId, String date, String status) {
        JsonObject a = s.row("attendance", "school_id", schoolId, "session", session, "who", who, "user_id", userId, "date", date);
        if (a == null) {
            a = new JsonObject();
            for (String[] kv : new String[][]{{"school_id", schoolId}, {"session", session}, {"who", who},
                    {"user_id", userId}, {"date", date}}) a.addProperty(kv[0], kv[1]);
            s.table("attendance").add(a);
        }
        a.addProperty("status", status);
    }

    /**
     * The class teacher's class attendance page (f_id: the employee number): the class's students
     * with today's mark and a form of present/absent choices (mark_<student id> P or A) that posts
     * back here; the marks it sends are stored as today's.
     */
    static String classAttendancePage(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id"), session = p.get("session"), today = LocalDate.now().toString();
        JsonObject emp = s.school(schoolId) == null || !s.hasSession(schoolId, session) ? null
                : s.row("users", "school_id", schoolId, "type", "EMPLOYEE", "empid", p.get("f_id"));
        List<JsonObject> students = emp == null ? new ArrayList<>() : classStudents(s, emp);
        if (students.isEmpty()) return StudentWorkApi.page("Class Attendance", "<p id=\"status\">No class of a class teacher</p>");
        int saved = 0;
        StringBuilder rows = new StringBuilder();
        for (JsonObject stu : students) {
            String id = Api.str(stu, "id"), sent = p.get("mark_" + id);
            if ("P".equals(sent) || "A".equals(sent)) {
                mark(s, schoolId, session, "student", id, today, sent);
                saved++;
            }
            JsonObject m = s.row("attendance", "school_id", schoolId, "session", session, "who", "student", "user_id", id, "date", today);
            String status = m == null ? "" : Api.str(m, "status");
            rows.append("<tr><td>").append(StudentWorkApi.html(Api.str(stu, "name") + " (" + id + ")")).append("</td><td id=\"today_")
                    .append(StudentWorkApi.html(id)).append("\">").append(StudentWorkApi.html(status)).append("</td>");
            for (String v : new String[]{"P", "A"}) {
                rows.append("<td><label><input type=\"radio\" name=\"mark_").append(StudentWorkApi.html(id)).append("\" value=\"").append(v)
                        .append(v.equals(status) ? "\" checked>" : "\">").append(v.equals("P") ? "Present" : "Absent").append("</label></td>");
            }
            rows.append("</tr>");
        }
        return StudentWorkApi.page("Class Attendance " + Api.str(emp, "classTeacher"), "<p>" + today + "</p>"
                + (saved > 0 ? "<p id=\"status\">Saved " + saved + " mark(s)</p>" : "")
                + "<form method=\"post\"><table><tr><th>Student</th><th>Today</th></tr>" + rows
                + "</table><input type=\"submit\" value=\"Save\"></form>");
    }

    static JsonObject timetable(SchoolServer s, Map<String, String> p) {
        if (user(s, p, "id") == null) return Api.fail("Invalid User");
        List<JsonObject> periods = s.rows("timetable", "school_id", p.get("school_id"), "session", p.get("session"), "emp_id", p.get("id"));
        periods.sort(Comparator.comparing((JsonObject r) -> DAYS.indexOf(Api.str(r, "day")))
                .thenComparing(r -> Integer.parseInt(Api.str(r, "period"))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : periods) {
            JsonObject subject = s.row("subjects", "school_id", p.get("school_id"), "subject_id", Api.str(t, "subject_id"));
            JsonObject cls = s.row("classes", "school_id", p.get("school_id"), "class_id", Api.str(t, "class_id"), "b_id", Api.str(t, "b_id"));
            JsonObject r = new JsonObject();
            r.addProperty("day", Api.str(t, "day"));
            r.addProperty("pNo", Api.str(t, "period"));
            r.addProperty("subject", subject == null ? "" : Api.str(subject, "name"));
            r.addProperty("subId", Api.str(t, "subject_id"));
            r.addProperty("class1", cls == null ? "" : Api.str(cls, "c_name") + "-" + Api.str(cls, "batch_name"));
            r.addProperty("sTime", Api.str(t, "start_time"));
            r.addProperty("eTime", Api.str(t, "end_time"));
            out.add(r);
        }
        return ok("Time Table", out);
    }

    // ---- transport, health ----

    /** The employee's own rows of a table for the session (transport, health report). */
    static JsonObject ownRows(SchoolServer s, Map<String, String> p, String table, String... filter) {
        if (user(s, p, "id") == null) return Api.fail("Invalid User");
        List<String> keys = new ArrayList<>(Arrays.asList("school_id", p.get("school_id"), "session", p.get("session"), "user_id", p.get("id")));
        keys.addAll(Arrays.asList(filter));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : s.rows(table, keys.toArray(new String[0]))) out.add(Api.copy(r, "school_id", "session", "user_id", "who"));
        return okOrNone("Record Found", out);
    }

    /** The health records of the students of the employee's class. */
    static JsonObject studentHealth(SchoolServer s, Map<String, String> p) {
        JsonObject emp = user(s, p, "id");
        if (emp == null) return Api.fail("Invalid User");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject stu : classStudents(s, emp)) {
            JsonObject h = s.row("health_records", "school_id", p.get("school_id"), "session", p.get("session"),
                    "who", "student", "user_id", Api.str(stu, "id"));
            if (h == null) continue;
            JsonObject r = Api.copy(h, "school_id", "session", "user_id", "who");
            r.addProperty("stuId", Api.str(stu, "id"));
            r.addProperty("stdName", Api.str(stu, "name"));
            r.addProperty("admissionNo", Api.str(stu, "memberid"));
            r.addProperty("clsSection", Api.str(stu, "class_") + "-" + Api.str(stu, "section"));
            out.add(r);
        }
        return okOrNone("Health Records", out);
    }

    // ---- library ----

    /** tag issue_book: the books the employee holds; history_book: the ones returned. */
    static JsonObject library(SchoolServer s, Map<String, String> p) {
        if (user(s, p, "emp_code") == null) return Api.fail("Invalid User");
        String tag = String.valueOf(p.get("tag"));
        if (!tag.equals("issue_book") && !tag.equals("history_book")) return Api.fail("Invalid Request");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject issue : s.rows("library_issues", "school_id", p.get("school_id"), "session", p.get("session"),
                "user_type", p.get("user_type"), "user_id", p.get("emp_code"))) {
            boolean returned = !Api.str(issue, "return_date").isEmpty();
            if (returned != tag.equals("history_book")) continue;
            JsonObject book = s.row("library_books", "school_id", p.get("school_id"), "book_code", Api.str(issue, "book_code"));
            JsonObject r = new JsonObject();
            r.addProperty("bookCode", Api.str(issue, "book_code"));
            r.addProperty("bName", book == null ? "" : Api.str(book, "title"));
            r.addProperty("author", book == null ? "" : Api.str(book, "author"));
            r.addProperty("issueDate", Api.str(issue, "issue_date"));
            r.addProperty("dueDate", Api.str(issue, "due_date"));
            r.addProperty("returnDate", Api.str(issue, "return_date"));
            r.addProperty("fine", Api.str(issue, "fine"));
            out.add(r);
        }
        out.sort(Comparator.comparing((JsonObject r) -> Api.str(r, "issueDate")).reversed());
        return ok(tag.equals("issue_book") ? "Issued Books" : "Returned Books", out);
    }

    // ---- counselling ----

    /** tag purpose: the purposes of an appointment type; day: a weekday's slots; submit: books a slot on a date. */
    static JsonObject counsellor(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        String tag = String.valueOf(p.get("tag"));
        if (tag.equals("purpose")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : s.rows("counselling_purposes", "school_id", school, "app_type", p.get("app_type"))) {
                out.add(Api.copy(r, "school_id", "app_type"));
            }
            return okOrNone("Purpose List", out);
        }
        if (tag.equals("day")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : s.rows("counselling_slots", "school_id", school, "day", p.get("day"))) out.add(Api.copy(r, "school_id"));
            return out.isEmpty() ? Api.fail("Appointment is not available for this day.") : ok("Slot List", out);
        }
        if (!tag.equals("submit")) return Api.fail("Invalid Request");
        JsonObject emp = s.row("users", "school_id", school, "type", "EMPLOYEE", "empid", p.get("teacher_id"));
        if (emp == null) return Api.fail("Invalid User");
        if (!s.hasSession(school, p.get("session"))) return Api.fail("Invalid Session");
        JsonObject slot = s.row("counselling_slots", "school_id", school, "id", p.get("day_wise_period"));
        LocalDate day = date(p.get("date"), "d-M-yyyy");
        if (slot == null || day == null || !DAYS.get(day.getDayOfWeek().getValue() - 1).equals(Api.str(slot, "day"))) {
            return Api.fail("Please select appointment time.");
        }
        if (day.isBefore(LocalDate.now())) return Api.fail("Please select date.");
        JsonObject listed = s.row("counselling_purposes", "school_id", school, "app_type", p.get("app_type"), "id", p.get("app_purpose"));
        String purpose = listed != null ? Api.str(listed, "name") : Api.blank(p.get("other_purpose")) ? null : p.get("other_purpose").trim();
        if (purpose == null) return Api.fail("Please select purpose.");
        if (s.row("counselling_bookings", "school_id", school, "slot_id", Api.str(slot, "id"), "date", day.toString()) != null) {
            return Api.fail("This time is already booked, please select another.");
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("school_id", school);
        booking.addProperty("id", Api.nextId(s, "counselling_bookings", "id"));
        booking.addProperty("session", p.get("session"));
        booking.addProperty("who", "employee");
        booking.addProperty("user_id", Api.str(emp, "id"));
        booking.addProperty("app_type", p.get("app_type"));
        booking.addProperty("purpose", purpose);
        booking.addProperty("slot_id", Api.str(slot, "id"));
        booking.addProperty("date", day.toString());
        booking.addProperty("contact", p.get("contact"));
        booking.addProperty("status", "Pending");
        s.table("counselling_bookings").add(booking);
        return Api.ok("Appointment submitted", null);
    }

    // ---- visitors ----

    /** The visitors who came to meet the employee, newest first, a page at a time; tag Update approves ("1") or rejects ("2") one. */
    static JsonObject visitors(SchoolServer s, Map<String, String> p) {
        if (user(s, p, "id") == null) return Api.fail("Invalid User");
        if ("Update".equals(p.get("tag"))) {
            JsonObject v = s.row("visitors", "school_id", p.get("school_id"), "emp_id", p.get("id"), "gate_id", p.get("gate_id"));
            if (v == null) return Api.fail("No Record Found");
            if (!"1".equals(p.get("status")) && !"2".equals(p.get("status"))) return Api.fail("Invalid Status");
            v.addProperty("is_approved", p.get("status"));
            return Api.ok("1".equals(p.get("status")) ? "Visitor Approved" : "Visitor Rejected", null);
        }
        List<JsonObject> all = s.rows("visitors", "school_id", p.get("school_id"), "emp_id", p.get("id"));
        all.sort(Comparator.comparing((JsonObject r) -> Api.str(r, "gatein_time")).reversed());
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<JsonObject> out = new ArrayList<>();
        for (int i = (page - 1) * VISITOR_PAGE; i < Math.min(all.size(), page * VISITOR_PAGE); i++) out.add(Api.copy(all.get(i), "school_id", "emp_id"));
        return ok("Visitor List", out);
    }

    // ---- leave ----

    /** tag list: the employee's leave requests (data) and leave types with the days taken (data2); insert: applies; delete: cancels a pending one. */
    static JsonObject leave(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        String tag = String.valueOf(p.get("tag"));
        if (tag.equals("delete")) {
            JsonObject row = s.row("leaves", "school_id", school, "who", "employee", "id", p.get("leave_id"));
            if (row == null || !Api.str(row, "status").equals("Pending")) return Api.fail("Only a pending leave can be cancelled");
            s.table("leaves").remove(row);
            return Api.ok("Leave cancelled", null);
        }
        JsonObject emp = user(s, p, "id");
        if (emp == null || !Api.str(emp, "type").equals("EMPLOYEE")) return Api.fail("Invalid User");
        if (!s.hasSession(school, p.get("session"))) return Api.fail("Invalid Session");
        List<JsonObject> mine = s.rows("leaves", "school_id", school, "session", p.get("session"), "who", "employee", "user_id", p.get("id"));
        if (tag.equals("insert")) {
            LocalDate from = date(p.get("from"), "yyyy-MM-dd"), to = date(p.get("to"), "yyyy-MM-dd");
            JsonObject type = s.row("leave_types", "school_id", school, "id", p.get("leave_type_id"));
            if (from == null || to == null || to.isBefore(from)) return Api.fail("Select valid dates");
            if (type == null) return Api.fail("Select Leave Type");
            if (Api.blank(p.get("reason"))) return Api.fail("Enter Reason");
            for (JsonObject l : mine) {
                LocalDate f = date(Api.str(l, "from_date"), "yyyy-MM-dd"), t = date(Api.str(l, "to_date"), "yyyy-MM-dd");
                if (!Api.str(l, "status").equals("Rejected") && f != null && t != null && !from.isAfter(t) && !to.isBefore(f)) {
                    return Api.fail("Leave already applied for these dates");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("school_id", school);
            row.addProperty("id", Api.nextId(s, "leaves", "id"));
            row.addProperty("session", p.get("session"));
            row.addProperty("who", "employee");
            row.addProperty("user_id", Api.str(emp, "id"));
            row.addProperty("from_date", from.toString());
            row.addProperty("to_date", to.toString());
            row.addProperty("half_day", "1".equals(p.get("half")) && from.equals(to) ? "1" : "0");
            row.addProperty("reason", p.get("reason").trim());
            row.addProperty("leave_type", Api.str(type, "name"));
            row.addProperty("applied_on", LocalDate.now().toString());
            row.addProperty("status", "Pending");
            row.addProperty("approved_by", "");
            s.table("leaves").add(row);
            return Api.ok("Leave applied successfully", null);
        }
        if (!tag.equals("list")) return Api.fail("Invalid Request");
        mine.sort(Comparator.comparing((JsonObject r) -> Api.str(r, "from_date")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : mine) out.add(leaveRecord(l));
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : s.rows("leave_types", "school_id", school)) {
            double taken = 0;
            for (JsonObject l : mine) {
                if (Api.str(l, "status").equals("Approved") && Api.str(l, "leave_type").equals(Api.str(t, "name"))) taken += days(l);
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(t, "id"));
            r.addProperty("leaveType", Api.str(t, "name"));
            r.addProperty("totalLeave", Api.str(t, "total"));
            r.addProperty("t_leave_taken", number(taken));
            types.add(r);
        }
        JsonObject answer = ok(out.isEmpty() ? "No Leave Applied" : "Leave List", out);
        JsonArray data2 = new JsonArray();
        for (JsonObject t : types) data2.add(t);
        answer.add("data2", data2);
        return answer;
    }

    private static double days(JsonObject leave) {
        if (Api.str(leave, "half_day").equals("1")) return 0.5;
        LocalDate f = date(Api.str(leave, "from_date"), "yyyy-MM-dd"), t = date(Api.str(leave, "to_date"), "yyyy-MM-dd");
        return f == null || t == null ? 0 : ChronoUnit.DAYS.between(f, t) + 1;
    }

    private static String number(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** A leaves row as the employee's leave list reads it; status 0 pending, 1 approved, 2 rejected. */
    static JsonObject leaveRecord(JsonObject l) {
        JsonObject r = new JsonObject();
        r.addProperty("apId", Api.str(l, "id"));
        r.addProperty("appliedOn", Api.str(l, "applied_on"));
        r.addProperty("fromdate", Api.str(l, "from_date"));
        r.addProperty("todate", Api.str(l, "to_date"));
        r.addProperty("noofdays", number(days(l)));
        r.addProperty("halfDay", Api.str(l, "half_day").equals("1") ? "1" : "0");
        r.addProperty("leaveTypeShow", Api.str(l, "leave_type"));
        r.addProperty("reason", Api.str(l, "reason"));
        String status = Api.str(l, "status");
        r.addProperty("status", status.equals("Approved") ? "1" : status.equals("Rejected") ? "2" : "0");
        return r;
    }

    // ---- group chat ----

    /** The chat room of a type (the employees' istechingstaff value) that the user belongs to, or null. */
    private static JsonObject room(SchoolServer s, String school, String type, JsonObject user) {
        JsonObject room = s.row("chat_rooms", "school_id", school, "type", type);
        if (room == null || user == null) return null;
        String kind = Api.str(user, "type");
        if (kind.equals("ADMIN") || kind.equals("PRINCIPAL")) return room;
        return kind.equals("EMPLOYEE") && Api.str(user, "istechingstaff").equalsIgnoreCase(type) ? room : null;
    }

    static JsonObject groupChat(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        JsonObject me = user(s, p, "emp_id");
        JsonObject room = room(s, school, p.get("type"), me);
        if (room == null) return Api.fail("Chat room not found!");
        List<JsonObject> messages = s.rows("group_chats", "school_id", school, "session", p.get("session"), "room_id", Api.str(room, "room_id"));
        messages.sort(Comparator.comparing(r -> Long.parseLong(Api.str(r, "id"))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            JsonObject sender = s.row("users", "school_id", school, "id", Api.str(m, "user_id"));
            boolean mine = Api.str(m, "user_id").equalsIgnoreCase(Api.str(me, "id"));
            String kind = Api.str(m, "mess_type");
            JsonObject r = new JsonObject();
            r.addProperty("chat_id", Api.str(m, "id"));
            r.addProperty("empid", sender == null ? "" : Api.str(sender, "empid"));
            r.addProperty("name", sender == null ? "" : Api.str(sender, "name"));
            r.addProperty("photo", sender == null ? "" : Api.str(sender, "photo"));
            r.addProperty("title", Api.str(m, "message"));
            LocalDateTime at = LocalDateTime.parse(Api.str(m, "date"), CHAT_TIME);
            r.addProperty("c_date", at.format(DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH)));
            // text: 1 sent by the reader, 2 by another; 3 image, 4 document
            r.addProperty("type", kind.equals("0") ? (mine ? "1" : "2") : kind);
            r.addProperty("isSender", mine ? "1" : "0");
            r.addProperty("fileFrom", "server");
            out.add(r);
        }
        JsonObject answer = ok(out.isEmpty() ? "No Message" : "Message List", out);
        answer.addProperty("room_id", Api.str(room, "room_id"));
        answer.addProperty("room_name", Api.str(room, "group_name"));
        JsonObject creator = s.row("users", "school_id", school, "id", Api.str(room, "created_by"));
        answer.addProperty("name", creator == null ? "" : Api.str(creator, "name"));
        return answer;
    }

    /** mess_type 0: a text (stored Base64-encoded); 1: images image0..; 2: documents doc0.. (stored under their file names). */
    static JsonObject sendGroupMessage(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        if (!s.hasSession(school, p.get("session"))) return Api.fail("Invalid Session");
        JsonObject me = user(s, p, "emp_id");
        JsonObject room = s.row("chat_rooms", "school_id", school, "room_id", p.get("room_id"));
        if (room == null || room(s, school, Api.str(room, "type"), me) == null) return Api.fail("Chat room not found!");
        String kind = String.valueOf(p.get("mess_type"));
        List<String> contents = new ArrayList<>(); // the text, or the file parts' names
        String stored;
        if (kind.equals("0")) {
            if (Api.blank(p.get("message"))) return Api.fail("Enter a message");
            contents.add(Api.encode(p.get("message")));
            stored = "0";
        } else if (kind.equals("1") || kind.equals("2")) {
            String prefix = kind.equals("1") ? "image" : "doc";
            int n;
            try {
                n = Integer.parseInt(p.get(kind.equals("1") ? "img_size" : "doc_size").trim());
            } catch (NumberFormatException | NullPointerException e) {
                n = 0;
            }
            for (int i = 0; i < n; i++) {
                if (!Api.blank(p.get(prefix + i))) contents.add(prefix + i);
            }
            if (contents.isEmpty()) return Api.fail("No file received");
            stored = kind.equals("1") ? "3" : "4";
        } else {
            return Api.fail("This message type is not supported");
        }
        for (String content : contents) {
            JsonObject m = new JsonObject();
            String id = Api.nextId(s, "group_chats", "id");
            m.addProperty("school_id", school);
            m.addProperty("id", id);
            m.addProperty("session", p.get("session"));
            m.addProperty("room_id", Api.str(room, "room_id"));
            m.addProperty("user_id", Api.str(me, "id"));
            m.addProperty("mess_type", stored);
            // files are kept under a name of their own, as the server's upload folder does; the part takes
            // that name, so the file's bytes are kept under it too (SchoolServer.route with a folder)
            if (!stored.equals("0")) p.put(content, id + "_" + p.get(content));
            m.addProperty("message", stored.equals("0") ? content : p.get(content));
            m.addProperty("date", LocalDateTime.now().format(CHAT_TIME));
            s.table("group_chats").add(m);
        }
        return Api.ok("Message Sent", null);
    }
}
