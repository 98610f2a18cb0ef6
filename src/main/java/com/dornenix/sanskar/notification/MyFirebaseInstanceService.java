/*
 * Receives Firebase data messages and turns each into a stored row and a system notification. It
 * reads title, message and type from the data map and, for some chat types, passes the message
 * through BASE64CHANGE. When the stored login type is set, it broadcasts "GenNotification" locally
 * and picks a target activity by type, with chat types also sending their own local broadcast. It
 * then saves a row through DbHandler and posts the notification on "admin_channel" under a random
 * id. The MediaPlayer must be created before setupChannels, which starts it, and several branches
 * write static fields on Global_Class.
 */
package com.dornenix.sanskar.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Leave_Details_Module_Activity;
import com.dornenix.sanskar.admin.activities.Principal_Emp_OutSide_Duty_Activity;
import com.dornenix.sanskar.common.activities.GroupChatActivity;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.activities.EMP_Chat_Screen;
import com.dornenix.sanskar.employee.activities.Employee_Home_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Leave_Activity;
import com.dornenix.sanskar.employee.activities.Employee_My_Lectures;
import com.dornenix.sanskar.employee.activities.Student_Leave_Request;
import com.dornenix.sanskar.employee.activities.VisitorActivity;
import com.dornenix.sanskar.pagging.StudentClassWorkesActivity;
import com.dornenix.sanskar.pagging.StudentHomeWorkesActivity;
import com.dornenix.sanskar.student.activities.LessonInfoActivity;
import com.dornenix.sanskar.student.activities.Student_Chat_Screen;
import com.dornenix.sanskar.student.activities.Student_Home_Activity;
import com.dornenix.sanskar.student.activities.Student_Leave_Activity;
import com.dornenix.sanskar.student.activities.Student_Transport_Activity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The fields notificationIntent, pendingIntent, notificationManager and mediaPlayer are reassigned
 * for every message and carry values between onMessageReceived and setupChannels.
 */
public class MyFirebaseInstanceService extends FirebaseMessagingService {

    private static final String NOTIFICATION_ID_EXTRA = "notificationId";
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    /**
     * This channel id is shared by setupChannels and the builder; on Oreo and later a notification
     * is shown only in a channel that exists under this id.
     */
    private static final String ADMIN_CHANNEL_ID = "admin_channel";

    /**
     * A new player is created for each message and started only in setupChannels, so the sound
     * file plays only on Oreo and later.
     */
    MediaPlayer mediaPlayer;

    //creating the database to get all values
    DbHandler dbHandler = new DbHandler(this);
    Intent notificationIntent;
    PendingIntent pendingIntent;

    private NotificationManager notificationManager;
    ShareUtils shareUtils;

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        //Getting message from firebase

        shareUtils = new ShareUtils(getApplicationContext());

        // Formatted with the device's default locale and date style, then stored as text in the
        // date column.
        final String currentDateTimeString =
                DateFormat.getDateTimeInstance().format(new Date());
        // All values come from the data payload, and a missing key gives null.
        final String title = remoteMessage.getData().get("title");
        String des = remoteMessage.getData().get("message");
        String type = remoteMessage.getData().get("type");

