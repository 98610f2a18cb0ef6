/*
 * Shows one lesson sub-topic taken from Global_Class.emp_data_lesson. It displays the topic names,
 * a YouTube thumbnail that opens PlayVideoActivity, image and PDF lists built from comma-separated
 * file names, and an audio player, each section shown only when its source fields are not empty.
 * The MediaPlayer prepares asynchronously, and isPrepared gates the play button. While audio
 * plays, a Handler reposts the updater Runnable every second to move the SeekBar and the time
 * label. On completion the player is reset and the same source is prepared again so it can be
 * replayed; onStop pauses playback and onDestroy releases the player.
 */
package com.dornenix.sanskar.employee.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

public class SubTopicInfoActivity extends AppCompatActivity  implements
        View.OnTouchListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    private Employee_Data_Model data_model;
    private Toolbar toolbar;
    private TextView currentDuration,total_duration;
    private TextView main_topic, sub_topic;
    private LinearLayout img_layout, pdf_layout, video_layout, audio_layout;
    private RecyclerView imageRecyclerView, pdfRecyclerView;
    private ImageView thumbnail, play_video, btnMusic;
    private SeekBar seekBarProgress;
    private MediaPlayer mediaPlayer;
    /**
     * Set each time play or pause is pressed. The seek handler and the progress updater convert
     * between this length and the SeekBar's 0–99 range.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * True from onPrepared until the next prepareMedia call. While false, play presses are
     * ignored.
     */
    private boolean isPrepared;
    /**
     * Created on the main thread, so updater runs there and may touch views.
     */
    private final Handler handler = new Handler();
    private TextView audio_filename;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_info);
        Init();
        Start();
    }

    private void Init() {
        // Reads the lesson from shared state, so Global_Class.emp_data_lesson must be set before
        // this activity starts.
        data_model = Global_Class.emp_data_lesson;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Lesson Details");
        /** setting the tool bar */
        setSupportActionBar(toolbar);
        /** visibility back button and back button work */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mediaPlayer is assigned further down in this method, so it already exists by the
                // time any click can arrive.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                finish();
            }
        });
        main_topic = findViewById(R.id.main_topic);
        sub_topic = findViewById(R.id.sub_topic);
        img_layout = findViewById(R.id.img_layout);
        imageRecyclerView = findViewById(R.id.imageRecyclerView);
        pdf_layout = findViewById(R.id.pdf_layout);
        pdfRecyclerView = findViewById(R.id.pdfRecyclerView);
        video_layout = findViewById(R.id.video_layout);
        thumbnail = findViewById(R.id.youtubeThumbnail);
        play_video = findViewById(R.id.play_video);
        audio_layout = findViewById(R.id.audio_layout);
        audio_filename = findViewById(R.id.audio_filename);
        btnMusic = findViewById(R.id.btnMusic);
        seekBarProgress = findViewById(R.id.SeekBarTestPlay);
        currentDuration = findViewById(R.id.currentDuration);
        total_duration = findViewById(R.id.total_duration);
        seekBarProgress.setMax(99); // It means 100% .0-99
        seekBarProgress.setOnTouchListener(this);
        // The player and its listeners are created here, before Start calls prepareMedia.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                // The total label uses the duration that has just been prepared. For example,
                // 185000 ms shows as "3:05".
                total_duration.setText(getAudioDuration(mp.getDuration()));
            }
        });
    }

    private void Start() {
        // Both topic names pass through Global_Method.BASE64CHANGE before display.
        main_topic.setText(new Global_Method().BASE64CHANGE(Global_Class.TOPIC_NAME));
        sub_topic.setText(new Global_Method().BASE64CHANGE(data_model.getSubTopics()));
        if (!data_model.getVideo_link().equals("")) {
            Log.d("LINK - "," "+data_model.getVideo_link() );
            // extractYTId may return null. The thumbnail is still requested, and the click handler
            // checks vId to choose between opening PlayVideoActivity and showing the toast.
            String vId = Global_Method.extractYTId(data_model.getVideo_link());
            String videoUrl = "https://img.youtube.com/vi/" + vId + "/mqdefault.jpg";
            Glide.with(SubTopicInfoActivity.this).load(videoUrl).into(thumbnail);
            video_layout.setVisibility(View.VISIBLE);
            play_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vId != null){
                        Intent intent=new Intent(getApplicationContext(), PlayVideoActivity.class);
                        intent.putExtra("video_id",vId);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getApplicationContext(), "Invalid Video Link", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        if (!data_model.getImg().equals("")) {
            img_layout.setVisibility(View.VISIBLE);
            loadImages();
        }
        if (!data_model.getPdf().equals("")) {
            pdf_layout.setVisibility(View.VISIBLE);
            loadPdf();
        }
        // The button listener is set even when there is no audio. isPrepared then stays false, so
        // presses do nothing.
        btnMusic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isPrepared) {
                    return;
                }
                // The length is re-read on each press, so the seek and progress math use the
                // length of the prepared file.
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                if (mediaPlayer.isPlaying()) {
                    // Removing the pending updater stops the one-second loop. Starting playback
                    // calls the updater once, and it then reposts itself.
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
        // An audio link takes priority over an uploaded file. The file URL is LESSON_URL followed
        // by the file name, and only the file case shows the name.
        if (!data_model.getAudioFile().equals("") || !data_model.getAudio_link().equals("")) {
            audio_layout.setVisibility(View.VISIBLE);
            if (!data_model.getAudio_link().equals("")) {
                prepareMedia(data_model.getAudio_link());
                audio_filename.setVisibility(View.GONE);
            } else {
                String url = Global_Class.LESSON_URL + data_model.getAudioFile();
                prepareMedia(url);
                audio_filename.setText(data_model.getAudioFile());
            }

        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        /** Method which updates the SeekBar secondary progress by current song loading from URL position*/
        seekBarProgress.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        /** MediaPlayer onCompletion event handler. Method which calls then song playing is complete*/
        btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        seekBarProgress.setProgress(0);
        currentDuration.setText("0.00");
        total_duration.setText("0.00");
        // The updater is cancelled before the labels are reset, so it cannot overwrite them.
        handler.removeCallbacks(updater);
        // An error while preparing also ends here; the player is then left as it is, so a source
        // that cannot be loaded is not prepared again and again.
        if (!isPrepared) {
            return;
        }
        // reset returns the player to the idle state, which setDataSource in prepareMedia
        // requires. The same source Start chose is then prepared again, so the button can replay
        // it once onPrepared fires.
        mediaPlayer.reset();

        if (!data_model.getAudio_link().equals("")) {
            prepareMedia(data_model.getAudio_link());
        } else {
            String url = Global_Class.LESSON_URL + data_model.getAudioFile();
            prepareMedia(url);
        }
    }

    /**
     * Returning false lets the SeekBar handle the touch itself. Seeking happens only while
     * playing. For example, a length of 185000 ms gives 1850 per step, so progress 40 seeks to
     * 74000 ms and the label shows "1:14". The division truncates, so 185099 ms also gives 1850.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.SeekBarTestPlay) {
            /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMilliseconds);
                currentDuration.setText(getAudioDuration(mediaPlayer.getCurrentPosition()));
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        super.onPause();
        // Playback is stopped before the activity closes; onStop and onDestroy then run as usual.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        finish();
    }

    // Stopping sound
    @Override
    protected void onStop() {
        super.onStop();
        // Pausing rather than stopping keeps the player prepared, so play resumes from the same
        // position on return. The icon is reset so it matches the paused state.
        handler.removeCallbacks(updater);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before release, so a queued updater cannot read the position of a
        // released player.
        handler.removeCallbacks(updater);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Formats milliseconds as [h:]m:ss; the hour appears only when non-zero and only the seconds
     * are padded. For example, 3725000 gives 1 hour, 2 minutes and 5 seconds, which shows as
     * "1:2:05", and 65000 shows as "1:05".
     */
    private String getAudioDuration(long milliseconds) {
        int hour = (int) ((milliseconds / (1000 * 60 * 60)));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String duration = "";
        if (hour > 0) {
            duration = duration + hour + ":";

        }
        duration = duration + minutes + ":";
        if (seconds < 10) {
            duration = duration + "0" + seconds;
        } else {
            duration = duration + seconds;
        }
        return duration;
    }

    /**
     * ***********************************************************************************
     * Method which updates the SeekBar primary progress by current song playing position
     */
    private void primarySeekBarProgressUpdater() {
        // Example: position 74000 of a 185000 ms file gives 0.4 × 100, so the progress is 40.
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        // Notify the SeekBar progress listener every second
        handler.postDelayed(updater, 1000); // 1 second
    }

    /*****
     * Method for Threading
     ******/
    private Runnable updater = new Runnable() {

        // Reschedules itself through primarySeekBarProgressUpdater every second until pause, stop,
        // completion or destroy removes the callback.
        public void run() {


            // Calling the updater posts this Runnable again first, so the label is refreshed once
            // per tick.
            primarySeekBarProgressUpdater();
            long currentDuration1 = mediaPlayer.getCurrentPosition();
            currentDuration.setText(getAudioDuration(currentDuration1));
        }
    };

    /**
     * Preparation runs asynchronously; the play button does nothing until it has completed.
     * Failures are only logged, and the player keeps the failed state.
     */
    private void prepareMedia(String url) {
        try {
            isPrepared = false;
            // setDataSource needs an idle player. That holds for the new player used from Start
            // and for the player reset in onCompletion.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadImages() {
        // The shared Global_Class.WORK_FROM marker is set before the image adapter is built.
        Global_Class.WORK_FROM="EmpLesson";
        // split drops trailing empty strings, so "a.jpg,b.jpg," gives two items. An activity
        // reference is passed twice, once as a context and once as this.
        List<String> itemList = Arrays.asList(data_model.getImg().split(","));
        Log.d("IIIII", "Image : " + new Gson().toJson(itemList));
        WorkImageAdapter workImageAdapter = new WorkImageAdapter(itemList, SubTopicInfoActivity.this, this, Global_Class.LESSON_URL);
        workImageAdapter.notifyDataSetChanged();
        imageRecyclerView.setAdapter(workImageAdapter);
        imageRecyclerView.setHasFixedSize(true);
        // Images are laid out in two vertical columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
    }

    private void loadPdf() {
        // File names are split the same way as images, but shown in a single column.
        List<String> itemList = Arrays.asList(data_model.getPdf().split(","));
        Log.d("IIIII", "Image : " + new Gson().toJson(itemList));
        PdfListAdapter pdfListAdapter = new PdfListAdapter(itemList, SubTopicInfoActivity.this, this, Global_Class.LESSON_URL);
        pdfListAdapter.notifyDataSetChanged();
        pdfRecyclerView.setAdapter(pdfListAdapter);
        pdfRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        pdfRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens EditSubtopicActivity with no extras. Other items, such as home, fall through to
        // the default handling in super.
        if (item.getItemId() == R.id.action_edit) {
            Intent intent = new Intent(this,EditSubtopicActivity.class);
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }
}
