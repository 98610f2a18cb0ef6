// Stand-in for the school's server: the common endpoints (sessions, login, OTP, linked accounts, passwords, contact).
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public final class CommonApi {
    private CommonApi() {
    }

    public static void register(SchoolServer s) {
        s.route("get_school_session", p -> sessions(s, p));
        s.route("login_process", p -> login(s, p, true));
        s.route("login_process_new", p -> login(s, p, false));
        s.route("switch_account", p -> login(s, p, false));
        s.route("send_otp", p -> sendOtp(s, p));
        s.route("get_link_user", p -> linkedUsers(s, p));
        s.route("forget_pass", p -> forgetPass(s, p));
        s.route("reset_password", p -> resetPassword(s, p));
        s.route("contact_us", p -> contact(s, p));
    }

    static JsonObject sessions(SchoolServer s, Map<String, String> p) {
        JsonObject school = s.school(p.get("school_id"));
        if (school == null) return Api.fail("Invalid School");
        JsonArray data = new JsonArray();
        for (JsonObject row : s.rows("sessions", "school_id", p.get("school_id"))) {
            JsonObject y = new JsonObject();
            y.addProperty("year", Api.str(row, "year"));
            data.add(y);
        }
        JsonObject answer = Api.ok("Session List", data);
        answer.addProperty("setSession", Api.str(school, "current_session"));
        answer.addProperty("helpline", Api.str(school, "helpline"));
        return answer;
    }

    /** login_process (checks pass), login_process_new and switch_account (by id alone, after an OTP or a linked account). */
    static JsonObject login(SchoolServer s, Map<String, String> p, boolean checkPass) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        if (!s.hasSession(schoolId, p.get("session"))) return Api.fail("Invalid Session");
        JsonObject user = s.row("users", "school_id", schoolId, "id", p.get("id"));
        if (user == null || checkPass && !Api.str(user, "password").equals(p.get("pass"))) {
            return Api.fail("Invalid User Id or Password");
        }
        String token = p.containsKey("fb_token") ? p.get("fb_token") : p.get("token");
        if (!Api.blank(token)) user.addProperty("token", token);
        JsonObject record = Api.copy(user, "password", "token");
        record.addProperty("session", p.get("session"));
        return Api.ok("Login Successfully", Api.list(record));
    }

    static JsonObject sendOtp(SchoolServer s, Map<String, String> p) {
        if (s.school(p.get("school_id")) == null) return Api.fail("Invalid School");
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("\\d{10}")) return Api.fail("Invalid Mobile Number");
        s.sendMessage(mobile, p.getOrDefault("msg", ""));
        return Api.ok("OTP sent to " + mobile, null);
    }

    static JsonObject linkedUsers(SchoolServer s, Map<String, String> p) {
        String schoolId = p.get("school_id");
        if (s.school(schoolId) == null) return Api.fail("Invalid School");
        if (!s.hasSession(schoolId, p.get("session"))) return Api.fail("Invalid Session");
        JsonArray data = new JsonArray();
        if (!Api.blank(p.get("mobile"))) {
            for (JsonObject u : s.rows("users", "school_id", schoolId, "mobile", p.get("mobile").trim())) {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"id", "name", "type", "memberid", "photo"}) r.addProperty(k, Api.str(u, k));
                data.add(r);
            }
        }
        return data.size() == 0 ? Api.fail("No Record Found") : Api.ok("Record Found", data);
    }

    static JsonObject forgetPass(SchoolServer s, Map<String, String> p) {
        JsonObject school = s.school(p.get("school_id"));
        if (school == null) return Api.fail("Invalid School");
        JsonObject user = s.row("users", "school_id", p.get("school_id"), "id", p.get("username"));
        if (user == null || Api.blank(p.get("mobile")) || !Api.str(user, "mobile").equals(p.get("mobile").trim())) {
            return Api.fail("User Name and Mobile No. do not match");
        }
        s.sendMessage(Api.str(user, "mobile"), "Your " + Api.str(school, "name") + " App password for user id "
                + Api.str(user, "id") + " is " + Api.str(user, "password"));
        return Api.ok("Your password has been sent to your registered mobile number", null);
    }

    static JsonObject resetPassword(SchoolServer s, Map<String, String> p) {
        if (s.school(p.get("school_id")) == null) return Api.fail("Invalid School");
        JsonObject user = s.row("users", "school_id", p.get("school_id"), "id", p.get("id"));
        if (user == null || !Api.str(user, "password").equals(p.get("old_pass"))) {
            return Api.fail("Old Password is incorrect");
        }
        if (Api.blank(p.get("new_pass"))) return Api.fail("New Password is empty");
        user.addProperty("password", p.get("new_pass"));
        return Api.ok("Password Changed Successfully", null);
    }

    static JsonObject contact(SchoolServer s, Map<String, String> p) {
        if (s.school(p.get("school_id")) == null) return Api.fail("Invalid School");
        JsonArray data = new JsonArray();
        for (JsonObject c : s.rows("contacts", "school_id", p.get("school_id"))) data.add(Api.copy(c, "school_id"));
        return data.size() == 0 ? Api.fail("No Record Found") : Api.ok("Contact Details", data);
    }
}
