/*
 * Shows one notice-style item from the shared static Global_Class.click_data.
 * Global_Class.CLICK_ACTIVITY sets the toolbar title and decides which image list is displayed.
 * init binds the views and keeps a reference to the item. start fills the toolbar, the title and
 * the description (each passed through Global_Method's BASE64CHANGE), logs the item as JSON, and
 * then picks a loader. When CLICK_ACTIVITY is exactly "Activity", loadActivity shows the item's
 * nested data list. Any other value makes loadReminder split the item's comma-separated image
 * string. Both loaders use a two-column grid.
 */
package com.dornenix.sanskar.employee.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.employee.adapters.Image_Show_Adapter;
import com.dornenix.sanskar.student.adapters.Reminder_Image_Adapter;

import java.util.Arrays;
import java.util.List;

public class Employee_Notice_Show_Activity extends AppCompatActivity {
    Employee_Data_Model result_data;
    TextView text_title, text_desc;
    RecyclerView image_recycler;
    Image_Show_Adapter image_show_adapter;
    Toolbar toolbar;
    private static final String TAG = "Employee_Notice_Show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_notice_show);
        init();
        start();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        result_data = Global_Class.click_data;
        text_title = findViewById(R.id.text_title);
        text_desc = findViewById(R.id.text_desc);
        image_recycler = findViewById(R.id.image_recycler);
    }

    private void start() {

        // The title is the raw CLICK_ACTIVITY string and the subtitle is the item's date.
        toolbar.setTitle(Global_Class.CLICK_ACTIVITY);
        toolbar.setSubtitle(result_data.getDate());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        text_title.setText(new Global_Method().BASE64CHANGE(result_data.getTitle()));
        text_desc.setText(new Global_Method().BASE64CHANGE(result_data.getDesc()));
        Log.d(TAG,"DATA : "+new Gson().toJson(result_data));

        // The comparison is case-sensitive, so a value such as "activity" goes to loadReminder.
        if (Global_Class.CLICK_ACTIVITY.equals("Activity")) {
            loadActivity();
        } else {
            loadReminder();
        }

    }

    private void loadActivity() {
        // Reads Global_Class.click_data directly rather than result_data; both refer to the object
        // captured in init unless the global is reassigned in between.
        image_show_adapter = new Image_Show_Adapter(Global_Class.click_data.getData(), this, this);
        image_show_adapter.notifyDataSetChanged();
        image_recycler.setAdapter(image_show_adapter);
        image_recycler.setHasFixedSize(true);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        image_recycler.setLayoutManager(linearLayoutManager);
    }

    private void loadReminder() {
        // Splitting "a.jpg,b.jpg" gives two entries. An empty string gives one empty entry. Spaces
        // after commas stay part of the names.
        List<String> imageUrls = Arrays.asList(result_data.getImg().split(","));
        Log.d(TAG,"ImageUrls : "+imageUrls.toString());
        Reminder_Image_Adapter reminder_image_adapter = new Reminder_Image_Adapter(imageUrls,this,this);
        reminder_image_adapter.notifyDataSetChanged();
        image_recycler.setAdapter(reminder_image_adapter);
        image_recycler.setHasFixedSize(true);
        // Two columns that scroll vertically, with rows in normal top-to-bottom order.
        GridLayoutManager linearLayoutManager=new GridLayoutManager(getApplicationContext(),2, RecyclerView.VERTICAL,false);
        image_recycler.setLayoutManager(linearLayoutManager);
    }
}
