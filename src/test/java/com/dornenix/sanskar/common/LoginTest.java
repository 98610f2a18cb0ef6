/*
 * Exercises the common screens against the local server: the launcher, password and OTP login,
 * forgotten and changed passwords, and the contact page. The result of a login is read from
 * ShareUtils preferences, which hold the user id, session, type and data once a login succeeds;
 * until then the id reads back as its own key name. loginScreen waits for the session spinner
 * because the sessions come from the server, while logIn only fills the form and taps, so callers
 * then wait on a toast or a stored preference. Server side effects are checked through
 * server.sentMessages and through the request bodies that Rest_api_client builds.
 */
package com.dornenix.sanskar.common;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.activities.Change_Password_Activity;
import com.dornenix.sanskar.common.activities.Contact_Us_Activity;
import com.dornenix.sanskar.common.activities.Forget_Pass_Activity;
import com.dornenix.sanskar.common.activities.Login_Activity;
import com.dornenix.sanskar.common.activities.Login_With_OTP_Activity;
import com.dornenix.sanskar.common.activities.Splash_Screen_Activity;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.Request;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {

    private ShareUtils prefs() {
        // A new ShareUtils is made on each call, so every check reads whatever the screens have
        // saved up to that point.
        return new ShareUtils(RuntimeEnvironment.getApplication());
    }

    private Login_Activity loginScreen() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        Spinner sessions = login.findViewById(R.id.spin_select_session);
        waitFor(() -> sessions.getAdapter() != null);
        return login;
    }

    private void logIn(Login_Activity login, String id, String pass) {
        ((EditText) login.findViewById(R.id.et_user_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_pass)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void launcherOpensLoginWithTheSchoolsSessions() {
        Splash_Screen_Activity splash = Robolectric.buildActivity(Splash_Screen_Activity.class).setup().get();
        // The launcher starts its next screen only after a delay, so the looper is idled 2000 ms
        // before the started intent is read.
        idleFor(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());

        Login_Activity login = Robolectric.buildActivity(Login_Activity.class, next).setup().get();
        Spinner sessions = login.findViewById(R.id.spin_select_session);
        waitFor(() -> sessions.getAdapter() != null);
        // The spinner holds the school's two sessions from the server, with the expected current
        // session selected.
        assertEquals(2, sessions.getAdapter().getCount());
        assertEquals("2026-2027", sessions.getSelectedItem());
        assertEquals("9876500000", ((TextView) login.findViewById(R.id.helpline_num)).getText().toString());
    }

    @Test
    public void loginStoresTheUserAndRefusesAWrongPassword() {
        Login_Activity login = loginScreen();
        // An empty id is stopped on the screen itself with a field error on the id box.
        logIn(login, "", "x");
        assertEquals("Enter Id", ((EditText) login.findViewById(R.id.et_user_id)).getError().toString());

        logIn(login, "STU1001", "wrong");
        waitFor(() -> "Invalid User Id or Password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores nothing: the id still reads back as the key name.
        assertEquals("MYPRIF_LOGIN_USER_ID", prefs().getUserStringData("MYPRIF_LOGIN_USER_ID"));

        logIn(login, "STU1001", "aarav123");
        // The other keys are checked only after the id appears, because the login answer is
        // handled when the main looper runs.
        waitFor(() -> "STU1001".equals(prefs().getUserStringData("MYPRIF_LOGIN_USER_ID")));
        assertEquals("2026-2027", prefs().getUserStringData("MYPRIF_LOGIN_USER_SESSION"));
        assertEquals("STUDENT", prefs().getUserStringData("MYPRIF_LOGIN_USER_TYPE"));
        assertTrue(prefs().getUserStringData("MYPRIF_LOGIN_USER_DATA").contains("Aarav Mehta"));
    }

    @Test
    public void otpLoginPicksALinkedAccount() {
        loginScreen();
        Login_With_OTP_Activity otp = Robolectric.buildActivity(Login_With_OTP_Activity.class).setup().get();
        Button submit = otp.findViewById(R.id.btn_submit);
        ((EditText) otp.findViewById(R.id.edit_mobile)).setText("9876500011");
        submit.performClick();
        // The mobile number is linked to two accounts, so the server's answer comes as a chooser
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView accounts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, accounts.getCount());
        // Picking the second account, at index 1, requests an OTP for it, and the button then
        // switches to the submit-OTP step.
        shadowOf(accounts).performItemClick(1);
        waitFor(() -> "Submit OTP".equals(submit.getText().toString()));

        List<String> sms = server.sentMessages("9876500011");
        // The code is the first 6 characters of the latest SMS sent to that number. Logging in
        // with it stores the account that was picked.
        String code = sms.get(sms.size() - 1).substring(0, 6);
        ((EditText) otp.findViewById(R.id.edit_otp)).setText(code);
        submit.performClick();
        waitFor(() -> "STU1002".equals(prefs().getUserStringData("MYPRIF_LOGIN_USER_ID")));
    }

    @Test
    public void forgotPasswordSendsItToTheMobile() {
        Forget_Pass_Activity forgot = Robolectric.buildActivity(Forget_Pass_Activity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.user_name)).setText("EMP201");
        ((EditText) forgot.findViewById(R.id.mobile)).setText("9876500021");
        forgot.findViewById(R.id.btn_get_new_pass).performClick();
        waitFor(() -> "Your password has been sent to your registered mobile number".equals(ShadowToast.getTextOfLatestToast()));
        // The password goes to the registered mobile: the first SMS sent to that number must
        // contain it.
        assertTrue(server.sentMessages("9876500021").get(0).contains("priya123"));
    }

    @Test
    public void changedPasswordLogsIn() {
        prefs().saveUserString("MYPRIF_LOGIN_USER_ID", "EMP202");
        prefs().saveUserString("MYPRIF_LOGIN_USER_SESSION", "2026-2027");
        Change_Password_Activity change = Robolectric.buildActivity(Change_Password_Activity.class).setup().get();
        String[] wrongOld = {"nope", "newpass1", "newpass1"};
        String[] rightOld = {"rahul123", "newpass1", "newpass1"};
        // The wrong old password is tried first, so it is refused while the password is still
        // unchanged. The right one then changes it.
        for (String[] entry : new String[][]{wrongOld, rightOld}) {
            ((EditText) change.findViewById(R.id.old_pass)).setText(entry[0]);
            ((EditText) change.findViewById(R.id.new_pass)).setText(entry[1]);
            ((EditText) change.findViewById(R.id.new__c_pass)).setText(entry[2]);
            change.findViewById(R.id.btn_get_new_pass).performClick();
            // The arrays are compared by reference to pick the snackbar text expected for each
            // attempt.
            String expected = entry == wrongOld ? "Old Password is incorrect" : "Password Changed Successfully";
            waitFor(() -> snackbarText(change).equals(expected));
        }

        Login_Activity login = loginScreen();
        logIn(login, "EMP202", "rahul123");
        // After the change the old password is refused, and only the new one logs in and stores
        // the user's data.
        waitFor(() -> "Invalid User Id or Password".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "EMP202", "newpass1");
        waitFor(() -> prefs().getUserStringData("MYPRIF_LOGIN_USER_DATA").contains("Rahul Verma"));
    }

    @Test
    public void passwordsTravelInTheRequestBodyNotInTheAddress() throws Exception {
        // The Retrofit calls are only built, never sent, so their requests can be inspected
        // directly.
        Request login = Rest_api_client.getCommonApi().Login(School_Config.SCHOOL_ID, "EMP202", "rahul123", "2026-2027", "").request();
        Request change = Rest_api_client.getCommonApi().ResetPass(School_Config.SCHOOL_ID, "EMP202", "rahul123", "newpass1", "2026-2027").request();
        for (Request request : new Request[]{login, change}) {
            // The password must not appear in the URL, and it must be in the form-encoded body as
            // pass=<value>.
            assertFalse(request.url().toString().contains("rahul123"));
            Buffer body = new Buffer();
            request.body().writeTo(body);
            assertTrue(body.readUtf8().contains("pass=rahul123"));
        }
    }

    /**
     * The snackbar's text view is found by Material's id. Before any snackbar is shown it returns
     * an empty string rather than null, so the wait's equals check keeps polling instead of
     * throwing.
     */
    private static String snackbarText(android.app.Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void contactUsShowsTheSchoolsContacts() {
        Contact_Us_Activity contact = Robolectric.buildActivity(Contact_Us_Activity.class).setup().get();
        TextView email = contact.findViewById(R.id.tv_email);
        // The page fills from the server's answer, so the email is awaited before the three
        // contact fields are checked.
        waitFor(() -> email.getText().length() > 0);
        assertEquals("office@sunrise-school.example.com", email.getText().toString());
        assertEquals("9876500000", ((TextView) contact.findViewById(R.id.tv_contact)).getText().toString());
        assertTrue(((TextView) contact.findViewById(R.id.affil_no)).getText().toString().contains("1234567"));
    }
}
