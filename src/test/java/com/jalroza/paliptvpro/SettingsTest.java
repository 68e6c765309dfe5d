/*
 * Checks the settings screen: updating the channel database twice, with the server down, and after
 * the screen is destroyed, and storing the player and background choices. updateChannels clicks
 * the update item, confirms, and waits until the latest alert dialog is neither the confirmation
 * nor a ProgressDialog, then returns that dialog's message. Results are read from
 * MyApplication.categories and dataManager, static state shared by all screens, so tests assert
 * counts there rather than on the screen.
 */
package com.jalroza.paliptvpro;

import static com.jalroza.paliptvpro.AppTestSupport.activate;
import static com.jalroza.paliptvpro.AppTestSupport.serverDown;
import static com.jalroza.paliptvpro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private NewSettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        activate();
        settings = Robolectric.buildActivity(NewSettingsActivity.class).setup().get();
    }

    @Test
    public void updatingTheChannelDatabaseTwiceKeepsNoDoubles() throws Exception {
        // Running twice must leave the same 4 categories and 8 channels, so a second update
        // replaces the data instead of appending to it.
        for (int i = 0; i < 2; i++) {
            assertEquals(settings.getString(R.string.txt_database_updated_successfully), updateChannels());
            assertEquals(4, MyApplication.categories.size());
            assertEquals(8, MyApplication.dataManager.getAllChannels().size());
        }
    }

    @Test
    public void updatingWithTheServerDownShowsTheError() throws Exception {
        // With the server down the result dialog must carry the error string instead of the
        // success string.
        serverDown();
        assertEquals(settings.getString(R.string.txt_database_update_error), updateChannels());
    }

    /** Confirms the update and returns the message of the result dialog. */
    private String updateChannels() throws Exception {
        settings.findViewById(R.id.item_update_channels).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are needed so the wait skips the progress dialog that is shown while the
        // update runs.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void anUpdateThatEndsAfterTheScreenIsGoneShowsNoResult() throws Exception {
        ActivityController<NewSettingsActivity> controller = Robolectric.buildActivity(NewSettingsActivity.class).setup();
        MyApplication.categories.clear();
        controller.get().findViewById(R.id.item_update_channels).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the progress dialog show so it can be captured as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The screen is destroyed while the update is still running.
        controller.pause().stop().destroy();

        // Eight channels in the database mark that the update has finished. The latest dialog must
        // still be the progress dialog, so no result dialog was shown after destroy.
        waitUntil(() -> MyApplication.dataManager.getAllChannels().size() == 8);
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void playerAndBackgroundChoicesAreStored() throws Exception {
        settings.findViewById(R.id.item_change_player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog playerDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) playerDialog.findViewById(R.id.player_radio_group)).check(R.id.rbtn_exo_player);
        // Checking the radio button alone stores 0 in "diptv" with no confirm step. The default of
        // 1 makes a missing write fail.
        assertEquals(0, settings.getSharedPreferences("diptv", Context.MODE_PRIVATE).getInt("DEFAULT_PLAYER", 1));

        settings.findViewById(R.id.item_change_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The background dialog is found by its fragment tag "fra".
        BackgroundDialog backgrounds = (BackgroundDialog) settings.getSupportFragmentManager().findFragmentByTag("fra");
        RecyclerView images = backgrounds.getDialog().findViewById(R.id.rv_images);
        // The test relies on the adapter listing images in the same order as the assets' images
        // folder.
        int position = Arrays.asList(settings.getAssets().list("images")).indexOf("bg_green.jpg");
        // Scrolling and idling make the row bound, because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        images.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        images.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The choice is written in two places, BG in the "pref" preferences and the bg row of the
        // settings table, and both are checked.
        assertEquals("bg_green.jpg", settings.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("BG", null));
        Cursor setting = MyApplication.dataManager.getReadableDatabase().rawQuery("SELECT value FROM settings WHERE key = ?", new String[]{"bg"});
        setting.moveToFirst();
        assertEquals("bg_green.jpg", setting.getString(0));
        setting.close();
        // The dialog is removed once an image is picked.
        assertFalse(backgrounds.isAdded());
    }
}
