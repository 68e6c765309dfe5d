/*
 * Checks the main menu screen under Robolectric. The user tile's dialog must show the account
 * details, the about panel must hide when cancelled, and each tile must start its screen with the
 * expected MODE extra. setUp calls activate() and then builds a new NewMenuActivity through its
 * full setup for every test, so each test starts from a shown menu.
 */
package com.jalroza.paliptvpro;

import static com.jalroza.paliptvpro.AppTestSupport.activate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Rebuilt in setUp for each test, so clicks in one test never carry over to the next.
     */
    private NewMenuActivity menu;

    @Before
    public void setUp() throws Exception {
        activate();
        menu = Robolectric.buildActivity(NewMenuActivity.class).setup().get();
    }

    @Test
    public void userInfoShowsAccount() {
        menu.findViewById(R.id.item_user).performClick();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        String text = message.getText().toString();
        // Only the fixed prefix and the serial label are pinned, and the text after each label is
        // left free. The full text is passed as the failure message so a mismatch prints it.
        assertTrue(text, text.startsWith("Expire Date: 2027-12-31\n\nCode: 1001\n\nMac Address: "));
        assertTrue(text, text.contains("Serial Number: "));
    }

    @Test
    public void aboutPanelHidesAndTilesOpenTheirScreens() {
        View panel = menu.findViewById(R.id.panel_about);
        assertEquals(View.VISIBLE, panel.getVisibility());
        menu.findViewById(R.id.btn_panel_about_cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        assertOpens(R.id.item_live, NewChannelsActivity.class, -1);
        assertOpens(R.id.item_movies, MoviesActivity.class, -1);
        // The about tile reuses MoviesActivity with MODE 2, the same mode that MoviesTest uses to
        // list series categories.
        assertOpens(R.id.item_about, MoviesActivity.class, 2);
        assertOpens(R.id.item_settings, NewSettingsActivity.class, -1);
        assertOpens(R.id.item_app, ApplicationsActivity.class, -1);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call checks only the intent started by
     * its own click. A mode of -1 means no MODE extra is expected, because -1 is also the default
     * passed to getIntExtra; for example, item_live must carry none.
     */
    private void assertOpens(int tile, Class<?> screen, int mode) {
        menu.findViewById(tile).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(mode, intent.getIntExtra("MODE", -1));
    }
}
