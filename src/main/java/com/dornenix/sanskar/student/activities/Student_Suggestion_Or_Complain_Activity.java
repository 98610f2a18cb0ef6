/*
 * Collects a feedback type from a spinner, a category from two radio buttons and a message, and
 * sends them to the student API's Send_Submit_Query call. The call also carries the school id, the
 * stored login user id and session, and Global_Class.TOKEN. onCreate runs init before start,
 * because start attaches listeners to the views that init looks up. The radio listeners write the
 * chosen category into a shared field, which the submit handler checks and then sends. After a YES
 * in the confirmation dialog, a reply with a body closes the screen and shows the server's
 * message; a failure or an empty body only dismisses the progress dialog.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Suggestion_Or_Complain_Activity extends AppCompatActivity {
    RadioButton radioSchool, radioTeachers;
    Spinner spin;
    /**
     * Stays "" until a radio button becomes checked, and the submit check reads "" as no category
     * chosen; unchecking a button never clears it.
     */
    String category = "";
    ProgressDialog progressDialog;
    Toolbar toolbar;
    Button btn_sub;
    EditText  edit_msg;
    ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_complain_or_sugges);
        init();
        start();

    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        radioSchool = findViewById(R.id.radioSchool);
        radioTeachers = findViewById(R.id.radioTeachers);
        spin = findViewById(R.id.spin);
        btn_sub = findViewById(R.id.btn_sub);
        edit_msg = findViewById(R.id.edit_msg);
        progressDialog = new Global_Method().ProgressDialog(this);
    }


    private void start() {
        setSupportActionBar(toolbar);
        toolbar.setTitle("Feedback");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each radio listener acts only when its button becomes checked: it records its category
        // and unchecks the other button. That other listener then fires with b false and does
        // nothing, so the two never loop. For example, tapping Teachers after School sets category
        // to "Teacher" and clears radioSchool.
        radioSchool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    category = "School";
                    radioTeachers.setChecked(false);
                }
            }
        });
        radioTeachers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    category = "Teacher";
                    radioSchool.setChecked(false);
                }
            }
        });
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first missing field, in this order: spinner still on "Select
                // Type", then category, then message. The message test uses untrimmed text, so a
                // message of only spaces passes here and is then sent trimmed to an empty string.
                if (spin.getSelectedItem().equals("Select Type")) {
                    Toast.makeText(Student_Suggestion_Or_Complain_Activity.this, "Please select type", Toast.LENGTH_SHORT).show();
                } else if (category.equals("")) {
                    Toast.makeText(Student_Suggestion_Or_Complain_Activity.this, "Please select category ", Toast.LENGTH_SHORT).show();
                } else if (edit_msg.getText().toString().equals("")) {
                    Toast.makeText(Student_Suggestion_Or_Complain_Activity.this, "Please write some message", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Student_Suggestion_Or_Complain_Activity.this);
                    builder.setTitle("Confirmation");
                    builder.setMessage("Do you want to proceed ?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Catches an exception thrown while the request is built or queued, so
                            // the progress dialog that Send_Complain has already shown does not
                            // stay on screen.
                            try {
                                Send_Complain();
                            } catch (Exception e) {
                                progressDialog.dismiss();
                            }
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Shows the progress dialog, then queues the request asynchronously. Each argument is
     * concatenated onto "" so that a string is passed, and a null stored value becomes the text
     * "null". The type is the spinner's selected text and the message is trimmed.
     */
    private void Send_Complain() {
        progressDialog.show();
        Rest_api_client.getStudentApi().Send_Submit_Query("" + School_Config.SCHOOL_ID, "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "" + Global_Class.TOKEN, "" + spin.getSelectedItem().toString(), "" + category, "" + edit_msg.getText().toString().trim()).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                // body() is null for a non-2xx reply; the screen then stays open as on failure.
                Student_Data_Model_Array student_data_model_array = response.body();
                progressDialog.dismiss();
                if (student_data_model_array == null) {
                    return;
                }
                // The screen closes only when a body arrives, and the server's msg field is then
                // shown as a toast.
                finish();
                Toast.makeText(Student_Suggestion_Or_Complain_Activity.this, "" + student_data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // On a network failure the form stays filled and no message is shown, so the user
                // can tap submit again.
                progressDialog.dismiss();
            }
        });
    }


}
