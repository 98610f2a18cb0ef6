/*
 * Shows one news item taken from shared static state: its date, its title and description passed
 * through BASE64CHANGE, and its attachment loaded with Picasso. onCreate reads the item in init
 * and closes early without it, and start then fills the views and wires the floating button. The
 * button opens a PDF attachment in an external viewer and writes any other attachment to disk.
 * Both button paths and the image load build their address from NEWS_IMAGE_URL plus the name from
 * getImg().
 */
package com.dornenix.sanskar.student.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.artjimlop.altex.AltexImageDownloader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.squareup.picasso.Picasso;

public class Student_News_Show_Activity extends AppCompatActivity {
    Toolbar toolbar;
    Student_Data_Model result_data;
    ImageView image;
    TextView create_date;
    TextView text_title;
    TextView text_desc;
    FloatingActionButton fab;
    /**
     * Folder name handed to the image downloader for saved files.
     */
    private final String PATH = "Images";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_news_show);
        init();
        // This check has to come before start, because start uses result_data without any further
        // null checks.
        if (result_data == null) {
            finish();
            return;
        }
        start();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        // Reads shared static state rather than intent extras. If that field is null, the screen
        // closes without showing anything.
        result_data = Global_Class.data_click_list;
        image = findViewById(R.id.image);
        create_date = findViewById(R.id.create_date);
        text_title = findViewById(R.id.text_title);
        text_desc = findViewById(R.id.text_desc);
        fab = findViewById(R.id.fab);
    }

    private void start() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        create_date.setText(result_data.getDate());
        text_title.setText(new Global_Method().BASE64CHANGE(result_data.getTitle()));
        text_desc.setText(new Global_Method().BASE64CHANGE(result_data.getDesc()));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file type is chosen by substring, so any name containing ".pdf" anywhere
                // goes to the viewer; for example, "notice.pdf" opens NEWS_IMAGE_URL +
                // "notice.pdf" with ACTION_VIEW.
                if (result_data.getImg().contains(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Global_Class.NEWS_IMAGE_URL + result_data.getImg()));
                    startActivity(intent);
                } else {
                    try {
                        // An empty name would yield only the bare base URL, so it is reported as
                        // not found instead of downloaded.
                        if (!result_data.getImg().equals("")) {
                            AltexImageDownloader.writeToDisk(Student_News_Show_Activity.this, Global_Class.NEWS_IMAGE_URL + result_data.getImg(), PATH);
                        } else {
                            Toast.makeText(Student_News_Show_Activity.this, "Image Not Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // A PDF cannot be decoded as a bitmap, so for PDFs the pdf_img drawable is what ends up
        // displayed. Any exception here is swallowed and leaves the image view as it was.
        try {
            if (result_data.getImg().contains(".pdf")) {
                Picasso.with(getApplicationContext()).load(Global_Class.NEWS_IMAGE_URL + result_data.getImg()).placeholder(R.drawable.pdf_img).error(R.drawable.pdf_img).into(image);

            } else {
                Picasso.with(getApplicationContext()).load(Global_Class.NEWS_IMAGE_URL + result_data.getImg()).placeholder(R.drawable.news).error(R.drawable.news).into(image);
            }
        } catch (Exception e) {
        }

    }
}
