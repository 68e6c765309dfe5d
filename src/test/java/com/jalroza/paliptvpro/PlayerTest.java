/*
 * Exercises VlcVideoActivity with a fixed movie URL. The tests cover the on-screen controls and
 * media keys, the aspect-ratio menu after a pause, and the offline message on resume. They also
 * cover TestActivity's replay of its sample and the layout of NewMoviesActivity. lastPlayed and
 * shownRatio read back the URL the player was given and the ratio the view was scaled to.
 * moviePlayer returns the controller rather than the activity so that tests can drive pause and
 * resume themselves.
 */
package com.jalroza.paliptvpro;

import static com.jalroza.paliptvpro.AppTestSupport.activate;
import static com.jalroza.paliptvpro.AppTestSupport.lastPlayed;
import static com.jalroza.paliptvpro.AppTestSupport.shownRatio;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static final String MOVIE = "http://media.example/movie/user/password/24.mp4";

    @Before
    public void setUp() throws Exception {
        activate();
    }

    private static ActivityController<VlcVideoActivity> moviePlayer() {
        Intent intent = new Intent(MyApplication.getAppContext(), VlcVideoActivity.class).putExtra("MOVIE_URL", MOVIE);
        return Robolectric.buildActivity(VlcVideoActivity.class, intent).setup();
    }

    @Test
    public void moviePlayerControlsSeekPauseAndShowTheTime() {
        VlcVideoActivity activity = moviePlayer().get();
        // setup alone is enough to start playback of the intent's URL.
        assertEquals(MOVIE, lastPlayed());

        View controller = activity.findViewById(R.id.media_controller);
        // Tapping the surface toggles the controller: this tap shows it and the tap further down
        // hides it.
        activity.findViewById(R.id.surface).performClick();
        assertEquals(View.VISIBLE, controller.getVisibility());

        TextView time = activity.findViewById(R.id.txt_time);
        activity.findViewById(R.id.forward).performClick();
        activity.findViewById(R.id.forward).performClick();
        // Each forward click moves one minute, so two clicks give 0:2:0. The total reads 0:0:0
        // because no real media length is known here.
        assertEquals("0:2:0 / 0:0:0", time.getText().toString());
        // The rewind key steps back by the same one minute, from 0:2:0 to 0:1:0.
        activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_REWIND, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_REWIND));
        assertEquals("0:1:0 / 0:0:0", time.getText().toString());

        View playPause = activity.findViewById(R.id.img_play_pause);
        activity.findViewById(R.id.play_pause).performClick();
        // After one click on play/pause the icon is play, meaning playback is paused. The media
        // play/pause key then toggles it back to the pause icon.
        assertEquals(R.drawable.play_button, shadowOf(playPause.getBackground()).getCreatedFromResId());
        activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertEquals(R.drawable.pause_button, shadowOf(playPause.getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.surface).performClick();
        assertEquals(View.GONE, controller.getVisibility());
    }

    @Test
    public void moviePlayerFitsTheChosenRatioAfterAPause() {
        // Pausing and resuming before the layout and menu choice checks that the ratio is still
        // applied after a resume.
        ActivityController<VlcVideoActivity> controller = moviePlayer().pause().resume();
        // Reports a 640x480 video with a 1:1 sample aspect. Choosing 16:9 must then scale the view
        // to about 1.78, within 0.02.
        controller.get().onNewLayout(null, 640, 480, 640, 480, 1, 1);
        shadowOf(controller.get()).clickMenuItem(R.id.resolution_16_9);
        assertEquals(16 / 9f, shownRatio(controller.get()), 0.02);
    }

    @Test
    public void moviePlayerResumedOfflineShowsMessageAndIgnoresTheControls() {
        ActivityController<VlcVideoActivity> controller = moviePlayer().pause();
        VlcVideoActivity activity = controller.get();
        // The network is removed after the pause so that the resume runs with no active network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.resume();
        assertEquals("You are offline", ((TextView) activity.findViewById(R.id.txt_channel_name)).getText().toString());

        // These clicks have no assertions; the test passes as long as none of them throws while
        // offline.
        activity.findViewById(R.id.play_pause).performClick();
        activity.findViewById(R.id.forward).performClick();
        activity.findViewById(R.id.txt_time).performClick();
    }

    @Test
    public void testScreenPlaysItsSampleAgainAfterAPause() {
        // TestActivity plays this fixed sample on port 4009 and also shows it in a toast.
        String url = "http://media.example:4009/movie/user/password/23.mp4";
        Robolectric.buildActivity(TestActivity.class).setup().pause().resume();
        assertEquals(url, lastPlayed());
        assertEquals(url, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newMoviesScreenShowsItsLayout() {
        NewMoviesActivity activity = Robolectric.buildActivity(NewMoviesActivity.class).setup().get();
        // The content view must hold exactly one child, the inflated layout.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
