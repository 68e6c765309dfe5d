/*
 * Stand-in for LibVLC, the native video player, which is not served here. It decodes nothing:
 * play, pause, stop and setTime change its state and send the Playing, Paused, Stopped and
 * TimeChanged events to its listener at once, and play logs the address under "LibVLC". A released
 * player sends no more events.
 */
package org.videolan.libvlc;

import android.util.Log;
import android.view.SurfaceView;

public class MediaPlayer {
    private EventListener listener;
    private Media media;
    private boolean playing;
    private long time;
    private final IVLCVout vout = new IVLCVout() {
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public void attachViews() {
        }

        public void detachViews() {
        }
    };

    public MediaPlayer(LibVLC libVlc) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        time = 0;
    }

    public Media getMedia() {
        return media;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        Log.i("LibVLC", "play " + media.address);
        playing = true;
        send(Event.Playing);
    }

    public void pause() {
        playing = false;
        send(Event.Paused);
    }

    public void stop() {
        playing = false;
        time = 0;
        send(Event.Stopped);
    }

    public void release() {
        playing = false;
        listener = null;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = Math.max(0, time);
        send(Event.TimeChanged);
    }

    private void send(int type) {
        if (listener != null) listener.onEvent(new Event(type));
    }

    public interface EventListener {
        void onEvent(VLCEvent event);
    }

    public static class Event extends VLCEvent {
        public static final int Playing = 1;
        public static final int Paused = 2;
        public static final int Stopped = 3;
        public static final int EndReached = 4;
        public static final int TimeChanged = 5;

        Event(int type) {
            super(type);
        }
    }
}
