/*
 * Holds the work that several screens share, mostly as instance methods on a fresh Global_Method
 * and some as static helpers. Password login, OTP login and account switching each build a
 * Retrofit call and pass it to login. On success, login saves the user's id, session, type and the
 * whole response in ShareUtils, fills Global_Class.employee_array_data and opens the screen homeOf
 * picks, clearing the back stack; on failure it shows the given no-internet dialog. The two
 * employee loaders share homeData, which sorts the server's notices into three Global_Class lists
 * before the home screen binds them. The static appContext is set only by ProgressDialog, so
 * clearNotifications2 and clearNotifications3 do nothing until some screen has built one.
 */
package com.dornenix.sanskar.common.global;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Admin_Home_Activity;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.activities.Employee_Home_Activity;
import com.dornenix.sanskar.employee.activities.Non_Teaching_Home_Activity;
import com.dornenix.sanskar.student.activities.Student_Home_Activity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The work that several screens share: the waiting and no-internet dialogs, the server's Base64
 * texts, logging in, which stores the login and opens the home of the user's type, and loading
 * the employees' homes.
 */
public class Global_Method {
    // the app, kept from the first screen that asks for a progress dialog (clearNotifications*)
    private static Context appContext;

    /**
     * Returns an unshown "Please wait..." dialog that the caller shows and dismisses, and records
     * the application context as a side effect.
     */
    public ProgressDialog ProgressDialog(Context context) {
        // The application context, not the screen, is kept, so the static field does not hold on
        // to an activity after it finishes.
        appContext = context.getApplicationContext();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Back cannot close it, so it stays until a callback dismisses it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /** The dialog shown when the server can't be reached; its btn_refresh retries. */
    public Dialog No_INTERNET(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.no_internet_dialog);
        // Cancelable, unlike the progress dialog: the user may close it with back. login and
        // homeData show it on failure and dismiss it on the next response.
        dialog.setCancelable(true);
        return dialog;
    }

