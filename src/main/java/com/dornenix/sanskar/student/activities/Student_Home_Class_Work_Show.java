/*
 * Shows one homework or classwork item taken from the shared Global_Class.data_home_class_work:
 * its title, description and the image, PDF, video and audio sections whose fields are non-empty.
 * onCreate reads the "home_class_work" extra, then runs init to bind views and build the
 * MediaPlayer, then runs start to fill the screen and report the item as seen. Audio uses one
 * MediaPlayer that is prepared asynchronously. While it plays, a runnable posted on a Handler
 * refreshes the seek bar and elapsed time every second, and on completion the player re-prepares
 * the same source. Lifecycle callbacks pause, stop or release the player.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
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
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Home_Class_Work_Show extends AppCompatActivity implements
        View.OnTouchListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {


    private static final String TAG = Student_Home_Class_Work_Show.class.getSimpleName();
    Toolbar toolbar;
    TextView head_title;
    TextView text_desc;

    //image
    private LinearLayout img_layout;
    private RecyclerView imageRecyclerView;


    //pdf
    private LinearLayout pdf_layout;
    private RecyclerView pdfRecyclerView;


    //video
    private LinearLayout video_layout;
    private ImageView thumbnail;
    private ImageView play_video;


    //audio
    private LinearLayout audio_layout;
    private TextView audio_filename;
    private MediaPlayer mediaPlayer;
    /**
     * Set from getDuration on every play or pause tap. The seek handler and the progress updater
     * divide by it, and both run only during playback, which a tap has started.
     */
    private int mediaFileLengthInMilliseconds; // song duration in milliseconds
    private SeekBar seekBarProgress;
    private TextView currentDuration;
    private TextView total_duration;
    /**
     * Created without a looper argument, so it posts to the thread that builds the activity, the
     * main thread. That is why updater may touch views.
     */
    private final Handler handler = new Handler();

    /**
     * Defaults to "" so the equals checks in start still work when the extra is absent. Only "2"
     * and "3" lead to a seen-status call.
     */
    private String key_value = "";
    /**
     * The tag sent to saveHomeWorkStatus: start sets it to "insert" for "2" and to "class_insert"
     * for "3".
     */
    private String tag = "";

    private ShareUtils shareUtils;
    Student_Data_Model result_data;

    private ImageView btnChat;
    private ImageView btnMusic;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home_class_work);
        if (getIntent().hasExtra("home_class_work")) {
            key_value = getIntent().getStringExtra("home_class_work");
            Log.d("YYYYYYYYYYYYYY", "onCreate: " + key_value);
        }
        init();
        // init copies the shared item into result_data. When nothing is stored, the activity
        // closes here, before start would dereference it.
        if (result_data == null) {
            finish();
            return;
        }
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(Student_Home_Class_Work_Show.this);
        result_data = Global_Class.data_home_class_work;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        head_title = (TextView) findViewById(R.id.head_title);
        text_desc = (TextView) findViewById(R.id.text_desc);

        img_layout = (LinearLayout) findViewById(R.id.img_layout);
        imageRecyclerView = (RecyclerView) findViewById(R.id.imageRecyclerView);

        pdf_layout = (LinearLayout) findViewById(R.id.pdf_layout);
        pdfRecyclerView = (RecyclerView) findViewById(R.id.pdfRecyclerView);


        video_layout = (LinearLayout) findViewById(R.id.video_layout);
        thumbnail = (ImageView) findViewById(R.id.youtubeThumbnail);
        play_video = (ImageView) findViewById(R.id.play_video);


        audio_layout = (LinearLayout) findViewById(R.id.audio_layout);
        audio_filename = (TextView) findViewById(R.id.audio_filename);
        btnChat = (ImageView) findViewById(R.id.btnChat);
        btnMusic = (ImageView) findViewById(R.id.btnMusic);
        seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
        currentDuration = (TextView) findViewById(R.id.currentDuration);
        total_duration = (TextView) findViewById(R.id.total_duration);
        // Progress is kept as a percentage of the clip length: primarySeekBarProgressUpdater
        // computes it and onTouch maps it back to milliseconds.
        seekBarProgress.setMax(99);
        seekBarProgress.setOnTouchListener(this);


        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // The play button stays disabled from prepareMedia until this callback fires, so a tap
        // cannot start an unprepared player. The total length is shown only once it is known here.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                total_duration.setText(getAudioDuration(mp.getDuration()));
                btnMusic.setEnabled(true);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A source that fails to prepare (the button is still disabled) is not passed on to
                // onCompletion, which would prepare it again without end.
                return !btnMusic.isEnabled();
            }
        });

        progressDialog = new Global_Method().ProgressDialog(Student_Home_Class_Work_Show.this);
    }

    private void start() {
        // The status call starts before the rest of the screen is filled. It runs asynchronously
        // and its reply does not change the view.
        if (key_value.equals("2")) {
            tag = "insert";
            updateHomeWorkSeenStatus();
        } else if (key_value.equals("3")) {
            tag = "class_insert";
            updateHomeWorkSeenStatus();
        }

        toolbar.setTitle(result_data.getsName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                finish();
            }
        });

        // Items whose sender name is "Admin" get no chat button. For any other sender the button
        // opens Student_Chat_Screen with the sender's id, name, photo and subject name.
        if (result_data.getName().equals("Admin")) {
            btnChat.setVisibility(View.GONE);
        } else {
            btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), Student_Chat_Screen.class);
                    intent.putExtra("id", result_data.getEmpId());
                    intent.putExtra("name", result_data.getName());
                    intent.putExtra("photo", result_data.getEmpPhoto());
                    intent.putExtra("sub_name", result_data.getsName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                }
            });
        }

        // The title, the logged question id and the description all pass through
        // Global_Method.BASE64CHANGE before they are used.
        head_title.setText(new Global_Method().BASE64CHANGE(result_data.getTitle()));

        Log.d(TAG, "start: show home work" + new Global_Method().BASE64CHANGE(result_data.getQues_id()));

        text_desc.setText(new Global_Method().BASE64CHANGE(result_data.getDesc()));

        // Each attachment field is empty when there is no attachment. Non-empty image and PDF
        // fields are comma-separated names, handed to their adapters together with the shared base
        // URL.
        if (!result_data.getImg().equals("")) {
            img_layout.setVisibility(View.VISIBLE);
            loadImages();
        }

        if (!result_data.getPdf().equals("")) {
            pdf_layout.setVisibility(View.VISIBLE);
            loadPdf();
        }

        // extractYTId may return null. The thumbnail request is still made with that id, but the
        // play tap checks it and shows a toast instead of opening PlayVideoActivity.
        if (!result_data.getVideoLink().equals("")) {
            String vId = Global_Method.extractYTId(result_data.getVideoLink());
            String thumbnailURL = "https://img.youtube.com/vi/" + vId + "/mqdefault.jpg";

            Glide.with(this).load(thumbnailURL).into(thumbnail);
            video_layout.setVisibility(View.VISIBLE);

            play_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vId != null) {
                        Intent intent = new Intent(getApplicationContext(), PlayVideoActivity.class);
                        intent.putExtra("video_id", vId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid Video Link", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // This listener is set even when no audio section is shown. The duration is read again on
        // each tap so the seek and progress math use the prepared clip's length. On pause the
        // updater is removed first, so no more position updates are posted.
        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    btnMusic.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
                    primarySeekBarProgressUpdater();
                } else {
                    handler.removeCallbacks(updater);
                    mediaPlayer.pause();
                    btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
                }
            }
        });

        // A link takes precedence over an uploaded file. A file's name is shown, and its source is
        // the name prefixed with HOME_CLASS_WORK_IMAGE_URL.
        if (!result_data.getAudioFile().equals("") || !result_data.getAudio_link().equals("")) {
            audio_layout.setVisibility(View.VISIBLE);
            if (!result_data.getAudio_link().equals("")) {
                prepareMedia(result_data.getAudio_link());
                audio_filename.setVisibility(View.GONE);
            } else {
                prepareMedia(Global_Class.HOME_CLASS_WORK_IMAGE_URL + result_data.getAudioFile());
                audio_filename.setText(result_data.getAudioFile());
            }
        }
    }


    private void loadImages() {
        Global_Class.WORK_FROM = "Student";
        // Splitting gives one entry per comma-separated name; e.g. "a.jpg,b.jpg" yields two
        // entries, laid out in a two-column grid.
        List<String> img_ini = Arrays.asList(result_data.getImg().split(","));
        Log.d("IIIII", "Image : " + new Gson().toJson(img_ini));
        WorkImageAdapter imageAdapter = new WorkImageAdapter(img_ini, this, Student_Home_Class_Work_Show.this, Global_Class.HOME_CLASS_WORK_IMAGE_URL);
        imageAdapter.notifyDataSetChanged();
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.setHasFixedSize(true);
        GridLayoutManager MyLayoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
        imageRecyclerView.setLayoutManager(MyLayoutManager);
    }

    private void loadPdf() {
        // PDF names are split on commas like the images and laid out in a single-column grid.
        List<String> pdf_ini = Arrays.asList(result_data.getPdf().split(","));
        Log.d("IIIII", "Image : " + new Gson().toJson(pdf_ini));
        PdfListAdapter pdfAdapter = new PdfListAdapter(pdf_ini, this, Student_Home_Class_Work_Show.this, Global_Class.HOME_CLASS_WORK_IMAGE_URL);
        pdfAdapter.notifyDataSetChanged();
        pdfRecyclerView.setAdapter(pdfAdapter);
        pdfRecyclerView.setHasFixedSize(true);
        GridLayoutManager MyLayoutManager = new GridLayoutManager(getApplicationContext(), 1, RecyclerView.VERTICAL, false);
        pdfRecyclerView.setLayoutManager(MyLayoutManager);
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffered share of the stream is drawn as secondary progress on the same percentage
        // scale as playback.
        seekBarProgress.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the updater and clears the display, then reset returns the player to the idle
        // state, the only state in which MediaPlayer accepts setDataSource. The same source is
        // then prepared again, and the button becomes usable once onPrepared fires.
        handler.removeCallbacks(updater);
        btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        seekBarProgress.setProgress(0);
        currentDuration.setText("0.00");
        total_duration.setText("0.00");
        mediaPlayer.reset();
        if (!result_data.getAudio_link().equals("")) {
            prepareMedia(result_data.getAudio_link());
        } else {
            prepareMedia(Global_Class.HOME_CLASS_WORK_IMAGE_URL + result_data.getAudioFile());
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the SeekBar still handle the touch and move its thumb. Seeking
        // happens only while playing; e.g. a length of 245000 ms and progress 50 give (245000 /
        // 100) * 50 = 122500 ms.
        if (v.getId() == R.id.SeekBarTestPlay) {
            /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
                currentDuration.setText(getAudioDuration(mediaPlayer.getCurrentPosition()));
            }
        }
        return false;
    }


    /**
     * Formats as [h:]m:ss, with minutes unpadded. For example, 3725000 ms gives 1 hour, 2 minutes
     * and 5 seconds, so "1:2:05", and 65000 ms gives "1:05".
     */
    private String getAudioDuration(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Hours
        StringBuilder builder = new StringBuilder().append(hours > 0 ? hours + ":" : "");

        // Minutes
        builder.append(minutes).append(":");

        // Seconds
        builder.append(seconds < 10 ? "0" + seconds : "" + seconds);

        return builder.toString();
    }

    /**
     * Method which keeps the SeekBar and MediaPlayer in sync during playback.*/
    private void primarySeekBarProgressUpdater() {
        // For example, position 30000 of a 120000 ms clip gives 0.25 * 100 = 25.
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        // Reposts itself through updater every second until removeCallbacks is called on pause,
        // stop or completion.
        handler.postDelayed(updater, 1000);
    }

    /**
     * Each run reschedules itself through primarySeekBarProgressUpdater and then refreshes the
     * elapsed-time label.
     */
    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            primarySeekBarProgressUpdater();
            long currentDurationLong = mediaPlayer.getCurrentPosition();
            currentDuration.setText(getAudioDuration(currentDurationLong));
        }
    };


    /**
     * prepareAsync() loads off the UI thread; the play button is enabled once prepared. Any
     * failure to set the source is only printed, leaving the player unprepared.
     */
    private void prepareMedia(String URL) {

        try {
            // The button is disabled just before prepareAsync and enabled again in onPrepared. If
            // setDataSource throws, the button keeps its previous state.
            mediaPlayer.setDataSource(URL);
            btnMusic.setEnabled(false);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pauses playback when the screen leaves view and removes the seek bar updater.
        handler.removeCallbacks(updater);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btnMusic.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        }
    }

    @Override
    protected void onDestroy() {
        // The updater is removed before release, because its next run would ask the released
        // player for its position.
        handler.removeCallbacks(updater);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped after the default back handling, and onDestroy later releases the
        // player.
        super.onBackPressed();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        finish();
    }

    private void updateHomeWorkSeenStatus() {
        // Sends the seen status for the item's question id with the current tag. The reply is only
        // logged, and the dialog is dismissed whatever the result.
        progressDialog.show();
        Log.d(TAG, "updateHomeWorkSeenStatus: student id" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
        Log.d("getHomeData:", "?school_id=" + School_Config.SCHOOL_ID + "&admission_id="
                + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "&session=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")
                + "&question_id=" + result_data.getQuestion_id() + "&tag=" + tag);

        Rest_api_client.getStudentApi()
                .saveHomeWorkStatus(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                        shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), result_data.getQuestion_id(), tag)
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        Student_Data_Model_Array dataObj = response.body();
                        String msg = response.message();
                        Log.d(TAG, "onResponse: " + response.message());

                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                        }
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        t.printStackTrace();
                        // A failed status call shows a toast and is not retried, and the screen
                        // stays usable.
                        Toast.makeText(Student_Home_Class_Work_Show.this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });

    }
}
