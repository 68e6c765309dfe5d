/*
 * Runs the launch screen. Before the layout is inflated it applies the locale stored under
 * "LANGUAGE" in the "MS" preferences, then labels the language button from that same stored index.
 * The button opens a LanguageDialogFragment under the tag "language_dialog". While the preloader
 * spins, a Handler waits 3000 ms, slides the video holder out and hides it once the slide ends.
 * The preference is read twice, once in applyLanguage and once in onCreate, so both switches must
 * keep the same index-to-language mapping. The content loads meanwhile; once it is loaded the main
 * menu opens, and a failure shows a message.
 */
package com.jalroza.paliptvpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Locale;

public class StartActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout videoViewHolder;
    private String permission = "PERMISSION";
    private Button languageButton;
    private ImageView introImage;
    private ImageView preloader;

    /**
     * Maps the stored index to a Locale and pushes it into the shared Resources configuration, so
     * strings resolved afterwards use that language. Index 0 gives Locale("en", "US"), 1 gives "ar"
     * and 2 gives "iw". With nothing saved, the default 0 applies. Any other stored number leaves
     * currentLocale null, and that null is what gets assigned to config.locale.
     */
    private void applyLanguage() {
        Locale currentLocale = null;
        SharedPreferences settings = getSharedPreferences("MS", Context.MODE_APPEND);
        int lang = settings.getInt("LANGUAGE", 0);
        Log.i("language", lang + "");
        switch (lang) {
            case 0:
                currentLocale = new Locale("en", "US");
                break;
            case 1:
                currentLocale = new Locale("ar");
                break;
            case 2:
                currentLocale = new Locale("iw");
                break;
        }

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = currentLocale;
        resources.updateConfiguration(config, dm);
    }

    @Override
    public void onClick(View v) {
        if (v == languageButton) {
            new LanguageDialogFragment().show(getSupportFragmentManager(), "language_dialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout is inflated with strings from the updated
        // locale. Called later, the first screen would keep the previous language.
        applyLanguage();
        setContentView(R.layout.activity_start);

        languageButton = (Button) findViewById(R.id.btn_language);
        languageButton.setOnClickListener(this);
        SharedPreferences settings = getSharedPreferences("MS", Context.MODE_APPEND);
        int lang = settings.getInt("LANGUAGE", 0);
        Log.i("language", lang + "");
        // Uses the same index mapping as applyLanguage: 0 English, 1 Arabic, 2 the
        // txt_lang_persian label. Any other value keeps the button text from the layout.
        switch (lang) {
            case 0:
                languageButton.setText(R.string.txt_lang_english);
                break;
            case 1:
                languageButton.setText(R.string.txt_lang_arabic);
                break;
            case 2:
                languageButton.setText(R.string.txt_lang_persian);
                break;
        }

        introImage = (ImageView) findViewById(R.id.intro_image);

        preloader = (ImageView) findViewById(R.id.preloader);
        // infinit_rotate is started once here and keeps the preloader spinning; nothing in this
        // activity stops it.
        Animation anim = AnimationUtils.loadAnimation(StartActivity.this, R.anim.infinit_rotate);
        preloader.startAnimation(anim);


        videoViewHolder = (FrameLayout) findViewById(R.id.video_view_holder);
        // The Handler is created on the main thread in onCreate, so the Runnable runs on the UI
        // thread about 3000 ms later and may touch views directly.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // This method will be executed once the timer is over

                        final Animation slideOut = AnimationUtils.loadAnimation(StartActivity.this, R.anim.right_to_left_animation);
                        slideOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // A view animation moves only the drawing, not the view itself.
                                // The holder is therefore set GONE after the slide finishes, which
                                // takes it out of layout and touch handling.
                                videoViewHolder.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        videoViewHolder.startAnimation(slideOut);
                    }
                }, 3000);

        // The content loads while the preloader spins; the menu opens once it is loaded.
        new ContentLoader(new ContentLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                startActivity(new Intent(StartActivity.this, NewMenuActivity.class));
                finish();
            }

            @Override
            public void onFailure() {
                DialogHelper.showMessage(StartActivity.this, getString(R.string.txt_load_error), getString(R.string.txt_load_error_message));
            }
        }).load();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
