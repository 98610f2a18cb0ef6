/*
 * Displays one news item taken from the shared static Global_Class.click_data, which must be set
 * before this activity starts. init binds the views and keeps a reference to that item. start then
 * sets up the toolbar, fills in the date, and shows the title and description after passing them
 * through Global_Method's BASE64CHANGE. It also loads the attachment preview with Picasso. The
 * floating button opens a PDF attachment in an external viewer; for any other attachment it saves
 * the image under the "Images" path through AltexImageDownloader.
 */
package com.dornenix.sanskar.employee.activities;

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
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.squareup.picasso.Picasso;

public class Employee_News_Show_Activity extends AppCompatActivity {
    /**
     * Folder name passed to AltexImageDownloader.writeToDisk when a non-PDF attachment is saved.
     */
    private final String PATH = "Images";
    Employee_Data_Model result_data;
    TextView create_date, text_title, text_desc;
    ImageView image;
    Toolbar toolbar;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_news_show);
        init();
        start();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        // Only the reference is taken here, so reassigning Global_Class.click_data later does not
        // change which item this screen shows.
        result_data = Global_Class.click_data;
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
            public void onClick(View v) {

                // Any name containing ".pdf", for example "notice.pdf", is opened with ACTION_VIEW
                // on the URL formed by NEWS_IMAGE_URL plus that name. The system picks the app
                // that handles it.
                if (result_data.getImg().contains(".pdf")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(Global_Class.NEWS_IMAGE_URL + result_data.getImg()));
                    startActivity(i);
                } else {
                    try {
                        // An empty attachment name means there is nothing to download, so a toast
                        // is shown instead.
                        if (!result_data.getImg().equals("")) {
                            AltexImageDownloader.writeToDisk(Employee_News_Show_Activity.this, Global_Class.NEWS_IMAGE_URL + result_data.getImg(), PATH);
                        } else {

                            Toast.makeText(Employee_News_Show_Activity.this, "Image Not Found", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Any exception from starting the download is caught, and its text is
                        // shown as a short toast.
                        Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // PDFs get the pdf drawable as both placeholder and error image, because Picasso decodes
        // only images and a PDF URL will not display. Other attachments get the news drawable.
        try {
            if (result_data.getImg().contains(".pdf")) {
                Picasso.with(getApplicationContext())
                        .load(Global_Class.NEWS_IMAGE_URL + result_data.getImg())
                        .placeholder(R.drawable.pdf_img)
                        .error(R.drawable.pdf_img)
                        .into(image);
            } else {
                Picasso.with(getApplicationContext())
                        .load(Global_Class.NEWS_IMAGE_URL + result_data.getImg())
                        .placeholder(R.drawable.news)
                        .error(R.drawable.news)
                        .into(image);
            }
        } catch (Exception e) {

        }



    }
}
