/*
 * Shows one video in a WebView by loading a server player page for the id passed in the "video_id"
 * extra. The toolbar title comes from the "title" extra after Global_Method.BASE64CHANGE. onCreate
 * sets up the toolbar, configures the WebView and only then calls loadWebSite. Browser_Home hides
 * the progress bar once a page finishes loading. ChromeClient puts the page's fullscreen view on
 * the window and later restores the orientation and system UI flags it saved.
 */
package com.dornenix.sanskar.common.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.school_config.School_Config;

public class PlayVideoActivity extends AppCompatActivity {

    /**
     * Read from the intent before loadWebSite runs and appended to the query as is, so a missing
     * extra produces "vid=null" by Java string concatenation.
     */
    private String video_id;
    private WebView webView;
    private  Toolbar toolbar;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        setSupportActionBar(toolbar);
        Global_Method global_method = new Global_Method();
        String video_title = global_method.BASE64CHANGE(getIntent().getStringExtra("title"));
        toolbar.setTitle(video_title);
        setSupportActionBar(toolbar);
        // Needs the setSupportActionBar call above; without an action bar set, getSupportActionBar
        // returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whatever screen started it, the same as the back
                // button.
                finish();
            }
        });
        video_id = getIntent().getStringExtra("video_id");

        webView = (WebView) findViewById(R.id.webView);
        // Once any WebViewClient is set, links the page follows open inside this WebView rather
        // than in an outside browser.
        webView.setWebViewClient(new Browser_Home());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Without a WebChromeClient the page's fullscreen requests never reach onShowCustomView.
        webView.setWebChromeClient(new ChromeClient());
        // Called last so the client, settings and chrome client above are already in place for the
        // first load.
        loadWebSite();
    }

    private void loadWebSite() {
        // For id "abc" this loads BASE_URL followed by
        // "schoolapp/mobile_app_api/youtube_player.php?vid=abc"; the id is not URL-encoded.
        webView.loadUrl(School_Config.BASE_URL + "schoolapp/mobile_app_api/youtube_player.php?vid=" + video_id);
    }
    /**
     * Keeps the fullscreen view, its callback and the window state saved on entry, so that
     * onHideCustomView can undo exactly what onShowCustomView changed.
     */
    private class ChromeClient extends WebChromeClient {
        protected FrameLayout mFullscreenContainer;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;
        private View mCustomView;

        ChromeClient() {}

        @Override
        public Bitmap getDefaultVideoPoster() {
            // No poster is offered until a fullscreen view exists; after that the video_poster
            // drawable is decoded on each call.
            if (this.mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(PlayVideoActivity.this.getApplicationContext().getResources(), R.drawable.video_poster);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) PlayVideoActivity.this.getWindow().getDecorView()).removeView(this.mCustomView);
            // Clearing the field lets the next onShowCustomView add a new view instead of treating
            // it as a second request.
            this.mCustomView = null;
            PlayVideoActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            PlayVideoActivity.this.setRequestedOrientation(this.mOriginalOrientation);
            // Needs a preceding onShowCustomView, since the callback saved there is used here and
            // then dropped.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A request that arrives while a view is already shown closes the current one and adds
            // nothing.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // The flags and orientation are saved before the view is added and the flags changed,
            // so that the hide path restores the state from before fullscreen.
            this.mOriginalSystemUiVisibility = PlayVideoActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = PlayVideoActivity.this.getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) PlayVideoActivity.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Immersive fullscreen: hide navigation and status bars
            PlayVideoActivity.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
    private class Browser_Home extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only forwards to the default; nothing is done at page start.
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Nothing makes the bar visible again, so after the first finished page it stays
            // hidden through later navigations.
            progressBar.setVisibility(View.GONE);
        }
    }
}
