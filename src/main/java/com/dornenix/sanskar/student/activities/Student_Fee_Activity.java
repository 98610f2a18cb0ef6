/*
 * Shows the student's fee summary for the current session, a ledger list and the outstanding fee
 * items, with buttons that lead to the voucher and payment screens. init sets up the views and
 * toolbar, and then getData makes one GetFees request whose reply carries the totals, the paid
 * list, the due list and the ledger entries. The three lists are stored in Global_Class static
 * fields. start reads them from there, and the payment screen picks up the due list from there, so
 * they must be assigned before start runs or the pay button is tapped. The ledger is bound
 * straight from the reply and does not pass through Global_Class.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Due_fee_Adapter;
import com.dornenix.sanskar.student.adapters.Paid_Fee_Adapter;
import com.dornenix.sanskar.student.adapters.Student_Ledger_Report_Adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Fee_Activity extends AppCompatActivity {
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    Toolbar toolbar;
    TextView fee_balance;
    TextView total_due_amt;
    TextView total_paid_fee;
    LinearLayout no_data_found;
    RelativeLayout with_data;
    TextView total_amt, total_paid, total_due;
    RecyclerView rview, rview2;
    TextView btn_view_voucher,btn_pay_now;
    Paid_Fee_Adapter paid_fee_adapter;
    Due_fee_Adapter due_fee_adapter;
    CardView paid_fee_details, due_fee_details;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fee);
        init();
        getData();
    }


    /**
     * Unlike the exam screen, the toolbar is set up here, before any network reply, so back
     * navigation works even when the fee request fails.
     */
    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        total_amt = findViewById(R.id.total_amt);
        total_paid = findViewById(R.id.total_paid);
        rview = findViewById(R.id.rview);
        rview2 = findViewById(R.id.rview2);
        total_due = findViewById(R.id.total_due);
        total_due_amt = findViewById(R.id.total_due_amt);
        no_data_found = findViewById(R.id.no_data_found);
        with_data = findViewById(R.id.with_data);
        btn_view_voucher = findViewById(R.id.btn_view_voucher);
        fee_balance = findViewById(R.id.fee_balance);
        due_fee_details = findViewById(R.id.due_fee_details);
        btn_pay_now=findViewById(R.id.btn_pay_now);
        toolbar.setTitle("Fee Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Only element 0 of the total-fee list is read, and its balance feeds both total_due and
     * total_due_amt. Example: total 12000, paid 9000 and balance 3000 show ₹ 12000, ₹ 9000, ₹ 3000
     * and ₹ 3000.
     */
    private void start() {
        fee_balance.setText("Fee Balance (Session - " + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + ")");
        // An empty total list shows the no-data panel and hides the summary block.
        if (Global_Class.student_data_model_total_fee.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
            with_data.setVisibility(View.GONE);
        } else {
            no_data_found.setVisibility(View.GONE);
            with_data.setVisibility(View.VISIBLE);
            total_amt.setText("₹ " + Global_Class.student_data_model_total_fee.get(0).getTotal());
            total_paid.setText("₹ " + Global_Class.student_data_model_total_fee.get(0).getPaid());
            total_due.setText("₹ " + Global_Class.student_data_model_total_fee.get(0).getBalance());
            total_due_amt.setText("₹ " + Global_Class.student_data_model_total_fee.get(0).getBalance());
        }

        // The paid list takes part only in this emptiness test. When both lists are empty the
        // voucher button gets no listener; otherwise it opens Fee_Voucher_Activity.
        if (Global_Class.student_data_model_paid_fee_list.isEmpty() && Global_Class.student_data_model_due_fee_list.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
        } else {
            btn_view_voucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Student_Fee_Activity.this, Fee_Voucher_Activity.class));
                }
            });
            // With nothing due, the due card and pay button are hidden. Otherwise the due list
            // fills rview2 one item per row, and the pay button opens
            // Student_Fee_Payment_Activity, which reads the same Global_Class due list.
            if (Global_Class.student_data_model_due_fee_list.isEmpty()) {
                due_fee_details.setVisibility(View.GONE);
                btn_pay_now.setVisibility(View.GONE);
            } else {
                due_fee_adapter = new Due_fee_Adapter(Global_Class.student_data_model_due_fee_list, Student_Fee_Activity.this);
                due_fee_adapter.notifyDataSetChanged();
                rview2.setAdapter(due_fee_adapter);
                rview2.setHasFixedSize(true);
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getApplicationContext(), 1);
                rview2.setLayoutManager(gridLayoutManager2);
                btn_pay_now.setOnClickListener(v -> startActivity(new Intent(Student_Fee_Activity.this, Student_Fee_Payment_Activity.class)));
            }

        }
    }
    /**
     * Sends the school ID, user ID and session as strings and shows the progress dialog until a
     * reply or failure arrives.
     */
    private void getData() {
        progressDialog.show();
        Rest_api_client.getStudentApi().GetFees("" + School_Config.SCHOOL_ID, "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array student_data_model_array = response.body();
                // A null body dismisses the progress dialog and returns without a message, leaving
                // Global_Class and the views as they were.
                if (student_data_model_array == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Each of the three nested objects supplies its own list. They are assigned before
                // start because start reads them.
                Global_Class.student_data_model_total_fee = student_data_model_array.getFee().getData();
                Global_Class.student_data_model_paid_fee_list = student_data_model_array.getFees().getData();
                Global_Class.student_data_model_due_fee_list = student_data_model_array.getFee_detail().getData();
                // the ledger: the session's charges (Dr) and receipts (Cr)
                rview.setAdapter(new Student_Ledger_Report_Adapter(student_data_model_array.getData(), Student_Fee_Activity.this));
                rview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                start();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                Toast.makeText(Student_Fee_Activity.this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
