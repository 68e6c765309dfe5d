/*
 * Settings screen with four items: the background and player items open dialog fragments, the
 * channel update item asks for confirmation and then runs a ContentLoader behind a non-cancelable
 * progress dialog, and the app update item has no action. The loader's callbacks post to handler,
 * so showUpdateResult runs on the main thread that created it; it dismisses the progress dialog,
 * then builds and shows the result alert. onCreate creates the handler and the progress dialog
 * before any click can arrive, and applies the stored language before inflating the layout.
 */
package com.jalroza.paliptvpro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class NewSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout changePlayerItem;
    private LinearLayout changeBackgroundItem;
    private LinearLayout updateChannelsItem;
    private LinearLayout updateAppItem;

    /**
     * Created once in onCreate and reused for each update; only showUpdateResult dismisses it.
     */
    private ProgressDialog progressDialog;
    private Handler handler;
    /**
     * Built by showAlert and shown by showUpdateResult, so showAlert must run first.
     */
    private AlertDialog resultDialog;
    ServerUrls pageInfo = new ServerUrls();

    /**
     * Same mapping as the menu screen (0 is "en" "US", 1 is "ar", 2 is "iw"); it must run before
     * setContentView.
     */
    private void applyLanguage() {
        Locale myLocale = null;
        SharedPreferences sp = getSharedPreferences("MS", Context.MODE_APPEND);
            int language = sp.getInt("LANGUAGE", 0);
        Log.i("language", language + "");
        switch (language) {
            case 2:
                myLocale = new Locale("iw");
                break;
            case 1:
                myLocale = new Locale("ar");
                break;
            case 0:
                myLocale = new Locale("en", "US");
                break;
        }
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = myLocale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Runs through handler, so dismissing the progress dialog and showing the result happen on the
     * thread that created the handler. A result that arrives after this screen is destroyed shows
     * nothing, since its window is gone.
     */
    private void showUpdateResult(Boolean result) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        progressDialog.dismiss();

        // True selects the success message and false the error message; both use the same title.
        if (result) showAlert(MyApplication.getAppContext().getString(R.string.txt_database_update), MyApplication.getAppContext().getString(R.string.txt_database_updated_successfully));
        else showAlert(MyApplication.getAppContext().getString(R.string.txt_database_update), MyApplication.getAppContext().getString(R.string.txt_database_update_error));
        resultDialog.show();
    }
    /**
     * Only builds the dialog into resultDialog; the caller shows it. The custom title view also
     * carries the title.
     */
    private void showAlert(String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(message).setCancelable(true);

        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        View titleView = View.inflate(this, R.layout.alert_title, null);
        ((TextView) titleView.findViewById(R.id.txtTitle)).setText(title);
        builder.setCustomTitle(titleView);
        resultDialog = builder.create();
    }

    private void confirmDatabaseUpdate() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_update).setMessage(R.string.txt_database_update_confirm).setCancelable(true);

        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                // Shown before loading starts, and it cannot be cancelled, so the screen stays
                // blocked until a result arrives.
                progressDialog.show();
                // load() is called at once; each callback posts its result rather than touching
                // views directly.
                new ContentLoader(new ContentLoader.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateResult(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateResult(false);
                            }
                        });
                    }
                }).load();
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        View titleView = View.inflate(this, R.layout.alert_title, null);
        ((TextView) titleView.findViewById(R.id.txtTitle)).setText(R.string.txt_database_update);
        builder.setCustomTitle(titleView);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_change_background:
                FragmentManager fragmentManager = getSupportFragmentManager();
                BackgroundDialog bgDialog = new BackgroundDialog();
                // The background picker is shown under the tag "fra".
                bgDialog.show(fragmentManager, "fra");
                break;

            case R.id.item_change_player:
                PlayerChooserDialog dialog = new PlayerChooserDialog();
                dialog.show(getSupportFragmentManager(), "player");
                break;

            case R.id.item_update_channels:
                confirmDatabaseUpdate();
                break;

            case R.id.item_update_app:
                // Has no action.
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLanguage();
        setContentView(R.layout.activity_new_settings);

        changePlayerItem = (LinearLayout) findViewById(R.id.item_change_player);
        changePlayerItem.setOnClickListener(this);

        changeBackgroundItem = (LinearLayout) findViewById(R.id.item_change_background);
        changeBackgroundItem.setOnClickListener(this);

        updateChannelsItem = (LinearLayout) findViewById(R.id.item_update_channels);
        updateChannelsItem.setOnClickListener(this);

        updateAppItem = (LinearLayout) findViewById(R.id.item_update_app);
        updateAppItem.setOnClickListener(this);

        // Created on the main thread in onCreate, so posted work runs on that thread's looper.
        handler = new Handler();

        // Database Update Progress Dialog
        progressDialog = new ProgressDialog(NewSettingsActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(MyApplication.getAppContext().getString(R.string.txt_updating_system_database));
        // Not cancelable by back or an outside tap.
        progressDialog.setCancelable(false);
        View progressTitleView = View.inflate(NewSettingsActivity.this, R.layout.alert_title, null);
        ((TextView) progressTitleView.findViewById(R.id.txtTitle)).setText(R.string.txt_progress);
        progressDialog.setCustomTitle(progressTitleView);

        // Entry animation for this screen.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }
}
