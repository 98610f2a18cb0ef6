/*
 * Edits the sub-topic held in Global_Class.emp_data_lesson, with date bounds taken from the lesson
 * in Global_Class.TOPIC_DATA. onCreate builds a Form over the content view and fills it from the
 * sub-topic. update validates with Form.check, adds the period id and the current img and pdf
 * lists to Form.data, and sends a plain or a multipart request depending on what was picked. On
 * success the returned sub-topic replaces Global_Class.emp_data_lesson and the screen closes.
 * Picker results are passed on to the Form, which holds the picked files.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.adapters.EditImageAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.google.gson.Gson;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.changer.polypicker.Config;
import nl.changer.polypicker.ImagePickerActivity;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one sub-topic of a lesson (Global_Class.emp_data_lesson, opened from SubTopicInfoActivity):
 * its text, date, times, video link, and more images or PDF files.
 */
public class EditSubtopicActivity extends AppCompatActivity {

    private Form form;
    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_subtopic);
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Edit Sub-topic");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());

        // The Form finds its views under android.R.id.content; TOPIC_DATA gives the lesson whose
        // from and to dates bound the date picker.
        form = new Form(this, findViewById(android.R.id.content), Global_Class.TOPIC_DATA);
        form.fill(Global_Class.emp_data_lesson);
        findViewById(R.id.btn_submit).setOnClickListener(v -> update());
    }

    private void update() {
        String error = form.check();
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> data = form.data();
        // period_id names the sub-topic being updated, and its current img and pdf lists are sent
        // along with any new files.
        data.put("period_id", Global_Class.emp_data_lesson.getPeriodId());
        data.put("img", Global_Class.emp_data_lesson.getImg());
        data.put("pdf", Global_Class.emp_data_lesson.getPdf());
        String json = new Gson().toJson(data);
        String id = shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID");
        String session = shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION");
        List<MultipartBody.Part> images = EMP_Home_Work_Activity.imageParts(this, form.image_list);
        List<MultipartBody.Part> pdfs = EMP_Home_Work_Activity.pdfParts(form.pdf_list);
        // The multipart endpoint is used only when at least one image or PDF part exists; the
        // counts go as text parts.
        Call<Employee_Data_Model_Array> call = images.isEmpty() && pdfs.isEmpty()
                ? Rest_api_client.getEmployeeApi().Update_SubTopic(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE, id, session, json)
                : Rest_api_client.getEmployeeApi().Update_SubTopic_withFile(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE, id, session, json,
                EMP_Home_Work_Activity.count(images), images, EMP_Home_Work_Activity.count(pdfs), pdfs, null);
        progressDialog.show();
        call.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                progressDialog.dismiss();
                Employee_Data_Model_Array body = response.body();
                if (body == null) {
                    Toast.makeText(getApplicationContext(), "Server not responding.try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), body.getMsg(), Toast.LENGTH_SHORT).show();
                if ("TRUE".equals(body.getSuccess())) {
                    // the answer holds the sub-topic as it is now
                    Global_Class.emp_data_lesson = body.getData().get(0);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker request codes are handled by the Form; for any other successful result it
        // only refreshes the file summary.
        form.onResult(requestCode, resultCode, data);
    }

    /**
     * The sub-topic form (layout sub_topic_form), shared with SubTopicActivity's add dialog: the
     * date is picked within the lesson's dates (dd-MM-yyyy), the times as "hh:mm AM".
     */
    static class Form {
        /**
         * Hosts the pickers, so results come back to this activity's onActivityResult, which has
         * to call onResult.
         */
        private final Activity activity;
        /**
         * The lesson whose FromDate and ToDate bound the date picker; fill receives the sub-topic
         * itself separately.
         */
        private final Employee_Data_Model topic;
        final EditText edit_sub_topic, edit_video_link;
        final TextView sub_date, start_time, end_time, txt_files;
        final RecyclerView imageRecyclerView;
        /**
         * Files picked while the form is open; only these and pdf_list are uploaded.
         */
        final List<Uri> image_list = new ArrayList<>();
        ArrayList<NormalFile> pdf_list = new ArrayList<>();
        /**
         * PDF names the sub-topic already has; they are only listed in txt_files and are never
         * uploaded again.
         */
        private String keptPdf = "";

        Form(Activity activity, View root, Employee_Data_Model topic) {
            this.activity = activity;
            this.topic = topic;
            edit_sub_topic = root.findViewById(R.id.edit_sub_topic);
            edit_video_link = root.findViewById(R.id.edit_video_link);
            sub_date = root.findViewById(R.id.sub_date);
            start_time = root.findViewById(R.id.start_time);
            end_time = root.findViewById(R.id.end_time);
            txt_files = root.findViewById(R.id.txt_files);
            imageRecyclerView = root.findViewById(R.id.imageRecyclerView);
            imageRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            // Sets the same static polypicker configuration as the homework screen, since this
            // form may be the first to open the picker.
            ImagePickerActivity.setConfig(new Config.Builder()
                    .setTabBackgroundColor(R.color.white)
                    .setTabSelectionIndicatorColor(R.color.blue)
                    .setCameraButtonColor(R.color.green)
                    .setSelectionLimit(5)
                    .build());
            sub_date.setOnClickListener(v -> pickDate());
            start_time.setOnClickListener(v -> pickTime(start_time));
            end_time.setOnClickListener(v -> pickTime(end_time));
            root.findViewById(R.id.btn_add_image).setOnClickListener(v ->
                    activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), EMP_Home_Work_Activity.PICK_IMAGES));
            root.findViewById(R.id.btn_add_pdf).setOnClickListener(v -> EMP_Home_Work_Activity.pickPdf(activity));
        }

        /** Shows a sub-topic to edit; its images are shown, and new files are added to its own. */
        void fill(Employee_Data_Model sub) {
            // The stored text is shown after BASE64CHANGE, while data() sends the typed text
            // through BASE64ENCODE. The date and times appear as stored, and check accepts them as
            // long as they differ from the placeholders and parse.
            edit_sub_topic.setText(new Global_Method().BASE64CHANGE(sub.getSubTopics()));
            sub_date.setText(sub.getAssigndate());
            start_time.setText(sub.getStartTime());
            end_time.setText(sub.getEndTime());
            edit_video_link.setText(sub.getVideo_link());
            keptPdf = sub.getPdf();
            // img is comma-separated; WORK_FROM is set to "EmpLesson" before the adapter is made.
            // With no images the list keeps the visibility it already has.
            if (!sub.getImg().equals("")) {
                Global_Class.WORK_FROM = "EmpLesson";
                imageRecyclerView.setAdapter(new EditImageAdapter(Arrays.asList(sub.getImg().split(",")), activity, activity, Global_Class.LESSON_URL));
                imageRecyclerView.setVisibility(View.VISIBLE);
            }
            showFiles();
        }

        /**
         * The placeholder texts set here must match exactly the strings that check compares
         * against, or an unfilled form would pass.
         */
        void clear() {
            edit_sub_topic.setText("");
            edit_video_link.setText("");
            sub_date.setText("Select Date");
            start_time.setText("Start Time");
            end_time.setText("End Time");
            image_list.clear();
            pdf_list = new ArrayList<>();
            showFiles();
        }

        /** What is missing or wrong, or null when the form can be sent. */
        String check() {
            // The checks run in order and return the first message that applies.
            if (edit_sub_topic.getText().toString().trim().isEmpty()) return "Please Enter Sub-topic";
            if (sub_date.getText().toString().equals("Select Date")) return "Please select date";
            if (start_time.getText().toString().equals("Start Time") || end_time.getText().toString().equals("End Time")) {
                return "Please select time";
            }
            // For example, start "09:30 AM" is 570 and end "01:15 PM" is 795, which passes. Equal
            // times are rejected, and so is a span past midnight, such as "11:00 PM" (1380) to
            // "01:00 AM" (60).
            if (minutes(end_time.getText().toString()) <= minutes(start_time.getText().toString())) {
                return "To time should be greater than from time.";
            }
            return null;
        }

        Map<String, String> data() {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("sub_topic", Global_Method.BASE64ENCODE(edit_sub_topic.getText().toString().trim()));
            // The date and times are sent as displayed: dd-MM-yyyy and "hh:mm AM".
            data.put("date", sub_date.getText().toString());
            data.put("start_time", start_time.getText().toString());
            data.put("end_time", end_time.getText().toString());
            data.put("video_link", edit_video_link.getText().toString().trim());
            return data;
        }

        void onResult(int requestCode, int resultCode, Intent data) {
            // A cancelled pick keeps the current selection.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            if (requestCode == EMP_Home_Work_Activity.PICK_IMAGES) {
                image_list.addAll(EMP_Home_Work_Activity.pickedImages(data));
            } else if (requestCode == EMP_Home_Work_Activity.PICK_PDF && data.getParcelableArrayListExtra("ResultPickFILE") != null) {
                // A new PDF selection replaces the previous one.
                pdf_list = data.getParcelableArrayListExtra("ResultPickFILE");
            }
            showFiles();
        }

        private void showFiles() {
            txt_files.setText(EMP_Home_Work_Activity.fileNames(keptPdf, image_list, pdf_list));
        }

        private void pickDate() {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Calendar now = Calendar.getInstance();
            // DatePicker months start at 0, hence month + 1: day 5 with month index 2 gives
            // "05-03-" followed by the four-digit year. The picker opens on today.
            DatePickerDialog picker = new DatePickerDialog(activity, (view, year, month, day) ->
                    sub_date.setText(String.format(Locale.ENGLISH, "%02d-%02d-%04d", day, month + 1, year)),
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            try {
                // a sub-topic falls within its lesson's dates
                picker.getDatePicker().setMinDate(format.parse(topic.getFromDate()).getTime());
                picker.getDatePicker().setMaxDate(format.parse(topic.getToDate()).getTime());
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            picker.show();
        }

        private void pickTime(final TextView view) {
            Calendar now = Calendar.getInstance();
            // Converts the 24-hour picker values to 12-hour text: hour 0 gives "12:xx AM", hour 12
            // gives "12:xx PM", and hour 13 with minute 5 gives "01:05 PM". The false flag opens
            // the picker in 12-hour mode.
            new TimePickerDialog(activity, (picker, hour, minute) -> view.setText(String.format(Locale.ENGLISH, "%02d:%02d %s",
                    hour % 12 == 0 ? 12 : hour % 12, minute, hour < 12 ? "AM" : "PM")),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
        }

        /** Minutes since midnight of an "hh:mm AM" time. */
        private static int minutes(String time) {
            try {
                Calendar c = Calendar.getInstance();
                // Parsing with "hh:mm a" and reading HOUR_OF_DAY restores the 24-hour value:
                // "12:00 AM" gives 0 and "12:00 PM" gives 720.
                c.setTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time));
                return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            } catch (ParseException e) {
                // -1 lies below every real time, so an unparsable end time makes check report the
                // time error.
                return -1;
            }
        }
    }
}
