// Stand-in for the school's server: a student's fees (with the payment page, which answers unpaid),
// homework and classwork, subjects and lessons, time table, exams with the defaulter checks, and
// online exams.
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StudentWorkApi {
    private StudentWorkApi() {
    }

    static final int PAGE_SIZE = 10;
    static final String PAY_PAGE = "/schoolapp/newschoolgk/s_fee_payment_new.php";
    static final String ADMIT_CARD_PAGE = "/schoolapp/mobile_app_api/admit_card.php";
    static final String VIDEO_PAGE = "/schoolapp/mobile_app_api/youtube_player.php";
    static final String ANSWER_SHEET_PAGE = "/schoolapp/mobile_app_api/stu_answer_sheet.php";

    public static void register(SchoolServer s) {
        s.route("student_get_fees_details", p -> fees(s, p));
        s.page(PAY_PAGE, p -> payPage(s, p));
        s.route("s_fee_clear", p -> clearPayment(s, p));
        s.route("check_setting", p -> checkSetting(s, p));
        s.route("check_defaulter", p -> checkDefaulter(s, p));
        s.route("get_admit_card", p -> admitCards(s, p));
        s.page(ADMIT_CARD_PAGE, p -> admitCardPage(s, p));
        s.route("student_home_work", p -> allWorks(s, p));
        s.route("student_get_home_work", p -> workPage(s, p, "Homework"));
        s.route("student_get_class_work", p -> workPage(s, p, "Classwork"));
        s.route("stu_get_subject", p -> subjects(s, p));
        s.route("stu_get_subtopic_new", p -> subTopics(s, p));
        s.page(VIDEO_PAGE, p -> videoPage(p));
        s.route("student_time_table_new", p -> timeTable(s, p));
        s.route("student_exam_list_new", p -> exams(s, p));
        s.route("cbse_sub_exam_list", p -> subExams(s, p));
        s.route("student_exam_schedule", p -> schedule(s, p, false));
        s.route("student_sub_exam_schedule_new", p -> schedule(s, p, true));
        s.route("student_result", p -> marks(s, p, false));
        s.route("student_sub_exam_result_new", p -> marks(s, p, true));
        s.route("get_online_exam", p -> onlineExams(s, p));
        s.route("get_online_exam_name", p -> onlineExamNames(s, p));
        s.route("get_online_exam_marks_new", p -> onlineExamMarks(s, p));
        s.page(ANSWER_SHEET_PAGE, p -> answerSheetPage(s, p));
    }

    /** The logged-in student of a request (school, session and id checked), or null. */
    private static JsonObject student(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null || !s.hasSession(schoolId, p.get("session"))) return null;
        return TeachingApi.student(s, schoolId, p.get("id"));
    }

    private static String name(SchoolServer s, String table, String key, String id, String schoolId) {
        JsonObject row = s.row(table, "school_id", schoolId, key, id);
        return row == null ? "" : Api.str(row, "name");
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

    private static List<JsonObject> feesOf(SchoolServer s, String schoolId, String session, JsonObject student) {
        List<JsonObject> rows = s.rows("fees", "school_id", schoolId, "session", session, "student_id", Api.str(student, "id"));
        rows.sort(Comparator.comparing(f -> Api.str(f, "due_date")));
        return rows;
    }

    private static String particulars(JsonObject fee) {
        return Api.str(fee, "head") + (Api.blank(Api.str(fee, "month")) ? "" : " (" + Api.str(fee, "month") + ")");
    }

    /** The unpaid fees whose due date has passed. */
    private static BigDecimal overdue(SchoolServer s, String schoolId, String session, JsonObject student) {
        String today = LocalDate.now().toString();
        BigDecimal owed = BigDecimal.ZERO;
        for (JsonObject f : feesOf(s, schoolId, session, student)) {
            if (!paid(f) && Api.str(f, "due_date").compareTo(today) < 0) owed = owed.add(amount(f));
        }
        return owed;
    }

    /** fee: the totals; fees: the paid records (receipts); fee_detail: the dues; data: the ledger, charges (Dr) and receipts (Cr) by date. */
    static JsonObject fees(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        BigDecimal total = BigDecimal.ZERO, paidSum = BigDecimal.ZERO;
        JsonArray paidList = new JsonArray(), dueList = new JsonArray();
        List<JsonObject> ledger = new ArrayList<>();
        for (JsonObject f : feesOf(s, p.get("school_id"), p.get("session"), user)) {
            total = total.add(amount(f));
            JsonObject charge = new JsonObject();
            charge.addProperty("date", Api.str(f, "due_date"));
            charge.addProperty("type", "To");
            charge.addProperty("particulars", particulars(f));
            charge.addProperty("vouchertype", "Fee Demand");
            charge.addProperty("vNo", "D-" + Api.str(f, "id"));
            charge.addProperty("dr", money(amount(f)));
            charge.addProperty("cr", "");
            ledger.add(charge);
            if (paid(f)) {
                paidSum = paidSum.add(amount(f));
                JsonObject r = new JsonObject();
                r.addProperty("date", TeachingApi.appDate(Api.str(f, "paid_on")));
                r.addProperty("vNo", Api.str(f, "receipt_no"));
                r.addProperty("particulars", particulars(f));
                r.addProperty("amount", money(amount(f)));
                paidList.add(r);
                JsonObject receipt = new JsonObject();
                receipt.addProperty("date", Api.str(f, "paid_on"));
                receipt.addProperty("type", "By");
                receipt.addProperty("particulars", particulars(f));
                receipt.addProperty("vouchertype", "Receipt");
                receipt.addProperty("vNo", Api.str(f, "receipt_no"));
                receipt.addProperty("dr", "");
                receipt.addProperty("cr", money(amount(f)));
                ledger.add(receipt);
            } else {
                JsonObject r = new JsonObject();
                r.addProperty("id", Api.str(f, "id"));
                r.addProperty("date", TeachingApi.appDate(Api.str(f, "due_date")));
                r.addProperty("vNo", "D-" + Api.str(f, "id"));
                r.addProperty("particulars", particulars(f));
                r.addProperty("amount", money(amount(f)));
                r.addProperty("net_amt", money(amount(f)));
                dueList.add(r);
            }
        }
        // by date, a receipt after the charge of the same day
        ledger.sort(Comparator.comparing((JsonObject l) -> Api.str(l, "date")).thenComparing(l -> Api.str(l, "type").equals("By")));
        JsonArray ledgerList = new JsonArray();
        for (JsonObject l : ledger) {
            l.addProperty("date", TeachingApi.appDate(Api.str(l, "date")));
            ledgerList.add(l);
        }
        JsonArray totals = new JsonArray();
        if (!ledger.isEmpty()) {
            JsonObject t = new JsonObject();
            t.addProperty("total", money(total));
            t.addProperty("paid", money(paidSum));
            t.addProperty("balance", money(total.subtract(paidSum)));
            totals.add(t);
        }
        JsonObject answer = Api.ok(ledger.isEmpty() ? "No Fee Details Found" : "Fee Details", ledgerList);
        answer.add("fee", Api.ok("Fee Total", totals));
        answer.add("fees", Api.ok("Paid Fees", paidList));
        answer.add("fee_detail", Api.ok("Due Fees", dueList));
        return answer;
    }

    /** A text escaped for HTML, in a text or an attribute's value. */
    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h2>"
                + html(title) + "</h2>" + body + "</body></html>";
    }

    /**
     * The payment page: data is Base64 of the JSON list of the due records the student chose. It
     * shows those of the student's fees that are still due and their sum, and keeps the attempt as
     * unpaid: no payment service is here, so nothing marks a fee paid.
     */
    static String payPage(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return page("Fee Payment", "<p id=\"status\">Invalid student</p>");
        JsonArray chosen;
        try {
            // a URL's query turns the Base64 "+" into a space; its line breaks don't count
            String data = p.getOrDefault("data", "").replace(' ', '+').replaceAll("\\s", "");
            chosen = JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (RuntimeException e) {
            return page("Fee Payment", "<p id=\"status\">Invalid payment data</p>");
        }
        BigDecimal sum = BigDecimal.ZERO;
        List<String> ids = new ArrayList<>();
        StringBuilder rows = new StringBuilder();
        for (JsonElement e : chosen) {
            String id = e.isJsonObject() ? Api.str(e.getAsJsonObject(), "id") : "";
            JsonObject f = s.row("fees", "school_id", p.get("school_id"), "session", p.get("session"),
                    "student_id", Api.str(user, "id"), "id", id);
            if (f == null || paid(f) || ids.contains(id)) continue;
            ids.add(id);
            sum = sum.add(amount(f));
            rows.append("<tr><td>").append(html(particulars(f))).append("</td><td>").append(money(amount(f))).append("</td></tr>");
        }
        if (ids.isEmpty()) return page("Fee Payment", "<p id=\"status\">No due fee chosen</p>");
        JsonObject attempt = new JsonObject();
        attempt.addProperty("school_id", p.get("school_id"));
        attempt.addProperty("id", Api.nextId(s, "fee_payments"));
        attempt.addProperty("session", p.get("session"));
        attempt.addProperty("student_id", Api.str(user, "id"));
        attempt.addProperty("fee_ids", String.join(",", ids));
        attempt.addProperty("amount", money(sum));
        attempt.addProperty("status", "unpaid");
        attempt.addProperty("created", LocalDate.now().toString());
        s.table("fee_payments").add(attempt);
        return page("Fee Payment", "<p>" + html(Api.str(user, "name")) + " (" + html(Api.str(user, "id")) + ")</p><table>" + rows
                + "</table><p id=\"amount\">Amount payable: Rs. " + money(sum) + "</p>"
                + "<p id=\"status\">Payment status: unpaid</p><p>Online payment is not available here; the fees stay due.</p>");
    }

    /** Leaving the payment page: the student's unpaid attempts are dropped. */
    static JsonObject clearPayment(SchoolServer s, Map<String, String> p) {
        JsonObject user = TeachingApi.student(s, p.get("school_id"), p.get("id"));
        if (user == null) return Api.fail("Invalid Student");
        List<JsonObject> open = s.rows("fee_payments", "school_id", p.get("school_id"), "student_id", Api.str(user, "id"), "status", "unpaid");
        for (JsonObject a : open) s.table("fee_payments").remove(a);
        return Api.ok(open.size() + " unpaid payment(s) cleared", null);
    }

    /** The admit card download: TRUE when the student's exams have a schedule and no fee is overdue, NOT for a defaulter (msg says why), FALSE when there is no admit card. */
    static JsonObject checkSetting(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        if (scheduledExams(s, p, user).isEmpty()) return Api.fail("No admit card yet");
        BigDecimal owed = overdue(s, p.get("school_id"), p.get("session"), user);
        if (owed.signum() > 0) {
            JsonObject answer = Api.fail("Your fee of Rs. " + money(owed) + " is overdue. Please clear it to download the admit card.");
            answer.addProperty("success", "NOT");
            return answer;
        }
        return Api.ok("Admit card available", null);
    }

    /** Online exams: TRUE unless a fee is overdue. */
    static JsonObject checkDefaulter(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        BigDecimal owed = overdue(s, p.get("school_id"), p.get("session"), user);
        if (owed.signum() > 0) return Api.fail("Your fee of Rs. " + money(owed) + " is overdue. Please clear it to take online exams.");
        return Api.ok("No dues", null);
    }

    private static List<JsonObject> scheduledExams(SchoolServer s, Map<String, String> p, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : examsOf(s, p, user)) {
            if (!s.rows("exam_schedule", "school_id", p.get("school_id"), "exam_id", Api.str(e, "id")).isEmpty()) out.add(e);
        }
        return out;
    }

    /** The admit cards (name, link to the card's page) of the student's scheduled exams; none for a defaulter. */
    static JsonObject admitCards(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        if (overdue(s, p.get("school_id"), p.get("session"), user).signum() > 0) return Api.fail("Fee overdue");
        JsonArray data = new JsonArray();
        for (JsonObject e : scheduledExams(s, p, user)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(e, "id"));
            r.addProperty("name", Api.str(e, "name"));
            r.addProperty("link", "http://localhost:" + s.port() + ADMIT_CARD_PAGE + "?school_id=" + p.get("school_id")
                    + "&session=" + p.get("session") + "&id=" + Api.str(user, "id") + "&examid=" + Api.str(e, "id"));
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Admit Card" : "Admit Cards", data);
    }

    static String admitCardPage(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        JsonObject exam = user == null ? null : exam(s, p, user, p.get("examid"));
        if (exam == null) return page("Admit Card", "<p>No admit card</p>");
        if (overdue(s, p.get("school_id"), p.get("session"), user).signum() > 0) return page("Admit Card", "<p>Fee overdue</p>");
        StringBuilder rows = new StringBuilder();
        for (JsonObject r : scheduleRows(s, p.get("school_id"), exam, null)) {
            rows.append("<tr><td>").append(html(Api.str(r, "subName"))).append("</td><td>").append(Api.str(r, "date"))
                    .append("</td><td>").append(Api.str(r, "sttime")).append(" - ").append(Api.str(r, "edtime")).append("</td></tr>");
        }
        return page("Admit Card: " + Api.str(exam, "name"), "<p>" + html(Api.str(user, "name")) + " (" + html(Api.str(user, "id"))
                + "), Class " + html(Api.str(user, "class_")) + "-" + html(Api.str(user, "section")) + "</p><table>" + rows + "</table>");
    }

    // ---- homework and classwork ----

    /** A works row as the student's lists and detail screen read it. */
    private static JsonObject workRecord(SchoolServer s, JsonObject w) {
        String schoolId = Api.str(w, "school_id");
        JsonObject teacher = s.row("users", "school_id", schoolId, "id", Api.str(w, "emp_id"));
        String subject = name(s, "subjects", "subject_id", Api.str(w, "subject_id"), schoolId);
        JsonObject r = new JsonObject();
        r.addProperty("id", Api.str(w, "id"));
        r.addProperty("question_id", Api.str(w, "id"));
        r.addProperty("ques_id", "");
        r.addProperty("type", Api.str(w, "kind"));
        r.addProperty("subId", Api.str(w, "subject_id"));
        r.addProperty("sName", subject);
        r.addProperty("subject", subject);
        r.addProperty("title", Api.str(w, "title"));
        r.addProperty("desc", Api.str(w, "desc"));
        r.addProperty("date", TeachingApi.appDate(Api.str(w, "date")));
        r.addProperty("name", teacher == null ? "Admin" : Api.str(teacher, "name"));
        r.addProperty("empId", Api.str(w, "emp_id"));
        r.addProperty("empPhoto", teacher == null ? "" : Api.str(teacher, "photo"));
        r.addProperty("img", Api.str(w, "img"));
        r.addProperty("pdf", Api.str(w, "pdf"));
        r.addProperty("videoLink", Api.str(w, "video_link"));
        r.addProperty("audioFile", Api.str(w, "audio_file"));
        r.addProperty("audio_link", Api.str(w, "audio_link"));
        return r;
    }

    /** The works of a kind for the student's section, newest first; subId narrows them to one subject. */
    private static List<JsonObject> worksOf(SchoolServer s, Map<String, String> p, JsonObject user, String kind, String subId) {
        List<JsonObject> rows = s.rows("works", "school_id", p.get("school_id"), "session", p.get("session"), "kind", kind,
                "class_id", Api.str(user, "class_id"), "b_id", Api.str(user, "b_id"));
        if (!Api.blank(subId)) rows.removeIf(w -> !subId.equals(Api.str(w, "subject_id")));
        rows.sort(Comparator.comparing((JsonObject w) -> Api.str(w, "date"))
                .thenComparing(w -> TeachingApi.parseInt(Api.str(w, "id"), 0)).reversed());
        return rows;
    }

    static JsonObject allWorks(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        JsonObject answer = Api.ok("Home and Class Work", null);
        for (String[] kind : new String[][]{{"home_work", "Homework"}, {"class_work", "Classwork"}}) {
            JsonArray data = new JsonArray();
            for (JsonObject w : worksOf(s, p, user, kind[1], null)) data.add(workRecord(s, w));
            answer.add(kind[0], Api.ok(kind[1] + " List", data));
        }
        return answer;
    }

    /** One page (PAGE_SIZE works, pages from 1) of a kind's works; sub_id narrows them to one subject. */
    static JsonObject workPage(SchoolServer s, Map<String, String> p, String kind) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        List<JsonObject> rows = worksOf(s, p, user, kind, p.get("sub_id"));
        int page = Math.max(1, TeachingApi.parseInt(p.get("page"), 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) data.add(workRecord(s, rows.get(i)));
        return Api.ok(data.size() == 0 ? "No More " + kind : kind + " List", data);
    }

    // ---- subjects, lessons and the time table ----

    /** Who teaches a subject in the student's section: the teaching row, else the time table's. */
    private static String teacherOf(SchoolServer s, Map<String, String> p, JsonObject user, String subjectId) {
        for (String table : new String[]{"teaching", "timetable"}) {
            JsonObject t = s.row(table, "school_id", p.get("school_id"), "session", p.get("session"), "class_id", Api.str(user, "class_id"),
                    "b_id", Api.str(user, "b_id"), "subject_id", subjectId);
            if (t != null) return Api.str(t, "emp_id");
        }
        return "";
    }

    static JsonObject subjects(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        JsonArray data = new JsonArray();
        for (JsonObject sub : s.rows("subjects", "school_id", p.get("school_id"), "class_id", Api.str(user, "class_id"))) {
            String empId = teacherOf(s, p, user, Api.str(sub, "subject_id"));
            JsonObject r = new JsonObject();
            r.addProperty("subId", Api.str(sub, "subject_id"));
            r.addProperty("subject", Api.str(sub, "name"));
            r.addProperty("empId", empId);
            r.addProperty("name", Api.blank(empId) ? "" : name(s, "users", "id", empId, p.get("school_id")));
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Subject Found" : "Subject List", data);
    }

    /** The sub-topics of a month (yyyy-MM) that the lesson plans of the student's section and subject (and teacher, emp_id) hold. */
    static JsonObject subTopics(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        String month = p.getOrDefault("month", "");
        List<JsonObject> rows = new ArrayList<>();
        Map<JsonObject, JsonObject> topicOf = new LinkedHashMap<>();
        for (JsonObject t : s.rows("topics", "school_id", p.get("school_id"), "session", p.get("session"), "class_id", Api.str(user, "class_id"),
                "b_id", Api.str(user, "b_id"), "subject_id", p.get("sub_id"))) {
            if (!Api.blank(p.get("emp_id")) && !p.get("emp_id").equals(Api.str(t, "emp_id"))) continue;
            for (JsonObject st : s.rows("subtopics", "school_id", p.get("school_id"), "topic_id", Api.str(t, "id"))) {
                if (month.isEmpty() || !Api.str(st, "date").startsWith(month)) continue;
                rows.add(st);
                topicOf.put(st, t);
            }
        }
        rows.sort(Comparator.comparing((JsonObject st) -> Api.str(st, "date")).thenComparing(st -> Api.str(st, "start_time")));
        JsonArray data = new JsonArray();
        for (JsonObject st : rows) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(st, "id"));
            r.addProperty("topics", Api.str(topicOf.get(st), "topic"));
            r.addProperty("subTopics", Api.str(st, "sub_topic"));
            r.addProperty("subDate", TeachingApi.appDate(Api.str(st, "date")));
            r.addProperty("startTime", Api.str(st, "start_time"));
            r.addProperty("endTime", Api.str(st, "end_time"));
            r.addProperty("lecture_status", "Completed".equals(Api.str(st, "status")) ? "1" : "0");
            r.addProperty("videoLink", Api.str(st, "video_link"));
            r.addProperty("img", Api.str(st, "img"));
            r.addProperty("pdf", Api.str(st, "pdf"));
            r.addProperty("audioFile", Api.str(st, "audio_file"));
            r.addProperty("audio_link", Api.str(st, "audio_link"));
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Lesson Found" : "Lesson List", data);
    }

    /** A lesson's video: a player page embedding the YouTube video of the id vid (the phone's web view plays it from YouTube). */
    static String videoPage(Map<String, String> p) {
        String vid = p.getOrDefault("vid", "");
        if (Api.blank(vid)) return page("Video", "<p>No video</p>");
        return page("Video", "<iframe width=\"100%\" height=\"360\" src=\"https://www.youtube.com/embed/" + html(vid)
                + "\" frameborder=\"0\" allow=\"autoplay; encrypted-media\" allowfullscreen></iframe>");
    }

    static JsonObject timeTable(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        List<JsonObject> rows = s.rows("timetable", "school_id", p.get("school_id"), "session", p.get("session"),
                "class_id", Api.str(user, "class_id"), "b_id", Api.str(user, "b_id"));
        rows.sort(Comparator.comparing(t -> TeachingApi.parseInt(Api.str(t, "period"), 0)));
        JsonArray data = new JsonArray();
        for (JsonObject t : rows) {
            JsonObject r = new JsonObject();
            r.addProperty("day", Api.str(t, "day"));
            r.addProperty("sName", name(s, "subjects", "subject_id", Api.str(t, "subject_id"), p.get("school_id")));
            r.addProperty("name", name(s, "users", "id", Api.str(t, "emp_id"), p.get("school_id")));
            r.addProperty("sTime", Api.str(t, "start_time"));
            r.addProperty("eTime", Api.str(t, "end_time"));
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Time Table Found" : "Time Table", data);
    }

    // ---- exams ----

    private static List<JsonObject> examsOf(SchoolServer s, Map<String, String> p, JsonObject user) {
        return s.rows("exams", "school_id", p.get("school_id"), "session", p.get("session"), "class_id", Api.str(user, "class_id"));
    }

    /** One of the student's exams, or null. */
    private static JsonObject exam(SchoolServer s, Map<String, String> p, JsonObject user, String examId) {
        return s.row("exams", "school_id", p.get("school_id"), "session", p.get("session"), "class_id", Api.str(user, "class_id"), "id", examId);
    }

    static JsonObject exams(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        JsonArray data = new JsonArray();
        for (JsonObject e : examsOf(s, p, user)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(e, "id"));
            r.addProperty("examid", Api.str(e, "id"));
            r.addProperty("name", Api.str(e, "name"));
            r.addProperty("type", Api.str(e, "type"));
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Exam Found" : "Exam List", data);
    }

    /** An exam's sub-exams: id the sub-exam, examid the exam. */
    static JsonObject subExams(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        JsonObject e = user == null ? null : exam(s, p, user, p.get("examid"));
        if (e == null) return Api.fail("Invalid Exam");
        JsonArray data = new JsonArray();
        for (JsonObject sub : s.rows("sub_exams", "school_id", p.get("school_id"), "exam_id", Api.str(e, "id"))) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(sub, "id"));
            r.addProperty("sub_examid", Api.str(sub, "id"));
            r.addProperty("examid", Api.str(e, "id"));
            r.addProperty("name", Api.str(sub, "name"));
            r.addProperty("type", Api.str(e, "type"));
            data.add(r);
        }
        return data.size() == 0 ? Api.fail("No Sub Exam") : Api.ok("Sub Exam List", data);
    }

    /** An exam's papers by date (one sub-exam's when subExamId is given), as the schedule lists them. */
    private static List<JsonObject> scheduleRows(SchoolServer s, String schoolId, JsonObject exam, String subExamId) {
        List<JsonObject> rows = s.rows("exam_schedule", "school_id", schoolId, "exam_id", Api.str(exam, "id"));
        if (subExamId != null) rows.removeIf(r -> !subExamId.equals(Api.str(r, "sub_exam_id")));
        rows.sort(Comparator.comparing((JsonObject r) -> Api.str(r, "date")).thenComparing(r -> Api.str(r, "start_time")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("subName", name(s, "subjects", "subject_id", Api.str(r, "subject_id"), schoolId));
            o.addProperty("date", TeachingApi.appDate(Api.str(r, "date")));
            o.addProperty("sttime", Api.str(r, "start_time"));
            o.addProperty("edtime", Api.str(r, "end_time"));
            out.add(o);
        }
        return out;
    }

    /** student_exam_schedule (the whole exam) and student_sub_exam_schedule_new (sub_examid). */
    static JsonObject schedule(SchoolServer s, Map<String, String> p, boolean sub) {
        JsonObject user = student(s, p);
        JsonObject e = user == null ? null : exam(s, p, user, p.get("examid"));
        if (e == null) return Api.fail("Invalid Exam");
        List<JsonObject> rows = scheduleRows(s, p.get("school_id"), e, sub ? String.valueOf(p.get("sub_examid")) : null);
        if (rows.isEmpty()) return Api.fail("Exam schedule will be updated soon");
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        return Api.ok("Exam Schedule", data);
    }

    private static BigDecimal number(JsonObject row, String key) {
        try {
            return new BigDecimal(Api.str(row, key).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String percent(BigDecimal obtained, BigDecimal total) {
        return total.signum() == 0 ? "0" : obtained.multiply(BigDecimal.valueOf(100)).divide(total, 2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * student_result (the whole exam: each subject's marks of all its sub-exams added up) and
     * student_sub_exam_result_new (one sub-exam): data the subjects' marks, data2 the totals; both
     * FALSE while the student has no marks in it.
     */
    static JsonObject marks(SchoolServer s, Map<String, String> p, boolean sub) {
        JsonObject user = student(s, p);
        JsonObject e = user == null ? null : exam(s, p, user, p.get("examid"));
        if (e == null) return Api.fail("Invalid Exam");
        Map<String, BigDecimal[]> bySubject = new LinkedHashMap<>();
        for (JsonObject m : s.rows("exam_marks", "school_id", p.get("school_id"), "session", p.get("session"), "exam_id", Api.str(e, "id"),
                "student_id", Api.str(user, "id"))) {
            if (sub && !Api.str(m, "sub_exam_id").equals(p.get("sub_examid"))) continue;
            BigDecimal[] sum = bySubject.computeIfAbsent(Api.str(m, "subject_id"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            sum[0] = sum[0].add(number(m, "marks"));
            sum[1] = sum[1].add(number(m, "max_marks"));
        }
        if (bySubject.isEmpty()) {
            JsonObject answer = Api.fail("Marksheet currently not visible");
            answer.addProperty("success2", "FALSE");
            return answer;
        }
        BigDecimal obtained = BigDecimal.ZERO, total = BigDecimal.ZERO;
        JsonArray data = new JsonArray();
        for (Map.Entry<String, BigDecimal[]> m : bySubject.entrySet()) {
            obtained = obtained.add(m.getValue()[0]);
            total = total.add(m.getValue()[1]);
            JsonObject r = new JsonObject();
            r.addProperty("sName", name(s, "subjects", "subject_id", m.getKey(), p.get("school_id")));
            r.addProperty("marks", money(m.getValue()[0]) + " / " + money(m.getValue()[1]));
            data.add(r);
        }
        JsonObject sums = new JsonObject();
        sums.addProperty("obtained", money(obtained));
        sums.addProperty("total", money(total));
        sums.addProperty("percent", percent(obtained, total));
        JsonObject answer = Api.ok("Marks Sheet", data);
        answer.addProperty("success2", "TRUE");
        answer.add("data2", Api.list(sums));
        return answer;
    }

    // ---- online exams ----

    private static JsonObject result(SchoolServer s, String schoolId, JsonObject paper, JsonObject user) {
        return s.row("online_exam_results", "school_id", schoolId, "paper_id", Api.str(paper, "id"), "student_id", Api.str(user, "id"));
    }

    /** tag get_list: the online papers of the student's class by date; status "1" once the student has sat it. */
    static JsonObject onlineExams(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        if (!"get_list".equals(p.get("tag"))) return Api.fail("Invalid Tag");
        List<JsonObject> papers = s.rows("online_exams", "school_id", p.get("school_id"), "session", p.get("session"), "class_id", Api.str(user, "class_id"));
        if (!Api.blank(p.get("filter_date"))) papers.removeIf(x -> !p.get("filter_date").equals(TeachingApi.appDate(Api.str(x, "date"))));
        papers.sort(Comparator.comparing((JsonObject x) -> Api.str(x, "date")).thenComparing(x -> Api.str(x, "start_time")));
        JsonArray data = new JsonArray();
        for (JsonObject x : papers) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Api.str(x, "id"));
            r.addProperty("examName", Api.str(x, "exam_name"));
            r.addProperty("subject", name(s, "subjects", "subject_id", Api.str(x, "subject_id"), p.get("school_id")));
            r.addProperty("date", TeachingApi.appDate(Api.str(x, "date")));
            r.addProperty("startTime", Api.str(x, "start_time"));
            r.addProperty("endTime", Api.str(x, "end_time"));
            r.addProperty("status", result(s, p.get("school_id"), x, user) == null ? "0" : "1");
            r.addProperty("link", Api.str(x, "link"));
            data.add(r);
        }
        return Api.ok(data.size() == 0 ? "No Exam Found" : "Online Exams", data);
    }

    /** The online exams (exam and sub-exam) the student has results in; showSheet "1": the answer sheet page lists them. */
    static JsonObject onlineExamNames(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        Map<String, JsonObject> exams = new LinkedHashMap<>();
        for (JsonObject x : s.rows("online_exams", "school_id", p.get("school_id"), "session", p.get("session"), "class_id", Api.str(user, "class_id"))) {
            if (result(s, p.get("school_id"), x, user) == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("name", Api.str(x, "exam_name"));
            r.addProperty("examid", Api.str(x, "exam_id"));
            r.addProperty("sub_examid", Api.str(x, "sub_exam_id"));
            exams.putIfAbsent(Api.str(x, "exam_id") + "/" + Api.str(x, "sub_exam_id"), r);
        }
        JsonArray data = new JsonArray();
        exams.values().forEach(data::add);
        JsonObject answer = Api.ok(data.size() == 0 ? "No Result Found" : "Online Exam Results", data);
        answer.addProperty("showSheet", "1");
        return answer;
    }

    /** The student's marks in an online exam's papers (examid, subexam_id), with the totals in data2. */
    static JsonObject onlineExamMarks(SchoolServer s, Map<String, String> p) {
        JsonObject user = student(s, p);
        if (user == null) return Api.fail("Invalid Student");
        BigDecimal obtained = BigDecimal.ZERO, total = BigDecimal.ZERO;
        JsonArray data = new JsonArray();
        for (JsonObject x : s.rows("online_exams", "school_id", p.get("school_id"), "session", p.get("session"),
                "class_id", Api.str(user, "class_id"), "exam_id", p.get("examid"), "sub_exam_id", p.get("subexam_id"))) {
            JsonObject res = result(s, p.get("school_id"), x, user);
            if (res == null) continue;
            obtained = obtained.add(number(res, "obtained"));
            total = total.add(number(res, "max_marks"));
            JsonObject r = new JsonObject();
            r.addProperty("subject", name(s, "subjects", "subject_id", Api.str(x, "subject_id"), p.get("school_id")));
            r.addProperty("marks", Api.str(res, "max_marks"));
            r.addProperty("obtained", Api.str(res, "obtained"));
            r.addProperty("grade", Api.str(res, "grade"));
            data.add(r);
        }
        JsonObject answer = Api.ok(data.size() == 0 ? "No Result Found" : "Marks", data);
        if (data.size() > 0) {
            JsonObject sums = new JsonObject();
            sums.addProperty("total", money(total));
            sums.addProperty("obtained", money(obtained));
            sums.addProperty("percent", percent(obtained, total));
            answer.add("data2", Api.list(sums));
        }
        return answer;
    }

    /**
     * The answer sheet: data is Base64 of "school_id=..&ad_id=..&session=..". No questions or answers are kept
     * here, so it shows each online paper the student sat with its marks.
     */
    static String answerSheetPage(SchoolServer s, Map<String, String> p) {
        Map<String, String> q = new LinkedHashMap<>();
        // a URL's query turns the Base64 "+" into a space
        for (String pair : Api.decode(p.getOrDefault("data", "").replace(' ', '+')).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        q.put("id", q.get("ad_id"));
        JsonObject user = student(s, q);
        if (user == null) return page("Answer Sheet", "<p>Invalid student</p>");
        List<JsonObject> papers = s.rows("online_exams", "school_id", q.get("school_id"), "session", q.get("session"),
                "class_id", Api.str(user, "class_id"));
        papers.sort(Comparator.comparing((JsonObject x) -> Api.str(x, "date")).thenComparing(x -> Api.str(x, "start_time")));
        StringBuilder rows = new StringBuilder();
        for (JsonObject x : papers) {
            JsonObject res = result(s, q.get("school_id"), x, user);
            if (res == null) continue;
            rows.append("<tr><td>").append(html(Api.str(x, "exam_name"))).append("</td><td>")
                    .append(html(name(s, "subjects", "subject_id", Api.str(x, "subject_id"), q.get("school_id")))).append("</td><td>")
                    .append(TeachingApi.appDate(Api.str(x, "date"))).append("</td><td>").append(html(Api.str(res, "obtained"))).append(" / ")
                    .append(html(Api.str(res, "max_marks"))).append("</td><td>").append(html(Api.str(res, "grade"))).append("</td></tr>");
        }
        return page("Answer Sheet", "<p>" + html(Api.str(user, "name")) + " (" + html(Api.str(user, "id")) + ")</p>" + (rows.length() == 0
                ? "<p>No online exam taken</p>" : "<table><tr><th>Exam</th><th>Subject</th><th>Date</th><th>Marks</th><th>Grade</th></tr>" + rows + "</table>"));
    }
}
