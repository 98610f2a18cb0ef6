/*
 * Shows one lesson subtopic taken from a shared static model: the decoded subtopic text plus an
 * optional video thumbnail, image grid, PDF list and streamed audio, each made visible only when
 * its field is non-empty. onCreate runs Init to bind views and build the MediaPlayer, closes the
 * screen when there is no model, and otherwise calls Start to fill the views and begin preparing
 * audio in the background. The prepared flag is cleared by prepareMedia and set by the prepared
 * listener; it gates the play button and decides how player errors are handled. While audio plays,
 * a Handler runnable reposts itself every second to move the seek bar and the elapsed-time text.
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
 * Init registers it for each of these.
 */
public class AdminViewSubtopicActivity extends AppCompatActivity implements View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    private TextView audio_filename;
    private TextView currentDuration;
    private ImageView btnMusic;
    private SeekBar seekBarProgress;
    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next prepareMedia call; while it is false, play clicks
     * are ignored and player errors are consumed.
     */
    private boolean prepared;
    /**
     * Stays zero until the first play click reads it; both onTouch and the progress updater divide
     * by it.
     */
    private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class
    private final Handler handler = new Handler();
    /**
     * Filled from Global_Class.admin_data_lesson in Init; a null value makes onCreate finish
     * before Start runs.
     */
    private Admin_Data_Model data_model;

    private TextView main_topic,sub_topic;
    private RecyclerView imageRecyclerView;
    private LinearLayout img_layout;

    private RecyclerView pdfRecyclerView;
    private LinearLayout pdf_layout;

    private LinearLayout video_layout;
    private ImageView thumbnail;
    private ImageView play_video;

    private LinearLayout audio_layout;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_info);
        Init();
        // Init must run before this check because it is what reads the model; returning right away
        // keeps Start from dereferencing null.
        if (data_model == null) {
            finish();
            return;
        }
        Start();
    }

    private void Init() {
        data_model=Global_Class.admin_data_lesson;
        /*TOOLBAR*/
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Lesson Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mediaPlayer is only assigned further down in Init, but this runs on a click,
                // after Init has finished.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                finish();
            }
        });

        main_topic=findViewById(R.id.main_topic);
        sub_topic=findViewById(R.id.sub_topic);

        img_layout = findViewById(R.id.img_layout);
        imageRecyclerView = findViewById(R.id.imageRecyclerView);
        pdf_layout=findViewById(R.id.pdf_layout);
        pdfRecyclerView=findViewById(R.id.pdfRecyclerView);
        video_layout=findViewById(R.id.video_layout);
        thumbnail = findViewById(R.id.youtubeThumbnail);
        play_video = findViewById(R.id.play_video);

        audio_layout=findViewById(R.id.audio_layout);
        audio_filename=findViewById(R.id.audio_filename);
        btnMusic = (ImageView) findViewById(R.id.btnMusic);
        seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);

        currentDuration = (TextView) findViewById(R.id.currentDuration);
        total_duration = (TextView) findViewById(R.id.total_duration);
        seekBarProgress.setMax(99); // It means 100% .0-99
        seekBarProgress.setOnTouchListener(this);
        // The listeners are registered before Start sets any data source, so the first onPrepared
        // and onError calls are not missed.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Fills in the total time once the source is ready; for example, 65000 ms shows
                // "1:05".
                total_duration.setText(getAudioDuration(mp.getDuration()));
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, and returning false makes MediaPlayer
                // call onCompletion. So errors during preparation are swallowed, while errors
                // after preparation go to onCompletion, which resets the player and prepares the
                // source again.
                return !prepared;
            }
        });
    }

    private TextView total_duration;


    private void Start() {

        main_topic.setText(Global_Class.TOPIC_NAME);

        /*TEXT*/
        sub_topic.setText(new Global_Method().BASE64CHANGE(data_model.getSubTopics()));

        /*VIDEO LINK*/
        if (!data_model.getVideoLink().equals("")) {
            //show video
            Log.d("LINK - "," "+data_model.getVideoLink());
            // The id can be null, which the click handler below checks; the thumbnail URL is still
            // built from it.
            String vId = Global_Method.extractYTId(data_model.getVideoLink());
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


        /*IMAGES*/
        if (!data_model.getImg().equals("")) {
            img_layout.setVisibility(View.VISIBLE);
            loadImages();
        }

        /*PDF*/
        if (!data_model.getPdf().equals("")){
            pdf_layout.setVisibility(View.VISIBLE);
            loadPdf();
        }

        /**Audio media player*/
        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive while a prepare is pending do nothing.
                if (!prepared) return;
                // The length is read on every click, so seeking and progress always use the
                // current source.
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
        if(!data_model.getAudioFile().equals("") || !data_model.getAudio_link().equals("")){
            audio_layout.setVisibility(View.VISIBLE);
            if(!data_model.getAudio_link().equals("")){
                // Prepares in the background; play waits until the source is ready.
                prepareMedia(data_model.getAudio_link());
                audio_filename.setVisibility(View.GONE);
            }else{
                // The stored file name is appended to the LESSON_URL base.
                prepareMedia(Global_Class.LESSON_URL+data_model.getAudioFile());
                audio_filename.setText(data_model.getAudioFile());
            }
        }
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
        if(!data_model.getAudio_link().equals("")){
            prepareMedia(data_model.getAudio_link());
        }else {
            prepareMedia(Global_Class.LESSON_URL + data_model.getAudioFile());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener is registered only on the seek bar, but the id is still checked before the
        // cast.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses only audio that is playing, so play can resume it; the runnable is removed here.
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

    private String getAudioDuration(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // For 3725000 ms, hours = 1, the remainder is 125000, minutes = 2 and seconds = 5, so the
        // text is "1:2:05"; minutes are not zero-padded.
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
            // Errors thrown here are only printed and a failed background prepare is ignored; the
            // total duration text is then left as it was.
            prepared = false;
            // setDataSource is valid only in the idle state: right after construction on the first
            // call, and after reset in onCompletion.
            mediaPlayer.setDataSource(Url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadImages(){
        Global_Class.WORK_FROM="AdminLesson";
        // Names are stored as one comma-separated string; each piece becomes one list item.
        List<String> list= Arrays.asList(data_model.getImg().split(","));
        Log.d("IIIII","Image : "+new Gson().toJson(list));

        // The adapter gets the names together with the LESSON_URL base.
        WorkImageAdapter workImageAdapter=new WorkImageAdapter(list,this,this, Global_Class.LESSON_URL);
        workImageAdapter.notifyDataSetChanged();
        imageRecyclerView.setAdapter(workImageAdapter);
        imageRecyclerView.setHasFixedSize(true);

        // Images are laid out two per row in a vertical grid.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),2,GridLayoutManager.VERTICAL, false);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
    }

    private void loadPdf() {
        List<String> list= Arrays.asList(data_model.getPdf().split(","));
        Log.d("IIIII","Image : "+new Gson().toJson(list));

        PdfListAdapter pdfListAdapter=new PdfListAdapter(list,this,this, Global_Class.LESSON_URL);
        pdfListAdapter.notifyDataSetChanged();
        pdfRecyclerView.setAdapter(pdfListAdapter);
        pdfRecyclerView.setHasFixedSize(true);

        // A single column makes the PDF grid a plain vertical list.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),1,GridLayoutManager.VERTICAL, false);
        pdfRecyclerView.setLayoutManager(gridLayoutManager);
    }
}
