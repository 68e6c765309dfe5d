/*
 * Plays a stream or recording whose address arrives in the "MOVIE_URL" intent extra, using LibVLC
 * on a SurfaceView with an on-screen controller. Each onResume reads the extras and calls
 * startPlayback, which releases any earlier LibVLC instance and player and builds new ones;
 * onPause releases them. Player events reach a static listener that updates static view fields:
 * play/pause image, progress bar, seek bar and time text. Clicks and media keys drive pause,
 * one-minute seeks, control visibility and a favorite toggle keyed by channel id, while the
 * options menu picks a per-channel aspect ratio name.
 */
package com.jalroza.paliptvpro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

public class VlcVideoActivity extends Activity implements View.OnClickListener, IVLCVout.Callback {

    private ImageView infoButton;
    private ImageView retryButton;
    private ImageView favoriteButton;
    private Boolean online = false;
    ServerUrls serverUrls = new ServerUrls();
    private TextView channelNameText;
    private boolean mediaReady = false;
    private int positionOffset = 0;
    private boolean buffering = false;
    private int scrollX = 0;
    private int scrollY = 0;
    private int lastPosition = 0;
    int pageIndex = 0;
    private LinearLayout mediaController;
    private boolean controlsVisible = false;
    private String movieUrl;
    private FrameLayout rootLayout;
    private boolean recording = false;
    private String aspectRatioKey;
    /**
     * Static so the static VlcEventListener can update them without going through its weak owner
     * reference; each onCreate reassigns them to the newest activity's views.
     */
    private static FrameLayout playPauseLayout ,forwardLayout, backwardLayout;
    private static ImageView playPauseImage;
    /**
     * Static for the same reason. startPlayback replaces it with every new player and
     * releasePlayer drops it, and the click handlers and event listener act on whichever player
     * was created last.
     */
    private static MediaPlayer mediaPlayer = null;
    private SurfaceView surfaceView;
    private LibVLC libVlc;
    private static ProgressBar progressBar;
    private static TextView timeText;
    private static SeekBar seekBar;
    private Channel channel;

    /**
     * aspectRatio and aspectRatioKey start null and are always set together by applyAspectRatio,
     * so aspectRatio is null exactly when aspectRatioKey is null. onPrepareOptionsMenu relies on
     * this before calling equals.
     */
    private Float aspectRatio;
    private SurfaceHolder surfaceHolder;
    private int videoWidth;
    private int videoHeight;
    /**
     * Created with the activity on the main thread, so its delayed runnables run on the UI thread.
     */
    private Handler handler  = new Handler();

    private MediaPlayer.EventListener eventListener = new VlcEventListener(this);

    /**
     * Takes the window size, swapped if it disagrees with the orientation, and shrinks one axis to
     * match the chosen ratio, or else the video's own. Example: a 1280x720 window and a 720x576
     * video give videoAR 1.25 and screenAR 1.778, so h stays 720 and w becomes 900. A size product
     * of 0 or 1, or a holder cleared by releasePlayer, makes it return without changing the view.
     */
    private void resizeVideo(int width, int height) {
        videoWidth = width;
        videoHeight = height;

        if (videoWidth * videoHeight <= 1)
            return;
        if(surfaceHolder == null || surfaceView == null)
            return;

        // get screen size
        int w = getWindow().getDecorView().getWidth();
        int h = getWindow().getDecorView().getHeight();

        // swap the values when they don't match the current orientation
        final boolean isPortrait =
                getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT;
        // Right after a rotation the decor view may still report the previous size, so the pair is
        // swapped to match the configuration.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        float videoAR = aspectRatio != null ? aspectRatio : (float) videoWidth / (float) videoHeight;
        float screenAR = (float) w / (float) h;

        if (screenAR < videoAR)
            h = (int) (w / videoAR);
        else
            w = (int) (h * videoAR);

        // set display size
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        // The buffer keeps the video's own size while these params set the on-screen size, so the
        // surface scales the frames.
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width  = w;
        lp.height = h;
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
    }

