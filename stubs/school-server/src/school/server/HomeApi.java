// Stand-in for the school's server: the employees' homes (notices, thought of the day), the
// employees' activity list and a class teacher's students' leave requests.
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HomeApi {
    static final int ACTIVITY_PAGE_SIZE = 10;

    private HomeApi() {
    }

    public static void register(SchoolServer s) {
        // employee_get_all_data is TeachingApi's; it adds home() to its answer
        s.route("non_teaching_get_all_data", p -> nonTeaching(s, p));
        s.route("activity_list_pagination", p -> activities(s, p));
        s.route("emp_get_leave_request", p -> studentLeaves(s, p));
    }

    /** The logged-in employee of a request (school, session and id checked), or null. */
    private static JsonObject employee(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null || !s.hasSession(schoolId, p.get("session"))) return null;
        return s.row("users", "school_id", schoolId, "id", p.get("id"), "type", "EMPLOYEE");
    }

    static JsonObject nonTeaching(SchoolServer s, Map<String, String> p) {
        if (employee(s, p) == null) return Api.fail("Invalid User");
        return home(s, p, Api.ok("Employee Data", null));
    }

    /**
     * Adds to an employee home's answer what the home shows: in data2 the session's reminders,
     * activities and news for employees (newest first; one for a class section only to its
     * teachers), and the thought of the day. Keeps the device's push token (fb_token).
     */
    static JsonObject home(SchoolServer s, Map<String, String> p, JsonObject answer) {
        JsonObject user = employee(s, p);
        if (user == null) return answer;
        if (!Api.blank(p.get("fb_token"))) user.addProperty("token", p.get("fb_token"));
        String schoolId = p.get("school_id");
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject n : s.rows("notices", "school_id", schoolId, "session", p.get("session"))) {
            String kind = Api.str(n, "kind").toLowerCase(Locale.ENGLISH);
            String forWhom = Api.str(n, "for");
            boolean meant = forWhom.equalsIgnoreCase("Employee") || forWhom.equalsIgnoreCase("All");
            if (meant && (kind.equals("reminder") || kind.equals("activity") || kind.equals("news"))
                    && (Api.blank(Api.str(n, "b_id")) || teaches(s, user, p.get("session"), n))) {
                notices.add(StudentApi.notice(n));
            }
        }
        notices.sort((a, b) -> Api.str(b, "date").compareTo(Api.str(a, "date")));
        JsonArray data2 = new JsonArray();
        notices.forEach(data2::add);
        answer.add("data2", data2);
        answer.addProperty("thought", thought(s, schoolId));
        return answer;
    }

    /** Whether the employee teaches the class section a notice is for, or is its class teacher. */
    private static boolean teaches(SchoolServer s, JsonObject user, String session, JsonObject notice) {
        JsonObject section = s.row("classes", "school_id", Api.str(user, "school_id"), "b_id", Api.str(notice, "b_id"));
        if (section != null && TeachingApi.sectionName(section).equals(Api.str(user, "classTeacher"))) return true;
        return s.row("teaching", "school_id", Api.str(user, "school_id"), "session", session, "emp_id", Api.str(user, "id"),
                "b_id", Api.str(notice, "b_id")) != null;
    }

    /** The school's thought dated today, else one of its thoughts in turn by the day of the year ("" when none). */
    static String thought(SchoolServer s, String schoolId) {
        LocalDate today = LocalDate.now();
        List<JsonObject> thoughts = s.rows("thoughts", "school_id", schoolId);
        for (JsonObject t : thoughts) {
            if (Api.str(t, "date").equals(today.toString())) return Api.str(t, "thought");
        }
        return thoughts.isEmpty() ? "" : Api.str(thoughts.get(today.getDayOfYear() % thoughts.size()), "thought");
    }

    /** activity_list_pagination: the session's activities for employees, newest first, a page at a time. */
    static JsonObject activities(SchoolServer s, Map<String, String> p) {
        if (s.school(p.get("school_id")) == null) return Api.fail("Invalid School");
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : s.rows("notices", "school_id", p.get("school_id"), "session", p.get("session"), "kind", "activity")) {
            if (Api.str(n, "for").equalsIgnoreCase("Employee") || Api.str(n, "for").equalsIgnoreCase("All")) rows.add(n);
        }
        rows.sort((a, b) -> Api.str(b, "date").compareTo(Api.str(a, "date")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * ACTIVITY_PAGE_SIZE; i < rows.size() && i < page * ACTIVITY_PAGE_SIZE; i++) {
            data.add(StudentApi.notice(rows.get(i)));
        }
        return Api.ok(data.size() == 0 ? "No More Activities" : "Activity List", data);
    }

    /**
     * emp_get_leave_request: the leave requests of the students of the employee's class section
     * (users' classTeacher), newest first. status 1 approved, 2 rejected, 3 pending, and leaveType
     * the code and its word ("3Pending") as the screen's search matches it; every row carries the
     * section's days asked (totalLeave) and days approved (t_leave_taken).
     */
    static JsonObject studentLeaves(SchoolServer s, Map<String, String> p) {
        JsonObject user = employee(s, p);
        if (user == null) return Api.fail("Invalid User");
        String schoolId = p.get("school_id");
        JsonObject section = null;
        for (JsonObject c : s.rows("classes", "school_id", schoolId)) {
            if (TeachingApi.sectionName(c).equals(Api.str(user, "classTeacher"))) section = c;
        }
        if (section == null) return Api.fail("You are not a class teacher");
        List<JsonObject> leaves = new ArrayList<>();
        for (JsonObject student : TeachingApi.studentsOf(s, schoolId, Api.str(section, "b_id"))) {
            leaves.addAll(s.rows("leaves", "school_id", schoolId, "session", p.get("session"), "who", "student",
                    "user_id", Api.str(student, "id")));
        }
        if (leaves.isEmpty()) return Api.fail("No Leave Request");
        leaves.sort(Comparator.comparing((JsonObject l) -> Api.str(l, "applied_on")).reversed());
        double asked = 0, approved = 0;
        for (JsonObject l : leaves) {
            asked += Double.parseDouble(AdminApi.days(l));
            if ("Approved".equalsIgnoreCase(Api.str(l, "status"))) approved += Double.parseDouble(AdminApi.days(l));
        }
        JsonArray data = new JsonArray();
        for (JsonObject l : leaves) {
            JsonObject student = s.row("users", "school_id", schoolId, "id", Api.str(l, "user_id"));
            String status = AdminApi.statusCode("student", Api.str(l, "status"));
            JsonObject r = new JsonObject();
            r.addProperty("apId", Api.str(l, "id"));
            r.addProperty("stuId", Api.str(student, "id"));
            r.addProperty("subId", Api.str(student, "id"));
            r.addProperty("stdName", Api.str(student, "name"));
            r.addProperty("admissionNo", Api.str(student, "memberid"));
            r.addProperty("clsSection", TeachingApi.sectionName(section));
            r.addProperty("appliedOn", Api.str(l, "applied_on"));
            r.addProperty("fromdate", Api.str(l, "from_date"));
            r.addProperty("todate", Api.str(l, "to_date"));
            r.addProperty("noofdays", AdminApi.days(l));
            r.addProperty("halfDay", "1".equals(Api.str(l, "half_day")) ? "1" : "0");
            // a student's reason is kept Base64-encoded, as the student's app sends it
            r.addProperty("reason", Api.decode(Api.str(l, "reason")));
            r.addProperty("status", status);
            r.addProperty("leaveType", status + ("1".equals(status) ? "Approved" : "2".equals(status) ? "Rejected" : "Pending"));
            r.addProperty("totalLeave", number(asked));
            r.addProperty("t_leave_taken", number(approved));
            data.add(r);
        }
        return Api.ok("Leave Requests", data);
    }

    private static String number(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
