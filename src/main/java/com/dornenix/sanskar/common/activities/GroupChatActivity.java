/*
 * Shows one group chat room, chosen by the "type" extra, and lets the user send text, images and
 * PDF documents to it through the common REST api. onCreate runs init to find views and build the
 * push receiver, then process to bind the adapter and click handlers, then getData to load the
 * history. getData also saves the room id in ShareUtils, and every later send reads it from there.
 * Picker results reach onActivityResult, which appends local rows first and then uploads the
 * batch. Incoming messages arrive as "group_chat" local broadcasts, but only while the activity is
 * resumed.
 */
package com.dornenix.sanskar.common.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developers.imagezipper.ImageZipper;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.adapters.GroupChatAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.changer.polypicker.Config;
import nl.changer.polypicker.ImagePickerActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class GroupChatActivity extends AppCompatActivity {
    /**
     * Set to each new instance in onCreate and returned by getInstance, so it refers to the most
     * recently created chat screen.
     */
    private static GroupChatActivity mInstance;
    private RecyclerView recyclerView;
    private GroupChatAdapter adapter;
    private TextView room_name, created_by, chooseImage, chooseDoc, chooseAudio;
    private ShareUtils shareUtils;
    private ImageView back_btn, btn_send, addAttachment, profile_photo;
    private Dialog dialog;
    private EmojiconEditText et_send_sms;
    /**
     * Request code that onActivityResult matches for the multi-image picker result; it is separate
     * from the permission request code below.
     */
    private static final int CAMERA_REQUEST = 18882;
    private static final int MY_CAMERA_PERMISSION_CODE = 1001;
    private String room_type;
    /**
     * Tracks whether the attachment menu is showing. Every path that hides attachment_layout also
     * resets this, so the next tap on addAttachment opens the menu again.
     */
    private boolean isOpen = false;
    private LinearLayout attachment_layout;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * URIs of the current image batch to upload, distinct from imageList below; onActivityResult
     * refills it and sendImage reads it.
     */
    private ArrayList<Uri> image_list;
    /**
     * PDF files returned by the document picker; sendDocument uploads every entry and clears the
     * list after a "TRUE" answer.
     */
    private ArrayList<NormalFile> pdf_list;

    private static final int REQUEST_AUDIO_CODE = 409;
    /**
     * Audio file chosen for upload; sendAudio sends it only when it is non-null and resets it to
     * null on success.
     */
    private File file3 = null;


    /**
     * Image titles shared with the adapter. Server images are stored with the CHAT_PHOTO_URL
     * prefix, while locally picked files are stored as bare paths.
     */
    ArrayList<String> imageList = new ArrayList<>();


    /**
     * Backing list handed to the adapter in process; rows are added through adapter.add and addAll
     * rather than to this list directly.
     */
    private ArrayList<Data_model> chatList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the views load, so getInstance already returns this screen during setup.
        mInstance = this;
        setContentView(R.layout.activity_group_chat);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // init must run first, because process uses the views it finds and getData needs room_type
        // and the progress dialog it sets up.
        init();
        process();
        // Wrapped so that a failure while building the request leaves the empty screen open
        // instead of ending onCreate with an exception.
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        image_list = new ArrayList<>();
        // The picker settings are applied through the static setConfig, so they affect every
        // ImagePickerActivity launch; each pick is limited to 5 images.
        Config config = new Config.Builder()
                .setTabBackgroundColor(R.color.white)
                .setTabSelectionIndicatorColor(R.color.blue)
                .setCameraButtonColor(R.color.green)
                .setSelectionLimit(5)
                .build();
        ImagePickerActivity.setConfig(config);
        shareUtils = new ShareUtils(getApplicationContext());
        // Reacts only to the "group_chat" action. It is registered in onResume and removed in
        // onPause, so pushes are shown only while this screen is in front.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("group_chat")) {
                    handlePushNotification(intent);
                }
            }
        };
        recyclerView = findViewById(R.id.recyclerView);
        back_btn = findViewById(R.id.back_btn);
        profile_photo = findViewById(R.id.profile_photo);
        room_name = findViewById(R.id.room_name);
        created_by = findViewById(R.id.created_by);
        btn_send = findViewById(R.id.btn_send);
        Global_Method globalMethod = new Global_Method();
        dialog = globalMethod.ProgressDialog(GroupChatActivity.this);
        View rootView = findViewById(R.id.enter_layout);
        et_send_sms = findViewById(R.id.et_send_sms);
        addAttachment = findViewById(R.id.addAttachment);
        attachment_layout = findViewById(R.id.attachment_layout);
        chooseImage = findViewById(R.id.chooseImage);
        chooseDoc = findViewById(R.id.chooseDoc);
        chooseAudio = findViewById(R.id.chooseAudio);

        ImageView emojiBtn = findViewById(R.id.emoji_btn);
        // Connects the emoji popup to the input field and the emoji button; the three colour
        // strings style the panel.
        EmojIconActions emojIcon = new EmojIconActions(this, rootView, et_send_sms, emojiBtn, "#1c2764", "#e8e8e8", "#f4f4f4");
        emojIcon.ShowEmojIcon();
        emojIcon.setKeyboardListener(new EmojIconActions.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                // Opening the keyboard shrinks the list, so the last row is scrolled back into
                // view after layout. The count check avoids scrolling to -1 when the list is
                // empty. adapter is only created in process, which runs right after init.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() > 0) {
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                });
            }

            @Override
            public void onKeyboardClose() {

            }
        });

        // The "type" extra selects the room in getData's getChats request. Without it, the screen
        // shows a toast and calls finish.
        room_type = getIntent().getStringExtra("type");
        if (room_type == null) {
            Toast.makeText(getApplicationContext(), "Chat room not found!", Toast.LENGTH_SHORT).show();
            finish();
        }
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void process() {
        // The adapter receives chatList and imageList as objects, so rows added through it and
        // later imageList.add calls show up in its views.
        adapter = new GroupChatAdapter(chatList, getApplicationContext(), this, imageList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored. Otherwise the button stays disabled
                // until sendMessage's callback re-enables it, which blocks a second send of the
                // same text while one request is in flight.
                if (!et_send_sms.getText().toString().trim().equals("")) {
                    btn_send.setEnabled(false);
                    try {
                        sendMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        addAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the attachment menu and keeps isOpen in step with its visibility.
                if (!isOpen) {
                    attachment_layout.setVisibility(View.VISIBLE);
                    isOpen = true;
                } else {
                    attachment_layout.setVisibility(View.GONE);
                    isOpen = false;
                }
            }
        });

        chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opening the picker needs CAMERA. When the permission is missing, only the
                // permission prompt is shown, and the user must tap again after granting it.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
                } else {
                    attachment_layout.setVisibility(View.GONE);
                    isOpen = false;
                    // The picked URIs come back to onActivityResult under CAMERA_REQUEST.
                    Intent intent = new Intent(GroupChatActivity.this, ImagePickerActivity.class);
                    startActivityForResult(intent, CAMERA_REQUEST);
                }

            }
        });

        chooseDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    attachment_layout.setVisibility(View.GONE);
                    isOpen = false;
                    // Lets the user pick up to 5 files with the "pdf" suffix, browsing by folder;
                    // onActivityResult matches the result on request code 1024.
                    Intent intent = new Intent(GroupChatActivity.this, NormalFilePickActivity.class);
                    intent.putExtra("MaxNumber", 5);
                    intent.putExtra("isNeedFolderList", true);
                    intent.putExtra("Suffix", new String[]{"pdf"});
                    startActivityForResult(intent, 1024);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error while starting the picker is shown as a toast, and the menu stays
                    // hidden.
                    Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        chooseAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audio option only shows a toast; it opens no picker.
                Toast.makeText(GroupChatActivity.this, "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onPause() {
        // Unregistering here mirrors the registration in onResume, so the receiver is removed each
        // time the screen leaves the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private void getData() {
        // imageList is emptied before the reload refills it from type "3" rows, so photos from an
        // earlier load are not listed twice.
        imageList.clear();
        // The progress dialog stays up until one of the callbacks dismisses it; that includes the
        // null-body case.
        dialog.show();
        // Fetches the room's history using the school id, the saved session and user id, and the
        // room_type taken from the intent.
        Call<Data_Model_Array> call = Rest_api_client.getCommonApi().getChats(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), room_type, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // A response without a parsed body, for example a non-2xx status, only closes the
                // dialog and leaves the screen empty.
                if (data_model_array == null) {
                    dialog.dismiss();
                    return;
                }
                // The room_id saved here is read by sendMessage, sendImage, sendDocument,
                // sendAudio and handlePushNotification, so none of them targets this room until
                // this response has arrived.
                shareUtils.saveUserString("room_id", data_model_array.getRoom_id());
                shareUtils.saveUserString("room_name", data_model_array.getRoom_name());

                room_name.setText(data_model_array.getRoom_name());
                created_by.setText("Created By - " + data_model_array.getName());
                if (!data_model_array.getData().isEmpty()) {

                    adapter.addAll(data_model_array.getData());
                    for (Data_model dataModel : data_model_array.getData()) {
                        // Only type "3" rows go into imageList, with the prefix added; for
                        // example, title "a.jpg" becomes CHAT_PHOTO_URL + "a.jpg".
                        if (dataModel.getType().equals("3")) {
                            imageList.add(Global_Class.CHAT_PHOTO_URL + dataModel.getTitle());
                        }
                    }
                    // Jumps to the newest message once the history has been added.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please  Connect Internet", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    private void sendMessage() {
        Log.d("SEND_MESSAGE", "?school_id=" + School_Config.SCHOOL_ID + "&session=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") +
                "&room_id=" + shareUtils.getUserStringData("room_id") + "&emp_id=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "&message=" + et_send_sms.getText().toString());
        // Text messages pass "0" as the last argument. Session, room id and user id are read from
        // ShareUtils when the message is sent, not cached.
        Call<Data_Model_Array> call = Rest_api_client.getCommonApi().sendMessage(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")
                , shareUtils.getUserStringData("room_id") + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "", et_send_sms.getText().toString() + "", "0");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // Only an explicit "TRUE" answer appends the message. With a null body or any
                // other value the text stays in the field, so the user can send it again.
                if (data_model_array != null && data_model_array.getSuccess().equals("TRUE")) {
                    // Formats the current time as dd/MM/yyyy HH:mm:ss and passes it to timeDiff as
                    // both arguments; the result becomes the new row's date label.
                    String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                    String sub = Global_Method.timeDiff(date, date);
                    // The text is read from the field again when the answer arrives, appended as a
                    // type "1" row, and then the field is cleared.
                    appendMessage(et_send_sms.getText().toString(), sub, "1");
                    et_send_sms.setText("");
                }
                // Re-enabled after every response, successful or not, so the send button never
                // stays locked.
                btn_send.setEnabled(true);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please  Connect Internet", Toast.LENGTH_SHORT).show();
                btn_send.setEnabled(true);
            }
        });

    }

    public void appendMessage(String message, String date, String type) {
        // Builds the local row for the user's own sent text. The title is passed through
        // BASE64ENCODE, whereas notification rows store the message exactly as received.
        Data_model model = new Data_model();
        model.setTitle(Global_Method.BASE64ENCODE(message));
        model.setC_date(date);
        model.setType(type);


        adapter.add(model);
        // The scroll is posted so it runs after the RecyclerView has laid out the row just added.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);

            }
        });
    }


    public void appendMessageFromNotification(String chat_id, String empid, String photo, String name, String message, String date, String type) {
        // Builds a row for a message from another member, with isSender "0" and fileFrom "server".
        // A type "3" message also adds its prefixed title to imageList, the same way getData does.
        Data_model model = new Data_model();
        model.setChat_id(chat_id);
        model.setEmpid(empid);
        model.setPhoto(photo);
        model.setName(name);
        model.setTitle(message);
        model.setC_date(date);
        model.setType(type);
        model.setIsSender("0");
        model.setFileFrom("server");
        if (type.equals("3")) {
            imageList.add(Global_Class.CHAT_PHOTO_URL + model.getTitle());
        }
        adapter.add(model);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);

            }
        });
    }

    public void appendImage(String fileName, String date, String type, String from) {
        // Builds a row for the user's own picked image or document, with isSender "1". Every call
        // adds fileName to imageList, including type "4" document rows.
        Data_model model = new Data_model();
        model.setTitle(fileName);
        model.setC_date(date);
        model.setType(type);
        model.setIsSender("1");
        model.setFileFrom(from);
        imageList.add(fileName);
        adapter.add(model);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }


    private void handlePushNotification(Intent intent) {
        String room_id = intent.getStringExtra("room_id");
        String chat_id = intent.getStringExtra("chat_id");
        String empid = intent.getStringExtra("empid");
        String name = intent.getStringExtra("name");
        String photo = intent.getStringExtra("photo");
        String message = intent.getStringExtra("message");
        String sentDate = intent.getStringExtra("sentDate");
        String messType = intent.getStringExtra("messType");


        // A broadcast without a message extra is ignored.
        if (message != null) {

            // Drops pushes for other rooms by comparing with the room_id that getData saved.
            if (room_id.equals(shareUtils.getUserStringData("room_id"))) {

                // Skips the user's own messages, since sendMessage already appended them; the
                // user's id is taken from the first entry of employee_array_data.
                if (!empid.equals(Global_Class.employee_array_data.get(0).getEmpid())) {
                    appendMessageFromNotification(chat_id, empid, photo, name, message, sentDate, messType);
                    Global_Method.clearNotifications3();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so each resume adds exactly one registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("group_chat"));
        // clear the notification area when the screen is shown
        Global_Method.clearNotifications3();
    }

    public static synchronized GroupChatActivity getInstance() {
        // Returns the instance last stored in onCreate, or null if no chat screen has been created
        // yet.
        return mInstance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUDIO_CODE) {
            try {
                // Runs only when the result carries a data URI; getAudioPath resolves it to a file
                // path.
                if (data.getData() != null) {
                    Uri audioPath = data.getData();
                    String path = getAudioPath(audioPath);
                    file3 = new File(path);
                    // Size in whole megabytes by integer division. A 5.9 MB file (6,186,598 bytes)
                    // gives 6041 and then 5, so it is accepted; only files of 6 MB or more are
                    // refused.
                    long file_size = file3.length() / 1024 / 1024;
                    if (file_size > 5) {
                        Toast.makeText(GroupChatActivity.this, "Can't Upload ! file size is large ", Toast.LENGTH_SHORT).show();
                    } else {

                        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                        String sub = Global_Method.timeDiff(date, date);
                        try {
                            // Uploads file3, which was assigned just above.
                            sendAudio();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (requestCode == CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Picker results are read only when the user confirmed the selection with
                // RESULT_OK.
                Parcelable[] parcelableUris = data.getParcelableArrayExtra(ImagePickerActivity.EXTRA_IMAGE_URIS);

                //Java doesn't allow array casting, this is a little hack
                Uri[] uris = new Uri[parcelableUris.length];
                System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);

                image_list.clear();
                for (Uri uri : uris) {
                    Log.i(TAG, " uri: " + uri);
                    image_list.add(uri);
                }
                // image_list is cleared before each new batch is added, so this loop walks only
                // the new picks and sendImage uploads only them.
                for (int i = 0; i < image_list.size(); i++) {
                    String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                    String sub = Global_Method.timeDiff(date, date);
                    // Each picked URI gets a local type "3" row with its path before the upload
                    // starts, so the images appear immediately.
                    appendImage(image_list.get(i).getPath(), sub, "3", "local");

                }
                try {
                    // Sends the whole image_list batch in a single request.
                    sendImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (requestCode == 1024) {
            if (resultCode == RESULT_OK) {
                // Get the selected files
                pdf_list = data.getParcelableArrayListExtra("ResultPickFILE");
                // Each chosen PDF gets a local type "4" row with its file path before sendDocument
                // uploads the list.
                for (int i = 0; i < pdf_list.size(); i++) {
                    String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
                    String sub = Global_Method.timeDiff(date, date);
                    appendImage(pdf_list.get(i).getPath(), sub, "4", "local");

                }
                try {
                    sendDocument();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    private String getAudioPath(Uri uri) {
        // Resolves a content URI to a file path by querying the MediaStore DATA column.
        // loadInBackground runs synchronously on the calling thread here, only the first row is
        // read, and the cursor is closed before returning.
        String[] data = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), uri, data, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    private void sendImage() throws IOException {
        // image_list is reused across picks; it is cleared when the server answers success
        // "TRUE" and again before the next batch is added, so earlier URIs are not sent again.
        if (image_list != null) {
            // Each image is compressed with ImageZipper before upload, and the parts are named by
            // index. For example, three picks give parts image0, image1 and image2, plus a size
            // part of "3".
            List<MultipartBody.Part> fileParts = new ArrayList<>();
            for (int i = 0; i < image_list.size(); i++) {
                File imageFile = new File(image_list.get(i).getPath());

                ImageZipper imageZipper = new ImageZipper(GroupChatActivity.this);

                File file = imageZipper.compressToFile(imageFile);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("image" + i, file.getName(),
                                RequestBody.create(MediaType.parse("*/*"), file));
                fileParts.add(body);
            }


            // Sends the part count as a separate text part next to the files.
            okhttp3.RequestBody size =
                    okhttp3.RequestBody.create(
                            okhttp3.MediaType.parse("text/*"), "" + fileParts.size());
            // Image uploads pass "1" as the upload kind, after the saved session, room id and user
            // id.
            Call<Data_Model_Array> call = Rest_api_client.getCommonApi().sendImage(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE
                    , shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), shareUtils.getUserStringData("room_id"),
                    shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "1", size, fileParts);
            call.enqueue(new Callback<Data_Model_Array>() {
                @Override
                public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                    Data_Model_Array data_model_array = response.body();
                    // Only an explicit "TRUE" answer empties image_list; on any other answer the
                    // batch stays in the list until the next pick clears it.
                    if (data_model_array != null && data_model_array.getSuccess().equals("TRUE")) {
                        if (image_list != null && !image_list.isEmpty()) {
                            image_list.clear();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                    // On a network failure the rows already appended stay on screen, and
                    // image_list is kept.
                    Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    private void sendDocument() {

        if (pdf_list != null) {
            // Documents are uploaded without compression, with parts named doc0, doc1 and so on,
            // plus a count part.
            List<MultipartBody.Part> fileParts = new ArrayList<>();
            for (int i = 0; i < pdf_list.size(); i++) {
                File documentFile = new File(pdf_list.get(i).getPath());
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("doc" + i, documentFile.getName(),
                                RequestBody.create(MediaType.parse("*/*"), documentFile));
                fileParts.add(body);
            }


            okhttp3.RequestBody size =
                    okhttp3.RequestBody.create(
                            okhttp3.MediaType.parse("text/*"), "" + fileParts.size());
            // Document uploads pass "2" as the upload kind.
            Call<Data_Model_Array> call = Rest_api_client.getCommonApi().sendDocument(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE
                    , shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), shareUtils.getUserStringData("room_id"),
                    shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "2", size, fileParts);
            call.enqueue(new Callback<Data_Model_Array>() {
                @Override
                public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                    Data_Model_Array data_model_array = response.body();
                    // pdf_list is cleared only after an explicit "TRUE" answer; otherwise the next
                    // picker result replaces it.
                    if (data_model_array != null && data_model_array.getSuccess().equals("TRUE")) {
                        if (pdf_list != null && !pdf_list.isEmpty()) {
                            pdf_list.clear();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                    // On a failure the exception text is logged and also shown to the user as a
                    // toast.
                    Log.d("FFFFFFF", t.toString());
                    Toast.makeText(getApplicationContext(), "" + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    private void sendAudio() {

        if (file3 != null) {
            // Audio goes up as a single "file3" part, with no count part and with upload kind "3".
            MultipartBody.Part fileParts = MultipartBody.Part.createFormData("file3", file3.getName(),
                    RequestBody.create(MediaType.parse("*/*"), file3));

            Call<Data_Model_Array> call = Rest_api_client.getCommonApi().sendAudio(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE
                    , shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), shareUtils.getUserStringData("room_id"),
                    shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "3", fileParts);
            call.enqueue(new Callback<Data_Model_Array>() {
                @Override
                public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                    Data_Model_Array data_model_array = response.body();
                    if (data_model_array != null && data_model_array.getSuccess().equals("TRUE")) {
                        // Clearing file3 after success means a later sendAudio call without a new
                        // pick sends nothing.
                        file3 = null;
                    }

                }

                @Override
                public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                    Log.d("FFFFFFF", t.toString());
                    Toast.makeText(getApplicationContext(), "" + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
}
