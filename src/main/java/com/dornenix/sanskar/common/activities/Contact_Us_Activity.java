/*
 * Fetches the school's contact details from the server, shows them, and wires the message, call
 * and mail buttons to them. onCreate runs init to bind the views and create the progress dialog,
 * then start, which sets up the toolbar, shows the configured school name and calls getData.
 * getData shows the dialog and enqueues an asynchronous request. Its callback fills the text views
 * from the first returned record, attaches the three button listeners and dismisses the dialog.
 * Until a non-empty response arrives the buttons have no listeners, so tapping them does nothing.
 */
package com.dornenix.sanskar.common.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Contact_Us_Activity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tview_contact, tview_address, tv_email, website_link, tview_name, affil_no;
    private ImageView btnMessage, btnCall, btnMail;

    /**
     * Created in init and shown or dismissed around the request, so init must run before start,
     * whose getData call shows it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_page);

        init();
        start();
    }

    private void init() {
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        tview_contact = findViewById(R.id.tv_contact);
        tview_address = findViewById(R.id.tview_address);
        tv_email = findViewById(R.id.tv_email);
        website_link = findViewById(R.id.website_link);
        tview_name = findViewById(R.id.tview_name);
        btnCall = findViewById(R.id.btnCall);
        btnMessage = findViewById(R.id.btnMessage);
        btnMail = findViewById(R.id.btnMail);
        affil_no = findViewById(R.id.affil_no);
    }

    private void start() {
        toolbar.setTitle("Contact Us");
        setSupportActionBar(toolbar);
        // Called after setSupportActionBar, so the action bar returned here is the one backed by
        // this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow just finishes this activity, returning to whatever screen
                // launched it.
                finish();
            }
        });

        // The name comes from static configuration rather than the response, so it appears even
        // when the request fails.
        tview_name.setText(School_Config.SCHOOL_NAME);
        // This catch only sees exceptions thrown while showing the dialog or building and
        // enqueuing the call; errors inside the later callbacks never reach it.
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();

            if (progressDialog!=null){
                progressDialog.dismiss();

            }

            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }


    }

    private void getData() {
        progressDialog.show();
        // The request is keyed by the configured school ID, and enqueue runs it in the background;
        // on Android, Retrofit delivers the callbacks on the main thread, so they can touch views
        // directly.
        Call<Data_Model_Array> list = Rest_api_client.getCommonApi().getContacts(School_Config.SCHOOL_ID);
        list.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(final Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // body() is null for a non-2xx response, and the check below treats that the same
                // as an empty list: the views keep their layout text and the buttons stay
                // inactive.
                final Data_Model_Array data_model_array = response.body();
                if (data_model_array != null && !data_model_array.getData().isEmpty()) {
                    // Only the first record is used; any further records in the list are ignored.
                    tview_address.setText(data_model_array.getData().get(0).getAddress());
                    tview_contact.setText(data_model_array.getData().get(0).getMobile());
                    tv_email.setText(data_model_array.getData().get(0).getEmail());
                    website_link.setText(data_model_array.getData().get(0).getUrl());

                    // A null or blank affiliation hides the whole label instead of showing an
                    // empty "No.-".
                    if (data_model_array.getData().get(0).getAffiliation() != null
                            && !data_model_array.getData().get(0).getAffiliation().equals("")) {
                        affil_no.setText("(CBSE AFFILIATION No.- " + data_model_array.getData().get(0).getAffiliation() + ")");
                    } else {
                        affil_no.setVisibility(View.GONE);
                    }

                    btnMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The record captured when the response arrived is checked again on
                            // every tap, so a blank number shows a toast instead of opening the
                            // messaging app.
                            if (!data_model_array.getData().get(0).getMobile().equals("")) {
                                try {
                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                    // The SMS app is targeted by MIME type, with the number in the
                                    // "address" extra. If nothing handles it, startActivity throws
                                    // and the catch below shows the toast.
                                    sendIntent.setType("vnd.android-dir/mms-sms");
                                    sendIntent.putExtra("address", data_model_array.getData().get(0).getMobile());
                                    startActivity(sendIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(Contact_Us_Activity.this, "Default sms handler not installed ", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Contact_Us_Activity.this, "Mobile Number is blank", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    btnCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!data_model_array.getData().get(0).getMobile().equals("")) {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // does not place the call. For example, "9876543210" becomes the
                                // URI tel:9876543210.
                                dialIntent.setData(Uri.parse("tel:" + data_model_array.getData().get(0).getMobile()));
                                startActivity(dialIntent);
                            } else {
                                Toast.makeText(Contact_Us_Activity.this, "Mobile Number is blank", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });

                    btnMail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!data_model_array.getData().get(0).getEmail().equals("")) {
                                // fromParts builds a mailto URI from the address, so ACTION_SENDTO
                                // matches only email handlers. The chooser lets the user pick
                                // among them, with an empty subject and body.
                                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto", data_model_array.getData().get(0).getEmail(), null));
                                email.putExtra(Intent.EXTRA_SUBJECT, "");
                                email.putExtra(Intent.EXTRA_TEXT, "");
                                startActivity(Intent.createChooser(email, "Send email..."));
                            } else {
                                Toast.makeText(Contact_Us_Activity.this, "Email is blank", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
                // The dialog is dismissed on every response, including one with a null or empty
                // body.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // onFailure covers network and parsing failures; HTTP error statuses arrive in
                // onResponse instead.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
