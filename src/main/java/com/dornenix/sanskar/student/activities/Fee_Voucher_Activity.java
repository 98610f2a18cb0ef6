/*
 * Shows the paid-fee list held in the shared Global_Class.student_data_model_paid_fee_list as a
 * single-column list under a toolbar. All set-up happens in onCreate, and the toolbar's back arrow
 * simply finishes the screen.
 */
package com.dornenix.sanskar.student.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.student.adapters.Paid_Fee_Adapter;

public class Fee_Voucher_Activity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rview;
    Paid_Fee_Adapter paid_fee_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_voucher);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Voucher Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        rview=(RecyclerView) findViewById(R.id.rview);

        // The adapter gets the shared static list as it stands when onCreate runs. This screen
        // never loads, refreshes or edits that list itself.
        paid_fee_adapter=new Paid_Fee_Adapter(Global_Class.student_data_model_paid_fee_list, Fee_Voucher_Activity.this);
        paid_fee_adapter.notifyDataSetChanged();
        rview.setAdapter(paid_fee_adapter);
        rview.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the vouchers out as one vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rview.setLayoutManager(mLayoutManager);




    }


}
