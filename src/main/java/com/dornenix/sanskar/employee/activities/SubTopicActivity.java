/*
 * Shows the sub-topics of the lesson held in Global_Class.TOPIC_DATA, a page at a time, and lets
 * the user add new ones. load() installs a fresh adapter and requests page 1.
 * PaginationScrollListener then asks for later pages through getPage(), guarded by isLoading and
 * isLastPage. Responses meant for a replaced adapter are dropped. The add dialog's form collects
 * fields and files, addSubTopic() posts them and reloads on success, and onActivityResult passes
 * results back to the form.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.LoadSubTopicAdapter;
import com.dornenix.sanskar.pagging.PaginationScrollListener;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sub-topics of one lesson (Global_Class.TOPIC_DATA), a page at a time; each can be marked
 * done or opened. While the lesson is pending (FAB_VISIBILITY "TRUE") a dialog adds sub-topics.
 */
public class SubTopicActivity extends AppCompatActivity {

    /**
     * Read once in onCreate from the shared static, so that field must be set before this activity
     * starts.
     */
    private Employee_Data_Model topic;
    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private LinearLayout no_data_found;
    private LoadSubTopicAdapter adapter;
    private Dialog addDialog;
    private EditSubtopicActivity.Form form;
    /**
     * The page number, starting at 1. It is increased before each further request and reset by
     * load().
     */
    private int currentPage = 1;
    /**
     * Stops the scroll listener from asking for another page while one is in flight. It is cleared
     * by load() and by a response that arrives for the current adapter.
     */
    private boolean isLoading = false;
    /**
     * Set once a page comes back empty, after which no further pages are requested until load().
     */
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_topic);
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        topic = Global_Class.TOPIC_DATA;
        // SubTopicInfoActivity shows the lesson's topic from here
        Global_Class.TOPIC_NAME = topic.getTopics();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Sub Topics");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.topic_name)).setText(new Global_Method().BASE64CHANGE(topic.getTopics()));
        ((TextView) findViewById(R.id.topic_dates)).setText(topic.getC_name() + " | " + topic.getSubject() + " | "
                + topic.getFromDate() + " to " + topic.getToDate());
        no_data_found = findViewById(R.id.no_data_found);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Marked as loading before the request, so further scrolling cannot start a second
                // request for the same page.
                isLoading = true;
                currentPage += 1;
                getPage(currentPage);
            }

            @Override
            public int getTotalPageCount() {
                return currentPage;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // The dialog is built once and reused. The form is bound to the dialog's views, which is
        // why the FAB calls form.clear() before each show.
        addDialog = new Dialog(this);
        addDialog.setContentView(R.layout.add_sub_topic_dialog);
        addDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        form = new EditSubtopicActivity.Form(this, addDialog.getWindow().getDecorView(), topic);
        // Only a successful add closes the dialog, so a validation or server error leaves the
        // entered data in place.
        addDialog.findViewById(R.id.btn_submit).setOnClickListener(v -> addSubTopic());

        View fab = findViewById(R.id.fab);
        // FAB_VISIBILITY is read once here, and only the exact "TRUE" shows the add button.
        fab.setVisibility("TRUE".equals(Global_Class.FAB_VISIBILITY) ? View.VISIBLE : View.GONE);
        fab.setOnClickListener(v -> {
            form.clear();
            addDialog.show();
        });
        load();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // a sub-topic may have been edited meanwhile
        load();
    }

    /** Loads the list again from its first page. */
    private void load() {
        // A new adapter on every load lets getPage() recognise stale responses by comparing
        // adapter identity.
        adapter = new LoadSubTopicAdapter(this, progressDialog);
        recyclerView.setAdapter(adapter);
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        getPage(1);
    }

    private void getPage(final int page) {
        // Captured at request time. For example, if load() runs while page 2 is in flight, page
        // 2's response finds a different adapter and is ignored.
        final LoadSubTopicAdapter pageAdapter = adapter;
        Rest_api_client.getEmployeeApi().getSubtopicList(School_Config.SCHOOL_ID, topic.getLectureId(),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "get_sub_topic", "" + page)
                .enqueue(new Callback<Employee_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                        if (pageAdapter != adapter) {
                            return; // the list was loaded again meanwhile
                        }
                        // A loading footer is added after each non-empty page, so it is removed
                        // before the next page's items are appended. A fresh page 1 adapter has no
                        // footer yet.
                        if (page > 1) {
                            adapter.removeLoadingFooter();
                        }
                        isLoading = false;
                        Employee_Data_Model_Array body = response.body();
                        // A missing body or missing data adds nothing and leaves isLastPage
                        // unchanged.
                        if (body != null && body.getData() != null) {
                            adapter.addAll(body.getData());
                            // For example, if page 2 returns 10 items the footer is added, and if
                            // page 3 returns none, isLastPage becomes true and no footer is added.
                            if (body.getData().isEmpty()) {
                                isLastPage = true;
                            } else {
                                adapter.addLoadingFooter();
                            }
                        }
                        // The empty state is decided only on page 1: no items there shows
                        // no_data_found and hides the list.
                        boolean empty = page == 1 && adapter.getItemCount() == 0;
                        no_data_found.setVisibility(empty ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                        // A retry row is shown only for a later page of the current adapter. A
                        // failure on page 1, or one for a replaced adapter, shows a Toast instead.
                        if (pageAdapter == adapter && page > 1) {
                            adapter.showRetry(true, Global_Method.fetchErrorMessage(t, getApplicationContext()));
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void addSubTopic() {
        // check() returns null when the form is valid, otherwise the message to show.
        String error = form.check();
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> data = form.data();
        // The form's fields plus this lesson's lecture_id are sent as one JSON string.
        data.put("lecture_id", topic.getLectureId());
        String json = new Gson().toJson(data);
        String id = shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID");
        String session = shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION");
        List<MultipartBody.Part> images = EMP_Home_Work_Activity.imageParts(this, form.image_list);
        List<MultipartBody.Part> pdfs = EMP_Home_Work_Activity.pdfParts(form.pdf_list);
        // With no images and no PDFs the plain endpoint is used. Otherwise the multipart variant
        // sends each list with its count, plus a trailing null.
        Call<Employee_Data_Model_Array> call = images.isEmpty() && pdfs.isEmpty()
                ? Rest_api_client.getEmployeeApi().Set_SubTopic(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE, id, session, json)
                : Rest_api_client.getEmployeeApi().Set_SubTopic_withFile(School_Config.SCHOOL_ID, School_Config.SCHOOL_ID_CODE, id, session, json,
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
                    addDialog.dismiss();
                    // Reloads from page 1 so the new sub-topic appears, dropping any pages loaded
                    // so far.
                    load();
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
        // Every result is passed to the form, which handles the requests it started itself, such
        // as file picks for the add dialog.
        form.onResult(requestCode, resultCode, data);
    }
}
