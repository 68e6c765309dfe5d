/*
 * Shows categories in a CategoriesFragment: its MODE extra chooses them, 1 (the default) the
 * movie categories, 2 the series categories and 0 the live ones.
 */
package com.jalroza.paliptvpro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MoviesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("MODE", getIntent().getIntExtra("MODE", 1));
            CategoriesFragment fragment = new CategoriesFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
