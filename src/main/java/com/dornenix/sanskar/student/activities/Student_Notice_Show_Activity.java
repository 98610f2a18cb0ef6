/*
 * Shows the detail of an item held in shared static state, with its attached images in a
 * two-column grid. The item and the CLICK_ACTIVITY label are written to the instance state bundle
 * as JSON. onCreate restores them when the static copy has been lost, before init copies the item
 * into result_data. start then titles the toolbar with the label and picks one of two image
 * sources. When the label is "Activity" it uses the item's data list; otherwise it uses a
 * comma-separated list of names for reminders.
 */
package com.dornenix.sanskar.student.activities;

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
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.student.adapters.Image_view_adapter;
import com.dornenix.sanskar.student.adapters.Reminder_Image_Adapter;

import java.util.Arrays;
import java.util.List;

public class Student_Notice_Show_Activity extends AppCompatActivity {
    Toolbar toolbar;
    Student_Data_Model result_data;
    TextView text_title;
    TextView text_desc;
    RecyclerView image_recycler;
    Image_view_adapter image_view_adapter;
    private static final String TAG = "Student_Notice_Show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_notice_show);
        // Restores only when the static field is empty. If it still holds an item, that item is
        // shown and the saved copy is ignored. This must come before init, which reads the static
        // field.
        if (savedInstanceState != null && Global_Class.data_click_list == null) {
            Global_Class.data_click_list = new Gson().fromJson(savedInstanceState.getString("result_data"), Student_Data_Model.class);
            Global_Class.CLICK_ACTIVITY = savedInstanceState.getString("click_activity");
        }
        init();
        start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The model is stored as Gson JSON and read back with Gson in onCreate, so both sides must
        // use the same model class.
        outState.putString("result_data", new Gson().toJson(result_data));
        outState.putString("click_activity", Global_Class.CLICK_ACTIVITY);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        result_data = Global_Class.data_click_list;
        text_title = findViewById(R.id.text_title);
        text_desc = findViewById(R.id.text_desc);
        image_recycler=findViewById(R.id.image_recycler);
    }

    private void start() {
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
        Log.d(TAG, "DATA : "+new Gson().toJson(result_data));

        // This is an exact, case-sensitive match; any other label takes the comma-split reminder
        // path.
        if (Global_Class.CLICK_ACTIVITY.equals("Activity"))
        {
            loadActivity();
        }else
        {
            loadReminder();
        }
    }

    private void loadActivity()
    {
        // Uses the static item directly, which is the same object that result_data holds after
        // init.
        image_view_adapter=new Image_view_adapter(this,Global_Class.data_click_list.getData(),this);
        image_view_adapter.notifyDataSetChanged();
        image_recycler.setAdapter(image_view_adapter);
        image_recycler.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        image_recycler.setLayoutManager(gridLayoutManager);
    }

    private void loadReminder()
    {
        // Splits the single image field on commas: "a.jpg,b.jpg" gives two entries, while an empty
        // field gives one empty entry. Arrays.asList returns a fixed-size list, so it cannot be
        // added to or removed from.
        List<String> list= Arrays.asList(result_data.getImg().split(","));
        Log.d(TAG, "Image : "+new Gson().toJson(list));

        // Sets a shared static marker before building the adapter, so any code that reads
        // REMINDER_FOR sees "Student" for this screen.
        Global_Class.REMINDER_FOR="Student";
        Reminder_Image_Adapter reminder_image_adapter=new Reminder_Image_Adapter(list,this,this);
        reminder_image_adapter.notifyDataSetChanged();
        image_recycler.setAdapter(reminder_image_adapter);
        image_recycler.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2,GridLayoutManager.VERTICAL,false);
        image_recycler.setLayoutManager(gridLayoutManager);
    }
}