    /** Decodes a text that the server sends Base64-encoded; a text that is not is shown as it is. */
    public String BASE64CHANGE(String text) {
        // Null becomes "" so callers can put the result straight into a text view.
        if (text == null) {
            return "";
        }
        try {
            // DEFAULT accepts line breaks in the input; the decoded bytes are read as UTF-8.
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The reverse of BASE64CHANGE: UTF-8 bytes, with NO_WRAP so long texts get no line breaks;
     * "Hi" becomes "SGk=". A null text throws NullPointerException.
     */
    public static String BASE64ENCODE(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The message a list shows when loading a page failed. */
    public static String fetchErrorMessage(Throwable throwable, Context context) {
        // Checked before IOException because SocketTimeoutException is itself an IOException and
        // would otherwise get the no-internet message.
        if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
            return context.getString(R.string.error_msg_timeout);
        } else if (throwable instanceof IOException) {
            // Any other I/O failure counts as no connection; any other throwable gets the
            // unknown-error text.
            return context.getString(R.string.error_msg_no_internet);
        }
        return context.getString(R.string.error_msg_unknown);
    }

    /** The video id of a YouTube link, or null when the link has none. */
    public static String extractYTId(String url) {
        if (url == null) {
            return null;
        }
        // The id is the first run of exactly 11 letters, digits, underscores or hyphens after
        // youtu.be/, v=, /embed/, /shorts/ or /v/; a path ending in /embed/abcdefghijk gives
        // "abcdefghijk". With no match the method returns null.
        Matcher matcher = Pattern.compile("(?:youtu\\.be/|v=|/embed/|/shorts/|/v/)([\\w-]{11})").matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** How long before "to" the time "from" was (both dd/MM/yyyy HH:mm:ss), as a chat shows it. */
    public static String timeDiff(String from, String to) {
        // A fixed English locale makes parsing independent of the device's language. Each call
        // builds its own formatter.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        try {
            // Integer division drops part-minutes. With "from" at 10:00:00 and "to" at 11:59:59
            // this gives 119 minutes. When "from" is later than "to" the result is negative and
            // falls into "Just now".
            long minutes = (format.parse(to).getTime() - format.parse(from).getTime()) / 60000;
            if (minutes < 1) {
                return "Just now";
            } else if (minutes < 60) {
                return minutes + " min ago";
            } else if (minutes < 24 * 60) {
                // Hours are also truncated: 119 minutes gives "1 hours ago" and 150 gives "2 hours
                // ago".
                return minutes / 60 + " hours ago";
            }
            // From a full day on, the date of "from" is shown as day, short month name and year.
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(format.parse(from));
        } catch (ParseException e) {
            return from;
        }
    }

    /** The weekday (e.g. "Monday") of a date written d-M-yyyy. */
    public static String getDayOfWeek(String date) {
        try {
            // The single-letter pattern accepts one- or two-digit days and months.
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
            // month instead of failing. Text that does not parse gives "".
            Date day = new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day);
        } catch (ParseException e) {
            return "";
        }
    }

    /** Lets the user pick a date, written yyyy-MM-dd into the given view. */
    public static void pickDate(Activity activity, final TextView view) {
        // The picker opens on today's date.
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker picker, int year, int month, int day) {
                // DatePicker months count from 0, hence the +1; %02d pads, so month 0 and day 5
                // end the text in "-01-05".
                view.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Opens a file in an app that shows its type. */
    public static void openFile(Context context, File file) throws IOException {
        // A missing file fails before any intent is built.
        if (!file.exists()) {
            throw new IOException("No such file: " + file);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK lets a non-activity context start the viewer; GRANT_READ lets the viewer read
        // the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Writes a picture at most 1280 pixels wide or high, as JPEG, to the cache; returns its path. */
    public static String resizeAndCompressImageBeforeSend(Context context, String path, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only outWidth and outHeight and loads no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // inSampleSize is doubled until the longer side divided by it is at most 1280. A 4000x3000
        // picture needs 4, since 4000, 2000 and 1000 are checked in turn, and decodes to about
        // 1000x750. A picture already within 1280 keeps 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        // The second decode loads the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // If the file cannot be decoded, the original path is returned and the caller sends the
        // file unchanged.
        if (bitmap == null) {
            return path;
        }
        // The file goes to the cache under the given name, replacing any earlier file of that
        // name.
        File out = new File(context.getCacheDir(), fileName);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Always written as JPEG at quality 80, whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return path;
        }
        return out.getPath();
    }

    /** Clears the notification area when a chat is shown. */
    public static void clearNotifications2() {
        // cancelAll removes every notification this app has posted, not only the shown chat's.
        if (appContext != null) {
            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    /** Clears the notification area when the group chat is shown. */
    public static void clearNotifications3() {
        clearNotifications2();
    }

    /**
     * Password login: shows the progress dialog, then sends school id, user id, password, session
     * and token through login.
     */
    public void loginPanel(Activity activity, Dialog dialog, ProgressDialog progressDialog, String token, String id, String pass, String session, ShareUtils shareUtils) {
        progressDialog.show();
        login(Rest_api_client.getCommonApi().Login(School_Config.SCHOOL_ID, id, pass, session, token), activity, dialog, progressDialog, session, shareUtils);
    }

    /**
     * Same as loginPanel, but calls Login_OTP and sends no password.
     */
    public void login_with_OTP(Activity activity, Dialog dialog, ProgressDialog progressDialog, String token, String id, String session, ShareUtils shareUtils) {
        progressDialog.show();
        login(Rest_api_client.getCommonApi().Login_OTP(School_Config.SCHOOL_ID, id, session, token), activity, dialog, progressDialog, session, shareUtils);
    }

    /** Clears the stored login and the user's records held in memory. */
    public void LogOutClearData(Context context, ShareUtils shareUtils) {
        // clear removes every stored key, so getUserStringData then reads back each key's own
        // name. The in-memory records are emptied after that.
        shareUtils.clear();
        Global_Class.employee_array_data.clear();
        Global_Class.student_array_data.clear();
    }

    /** The home screen of a logged-in user's type, or null for a type that has none. */
    public static Class<?> homeOf(Data_model user) {
        // Constants come first in the equals calls, so a null type matches nothing and yields null
        // instead of throwing.
        if ("STUDENT".equals(user.getType())) {
            return Student_Home_Activity.class;
        }
        // Admins and principals share one home.
        if ("ADMIN".equals(user.getType()) || "PRINCIPAL".equals(user.getType())) {
            return Admin_Home_Activity.class;
        }
        if ("EMPLOYEE".equals(user.getType())) {
            // The teaching flag is compared ignoring case, so "yes" and "YES" count. Any other
            // value, null included, opens the non-teaching home.
            return "Yes".equalsIgnoreCase(user.getIstechingstaff()) ? Employee_Home_Activity.class : Non_Teaching_Home_Activity.class;
        }
        // login then saves the login but stays on the current screen.
        return null;
    }

    /**
     * Loads a teaching employee's home (employee_get_all_data): the teacher's classes into
     * Global_Class.emp_class_list_array, the reminders, activities and news into the home's lists,
     * and the thought of the day, then binds the lists through the home's onload.
     */
    public void Employee_GetData(Activity activity, Dialog dialog, ProgressDialog progressDialog, String token, String id, String session,
                                 SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RecyclerView recyclerView1, RecyclerView recyclerView2,
                                 LinearLayout thought_layout, TextView thought_of_day, LinearLayout news_view, LinearLayout activity_view,
                                 LinearLayout reminder_view, String fb_token) {
        // true makes homeData replace the class list with this response's data.
        homeData(Rest_api_client.getEmployeeApi().GetEmployeeData(School_Config.SCHOOL_ID, id, session, token, pushToken(fb_token), activity.getPackageName()),
                true, activity, dialog, progressDialog, swipeRefreshLayout, recyclerView, recyclerView1, recyclerView2,
                thought_layout, thought_of_day, news_view, activity_view, reminder_view);
    }

    /** Loads a non-teaching employee's home (non_teaching_get_all_data), as Employee_GetData does. */
    public void Non_Teaching_GetData(Activity activity, Dialog dialog, ProgressDialog progressDialog, String token, String id, String session,
                                     SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RecyclerView recyclerView1, RecyclerView recyclerView2,
                                     TextView thought_of_day, LinearLayout news_view, LinearLayout activity_view, LinearLayout reminder_view,
                                     String fb_token, LinearLayout thought_layout) {
        // false keeps Global_Class.emp_class_list_array as it was.
        homeData(Rest_api_client.getEmployeeApi().NonTeachingData(School_Config.SCHOOL_ID, id, session, token, pushToken(fb_token), activity.getPackageName()),
                false, activity, dialog, progressDialog, swipeRefreshLayout, recyclerView, recyclerView1, recyclerView2,
                thought_layout, thought_of_day, news_view, activity_view, reminder_view);
    }

    /** The push service's token as stored, or "" when none is (ShareUtils then reads back the key). */
    private static String pushToken(String stored) {
        // Both null and the key's own name count as no token and are sent as "".
        return stored == null || stored.equals(Global_Class.FIREBASE_TOKEN) ? "" : stored;
    }

    /**
     * The order matters: the three lists are refilled before their visibility is set, and onload
     * runs last so the adapters see the new contents.
     */
    private void homeData(Call<Employee_Data_Model_Array> call, final boolean teaching, final Activity activity, final Dialog dialog,
                          final ProgressDialog progressDialog, final SwipeRefreshLayout swipeRefreshLayout,
                          final RecyclerView recyclerView, final RecyclerView recyclerView1, final RecyclerView recyclerView2,
                          final LinearLayout thought_layout, final TextView thought_of_day,
                          final LinearLayout news_view, final LinearLayout activity_view, final LinearLayout reminder_view) {
        // During pull-to-refresh the swipe spinner is the indicator, so the dialog is not shown as
        // well.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        call.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                // Every response, failed or not, stops both indicators and closes the no-internet
                // dialog left from an earlier failure.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                dialog.dismiss();
                Employee_Data_Model_Array body = response.body();
                // Retrofit gives a null body for a non-2xx or unreadable response. Success must be
                // exactly "TRUE".
                if (body == null || !"TRUE".equals(body.getSuccess())) {
                    Toast.makeText(activity, body == null ? "Server not responding.try again later." : body.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null class list leaves the previous one in place.
                if (teaching && body.getData() != null) {
                    Global_Class.emp_class_list_array = body.getData();
                }
                // Cleared on each success, so a refresh does not duplicate notices.
                Global_Class.employee_data_model_reminder.clear();
                Global_Class.employee_data_model_activitys.clear();
                Global_Class.employee_data_model_news.clear();
                if (body.getData2() != null) {
                    for (Employee_Data_Model notice : body.getData2()) {
                        // Types match exactly and case-sensitively; a notice of any other type is
                        // dropped.
                        if ("Reminder".equals(notice.getType())) {
                            Global_Class.employee_data_model_reminder.add(notice);
                        } else if ("Activity".equals(notice.getType())) {
                            Global_Class.employee_data_model_activitys.add(notice);
                        } else if ("News".equals(notice.getType())) {
                            Global_Class.employee_data_model_news.add(notice);
                        }
                    }
                }
                String thought = body.getThought();
                // A null or empty thought hides its whole layout.
                thought_layout.setVisibility(thought == null || thought.isEmpty() ? View.GONE : View.VISIBLE);
                thought_of_day.setText(thought);
                reminder_view.setVisibility(Global_Class.employee_data_model_reminder.isEmpty() ? View.GONE : View.VISIBLE);
                activity_view.setVisibility(Global_Class.employee_data_model_activitys.isEmpty() ? View.GONE : View.VISIBLE);
                news_view.setVisibility(Global_Class.employee_data_model_news.isEmpty() ? View.GONE : View.VISIBLE);
                // Only these two home screens bind the lists. From any other activity the lists
                // are filled but nothing is shown.
                if (activity instanceof Employee_Home_Activity) {
                    ((Employee_Home_Activity) activity).onload(recyclerView, recyclerView1, recyclerView2, activity);
                } else if (activity instanceof Non_Teaching_Home_Activity) {
                    ((Non_Teaching_Home_Activity) activity).onload(recyclerView, recyclerView1, recyclerView2, activity);
                }
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                // Reopens the no-internet dialog so the user can retry.
                dialog.show();
            }
        });
    }

    /** Logs in as another account linked to the same mobile, stores it as a login does and opens its home. */
    public void switchAccount(Activity activity, ProgressDialog progressDialog, String token, String id, String session, ShareUtils shareUtils) {
        // The push token is read with getStringData, so a missing one is sent as "". A new
        // no-internet dialog is built for each call.
        progressDialog.show();
        login(Rest_api_client.getCommonApi().switchAccount(School_Config.SCHOOL_ID, id, session, token, shareUtils.getStringData(Global_Class.FIREBASE_TOKEN)), activity, No_INTERNET(activity), progressDialog, session, shareUtils);
    }

    /**
     * Shared by all three login paths. It dismisses both dialogs before checking the reply.
     */
    private void login(Call<Data_Model_Array> call, final Activity activity, final Dialog dialog, final ProgressDialog progressDialog, final String session, final ShareUtils shareUtils) {
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                progressDialog.dismiss();
                dialog.dismiss();
                Data_Model_Array body = response.body();
                // At least one user record is needed; only the first one decides the id, type and
                // home.
                if (body == null || !"TRUE".equals(body.getSuccess()) || body.getData() == null || body.getData().isEmpty()) {
                    Toast.makeText(activity, body == null ? "Server not responding.try again later." : body.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Data_model user = body.getData().get(0);
                // apply updates the in-memory preferences at once, so the home screen sees these
                // values when it starts.
                shareUtils.saveUserString("MYPRIF_LOGIN_USER_ID", user.getId());
                shareUtils.saveUserString("MYPRIF_LOGIN_USER_SESSION", session);
                shareUtils.saveUserString("MYPRIF_LOGIN_USER_TYPE", user.getType());
                shareUtils.saveUserString("MYPRIF_LOGIN_USER_DATA", new Gson().toJson(body));
                // Every record of the reply is held in memory; for example, the chat screen takes
                // the photo of the first.
                Global_Class.employee_array_data = body.getData();
                Class<?> home = homeOf(user);
                if (home != null) {
                    Intent intent = new Intent(activity, home);
                    // CLEAR_TASK drops the login screens from the back stack, so back from the
                    // home screen does not return to them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                dialog.show();
            }
        });
    }
}
