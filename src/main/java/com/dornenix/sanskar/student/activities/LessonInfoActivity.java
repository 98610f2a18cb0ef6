/*
 * Shows one lesson taken from Global_Class.data_lesson: its topic and subtopic, a video thumbnail
 * that opens the player, grids of image and PDF files, and an audio player. onCreate runs Init,
 * which binds the views and builds the MediaPlayer with its listeners, and then Start, which fills
 * the views and begins preparing the audio; with no lesson it finishes before Start. For audio,
 * prepareMedia disables the play button and prepares asynchronously, onPrepared shows the length
 * and enables the button, and the button toggles play and pause while the updater refreshes the
 * seek bar every second. On completion the player is reset and prepared again, so the lesson can
 * be replayed.
 */
package com.dornenix.sanskar.student.activities;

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
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;

import java.util.Arrays;
import java.util.List;

public class LessonInfoActivity extends AppCompatActivity implements View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    private Toolbar toolbar;
    private TextView main_topic,sub_topic,audio_filename;
    private LinearLayout img_layout,pdf_layout,video_layout,audio_layout;
    private RecyclerView imageRecyclerView,pdfRecyclerView;
    private ImageView thumbnail,play_video,btnMusic;
    /**
     * The lesson being shown, copied from shared Global_Class state in Init. If it is null,
     * onCreate finishes before Start reads it.
     */
    private Student_Data_Model data_model;



    //for audio
    private SeekBar seekBarProgress;
    private TextView currentDuration,total_duration;
    private MediaPlayer mediaPlayer;
    /**
     * Re-read on every play/pause click and used as the divisor for both the seek math in onTouch
     * and the percentage in primarySeekBarProgressUpdater.
     */
    private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class


    /**
     * Runs the updater on the main thread. Its callbacks are removed on pause, completion, stop
     * and destroy, so the loop never outlives playback.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_info);

        Init();
        // Start dereferences data_model on nearly every line, so a missing lesson has to end the
        // screen here.
        if (data_model == null) {
            finish();
            return;
        }
        Start();

    }

    private void Init() {

        data_model= Global_Class.data_lesson;

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Lesson Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Playback is stopped before leaving so audio does not keep running after
                // navigation.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
                // When BACK_VALUE is "1", the app returns to Student_Home_Activity with
                // FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an existing home
                // screen; otherwise this screen just finishes.
                if (Global_Class.BACK_VALUE.equals("1")) {
                    Intent intent = new Intent(LessonInfoActivity.this, Student_Home_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }

            }
        });


        main_topic=(TextView)findViewById(R.id.main_topic);
        sub_topic=(TextView)findViewById(R.id.sub_topic);
        img_layout=(LinearLayout)findViewById(R.id.img_layout);
        imageRecyclerView=(RecyclerView)findViewById(R.id.imageRecyclerView);

        pdf_layout=(LinearLayout)findViewById(R.id.pdf_layout);
        pdfRecyclerView=(RecyclerView)findViewById(R.id.pdfRecyclerView);

        video_layout=(LinearLayout)findViewById(R.id.video_layout);
        thumbnail=(ImageView)findViewById(R.id.youtubeThumbnail);
        play_video=(ImageView)findViewById(R.id.play_video);

        audio_layout=(LinearLayout)findViewById(R.id.audio_layout);
        audio_filename=(TextView)findViewById(R.id.audio_filename);
        btnMusic=(ImageView)findViewById(R.id.btnMusic);
        seekBarProgress=(SeekBar)findViewById(R.id.SeekBarTestPlay);
        currentDuration=(TextView)findViewById(R.id.currentDuration);
        total_duration=(TextView)findViewById(R.id.total_duration);

        // The bar is treated as a percentage: primary progress comes from position/length*100,
        // secondary progress from the buffering percent, and onTouch maps progress back through
        // length/100.
        seekBarProgress.setMax(99);
        seekBarProgress.setOnTouchListener(this);


        // One player serves the whole activity. onCompletion reuses it through reset, and
        // onDestroy releases it.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // getDuration is only meaningful once the player is prepared, which is why the
                // play button is enabled here and not earlier.
                total_duration.setText(getAudioDuration(mp.getDuration()));
                btnMusic.setEnabled(true);
            }
        });
        // Returning true marks the error as handled. Returning false makes the player go on to
        // call onCompletion.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A source that fails to prepare (the button is still disabled) is not passed on to
                // onCompletion, which would prepare it again without end.
                return !btnMusic.isEnabled();
            }
        });

    }


    private void Start(){

        main_topic.setText(new Global_Method().BASE64CHANGE(data_model.getTopics()));
        sub_topic.setText(new Global_Method().BASE64CHANGE(data_model.getSubTopics()));

        if(!data_model.getVideoLink().equals("")){
            // The id may be null; the click handler checks for that and shows "Invalid Video Link"
            // instead of opening the player.
            final String vId= Global_Method.extractYTId(data_model.getVideoLink());
            Log.d("AAAAAAA","VideoId : "+vId);
            String thumbnailUrl="https://img.youtube.com/vi/"+vId+"/mqdefault.jpg";
            Glide.with(this).load(thumbnailUrl).into(thumbnail);
            video_layout.setVisibility(View.VISIBLE);

            play_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (vId != null) {
                            Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
                            intent.putExtra("video_id", vId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid Video Link", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Invalid Video Link", Toast.LENGTH_SHORT).show();
                    }

                }
            });


        }

        // The image field holds comma-separated file names, and loadImages splits them. An empty
        // string leaves the section as it is.
        if(!data_model.getImg().equals("")){
            img_layout.setVisibility(View.VISIBLE);
            loadImages();
        }

        if(!data_model.getPdf().equals("")){
            pdf_layout.setVisibility(View.VISIBLE);
            loadPdf();
        }


        btnMusic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The length is read again on every click, after onPrepared has enabled the
                // button, so the seek and progress math use the prepared source's duration.
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL

                if (mediaPlayer.isPlaying()) {
                    // Removing the updater before pausing ends the once-per-second loop. The next
                    // start posts a fresh loop through primarySeekBarProgressUpdater.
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

        // The section appears if either a file name or a link is present. A link takes priority
        // and hides the file-name label; otherwise the file name is appended to
        // Global_Class.LESSON_URL and shown as the label.
        if(!data_model.getAudioFile().equals("") || !data_model.getAudio_link().equals("")){
            audio_layout.setVisibility(View.VISIBLE);

            if(!data_model.getAudio_link().equals("")){
                prepareMedia(data_model.getAudio_link());
                audio_filename.setVisibility(View.GONE);
            }else {
                prepareMedia(Global_Class.LESSON_URL+data_model.getAudioFile());
                audio_filename.setText(data_model.getAudioFile());
            }
        }

    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent (0–100) of the stream buffered so far is shown as the seek bar's secondary
        // progress.
        seekBarProgress.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The UI is returned to its start state. reset puts the player back in the idle state that
        // setDataSource needs, and prepareMedia then re-prepares the same source, using the same
        // link-before-file order as Start.
        handler.removeCallbacks(updater);
        btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        seekBarProgress.setProgress(0);
        currentDuration.setText("0.00");
        total_duration.setText("0.00");
        mediaPlayer.reset();
        if(!data_model.getAudio_link().equals("")){
            prepareMedia(data_model.getAudio_link());
        }else {
            prepareMedia(Global_Class.LESSON_URL + data_model.getAudioFile());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (view.getId() == R.id.SeekBarTestPlay) {
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) view;
                // Integer math divides first: a 185000 ms track gives 1850 ms per step, so
                // progress 40 seeks to 74000 ms. Touches are ignored unless audio is playing, and
                // returning false lets the SeekBar handle the touch itself.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);

                currentDuration.setText(getAudioDuration(mediaPlayer.getCurrentPosition()));
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Stops the player, then makes the same BACK_VALUE choice as the toolbar arrow.
        super.onBackPressed();
        super.onPause();

        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        if (Global_Class.BACK_VALUE.equals("1")) {
            Intent intent = new Intent(LessonInfoActivity.this, Student_Home_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the updater and pauses the audio. The icon is reset to play so
        // that the next click resumes playback.
        handler.removeCallbacks(updater);
        if(mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        }
    }

    @Override
    protected void onDestroy() {
        // The updater is removed before release so that a pending run cannot query a released
        // player.
        handler.removeCallbacks(updater);
        mediaPlayer.release();
        super.onDestroy();
    }

    // Updates the progress bar and the elapsed time every second
    private Runnable updater = new Runnable()
    {
        // Calling primarySeekBarProgressUpdater re-posts this runnable, so every run schedules the
        // next one, one second later.
        public void run() {
            primarySeekBarProgressUpdater();
            long duration = mediaPlayer.getCurrentPosition();
            currentDuration.setText(getAudioDuration(duration));
        }
    };

    /**
     * Formats milliseconds as [h:]m:ss, padding only the seconds. For example, 75000 gives "1:15"
     * and 3725000 gives "1:2:05", since 1 h, 2 min and 5 s come from successive remainders.
     */
    private String getAudioDuration(long currentDuration){
        int hours = (int) (currentDuration / (1000 * 60 * 60));
        int minutes = (int) (currentDuration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((currentDuration % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Add hours if there
        String finalTimerString = "";
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        String secondsString = "";
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {

            secondsString = "" + seconds;

        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }


    private void primarySeekBarProgressUpdater() {
        // The float division yields the played fraction. For example, 30000 of 120000 ms gives
        // 0.25, which sets progress 25.
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"

        // Each updater run calls back here, so the repost forms a loop that ends only when
        // removeCallbacks is called.
        handler.postDelayed(updater, 1000); // this loop the updater runnable every Seconds

    }

    private void prepareMedia(String urls) {
        try {
            /* By setting the path of song to the data source it remains on idle state */
            btnMusic.setEnabled(false);
            // setDataSource needs the idle state, which a new player (from Init) or reset (from
            // onCompletion) provides.
            mediaPlayer.setDataSource(urls); // setting song location on the data source
            /* Preparing the media player asynchronously buffers the song; the prepared listener sets the total duration. */
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*SHOW IMAGES AND PDF*/
    private void loadImages(){
        // The shared WORK_FROM value is set before the adapter is built, marking this screen as
        // the source of the image list.
        Global_Class.WORK_FROM="StuLesson";
        // The comma-separated names become a fixed-size list, shown in a two-column grid with each
        // name resolved against LESSON_URL through the adapter.
        List<String> list = Arrays.asList(data_model.getImg().split(","));
        Log.d("IIIII", "Image : " + new Gson().toJson(list));
        WorkImageAdapter adapter = new WorkImageAdapter(list,LessonInfoActivity.this,LessonInfoActivity.this, Global_Class.LESSON_URL);
        adapter.notifyDataSetChanged();
        imageRecyclerView.setAdapter(adapter);
        imageRecyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2,GridLayoutManager.VERTICAL,false);
        imageRecyclerView.setLayoutManager(mLayoutManager);


    }

    private void loadPdf(){
        // PDF names are split the same way as images but shown in a single column.
        List<String> list = Arrays.asList(data_model.getPdf().split(","));
        Log.d("IIIII", "Image : " + new Gson().toJson(list));
        PdfListAdapter adapter = new PdfListAdapter(list,LessonInfoActivity.this,LessonInfoActivity.this, Global_Class.LESSON_URL);
        adapter.notifyDataSetChanged();
        pdfRecyclerView.setAdapter(adapter);
        pdfRecyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1,GridLayoutManager.VERTICAL,false);
        pdfRecyclerView.setLayoutManager(mLayoutManager);
    }



}
