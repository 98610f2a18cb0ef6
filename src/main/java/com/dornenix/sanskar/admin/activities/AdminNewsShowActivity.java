/*
 * Shows one news record and lets the user open or save its attachment. onCreate runs init first,
 * which takes the record from the static Global_Class.click_data1; if that is null the screen
 * closes before any view is filled. start then sets the toolbar, fills date, title and
 * description, and loads a preview with Picasso. The floating button and the preview both decide
 * between a PDF and an image by whether the attachment name contains ".pdf", and both build the
 * address as Global_Class.NEWS_IMAGE_URL plus that name.
 */
package com.dornenix.sanskar.admin.activities;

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
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.squareup.picasso.Picasso;

public class AdminNewsShowActivity extends AppCompatActivity {
    ImageView image;
    TextView create_date,text_title,text_desc;
    Admin_Data_Model result_data;
    Toolbar toolbar;
    FloatingActionButton fab;
    /**
     * Folder name passed to AltexImageDownloader.writeToDisk when the attachment is saved.
     */
    private final String PATH = "Images";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_news_show);
        init();
        // This check depends on init having run, because init is what reads the shared record.
        if (result_data == null) {
            finish();
            return;
        }
        start();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        // The record comes from a static field, not from the Intent extras, so it must be set
        // before this activity starts.
        result_data= Global_Class.click_data1;
        image=findViewById(R.id.image);
        create_date=findViewById(R.id.create_date);
        text_title=findViewById(R.id.text_title);
        text_desc=findViewById(R.id.text_desc);
        fab=findViewById(R.id.fab);
    }

    private void start(){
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
        // Title and description go through Global_Method.BASE64CHANGE before display; the date is
        // shown as stored.
        text_title.setText(new Global_Method().BASE64CHANGE(result_data.getTitle()));
        text_desc.setText(new Global_Method().BASE64CHANGE(result_data.getDesc()));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is a substring test, so ".pdf" anywhere in the name counts. A PDF is handed
                // to whatever app handles ACTION_VIEW for that address.
                if(result_data.getImg().contains(".pdf")){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Global_Class.NEWS_IMAGE_URL + result_data.getImg()));
                    startActivity(intent);

                }else{
                    try {
                        // An empty name shows a toast instead of starting a download.
                        if(!result_data.getImg().equals("")){
                            AltexImageDownloader.writeToDisk(AdminNewsShowActivity.this,
                                    Global_Class.NEWS_IMAGE_URL + result_data.getImg(), PATH);
                        }else {
                            Toast.makeText(AdminNewsShowActivity.this, "Image Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        // Any exception thrown while starting the download is shown to the user as
                        // its text.
                        Toast.makeText(getApplicationContext(), ""+e.toString(), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        // Load errors from Picasso show the error drawable. Exceptions thrown here are caught and
        // ignored, so the view keeps its layout default.
        try {
            if(result_data.getImg().contains(".pdf")){
                Picasso.with(getApplicationContext())
                        .load(Global_Class.NEWS_IMAGE_URL + result_data.getImg())
                        .placeholder(R.drawable.pdf_img)
                        .error(R.drawable.pdf_img)
                        .into(image);
            }else {
                Picasso.with(getApplicationContext())
                        .load(Global_Class.NEWS_IMAGE_URL + result_data.getImg())
                        .placeholder(R.drawable.news)
                        .error(R.drawable.news)
                        .into(image);
            }

        }catch (Exception e){

        }
    }


}
