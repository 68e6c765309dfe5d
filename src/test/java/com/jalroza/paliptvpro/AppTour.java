package com.jalroza.paliptvpro;

import static com.jalroza.paliptvpro.AppTestSupport.activate;
import static com.jalroza.paliptvpro.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, not a test: starts the app from the manifest's launcher against the
 * media-server stand-in and prints what each screen shows, the start screen and then the menu that
 * it opens (or the message that it shows).
 */
@RunWith(RobolectricTestRunner.class)
public class AppTour {

    @Test
    public void start() throws Exception {
        activate();
        Context context = MyApplication.getAppContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = open(launch);
        waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);

        Intent next = shadowOf(start).getNextStartedActivity();
        if (next != null) {
            open(next);
        } else {
            print(ShadowDialog.getLatestDialog());
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(Dialog dialog) {
        System.out.println("== Dialog");
        print(dialog.getWindow().getDecorView());
    }

    /** Prints the shown views that hold text or one of the app's ids. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        } else if (!id.isEmpty()) {
            System.out.println("  " + view.getClass().getSimpleName() + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
