/*
 * Main menu screen. It applies the stored language before inflating the layout and routes six menu
 * items, plus the about panel's cancel button, through one click handler that opens other screens
 * or shows account details. It also starts loading the about page into a WebView and reloads the
 * background image on each resume. Pressing back moves the whole task to the background instead of
 * finishing the activity.
 */
package com.jalroza.paliptvpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;

public class NewMenuActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView background;
    private WebView aboutWebView;
    private LinearLayout aboutPanel;
    private Button aboutCancelButton;
    private LinearLayout itemLive;
    private LinearLayout itemMovies;
    private LinearLayout itemAbout;
    private LinearLayout itemSettings;
    private LinearLayout itemUser;
    private LinearLayout itemApp;
    /**
     * Supplies the URL loaded into the about WebView.
     */
    ServerUrls pageInfo = new ServerUrls();

    /**
     * Maps "LANGUAGE" in the "MS" preferences to a locale: 0 is English ("en", "US"), 1 is "ar" and
     * 2 is "iw". It must run before setContentView so the layout inflates with the chosen strings.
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

    @Override
    public void onBackPressed() {
        // Keeps this activity alive and returns to the launcher rather than to an earlier screen.
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_live:
                startActivity(new Intent(this, NewChannelsActivity.class));
                break;
            case R.id.item_movies:
                startActivity(new Intent(this, MoviesActivity.class));
                break;
            case R.id.item_about:
                // The about item opens MoviesActivity with the extra MODE set to 2 instead of
                // showing the about panel.
                Intent intent = new Intent(this, MoviesActivity.class);
                intent.putExtra("MODE", 2);
                startActivity(intent);
                break;
            case R.id.item_settings:
                startActivity(new Intent(this, NewSettingsActivity.class));
                break;
            case R.id.item_user:
                // The MAC and serial helpers may probe the device and store values on their first
                // call.
                String s = "Expire Date: " + Account.getInstance().expireDate
                        + "\n\nCode: " + Account.getInstance().codeId
                        + "\n\nMac Address: " + MyApplication.getWifiMacAddress()
                        + "\n\nSerial Number: " + MyApplication.getSerialNumber();
                DialogHelper.showMessage(this, "User Info", s);
                break;
            case R.id.item_app:
                startActivity(new Intent(this, ApplicationsActivity.class));
                break;
            case R.id.btn_panel_about_cancel:
                // Hides the about panel again.
                aboutPanel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout inflates with the chosen language's
        // strings.
        applyLanguage();
        setContentView(R.layout.activity_new_menu);


        itemLive = (LinearLayout) findViewById(R.id.item_live);
        itemLive.setOnClickListener(this);

        itemMovies = (LinearLayout) findViewById(R.id.item_movies);
        itemMovies.setOnClickListener(this);

        itemAbout = (LinearLayout) findViewById(R.id.item_about);
        itemAbout.setOnClickListener(this);

        itemSettings = (LinearLayout) findViewById(R.id.item_settings);
        itemSettings.setOnClickListener(this);

        itemUser = (LinearLayout) findViewById(R.id.item_user);
        itemUser.setOnClickListener(this);

        itemApp = (LinearLayout) findViewById(R.id.item_app);
        itemApp.setOnClickListener(this);

        background = (ImageView) findViewById(R.id.activityBG);

        aboutPanel = (LinearLayout)findViewById(R.id.panel_about);
        aboutWebView = (WebView)findViewById(R.id.webview_about);
        // The page starts loading as soon as the screen is created.
        aboutWebView.loadUrl(pageInfo.getAboutUrl());
        aboutCancelButton = (Button)findViewById(R.id.btn_panel_about_cancel);
        aboutCancelButton.setOnClickListener(this);


        // Entry animation for this screen.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_APPEND);
        String imageName = pref.getString("BG", "start_bg.jpg");
        Log.i("Image", "" + imageName);

        ImageLoader imgLoader = ImageLoader.getInstance();
        imgLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Same background loading as the channel screen, using the "BG" key in "pref".
        imgLoader.displayImage("assets://" + "images/" + imageName, background);
    }

}
