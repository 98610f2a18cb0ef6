/*
 * Lists the chat groups for the logged-in user. onCreate calls init to set up the progress dialog,
 * the preferences helper and the toolbar, then process, which starts one asynchronous getChatRoom
 * request keyed by school id and user id. A non-empty response is shown through a ChatRoomAdapter
 * in a vertical RecyclerView; an empty or null response leaves the list blank with no message.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.ChatRoomAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatRoomActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        init();
        process();
    }

    private void init() {
        // Created before process runs, because getGroups shows it immediately.
        progressDialog = new Global_Method().ProgressDialog(this);
        shareUtils = new ShareUtils(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("All Groups");
        recyclerView = findViewById(R.id.recyclerView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void process() {

        // Catches only exceptions thrown while building or queuing the call; problems with the
        // response arrive in the callbacks instead.
        try {
            getGroups();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getGroups() {
        progressDialog.show();
        Rest_api_client.getAdminApi().getChatRoom(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"))
                .enqueue(new Callback<Admin_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                        Admin_Data_Model_Array array = response.body();
                        if (array != null && array.getData() != null && !array.getData().isEmpty()) {
                            // The adapter and layout manager are attached only when data arrives,
                            // so an empty or failed response leaves the RecyclerView with no
                            // adapter at all.
                            ChatRoomAdapter roomAdapter = new ChatRoomAdapter(getApplicationContext(), array.getData());
                            recyclerView.setAdapter(roomAdapter);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        }
                        // The dialog is dismissed on both the empty and the non-empty path,
                        // and also when the body is null.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                        // Network failure: a toast is shown, the list stays empty, and the dialog
                        // is closed.
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }

}
