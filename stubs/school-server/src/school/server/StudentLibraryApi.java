// Stand-in for the school's server: the student's library (book search, issued books, history,
// question papers), teachers and their feedback, counselling appointments and online classes.
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StudentLibraryApi {
    private StudentLibraryApi() {
    }

    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    public static void register(SchoolServer s) {
        s.route("student_book_filter", p -> bookFilter(s, p));
        s.route("student_library_issued_book", p -> issues(s, p, false));
        s.route("student_library_new", p -> issues(s, p, true));
        s.route("student_library_view_question_paper", p -> questionPapers(s, p));
        s.route("student_get_teacher_new", p -> teachers(s, p));
        s.route("student_get_feedback_question_new", p -> feedbackQuestions(s, p));
        s.route("student_feedback_insert", p -> feedbackInsert(s, p));
        s.route("student_counsellor", p -> counsellor(s, p));
        s.route("open_class_list_new", p -> onlineClasses(s, p));
    }

    // ---- helpers ----

    /** The student of a request (school, session and id checked), or null. */
    private static JsonObject student(SchoolServer s, Map<String, String> p, String key) {
        String school = p.get("school_id");
        if (s.school(school) == null || !s.hasSession(school, p.get("session"))) return null;
        return s.row("users", "school_id", school, "id", p.get(key), "type", "STUDENT");
    }

    private static String name(SchoolServer s, String school, String table, String key, String id, String field) {
        JsonObject r = Api.blank(id) ? null : s.row(table, "school_id", school, key, id);
        return r == null ? "" : Api.str(r, field);
    }

    private static JsonObject answer(String msg, String none, List<JsonObject> rows) {
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        return rows.isEmpty() ? Api.fail(none) : Api.ok(msg, data);
    }

    // ---- library ----

    /**
     * tag category, class, subject: the search's filter lists (id, name); tag apply: the books
     * matching each filter sent (ct_id, subject_id, class_id; an empty one does not narrow).
     */
    static JsonObject bookFilter(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        String tag = String.valueOf(p.get("tag"));
        List<JsonObject> out = new ArrayList<>();
        switch (tag) {
            case "category":
                for (JsonObject c : s.rows("library_categories", "school_id", school)) {
                    out.add(option(Api.str(c, "id"), Api.str(c, "name")));
                }
                return answer("Category List", "No Category Found", out);
            case "class":
                Map<String, String> classes = new LinkedHashMap<>();
                for (JsonObject c : s.rows("classes", "school_id", school)) classes.putIfAbsent(Api.str(c, "class_id"), Api.str(c, "c_name"));
                classes.forEach((id, cName) -> out.add(option(id, "Class " + cName)));
                return answer("Class List", "No Class Found", out);
            case "subject":
                for (JsonObject sub : s.rows("subjects", "school_id", school)) {
                    String cName = name(s, school, "classes", "class_id", Api.str(sub, "class_id"), "c_name");
                    out.add(option(Api.str(sub, "subject_id"), Api.str(sub, "name") + (cName.isEmpty() ? "" : " (" + cName + ")")));
                }
                return answer("Subject List", "No Subject Found", out);
            case "apply":
                if (Api.blank(p.get("ct_id")) && Api.blank(p.get("subject_id")) && Api.blank(p.get("class_id"))) {
                    return Api.fail("Please select options.");
                }
                for (JsonObject b : s.rows("library_books", "school_id", school)) {
                    if (matches(b, "category_id", p.get("ct_id")) && matches(b, "subject_id", p.get("subject_id"))
                            && matches(b, "class_id", p.get("class_id"))) {
                        JsonObject r = new JsonObject();
                        r.addProperty("bookNo", Api.str(b, "book_code"));
                        r.addProperty("title", Api.str(b, "title"));
                        r.addProperty("author", Api.str(b, "author"));
                        r.addProperty("publisher", Api.str(b, "publisher"));
                        r.addProperty("category", name(s, school, "library_categories", "id", Api.str(b, "category_id"), "name"));
                        r.addProperty("ebook_link", Api.str(b, "ebook_link"));
                        out.add(r);
                    }
                }
                out.sort(Comparator.comparing(r -> Api.str(r, "title")));
                return answer("Book List", "No Book Found", out);
            default:
                return Api.fail("Invalid Request");
        }
    }

    private static JsonObject option(String id, String name) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("name", name);
        return r;
    }

    private static boolean matches(JsonObject row, String key, String wanted) {
        return Api.blank(wanted) || wanted.trim().equals(Api.str(row, key));
    }

    /** The student's books of the session: the ones still held, or (history) the returned ones; latest first. */
    static JsonObject issues(SchoolServer s, Map<String, String> p, boolean returned) {
        JsonObject user = student(s, p, "id");
        if (user == null) return Api.fail("Invalid Student");
        String school = p.get("school_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject issue : s.rows("library_issues", "school_id", school, "session", p.get("session"),
                "user_type", "Student", "user_id", Api.str(user, "id"))) {
            if (Api.str(issue, "return_date").isEmpty() == returned) continue;
            JsonObject r = new JsonObject();
            r.addProperty("bookCode", Api.str(issue, "book_code"));
            r.addProperty("bName", name(s, school, "library_books", "book_code", Api.str(issue, "book_code"), "title"));
            r.addProperty("issueDate", Api.str(issue, "issue_date"));
            r.addProperty("dueDate", Api.str(issue, "due_date"));
            r.addProperty("returnDate", Api.str(issue, "return_date"));
            r.addProperty("fine", Api.str(issue, "fine"));
            out.add(r);
        }
        out.sort(Comparator.comparing((JsonObject r) -> Api.str(r, "issueDate")).reversed());
        JsonArray data = new JsonArray();
        out.forEach(data::add);
        return Api.ok(out.isEmpty() ? "No Book Found" : returned ? "Returned Books" : "Issued Books", data);
    }

    /**
     * The question papers of the student's class, one step a tag: year (the years), exam (a year's
     * exams), subject (the subjects of a year's exam, examid being the exam's name), submit (the
     * files of one paper, ques_id).
     */
    static JsonObject questionPapers(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p, "id");
        if (user == null) return Api.fail("Invalid Student");
        String school = p.get("school_id");
        List<JsonObject> papers = s.rows("question_papers", "school_id", school, "class_id", Api.str(user, "class_id"));
        papers.sort(Comparator.comparing((JsonObject q) -> Api.str(q, "year")).reversed());
        String tag = String.valueOf(p.get("tag"));
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject q : papers) {
            String year = Api.str(q, "year"), exam = Api.str(q, "exam"), id = Api.str(q, "id");
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("ques_id", id);
            r.addProperty("yearId", year);
            switch (tag) {
                case "year":
                    out.putIfAbsent(year, r);
                    break;
                case "exam":
                    if (!year.equals(p.get("year_id"))) break;
                    r.addProperty("examName", exam);
                    out.putIfAbsent(exam, r);
                    break;
                case "subject":
                    if (!year.equals(p.get("year_id")) || !exam.equals(p.get("examid"))) break;
                    r.addProperty("examid", exam);
                    r.addProperty("subjectId", Api.str(q, "subject_id"));
                    r.addProperty("subjectName", name(s, school, "subjects", "subject_id", Api.str(q, "subject_id"), "name"));
                    out.putIfAbsent(Api.str(q, "subject_id"), r);
                    break;
                case "submit":
                    if (!id.equals(p.get("ques_id")) || !year.equals(p.get("year_id")) || !Api.str(q, "subject_id").equals(p.get("subject_id"))) break;
                    for (String file : Api.str(q, "files").split(",")) {
                        if (file.trim().isEmpty()) continue;
                        JsonObject f = r.deepCopy();
                        f.addProperty("uploadFile", file.trim());
                        out.put(file.trim(), f);
                    }
                    break;
                default:
                    return Api.fail("Invalid Request");
            }
        }
        return answer("Question Papers", "Question paper not available.", new ArrayList<>(out.values()));
    }

    // ---- teachers and their feedback ----

    /** The teachers of the student's class section this session (teaching), one row a subject. */
    static JsonObject teachers(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p, "id");
        if (user == null) return Api.fail("Invalid Student");
        String school = p.get("school_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.rows("teaching", "school_id", school, "session", p.get("session"),
                "class_id", Api.str(user, "class_id"), "b_id", Api.str(user, "b_id"))) {
            JsonObject emp = s.row("users", "school_id", school, "id", Api.str(t, "emp_id"));
            if (emp == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(emp, "id"));
            r.addProperty("name", Api.str(emp, "name"));
            r.addProperty("img", Api.str(emp, "photo"));
            r.addProperty("mobile", Api.str(emp, "mobile"));
            r.addProperty("subId", Api.str(t, "subject_id"));
            r.addProperty("subject", name(s, school, "subjects", "subject_id", Api.str(t, "subject_id"), "name"));
            out.add(r);
        }
        JsonArray data = new JsonArray();
        out.forEach(data::add);
        return Api.ok(out.isEmpty() ? "No Teacher Found" : "Teacher List", data);
    }

    /** The questions a student rates a teacher on (point empty). */
    static JsonObject feedbackQuestions(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        JsonObject emp = s.school(school) == null ? null : s.row("users", "school_id", school, "id", p.get("emp_id"), "type", "EMPLOYEE");
        if (emp == null) return Api.fail("Invalid Teacher");
        JsonArray data = new JsonArray();
        for (JsonObject q : s.rows("teacher_feedback_questions", "school_id", school)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(q, "id"));
            r.addProperty("title", Api.str(q, "title"));
            r.addProperty("point", "");
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Question Found" : "Question List", data);
    }

    /** data: the questions as a JSON list, each with id, point (1-5), empid (a teacher of the student) and stuId. */
    static JsonObject feedbackInsert(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p, "id");
        if (user == null) return Api.fail("Invalid Student");
        String school = p.get("school_id");
        JsonArray answers;
        try {
            answers = JsonParser.parseString(p.getOrDefault("data", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Api.fail("Invalid Data");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            int point;
            try {
                point = Integer.parseInt(Api.str(a, "point"));
            } catch (NumberFormatException ex) {
                point = 0;
            }
            if (s.row("teacher_feedback_questions", "school_id", school, "id", Api.str(a, "id")) == null || point < 1 || point > 5) {
                return Api.fail("Please give all the ratings");
            }
            if (!Api.str(a, "stuId").equals(Api.str(user, "id")) || s.row("teaching", "school_id", school, "session", p.get("session"),
                    "emp_id", Api.str(a, "empid"), "class_id", Api.str(user, "class_id"), "b_id", Api.str(user, "b_id")) == null) {
                return Api.fail("Invalid Teacher");
            }
            JsonObject r = new JsonObject();
            r.addProperty("school_id", school);
            r.addProperty("session", p.get("session"));
            r.addProperty("student_id", Api.str(user, "id"));
            r.addProperty("emp_id", Api.str(a, "empid"));
            r.addProperty("question_id", Api.str(a, "id"));
            r.addProperty("point", String.valueOf(point));
            r.addProperty("date", LocalDate.now().toString());
            rows.add(r);
        }
        if (rows.isEmpty()) return Api.fail("No ratings sent");
        for (JsonObject r : rows) {
            JsonObject old = s.row("teacher_feedback", "school_id", school, "session", p.get("session"), "student_id", Api.str(r, "student_id"),
                    "emp_id", Api.str(r, "emp_id"), "question_id", Api.str(r, "question_id"));
            if (old != null) s.table("teacher_feedback").remove(old);
            s.table("teacher_feedback").add(r);
        }
        return Api.ok("Feedback Submitted Successfully", null);
    }

    // ---- counselling ----

    /** tag purpose and day as the employee's counselling answers them; submit books a slot for the student (admission_no). */
    static JsonObject counsellor(SchoolServer s, Map<String, String> p) {
        if (!"submit".equals(p.get("tag"))) return EmployeeApi.counsellor(s, p);
        JsonObject user = student(s, p, "admission_no");
        if (user == null) return Api.fail("Invalid Student");
        String school = p.get("school_id");
        if (!"STUDENT".equals(p.get("app_type")) && !"PARENTS".equals(p.get("app_type"))) return Api.fail("Please select type.");
        JsonObject slot = s.row("counselling_slots", "school_id", school, "id", p.get("day_wise_period"));
        LocalDate day;
        try {
            day = LocalDate.parse(String.valueOf(p.get("date")), DateTimeFormatter.ofPattern("d-M-yyyy"));
        } catch (DateTimeParseException e) {
            day = null;
        }
        if (slot == null || day == null || !day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH).equals(Api.str(slot, "day"))) {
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
        booking.addProperty("id", Api.nextId(s, "counselling_bookings"));
        booking.addProperty("session", p.get("session"));
        booking.addProperty("who", "student");
        booking.addProperty("user_id", Api.str(user, "id"));
        booking.addProperty("app_type", p.get("app_type"));
        booking.addProperty("purpose", purpose);
        booking.addProperty("slot_id", Api.str(slot, "id"));
        booking.addProperty("date", day.toString());
        booking.addProperty("contact", p.get("contact"));
        booking.addProperty("status", "Pending");
        s.table("counselling_bookings").add(booking);
        return Api.ok("Appointment submitted", null);
    }

    // ---- online classes ----

    /**
     * The session's open classes the student takes part in (named in its students, or, when it
     * names none, held for the student's class and section), latest first; status 1 once its day
     * is past.
     */
    static JsonObject onlineClasses(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p, "id");
        if (user == null) return Api.fail("Invalid Student");
        String school = p.get("school_id");
        String id = Api.str(user, "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : s.rows("open_classes", "school_id", school, "session", p.get("session"))) {
            String students = Api.str(e, "students");
            boolean mine = students.isEmpty()
                    ? Api.str(e, "class_id").equals(Api.str(user, "class_id")) && (Api.str(e, "b_id").isEmpty() || Api.str(e, "b_id").equals(Api.str(user, "b_id")))
                    : ("," + students.replace(" ", "") + ",").contains("," + id + ",");
            if (mine) found.add(e);
        }
        found.sort(Comparator.comparing((JsonObject e) -> Api.str(e, "date")).reversed());
        String today = LocalDate.now().toString();
        JsonArray data = new JsonArray();
        for (JsonObject e : found) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(e, "id"));
            r.addProperty("name", name(s, school, "users", "id", Api.str(e, "emp_id"), "name"));
            r.addProperty("subject", name(s, school, "subjects", "subject_id", Api.str(e, "subject_id"), "name"));
            r.addProperty("eventName", Api.str(e, "title"));
            r.addProperty("date", LocalDate.parse(Api.str(e, "date")).format(APP_DATE));
            r.addProperty("startTime", Api.str(e, "start_time"));
            r.addProperty("endTime", Api.str(e, "end_time"));
            r.addProperty("hangoutLink", Api.str(e, "link"));
            r.addProperty("status", Api.str(e, "date").compareTo(today) < 0 ? "1" : "0");
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Class Found" : "Class List", data);
    }
}
