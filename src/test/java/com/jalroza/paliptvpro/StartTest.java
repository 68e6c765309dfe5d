/*
 * Covers the start screen. With content loaded it opens the menu and finishes. With a server that
 * returns one category it still opens the menu. With the server down it shows an error, stays
 * open, and hides the intro after a delay. The language dialog saves only on OK and then restarts
 * the screen. Waits use peekNextStartedActivity, which does not consume the intent, so the later
 * getNextStartedActivity still returns it.
 */
package com.jalroza.paliptvpro;

import static com.jalroza.paliptvpro.AppTestSupport.activate;
import static com.jalroza.paliptvpro.AppTestSupport.proxyTo;
import static com.jalroza.paliptvpro.AppTestSupport.serverDown;
import static com.jalroza.paliptvpro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        activate();
    }

    @Test
    public void startLoadsContentAndOpensMenu() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The default server content yields 4 categories, the first with 3 channels.
        assertEquals(4, MyApplication.categories.size());
        assertEquals(3, MyApplication.categories.get(0).channels.size());
    }

    @Test
    public void startOpensMenuWhenTheServerHasFewerThanThreeCategories() throws Exception {
        // The proxy answers the packages request with one category and the channels request with
        // one channel, and any other request with an empty array.
        HttpServer small = proxyTo(form -> (form.contains("mode=packages") ? "[{id:1, category_name:News, category_icon:'', view_order:1, parent:0}]"
                : form.contains("mode=channels") ? "[{id:1, stream_display_name:'News 24', stream_icon:'', view_order:1, category_id:1}]" : "[]")
                .getBytes(StandardCharsets.UTF_8));
        try {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            // The wait also stops on a dialog, so a shown dialog cannot stall it; the menu intent
            // is then asserted.
            waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
            assertEquals(NewMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, MyApplication.categories.get(0).channels.size());
        } finally {
            small.stop(0);
        }
    }

    @Test
    public void startWithServerDownShowsMessageStaysAndSlidesTheIntroAway() throws Exception {
        serverDown();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.txt_load_error_message), message.getText().toString());
        // No intent was started and the screen is not finishing, so the start screen stays after
        // the error.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_view_holder).getVisibility());
        // Advancing the main looper clock by 4 seconds must move the intro holder from VISIBLE to
        // GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, activity.findViewById(R.id.video_view_holder).getVisibility());
    }

    @Test
    public void languageDialogCancelKeepsAndOkRestartsInChosenLanguage() throws Exception {
        serverDown(); // so that the start screen stays for the dialog instead of opening the menu
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        chooseLanguage(activity, R.id.rbtn_arabic, DialogInterface.BUTTON_NEGATIVE);
        // Cancel writes no LANGUAGE key and leaves the screen open.
        assertFalse(activity.getSharedPreferences("MS", Context.MODE_PRIVATE).contains("LANGUAGE"));
        assertFalse(activity.isFinishing());

        chooseLanguage(activity, R.id.rbtn_arabic, DialogInterface.BUTTON_POSITIVE);
        // OK with Arabic stores 1 under LANGUAGE in "MS", finishes the screen and starts
        // StartActivity again.
        assertEquals(1, activity.getSharedPreferences("MS", Context.MODE_PRIVATE).getInt("LANGUAGE", 0));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());

        // A newly built menu shows its live tile label in Arabic, so the saved language applies to
        // screens created afterwards.
        NewMenuActivity menu = Robolectric.buildActivity(NewMenuActivity.class).setup().get();
        TextView liveLabel = (TextView) ((ViewGroup) menu.findViewById(R.id.item_live)).getChildAt(0);
        assertEquals("البث المباشر", liveLabel.getText().toString());
    }

    private void chooseLanguage(StartActivity activity, int radioButton, int button) throws Exception {
        activity.findViewById(R.id.btn_language).performClick();
        // Requiring isShowing makes a second call wait for the new dialog instead of picking up
        // the one already dismissed.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) dialog.findViewById(R.id.rgroup_language)).check(radioButton);
        dialog.getButton(button).performClick();
        // The test waits for the dismissal so the caller's assertions see the result of the button
        // press.
        waitUntil(() -> !dialog.isShowing());
    }
}
