// Stand-in for the school's server: the admin's and principal's endpoints (the home's news and
// activities, student totals, classes and students, fees, attendance, employees, time tables, leave
// and outside-duty requests).
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public final class AdminApi {
    private AdminApi() {
    }

    private static final int EMPLOYEE_PAGE = 10;
    private static final int LEAVE_PAGE = 20;
    private static final List<String> DAYS = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday");

    public static void register(SchoolServer s) {
        s.route("admin_data_new", p -> adminData(s, p));
        s.route("employee_get_student_list", p -> students(s, p));
        s.route("admin_get_class", p -> withSession(s, p, () -> Api.ok("Class List", classList(s, p.get("school_id")))));
        s.route("admin_get_class_detail", p -> sections(s, p));
        s.route("admin_attendance", p -> attendance(s, p));
        s.page(SchoolServer.PREFIX + "emp_attendance.php", p -> attendancePage(s, p, "employee"));
        s.page(SchoolServer.PREFIX + "new_school_attendance.php", p -> attendancePage(s, p, "student"));
        s.route("admin_emp_list", p -> employees(s, p));
        s.route("admin_time_table", p -> timeTable(s, p));
        s.route("admin_student_fee_details", p -> studentFees(s, p));
        s.route("admin_fee_data_new", p -> headWiseFees(s, p));
        s.route("employee_leave_request", p -> leaves(s, p, "employee"));
        s.route("student_leave_request", p -> leaves(s, p, "student"));
        s.route("admin_leave_action", p -> leaveAction(s, p));
        s.route("principal_outside_duty_request", p -> outsideDuty(s, p));
    }

    private interface Answer {
        JsonObject get();
    }

    /** Runs the answer for a known school and session, else says which is wrong. */
    private static JsonObject withSession(SchoolServer s, Map<String, String> p, Answer answer) {
        if (s.school(p.get("school_id")) == null) return Api.fail("Invalid School");
        if (!s.hasSession(p.get("school_id"), p.get("session"))) return Api.fail("Invalid Session");
        return answer.get();
    }

    private static JsonObject list(String msg, JsonArray data) {
        return data.size() == 0 ? Api.fail("No Record Found") : Api.ok(msg, data);
    }

    // ---- people and classes ----

    private static List<JsonObject> users(SchoolServer s, String schoolId, String type) {
        List<JsonObject> out = s.rows("users", "school_id", schoolId, "type", type);
        out.sort(Comparator.comparing(u -> Api.str(u, "id")));
        return out;
    }

    private static List<JsonObject> teachers(SchoolServer s, String schoolId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : users(s, schoolId, "EMPLOYEE")) if ("Yes".equalsIgnoreCase(Api.str(e, "istechingstaff"))) out.add(e);
        return out;
    }

    /** An employee by login id (EMP201) or employee number (201). */
    private static JsonObject employee(SchoolServer s, String schoolId, String key) {
        for (JsonObject e : s.rows("users", "school_id", schoolId)) {
            if (!Api.blank(key) && (key.equals(Api.str(e, "id")) || key.equals(Api.str(e, "empid")))) return e;
        }
        return null;
    }

    /** The class sections (one classes row each), by class and section. */
    private static List<JsonObject> sectionRows(SchoolServer s, String schoolId) {
        List<JsonObject> rows = s.rows("classes", "school_id", schoolId);
        rows.sort(Comparator.comparing((JsonObject c) -> number(Api.str(c, "class_id"))).thenComparing(c -> Api.str(c, "batch_name")));
        return rows;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The classes row of a class and section id, or of a student (by class_id and b_id, or by class_ and section). */
    private static JsonObject sectionOf(SchoolServer s, JsonObject student) {
        String schoolId = Api.str(student, "school_id");
        if (!Api.blank(Api.str(student, "b_id"))) {
            JsonObject c = s.row("classes", "school_id", schoolId, "class_id", Api.str(student, "class_id"), "b_id", Api.str(student, "b_id"));
            if (c != null) return c;
        }
        return s.row("classes", "school_id", schoolId, "c_name", Api.str(student, "class_"), "batch_name", Api.str(student, "section"));
    }

    private static String sectionName(JsonObject c) {
        return c == null ? "" : Api.str(c, "c_name") + "-" + Api.str(c, "batch_name");
    }

    /** Whether a row's class_id and b_id name the class section of the classes row c. */
    private static boolean sameSection(JsonObject row, JsonObject c) {
        return Api.str(row, "class_id").equals(Api.str(c, "class_id")) && Api.str(row, "b_id").equals(Api.str(c, "b_id"));
    }

    private static JsonArray classList(SchoolServer s, String schoolId) {
        JsonArray data = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject c : sectionRows(s, schoolId)) {
            if (!seen.add(Api.str(c, "class_id"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(c, "class_id"));
            r.addProperty("name", Api.str(c, "c_name"));
            data.add(r);
        }
        return data;
    }

    /** The sections of a class, as the spinners of the fee and time-table screens read them. */
    private static JsonArray sectionList(SchoolServer s, String schoolId, String classId) {
        JsonArray data = new JsonArray();
        for (JsonObject c : sectionRows(s, schoolId)) {
            if (!Api.str(c, "class_id").equals(classId)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", classId);
            r.addProperty("name", sectionName(c));
            r.addProperty("batchId", Api.str(c, "b_id"));
            r.addProperty("group", "");
            data.add(r);
        }
        return data;
    }

    private static JsonObject profile(SchoolServer s, String table, JsonObject user) {
        JsonObject p = s.row(table, "school_id", Api.str(user, "school_id"), "user_id", Api.str(user, "id"));
        return p == null ? new JsonObject() : p;
    }

    private static String genderLetter(JsonObject user) {
        String g = Api.str(user, "gender");
        return g.isEmpty() ? "" : g.substring(0, 1).toUpperCase();
    }

    /** A student joined in this session when the admission date falls in it (2026-2027: April 2026 to March 2027). */
    private static boolean isNew(JsonObject student, String session) {
        String doj = Api.str(student, "doj");
        if (session == null || session.length() < 9 || doj.isEmpty()) return false;
        String from = session.substring(0, 4) + "-04-01", to = session.substring(5, 9) + "-03-31";
        return doj.compareTo(from) >= 0 && doj.compareTo(to) <= 0;
    }

    private static JsonObject adminData(SchoolServer s, Map<String, String> p) {
        return withSession(s, p, () -> {
            if ("dashboard".equals(p.get("tag"))) return dashboard(s, p);
            if (!"student_dashboard".equals(p.get("tag"))) return Api.fail("Unknown tag " + p.get("tag"));
            int total = 0, fresh = 0, tc = 0;
            for (JsonObject st : users(s, p.get("school_id"), "STUDENT")) {
                total++;
                if (isNew(st, p.get("session"))) fresh++;
                if ("Yes".equalsIgnoreCase(Api.str(profile(s, "student_profiles", st), "tc_taken"))) tc++;
            }
            JsonObject r = new JsonObject();
            r.addProperty("totalStudent", String.valueOf(total));
            r.addProperty("totalNewStudent", String.valueOf(fresh));
            r.addProperty("totalTakenTc", String.valueOf(tc));
            return Api.ok("Student Data", Api.list(r));
        });
    }

    /**
     * dashboard, the admin home's load: the session's news (data) and activities with their
     * pictures (data1), newest first. Keeps the device's push token (fb_token).
     */
    private static JsonObject dashboard(SchoolServer s, Map<String, String> p) {
        JsonObject user = s.row("users", "school_id", p.get("school_id"), "id", p.get("id"));
        if (user == null || !Arrays.asList("ADMIN", "PRINCIPAL").contains(Api.str(user, "type"))) return Api.fail("Invalid User");
        if (!Api.blank(p.get("fb_token"))) user.addProperty("token", p.get("fb_token"));
        JsonObject answer = Api.ok("News and Activities", notices(s, p, "news"));
        answer.add("data1", notices(s, p, "activity"));
        return answer;
    }

    private static JsonArray notices(SchoolServer s, Map<String, String> p, String kind) {
        List<JsonObject> rows = s.rows("notices", "school_id", p.get("school_id"), "session", p.get("session"), "kind", kind);
        rows.sort(Comparator.comparing((JsonObject n) -> Api.str(n, "date")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject n : rows) data.add(StudentApi.notice(n));
        return data;
    }

    private static JsonObject studentRecord(SchoolServer s, JsonObject st, String session) {
        JsonObject prof = profile(s, "student_profiles", st);
        JsonObject c = sectionOf(s, st);
        JsonObject r = new JsonObject();
        r.addProperty("id", Api.str(st, "id"));
        r.addProperty("stuId", Api.str(st, "id"));
        r.addProperty("name", Api.str(st, "name"));
        r.addProperty("rollno", Api.str(prof, "roll_no"));
        r.addProperty("ad_no", Api.str(st, "memberid"));
        r.addProperty("admissionNo", Api.str(st, "memberid"));
        r.addProperty("session", session);
        r.addProperty("clsSection", sectionName(c));
        r.addProperty("c_name", c == null ? Api.str(st, "class_") : Api.str(c, "c_name"));
        r.addProperty("gender", genderLetter(st));
        r.addProperty("type", isNew(st, session) ? "New" : "Old");
        r.addProperty("dob", Api.str(st, "dob"));
        r.addProperty("photo", Api.str(st, "photo"));
        r.addProperty("fName", Api.str(st, "father_name"));
        r.addProperty("father_name", Api.str(st, "father_name"));
        r.addProperty("mName", Api.str(prof, "mother_name"));
        r.addProperty("fatherMobno", Api.str(st, "mobile"));
        r.addProperty("mobile", Api.str(st, "mobile"));
        r.addProperty("fatherEmail", Api.str(st, "email"));
        r.addProperty("email", Api.str(st, "email"));
        r.addProperty("religion", Api.str(prof, "religion"));
        r.addProperty("bgroup", Api.str(st, "bloodgroup"));
        r.addProperty("addressLine1", Api.str(st, "address"));
        r.addProperty("quota", Api.str(prof, "quota"));
        r.addProperty("group_name", Api.str(prof, "group_name"));
        return r;
    }

    /** employee_get_student_list: the students of a class (batch_id is the class id, or a section id); type1 "New" keeps this session's admissions. */
    private static JsonObject students(SchoolServer s, Map<String, String> p) {
        return withSession(s, p, () -> {
            String batch = p.get("batch_id");
            JsonArray data = new JsonArray();
            for (JsonObject st : users(s, p.get("school_id"), "STUDENT")) {
                JsonObject c = sectionOf(s, st);
                if (c == null || Api.blank(batch) || !batch.equals(Api.str(c, "class_id")) && !batch.equals(Api.str(c, "b_id"))) continue;
                if ("New".equalsIgnoreCase(p.get("type1")) && !isNew(st, p.get("session"))) continue;
                data.add(studentRecord(s, st, p.get("session")));
            }
            return data.size() == 0 ? Api.fail("No Student Found") : Api.ok("Student List", data);
        });
    }

    /** admin_get_class_detail: a class's sections with their boys, girls, strength and class teacher. */
    private static JsonObject sections(SchoolServer s, Map<String, String> p) {
        return withSession(s, p, () -> {
            String schoolId = p.get("school_id");
            JsonArray data = new JsonArray();
            for (JsonObject c : sectionRows(s, schoolId)) {
                if (!Api.str(c, "class_id").equals(p.get("course_id"))) continue;
                int male = 0, female = 0;
                for (JsonObject st : users(s, schoolId, "STUDENT")) {
                    JsonObject own = sectionOf(s, st);
                    if (own == null || !sectionName(own).equals(sectionName(c))) continue;
                    if ("F".equals(genderLetter(st))) female++;
                    else male++;
                }
                JsonObject teacher = s.row("users", "school_id", schoolId, "type", "EMPLOYEE", "classTeacher", sectionName(c));
                JsonObject r = new JsonObject();
                r.addProperty("id", Api.str(c, "b_id"));
                r.addProperty("name", Api.str(c, "batch_name"));
                r.addProperty("male", String.valueOf(male));
                r.addProperty("female", String.valueOf(female));
                r.addProperty("strength", String.valueOf(male + female));
                r.addProperty("classTeacher", teacher == null ? "" : Api.str(teacher, "name"));
                data.add(r);
            }
            return list("Section List", data);
        });
    }

    // ---- attendance ----

    /** The app sends "dd-MM-yyyy " or "d-M-yyyy"; the tables keep yyyy-MM-dd. Null when it is no date. */
    static String isoDate(String date) {
        if (date == null) return null;
        SimpleDateFormat in = new SimpleDateFormat("d-M-yyyy");
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(date.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    private static JsonObject attendance(SchoolServer s, Map<String, String> p) {
        return withSession(s, p, () -> {
            String date = isoDate(p.get("date"));
            if (date == null) return Api.fail("Invalid Date");
            JsonObject r = new JsonObject();
            count(s, p, date, "student", users(s, p.get("school_id"), "STUDENT"), r, "s");
            count(s, p, date, "employee", users(s, p.get("school_id"), "EMPLOYEE"), r, "p");
            return Api.ok("Attendance of " + date, Api.list(r));
        });
    }

    /** Total, present (P, or a half day) and absent counts of one kind of people on a date. */
    private static void count(SchoolServer s, Map<String, String> p, String date, String who, List<JsonObject> people, JsonObject r, String prefix) {
        int present = 0, absent = 0;
        for (JsonObject u : people) {
            JsonObject a = s.row("attendance", "school_id", p.get("school_id"), "session", p.get("session"), "who", who, "user_id", Api.str(u, "id"), "date", date);
            String status = a == null ? "" : Api.str(a, "status");
            if (status.equals("P") || status.equals("HD")) present++;
            else if (status.equals("A")) absent++;
        }
        r.addProperty(prefix + "Total", String.valueOf(people.size()));
        r.addProperty(prefix + "Present", String.valueOf(present));
        r.addProperty(prefix + "Absent", String.valueOf(absent));
    }

    /**
     * The attendance cards' report pages: for each day that the session's rows mark, the total,
     * present and absent counts of the employees, or of each class section's students.
     */
    private static String attendancePage(SchoolServer s, Map<String, String> p, String who) {
        String schoolId = p.get("school_id"), title = who.equals("employee") ? "Employee Attendance" : "Student Attendance";
        if (s.school(schoolId) == null || !s.hasSession(schoolId, p.get("session"))) return StudentWorkApi.page(title, "<p>Invalid session</p>");
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        if (who.equals("employee")) groups.put("Employees", users(s, schoolId, "EMPLOYEE"));
        else for (JsonObject c : sectionRows(s, schoolId)) groups.put("Class " + sectionName(c), TeachingApi.studentsOf(s, schoolId, Api.str(c, "b_id")));
        StringBuilder body = new StringBuilder("<p>Session " + StudentWorkApi.html(p.get("session")) + "</p>");
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonObject u : g.getValue()) ids.add(Api.str(u, "id"));
            Set<String> dates = new TreeSet<>();
            for (JsonObject a : s.rows("attendance", "school_id", schoolId, "session", p.get("session"), "who", who)) {
                if (ids.contains(Api.str(a, "user_id"))) dates.add(Api.str(a, "date"));
            }
            body.append("<h3>").append(StudentWorkApi.html(g.getKey())).append("</h3><table><tr><th>Date</th><th>Total</th><th>Present</th><th>Absent</th></tr>");
            for (String date : dates) {
                JsonObject r = new JsonObject();
                count(s, p, date, who, g.getValue(), r, "");
                body.append("<tr><td>").append(StudentWorkApi.html(date)).append("</td><td>").append(Api.str(r, "Total")).append("</td><td>")
                        .append(Api.str(r, "Present")).append("</td><td>").append(Api.str(r, "Absent")).append("</td></tr>");
            }
            body.append(dates.isEmpty() ? "<tr><td>No attendance</td></tr></table>" : "</table>");
        }
        return StudentWorkApi.page(title, body.toString());
    }

    // ---- employees and time tables ----

    private static int page(String page) {
        try {
            return Math.max(1, Integer.parseInt(page.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return 1;
        }
    }

    private static JsonObject employeeRecord(SchoolServer s, JsonObject e) {
        JsonObject prof = profile(s, "employee_profiles", e);
        String address = Api.str(e, "address");
        JsonObject r = new JsonObject();
        r.addProperty("id", Api.str(e, "id"));
        r.addProperty("empid", Api.str(e, "empid"));
        r.addProperty("name", Api.str(e, "name"));
        r.addProperty("empName", Api.str(e, "name"));
        r.addProperty("empCode", Api.str(e, "emp_code"));
        r.addProperty("deptName", Api.str(e, "department"));
        r.addProperty("empPosName", Api.str(e, "designation"));
        r.addProperty("gender", genderLetter(e));
        r.addProperty("status", prof.has("status") ? Api.str(prof, "status") : "Active");
        r.addProperty("photo", Api.str(e, "photo"));
        r.addProperty("email", Api.str(e, "email"));
        r.addProperty("qualification", Api.str(prof, "qualification"));
        r.addProperty("joiningdate", Api.str(e, "doj"));
        r.addProperty("mobileno", Api.str(e, "mobile"));
        r.addProperty("currentcityid", address.substring(address.lastIndexOf(',') + 1).trim());
        r.addProperty("maritalstatus", Api.str(e, "maritalstatus"));
        return r;
    }

    /** admin_emp_list: the employees, EMPLOYEE_PAGE a page (the first page comes without a session). */
    private static JsonObject employees(SchoolServer s, Map<String, String> p) {
        if (s.school(p.get("school_id")) == null) return Api.fail("Invalid School");
        List<JsonObject> all = users(s, p.get("school_id"), "EMPLOYEE");
        int from = (page(p.get("page")) - 1) * EMPLOYEE_PAGE;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + EMPLOYEE_PAGE); i++) data.add(employeeRecord(s, all.get(i)));
        return Api.ok(data.size() == 0 ? "No More Employees" : "Employee List", data);
    }

    private static JsonObject timeTable(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id"), tag = String.valueOf(p.get("tag"));
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        if (tag.equals("emp_dept_list")) {
            // sends no session: the departments of the teaching staff
            Set<String> depts = new LinkedHashSet<>();
            for (JsonObject e : teachers(s, schoolId)) depts.add(Api.str(e, "department"));
            JsonArray data = new JsonArray();
            for (String d : depts) {
                JsonObject r = new JsonObject();
                r.addProperty("id", d);
                r.addProperty("name", d);
                data.add(r);
            }
            return list("Department List", data);
        }
        return withSession(s, p, () -> {
            JsonArray data = new JsonArray();
            switch (tag) {
                case "emp_list":
                    for (JsonObject e : teachers(s, schoolId)) {
                        if (Api.str(e, "department").equals(p.get("emp_dep_id"))) data.add(employeeRecord(s, e));
                    }
                    return list("Employee List", data);
                case "emp_time_table_list": {
                    JsonObject e = employee(s, schoolId, p.get("empid"));
                    if (e == null) return Api.fail("Invalid Employee");
                    for (JsonObject t : periods(s, p)) {
                        if (Api.str(t, "emp_id").equals(Api.str(e, "id"))) data.add(period(s, t));
                    }
                    return list("Time Table", data);
                }
                case "class_list":
                    return list("Class List", classList(s, schoolId));
                case "section_list":
                    return list("Section List", sectionList(s, schoolId, p.get("class_id")));
                case "timetable": {
                    JsonObject c = s.row("classes", "school_id", schoolId, "class_id", p.get("class_id"), "b_id", p.get("batch_id"));
                    if (c == null) return Api.fail("Invalid Section");
                    for (JsonObject t : periods(s, p)) if (sameSection(t, c)) data.add(period(s, t));
                    return list("Time Table", data);
                }
                default:
                    return Api.fail("Unknown tag " + tag);
            }
        });
    }

    /** The session's periods in week order. */
    private static List<JsonObject> periods(SchoolServer s, Map<String, String> p) {
        List<JsonObject> out = s.rows("timetable", "school_id", p.get("school_id"), "session", p.get("session"));
        out.sort(Comparator.comparing((JsonObject t) -> DAYS.indexOf(Api.str(t, "day"))).thenComparing(t -> number(Api.str(t, "period"))));
        return out;
    }

    private static JsonObject period(SchoolServer s, JsonObject t) {
        String schoolId = Api.str(t, "school_id");
        JsonObject subject = s.row("subjects", "school_id", schoolId, "subject_id", Api.str(t, "subject_id"));
        JsonObject teacher = s.row("users", "school_id", schoolId, "id", Api.str(t, "emp_id"));
        JsonObject c = s.row("classes", "school_id", schoolId, "class_id", Api.str(t, "class_id"), "b_id", Api.str(t, "b_id"));
        JsonObject r = new JsonObject();
        r.addProperty("day", Api.str(t, "day"));
        r.addProperty("pNo", Api.str(t, "period"));
        r.addProperty("isbreak", "0");
        r.addProperty("tname", "");
        r.addProperty("subject", subject == null ? "" : Api.str(subject, "name"));
        r.addProperty("name", teacher == null ? "" : Api.str(teacher, "name"));
        r.addProperty("_class", sectionName(c));
        r.addProperty("sTime", Api.str(t, "start_time"));
        r.addProperty("eTime", Api.str(t, "end_time"));
        return r;
    }

    // ---- fees ----

    private static BigDecimal amount(JsonObject fee) {
        try {
            return new BigDecimal(Api.str(fee, "amount").trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    private static boolean paid(JsonObject fee) {
        return !Api.blank(Api.str(fee, "paid_on"));
    }

    private static List<JsonObject> fees(SchoolServer s, Map<String, String> p, String studentId) {
        return studentId == null ? s.rows("fees", "school_id", p.get("school_id"), "session", p.get("session"))
                : s.rows("fees", "school_id", p.get("school_id"), "session", p.get("session"), "student_id", studentId);
    }

    private static JsonObject studentFees(SchoolServer s, Map<String, String> p) {
        return withSession(s, p, () -> {
            String schoolId = p.get("school_id");
            switch (String.valueOf(p.get("tag"))) {
                case "class_list":
                    return list("Class List", classList(s, schoolId));
                case "group_list":
                    return list("Section List", sectionList(s, schoolId, p.get("class_id")));
                case "get_fee": {
                    JsonObject c = s.row("classes", "school_id", schoolId, "class_id", p.get("class_id"), "b_id", p.get("batch_id"));
                    if (c == null) return Api.fail("Invalid Section");
                    JsonArray data = new JsonArray();
                    for (JsonObject st : users(s, schoolId, "STUDENT")) {
                        JsonObject own = sectionOf(s, st);
                        if (own == null || !sectionName(own).equals(sectionName(c))) continue;
                        BigDecimal total = BigDecimal.ZERO, paid = BigDecimal.ZERO;
                        for (JsonObject f : fees(s, p, Api.str(st, "id"))) {
                            total = total.add(amount(f));
                            if (paid(f)) paid = paid.add(amount(f));
                        }
                        JsonObject r = new JsonObject();
                        r.addProperty("id", Api.str(st, "id"));
                        r.addProperty("name", Api.str(st, "name"));
                        r.addProperty("admissionNo", Api.str(st, "memberid"));
                        r.addProperty("_class", sectionName(own));
                        r.addProperty("total", money(total));
                        r.addProperty("paid", money(paid));
                        r.addProperty("balance", money(total.subtract(paid)));
                        data.add(r);
                    }
                    return Api.ok("Student Fee List", data);
                }
                default:
                    return Api.fail("Unknown tag " + p.get("tag"));
            }
        });
    }

    /** admin_fee_data_new: each fee head's assigned, received and balance amounts (data) and the totals (data1). */
    private static JsonObject headWiseFees(SchoolServer s, Map<String, String> p) {
        return withSession(s, p, () -> {
            Map<String, BigDecimal[]> heads = new LinkedHashMap<>();
            BigDecimal[] all = {BigDecimal.ZERO, BigDecimal.ZERO};
            for (JsonObject f : fees(s, p, null)) {
                BigDecimal[] h = heads.computeIfAbsent(Api.str(f, "head"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                h[0] = h[0].add(amount(f));
                all[0] = all[0].add(amount(f));
                if (paid(f)) {
                    h[1] = h[1].add(amount(f));
                    all[1] = all[1].add(amount(f));
                }
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, BigDecimal[]> h : heads.entrySet()) {
                JsonObject r = new JsonObject();
                r.addProperty("title", h.getKey());
                r.addProperty("assigned", money(h.getValue()[0]));
                r.addProperty("recieved", money(h.getValue()[1]));
                r.addProperty("balance1", money(h.getValue()[0].subtract(h.getValue()[1])));
                data.add(r);
            }
            JsonObject total = new JsonObject();
            total.addProperty("assigned", money(all[0]));
            total.addProperty("recieved", money(all[1]));
            total.addProperty("balance", money(all[0].subtract(all[1])));
            JsonObject answer = Api.ok("Fee Details", data);
            answer.add("data1", Api.list(total));
            return answer;
        });
    }

    // ---- leave requests ----

    /** The codes the screens show: employees' pending is "0", students' "3"; approved "1", rejected "2". */
    static String statusCode(String who, String status) {
        if (status.equalsIgnoreCase("Approved")) return "1";
        if (status.equalsIgnoreCase("Rejected")) return "2";
        return who.equals("student") ? "3" : "0";
    }

    static String days(JsonObject leave) {
        if ("1".equals(Api.str(leave, "half_day"))) return "0.5";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date from = f.parse(Api.str(leave, "from_date")), to = f.parse(Api.str(leave, "to_date"));
            return String.valueOf(TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime()) + 1);
        } catch (ParseException e) {
            return "1";
        }
    }

    /** Whether the HOD ("hod") or the principal ("pric") approved: as the action stored it, else by who approved. */
    private static String approvedBy(SchoolServer s, JsonObject leave, String whom) {
        if (leave.has("approve_by_" + whom)) return "1".equals(Api.str(leave, "approve_by_" + whom)) ? "1" : "0";
        if (!"Approved".equalsIgnoreCase(Api.str(leave, "status"))) return "0";
        JsonObject by = s.row("users", "school_id", Api.str(leave, "school_id"), "id", Api.str(leave, "approved_by"));
        boolean principal = by != null && "PRINCIPAL".equals(Api.str(by, "type"));
        return principal == whom.equals("pric") ? "1" : "0";
    }

    /** student_leave_request and employee_leave_request: the session's requests, newest first, LEAVE_PAGE a page ("" is all). */
    private static JsonObject leaves(SchoolServer s, Map<String, String> p, String who) {
        return withSession(s, p, () -> {
            List<JsonObject> rows = s.rows("leaves", "school_id", p.get("school_id"), "session", p.get("session"), "who", who);
            rows.sort(Comparator.comparing((JsonObject l) -> Api.str(l, "applied_on")).thenComparing(l -> number(Api.str(l, "id"))).reversed());
            if (!Api.blank(p.get("page"))) {
                int from = (page(p.get("page")) - 1) * LEAVE_PAGE;
                rows = rows.subList(Math.min(from, rows.size()), Math.min(from + LEAVE_PAGE, rows.size()));
            }
            JsonArray data = new JsonArray();
            for (JsonObject l : rows) {
                JsonObject u = s.row("users", "school_id", p.get("school_id"), "id", Api.str(l, "user_id"));
                if (u == null) continue;
                JsonObject r = new JsonObject();
                r.addProperty("apId", Api.str(l, "id"));
                r.addProperty("appliedOn", Api.str(l, "applied_on"));
                r.addProperty("fromdate", Api.str(l, "from_date"));
                r.addProperty("todate", Api.str(l, "to_date"));
                r.addProperty("noofdays", days(l));
                r.addProperty("halfDay", "1".equals(Api.str(l, "half_day")) ? "1" : "0");
                // a student's reason is kept Base64-encoded, as the student's app sends it
                r.addProperty("reason", who.equals("student") ? Api.decode(Api.str(l, "reason")) : Api.str(l, "reason"));
                r.addProperty("status", statusCode(who, Api.str(l, "status")));
                if (who.equals("student")) {
                    r.addProperty("stuId", Api.str(u, "id"));
                    r.addProperty("stdName", Api.str(u, "name"));
                    r.addProperty("admissionNo", Api.str(u, "memberid"));
                    r.addProperty("clsSection", sectionName(sectionOf(s, u)));
                    r.addProperty("fatherMobno", Api.str(u, "mobile"));
                } else {
                    r.addProperty("empid", Api.str(u, "empid"));
                    r.addProperty("empName", Api.str(u, "name"));
                    r.addProperty("empDepartment", Api.str(u, "department"));
                    r.addProperty("empDesignation", Api.str(u, "designation"));
                    r.addProperty("empCategory", Api.str(u, "category"));
                    r.addProperty("empDoj", Api.str(u, "doj"));
                    r.addProperty("mobileno", Api.str(u, "mobile"));
                    r.addProperty("leaveTypeShow", Api.str(l, "leave_type"));
                    r.addProperty("approveby_hod", approvedBy(s, l, "hod"));
                    r.addProperty("approveby_principal", approvedBy(s, l, "pric"));
                }
                data.add(r);
            }
            return Api.ok(data.size() == 0 ? "No Leave Request" : "Leave Requests", data);
        });
    }

    /**
     * admin_leave_action: approves (status 1) or rejects (2) a request; tag Emp or Stu. The admin
     * screens send the approver as id, the class teacher's screen (employee app) as empcode.
     */
    private static JsonObject leaveAction(SchoolServer s, Map<String, String> p) {
        return withSession(s, p, () -> {
            String who = "Emp".equals(p.get("tag")) ? "employee" : "Stu".equals(p.get("tag")) ? "student" : null;
            if (who == null) return Api.fail("Unknown tag " + p.get("tag"));
            String status = "1".equals(p.get("status")) ? "Approved" : "2".equals(p.get("status")) ? "Rejected" : null;
            if (status == null) return Api.fail("Invalid Status");
            JsonObject leave = s.row("leaves", "school_id", p.get("school_id"), "session", p.get("session"), "who", who, "id", p.get("ap_id"));
            if (leave == null) return Api.fail("Leave request not found");
            String by = Api.blank(p.get("id")) ? p.get("empcode") : p.get("id");
            if (s.row("users", "school_id", p.get("school_id"), "id", by) == null) return Api.fail("Invalid User");
            leave.addProperty("status", status);
            leave.addProperty("approved_by", by);
            leave.addProperty("approve_by_hod", "1".equals(p.get("approve_by_hod")) ? "1" : "0");
            leave.addProperty("approve_by_pric", "1".equals(p.get("approve_by_pric")) ? "1" : "0");
            return Api.ok("Leave " + status, null);
        });
    }

    // ---- outside duty ----

    /** principal_outside_duty_request: get_emp lists the requests; set_attendance approves (1) or rejects (2) one, and an approved day counts as present. */
    private static JsonObject outsideDuty(SchoolServer s, Map<String, String> p) {
        return withSession(s, p, () -> {
            String schoolId = p.get("school_id");
            if ("get_emp".equals(p.get("tag"))) {
                List<JsonObject> rows = s.rows("outside_duty", "school_id", schoolId, "session", p.get("session"));
                rows.sort(Comparator.comparing((JsonObject d) -> Api.str(d, "apply_date")).reversed());
                JsonArray data = new JsonArray();
                for (JsonObject d : rows) {
                    JsonObject e = s.row("users", "school_id", schoolId, "id", Api.str(d, "emp_id"));
                    if (e == null) continue;
                    JsonObject r = employeeRecord(s, e);
                    r.addProperty("sno", Api.str(d, "sno"));
                    r.addProperty("apply_date", Api.str(d, "apply_date"));
                    r.addProperty("reason", Api.str(d, "reason"));
                    r.addProperty("status", Api.str(d, "status"));
                    data.add(r);
                }
                return Api.ok(data.size() == 0 ? "No Outside Duty Request" : "Outside Duty Requests", data);
            }
            if (!"set_attendance".equals(p.get("tag"))) return Api.fail("Unknown tag " + p.get("tag"));
            if (!"1".equals(p.get("status")) && !"2".equals(p.get("status"))) return Api.fail("Invalid Status");
            JsonObject d = s.row("outside_duty", "school_id", schoolId, "session", p.get("session"), "sno", p.get("sno"));
            JsonObject e = employee(s, schoolId, p.get("empid"));
            if (d == null || e == null || !Api.str(d, "emp_id").equals(Api.str(e, "id"))) return Api.fail("Outside duty request not found");
            if (s.row("users", "school_id", schoolId, "id", p.get("pEmpCode")) == null) return Api.fail("Invalid User");
            d.addProperty("status", p.get("status"));
            d.addProperty("approved_by", p.get("pEmpCode"));
            if ("1".equals(p.get("status"))) {
                EmployeeApi.mark(s, schoolId, p.get("session"), "employee", Api.str(e, "id"), Api.str(d, "apply_date"), "P");
            }
            return Api.ok("Outside duty " + ("1".equals(p.get("status")) ? "approved" : "rejected"), null);
        });
    }
}
