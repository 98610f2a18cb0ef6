// Stand-in for the school's server: the endpoints of a teaching employee's screens (the teacher's
// classes, homework and classwork with their uploads and seen list, lesson planning, students of a
// section, the student-teacher chat, student feedback, open classes).
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class TeachingApi {
    private TeachingApi() {
    }

    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** The running number in front of each stored file name (files). */
    private static final AtomicInteger STORED_FILES = new AtomicInteger();

    public static void register(SchoolServer s) {
        s.route("employee_get_all_data", p -> teacherClasses(s, p));
        s.route("emp_all_home_work", p -> works(s, p, "Homework"));
        s.route("emp_all_class_work", p -> works(s, p, "Classwork"));
        s.route("emp_add_work", "work", p -> addWork(s, p, "Homework"));
        s.route("emp_add_classwork", "work", p -> addWork(s, p, "Classwork"));
        s.route("emp_update_work", "work", p -> updateWork(s, p));
        s.route("emp_delete_work", p -> deleteWork(s, p));
        s.route("home_work_seen_status", p -> seenStatus(s, p));
        s.route("get_lesson_planning", p -> lessonPlanning(s, p));
        s.route("emp_set_lesson_planning_new", p -> setLessonPlanning(s, p));
        s.route("emp_sub_topic_new", "lesson", p -> addSubTopic(s, p));
        s.route("emp_update_sub_topic", "lesson", p -> updateSubTopic(s, p));
        s.route("get_class_student_list", p -> sectionStudents(s, p));
        s.route("get_student_teacher_chat", p -> chat(s, p));
        s.route("sent_stu_emp_chat", "chat", p -> sendChat(s, p));
        s.route("employee_get_student_feedback_list", p -> feedbackList(s, p));
        s.route("employee_feedback_insert", p -> feedbackInsert(s, p));
        s.route("employee_open_class_list", p -> openClasses(s, p));
        s.route("employee_schedule_class", p -> scheduleClass(s, p));
        s.route("get_group_section", p -> groupSection(s, p));
        s.route("get_participant", p -> participants(s, p));
    }

    // ---- the teacher's classes ----

    /** The teacher's class-section-subject rows of the session: what Global_Class.emp_class_list_array holds; HomeApi adds the home's notices. */
    static JsonObject teacherClasses(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        if (!s.hasSession(schoolId, p.get("session"))) return Api.fail("Invalid Session");
        JsonObject user = s.row("users", "school_id", schoolId, "id", p.get("id"));
        if (user == null || !"EMPLOYEE".equalsIgnoreCase(Api.str(user, "type"))) return Api.fail("Invalid User");
        JsonArray data = new JsonArray();
        for (JsonObject t : s.rows("teaching", "school_id", schoolId, "session", p.get("session"), "emp_id", p.get("id"))) {
            JsonObject section = s.row("classes", "school_id", schoolId, "class_id", Api.str(t, "class_id"), "b_id", Api.str(t, "b_id"));
            JsonObject subject = s.row("subjects", "school_id", schoolId, "subject_id", Api.str(t, "subject_id"));
            if (section == null || subject == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(t, "class_id"));
            r.addProperty("b_id", Api.str(t, "b_id"));
            r.addProperty("c_name", sectionName(section));
            r.addProperty("batch_name", Api.str(section, "batch_name"));
            r.addProperty("name", Api.str(subject, "name"));
            r.addProperty("subId", Api.str(t, "subject_id"));
            data.add(r);
        }
        return HomeApi.home(s, p, Api.ok("Employee Data", data));
    }

    // ---- homework and classwork ----

    static JsonObject works(SchoolServer s, Map<String, String> p, String kind) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        JsonArray data = new JsonArray();
        List<JsonObject> rows = s.rows("works", "school_id", schoolId, "session", p.get("session"), "kind", kind,
                "emp_id", p.get("id"), "class_id", p.get("class_id"), "b_id", p.get("batch_id"), "subject_id", p.get("subject_id"));
        for (int i = rows.size() - 1; i >= 0; i--) data.add(workRecord(s, rows.get(i)));
        return data.size() == 0 ? Api.ok("No Record Found", data) : Api.ok(kind + " List", data);
    }

    /** A works row as the teacher's list and detail screen read it. */
    static JsonObject workRecord(SchoolServer s, JsonObject w) {
        JsonObject r = new JsonObject();
        r.addProperty("homehead_id", Api.str(w, "id"));
        r.addProperty("title", Api.str(w, "title"));
        r.addProperty("msg", Api.str(w, "desc"));
        r.addProperty("date", Api.str(w, "date"));
        JsonObject subject = s.row("subjects", "school_id", Api.str(w, "school_id"), "subject_id", Api.str(w, "subject_id"));
        r.addProperty("sub", subject == null ? "" : Api.str(subject, "name"));
        r.addProperty("img", Api.str(w, "img"));
        r.addProperty("pdf", Api.str(w, "pdf"));
        r.addProperty("video_link", Api.str(w, "video_link"));
        r.addProperty("audioFile", Api.str(w, "audio_file"));
        r.addProperty("audio_link", Api.str(w, "audio_link"));
        return r;
    }

    /** emp_add_work / emp_add_classwork: data is a JSON object (class_id, batch_id, subject_id, title, desc, video_link); files come as parts. */
    static JsonObject addWork(SchoolServer s, Map<String, String> p, String kind) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        JsonObject d = json(p.get("data"));
        if (d == null) return Api.fail("Invalid Data");
        String classId = Api.str(d, "class_id"), bId = Api.str(d, "batch_id"), subjectId = Api.str(d, "subject_id");
        if (s.row("teaching", "school_id", schoolId, "session", p.get("session"), "emp_id", p.get("id"),
                "class_id", classId, "b_id", bId, "subject_id", subjectId) == null) {
            return Api.fail("You do not teach this class and subject");
        }
        if (Api.blank(Api.str(d, "title"))) return Api.fail("Title is empty");
        JsonObject w = new JsonObject();
        w.addProperty("school_id", schoolId);
        w.addProperty("id", Api.nextId(s, "works"));
        w.addProperty("session", p.get("session"));
        w.addProperty("kind", kind);
        w.addProperty("class_id", classId);
        w.addProperty("b_id", bId);
        w.addProperty("subject_id", subjectId);
        w.addProperty("emp_id", p.get("id"));
        w.addProperty("title", Api.str(d, "title"));
        w.addProperty("desc", Api.str(d, "desc"));
        w.addProperty("img", join("", files(p, "img_size", "image")));
        w.addProperty("pdf", join("", files(p, "pdf_size", "pdf")));
        w.addProperty("video_link", Api.str(d, "video_link"));
        w.addProperty("date", LocalDate.now().toString());
        s.table("works").add(w);
        return Api.ok(kind + " Added Successfully", Api.list(workRecord(s, w)));
    }

    /** data: homehead_id, title, desc, video_link, and the img and pdf names kept; new files are added to them. */
    static JsonObject updateWork(SchoolServer s, Map<String, String> p) {
        JsonObject d = json(p.get("data"));
        if (d == null) return Api.fail("Invalid Data");
        JsonObject w = s.row("works", "school_id", p.get("school_id"), "id", Api.str(d, "homehead_id"), "emp_id", p.get("id"));
        if (w == null) return Api.fail("Work not found");
        if (Api.blank(Api.str(d, "title"))) return Api.fail("Title is empty");
        w.addProperty("title", Api.str(d, "title"));
        w.addProperty("desc", Api.str(d, "desc"));
        w.addProperty("video_link", Api.str(d, "video_link"));
        w.addProperty("img", join(Api.str(d, "img"), files(p, "img_size", "image")));
        w.addProperty("pdf", join(Api.str(d, "pdf"), files(p, "pdf_size", "pdf")));
        return Api.ok(Api.str(w, "kind") + " Updated Successfully", Api.list(workRecord(s, w)));
    }

    static JsonObject deleteWork(SchoolServer s, Map<String, String> p) {
        JsonObject w = s.row("works", "school_id", p.get("school_id"), "id", p.get("homehead_id"));
        if (w == null || !Api.blank(p.get("type")) && !p.get("type").equalsIgnoreCase(Api.str(w, "kind"))) {
            return Api.fail("Work not found");
        }
        s.table("works").remove(w);
        for (JsonObject seen : s.rows("work_seen", "school_id", p.get("school_id"), "work_id", p.get("homehead_id"))) {
            s.table("work_seen").remove(seen);
        }
        return Api.ok(Api.str(w, "kind") + " Deleted Successfully", null);
    }

    /** tag insert / class_insert: a student opened a work (admission_no = student id); tag seen_list: who opened it. */
    static JsonObject seenStatus(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        JsonObject w = s.row("works", "school_id", schoolId, "id", p.get("question_id"));
        if (w == null) return Api.fail("Work not found");
        String tag = p.getOrDefault("tag", "");
        if (tag.equals("insert") || tag.equals("class_insert")) {
            JsonObject student = student(s, schoolId, p.get("admission_no"));
            if (student == null) return Api.fail("Invalid Student");
            if (s.row("work_seen", "school_id", schoolId, "work_id", Api.str(w, "id"), "student_id", Api.str(student, "id")) == null) {
                JsonObject seen = new JsonObject();
                seen.addProperty("school_id", schoolId);
                seen.addProperty("work_id", Api.str(w, "id"));
                seen.addProperty("student_id", Api.str(student, "id"));
                seen.addProperty("date", LocalDateTime.now().format(STAMP));
                s.table("work_seen").add(seen);
            }
            return Api.ok("Seen status saved", null);
        }
        if (!tag.equals("seen_list")) return Api.fail("Invalid Tag");
        JsonArray data = new JsonArray();
        for (JsonObject seen : s.rows("work_seen", "school_id", schoolId, "work_id", Api.str(w, "id"))) {
            JsonObject student = s.row("users", "school_id", schoolId, "id", Api.str(seen, "student_id"));
            if (student == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(student, "id"));
            r.addProperty("name", Api.str(student, "name"));
            r.addProperty("syncdatetime", Api.str(seen, "date"));
            data.add(r);
        }
        return data.size() == 0 ? Api.ok("No student has seen it yet", data) : Api.ok("Seen by " + data.size(), data);
    }

    // ---- lesson planning ----

    /** tag get_lesson (pending topics), get_completed_lesson, get_sub_topic (a topic's sub-topics); PAGE_SIZE a page. */
    static JsonObject lessonPlanning(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        String tag = p.getOrDefault("tag", "");
        List<JsonObject> records = new ArrayList<>();
        if (tag.equals("get_sub_topic")) {
            for (JsonObject st : s.rows("subtopics", "school_id", schoolId, "topic_id", p.get("lecture_id"))) {
                records.add(subTopicRecord(st));
            }
        } else if (tag.equals("get_lesson") || tag.equals("get_completed_lesson")) {
            boolean completed = tag.equals("get_completed_lesson");
            List<JsonObject> topics = s.rows("topics", "school_id", schoolId, "session", p.get("session"), "emp_id", p.get("id"));
            // the latest lessons first
            topics.sort((a, b) -> Api.str(b, "from_date").compareTo(Api.str(a, "from_date")));
            for (JsonObject t : topics) {
                if ("Completed".equals(Api.str(t, "status")) == completed) records.add(topicRecord(s, t));
            }
        } else {
            return Api.fail("Invalid Tag");
        }
        int page = Math.max(1, parseInt(p.get("page"), 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(records.size(), page * PAGE_SIZE); i++) data.add(records.get(i));
        return Api.ok(data.size() == 0 ? "No Record Found" : "Lesson Planning", data);
    }

    static JsonObject topicRecord(SchoolServer s, JsonObject t) {
        String schoolId = Api.str(t, "school_id");
        JsonObject r = new JsonObject();
        r.addProperty("lectureId", Api.str(t, "id"));
        JsonObject section = s.row("classes", "school_id", schoolId, "class_id", Api.str(t, "class_id"), "b_id", Api.str(t, "b_id"));
        r.addProperty("c_name", section == null ? "" : sectionName(section));
        JsonObject subject = s.row("subjects", "school_id", schoolId, "subject_id", Api.str(t, "subject_id"));
        r.addProperty("subject", subject == null ? "" : Api.str(subject, "name"));
        r.addProperty("subjectId", Api.str(t, "subject_id"));
        r.addProperty("topics", Api.str(t, "topic"));
        r.addProperty("fromDate", appDate(Api.str(t, "from_date")));
        r.addProperty("toDate", appDate(Api.str(t, "to_date")));
        r.addProperty("create_date", appDate(Api.str(t, "created")));
        r.addProperty("topic_count", String.valueOf(s.rows("subtopics", "school_id", schoolId, "topic_id", Api.str(t, "id")).size()));
        String done = Api.str(t, "completed_on");
        if (done.isEmpty()) {
            for (JsonObject st : s.rows("subtopics", "school_id", schoolId, "topic_id", Api.str(t, "id"))) {
                if (Api.str(st, "completed_on").compareTo(done) > 0) done = Api.str(st, "completed_on");
            }
        }
        r.addProperty("is_advance", !done.isEmpty() && done.compareTo(Api.str(t, "to_date")) < 0 ? "YES" : "NO");
        r.addProperty("status", Api.str(t, "status"));
        return r;
    }

    static JsonObject subTopicRecord(JsonObject st) {
        JsonObject r = new JsonObject();
        r.addProperty("periodId", Api.str(st, "id"));
        r.addProperty("lectureId", Api.str(st, "topic_id"));
        r.addProperty("subTopics", Api.str(st, "sub_topic"));
        r.addProperty("assigndate", appDate(Api.str(st, "date")));
        r.addProperty("startTime", Api.str(st, "start_time"));
        r.addProperty("endTime", Api.str(st, "end_time"));
        r.addProperty("lectureStatus", Api.str(st, "status"));
        r.addProperty("completing_date", appDate(Api.str(st, "completed_on")));
        r.addProperty("reason", Api.str(st, "comment"));
        r.addProperty("video_link", Api.str(st, "video_link"));
        r.addProperty("img", Api.str(st, "img"));
        r.addProperty("pdf", Api.str(st, "pdf"));
        r.addProperty("audioFile", Api.str(st, "audio_file"));
        r.addProperty("audio_link", Api.str(st, "audio_link"));
        return r;
    }

    /** tag set_lesson (msg answers the new topic's id), update_lesson, delete_lesson (by lecture_id), update (a sub-topic's status). */
    static JsonObject setLessonPlanning(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        String tag = p.getOrDefault("tag", "");
        switch (tag) {
            case "set_lesson": {
                if (s.row("teaching", "school_id", schoolId, "session", p.get("session"), "emp_id", p.get("id"),
                        "class_id", p.get("class_id"), "b_id", p.get("batch_id"), "subject_id", p.get("sub_id")) == null) {
                    return Api.fail("You do not teach this class and subject");
                }
                String from = isoDate(p.get("from")), to = isoDate(p.get("to"));
                if (Api.blank(p.get("topic")) || from == null || to == null || to.compareTo(from) < 0) return Api.fail("Invalid Lesson");
                JsonObject t = new JsonObject();
                t.addProperty("school_id", schoolId);
                t.addProperty("id", Api.nextId(s, "topics"));
                t.addProperty("session", p.get("session"));
                t.addProperty("class_id", p.get("class_id"));
                t.addProperty("b_id", p.get("batch_id"));
                t.addProperty("subject_id", p.get("sub_id"));
                t.addProperty("emp_id", p.get("id"));
                t.addProperty("topic", Api.encode(p.get("topic").trim()));
                t.addProperty("from_date", from);
                t.addProperty("to_date", to);
                t.addProperty("status", "Pending");
                t.addProperty("created", LocalDate.now().toString());
                s.table("topics").add(t);
                return Api.ok(Api.str(t, "id"), null);
            }
            case "update_lesson": {
                JsonObject t = s.row("topics", "school_id", schoolId, "id", p.get("lecture_id"));
                String from = isoDate(p.get("from")), to = isoDate(p.get("to"));
                if (t == null) return Api.fail("Lesson not found");
                if (Api.blank(p.get("topic")) || from == null || to == null || to.compareTo(from) < 0) return Api.fail("Invalid Lesson");
                if (s.row("teaching", "school_id", schoolId, "session", Api.str(t, "session"), "emp_id", Api.str(t, "emp_id"),
                        "class_id", p.get("class_id"), "b_id", p.get("batch_id"), "subject_id", p.get("sub_id")) == null) {
                    return Api.fail("Invalid class or subject");
                }
                t.addProperty("class_id", p.get("class_id"));
                t.addProperty("b_id", p.get("batch_id"));
                t.addProperty("subject_id", p.get("sub_id"));
                t.addProperty("topic", Api.encode(p.get("topic").trim()));
                t.addProperty("from_date", from);
                t.addProperty("to_date", to);
                return Api.ok("Lesson Updated Successfully", null);
            }
            case "delete_lesson": {
                JsonObject t = s.row("topics", "school_id", schoolId, "id", p.get("lecture_id"));
                if (t == null) return Api.fail("Lesson not found");
                s.table("topics").remove(t);
                for (JsonObject st : s.rows("subtopics", "school_id", schoolId, "topic_id", Api.str(t, "id"))) s.table("subtopics").remove(st);
                return Api.ok("Lesson Deleted Successfully", null);
            }
            case "update": {
                JsonObject st = s.row("subtopics", "school_id", schoolId, "id", p.get("period_id"));
                String status = p.get("lecture_status");
                if (st == null) return Api.fail("Lecture not found");
                if (!"Pending".equals(status) && !"Completed".equals(status)) return Api.fail("Invalid Status");
                st.addProperty("status", status);
                st.addProperty("completed_on", status.equals("Completed") ? LocalDate.now().toString() : "");
                if (!Api.blank(p.get("reason"))) st.addProperty("comment", p.get("reason"));
                settleTopic(s, schoolId, Api.str(st, "topic_id"));
                return Api.ok("Lecture marked " + status, null);
            }
            default:
                return Api.fail("Invalid Tag");
        }
    }

    /** A topic is Completed once it has sub-topics and all of them are; it moves between the two lists with that. */
    static void settleTopic(SchoolServer s, String schoolId, String topicId) {
        JsonObject t = s.row("topics", "school_id", schoolId, "id", topicId);
        if (t == null) return;
        List<JsonObject> subs = s.rows("subtopics", "school_id", schoolId, "topic_id", topicId);
        boolean done = !subs.isEmpty();
        String last = "";
        for (JsonObject st : subs) {
            if (!"Completed".equals(Api.str(st, "status"))) done = false;
            if (Api.str(st, "completed_on").compareTo(last) > 0) last = Api.str(st, "completed_on");
        }
        t.addProperty("status", done ? "Completed" : "Pending");
        t.addProperty("completed_on", done ? last : "");
    }

    /** data: lecture_id, sub_topic (Base64), date (dd-MM-yyyy), start_time, end_time, video_link; files as parts. */
    static JsonObject addSubTopic(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        JsonObject d = json(p.get("data"));
        if (d == null) return Api.fail("Invalid Data");
        JsonObject t = s.row("topics", "school_id", schoolId, "id", Api.str(d, "lecture_id"), "emp_id", p.get("id"));
        if (t == null) return Api.fail("Lesson not found");
        String error = checkSubTopic(d, t);
        if (error != null) return Api.fail(error);
        JsonObject st = new JsonObject();
        st.addProperty("school_id", schoolId);
        st.addProperty("id", Api.nextId(s, "subtopics"));
        st.addProperty("topic_id", Api.str(t, "id"));
        fillSubTopic(st, d);
        st.addProperty("status", "Pending");
        st.addProperty("completed_on", "");
        st.addProperty("comment", "");
        st.addProperty("img", join("", files(p, "img_size", "image")));
        st.addProperty("pdf", join("", files(p, "pdf_size", "pdf")));
        s.table("subtopics").add(st);
        settleTopic(s, schoolId, Api.str(t, "id"));
        return Api.ok("Sub Topic Added Successfully", Api.list(subTopicRecord(st)));
    }

    /** data: period_id and the fields of addSubTopic, with the img and pdf names kept. */
    static JsonObject updateSubTopic(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        JsonObject d = json(p.get("data"));
        if (d == null) return Api.fail("Invalid Data");
        JsonObject st = s.row("subtopics", "school_id", schoolId, "id", Api.str(d, "period_id"));
        JsonObject t = st == null ? null : s.row("topics", "school_id", schoolId, "id", Api.str(st, "topic_id"), "emp_id", p.get("id"));
        if (t == null) return Api.fail("Sub Topic not found");
        String error = checkSubTopic(d, t);
        if (error != null) return Api.fail(error);
        fillSubTopic(st, d);
        st.addProperty("img", join(Api.str(d, "img"), files(p, "img_size", "image")));
        st.addProperty("pdf", join(Api.str(d, "pdf"), files(p, "pdf_size", "pdf")));
        return Api.ok("Sub Topic Updated Successfully", Api.list(subTopicRecord(st)));
    }

    private static String checkSubTopic(JsonObject d, JsonObject topic) {
        String date = isoDate(Api.str(d, "date"));
        if (Api.blank(Api.str(d, "sub_topic")) || Api.blank(Api.str(d, "start_time")) || Api.blank(Api.str(d, "end_time"))) {
            return "All fields are mandatory";
        }
        if (date == null || date.compareTo(Api.str(topic, "from_date")) < 0 || date.compareTo(Api.str(topic, "to_date")) > 0) {
            return "Date should be within the lesson's dates";
        }
        return null;
    }

    private static void fillSubTopic(JsonObject st, JsonObject d) {
        st.addProperty("sub_topic", Api.str(d, "sub_topic"));
        st.addProperty("date", isoDate(Api.str(d, "date")));
        st.addProperty("start_time", Api.str(d, "start_time"));
        st.addProperty("end_time", Api.str(d, "end_time"));
        st.addProperty("video_link", Api.str(d, "video_link"));
    }

    // ---- students ----

    /** The students of a section (batch_id). */
    static JsonObject sectionStudents(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        JsonArray data = new JsonArray();
        for (JsonObject st : studentsOf(s, schoolId, p.get("batch_id"))) data.add(studentRecord(s, st));
        return Api.ok(data.size() == 0 ? "No Record Found" : "Student List", data);
    }

    static JsonObject studentRecord(SchoolServer s, JsonObject st) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Api.str(st, "id"));
        r.addProperty("ad_id", Api.str(st, "id"));
        r.addProperty("admissionNo", Api.str(st, "memberid"));
        r.addProperty("name", Api.str(st, "name"));
        r.addProperty("father_name", Api.str(st, "father_name"));
        r.addProperty("photo", Api.str(st, "photo"));
        r.addProperty("mobile", Api.str(st, "mobile"));
        JsonObject section = sectionOf(s, st);
        r.addProperty("c_name", section == null ? Api.str(st, "class_") : sectionName(section));
        return r;
    }

    // ---- student-teacher chat ----

    /**
     * A student's chat with a teacher, oldest first: id = the student, emp_id = the teacher, type the
     * viewer's side (from_student, from_employee; from_admin reads it as the student's side does).
     */
    static JsonObject chat(SchoolServer s, Map<String, String> p) {
        String viewer = "from_admin".equals(p.get("type")) ? "student" : side(p.get("type"));
        if (viewer == null) return Api.fail("Invalid Type");
        String schoolId = p.get("school_id");
        List<JsonObject> chats = s.rows("chats", "school_id", schoolId, "session", p.get("session"),
                "student_id", p.get("id"), "emp_id", p.get("emp_id"));
        chats.sort(Comparator.comparing(c -> Api.str(c, "date")));
        JsonArray data = new JsonArray();
        for (JsonObject c : chats) {
            JsonObject sender = s.row("users", "school_id", schoolId, "id",
                    Api.str(c, "sender").equals("employee") ? Api.str(c, "emp_id") : Api.str(c, "student_id"));
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(c, "id"));
            r.addProperty("chat_id", Api.str(c, "id"));
            r.addProperty("title", Api.str(c, "message"));
            r.addProperty("type", Api.str(c, "mess_type"));
            r.addProperty("c_date", Api.str(c, "date"));
            r.addProperty("isSender", viewer.equals(Api.str(c, "sender")) ? "1" : "0");
            r.addProperty("fileFrom", "server");
            r.addProperty("name", sender == null ? "" : Api.str(sender, "name"));
            r.addProperty("photo", sender == null ? "" : Api.str(sender, "photo"));
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Record Found" : "Chat List", data);
    }

    /** A text (query, stored Base64), or pictures (img_size, image0..) or documents (doc_size, doc0..), one message each. */
    static JsonObject sendChat(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        String sender = side(p.get("type"));
        if (sender == null) return Api.fail("Invalid Type");
        if (!s.hasSession(schoolId, p.get("session"))) return Api.fail("Invalid Session");
        if (student(s, schoolId, p.get("id")) == null) return Api.fail("Invalid Student");
        JsonObject emp = s.row("users", "school_id", schoolId, "id", p.get("emp_id"));
        if (emp == null || !"EMPLOYEE".equalsIgnoreCase(Api.str(emp, "type"))) return Api.fail("Invalid Employee");
        List<String> messages = new ArrayList<>();
        String messType = p.getOrDefault("mess_type", "0");
        if (messType.equals("0")) {
            if (Api.blank(p.get("query"))) return Api.fail("Message is empty");
            messages.add(Api.encode(p.get("query")));
        } else {
            messages.addAll(files(p, messType.equals("1") ? "img_size" : "doc_size", messType.equals("1") ? "image" : "doc"));
            if (messages.isEmpty()) return Api.fail("No file sent");
        }
        for (String m : messages) {
            JsonObject c = new JsonObject();
            c.addProperty("school_id", schoolId);
            c.addProperty("id", Api.nextId(s, "chats"));
            c.addProperty("session", p.get("session"));
            c.addProperty("student_id", p.get("id"));
            c.addProperty("emp_id", p.get("emp_id"));
            c.addProperty("sender", sender);
            c.addProperty("message", m);
            c.addProperty("mess_type", messType);
            c.addProperty("date", LocalDateTime.now().format(STAMP));
            s.table("chats").add(c);
        }
        return Api.ok("Message Sent", null);
    }

    private static String side(String type) {
        return "from_student".equals(type) ? "student" : "from_employee".equals(type) ? "employee" : null;
    }

    // ---- student feedback ----

    /** data: the section's students; data2: the feedback questions (point empty). */
    static JsonObject feedbackList(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        JsonArray students = new JsonArray();
        for (JsonObject st : studentsOf(s, schoolId, p.get("batch_id"))) {
            JsonObject section = sectionOf(s, st);
            if (section != null && Api.str(section, "class_id").equals(p.get("class_id"))) students.add(studentRecord(s, st));
        }
        JsonArray questions = new JsonArray();
        for (JsonObject q : s.rows("student_feedback_questions", "school_id", schoolId)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(q, "id"));
            r.addProperty("title", Api.str(q, "title"));
            r.addProperty("point", "");
            questions.add(r);
        }
        JsonObject answer = students.size() == 0 ? Api.fail("No Student Found") : Api.ok("Student List", students);
        answer.add("data2", questions);
        return answer;
    }

    /** data: the questions as a JSON list, each with id, point (1-5), stuId and empid. */
    static JsonObject feedbackInsert(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        JsonArray answers;
        try {
            answers = JsonParser.parseString(p.getOrDefault("data", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Api.fail("Invalid Data");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            int point = parseInt(Api.str(a, "point"), 0);
            if (s.row("student_feedback_questions", "school_id", schoolId, "id", Api.str(a, "id")) == null
                    || student(s, schoolId, Api.str(a, "stuId")) == null || point < 1 || point > 5) {
                return Api.fail("Please give all the ratings");
            }
            JsonObject r = new JsonObject();
            r.addProperty("school_id", schoolId);
            r.addProperty("session", p.get("session"));
            r.addProperty("emp_id", p.get("id"));
            r.addProperty("student_id", Api.str(a, "stuId"));
            r.addProperty("question_id", Api.str(a, "id"));
            r.addProperty("point", String.valueOf(point));
            r.addProperty("date", LocalDate.now().toString());
            rows.add(r);
        }
        if (rows.isEmpty()) return Api.fail("No ratings sent");
        for (JsonObject r : rows) {
            JsonObject old = s.row("student_feedback", "school_id", schoolId, "session", p.get("session"), "emp_id", p.get("id"),
                    "student_id", Api.str(r, "student_id"), "question_id", Api.str(r, "question_id"));
            if (old != null) s.table("student_feedback").remove(old);
            s.table("student_feedback").add(r);
        }
        return Api.ok("Feedback Submitted Successfully", null);
    }

    // ---- open classes ----

    /** data: the teacher's classes (id = class_id, c_name), each with its open classes in data; data2: the meeting accounts. */
    static JsonObject openClasses(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        Set<String> classIds = new LinkedHashSet<>();
        for (JsonObject t : s.rows("teaching", "school_id", schoolId, "session", p.get("session"), "emp_id", p.get("id"))) {
            classIds.add(Api.str(t, "class_id"));
        }
        JsonArray data = new JsonArray();
        for (String classId : classIds) {
            JsonObject cls = s.row("classes", "school_id", schoolId, "class_id", classId);
            if (cls == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", classId);
            r.addProperty("c_name", Api.str(cls, "c_name"));
            JsonArray events = new JsonArray();
            for (JsonObject e : s.rows("open_classes", "school_id", schoolId, "session", p.get("session"), "emp_id", p.get("id"), "class_id", classId)) {
                events.add(eventRecord(s, e, Api.str(cls, "c_name")));
            }
            r.add("data", events);
            data.add(r);
        }
        JsonArray accounts = new JsonArray();
        for (JsonObject a : s.rows("meet_accounts", "school_id", schoolId)) {
            JsonObject r = new JsonObject();
            r.addProperty("acc_id", Api.str(a, "id"));
            r.addProperty("email", Api.str(a, "email"));
            accounts.add(r);
        }
        JsonObject answer = Api.ok(data.size() == 0 ? "No Record Found" : "Open Class List", data);
        answer.add("data2", accounts);
        return answer;
    }

    static JsonObject eventRecord(SchoolServer s, JsonObject e, String className) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Api.str(e, "id"));
        r.addProperty("title", Api.str(e, "title"));
        r.addProperty("c_name", className);
        r.addProperty("date", appDate(Api.str(e, "date")));
        r.addProperty("startTime", Api.str(e, "start_time"));
        r.addProperty("endTime", Api.str(e, "end_time"));
        JsonObject acc = s.row("meet_accounts", "school_id", Api.str(e, "school_id"), "id", Api.str(e, "acc_id"));
        r.addProperty("email", acc == null ? "" : Api.str(acc, "email"));
        r.addProperty("acc_id", Api.str(e, "acc_id"));
        r.addProperty("point", String.valueOf(Api.str(e, "students").isEmpty() ? 0 : Api.str(e, "students").split(",").length));
        return r;
    }

    /** event_name, date (dd-MM-yyyy), start_time, end_time, class_id, acc_id, students (JSON list of {ad_id}). */
    static JsonObject scheduleClass(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        if (s.row("teaching", "school_id", schoolId, "session", p.get("session"), "emp_id", p.get("id"), "class_id", p.get("class_id")) == null) {
            return Api.fail("Please Select Class");
        }
        String date = isoDate(p.get("date"));
        if (Api.blank(p.get("event_name")) || date == null || Api.blank(p.get("start_time")) || Api.blank(p.get("end_time"))) {
            return Api.fail("All fields are mandatory");
        }
        if (s.row("meet_accounts", "school_id", schoolId, "id", p.get("acc_id")) == null) return Api.fail("Please Select Account");
        Set<String> students = new LinkedHashSet<>();
        try {
            for (JsonElement e : JsonParser.parseString(p.getOrDefault("students", "")).getAsJsonArray()) {
                JsonObject st = student(s, schoolId, Api.str(e.getAsJsonObject(), "ad_id"));
                JsonObject section = st == null ? null : sectionOf(s, st);
                if (section != null && Api.str(section, "class_id").equals(p.get("class_id"))) students.add(Api.str(st, "id"));
            }
        } catch (RuntimeException e) {
            return Api.fail("Invalid Students");
        }
        if (students.isEmpty()) return Api.fail("Please Select Students");
        JsonObject e = new JsonObject();
        e.addProperty("school_id", schoolId);
        e.addProperty("id", Api.nextId(s, "open_classes"));
        e.addProperty("session", p.get("session"));
        e.addProperty("emp_id", p.get("id"));
        e.addProperty("class_id", p.get("class_id"));
        // the students may come from several sections; the screen sends no subject nor link
        e.addProperty("b_id", "");
        e.addProperty("subject_id", "");
        e.addProperty("title", Api.encode(p.get("event_name").trim()));
        e.addProperty("date", date);
        e.addProperty("start_time", p.get("start_time"));
        e.addProperty("end_time", p.get("end_time"));
        e.addProperty("acc_id", p.get("acc_id"));
        e.addProperty("link", "");
        e.addProperty("add_attendance", "0");
        e.addProperty("students", String.join(",", students));
        s.table("open_classes").add(e);
        return Api.ok("Class Scheduled Successfully", null);
    }

    /** tag section_list: a class's sections (data) and groups (data2); tag student_list: its students, narrowed by sections and group. */
    static JsonObject groupSection(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        String tag = p.getOrDefault("tag", "");
        JsonArray data = new JsonArray();
        if (tag.equals("section_list")) {
            for (JsonObject c : s.rows("classes", "school_id", schoolId, "class_id", p.get("class_id"))) {
                JsonObject r = new JsonObject();
                r.addProperty("batch_id", Api.str(c, "b_id"));
                r.addProperty("batch_name", Api.str(c, "batch_name"));
                data.add(r);
            }
            JsonArray groups = new JsonArray();
            for (JsonObject g : s.rows("class_groups", "school_id", schoolId, "class_id", p.get("class_id"))) {
                JsonObject r = new JsonObject();
                r.addProperty("group_id", Api.str(g, "group_id"));
                r.addProperty("group_name", Api.str(g, "group_name"));
                groups.add(r);
            }
            JsonObject answer = Api.ok("Section List", data);
            answer.add("data2", groups);
            return answer;
        }
        if (!tag.equals("student_list")) return Api.fail("Invalid Tag");
        Set<String> sections = new LinkedHashSet<>();
        if (!Api.blank(p.get("sections"))) {
            try {
                for (JsonElement e : JsonParser.parseString(p.get("sections")).getAsJsonArray()) {
                    sections.add(Api.str(e.getAsJsonObject(), "batch_id"));
                }
            } catch (RuntimeException e) {
                return Api.fail("Invalid Sections");
            }
        }
        for (JsonObject c : s.rows("classes", "school_id", schoolId, "class_id", p.get("class_id"))) {
            if (!sections.isEmpty() && !sections.contains(Api.str(c, "b_id"))) continue;
            for (JsonObject st : studentsOf(s, schoolId, Api.str(c, "b_id"))) {
                if (!Api.blank(p.get("group_id")) && !p.get("group_id").equals(Api.str(st, "group_id"))) continue;
                data.add(studentRecord(s, st));
            }
        }
        return Api.ok(data.size() == 0 ? "No Record Found" : "Student List", data);
    }

    /** An open class's students (tag student) or its teacher (tag employee). */
    static JsonObject participants(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        JsonObject e = s.row("open_classes", "school_id", schoolId, "id", p.get("event_id"));
        if (e == null) return Api.fail("Class not found");
        JsonArray data = new JsonArray();
        if ("student".equals(p.get("tag"))) {
            for (String id : Api.str(e, "students").split(",")) {
                JsonObject st = student(s, schoolId, id);
                if (st != null) data.add(studentRecord(s, st));
            }
        } else {
            JsonObject emp = s.row("users", "school_id", schoolId, "id", Api.str(e, "emp_id"));
            if (emp != null) {
                JsonObject r = new JsonObject();
                r.addProperty("empid", Api.str(emp, "emp_code"));
                r.addProperty("name", Api.str(emp, "name"));
                r.addProperty("mobile", Api.str(emp, "mobile"));
                r.addProperty("photo", Api.str(emp, "photo"));
                data.add(r);
            }
        }
        return Api.ok("Participants", data);
    }

    // ---- helpers ----

    /** "V-A": a section's class and section names. */
    static String sectionName(JsonObject section) {
        return Api.str(section, "c_name") + "-" + Api.str(section, "batch_name");
    }

    static JsonObject student(SchoolServer s, String schoolId, String id) {
        JsonObject u = id == null ? null : s.row("users", "school_id", schoolId, "id", id);
        return u != null && "STUDENT".equalsIgnoreCase(Api.str(u, "type")) ? u : null;
    }

    /** A student's section: by its b_id, or else by its class_ and section names. */
    static JsonObject sectionOf(SchoolServer s, JsonObject student) {
        String schoolId = Api.str(student, "school_id");
        if (!Api.blank(Api.str(student, "b_id"))) return s.row("classes", "school_id", schoolId, "b_id", Api.str(student, "b_id"));
        return s.row("classes", "school_id", schoolId, "c_name", Api.str(student, "class_"), "batch_name", Api.str(student, "section"));
    }

    static List<JsonObject> studentsOf(SchoolServer s, String schoolId, String bId) {
        List<JsonObject> out = new ArrayList<>();
        if (Api.blank(bId)) return out;
        for (JsonObject u : s.rows("users", "school_id", schoolId, "type", "STUDENT")) {
            JsonObject section = sectionOf(s, u);
            if (section != null && bId.equals(Api.str(section, "b_id"))) out.add(u);
        }
        return out;
    }

    /**
     * The stored names of the file parts <prefix>0.. <prefix>(n-1), n being the count part: each is the sent name
     * (Api.params maps a file part to it) after a running number, so files sent under one name don't replace each
     * other; the part takes that name, so its bytes are kept under it too (SchoolServer.route with a folder).
     */
    static List<String> files(Map<String, String> p, String countKey, String prefix) {
        List<String> names = new ArrayList<>();
        int n = parseInt(p.get(countKey), 0);
        for (int i = 0; i < n; i++) {
            if (Api.blank(p.get(prefix + i))) continue;
            p.put(prefix + i, STORED_FILES.incrementAndGet() + "_" + p.get(prefix + i));
            names.add(p.get(prefix + i));
        }
        return names;
    }

    static String join(String kept, List<String> added) {
        List<String> all = new ArrayList<>();
        for (String k : kept.split(",")) if (!k.trim().isEmpty()) all.add(k.trim());
        all.addAll(added);
        return String.join(",", all);
    }

    static JsonObject json(String text) {
        try {
            return JsonParser.parseString(text == null ? "" : text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** dd-MM-yyyy (as the app sends dates) or yyyy-MM-dd to yyyy-MM-dd; null when it is neither. */
    static String isoDate(String date) {
        if (date == null) return null;
        for (DateTimeFormatter f : Arrays.asList(APP_DATE, DateTimeFormatter.ISO_LOCAL_DATE)) {
            try {
                return LocalDate.parse(date.trim(), f).toString();
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /** yyyy-MM-dd to dd-MM-yyyy, as the app shows and parses dates. */
    static String appDate(String iso) {
        try {
            return LocalDate.parse(iso).format(APP_DATE);
        } catch (RuntimeException e) {
            return iso;
        }
    }
}
