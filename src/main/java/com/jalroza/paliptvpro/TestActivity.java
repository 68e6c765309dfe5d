/*
 * Plays one fixed network video with LibVLC on a SurfaceView. onCreate records the address and
 * surface, onResume builds a fresh LibVLC instance and player through startPlayback, and onPause
 * tears them down through releasePlayer, so every resume starts playback anew. The video size
 * arrives through LibVLC's onNewLayout callback, which stores it and fits the surface to the
 * window; onConfigurationChanged reruns that fit with the stored size. A static listener that
 * holds the activity weakly closes it when the stream ends.
 */
package com.jalroza.paliptvpro;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

public class TestActivity extends Activity implements IVLCVout.Callback {

    private LibVLC libVlc;
    private MediaPlayer mediaPlayer = null;

    private String videoUrl;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private int videoWidth;
    private int videoHeight;

    private MediaPlayer.EventListener eventListener = new TestEventListener(this);

    /**
     * Guarded on libVlc, so a call after a release does nothing, such as the one from onDestroy
     * that follows onPause. The output callback and views are detached before the LibVLC instance
     * is released. Zeroing the size and clearing surfaceHolder both make resizeVideo return early
     * until startPlayback runs again.
     */
    private void releasePlayer() {
        if (libVlc == null)
            return;
        mediaPlayer.stop();
        final IVLCVout vout = mediaPlayer.getVLCVout();
        vout.removeCallback(TestActivity.this);
        vout.detachViews();
        surfaceHolder = null;
        mediaPlayer.release();
        libVlc.release();
        libVlc = null;

        videoWidth = 0;
        videoHeight = 0;
    }

    private void startPlayback(String url) {
        // Releasing first means a repeated call replaces the LibVLC instance and player instead of
        // stacking a second pair.
        releasePlayer();
        surfaceHolder = surfaceView.getHolder();

        try {
            if (url.length() > 0) {
                Toast toast = Toast.makeText(this, url, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }

            ArrayList<String> options = new ArrayList<String>();
            // Selects OpenSL ES audio output and audio time stretching for the new LibVLC
            // instance.
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv"); // verbose logging
            libVlc = new LibVLC(this, options);
            surfaceHolder.setKeepScreenOn(true);

            // Create media player
            mediaPlayer = new MediaPlayer(libVlc);
            mediaPlayer.setEventListener(eventListener);

            // Set up video output
            final IVLCVout vout = mediaPlayer.getVLCVout();
            vout.setVideoView(surfaceView);
            vout.addCallback(this);
            // The output is bound to the SurfaceView and registered for layout callbacks before
            // play, so the first onNewLayout reaches this activity.
            vout.attachViews();

            Media media = new Media(libVlc, Uri.parse(url));
            mediaPlayer.setMedia(media);
            media.release();
            mediaPlayer.play();
        } catch (Exception e) {
            // Any failure while building the player, a malformed address included, only shows this
            // toast.
            Toast.makeText(this, "Error creating player!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scales the surface to fit inside the window while keeping the video's aspect ratio. Example:
     * a 1920x1080 landscape window and a 640x480 video give videoAR 1.333 and screenAR 1.778. The
     * screen is wider, so h stays 1080 and w becomes 1440. In a 1080x1920 portrait window screenAR
     * is 0.5625, so w stays 1080 and h becomes 810.
     */
    private void resizeVideo(int vw , int vh) {
        videoWidth = vw;
        videoHeight = vh;

        // Sizes whose product is 0 or 1 are ignored, which also keeps videoHeight from being zero
        // in the division below.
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
        // Right after a rotation the decor view may still report the old size, so width and height
        // are swapped to agree with the configuration.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        float videoAR = (float) videoWidth / (float) videoHeight;
        float screenAR = (float) w / (float) h;

        if (screenAR < videoAR)
            h = (int) (w / videoAR);
        else
            w = (int) (h * videoAR);

        // set display size
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        // The buffer is fixed at the video's own size just above, while these layout params set
        // the on-screen size, so the system scales the frames.
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width  = w;
        lp.height = h;
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only reached when the activity handles configuration changes itself instead of being
        // recreated. It refits the surface to the new window using the last known video size.
        resizeVideo(videoWidth, videoHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        videoUrl = "http://media.example:4009/movie/user/password/23.mp4";
        Log.d("LibVLC/VideoActivity", "Playing back " + videoUrl);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vout) {

    }

    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // A zero dimension means there is no usable frame size yet, so the current layout is left
        // alone.
        if (width * height == 0)
            return;

        // store video size
        videoWidth = width;
        videoHeight = height;
        resizeVideo(videoWidth, videoHeight);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        startPlayback(videoUrl);
    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    private static class TestEventListener implements MediaPlayer.EventListener {
        /**
         * The player holds this listener, so keeping the owner only through a WeakReference stops
         * the listener from keeping the activity reachable.
         */
        private WeakReference<TestActivity> mOwner;

        public TestEventListener(TestActivity owner) {
            mOwner = new WeakReference<TestActivity>(owner);
        }

        @Override
        public void onEvent(VLCEvent event) {
            handleEvent((MediaPlayer.Event) event);
        }

        public void handleEvent(MediaPlayer.Event event)
        {
            TestActivity activity = mOwner.get();
            switch(event.type) {
                case MediaPlayer.Event.EndReached:
                    Log.d("LibVLC/VideoActivity", "MediaPlayerEndReached");
                    // At the end of the stream the activity closes itself; all other event types
                    // are ignored.
                    activity.finish();
                    break;

            }
        }
    }
}
