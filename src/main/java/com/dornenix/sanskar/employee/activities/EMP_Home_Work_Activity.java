/*
 * Lists the homework for the class, batch and subject held in Global_Class.CLICK_WORK_*, and lets
 * the teacher add, update or delete entries. kind() chooses the endpoints and labels, so a
 * subclass that returns "Classwork" reuses all of it. onCreate builds one reusable dialog and then
 * calls getData, which loads the list and rebuilds the adapter; that adapter's edit and delete
 * taps lead to openDialog and confirmDelete. openDialog resets the picked files and fills the
 * form, and submit sends the form as JSON with optional multipart images and PDFs, then reloads on
 * success. The static helpers at the end pick and package files, and EditSubtopicActivity.Form
 * calls them too.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.adapters.EditImageAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.apis.employee_api_interface;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.EMP_Home_Work_Adapter;
import com.google.gson.Gson;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.changer.polypicker.Config;
import nl.changer.polypicker.ImagePickerActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The homework of the class and subject picked on EMP_Work_Show_Activity (Global_Class.CLICK_WORK_*):
 * the list, and a dialog to add one or update one with text, a video link, images and PDF files,
 * and deleting one. EMP_Class_Work_Activity is the same screen for classwork.
 */
public class EMP_Home_Work_Activity extends AppCompatActivity {

    /**
     * Request codes for the image and PDF pickers. They are package-visible so that
     * EditSubtopicActivity.Form starts pickers with, and recognises, the same codes.
     */
    static final int PICK_IMAGES = 18882;
    static final int PICK_PDF = 1024;

    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private RecyclerView rview;
    private LinearLayout no_data_found;
    /**
     * Replaced on each getData answer; the positions from the adapter's edit and delete taps index
     * into this list.
     */
    private ArrayList<Employee_Data_Model> workList = new ArrayList<>();
    private EMP_Home_Work_Adapter adapter;

    /**
     * Built once in buildDialog and reused for both add and update; openDialog resets its fields
     * every time it is shown.
     */
    private Dialog workDialog;
    private TextView dialog_title, txt_files;
    private EditText edit_title, edit_desc, edit_video_link;
    private RecyclerView imageRecyclerView;
    /** The work being updated, or null while a new one is added. */
    private Employee_Data_Model editing;
    /**
     * Uris picked in the current dialog session and not yet uploaded; cleared when the dialog
     * opens and after a successful submit.
     */
    private final ArrayList<Uri> image_list = new ArrayList<>();
    /**
     * PDFs picked in the current session; reassigned rather than appended to, because the file
     * picker returns its whole selection.
     */
    private ArrayList<NormalFile> pdf_list = new ArrayList<>();

