package com.jalroza.paliptvpro;

import static com.jalroza.paliptvpro.AppTestSupport.activate;
import static com.jalroza.paliptvpro.AppTestSupport.lastPlayed;
import static com.jalroza.paliptvpro.AppTestSupport.liveUrl;
import static com.jalroza.paliptvpro.AppTestSupport.loadContent;
import static com.jalroza.paliptvpro.AppTestSupport.shownRatio;
import static com.jalroza.paliptvpro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void setUp() throws Exception {
        activate();
        loadContent();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveScreenSwitchesCategoryAndOpensThePlayer() {
        NewChannelsActivity activity = Robolectric.buildActivity(NewChannelsActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.rv_categories);
        RecyclerView channels = activity.findViewById(R.id.rv_channels);
        idle();
        assertEquals(3, channels.getAdapter().getItemCount());

        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("Tennis Live", ((TextView) channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_name)).getText().toString());
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("CHANNEL_ID", -1));
        assertEquals(2, intent.getIntExtra("CATEGORY_ID", -1));
    }

    private ActivityController<VideoActivity> player(int categoryId, int channelPosition) {
        Intent intent = new Intent(MyApplication.getAppContext(), VideoActivity.class)
                .putExtra("CATEGORY_ID", categoryId).putExtra("CHANNEL_ID", channelPosition);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private static void keyUp(Activity activity, int keyCode) {
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void playerPlaysTheChannelAndOthersByKeyAndNumber() {
        VideoActivity activity = player(1, 0).get();
        assertEquals(liveUrl(1), lastPlayed());

        keyUp(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(liveUrl(2), lastPlayed());
        keyUp(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(liveUrl(1), lastPlayed());

        keyUp(activity, KeyEvent.KEYCODE_3);
        assertEquals("3", ((TextView) activity.findViewById(R.id.txt_press_holder)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(liveUrl(3), lastPlayed());
        assertEquals(View.GONE, activity.findViewById(R.id.press_holder).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.resolution_16_9);
        assertEquals("16:9", activity.getSharedPreferences("VideoResolution", Context.MODE_PRIVATE).getString("resolutionBusiness Today", null));
    }

    @Test
    public void chosenRatioFitsTheVideoAfterAChannelChangeAndIsKeptPerChannel() {
        VideoActivity activity = player(1, 0).get();
        keyUp(activity, KeyEvent.KEYCODE_DPAD_UP);
        activity.onNewLayout(null, 640, 480, 640, 480, 1, 1);
        shadowOf(activity).clickMenuItem(R.id.resolution_16_9);
        assertEquals(16 / 9f, shownRatio(activity), 0.02);

        VideoActivity again = player(1, 1).get();
        again.onNewLayout(null, 640, 480, 640, 480, 1, 1);
        assertEquals(16 / 9f, shownRatio(again), 0.02);
    }

    @Test
    public void playerOfflineShowsMessageAndKeepsPlaying() {
        VideoActivity activity = player(1, 0).get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        keyUp(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("You are offline", ((TextView) activity.findViewById(R.id.txt_channel_name)).getText().toString());
        assertEquals(liveUrl(1), lastPlayed());
    }

    @Test
    public void favouriteToggledFromTheSideListIsKept() throws Exception {
        VideoActivity activity = player(1, 0).get();
        activity.findViewById(R.id.root).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.rv_channels);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        View star = row.findViewById(R.id.img_favorite);

        DataManager database = new DataManager(activity);
        confirmLongPress(row);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertTrue(database.isFavorite(2));

        confirmLongPress(row);
        assertEquals(View.GONE, star.getVisibility());
        assertFalse(database.isFavorite(2));
        database.close();
    }

    private static void confirmLongPress(View row) {
        row.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void recordingSavesTheStreamUntilStopped() throws Exception {
        ActivityController<VideoActivity> controller = player(1, 0);
        VideoActivity activity = controller.get();
        ShadowApplication app = shadowOf(activity.getApplication());

        chooseFromVideoMenu(activity, 0);
        Intent start = app.getNextStartedService();
        assertEquals(RecordService.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("CHANNEL_ID", -1));
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1);

        File stream = new File("stubs/server/streams/live1.ts");
        File[] recorded = new File[1];
        waitUntil(() -> {
            File[] files = activity.getFilesDir().listFiles((dir, name) -> name.startsWith("record_1_"));
            recorded[0] = files.length == 1 ? files[0] : null;
            return recorded[0] != null && recorded[0].length() == stream.length();
        });

        chooseFromVideoMenu(activity, 1);
        assertNotNull(app.getNextStoppedService());
        service.destroy();
        assertArrayEquals(Files.readAllBytes(stream.toPath()), Files.readAllBytes(recorded[0].toPath()));

        controller.pause().stop();
        assertNotNull(app.getNextStoppedService());
    }

    @Test
    public void recordingAMovieStartsNothing() {
        Intent intent = new Intent(MyApplication.getAppContext(), VideoActivity.class)
                .putExtra("MODE", 1).putExtra("MOVIE_URL", "http://media.example/movie/user/password/23.mp4");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        chooseFromVideoMenu(activity, 0);
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    /** Long-presses the video and picks an item of its menu: 0 Start recording, 1 Stop recording. */
    private static void chooseFromVideoMenu(VideoActivity activity, int position) {
        activity.findViewById(R.id.root).performLongClick();
        idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView() : popup.getContentView().findViewById(android.R.id.list);
        items.performItemClick(items.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void exoPlayerPlaysTheChannelAddressAndReleasesOnPause() {
        Intent intent = new Intent(MyApplication.getAppContext(), ExoVideoActivity.class)
                .putExtra("CATEGORY_ID", 1).putExtra("CHANNEL_ID", 2);
        ActivityController<ExoVideoActivity> controller = Robolectric.buildActivity(ExoVideoActivity.class, intent).setup();

        assertEquals(liveUrl(3), controller.get().player.getCurrentMediaItem().localConfiguration.uri.toString());
        controller.pause();
        assertNull(controller.get().player);
    }
}
