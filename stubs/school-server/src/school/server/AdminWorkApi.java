// Stand-in for the school's server: the admin's lesson planning, home and class work, open classes,
// complaints and suggestions, queries (student-teacher chats) and chat rooms.
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdminWorkApi {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private AdminWorkApi() {
    }

    public static void register(SchoolServer s) {
        s.route("admin_lesson_planning", p -> lessonPlanning(s, p));
        // class_list is read by other admin screens too (Admin_Student_List_Activity)
        s.route("admin_class_home_work_new", p -> homeClassWork(s, p));
        s.route("admin_open_class", p -> openClass(s, p));
        s.route("admin_feedback_suggestion", p -> complaints(s, p));
        s.route("admin_get_query", p -> queries(s, p));
        s.route("get_chat_room", p -> chatRooms(s, p));
    }

    // ---- lesson planning (tables topics, subtopics) ----

    static JsonObject lessonPlanning(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        String tag = p.getOrDefault("tag", "");
        switch (tag) {
            case "class_list":
                return classList(s, school);
            case "section_list":
                return sectionList(s, school, p.get("class_id"));
            case "subject_list":
                return subjectList(s, school, p.get("session"), p.get("class_id"), p.get("batch_id"));
            case "department_list":
                return departments(s, school);
            case "teacher_list":
                return teachers(s, school, p.get("emp_dep_id"));
            case "emp_wise_lecture":
                return lessons(s, school, p.get("session"), p.get("empid"), p.get("class_id"), p.get("batch_id"), null);
            case "assign_lesson_list":
                return lessons(s, school, p.get("session"), "", p.get("class_id"), p.get("batch_id"), p.get("subject_id"));
            case "get_current_topics":
                return currentTopics(s, school);
            case "set_lesson":
                return setLesson(s, school, p);
            case "update_lesson":
                return updateLesson(s, school, p);
            case "assign_lesson_delete":
                return deleteLesson(s, school, p.get("led_id"));
            case "get_sub_topic":
                return subTopics(s, school, p.get("lecture_id"));
            case "set_sub_topic":
                return setSubTopic(s, school, p);
            case "update_subtopic":
                return updateSubTopic(s, school, p);
            case "delete_subtopic":
                return deleteSubTopic(s, school, p.get("led_id"));
            default:
                return Api.fail("Invalid tag " + tag);
        }
    }

    /** One row a class (not a section): id is the class_id, name its name. */
    static JsonObject classList(SchoolServer s, String school) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonObject c : s.rows("classes", "school_id", school)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(c, "class_id"));
            r.addProperty("name", Api.str(c, "c_name"));
            r.addProperty("c_name", Api.str(c, "c_name"));
            byId.putIfAbsent(Api.str(c, "class_id"), r);
        }
        return byId.isEmpty() ? Api.fail("No Class Found") : Api.ok("Class List", values(byId));
    }

    /** The sections of a class: id stays the class_id, batchId the section, group "0" (no subject groups here). */
    static JsonObject sectionList(SchoolServer s, String school, String classId) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonObject c : s.rows("classes", "school_id", school, "class_id", classId)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(c, "class_id"));
            r.addProperty("name", Api.str(c, "batch_name"));
            r.addProperty("batchId", Api.str(c, "b_id"));
            r.addProperty("group", "0");
            byId.putIfAbsent(Api.str(c, "b_id"), r);
        }
        return byId.isEmpty() ? Api.fail("No Section Found") : Api.ok("Section List", values(byId));
    }

    /** Who teaches which subject in a section (table teaching), with the teacher's name. */
    static JsonObject subjectList(SchoolServer s, String school, String session, String classId, String batchId) {
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonObject t : s.rows("teaching", "school_id", school, "session", session, "class_id", classId, "b_id", batchId)) {
            JsonObject r = new JsonObject();
            String subjectId = Api.str(t, "subject_id");
            r.addProperty("subject", subjectName(s, school, subjectId));
            r.addProperty("sub", subjectName(s, school, subjectId));
            r.addProperty("subjectId", subjectId);
            r.addProperty("classId", classId);
            r.addProperty("batchId", batchId);
            r.addProperty("group", "0");
            r.addProperty("empid", Api.str(t, "emp_id"));
            r.addProperty("name", userName(s, school, Api.str(t, "emp_id")));
            byKey.putIfAbsent(subjectId + "/" + Api.str(t, "emp_id"), r);
        }
        return byKey.isEmpty() ? Api.fail("No Subject Found") : Api.ok("Subject List", values(byKey));
    }

    /** The teaching staff's departments; a department's id is its name. */
    static JsonObject departments(SchoolServer s, String school) {
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (JsonObject u : teachingStaff(s, school)) {
            String dept = Api.str(u, "department");
            JsonObject r = new JsonObject();
            r.addProperty("id", dept);
            r.addProperty("name", dept);
            byName.putIfAbsent(dept, r);
        }
        return byName.isEmpty() ? Api.fail("No Department Found") : Api.ok("Department List", values(byName));
    }

    static JsonObject teachers(SchoolServer s, String school, String dept) {
        JsonArray data = new JsonArray();
        for (JsonObject u : teachingStaff(s, school)) {
            if (!Api.str(u, "department").equals(dept)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(u, "id"));
            r.addProperty("empid", Api.str(u, "id"));
            r.addProperty("name", Api.str(u, "name"));
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Teacher Found" : "Teacher List", data);
    }

    static List<JsonObject> teachingStaff(SchoolServer s, String school) {
        return s.rows("users", "school_id", school, "type", "EMPLOYEE", "istechingstaff", "Yes");
    }

    /** A teacher's lessons (empId) or a section's (classId and batchId), oldest first; subjectId narrows them. */
    static JsonObject lessons(SchoolServer s, String school, String session, String empId, String classId, String batchId, String subjectId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : s.rows("topics", "school_id", school, "session", session)) {
            boolean match = !Api.blank(empId) ? Api.str(t, "emp_id").equals(empId)
                    : !Api.blank(classId) && Api.str(t, "class_id").equals(classId) && Api.str(t, "b_id").equals(batchId);
            if (match && (Api.blank(subjectId) || Api.str(t, "subject_id").equals(subjectId))) found.add(t);
        }
        if (found.isEmpty()) return Api.fail("No lesson found.");
        found.sort(Comparator.comparing(t -> Api.str(t, "from_date")));
        JsonArray data = new JsonArray();
        for (JsonObject t : found) data.add(lessonRecord(s, school, t));
        return Api.ok("Lesson List", data);
    }

    /** The lessons running today in the school's current session. */
    static JsonObject currentTopics(SchoolServer s, String school) {
        String session = Api.str(s.school(school), "current_session");
        String today = LocalDate.now().toString();
        JsonArray data = new JsonArray();
        for (JsonObject t : s.rows("topics", "school_id", school, "session", session)) {
            if (Api.str(t, "from_date").compareTo(today) <= 0 && Api.str(t, "to_date").compareTo(today) >= 0) {
                data.add(lessonRecord(s, school, t));
            }
        }
        return data.size() == 0 ? Api.fail("No lesson for today.") : Api.ok("Today's Lessons", data);
    }

    /** A topic as the admin's screens read it: the topic in plain text, dates as dd-MM-yyyy. */
    static JsonObject lessonRecord(SchoolServer s, String school, JsonObject t) {
        JsonObject r = new JsonObject();
        r.addProperty("lec_id", Api.str(t, "id"));
        r.addProperty("course", className(s, school, Api.str(t, "class_id"), Api.str(t, "b_id")));
        r.addProperty("sub", subjectName(s, school, Api.str(t, "subject_id")));
        r.addProperty("topic", Api.decode(Api.str(t, "topic")));
        r.addProperty("createDate", dmy(Api.str(t, "created")));
        r.addProperty("fromdate", dmy(Api.str(t, "from_date")));
        r.addProperty("todate", dmy(Api.str(t, "to_date")));
        r.addProperty("name", userName(s, school, Api.str(t, "emp_id")));
        r.addProperty("empid", Api.str(t, "emp_id"));
        r.addProperty("comp", Api.str(t, "status"));
        r.addProperty("topic_count", String.valueOf(s.rows("subtopics", "topic_id", Api.str(t, "id")).size()));
        return r;
    }

    static JsonObject setLesson(SchoolServer s, String school, Map<String, String> p) {
        String from = ymd(p.get("from_date")), to = ymd(p.get("to_date"));
        if (Api.blank(p.get("topics")) || Api.blank(p.get("teacher_id")) || Api.blank(p.get("subject_id"))
                || from == null || to == null) {
            return Api.fail("All fields are mandatory.");
        }
        if (!s.hasSession(school, p.get("session"))) return Api.fail("Invalid Session");
        JsonObject t = new JsonObject();
        t.addProperty("school_id", school);
        t.addProperty("id", Api.nextId(s, "topics"));
        t.addProperty("session", p.get("session"));
        t.addProperty("class_id", p.get("class_id"));
        t.addProperty("b_id", p.get("batch_id"));
        t.addProperty("subject_id", p.get("subject_id"));
        t.addProperty("emp_id", p.get("teacher_id"));
        t.addProperty("topic", Api.encode(p.get("topics").trim()));
        t.addProperty("from_date", from);
        t.addProperty("to_date", to);
        t.addProperty("status", "Pending");
        t.addProperty("created", LocalDate.now().toString());
        s.table("topics").add(t);
        return Api.ok("Lesson assigned successfully.", null);
    }

    static JsonObject updateLesson(SchoolServer s, String school, Map<String, String> p) {
        JsonObject t = s.row("topics", "school_id", school, "id", p.get("lecture_id"));
        if (t == null) return Api.fail("Lesson not found.");
        String from = ymd(p.get("from_date")), to = ymd(p.get("to_date"));
        if (Api.blank(p.get("topics")) || from == null || to == null) return Api.fail("All fields are mandatory.");
        t.addProperty("topic", Api.encode(p.get("topics").trim()));
        t.addProperty("from_date", from);
        t.addProperty("to_date", to);
        return Api.ok("Lesson updated successfully.", null);
    }

    static JsonObject deleteLesson(SchoolServer s, String school, String id) {
        JsonObject t = s.row("topics", "school_id", school, "id", id);
        if (t == null) return Api.fail("Lesson not found.");
        for (JsonObject sub : s.rows("subtopics", "topic_id", id)) s.table("subtopics").remove(sub);
        s.table("topics").remove(t);
        return Api.ok("Lesson deleted successfully.", null);
    }

    static JsonObject subTopics(SchoolServer s, String school, String topicId) {
        if (s.row("topics", "school_id", school, "id", topicId) == null) return Api.fail("Lesson not found.");
        List<JsonObject> subs = s.rows("subtopics", "topic_id", topicId);
        if (subs.isEmpty()) return Api.fail("No sub topic found.");
        subs.sort(Comparator.comparing(r -> Api.str(r, "date")));
        JsonArray data = new JsonArray();
        for (JsonObject r : subs) {
            JsonObject d = new JsonObject();
            d.addProperty("lec_id", Api.str(r, "id"));
            d.addProperty("subTopics", Api.str(r, "sub_topic"));
            d.addProperty("assigndate", dmy(Api.str(r, "date")));
            d.addProperty("startTime", Api.str(r, "start_time"));
            d.addProperty("endTime", Api.str(r, "end_time"));
            d.addProperty("lectureStatus", Api.str(r, "status"));
            d.addProperty("completingDate", dmy(Api.str(r, "completed_on")));
            d.addProperty("videoLink", Api.str(r, "video_link"));
            d.addProperty("img", Api.str(r, "img"));
            d.addProperty("pdf", Api.str(r, "pdf"));
            d.addProperty("audioFile", Api.str(r, "audio_file"));
            d.addProperty("audio_link", "");
            data.add(d);
        }
        return Api.ok("Sub Topic List", data);
    }

    static JsonObject setSubTopic(SchoolServer s, String school, Map<String, String> p) {
        JsonObject t = s.row("topics", "school_id", school, "id", p.get("lecture_id"));
        if (t == null) return Api.fail("Lesson not found.");
        String date = ymd(p.get("completing_date"));
        if (Api.blank(p.get("sub_topics")) || Api.blank(p.get("start_time")) || Api.blank(p.get("end_time")) || date == null) {
            return Api.fail("All fields are mandatory.");
        }
        if (date.compareTo(Api.str(t, "from_date")) < 0 || date.compareTo(Api.str(t, "to_date")) > 0) {
            return Api.fail("Date must be within the lesson's dates.");
        }
        JsonObject r = new JsonObject();
        r.addProperty("school_id", school);
        r.addProperty("id", Api.nextId(s, "subtopics"));
        r.addProperty("topic_id", Api.str(t, "id"));
        r.addProperty("sub_topic", Api.encode(p.get("sub_topics").trim()));
        r.addProperty("date", date);
        r.addProperty("start_time", p.get("start_time"));
        r.addProperty("end_time", p.get("end_time"));
        r.addProperty("status", "Pending");
        r.addProperty("completed_on", "");
        r.addProperty("comment", "");
        r.addProperty("video_link", "");
        r.addProperty("img", "");
        r.addProperty("pdf", "");
        s.table("subtopics").add(r);
        return Api.ok("Sub topic added successfully.", null);
    }

    /** lecture_id is the sub-topic's id here. */
    static JsonObject updateSubTopic(SchoolServer s, String school, Map<String, String> p) {
        JsonObject r = subTopic(s, school, p.get("lecture_id"));
        if (r == null) return Api.fail("Sub topic not found.");
        String date = ymd(p.get("assigndate"));
        if (Api.blank(p.get("sub_topics")) || date == null) return Api.fail("All fields are mandatory.");
        r.addProperty("sub_topic", Api.encode(p.get("sub_topics").trim()));
        r.addProperty("start_time", p.get("start_time"));
        r.addProperty("end_time", p.get("end_time"));
        r.addProperty("date", date);
        return Api.ok("Sub topic updated successfully.", null);
    }

    static JsonObject deleteSubTopic(SchoolServer s, String school, String id) {
        JsonObject r = subTopic(s, school, id);
        if (r == null) return Api.fail("Sub topic not found.");
        s.table("subtopics").remove(r);
        return Api.ok("Sub topic deleted successfully.", null);
    }

    /** A sub-topic of one of the school's topics. */
    static JsonObject subTopic(SchoolServer s, String school, String id) {
        JsonObject r = s.row("subtopics", "id", id);
        return r != null && s.row("topics", "school_id", school, "id", Api.str(r, "topic_id")) != null ? r : null;
    }

    // ---- home and class work (table works) ----

    static JsonObject homeClassWork(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        String tag = p.getOrDefault("tag", "");
        switch (tag) {
            case "class_list":
                return classList(s, school);
            case "section_list":
                return sectionList(s, school, p.get("class_id"));
            case "sub_list":
                return subjectList(s, school, p.get("session"), p.get("class_id"), p.get("batch_id"));
            case "home_work":
                return works(s, school, p, "Homework");
            case "class_work":
                return works(s, school, p, "Classwork");
            default:
                return Api.fail("Invalid tag " + tag);
        }
    }

    /** A section's work of one kind in a subject (and by one teacher when emp_id is given), newest first. */
    static JsonObject works(SchoolServer s, String school, Map<String, String> p, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject w : s.rows("works", "school_id", school, "session", p.get("session"), "kind", kind,
                "class_id", p.get("class_id"), "b_id", p.get("batch_id"), "subject_id", p.get("subject_id"))) {
            if (Api.blank(p.get("emp_id")) || Api.str(w, "emp_id").equals(p.get("emp_id"))) found.add(w);
        }
        if (found.isEmpty()) return Api.fail("No " + kind + " Found");
        found.sort(Comparator.comparing((JsonObject w) -> Api.str(w, "date")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject w : found) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(w, "id"));
            r.addProperty("title", Api.str(w, "title"));
            r.addProperty("desc", Api.str(w, "desc"));
            r.addProperty("date", dmy(Api.str(w, "date")));
            r.addProperty("sName", subjectName(s, school, Api.str(w, "subject_id")));
            r.addProperty("name", userName(s, school, Api.str(w, "emp_id")));
            r.addProperty("img", Api.str(w, "img"));
            r.addProperty("pdf", Api.str(w, "pdf"));
            r.addProperty("videoLink", Api.str(w, "video_link"));
            r.addProperty("audioFile", Api.str(w, "audio_file"));
            r.addProperty("audio_link", "");
            data.add(r);
        }
        return Api.ok(kind + " List", data);
    }

    // ---- open classes (tables open_classes, meet_accounts, open_class_joins) ----

    static JsonObject openClass(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        String tag = p.getOrDefault("tag", "");
        switch (tag) {
            case "event_list":
                return events(s, school, p.get("session"), "", "", "", null, null);
            case "filter_list":
                String from = Api.blank(p.get("from_date")) ? null : ymd(p.get("from_date"));
                String to = Api.blank(p.get("to_date")) ? null : ymd(p.get("to_date"));
                return events(s, school, p.get("session"), p.get("class_id"), p.get("group_id"), p.get("acc_id"), from, to);
            case "class_list":
                JsonObject answer = classList(s, school);
                JsonArray accounts = new JsonArray();
                for (JsonObject a : s.rows("meet_accounts", "school_id", school)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", Api.str(a, "id"));
                    r.addProperty("email", Api.str(a, "email"));
                    accounts.add(r);
                }
                answer.add("data1", accounts);
                return answer;
            case "group_list":
                // a class's groups are its sections
                JsonArray groups = new JsonArray();
                for (JsonObject c : s.rows("classes", "school_id", school, "class_id", p.get("class_id"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", Api.str(c, "b_id"));
                    r.addProperty("group_name", Api.str(c, "batch_name"));
                    groups.add(r);
                }
                return Api.ok("Group List", groups);
            case "student_list":
                return eventStudents(s, school, p.get("event_id"));
            default:
                return Api.fail("Invalid tag " + tag);
        }
    }

    /** The session's open classes, newest first; each non-empty filter narrows them (dates yyyy-MM-dd). */
    static JsonObject events(SchoolServer s, String school, String session, String classId, String batchId,
                             String accId, String from, String to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : s.rows("open_classes", "school_id", school, "session", session)) {
            String date = Api.str(e, "date");
            if ((Api.blank(classId) || Api.str(e, "class_id").equals(classId))
                    && (Api.blank(batchId) || Api.str(e, "b_id").equals(batchId))
                    && (Api.blank(accId) || Api.str(e, "acc_id").equals(accId))
                    && (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) {
                found.add(e);
            }
        }
        found.sort(Comparator.comparing((JsonObject e) -> Api.str(e, "date")).reversed());
        JsonArray data = new JsonArray();
        String today = LocalDate.now().toString();
        for (JsonObject e : found) {
            JsonObject account = s.row("meet_accounts", "school_id", school, "id", Api.str(e, "acc_id"));
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(e, "id"));
            r.addProperty("eventId", Api.str(e, "id"));
            r.addProperty("c_name", className(s, school, Api.str(e, "class_id"), Api.str(e, "b_id")));
            r.addProperty("eventName", Api.str(e, "title"));
            r.addProperty("email", account == null ? "" : Api.str(account, "email"));
            r.addProperty("password", account == null ? "" : Api.str(account, "password"));
            r.addProperty("date", dmy(Api.str(e, "date")));
            r.addProperty("startTime", Api.str(e, "start_time"));
            r.addProperty("endTime", Api.str(e, "end_time"));
            r.addProperty("hangoutLink", Api.str(e, "link"));
            r.addProperty("add_attendance", Api.str(e, "add_attendance"));
            r.addProperty("chk_overdue", Api.str(e, "date").compareTo(today) < 0 ? "1" : "0");
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Open Class Found" : "Open Class List", data);
    }

    /** The open class's students (its students list); add_attendance "1" for those who joined it. */
    static JsonObject eventStudents(SchoolServer s, String school, String eventId) {
        JsonObject e = s.row("open_classes", "school_id", school, "id", eventId);
        if (e == null) return Api.fail("Open class not found.");
        JsonArray data = new JsonArray();
        for (String id : Api.str(e, "students").split(",")) {
            JsonObject u = s.row("users", "school_id", school, "id", id.trim(), "type", "STUDENT");
            JsonObject c = u == null ? null : studentClass(s, school, u);
            if (c == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(u, "id"));
            r.addProperty("name", Api.str(u, "name"));
            r.addProperty("admissionNo", Api.str(u, "memberid"));
            r.addProperty("father_name", Api.str(u, "father_name"));
            r.addProperty("c_name", Api.str(c, "c_name") + "-" + Api.str(c, "batch_name"));
            r.addProperty("mobile", Api.str(u, "mobile"));
            r.addProperty("email", Api.str(u, "email"));
            r.addProperty("photo", Api.str(u, "photo"));
            boolean joined = s.row("open_class_joins", "event_id", eventId, "student_id", Api.str(u, "id")) != null;
            r.addProperty("add_attendance", joined ? "1" : "0");
            data.add(r);
        }
        return Api.ok("Student List", data);
    }

    // ---- complaints and suggestions (table complaints) ----

    static JsonObject complaints(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        List<JsonObject> found = s.rows("complaints", "school_id", school, "session", p.get("session"),
                "type", p.get("type"), "category", p.get("category"));
        found.sort(Comparator.comparing((JsonObject c) -> Api.str(c, "date")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject c : found) {
            JsonObject u = s.row("users", "school_id", school, "id", Api.str(c, "student_id"));
            if (u == null) continue;
            JsonObject cls = studentClass(s, school, u);
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(c, "id"));
            r.addProperty("type", Api.str(c, "type"));
            r.addProperty("createDate", dmy(Api.str(c, "date")));
            r.addProperty("name", Api.str(u, "name"));
            r.addProperty("fname", Api.str(u, "father_name"));
            r.addProperty("mobile", Api.str(u, "mobile"));
            r.addProperty("_class", cls == null ? Api.str(u, "class_") : Api.str(cls, "c_name") + "-" + Api.str(cls, "batch_name"));
            r.addProperty("msg", Api.str(c, "msg"));
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Record Found" : "Record Found", data);
    }

    // ---- queries: the student-teacher chats (table chats) ----

    /** One row for each student and teacher who have chatted in the session, latest chat first. */
    static JsonObject queries(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        List<JsonObject> chats = s.rows("chats", "school_id", school, "session", p.get("session"));
        chats.sort(Comparator.comparing((JsonObject c) -> Api.str(c, "date")).reversed());
        Map<String, JsonObject> byPair = new LinkedHashMap<>();
        for (JsonObject c : chats) {
            String stu = Api.str(c, "student_id"), emp = Api.str(c, "emp_id");
            if (byPair.containsKey(stu + "/" + emp)) continue;
            JsonObject student = s.row("users", "school_id", school, "id", stu);
            JsonObject teacher = s.row("users", "school_id", school, "id", emp);
            if (student == null || teacher == null) continue;
            JsonObject cls = studentClass(s, school, student);
            JsonObject r = new JsonObject();
            r.addProperty("id", stu);
            r.addProperty("adId", stu);
            r.addProperty("name", Api.str(student, "name"));
            r.addProperty("stuName", Api.str(student, "name"));
            r.addProperty("photo", Api.str(student, "photo"));
            r.addProperty("className", cls == null ? Api.str(student, "class_") : Api.str(cls, "c_name") + "-" + Api.str(cls, "batch_name"));
            r.addProperty("empId", emp);
            r.addProperty("empName", Api.str(teacher, "name"));
            r.addProperty("img", Api.str(teacher, "photo"));
            r.addProperty("department", Api.str(teacher, "department"));
            byPair.put(stu + "/" + emp, r);
        }
        return Api.ok(byPair.isEmpty() ? "No Query Found" : "Query List", values(byPair));
    }

    // ---- chat rooms (the staff group chat's tables chat_rooms, group_chats) ----

    /** The admin and principal see every room; an employee the room of their staff (istechingstaff = the room's type). */
    static JsonObject chatRooms(SchoolServer s, Map<String, String> p) {
        String school = p.get("school_id");
        if (s.school(school) == null) return Api.fail("Invalid School");
        JsonObject user = s.row("users", "school_id", school, "id", p.get("id"));
        if (user == null) return Api.fail("Invalid User");
        boolean all = Api.str(user, "type").equals("ADMIN") || Api.str(user, "type").equals("PRINCIPAL");
        JsonArray data = new JsonArray();
        for (JsonObject room : s.rows("chat_rooms", "school_id", school)) {
            String type = Api.str(room, "type");
            if (!all && !type.equals(Api.str(user, "istechingstaff"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(room, "room_id"));
            r.addProperty("type", type);
            r.addProperty("group_name", Api.str(room, "group_name"));
            r.addProperty("total", String.valueOf(s.rows("users", "school_id", school, "type", "EMPLOYEE", "istechingstaff", type).size()));
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Chat Room Found" : "Chat Room List", data);
    }

    // ---- helpers ----

    /** A student's class section: by class_id and b_id when the user row has them, else by class_ and section. */
    static JsonObject studentClass(SchoolServer s, String school, JsonObject u) {
        if (!Api.blank(Api.str(u, "class_id"))) {
            return s.row("classes", "school_id", school, "class_id", Api.str(u, "class_id"), "b_id", Api.str(u, "b_id"));
        }
        return s.row("classes", "school_id", school, "c_name", Api.str(u, "class_"), "batch_name", Api.str(u, "section"));
    }

    /** "V-A"; a row with no section (an open class a teacher scheduled for students of a class) gives the class alone. */
    static String className(SchoolServer s, String school, String classId, String batchId) {
        if (Api.blank(batchId)) {
            JsonObject c = s.row("classes", "school_id", school, "class_id", classId);
            return c == null ? "" : Api.str(c, "c_name");
        }
        JsonObject c = s.row("classes", "school_id", school, "class_id", classId, "b_id", batchId);
        return c == null ? "" : Api.str(c, "c_name") + "-" + Api.str(c, "batch_name");
    }

    static String subjectName(SchoolServer s, String school, String subjectId) {
        JsonObject sub = s.row("subjects", "school_id", school, "subject_id", subjectId);
        return sub == null ? "" : Api.str(sub, "name");
    }

    static String userName(SchoolServer s, String school, String id) {
        JsonObject u = s.row("users", "school_id", school, "id", id);
        return u == null ? "" : Api.str(u, "name");
    }

    static JsonArray values(Map<String, JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.values().forEach(a::add);
        return a;
    }

    /** yyyy-MM-dd as dd-MM-yyyy ("" stays ""). */
    static String dmy(String ymd) {
        return Api.blank(ymd) ? "" : LocalDate.parse(ymd).format(DMY);
    }

    /** dd-MM-yyyy as yyyy-MM-dd, or null when it is no such date. */
    static String ymd(String dmy) {
        try {
            return LocalDate.parse(dmy == null ? "" : dmy.trim(), DMY).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