    /** The kind of work of this screen, as the server names it. */
    protected String kind() {
        return "Homework";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_home_work);
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(kind());
        toolbar.setSubtitle(Global_Class.CLICK_WORK_CLASS + " : " + Global_Class.CLICK_WORK_SUB);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());

        no_data_found = findViewById(R.id.no_data_found);
        rview = findViewById(R.id.rview);
        // A GridLayoutManager with span 1 lays the works out as a single column.
        rview.setLayoutManager(new GridLayoutManager(this, 1));
        // A null work makes openDialog show the add form.
        findViewById(R.id.fab).setOnClickListener(v -> openDialog(null));

        // The polypicker takes a static configuration, so it is set before any pick; each pick
        // allows up to 5 images.
        ImagePickerActivity.setConfig(new Config.Builder()
                .setTabBackgroundColor(R.color.white)
                .setTabSelectionIndicatorColor(R.color.blue)
                .setCameraButtonColor(R.color.green)
                .setSelectionLimit(5)
                .build());
        // The dialog has to exist before getData runs, because the adapter's edit taps call
        // openDialog, which writes into the dialog's views.
        buildDialog();
        getData();
    }

    private void buildDialog() {
        workDialog = new Dialog(this);
        workDialog.setContentView(R.layout.emp_add_work_dialog);
        workDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_title = workDialog.findViewById(R.id.dialog_title);
        edit_title = workDialog.findViewById(R.id.edit_title);
        edit_desc = workDialog.findViewById(R.id.edit_desc);
        edit_video_link = workDialog.findViewById(R.id.edit_video_link);
        imageRecyclerView = workDialog.findViewById(R.id.imageRecyclerView);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        txt_files = workDialog.findViewById(R.id.txt_files);
        workDialog.findViewById(R.id.btn_add_image).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ImagePickerActivity.class), PICK_IMAGES));
        workDialog.findViewById(R.id.btn_add_pdf).setOnClickListener(v -> pickPdf(this));
        workDialog.findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void getData() {
        progressDialog.show();
        employee_api_interface api = Rest_api_client.getEmployeeApi();
        String session = shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION");
        String id = shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID");
        // kind() chooses the classwork or homework list endpoint; both take the same school,
        // session, user and picked batch, class and subject ids.
        Call<Employee_Data_Model_Array> call = kind().equals("Classwork")
                ? api.EMP_GetClass_Work(School_Config.SCHOOL_ID, session, id, Global_Class.CLICK_WORK_BATCH_ID, Global_Class.CLICK_WORK_CLASS_ID, Global_Class.CLICK_WORK_SUB_ID)
                : api.EMP_GetHome_Work(School_Config.SCHOOL_ID, session, id, Global_Class.CLICK_WORK_BATCH_ID, Global_Class.CLICK_WORK_CLASS_ID, Global_Class.CLICK_WORK_SUB_ID);
        call.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                progressDialog.dismiss();
                Employee_Data_Model_Array body = response.body();
                // Anything other than a body whose success is exactly "TRUE" and whose data is
                // non-null yields an empty list, so the screen shows no_data_found rather than old
                // rows.
                workList = body != null && "TRUE".equals(body.getSuccess()) && body.getData() != null ? body.getData() : new ArrayList<>();
                // A new adapter is made on every load so that it wraps the current workList, the
                // same list the listener below indexes by position.
                adapter = new EMP_Home_Work_Adapter(EMP_Home_Work_Activity.this, workList, kind());
                adapter.setOnItemClickListener(new EMP_Home_Work_Adapter.SingleItmeClickListener() {
                    @Override
                    public void onItemDeleteClickListener(int position) {
                        confirmDelete(workList.get(position));
                    }

                    @Override
                    public void onItemEditClickListener(int position) {
                        openDialog(workList.get(position));
                    }
                });
                rview.setAdapter(adapter);
                showList();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // On failure the list shown before stays as it was.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showList() {
        no_data_found.setVisibility(workList.isEmpty() ? View.VISIBLE : View.GONE);
        rview.setVisibility(workList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openDialog(Employee_Data_Model work) {
        // editing decides later, in submit, whether an update or an add is sent.
        editing = work;
        image_list.clear();
        pdf_list = new ArrayList<>();
        dialog_title.setText((work == null ? "Add " : "Update ") + kind());
        // The stored title and message pass through BASE64CHANGE for display, while submit sends
        // the typed text through BASE64ENCODE.
        edit_title.setText(work == null ? "" : new Global_Method().BASE64CHANGE(work.getTitle()));
        edit_desc.setText(work == null ? "" : new Global_Method().BASE64CHANGE(work.getMsg()));
        edit_video_link.setText(work == null ? "" : work.getVideo_link());
        if (work != null && !work.getImg().equals("")) {
            // EditImageAdapter's gallery reads the images of the employee's work from Global_Class
            Global_Class.emp_data_home_class_work = work;
            Global_Class.WORK_FROM = "Employee";
            // img holds comma-separated names; for example "a.jpg,b.jpg" becomes two thumbnails
            // loaded relative to HOME_CLASS_WORK_IMAGE_URL.
            imageRecyclerView.setAdapter(new EditImageAdapter(Arrays.asList(work.getImg().split(",")), this, this,
                    Global_Class.HOME_CLASS_WORK_IMAGE_URL));
            imageRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // Hidden for a new work and for one without images, so that thumbnails from an earlier
            // edit do not stay visible.
            imageRecyclerView.setVisibility(View.GONE);
        }
        // For an update, the work's existing PDF names are listed; nothing has been picked yet at
        // this point.
        txt_files.setText(fileNames(work == null ? "" : work.getPdf(), image_list, pdf_list));
        workDialog.show();
    }

    private void submit() {
        // Only the title is required; the description and the video link may be empty.
        if (edit_title.getText().toString().trim().isEmpty()) {
            edit_title.setError("Enter Title");
            return;
        }
        Map<String, String> data = new LinkedHashMap<>();
        // A new work is tied to the picked class, batch and subject. An update names the existing
        // entry by homehead_id and sends its current img and pdf lists with it.
        if (editing == null) {
            data.put("class_id", Global_Class.CLICK_WORK_CLASS_ID);
            data.put("batch_id", Global_Class.CLICK_WORK_BATCH_ID);
            data.put("subject_id", Global_Class.CLICK_WORK_SUB_ID);
        } else {
            data.put("homehead_id", editing.getHomehead_id());
            data.put("img", editing.getImg());
            data.put("pdf", editing.getPdf());
        }
        // The title and description go through BASE64ENCODE; the video link is sent as typed.
        data.put("title", Global_Method.BASE64ENCODE(edit_title.getText().toString().trim()));
        data.put("desc", Global_Method.BASE64ENCODE(edit_desc.getText().toString().trim()));
        data.put("video_link", edit_video_link.getText().toString().trim());
        // The LinkedHashMap keeps the JSON keys in insertion order.
        String json = new Gson().toJson(data);

        employee_api_interface api = Rest_api_client.getEmployeeApi();
        String session = shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION");
        String id = shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID");
        // Whether anything was picked decides between the multipart and plain endpoints. The parts
        // are built here, before the request is queued, and imageParts writes resized copies while
        // doing so.
        boolean withFiles = !image_list.isEmpty() || !pdf_list.isEmpty();
        List<MultipartBody.Part> images = imageParts(this, image_list);
        List<MultipartBody.Part> pdfs = pdfParts(pdf_list);
        Call<Employee_Data_Model_Array> call;
        if (editing != null) {
            call = withFiles
                    ? api.Update_work_withFile(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE, id, session, json, count(images), images, count(pdfs), pdfs, null)
                    : api.Update_work(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE, id, session, json);
        } else if (kind().equals("Classwork")) {
            call = api.classWorkWithFile(session, School_Config.SCHOOL_ID, id, json, count(images), images, count(pdfs), pdfs, null);
        } else {
            call = withFiles
                    ? api.homeWorkWithFile(session, School_Config.SCHOOL_ID, id, json, count(images), images, count(pdfs), pdfs)
                    : api.addHomework(session, School_Config.SCHOOL_ID, id, json);
        }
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
                // The dialog closes and the picked files are forgotten only on success. Otherwise
                // the dialog stays open with the input and picks intact, so submit can be tried
                // again.
                if ("TRUE".equals(body.getSuccess())) {
                    workDialog.dismiss();
                    image_list.clear();
                    pdf_list = new ArrayList<>();
                    // Reloads so the list shows the server's copy of the work.
                    getData();
                }
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void confirmDelete(final Employee_Data_Model work) {
        new AlertDialog.Builder(this)
                .setTitle("Delete " + kind())
                .setMessage("Are you sure you want to delete this " + kind().toLowerCase() + " ?")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Delete", (dialog, which) -> deleteWork(work))
                .show();
    }

    private void deleteWork(final Employee_Data_Model work) {
        progressDialog.show();
        // The server deletes by school, by kind() and by the entry's homehead_id.
        Rest_api_client.getEmployeeApi().delete_work(School_Config.SCHOOL_ID, kind(), work.getHomehead_id())
                .enqueue(new Callback<Employee_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                        progressDialog.dismiss();
                        Employee_Data_Model_Array body = response.body();
                        // On success the adapter drops the row locally without a reload, and
                        // showList then re-evaluates the empty state from workList.
                        if (body != null && "TRUE".equals(body.getSuccess())) {
                            adapter.remove(work);
                            showList();
                        }
                        // The server's message is shown whether the delete succeeded or not; "API
                        // Error" appears when there is no body.
                        Toast.makeText(getApplicationContext(), body == null ? "API Error" : body.getMsg(), Toast.LENGTH_SHORT).show();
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
        // A cancelled pick leaves the current selection unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_IMAGES) {
            // Images accumulate across picks: two picks of 3 and 2 images give 5 uris, since the
            // limit of 5 applies to each pick.
            image_list.addAll(pickedImages(data));
        } else if (requestCode == PICK_PDF && data.getParcelableArrayListExtra("ResultPickFILE") != null) {
            // A new PDF selection replaces the previous one instead of adding to it.
            pdf_list = data.getParcelableArrayListExtra("ResultPickFILE");
        }
        txt_files.setText(fileNames(editing == null ? "" : editing.getPdf(), image_list, pdf_list));
    }

    // ---- picking and sending files, shared with the lesson planning screens ----

    static void pickPdf(Activity activity) {
        Intent intent = new Intent(activity, NormalFilePickActivity.class);
        // The picker allows up to 5 files, with folder browsing, filtered to the "pdf" suffix; its
        // result arrives under "ResultPickFILE".
        intent.putExtra("MaxNumber", 5);
        intent.putExtra("isNeedFolderList", true);
        intent.putExtra("Suffix", new String[]{"pdf"});
        // Started from the given activity, so that activity's onActivityResult receives PICK_PDF;
        // EditSubtopicActivity passes it on to Form.onResult.
        activity.startActivityForResult(intent, PICK_PDF);
    }

    /** The images the polypicker returned. */
    static List<Uri> pickedImages(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // A missing extra gives an empty list; each returned element is cast to Uri.
        Parcelable[] picked = data.getParcelableArrayExtra(ImagePickerActivity.EXTRA_IMAGE_URIS);
        if (picked != null) {
            for (Parcelable p : picked) {
                uris.add((Uri) p);
            }
        }
        return uris;
    }

    /** What the form shows of its files: the PDFs it already has and the pictures and PDFs picked to send. */
    static String fileNames(String keptPdf, List<Uri> images, List<NormalFile> pdfs) {
        List<String> names = new ArrayList<>();
        // keptPdf is comma-separated and empty pieces are skipped, so "" adds nothing and
        // "a.pdf,,b.pdf" adds a.pdf and b.pdf. For example, kept "a.pdf" with one picked image
        // /x/img1.jpg gives "Files: a.pdf, img1.jpg".
        for (String name : keptPdf.split(",")) {
            if (!name.isEmpty()) names.add(name);
        }
        // Only the last path segment of each picked image is shown.
        for (Uri uri : images) names.add(new File(uri.getPath()).getName());
        for (NormalFile pdf : pdfs) names.add(pdf.getName());
        return names.isEmpty() ? "" : "Files: " + android.text.TextUtils.join(", ", names);
    }

    /** Parts image0, image1, ... of smaller JPEG copies of the picked pictures. */
    static List<MultipartBody.Part> imageParts(Context context, List<Uri> images) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i).getPath());
            // The resize helper returns the path of a copy; the part keeps the original file name,
            // but its body is that copy.
            File sent = new File(Global_Method.resizeAndCompressImageBeforeSend(context, file.getPath(), file.getName()));
            // Field names follow list position (image0, image1, …), and the separate count part
            // tells the server how many to read.
            parts.add(MultipartBody.Part.createFormData("image" + i, file.getName(), RequestBody.create(MediaType.parse("*/*"), sent)));
        }
        return parts;
    }

    /** Parts pdf0, pdf1, ... of the picked files, sent as they are. */
    static List<MultipartBody.Part> pdfParts(List<NormalFile> pdfs) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < pdfs.size(); i++) {
            File file = new File(pdfs.get(i).getPath());
            // PDFs are sent unchanged, under their own names, as pdf0, pdf1, and so on.
            parts.add(MultipartBody.Part.createFormData("pdf" + i, file.getName(), RequestBody.create(MediaType.parse("*/*"), file)));
        }
        return parts;
    }

    static RequestBody count(List<MultipartBody.Part> parts) {
        // The count is sent as plain text: two parts give "2" and an empty list gives "0".
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(parts.size()));
    }
}
