/*
 * Lists the student's due fee items with a running total and sends them to a web payment page.
 * onCreate copies Global_Class.student_data_model_due_fee_list into list_s. init then sums each
 * item's net amount into pay and hands list_s, the pay button and that total to the adapter. A tap
 * on the pay button turns list_s into JSON, Base64-encodes it into the payment page URL, stores
 * the URL and title in Global_Class and opens Web_View_Activity.
 */
package com.dornenix.sanskar.student.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Web_View_Activity;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Fee_Payment_Activity_Adapter;

import java.util.ArrayList;

public class Student_Fee_Payment_Activity extends AppCompatActivity {

    RecyclerView rview_due_fee;
    Button tview_pay;
    Toolbar toolbar;
    ShareUtils shareUtils;
    Student_Fee_Payment_Activity_Adapter student_fee_payment_activity_adapter;
    /**
     * Sum of the net amounts of all the due items, built once in init. Example: net amounts 1200
     * and 350.5 give 1550.5.
     */
    float pay = 0;
    /**
     * A separate list holding the same item objects as the Global_Class due list, since addAll
     * copies the references, not the items.
     */
    ArrayList<Student_Data_Model> list_s = new ArrayList<>();
    TextView label_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fee_payment);
        // The copy must be made before init, which sums and binds list_s.
        list_s.addAll(Global_Class.student_data_model_due_fee_list);
        Log.d("GGGGGGGGGGGGGG", "data: " + new Gson().toJson(Global_Class.student_data_model_due_fee_list));
        init();
        start();
    }


    private void init() {
        label_date=findViewById(R.id.label_date);
        // For school ID 33 the date column label reads Voucher Date; other schools keep the
        // layout's text.
        if(School_Config.SCHOOL_ID.equals("33")){
            label_date.setText("Voucher Date");
        }
        shareUtils = new ShareUtils(getApplicationContext());

        for (Student_Data_Model student_data_model : list_s) {
            // parseFloat needs each net amount as a numeric string; a null or non-numeric value
            // throws out of onCreate.
            float p = Float.parseFloat(student_data_model.getNet_amt());
            pay = pay + p;
            Log.d("GGGGGGGGGGGG", "" + pay);
        }
        tview_pay = findViewById(R.id.tview_pay);
        rview_due_fee = findViewById(R.id.rview_due_fee);
        student_fee_payment_activity_adapter = new Student_Fee_Payment_Activity_Adapter(list_s, getApplicationContext(),tview_pay,pay);
        student_fee_payment_activity_adapter.notifyDataSetChanged();
        rview_due_fee.setAdapter(student_fee_payment_activity_adapter);
        rview_due_fee.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rview_due_fee.setLayoutManager(gridLayoutManager);
        tview_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                // Serialized at tap time, so the JSON reflects list_s as it stands at that moment.
                String data = gson.toJson(list_s);
                Log.d("MMMMMMM", "data1 : " + data);
                byte[] data_send = data.getBytes();

                // Base64 of the JSON bytes, passed as the "data" query parameter
                String base64 = Base64.encodeToString(data_send, Base64.NO_WRAP);
                // Uri.encode percent-escapes the Base64 characters +, / and = so the whole string
                // stays one query value. For example, the bytes of ab encode to YWI= and then to
                // YWI%3D.
                Global_Class.WEB_CLICK_URL = School_Config.BASE_URL + "schoolapp/newschoolgk/s_fee_payment_new.php?session=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "&id=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "&school_id=" + School_Config.SCHOOL_ID + "&data=" + Uri.encode(base64);
                Log.d("GGGGGGGGG", " : " + Global_Class.WEB_CLICK_URL);
                // The address and title travel only through Global_Class static fields, as the
                // intent carries no extras, so both are assigned before startActivity.
                Global_Class.WEB_CLICK_TITLE = "Fee Pay";
                Intent intent = new Intent(Student_Fee_Payment_Activity.this, Web_View_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    private void start() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
