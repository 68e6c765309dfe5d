/*
 * Screen that only inflates the activity_new_movies layout when created, with no data loading or
 * click handling.
 */
package com.jalroza.paliptvpro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NewMoviesActivity extends AppCompatActivity {

    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_movies);


    }
}
