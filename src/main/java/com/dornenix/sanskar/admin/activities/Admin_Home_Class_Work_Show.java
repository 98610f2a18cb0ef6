/*
 * Shows one home or class work item taken from a shared static model: the decoded title and
 * description plus an optional image grid, PDF list, video thumbnail and streamed audio, each made
 * visible only when its field is non-empty. onCreate runs init to bind views and build the
 * MediaPlayer, closes the screen when there is no item, and otherwise calls start to set up the
 * toolbar and content and begin preparing audio in the background. The play button's enabled state
 * serves as the readiness flag: prepareMedia disables it once a source is set, onPrepared enables
 * it, and the error listener reads it. While audio plays, a Handler runnable reposts itself every
 * second to move the seek bar and the elapsed-time text.
 */
package com.dornenix.sanskar.admin.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.activities.PlayVideoActivity;
import com.dornenix.sanskar.common.adapters.PdfListAdapter;
import com.dornenix.sanskar.common.adapters.WorkImageAdapter;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;

import java.util.Arrays;
import java.util.List;

/**
 * The activity itself receives seek bar touches, playback completion and buffering updates, and
 * init registers it for each of these.
 */
public class Admin_Home_Class_Work_Show extends AppCompatActivity implements View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    TextView head_title, text_desc;
    /*WORK IMAGE IMPLEMENTATION*/

    private RecyclerView imageRecyclerView;
    private LinearLayout img_layout;

    private RecyclerView pdfRecyclerView;
    private LinearLayout pdf_layout;

    private LinearLayout video_layout;
    private ImageView thumbnail;
    private ImageView play_video;

    /**
     * Filled from Global_Class.admin_data_home_class_work in init; a null value makes onCreate
     * finish before start runs.
     */
    Admin_Data_Model result_data;
    Toolbar toolbar;

    private LinearLayout audio_layout;

    private TextView audio_filename;
    private TextView currentDuration;
    private ImageView btnMusic;
    private SeekBar seekBarProgress;
    private MediaPlayer mediaPlayer;
    /**
     * Stays zero until the first play click reads it; both onTouch and the progress updater divide
     * by it.
     */
    private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home_class_work);
        init();
        // init must run before this check because it is what reads the item; returning right away
        // keeps start from dereferencing null.
        if (result_data == null) {
            finish();
            return;
        }
        start();
    }

    private void init() {
        result_data = Global_Class.admin_data_home_class_work;

        toolbar = findViewById(R.id.toolbar);
        head_title = findViewById(R.id.head_title);
        text_desc = findViewById(R.id.text_desc);

        img_layout = findViewById(R.id.img_layout);
        imageRecyclerView = findViewById(R.id.imageRecyclerView);

        pdf_layout=findViewById(R.id.pdf_layout);
        pdfRecyclerView=findViewById(R.id.pdfRecyclerView);

        video_layout=findViewById(R.id.video_layout);
        thumbnail = findViewById(R.id.youtubeThumbnail);
        play_video = findViewById(R.id.play_video);

        audio_layout=findViewById(R.id.audio_layout);
        audio_filename=findViewById(R.id.audio_filename);
        btnMusic = findViewById(R.id.btnMusic);
        seekBarProgress = findViewById(R.id.SeekBarTestPlay);
        currentDuration = findViewById(R.id.currentDuration);
        total_duration = findViewById(R.id.total_duration);
        seekBarProgress.setMax(99);
        seekBarProgress.setOnTouchListener(this);
        // The listeners are registered before start sets any data source, so the first onPrepared
        // and onError calls are not missed.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                total_duration.setText(getAudioDuration(mp.getDuration()));
                // Enabling the button here is what lets the user start playback.
                btnMusic.setEnabled(true);
            }
        });
        // A failed prepare leaves play disabled and is not taken as a completion, which would
        // prepare the same source again and again.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false once the button is enabled makes MediaPlayer call onCompletion,
                // which resets the player and prepares the source again.
                return !btnMusic.isEnabled();
            }
        });
    }

    private TextView total_duration;

    private void start() {
        // The toolbar is set up in start rather than init, so getsName is read only after the null
        // check has passed.
        toolbar.setTitle(result_data.getsName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any playing audio before the screen closes.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                finish();
            }
        });

        /*TEXT*/
        head_title.setText(new Global_Method().BASE64CHANGE(result_data.getTitle()));
        // The title and description are both passed through BASE64CHANGE before display.
        text_desc.setText(new Global_Method().BASE64CHANGE(result_data.getDesc()));

        /*IMAGES*/
        if (!result_data.getImg().equals("")) {
            img_layout.setVisibility(View.VISIBLE);
            loadImages();
        }

        /*PDF*/
        if (!result_data.getPdf().equals("")){
            pdf_layout.setVisibility(View.VISIBLE);
            loadPdf();
        }

        /*VIDEO LINK*/
        if (!result_data.getVideoLink().equals("")) {
            //show video
            String vId = Global_Method.extractYTId(result_data.getVideoLink());
            // The id can be null, which the click handler below checks; the thumbnail URL is still
            // built from it.
            String thumbnailUrl = "https://img.youtube.com/vi/" + vId + "/mqdefault.jpg";
            Glide.with(this).load(thumbnailUrl).into(thumbnail);
            video_layout.setVisibility(View.VISIBLE);
            play_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a non-null id opens PlayVideoActivity, passed in the "video_id" extra;
                    // otherwise a short toast is shown.
                    if(vId!=null) {
                        Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
                        intent.putExtra("video_id", vId);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getApplicationContext(),"Invalid Video Link",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**Audio media player*/
        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled buttons get no clicks, so this does not run while prepareMedia is
                // waiting for onPrepared; the length is read again on each click.
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    btnMusic.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
                    // Starts the one-second loop that updates the seek bar and the elapsed time.
                    primarySeekBarProgressUpdater();
                } else {
                    // Removes the pending runnable before pausing so the update loop stops.
                    handler.removeCallbacks(updater);
                    mediaPlayer.pause();
                    btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
                }
            }
        });

        // The section is shown when either field is set; when both are set, the remote link is
        // used and the file name is hidden.
        if(!result_data.getAudioFile().equals("") || !result_data.getAudio_link().equals("")){
            audio_layout.setVisibility(View.VISIBLE);
            if(!result_data.getAudio_link().equals("")){
                // Prepares asynchronously; play is enabled once the player is ready.
                prepareMedia(result_data.getAudio_link());
                audio_filename.setVisibility(View.GONE);
            }else{
                // The stored file name is appended to the HOME_CLASS_WORK_IMAGE_URL base.
                prepareMedia(Global_Class.HOME_CLASS_WORK_IMAGE_URL+result_data.getAudioFile());
                audio_filename.setText(result_data.getAudioFile());
            }
        }
    }

    private void loadImages(){
        Global_Class.WORK_FROM="Admin";
        // Names are stored as one comma-separated string; each piece becomes one list item.
        List<String> list=Arrays.asList(result_data.getImg().split(","));
        Log.d("IIIII","Image : "+new Gson().toJson(list));

        // The adapter gets the names together with the HOME_CLASS_WORK_IMAGE_URL base.
        WorkImageAdapter workImageAdapter=new WorkImageAdapter(list,this,this, Global_Class.HOME_CLASS_WORK_IMAGE_URL);
        workImageAdapter.notifyDataSetChanged();
        imageRecyclerView.setAdapter(workImageAdapter);
        imageRecyclerView.setHasFixedSize(true);

        // Images are laid out two per row in a vertical grid.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),2,GridLayoutManager.VERTICAL, false);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
    }

    private void loadPdf() {
        List<String> list=Arrays.asList(result_data.getPdf().split(","));
        Log.d("IIIII","Image : "+new Gson().toJson(list));

        PdfListAdapter pdfListAdapter=new PdfListAdapter(list,this,this, Global_Class.HOME_CLASS_WORK_IMAGE_URL);
        pdfListAdapter.notifyDataSetChanged();
        pdfRecyclerView.setAdapter(pdfListAdapter);
        pdfRecyclerView.setHasFixedSize(true);

        // A single column makes the PDF grid a plain vertical list.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),1,GridLayoutManager.VERTICAL, false);
        pdfRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // MediaPlayer reports 0 to 100 percent, which is drawn as the buffered part of the bar.
        seekBarProgress.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        handler.removeCallbacks(updater);
        btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        seekBarProgress.setProgress(0);
        currentDuration.setText("0.00");
        total_duration.setText("0.00");
        // reset returns the player to the idle state, which setDataSource requires; the same
        // source is then prepared again so play works a second time.
        mediaPlayer.reset();
        if(!result_data.getAudio_link().equals("")){
            prepareMedia(result_data.getAudio_link());
        }else{
            prepareMedia(Global_Class.HOME_CLASS_WORK_IMAGE_URL+result_data.getAudioFile());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.SeekBarTestPlay) {
            /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                // The integer division happens first; for a duration of 200000 ms at progress 50,
                // this gives 2000 * 50 = 100000 ms.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
                currentDuration.setText(getAudioDuration(mediaPlayer.getCurrentPosition()));
            }
        }
        // Returning false lets the SeekBar handle the touch too, so its thumb still moves.
        return false;
    }

    private String getAudioDuration(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // For 65000 ms, hours = 0 and minutes = 1, and 5000 ms gives seconds = 5, so the text is
        // "1:05" with no hour part.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        // return timer string
        return finalTimerString;
    }
    /*Music Controller Unit*/
    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            // primarySeekBarProgressUpdater posts this runnable again, so the loop keeps running
            // once per second until removeCallbacks is called.
            primarySeekBarProgressUpdater();
            long currentPosition = mediaPlayer.getCurrentPosition();
            String currentTime = getAudioDuration(currentPosition);
            currentDuration.setText(currentTime);
        }
    };

    private void primarySeekBarProgressUpdater() {
        // For position 30000 ms and length 120000 ms, the progress is 0.25 * 100 = 25.
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
        handler.postDelayed(updater, 1000);
    }

    private void prepareMedia(String Url){
        try {

            // When setDataSource throws, the next line is skipped, so the button keeps whatever
            // enabled state it had.
            mediaPlayer.setDataSource(Url);
            btnMusic.setEnabled(false);
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a playing track is paused; the progress runnable is removed and restarts on play.
        handler.removeCallbacks(updater);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(updater);
        // Removing the runnable first keeps a queued update from touching the player after
        // release.
        mediaPlayer.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops any playing audio before the screen closes.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        finish();
    }
}
