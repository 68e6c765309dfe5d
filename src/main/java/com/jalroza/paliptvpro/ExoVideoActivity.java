/*
 * Plays a live channel with ExoPlayer, the player chosen when DEFAULT_PLAYER is 0. The channel
 * comes from the CATEGORY_ID and CHANNEL_ID extras as in VideoActivity, and so does its stream
 * address. The player is built on each resume and released on each pause.
 */
package com.jalroza.paliptvpro;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.util.List;

public class ExoVideoActivity extends Activity {

    private SurfaceView surfaceView;
    ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // CATEGORY_ID -1 and -2 stand for every loaded channel, any other value for that
        // category's channels; CHANNEL_ID is a position in that list.
        int categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);
        List<Channel> channels = categoryId < 0 ? MyApplication.dataManager.getAllChannels() : MyApplication.dataManager.getChannels(categoryId);
        Channel channel = channels.get(getIntent().getIntExtra("CHANNEL_ID", 0));
        setTitle(channel.name);

        String url = Account.getInstance().streamUrl("live", channel.id, ".ts");
        Log.i("ExoPlayer", url);
        player = new ExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surfaceView);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.release();
        player = null;
    }
}
