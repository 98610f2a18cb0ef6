/*
 * Runs one employee–student chat. onCreate checks the "id" extra, sets up the views and loads the
 * history with getData. A text is appended only after the server accepts it, while picked images
 * and PDFs are appended at once from their local paths and then uploaded through sendFiles, which
 * only reports errors. Between onResume and onPause a local broadcast receiver appends pushed
 * messages meant for this student. imageList follows every image message in order, as server
 * addresses or local paths, and is shared with the adapter.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Chat_Show_Adapter;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.vincent.filepicker.filter.entity.NormalFile;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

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

/**
 * Chat between the logged-in employee and one student, whose id arrives as the "id" extra (with
 * "name", "photo" and "sub_name"): the employee's side of Student_Chat_Screen, on the same chat.
 * Text is sent on its own; picked images and PDFs are shown at once and then uploaded.
 */
public class EMP_Chat_Screen extends AppCompatActivity {

    /**
     * Shared with the adapter; holds the shown messages in order.
     */
    private final ArrayList<Data_model> chatList = new ArrayList<>();
    /**
     * Filled by getData and appendMessage only.
     */
    private final ArrayList<String> imageList = new ArrayList<>();
    /**
     * Stays null when onCreate finishes early, which is why onResume and onPause check it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private RecyclerView recyclerView;
    private EmojiconEditText et_send_sms;
    private Student_Chat_Show_Adapter adapter;
    private Dialog dialog;
    private ImageView btn_send;
    private ShareUtils shareUtils;
    private Bundle extras;
    /**
     * The images from the latest pick only; cleared before each pick is added.
     */
    private final ArrayList<Uri> image_list = new ArrayList<>();
    private ArrayList<NormalFile> pdf_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_chat_screen);
        // The screen stays on while the chat is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        shareUtils = new ShareUtils(getApplicationContext());
        extras = getIntent().getExtras();
        // Every request and the receiver depend on the student id, so without it the screen closes
        // at once.
        if (extras == null || extras.getString("id") == null) {
            finish();
            return;
        }
        // At most five images per pick. The config is static on the picker, so it also applies
        // wherever else the picker opens later.
        ImagePickerActivity.setConfig(new Config.Builder()
                .setTabBackgroundColor(R.color.white)
                .setTabSelectionIndicatorColor(R.color.blue)
                .setCameraButtonColor(R.color.green)
                .setSelectionLimit(5)
                .build());

        // pushed messages of the chat with this student arrive while the screen is shown
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                // Messages for other students are ignored and their notifications are left in
                // place. "server" makes an image name get the CHAT_PHOTO_URL prefix in
                // appendMessage.
                if (message != null && extras.getString("id").equals(intent.getStringExtra("id"))) {
                    appendMessage(message, "Just Now", intent.getStringExtra("mess_type"), "0", "server");
                    Global_Method.clearNotifications2();
                }
            }
        };

        recyclerView = findViewById(R.id.recyclerView);
        et_send_sms = findViewById(R.id.et_send_sms);
        btn_send = findViewById(R.id.btn_send);
        Picasso.with(this).load(Global_Class.STUDENT_PHOTO_URL + extras.getString("photo"))
                .placeholder(R.drawable.photo_placeholder)
                .error(R.drawable.photo_placeholder).into((ImageView) findViewById(R.id.profile_photo));
        ((TextView) findViewById(R.id.teacher_name)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.sub_name)).setText(extras.getString("sub_name"));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        // The adapter gets both the application context and this activity, and shares the image
        // list.
        adapter = new Student_Chat_Show_Adapter(chatList, getApplicationContext(), this, imageList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Building it also sets Global_Method's app context, which clearNotifications2 needs.
        dialog = new Global_Method().ProgressDialog(this);

        // Blank or space-only text is ignored. The button stays disabled until the reply arrives,
        // so a second tap cannot send the text twice.
        btn_send.setOnClickListener(v -> {
            if (!et_send_sms.getText().toString().trim().equals("")) {
                btn_send.setEnabled(false);
                sendText();
            }
        });
        // The request code is matched in onActivityResult.
        findViewById(R.id.btnCamera).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ImagePickerActivity.class), EMP_Home_Work_Activity.PICK_IMAGES));
        findViewById(R.id.btnPdf).setOnClickListener(v -> EMP_Home_Work_Activity.pickPdf(this));

        EmojIconActions emojIcon = new EmojIconActions(this, findViewById(R.id.enter_layout), et_send_sms,
                (ImageView) findViewById(R.id.emoji_btn), "#1c2764", "#e8e8e8", "#f4f4f4");
        emojIcon.ShowEmojIcon();

        // Only errors thrown while the request is being built land here; network errors arrive in
        // onFailure.
        try {
            getData();
        } catch (Exception e) {
            Snackbar.make(recyclerView, "something went wrong!", Snackbar.LENGTH_SHORT).show();
        }
    }

    /** The employee's photo, sent with each message for the student's side. */
    private String myPhoto() {
        // Login fills employee_array_data; when it is empty, "" is sent.
        return Global_Class.employee_array_data.isEmpty() ? "" : Global_Class.employee_array_data.get(0).getPhoto();
    }

    private String session() {
        // Without a stored login the key's own name comes back.
        return shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION");
    }

    private String myId() {
        return shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID");
    }

    private void getData() {
        // Cleared before the reload so the image list lines up with the loaded history.
        imageList.clear();
        dialog.show();
        Rest_api_client.getStudentApi().getStudentEmp_Chat(School_Config.SCHOOL_ID, session(), extras.getString("id"), myId(), "from_employee")
                .enqueue(new Callback<Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                        dialog.dismiss();
                        Data_Model_Array body = response.body();
                        if (body != null && body.getData() != null && !body.getData().isEmpty()) {
                            adapter.addAll(body.getData());
                            for (Data_model data_model : body.getData()) {
                                // Type "1" marks an image; its stored name becomes a full address.
                                if (data_model.getType().equals("1")) {
                                    imageList.add(Global_Class.CHAT_PHOTO_URL + data_model.getTitle());
                                }
                            }
                            // Opens on the newest message.
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(EMP_Chat_Screen.this, "Please  Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void sendText() {
        // The text is read before the request, so edits made while waiting do not change what is
        // appended.
        final String text = et_send_sms.getText().toString();
        Rest_api_client.getStudentApi().sendMessage(School_Config.SCHOOL_ID, session(), extras.getString("id"), myId(),
                text, "from_employee", "0", myId(), myPhoto())
                .enqueue(new Callback<Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                        Data_Model_Array body = response.body();
                        if (body != null && "TRUE".equals(body.getSuccess())) {
                            // Appended only after the server accepts it. isSender "1" makes
                            // appendMessage store it Base64-encoded, the form the server uses for
                            // texts.
                            appendMessage(text, "Just Now", "0", "1", "");
                            et_send_sms.setText("");
                        } else {
                            Toast.makeText(EMP_Chat_Screen.this, body == null ? "API Error" : body.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Re-enabled in both branches and in onFailure, so the button never stays
                        // disabled.
                        btn_send.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                        Toast.makeText(EMP_Chat_Screen.this, "Please  Connect Internet", Toast.LENGTH_SHORT).show();
                        btn_send.setEnabled(true);
                    }
                });
    }

    /**
     * Adds one message at the end: mess_type "0" text, "1" image, "2" document; isSender "1" for
     * the employee's own; fileFrom "local" for a file on the device.
     */
    public void appendMessage(String message, String datetime, String mess_type, String isSender, String fileFrom) {
        Data_model data_model = new Data_model();
        // Only the employee's own text is encoded; pushed and server texts are kept as received.
        if (mess_type.equals("0") && isSender.equals("1")) {
            data_model.setTitle(Global_Method.BASE64ENCODE(message));
        } else {
            data_model.setTitle(message);
        }
        if (mess_type.equals("1")) {
            // A server image name "a.jpg" becomes CHAT_PHOTO_URL + "a.jpg", while a local path is
            // kept as it is.
            imageList.add(fileFrom.equals("local") ? message : Global_Class.CHAT_PHOTO_URL + message);
        }
        data_model.setC_date(datetime);
        data_model.setType(mess_type);
        data_model.setIsSender(isSender);
        data_model.setFileFrom(fileFrom);
        adapter.add(data_model);
        // Posted so the scroll runs after the list has laid out the new row.
        recyclerView.post(() -> recyclerView.scrollToPosition(adapter.getItemCount() - 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == EMP_Home_Work_Activity.PICK_IMAGES) {
            image_list.clear();
            image_list.addAll(EMP_Home_Work_Activity.pickedImages(data));
            for (Uri uri : image_list) {
                // Each image appears at once from its device path. If the upload then fails, it
                // stays shown and only a toast reports the failure.
                appendMessage(uri.getPath(), "Just Now", "1", "1", "local");
            }
            // The parts and their count come from EMP_Home_Work_Activity's helpers and are sent
            // together.
            List<MultipartBody.Part> parts = EMP_Home_Work_Activity.imageParts(this, image_list);
            sendFiles(Rest_api_client.getStudentApi().sendChatImage(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE, session(),
                    extras.getString("id"), myId(), "1", "from_employee", myId(), myPhoto(), EMP_Home_Work_Activity.count(parts), parts));
        } else if (requestCode == EMP_Home_Work_Activity.PICK_PDF && data.getParcelableArrayListExtra("ResultPickFILE") != null) {
            pdf_list = data.getParcelableArrayListExtra("ResultPickFILE");
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < pdf_list.size(); i++) {
                appendMessage(pdf_list.get(i).getPath(), "Just Now", "2", "1", "local");
                java.io.File file = new java.io.File(pdf_list.get(i).getPath());
                parts.add(MultipartBody.Part.createFormData("doc" + i, file.getName(), RequestBody.create(MediaType.parse("*/*"), file)));
            }
            sendFiles(Rest_api_client.getStudentApi().sendDocument(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE, session(),
                    extras.getString("id"), myId(), "2", "from_employee", myId(), myPhoto(), EMP_Home_Work_Activity.count(parts), parts));
        }
    }

    /**
     * Success adds nothing, because the files were already shown; failures only raise a toast.
     */
    private void sendFiles(Call<Data_Model_Array> call) {
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array body = response.body();
                if (body == null || !"TRUE".equals(body.getSuccess())) {
                    Toast.makeText(getApplicationContext(), body == null ? "API Error" : body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRegistrationBroadcastReceiver != null) {
            // Registered only while the screen is visible and removed in onPause, so it is never
            // registered twice.
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("EMPLOYEE_NOTIFICATION"));
        }
        // Clears notifications on return, since messages may have arrived while the screen was
        // paused.
        Global_Method.clearNotifications2();
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, matching the registration in onResume.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        super.onPause();
    }
}
