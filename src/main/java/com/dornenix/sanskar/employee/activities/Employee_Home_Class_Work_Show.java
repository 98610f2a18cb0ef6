/*
 * Shows one home or class work item taken from Global_Class.emp_data_home_class_work: a decoded
 * title and message, an image grid, a PDF list, a YouTube thumbnail and an audio player. init()
 * binds the views and creates one MediaPlayer, and start() fills in the sections that have data.
 * Audio is prepared asynchronously, and the play button does nothing until the prepared listener
 * sets mediaPrepared. While audio plays, the updater runnable reposts itself every second to move
 * the seek bar and the time. Completion resets the player and prepares the same source again so it
 * can be replayed.
 */
package com.dornenix.sanskar.employee.activities;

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
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;

import java.util.Arrays;
import java.util.List;

public class Employee_Home_Class_Work_Show extends AppCompatActivity  implements View.OnTouchListener, MediaPlayer
             .OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    Employee_Data_Model result_data;
    Toolbar toolbar;

    TextView head_title, text_desc;

    private RecyclerView imageRecyclerView;
    private LinearLayout img_layout;

    private RecyclerView pdfRecyclerView;
    private LinearLayout pdf_layout;

    private LinearLayout video_layout;
    private ImageView thumbnail;
    private ImageView play_video;

    private LinearLayout audio_layout;
    private TextView audio_filename;

    private ImageView btnMusic;
    private MediaPlayer mediaPlayer;
    private SeekBar seekBarProgress;
    private TextView currentDuration;
    private TextView total_duration;
    /**
     * Read from the player each time play is pressed and used by the seek and progress math; it
     * stays 0 until the first press.
     */
    private int mediaFileLengthInMilliseconds;
    private final Handler handler = new Handler();
    /**
     * Set false by prepareMedia() and true by the prepared listener; it gates the play button and
     * tells onCompletion whether a source actually loaded.
     */
    private boolean mediaPrepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_home_class_work_show);

        init();
        start();

    }

    private void init() {

        // The item must be placed in the global before this activity starts; it is read once here
        // and used by every later method.
        result_data = Global_Class.emp_data_home_class_work;
        toolbar = findViewById(R.id.toolbar);
        head_title = findViewById(R.id.head_title);
        text_desc = findViewById(R.id.text_desc);
        img_layout = findViewById(R.id.img_layout);
        imageRecyclerView = findViewById(R.id.imageRecyclerView);

        pdf_layout = findViewById(R.id.pdf_layout);
        pdfRecyclerView = findViewById(R.id.pdfRecyclerView);

        video_layout = findViewById(R.id.video_layout);
        thumbnail = findViewById(R.id.youtubeThumbnail);
        play_video = findViewById(R.id.play_video);

        audio_layout = findViewById(R.id.audio_layout);
        audio_filename = findViewById(R.id.audio_filename);
        btnMusic = (ImageView) findViewById(R.id.btnMusic);
        seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
        currentDuration = findViewById(R.id.currentDuration);
        total_duration = findViewById(R.id.total_duration);

        // A maximum of 99 makes the progress read as a percentage, which the seek and progress
        // math rely on.
        seekBarProgress.setMax(99); // It means 100% .0-99
        seekBarProgress.setOnTouchListener(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // Shows the total length as soon as preparation finishes, before the user presses play.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPrepared = true;
                total_duration.setText(getAudioDuration(mp.getDuration()));
            }
        });

    }

    private void start() {

        toolbar.setTitle(Global_Class.CLICK_WORK_CLASS);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops playback so the audio does not go on after the screen closes.
                if(mediaPlayer.isPlaying()){

                    mediaPlayer.stop();

                }

                finish();

            }
        });

        // Title and message are passed through BASE64CHANGE before they are displayed.
        head_title.setText(new Global_Method().BASE64CHANGE(result_data.getTitle()));
        text_desc.setText(new Global_Method().BASE64CHANGE(result_data.getMsg()));

        // Each section stays hidden unless its field is a non-empty string; an empty string means
        // the item has nothing of that kind.
        if(!result_data.getImg().equals("")){
            img_layout.setVisibility(View.VISIBLE);
            loadImages();
        }

        if(!result_data.getPdf().equals("")){
            pdf_layout.setVisibility(View.VISIBLE);
            loadPdf();
        }

        if(!result_data.getVideo_link().equals("")){

            // extractYTId may return null; the thumbnail is requested anyway, and the null case is
            // only handled when the play button is tapped.
            String vId=Global_Method.extractYTId(result_data.getVideo_link());

            String thumbnailUrl = "https://img.youtube.com/vi/"+vId+"/mqdefault.jpg";

            Glide.with(this).load(thumbnailUrl).into(thumbnail);

            video_layout.setVisibility(View.VISIBLE);

            play_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(vId!=null){

                        Intent in=new Intent(getApplicationContext(), PlayVideoActivity.class);
                        in.putExtra("video_id",vId);
                        startActivity(in);

                    }else {

                        Toast.makeText(getApplicationContext(), "Invalid Video Link", Toast.LENGTH_SHORT).show();

                    }

                }
            });


        }

        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Taps made before preparation completes are ignored.
                if (!mediaPrepared) {
                    return;
                }

                // The length is read again on every tap, so it always matches the currently loaded
                // source.
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL

                // Pausing removes the updater so the seek bar stops moving; starting restarts the
                // loop through primarySeekBarProgressUpdater().
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(updater);
                    mediaPlayer.pause();
                    btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
                } else {
                    mediaPlayer.start();
                    btnMusic.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
                    primarySeekBarProgressUpdater();
                }

            }
        });

        // audio work
        if(!result_data.getAudioFile().equals("") || !result_data.getAudio_link().equals("")){
            // An audio link takes precedence over an uploaded file. A link is played as given and
            // the file name is hidden, while a file name is joined to HOME_CLASS_WORK_IMAGE_URL
            // and shown.
            audio_layout.setVisibility(View.VISIBLE);

            if(!result_data.getAudio_link().equals("")){
                prepareMedia(result_data.getAudio_link());
                audio_filename.setVisibility(View.GONE);

            }else {
                prepareMedia(Global_Class.HOME_CLASS_WORK_IMAGE_URL+result_data.getAudioFile());
                audio_filename.setText(result_data.getAudioFile());

            }

        }

    }

    /**
     * Sets WORK_FROM to "Employee" before the adapter is built, then splits the comma-separated
     * names so "a.jpg,b.jpg" gives two cells in a two-column grid. The base URL is passed to the
     * adapter.
     */
    private void loadImages(){

        Global_Class.WORK_FROM="Employee";

        List<String> imagestring_names = Arrays.asList(result_data.getImg().split(","));

        Log.d("IIIII", "Image : " + new Gson().toJson(imagestring_names));

        WorkImageAdapter adapter = new WorkImageAdapter(imagestring_names, this,
                this, Global_Class.HOME_CLASS_WORK_IMAGE_URL);
        adapter.notifyDataSetChanged();
        imageRecyclerView.setAdapter(adapter);
        imageRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2,
                RecyclerView.VERTICAL, false);
        imageRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Splits the comma-separated PDF names the same way as loadImages() and lists them in a single
     * column.
     */
    private void loadPdf(){

        List<String> pdf_names = Arrays.asList(result_data.getPdf().split(","));

        Log.d("IIIII", "Image : " + new Gson().toJson(pdf_names));

        PdfListAdapter adapter = new PdfListAdapter(pdf_names, this,
                this, Global_Class.HOME_CLASS_WORK_IMAGE_URL);
        adapter.notifyDataSetChanged();
        pdfRecyclerView.setAdapter(adapter);
        pdfRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1,
                RecyclerView.VERTICAL, false);
        pdfRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * The buffered percentage, 0 to 100, is shown as secondary progress against the 0 to 99 scale.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        /** Method which updates the SeekBar secondary progress by current song loading from URL position */
        seekBarProgress.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        /** MediaPlayer onCompletion event handler. Method which calls then song playing is complete*/
        btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        seekBarProgress.setProgress(0);
        currentDuration.setText("0.00");
        total_duration.setText("0.00");
        handler.removeCallbacks(updater);
        // An error while preparing also ends here; the player is then left as it is, so a source
        // that cannot be loaded is not prepared again and again.
        if (!mediaPrepared) {
            return;
        }
        // reset() returns the player to idle, which setDataSource() in prepareMedia() needs before
        // the source can be loaded again.
        mediaPlayer.reset();

        if(!result_data.getAudio_link().equals("")){
            prepareMedia(result_data.getAudio_link());

        }else {
            // On replay the uploaded file is joined to HOME_CLASS_WORK_IMAGE_URL, as in the first
            // load in start().
            prepareMedia(Global_Class.HOME_CLASS_WORK_IMAGE_URL+result_data.getAudioFile());

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Seeks only while audio is playing. The progress is turned into milliseconds as (length /
        // 100) * progress, so a length of 185000 ms at progress 40 gives 1850 * 40 = 74000 ms.
        if (v.getId() == R.id.SeekBarTestPlay) {
            /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
                currentDuration.setText(getAudioDuration(mediaPlayer.getCurrentPosition()));
            }
        }
        // Returning false lets the SeekBar handle the touch itself, so its thumb still moves.
        return false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        super.onPause();

        // Playback is stopped if it is still running before the activity finishes.
        if(mediaPlayer.isPlaying()){

            mediaPlayer.stop();

        }

        finish();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen pauses the audio and keeps its position, and the icon goes back to
        // play.
        if(mediaPlayer.isPlaying()){

            handler.removeCallbacks(updater);
            mediaPlayer.pause();
            btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);

        }

    }

    @Override
    protected void onDestroy() {
        // The updater is removed before release() so no queued run touches a released player.
        handler.removeCallbacks(updater);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Hours appear only when they are non-zero, minutes are not padded, and seconds always have
     * two digits. For example, 3725000 ms gives 1 hour and 125000 ms left over, which becomes
     * "1:2:05", and 65000 ms gives "1:05".
     */
    private String getAudioDuration(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String duration = "";
        if (hours > 0) {
            duration += hours + ":";
        }
        duration += minutes + ":";

        if (seconds < 10) {
            duration += "0" + seconds;
        } else {
            duration += "" + seconds;
        }

        return duration;
    }

    /**
     * Runs on the main thread through the handler; each run updates the seek bar, posts itself
     * again and shows the current time.
     */
    private Runnable updater = new Runnable() {
        public void run() {
            primarySeekBarProgressUpdater();
            long currentDuration = mediaPlayer.getCurrentPosition();

            Employee_Home_Class_Work_Show.this.currentDuration.setText(getAudioDuration(currentDuration));

        }
    };

    private void primarySeekBarProgressUpdater() {
        // For example, position 30000 of 120000 ms gives 0.25 * 100 = 25.
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        // Each run posts the updater again, which calls this method, so the loop continues until
        // removeCallbacks is called on pause, stop, completion or destroy.
        handler.postDelayed(updater, 1000); // Update every seconds after the song started.
    }

    private void prepareMedia(String path) {

        try {
            // Cleared first so the play button stays disabled until this new source is ready.
            mediaPrepared = false;
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            // prepareAsync() returns at once and the prepared listener shows the length; any
            // failure here is only logged and the audio shows no length.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
