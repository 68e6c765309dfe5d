package com.jalroza.paliptvpro;

import static com.jalroza.paliptvpro.AppTestSupport.activate;
import static com.jalroza.paliptvpro.AppTestSupport.lastPlayed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() throws Exception {
        activate();
    }

    @Test
    public void moviePlayerControlsSeekPauseAndShowTheTime() {
        String url = "http://media.example/movie/user/password/24.mp4";
        Intent intent = new Intent(MyApplication.getAppContext(), VlcVideoActivity.class).putExtra("MOVIE_URL", url);
        VlcVideoActivity activity = Robolectric.buildActivity(VlcVideoActivity.class, intent).setup().get();
        assertEquals(url, lastPlayed());

        View controller = activity.findViewById(R.id.media_controller);
        activity.findViewById(R.id.surface).performClick();
        assertEquals(View.VISIBLE, controller.getVisibility());

        TextView time = activity.findViewById(R.id.txt_time);
        activity.findViewById(R.id.forward).performClick();
        activity.findViewById(R.id.forward).performClick();
        assertEquals("0:2:0 / 0:0:0", time.getText().toString());
        activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_REWIND, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_REWIND));
        assertEquals("0:1:0 / 0:0:0", time.getText().toString());

        View playPause = activity.findViewById(R.id.img_play_pause);
        activity.findViewById(R.id.play_pause).performClick();
        assertEquals(R.drawable.play_button, shadowOf(playPause.getBackground()).getCreatedFromResId());
        activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertEquals(R.drawable.pause_button, shadowOf(playPause.getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.surface).performClick();
        assertEquals(View.GONE, controller.getVisibility());
    }

    @Test
    public void testScreenPlaysItsSample() {
        Robolectric.buildActivity(TestActivity.class).setup();
        assertEquals("http://media.example:4009/movie/user/password/23.mp4", lastPlayed());
    }

    @Test
    public void newMoviesScreenShowsItsLayout() {
        NewMoviesActivity activity = Robolectric.buildActivity(NewMoviesActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
