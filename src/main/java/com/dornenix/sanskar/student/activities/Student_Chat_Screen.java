/*
 * Shows a one-to-one chat between the logged-in student and one staff member, whose id, name,
 * photo and subject come from the launching intent's extras. onCreate finds the views in init,
 * wires the listeners, adapter and emoji keyboard in process, then loads the conversation history
 * with getData. Text, picked images and picked PDFs are each uploaded through a Retrofit call and
 * shown at once through appendMessage. Incoming messages arrive as local "STUDENT_NOTIFICATION"
 * broadcasts while the screen is between onResume and onPause, and are appended when their id
 * matches the open conversation. chatList and imageList are shared with the adapter.
 */
package com.dornenix.sanskar.student.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Chat_Show_Adapter;
import com.squareup.picasso.Picasso;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.changer.polypicker.Config;
import nl.changer.polypicker.ImagePickerActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Chat_Screen extends AppCompatActivity {

    private static final int CUSTOM_REQUEST_CODE =532;
    /**
     * Handed to the adapter when it is built; rows are added through adapter.add and
     * adapter.addAll rather than directly here.
     */
    private ArrayList<Data_model> chatList = new ArrayList<>();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private RecyclerView recyclerView;
    private EmojiconEditText et_send_sms;
    private Student_Chat_Show_Adapter adapter;
    private Dialog dialog;
    /**
     * The send button is disabled while a text request is in flight and re-enabled in both of its
     * callbacks.
     */
    private ImageView back_btn, btn_send, profile_photo;
    private TextView teacher_name, sub_name;
    private RecyclerView rview;
    /**
     * URIs returned by the image picker; filled in onActivityResult, uploaded by sendImage and
     * cleared once the server answers "TRUE".
     */
    private ArrayList<Uri> image_list;
    /**
     * Request code for the image picker, matched in onActivityResult; the PDF picker uses the
     * literal 1024 instead.
     */
    private static final int CAMERA_REQUEST = 18882;
    private ShareUtils shareUtils;
    /**
     * Launching intent's extras; "id" identifies the other party and is sent in every chat API
     * call and compared against incoming pushes.
     */
    private android.os.Bundle extras;
    /**
     * PDFs returned by the file picker, uploaded by sendDocument and cleared on a "TRUE" response.
     */
    private ArrayList<NormalFile> pdf_list;
    /**
     * Image locations in the order they appear in the chat: a full URL for server images, a local
     * path for images just picked. Shared with the adapter.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Set to the most recently created screen in onCreate and returned by getInstance.
     */
    private static Student_Chat_Screen mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_student_chat_screen);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // init must run first because process uses the views it finds, and getData needs the
        // adapter, progress dialog and extras that process sets up.
        init();
        process();
        try{
            getData();
        }catch (Exception e){
            Snackbar.make(rview,"something went wrong!",Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Wires the send, back, camera and PDF buttons, fills the header from the extras, attaches the
     * adapter and sets up the emoji keyboard.
     */
    private void process() {
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is ignored; when something is sent, the untrimmed
                // text is what goes to the server.
                if(!et_send_sms.getText().toString().trim().equals("")){
                    try{
                        // Disabled before the request so repeated taps do not send the same text
                        // twice; the request's callbacks turn it back on.
                        btn_send.setEnabled(false);
                        Send_Data();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker allows up to 5 images, as configured in init; the result comes back
                // under CAMERA_REQUEST.
                Intent intent = new Intent(Student_Chat_Screen.this, ImagePickerActivity.class);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });

        findViewById(R.id.btnPdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Student_Chat_Screen.this, NormalFilePickActivity.class);
                    // Lets the user pick up to 5 files with a pdf suffix, with a folder list; the
                    // result is read under request code 1024.
                    intent.putExtra("MaxNumber", 5);
                    intent.putExtra("isNeedFolderList", true);
                    intent.putExtra("Suffix", new String[]{"pdf"});
                    startActivityForResult(intent, 1024);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        extras = getIntent().getExtras();
        Log.d("EMP_DATA",Global_Class.EMPLOYEE_PHOTO_URl+extras.getString("photo"));
        if (extras != null) {

            // A missing conversation id closes the screen, but finish only schedules that, so the
            // rest of this method still runs.
            if (extras.getString("id")==null){
                finish();
            }

            // The photo URL is the "photo" extra appended to the employee photo base URL; the
            // placeholder shows while loading and on any load error.
            Picasso.with(Student_Chat_Screen.this).load(Global_Class.EMPLOYEE_PHOTO_URl+extras.getString("photo"))
                    .placeholder(R.drawable.photo_placeholder)
                    .error(R.drawable.photo_placeholder).into(profile_photo);

            teacher_name.setText(extras.getString("name"));
            sub_name.setText(extras.getString("sub_name"));
        }

        // The adapter shares chatList and imageList, so later changes to imageList are visible to
        // it without passing them again.
        adapter = new Student_Chat_Show_Adapter(chatList, getApplicationContext(), this,imageList);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        dialog = new Global_Method().ProgressDialog(this);

        final View rootView =findViewById(R.id.enter_layout);
        et_send_sms = findViewById(R.id.et_send_sms);
        ImageView emoji_btn = findViewById(R.id.emoji_btn);
        // Give the topmost view of your activity layout hierarchy. This will be used to measure soft keyboard height

        EmojIconActions emojIcon = new EmojIconActions(this, rootView, et_send_sms, emoji_btn, "#1c2764", "#e8e8e8", "#f4f4f4");
        emojIcon.ShowEmojIcon();
        // When the soft keyboard opens, the list jumps to the last message; posting the scroll
        // lets it run after the list has been laid out again.
        emojIcon.setKeyboardListener(new EmojIconActions.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        // Avoids scrolling to index -1 when the conversation is still empty.
                        if (adapter.getItemCount() > 0) {
                            recyclerView.scrollToPosition(adapter.getItemCount()-1);
                        }
                    }
                });
            }

            @Override
            public void onKeyboardClose() {

            }
        });
    }

    /**
     * Configures the shared image picker (5-image limit and colours), builds the push receiver and
     * finds the views.
     */
    private void init() {
        image_list = new ArrayList<>();
        ImagePickerActivity.setConfig(new Config.Builder()
                .setTabBackgroundColor(R.color.white)
                .setTabSelectionIndicatorColor(R.color.blue)
                .setCameraButtonColor(R.color.green)
                .setSelectionLimit(5)
                .build());

        shareUtils = new ShareUtils(getApplicationContext());
        // Only broadcasts whose action is "STUDENT_NOTIFICATION" reach handlePushNotification;
        // other actions are ignored.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("STUDENT_NOTIFICATION")) {
                    handlePushNotification(intent);
                }
            }
        };
        recyclerView = findViewById(R.id.recyclerView);
        back_btn = findViewById(R.id.back_btn);
        profile_photo = findViewById(R.id.profile_photo);
        teacher_name = findViewById(R.id.teacher_name);
        sub_name = findViewById(R.id.sub_name);
        et_send_sms = findViewById(R.id.et_send_sms);
        btn_send = findViewById(R.id.btn_send);
        dialog = new Global_Method().ProgressDialog(this);
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so pushes are only appended while this screen
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Fetches the whole conversation, sending school id, session, user id, the other party's id
     * and the "from_student" direction.
     */
    private void getData() {
        // Cleared so reloading history does not repeat image URLs already collected.
        imageList.clear();

        dialog.show();
        Rest_api_client.getStudentApi().getStudentEmp_Chat(""+ School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),""+extras.getString("id"),"from_student")
                .enqueue(new Callback<Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                        Data_Model_Array dataModelArray = response.body();
                        // A null body or an empty list leaves the chat as it was, apart from
                        // dismissing the progress dialog.
                        if (dataModelArray != null && !dataModelArray.getData().isEmpty()){
                            adapter.addAll(dataModelArray.getData());

                            for (Data_model data_model : dataModelArray.getData()){
                                // Type "1" rows are images whose title is a file name; for example
                                // the title "a.jpg" is stored as CHAT_PHOTO_URL + "a.jpg".
                                if (data_model.getType().equals("1")){
                                    imageList.add(Global_Class.CHAT_PHOTO_URL + data_model.getTitle());
                                }
                            }

                            // Scrolls to the newest message after the history is added.
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                        Toast.makeText(Student_Chat_Screen.this, "Please  Connect Internet", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    }
                });
    }

    /**
     * Sends the typed text as mess_type "0" along with the user id and the photo of the first
     * entry in Global_Class.student_array_data, which must therefore be non-empty.
     */
    private void Send_Data() {
        Rest_api_client.getStudentApi().sendMessage(""+School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),""+extras.getString("id")
        ,""+et_send_sms.getText().toString(),"from_student","0",""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),""+Global_Class.student_array_data.get(0).getPhoto())
                .enqueue(new Callback<Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                        Data_Model_Array dataModelArray = response.body();
                        // Success is the exact string "TRUE"; any other value, or a null body,
                        // leaves the text in the box so it can be sent again.
                        if (dataModelArray != null && dataModelArray.getSuccess().equals("TRUE")){
                            // Shows the text as the user's own message (isSender "1") with "Just
                            // Now" as its time, then empties the input box.
                            appendMessage(et_send_sms.getText().toString(), "Just Now", "0", "1","");
                            et_send_sms.setText("");
                        }
                        // Re-enabled whatever the server answered, so the user can try again.
                        btn_send.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                        Toast.makeText(Student_Chat_Screen.this, "Please  Connect Internet", Toast.LENGTH_SHORT).show();
                        btn_send.setEnabled(true);
                    }
                });
    }

    /**
     * Builds one chat row and appends it. mess_type "0" is text, "1" an image and "2" a document;
     * isSender "1" marks the user's own message; fileFrom is "local" for files just picked on the
     * device. Other mess_type values are added with no title set.
     */
    public void appendMessage(String message, String datetime, String mess_type, String isSender, String fileFrom) {

        Data_model data_model = new Data_model();

        if (mess_type.equals("0")) {
            if (isSender.equals("1")){
                // The user's own text is stored after Global_Method.BASE64ENCODE, while text
                // received from a push is stored exactly as it arrived.
                data_model.setTitle(Global_Method.BASE64ENCODE(message));
            } else {
                data_model.setTitle(message);
            }
        } else if (mess_type.equals("1") || mess_type.equals("2")) {
            data_model.setTitle(message);
            if (mess_type.equals("1")){
                // Local images keep their device path, while server images get the chat photo base
                // URL prefixed, so imageList can load either form.
                if (fileFrom.equals("local")){
                    imageList.add(message);
                } else {
                    imageList.add(Global_Class.CHAT_PHOTO_URL + message);
                }
            }
        }
        data_model.setC_date(datetime);
        data_model.setType(mess_type);
        data_model.setIsSender(isSender);
        data_model.setFileFrom(fileFrom);
        adapter.add(data_model);

        // Posted so the scroll happens after the adapter has laid out the new row.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });

    }

    /**
     * Appends a pushed message to this chat when it belongs to the open conversation, shown as
     * received (isSender "0") with "Just Now" as its time.
     */
    private void handlePushNotification(Intent intent) {

        String message = intent.getStringExtra("message");
        String id = intent.getStringExtra("id");
        String file_type = intent.getStringExtra("mess_type");
        // A push without a message is ignored; when a message is present, its id must be non-null
        // for the comparison below.
        if (message != null) {
            if (id.equals(extras.getString("id"))) {
                appendMessage(message, "Just Now", file_type, "0","server");
                // Clears the system notifications, since the message is now visible on screen.
                Global_Method.clearNotifications2();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // register the chat push notification receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("STUDENT_NOTIFICATION"));

        // clear the notification area when the app is opened
        Global_Method.clearNotifications2();
    }

    /**
     * Returns the last screen created, or null if none has been created in this process yet.
     */
    public static synchronized Student_Chat_Screen getInstance() {
        return mInstance;
    }

    /**
     * Compresses each picked image through Global_Method and uploads them in a single multipart
     * request. Parts are named by index, so two images give "image0" and "image1" and a count part
     * of "2".
     */
    private void sendImage() {
        if (image_list != null) {

            List<MultipartBody.Part> partList = new ArrayList<>();

            for (int i = 0; i < image_list.size(); i++) {

                File imgFile = new File(image_list.get(i).getPath());
                String destination = Global_Method.resizeAndCompressImageBeforeSend(getApplicationContext(), image_list.get(i).getPath(), imgFile.getName());
                imgFile = new File(destination);

                // Each part is sent with the compressed file's name and a wildcard media type.
                partList.add(MultipartBody.Part.createFormData("image" + i, imgFile.getName(), RequestBody.create(MediaType.parse("*/*"), imgFile)));

            }

            RequestBody allimgs = RequestBody.create(MediaType.parse("text/*"), "" + partList.size());
            Log.d("ContentValues", "img_size: " + allimgs);

            Rest_api_client.getStudentApi().sendChatImage(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE,shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                            "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + extras.getString("id"), "1", "from_student",
                            "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + Global_Class.student_array_data.get(0).getPhoto(), allimgs, partList)
                    .enqueue(new Callback<Data_Model_Array>() {
                        @Override
                        public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                            Data_Model_Array dataModelArray = response.body();

                            // Clearing on success stops the next picker result from uploading
                            // these images again.
                            if (dataModelArray != null && dataModelArray.getSuccess().equals("TRUE")){
                                if (image_list!=null&&!image_list.isEmpty()){
                                    image_list.clear();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
    /**
     * Handles the results of both pickers: each chosen file is shown locally first and then
     * uploaded in a single request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers fall through without changes.
        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {

            Parcelable[] parcelableUris = data.getParcelableArrayExtra("nl.changer.changer.nl.polypicker.extra.selected_image_uris");

            // System.arraycopy checks each element at run time, so every returned Parcelable must
            // be a Uri.
            Uri[] uris = new Uri[parcelableUris.length];
            System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);
            for (Uri uri : uris) {
                Log.i("ContentValues", " uri: " + uri);
                image_list.add(uri);
            }

            // Walks the whole of image_list, so anything still left in it from an earlier pick is
            // shown again alongside the new images.
            for (int i = 0; i < image_list.size(); i++) {

                appendMessage(image_list.get(i).getPath(),"Just Now","1","1","local");
            }
            try {

                sendImage();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == RESULT_OK && requestCode ==1024){
            // Each picked file is shown as the user's own document (type "2") using its local path
            // before the upload starts.
            pdf_list = data.getParcelableArrayListExtra("ResultPickFILE");
            for (int i = 0; i < pdf_list.size(); i++) {
                appendMessage(pdf_list.get(i).getPath(),"Just Now","2","1","local");
            }

            try {
                sendDocument();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Uploads the picked PDFs without resizing them, as parts named "doc0", "doc1" and so on, with
     * mess_type "2" and a text part giving the count.
     */
    private void sendDocument() {
        if (pdf_list != null) {

            List<MultipartBody.Part> partList = new ArrayList<>();

            for (int i = 0; i < pdf_list.size(); i++) {

                File imgFile = new File(pdf_list.get(i).getPath());

                partList.add(MultipartBody.Part.createFormData("doc" + i, imgFile.getName(), RequestBody.create(MediaType.parse("*/*"), imgFile)));

            }

            RequestBody doc = RequestBody.create(MediaType.parse("text/*"), "" + partList.size());
            Rest_api_client.getStudentApi().sendDocument(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE,shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                           "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + extras.getString("id"),  "2","from_student",
                            "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + Global_Class.student_array_data.get(0).getPhoto(), doc, partList)
                    .enqueue(new Callback<Data_Model_Array>() {
                        @Override
                        public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                            Data_Model_Array dataModelArray = response.body();

                            if (dataModelArray != null && dataModelArray.getSuccess().equals("TRUE")){
                                if (pdf_list!=null&&!pdf_list.isEmpty()){
                                    pdf_list.clear();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                            // The failure text is both logged and shown to the user as it is.
                            Log.d("FFFFFFF",t.toString());
                            Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
