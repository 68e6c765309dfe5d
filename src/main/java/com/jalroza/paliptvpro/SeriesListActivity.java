/*
 * Lists one series category's items from the server, as MoviesListActivity does for movies.
 */
package com.jalroza.paliptvpro;

public class SeriesListActivity extends MoviesListActivity {

    public SeriesListActivity() {
        mode = "series";
        streamType = "series";
    }
}
