/*
 * Shows the page at Global_Class.WEB_CLICK_URL in a WebView titled with
 * Global_Class.WEB_CLICK_TITLE; the caller sets both before this screen starts. A WebViewClient
 * shows a progress layout while a page loads and opens PDF and voucher links in an outside app
 * through ACTION_VIEW. When loading ends, it hides that layout only if a network is present.
 * Leaving through the toolbar arrow or the back key depends on the title. For "Fee Pay" it calls
 * the Clear_Data API, and only a "TRUE" reply moves to Student_Fee_Activity; any other title just
 * finishes.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.activities.Student_Fee_Activity;

import retrofit2.Call;
import retrofit2.Response;

public class Web_View_Activity extends AppCompatActivity {

    Toolbar toolbar;
    WebView webview;
    LottieAnimationView animation_view;
    LinearLayout llout_lout_progress;
    Dialog dialog;
    ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        init();
        start();
    }

    private void init() {
        // ShareUtils is built on the application context and is read later by clearData for the
        // stored login user id.
        shareUtils= new ShareUtils(getApplicationContext());
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        webview=(WebView)findViewById(R.id.webview);
        animation_view=(LottieAnimationView)findViewById(R.id.animation_view);
        llout_lout_progress=(LinearLayout) findViewById(R.id.llout_lout_progress);

    }

    private void start() {

        dialog=new Global_Method().ProgressDialog(Web_View_Activity.this);
        setSupportActionBar(toolbar);
        toolbar.setTitle(Global_Class.WEB_CLICK_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // equals is exact and case-sensitive, so only the title "Fee Pay" takes the
                    // API path. On that path the screen stays open until the reply comes back.
                    if(Global_Class.WEB_CLICK_TITLE.equals("Fee Pay")){
                        clearData();
                    }else {
                        Web_View_Activity.this.finish();
                    }

                }catch (Exception e){

                }
            }
        });

        WebSettings webSettings=webview.getSettings();
        // JavaScript is enabled so that page scripts run. The WebChromeClient below leaves alert()
        // to the default handling.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }
        });

        webview.loadUrl(Global_Class.WEB_CLICK_URL);

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("GGGGGGGGGGGG","onPageStarted"+ url);
                // The progress layout and animation are shown at the start of every page load,
                // including links followed inside the page.
                llout_lout_progress.setVisibility(View.VISIBLE);
                animation_view.setVisibility(View.VISIBLE);

                // PDF and voucher links are handed to an external viewer
                if(url.contains(".pdf")){
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    Web_View_Activity.this.startActivity(intent);
                }
                // The voucher page is checked here and again in onPageFinished.
                if(url.contains("voucher_other_davps_pdf.php")){
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    Web_View_Activity.this.startActivity(intent);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("GGGGGGGGGGGG","onReceivedError"+ failingUrl);
                // Only the animation is hidden on error. The progress layout stays as it is until
                // onPageFinished makes its network check.
                animation_view.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                 Log.d("GGGGGGGGGGGG", "shouldOverrideUrlLoading");
                // Returning the default false lets the WebView load each link itself, so
                // navigation stays inside this screen.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // With no network, the progress layout stays visible after loading ends. With a
                // network, it is hidden.
                if(isconnected()){
                    llout_lout_progress.setVisibility(View.GONE);
                }else {
                    llout_lout_progress.setVisibility(View.VISIBLE);
                }

                Log.d("GGGGGGGGGGGG","onPageFinished"+ url);
                if(url.contains("voucher_other_davps_pdf.php")){
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    Web_View_Activity.this.startActivity(intent);
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Returns true when an active network exists and is connected or connecting. A null active
     * network, as in airplane mode, gives false.
     */
    public boolean isconnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean      isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same title check as the toolbar arrow.
        super.onBackPressed();
        try {
            if (Global_Class.WEB_CLICK_TITLE.equals("Fee Pay")) {
                clearData();
            }
            else{
                Web_View_Activity.this.finish();
            }

        } catch (Exception e) {

        }
    }

    private void clearData() {
        // The school id and the stored login user id are joined with "" to make String arguments.
        // A null preference value becomes the text "null". The call runs asynchronously and
        // reports to the callback below.
        Rest_api_client.getStudentApi().Clear_Data("" + School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"))
                .enqueue(new retrofit2.Callback<Student_Data_Model_Array>() {

                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        // A null body, such as an HTTP error reply, or any reply other than
                        // "TRUE" leaves the user where they are.
                        if (response.body() != null && response.body().getSuccess().equals("TRUE")) {
                            Intent intent = new Intent(Web_View_Activity.this, Student_Fee_Activity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP makes the system reuse a
                            // Student_Fee_Activity already in the task, clearing the activities
                            // above it, rather than stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Web_View_Activity.this.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        Log.d("onFailure", "Retro Error 2 " + t.toString());
                        // onFailure covers network errors and replies that cannot be parsed. The
                        // user stays on the page and only sees the toast.
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