        // Only messages whose messType matches are passed through BASE64CHANGE: "2" for group_chat
        // and "0" for both query types. A null type or a missing messType throws inside the try,
        // the trace is printed, and des stays as received.
        try {
            if (type.equals("group_chat")) {
                if (remoteMessage.getData().get("messType").equals("2")) {
                    Global_Method globalMethod = new Global_Method();
                    des = globalMethod.BASE64CHANGE(des);
                }
            }
            if (type.equals("query_teacher") || type.equals("query_student")) {
                if (remoteMessage.getData().get("messType").equals("0")) {
                    Global_Method globalMethod = new Global_Method();
                    des = globalMethod.BASE64CHANGE(des);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("GGGGGGGGGGG", " data " + remoteMessage.getData());

        // Handling continues only when the stored login type differs from the literal key name;
        // otherwise nothing is stored or shown and only a log line is written.
        if (!shareUtils.getUserStringData("MYPRIF_LOGIN_USER_TYPE").equals("MYPRIF_LOGIN_USER_TYPE")) {

            Intent generalIntent /* tells listeners that a new notification has arrived */ = new Intent("GenNotification");
            LocalBroadcastManager.getInstance(this).sendBroadcast(generalIntent);

            // Defaults for the extra columns; branches that do not set them store empty strings.
            String uId = "", uName = "", uPhoto = "", subName = "", topics = "", subTopics = "",
                    videoLink = "", img = "", pdf = "", audioFile = "", audioLink = "";

            // A null type is switched as an empty string, so it takes the default branch.
            switch (type == null ? "" : type) {

                case "group_chat":
                    //for group chat

                    Global_Class.BACK_VALUE = "1";
                    Intent intent = new Intent("group_chat");
                    // add data to intent
                    intent.putExtra("room_id", remoteMessage.getData().get("room_id"));
                    intent.putExtra("empid", remoteMessage.getData().get("empid"));
                    intent.putExtra("name", remoteMessage.getData().get("name"));
                    intent.putExtra("photo", remoteMessage.getData().get("photo"));
                    // Local receivers get the raw message from the payload, not des, which may
                    // have been changed above; the same holds for both query broadcasts.
                    intent.putExtra("message", remoteMessage.getData().get("message"));
                    intent.putExtra("sentDate", remoteMessage.getData().get("sentDate"));


                    intent.putExtra("messType", remoteMessage.getData().get("messType"));
                    intent.putExtra("chat_id", remoteMessage.getData().get("chat_id"));

                    // The chat screen receives only emp_type as its type extra; the room and
                    // sender details go only to the broadcast.
                    notificationIntent = new Intent(this, GroupChatActivity.class);
                    notificationIntent.putExtra("type", remoteMessage.getData().get("emp_type"));
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target activity
                    // to the top and finishes the activities above it in the task.
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                    break;
                case "query_teacher":
                    //for teacher queries
                    Global_Class.BACK_VALUE = "1";
                    Intent teacherQueryIntent = new Intent("EMPLOYEE_NOTIFICATION");
                    // add data to intent
                    teacherQueryIntent.putExtra("message", remoteMessage.getData().get("message"));
                    teacherQueryIntent.putExtra("id", remoteMessage.getData().get("id"));
                    // The flag is sent under the key mess_type, while the payload key is messType.
                    teacherQueryIntent.putExtra("mess_type", remoteMessage.getData().get("messType"));

                    notificationIntent = new Intent(this, EMP_Chat_Screen.class);
                    notificationIntent.putExtra("id", remoteMessage.getData().get("id"));
                    // Sender fields are set as intent extras and also copied into local variables,
                    // so they reach the stored row too.
                    uId = remoteMessage.getData().get("id");
                    notificationIntent.putExtra("name", remoteMessage.getData().get("name"));
                    uName = remoteMessage.getData().get("name");
                    notificationIntent.putExtra("photo", remoteMessage.getData().get("photo"));
                    uPhoto = remoteMessage.getData().get("photo");
                    notificationIntent.putExtra("sub_name", remoteMessage.getData().get("sub_name"));
                    subName = remoteMessage.getData().get("sub_name");
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    LocalBroadcastManager.getInstance(this).sendBroadcast(teacherQueryIntent);

                    break;
                case "query_student":
                    //for student queries
                    Global_Class.BACK_VALUE = "1";
                    Intent studentQueryIntent = new Intent("STUDENT_NOTIFICATION");
                    // add data to intent
                    studentQueryIntent.putExtra("message", remoteMessage.getData().get("message"));
                    studentQueryIntent.putExtra("id", remoteMessage.getData().get("id"));
                    studentQueryIntent.putExtra("mess_type", remoteMessage.getData().get("messType"));
                    // Carries the same data as query_teacher, but on the STUDENT_NOTIFICATION
                    // action and opening Student_Chat_Screen.
                    notificationIntent = new Intent(this, Student_Chat_Screen.class);
                    notificationIntent.putExtra("id", remoteMessage.getData().get("id"));
                    uId = remoteMessage.getData().get("id");
                    notificationIntent.putExtra("name", remoteMessage.getData().get("name"));
                    uName = remoteMessage.getData().get("name");
                    notificationIntent.putExtra("photo", remoteMessage.getData().get("photo"));
                    uPhoto = remoteMessage.getData().get("photo");
                    notificationIntent.putExtra("sub_name", remoteMessage.getData().get("sub_name"));
                    subName = remoteMessage.getData().get("sub_name");

                    LocalBroadcastManager.getInstance(this).sendBroadcast(studentQueryIntent);


                    break;
                case "Transport":

                    // for transport

                    Global_Class.BACK_VALUE = "1";

                    notificationIntent = new Intent(this, Student_Transport_Activity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "lesson":
                    // for lesson
                    Global_Class.BACK_VALUE = "1";
                    // No extras are added to the lesson intent; the model is stored in the static
                    // Global_Class.data_lesson instead, and the one-element list only holds it
                    // until it is read back at index 0.
                    ArrayList<Student_Data_Model> array = new ArrayList<>();
                    Student_Data_Model model = new Student_Data_Model();

                    model.setTopics(remoteMessage.getData().get("topics"));
                    topics = remoteMessage.getData().get("topics");

                    model.setSubTopics(remoteMessage.getData().get("sub_topics"));
                    subTopics = remoteMessage.getData().get("sub_topics");

                    model.setVideoLink(remoteMessage.getData().get("video_link"));
                    videoLink = remoteMessage.getData().get("video_link");

                    model.setImg(remoteMessage.getData().get("img"));
                    img = remoteMessage.getData().get("img");

                    model.setPdf(remoteMessage.getData().get("pdf"));
                    pdf = remoteMessage.getData().get("pdf");

                    model.setAudioFile(remoteMessage.getData().get("audio_file"));
                    audioFile = remoteMessage.getData().get("audio_file");

                    model.setAudio_link(remoteMessage.getData().get("audio_link"));
                    audioLink = remoteMessage.getData().get("audio_link");


                    array.add(model);

                    Global_Class.data_lesson = array.get(0);
                    Log.d("DDDDDD", "" + new Gson().toJson(Global_Class.data_lesson));

                    notificationIntent = new Intent(this, LessonInfoActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    break;
                case "gate":
                    // for visitors at the gate
                    Global_Class.BACK_VALUE = "1";
                    notificationIntent = new Intent(this, VisitorActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "HomeWork":
                    Global_Class.BACK_VALUE = "1";
                    notificationIntent = new Intent(this, StudentHomeWorkesActivity.class);
                    // Both the homework and classwork screens receive from=Home.
                    notificationIntent.putExtra("from", "Home");
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "ClassWork":
                    Global_Class.BACK_VALUE = "1";
                    notificationIntent = new Intent(this, StudentClassWorkesActivity.class);
                    notificationIntent.putExtra("from", "Home");
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "Leave_stu":
                    Global_Class.BACK_VALUE = "1";
                    notificationIntent = new Intent(this, Student_Leave_Activity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "Leave_emp":
                    Global_Class.BACK_VALUE = "1";
                    notificationIntent = new Intent(this, Employee_Leave_Activity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "stu_leave":
                    Global_Class.BACK_VALUE = "1";
                    notificationIntent = new Intent(this, Student_Leave_Request.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "emp_lecture":
                    Global_Class.BACK_VALUE = "1";
                    notificationIntent = new Intent(this, Employee_My_Lectures.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "out_side":
                    Global_Class.BACK_VALUE = "1";
                    notificationIntent = new Intent(this, Principal_Emp_OutSide_Duty_Activity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "all_leave":
                    Global_Class.BACK_VALUE = "1";
                    notificationIntent = new Intent(this, Leave_Details_Module_Activity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                default:
                    // Any type not listed above, including a null one, lands here.
                    Global_Class.BACK_VALUE = "1";
                    // open the home screen of the logged in user
                    if (shareUtils.getUserStringData("MYPRIF_LOGIN_USER_TYPE").equals("STUDENT")) {

                        // If the login type is neither STUDENT nor EMPLOYEE, the app's launch
                        // screen is opened.
                        notificationIntent = new Intent(this, Student_Home_Activity.class);
                    } else if (shareUtils.getUserStringData("MYPRIF_LOGIN_USER_TYPE").equals("EMPLOYEE")) {

                        notificationIntent = new Intent(this, Employee_Home_Activity.class);
                    } else {
                        notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    }

                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    break;
            }


            //adding data to the database
            dbHandler.insertUserDetails("" + title,
                    "" + des, "" + currentDateTimeString
                    , "" + type, "" + uId, "" + uName, "" + uPhoto, "" + subName,
                    "" + topics, "" + subTopics, "" + videoLink,
                    "" + img, "" + pdf, "" + audioFile, "" + audioLink);

            // The row is saved just above; each argument is prefixed with an empty string, so a
            // null value such as a missing title is stored as the text "null". Closing the helper
            // here releases the database until the next message.
            dbHandler.close();

            // Must be created before setupChannels, which starts it; the raw resource is loaded
            // again for each message.
            mediaPlayer = MediaPlayer.create(this, R.raw.definite);
            Random random = new Random();
            // nextInt(60000) gives a number from 0 to 59999; it serves as both request code and
            // notification id, so a later notify with an equal id replaces the earlier
            // notification.
            int notificationId = random.nextInt(60000);
            // The notification id is used as request code so each notification keeps its own
            // intent and extras; FLAG_ONE_SHOT makes it usable once.
            pendingIntent = PendingIntent.getActivity(this, notificationId, notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT);
            // The default notification sound is set on the builder; on Oreo and later the
            // channel's settings govern sound instead.
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Channels exist only from Oreo on; on older versions the builder's channel id is
            // ignored and the player is never started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setupChannels();
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(title)
                    .setContentText(des)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(des))
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setContentIntent(pendingIntent);
            notificationManager.notify(notificationId, notificationBuilder.build());

        } else {
            Log.d("MyFirebaseInstance", "Please login with your credential");
        }

    }


    /* *
     * To get a Bitmap image from the URL received
     * */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        // Opens the connection and decodes the body on the calling thread, so it blocks until the
        // download ends. Any failure, such as a malformed URL or an I/O error, is printed and
        // yields null, and BitmapFactory also returns null when the data cannot be decoded.
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /** Create a notification channel. It is used only for Oreo or higher. **/

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        // Starting playback here ties the sound to channel setup, so it plays once per message, on
        // Oreo and later only.
        mediaPlayer.start();
        CharSequence adminChannelName = getString(R.string.app_name);
        String adminChannelDescription = School_Config.SCHOOL_NAME;

        NotificationChannel adminChannel;
        // A channel with IMPORTANCE_LOW makes no sound by itself; the audible cue comes from the
        // MediaPlayer started above.
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);


        // Runs for every message; creating a channel whose id already exists keeps its importance
        // and settings and only updates its name and description.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

}