    /**
     * Stores the choice under "resolution" plus the channel name in the "VideoResolution"
     * preferences, then applies it and fits the surface to it. Passing null removes the key, since
     * putString with a null value acts as remove. Without a channel nothing is written, but the
     * ratio still applies for this session.
     */
    private void saveResolution(String aspectRatioName) {
        if (channel != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("VideoResolution", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("resolution" + channel.name, aspectRatioName);
            editor.apply();
        }

        applyAspectRatio(aspectRatioName);
        resizeVideo(videoWidth, videoHeight);
    }

    /**
     * Turns a "W:H" name into W divided by H, so "16:9" gives about 1.778 and "4:3" about 1.333,
     * while null resets both fields. A name without a colon or with non-numeric parts throws from
     * the index or from Float.valueOf; the menu only passes well-formed names.
     */
    private void applyAspectRatio(String aspectRatioName) {
        if (aspectRatioName == null)
        {
            aspectRatio = null;
        }
        else {
            String[] ratio = aspectRatioName.split(":");
            Float width = Float.valueOf(ratio[0]);
            Float height = Float.valueOf(ratio[1]);
            aspectRatio = width / height;
        }
        aspectRatioKey = aspectRatioName;
    }

    /**
     * Offline, it only shows "You are offline" in the channel name text and clears it 2000 ms
     * later, leaving any current player untouched. Online, it replaces the player: release, a new
     * LibVLC with the account's user agent, and a new MediaPlayer with the shared listener. The
     * output is then bound to the surface, and finally the media is set and played.
     */
    private void startPlayback()
    {
        if (!MyApplication.isNetworkConnected())
        {
            channelNameText.setText("You are offline");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelNameText.setText("");
                }
            }, 2000);
        }
        else {
            releasePlayer();
            surfaceHolder = surfaceView.getHolder();

            try {
                if (movieUrl.length() > 0) {
                }

                ArrayList<String> options = new ArrayList<>();
                options.add("--aout=opensles");
                options.add("--audio-time-stretch");
                options.add("-vvv"); // verbose logging
                libVlc = new LibVLC(this, options);
                // The same user agent string from the Account singleton is passed as both the
                // application name and the HTTP user agent.
                libVlc.setUserAgent(Account.getInstance().userAgent, Account.getInstance().userAgent);

                mediaPlayer = new MediaPlayer(libVlc);
                mediaPlayer.setEventListener(eventListener);

                // Recordings use the String constructor, which LibVLC treats as a local path;
                // other addresses are parsed into a Uri first.
                Media media = recording ? new Media(libVlc, movieUrl) : new Media(libVlc, Uri.parse(movieUrl));

                // Set up video output
                final IVLCVout vout = mediaPlayer.getVLCVout();
                vout.setVideoView(surfaceView);
                vout.addCallback(this);
                vout.attachViews();

                mediaPlayer.setMedia(media);
                media.release();
                mediaPlayer.play();
            } catch (Exception e) {
                // Failures are logged with the exception message and reported by a toast.
                Log.i("Error", e.getMessage());
                Toast.makeText(this, "Error creating player!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Does nothing once libVlc is null, so repeated calls, such as the one at the start of
     * startPlayback after onPause, are no-ops. The output callback and views are detached before
     * the LibVLC instance is released. Zeroing the size and clearing surfaceHolder make
     * resizeVideo return early until startPlayback runs again. The released player is dropped, so
     * the controls do nothing until a new one is built.
     */
    private void releasePlayer()
    {
        if (libVlc == null)
            return;
        mediaPlayer.stop();
        final IVLCVout vout = mediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        surfaceHolder = null;
        mediaPlayer.release();
        mediaPlayer = null;
        libVlc.release();
        libVlc = null;

        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public void onClick(View v) {
        if (v == infoButton)
        {

        }
        else if(v == retryButton)
        {
            // Retry simply reruns startPlayback, which checks connectivity itself and releases the
            // previous player.
            startPlayback();
        }
        else if (v == favoriteButton)
        {
            if (channel != null) {
                // Toggles membership through the shared data manager, keyed by channel id, and
                // swaps the icon to show the new state.
                if (!MyApplication.dataManager.isFavorite(channel.id)) {
                    Log.i("insert favorite", "" + MyApplication.dataManager.addFavorite(channel.id));
                    Toast.makeText(this, R.string.added_to_favorites, Toast.LENGTH_LONG).show();
                    favoriteButton.setImageResource(R.drawable.ic_favorite_2);
                }
                else {
                    MyApplication.dataManager.removeFavorite(channel.id);
                    Toast.makeText(this, R.string.removed_to_favorites, Toast.LENGTH_LONG).show();
                    favoriteButton.setImageResource(R.drawable.ic_favorites);
                }
            }
        }
        else if (v != rootLayout)
        {
            if (v == surfaceView) {
                // controlsVisible mirrors the controller's visibility, so each tap on the video
                // flips both.
                if (controlsVisible) {
                    mediaController.setVisibility(View.GONE);
                    controlsVisible = false;

                }
                else {
                    mediaController.setVisibility(View.VISIBLE);
                    controlsVisible = true;
                }
            }
            else if (v == backwardLayout && mediaPlayer != null) {
                // Seeks one minute (60000 ms) from the current time. At 125000 ms, backward goes
                // to 65000 ms and forward to 185000 ms. Limits at either end are left to the
                // player.
                mediaPlayer.setTime(mediaPlayer.getTime() - 60000);
            }
            else if (v == forwardLayout && mediaPlayer != null) {
                mediaPlayer.setTime(mediaPlayer.getTime() + 60000);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_vlc);
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is shown, whatever the playback
        // state.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        online = MyApplication.isNetworkConnected();

        channelNameText = (TextView) findViewById(R.id.txt_channel_name);
        rootLayout = (FrameLayout) findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceView.setOnClickListener(this);
        surfaceHolder = surfaceView.getHolder();

        progressBar = (ProgressBar) findViewById(R.id.videoProgressBar);

        playPauseLayout = (FrameLayout) findViewById(R.id.play_pause);
        backwardLayout = (FrameLayout) findViewById(R.id.backward);
        backwardLayout.setOnClickListener(this);
        forwardLayout = (FrameLayout) findViewById(R.id.forward);
        forwardLayout.setOnClickListener(this);
        playPauseImage = (ImageView) findViewById(R.id.img_play_pause);

        // Branches on the player's own state, so the button stays correct after keys or events
        // have changed it. The image is updated later by the Paused and Playing events, not here.
        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer == null)
                    return;
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                }
                else {
                   mediaPlayer.play();
                }
            }
        });

        timeText = (TextView) findViewById(R.id.txt_time);
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the time text jumps to 8000 ms into the media.
                if (mediaPlayer != null)
                    mediaPlayer.setTime(8000);
            }
        });

        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar works in milliseconds because its max is set to the media duration
                // on the Playing event, so the progress goes to setTime unchanged. Seeking happens
                // only when the touch ends, not while dragging.
                if (mediaPlayer != null)
                    mediaPlayer.setTime(seekBar.getProgress());
                Log.i("Progressss", seekBar.getProgress() + "");
            }
        });

        mediaController = (LinearLayout) findViewById(R.id.media_controller);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_player, menu);
        return true;
    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Media keys are routed through performClick so they take the same path as touches.
        // Returning true for every key, handled or not, marks them all as consumed.
        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                playPauseLayout.performClick();
                break;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
                backwardLayout.performClick();
                break;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                forwardLayout.performClick();
                break;

            case KeyEvent.KEYCODE_BACK:
                // Back finishes directly on key release, and onPause then releases the player.
                finish();
                break;
        }

        return true;
    }

    @Override
    public boolean onMenuOpened(int i, Menu menu) {
        return super.onMenuOpened(i, menu);
    }

    @Override
    public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // A zero dimension means LibVLC has no frame size yet, so the current layout is kept.
        if (width * height == 0)
            return;

        // store video size
        videoWidth = width;
        videoHeight = height;
        resizeVideo(videoWidth, videoHeight);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item passes its ratio name to saveResolution; the default item passes null, which
        // clears the stored choice.
        switch (item.getItemId())
        {
            case R.id.resolution_default:
                saveResolution(null);
                break;
            case R.id.resolution_3_2:
                saveResolution("3:2");
                break;

            case R.id.resolution_4_3:
                saveResolution("4:3");
                break;

            case R.id.resolution_5_4:
                saveResolution("5:4");
                break;

            case R.id.resolution_16_9:
                saveResolution("16:9");
                break;

            case R.id.resolution_16_10:
                saveResolution("16:10");
                break;

            case R.id.resolution_17_9:
                saveResolution("17:9");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPanelClosed(int i, Menu menu) {
        super.onPanelClosed(i, menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause frees the player and surface while hidden; onResume builds a new
        // player from the intent again.
        releasePlayer();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Checks the menu item that matches the current choice. A key outside the listed names
        // leaves every item as it was.
        if (aspectRatio == null)
        {
            menu.findItem(R.id.resolution_default).setChecked(true);
        }
        else if (aspectRatioKey.equals("3:2"))
        {
            menu.findItem(R.id.resolution_3_2).setChecked(true);
        }
        else if (aspectRatioKey.equals("4:3"))
        {
            menu.findItem(R.id.resolution_4_3).setChecked(true);
        }
        else if (aspectRatioKey.equals("5:4"))
        {
            menu.findItem(R.id.resolution_5_4).setChecked(true);
        }
        else if (aspectRatioKey.equals("16:9"))
        {
            menu.findItem(R.id.resolution_16_9).setChecked(true);
        }
        else if (aspectRatioKey.equals("16:10"))
        {
            menu.findItem(R.id.resolution_16_10).setChecked(true);
        }
        else if (aspectRatioKey.equals("17:9"))
        {
            menu.findItem(R.id.resolution_17_9).setChecked(true);
        }


        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The extras are read on every resume. An IS_RECORDING value of 1 switches to the path
        // form of Media; recording is only ever set to true here, so it stays true for later
        // resumes.
        movieUrl = getIntent().getStringExtra("MOVIE_URL");
        int isRecording = getIntent().getIntExtra("IS_RECORDING" , 0);
        if (isRecording == 1)
            recording = true;

        startPlayback();
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    /**
     * Holds the activity only weakly because the player keeps this listener. View updates go
     * through the static fields instead of the owner.
     */
    private static class VlcEventListener implements MediaPlayer.EventListener {
        private WeakReference<VlcVideoActivity> mOwner;

        public VlcEventListener(VlcVideoActivity owner) {
            mOwner = new WeakReference<VlcVideoActivity>(owner);
        }

        @Override
        public void onEvent(VLCEvent event) {
            handleEvent((MediaPlayer.Event) event);
        }

        public void handleEvent(MediaPlayer.Event event)
        {
            VlcVideoActivity activity = mOwner.get();
            switch(event.type) {
                case MediaPlayer.Event.EndReached:
                    activity.finish();
                    break;

                case MediaPlayer.Event.Paused:
                    // Paused and Stopped both clear the foreground image and show the play button
                    // background.
                    playPauseImage.setImageResource(android.R.color.transparent);
                    playPauseImage.setBackgroundResource(R.drawable.play_button);
                    break;

                case MediaPlayer.Event.Stopped:
                    playPauseImage.setImageResource(android.R.color.transparent);
                    playPauseImage.setBackgroundResource(R.drawable.play_button);
                    break;

                case MediaPlayer.Event.Playing:
                    // Playing hides the buffering bar and sizes the seek bar to the media duration
                    // in milliseconds, cast to int.
                    playPauseImage.setBackgroundResource(R.drawable.pause_button);
                    progressBar.setVisibility(View.GONE);
                    // getMedia hands back a reference of its own, released once read.
                    Media playingMedia = mediaPlayer.getMedia();
                    seekBar.setMax((int) playingMedia.getDuration());
                    playingMedia.release();

                    break;

                case MediaPlayer.Event.TimeChanged:
                    // Elapsed time is shown as h:m:s without zero padding. Example: 3725000 ms
                    // becomes 3725 s, then sec 5 and min 62, then hr 1 and min 2, giving "1:2:5".
                    // 45000 ms gives "0:0:45", and anything up to 1000 ms keeps "0:0:0".
                    seekBar.setProgress((int) mediaPlayer.getTime());
                    long elapsedTimeSec = mediaPlayer.getTime();
                    String elapsedTime = "0:0:0";
                    if (elapsedTimeSec > 1000) {
                        elapsedTimeSec /= 1000;
                        if (elapsedTimeSec > 59)
                        {
                            long sec = elapsedTimeSec % 60;
                            long min = elapsedTimeSec / 60;
                            if (min > 59)
                            {
                                long hr = min / 60;
                                min = min - hr * 60;
                                elapsedTime = hr + ":" + min + ":" + sec;
                            }
                            else
                            {
                                elapsedTime = "0:" + min + ":" + sec;
                            }
                        }
                        else
                        {
                            elapsedTime = "0:0:" + elapsedTimeSec;
                        }
                    }

                    // Duration is split by subtraction instead: 5400000 ms gives 5400 s, 90 min
                    // and 1 hr, so sec 0 and min 30, shown as "1:30:0".
                    Media timedMedia = mediaPlayer.getMedia();
                    long durationTimeSec = timedMedia.getDuration() / 1000;
                    timedMedia.release();
                    long durationTimeMin = durationTimeSec / 60;
                    long durationTimeHr = durationTimeMin / 60;
                    long durationSec = durationTimeSec - durationTimeMin * 60 ;
                    long durationMin = durationTimeMin - durationTimeHr * 60;
                    String duration = durationTimeHr + ":" + durationMin + ":" + durationSec;
                    timeText.setText( elapsedTime+ " / "+ duration);
                    break;

            }
        }
    }

}
