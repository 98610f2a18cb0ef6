/*
 * Shows one notice that an earlier screen left in Global_Class.click_data1. The toolbar shows
 * Global_Class.CLICK_ACTIVITY as its title and the item's date as its subtitle. The title and
 * description pass through Global_Method.BASE64CHANGE before they are displayed, and the item's
 * getData() list fills a two-column image grid. onCreate runs init, which reads the shared item,
 * and closes the screen if that item is null, before start uses it. start ends by calling
 * loadActivity.
 */
package com.dornenix.sanskar.admin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.AdminImageShowAdapter;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.student.adapters.Reminder_Image_Adapter;

import java.util.Arrays;
import java.util.List;

public class Admin_Notice_Show_Activity extends AppCompatActivity {

    Toolbar toolbar;
    Admin_Data_Model result_data;
    TextView text_title,text_desc;
    RecyclerView image_recycler;
    AdminImageShowAdapter image_show_adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_notice_show);
        init();
        // result_data is only read in init, so this check has to sit between init and start,
        // because start dereferences it for the subtitle, title and description.
        if (result_data == null) {
            finish();
            return;
        }
        start();
    }

    private void init() {
        toolbar =(Toolbar)findViewById(R.id.toolbar);
        result_data = Global_Class.click_data1;
        text_title = (TextView)findViewById(R.id.text_title);
        text_desc = (TextView)findViewById(R.id.text_desc);
        image_recycler = (RecyclerView)findViewById(R.id.image_recycler);
    }

    private void start() {
        toolbar.setTitle(Global_Class.CLICK_ACTIVITY);
        toolbar.setSubtitle(result_data.getDate());
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar installed just above, so this call depends on
        // setSupportActionBar running first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        text_title.setText(new Global_Method().BASE64CHANGE(result_data.getTitle()));
        text_desc.setText(new Global_Method().BASE64CHANGE(result_data.getDesc()));
        loadActivity();
    }

    private void loadActivity() {
        // Takes the image list from Global_Class.click_data1, the same source init copied into
        // result_data, so the grid belongs to the notice shown above.
        image_show_adapter = new AdminImageShowAdapter(Global_Class.click_data1.getData(),Admin_Notice_Show_Activity.this,this);
        image_show_adapter.notifyDataSetChanged();
        image_recycler.setAdapter(image_show_adapter);
        image_recycler.setHasFixedSize(true);
        // Two columns, so a list of five images fills three rows, with one cell in the last.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        image_recycler.setLayoutManager(manager);
    }

    private void loadReminder() {
        // Builds the image list from the comma-separated getImg() string: "a.jpg,b.jpg" gives two
        // entries. String.split drops trailing empty parts, so "a.jpg,b.jpg," also gives two.
        List<String> ImageUrls = Arrays.asList(result_data.getImg().split(","));
        Log.d("OPOPOP", "ImageUrls : "+ImageUrls.toString());
        Reminder_Image_Adapter adapter = new Reminder_Image_Adapter(ImageUrls,this,Admin_Notice_Show_Activity.this);
        adapter.notifyDataSetChanged();
        image_recycler.setAdapter(adapter);
        image_recycler.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        image_recycler.setLayoutManager(manager);
    }
}
