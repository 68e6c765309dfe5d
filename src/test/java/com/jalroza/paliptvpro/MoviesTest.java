/*
 * Drives the movie, series and live category screens, the movie list and the apps page against the
 * test server. The tests check which categories are listed, which intent a click starts and which
 * URL reaches the player. categoriesOf builds MoviesActivity, takes its first fragment and waits
 * for the expected number of categories. clickFirst waits until the first row is bound, clicks a
 * view inside it and returns the intent that was started. One test routes requests through a slow
 * proxy to check that a reused grid cell keeps its newer image.
 */
package com.jalroza.paliptvpro;

import static com.jalroza.paliptvpro.AppTestSupport.activate;
import static com.jalroza.paliptvpro.AppTestSupport.loadContent;
import static com.jalroza.paliptvpro.AppTestSupport.proxyTo;
import static com.jalroza.paliptvpro.AppTestSupport.server;
import static com.jalroza.paliptvpro.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    @Before
    public void setUp() throws Exception {
        activate();
    }

    /**
     * Categories arrive asynchronously, so the count is awaited before callers read them. The
     * first fragment is cast to CategoriesFragment, so the screen must put that fragment first.
     */
    private static CategoriesFragment categoriesOf(Intent intent, int count) throws Exception {
        MoviesActivity activity = Robolectric.buildActivity(MoviesActivity.class, intent).setup().get();
        CategoriesFragment fragment = (CategoriesFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> fragment.categories.size() == count);
        return fragment;
    }

    /**
     * Keeps the list order so it can be compared to an ordered expected list.
     */
    private static List<String> names(List<Category> categories) {
        List<String> names = new ArrayList<>();
        for (Category category : categories) names.add(category.name);
        return names;
    }

    /** Clicks the list's first item and returns the intent that it started. */
    private static Intent clickFirst(Activity activity, RecyclerView list, int clickable) throws Exception {
        // Row 0 may not be bound yet, so its holder is awaited before the click. clickable is the
        // id of the view inside the row that carries the listener: R.id.holder for category rows
        // and R.id.root for list items.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(clickable).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void movieCategoriesLeaveTheLockedOneOut() throws Exception {
        CategoriesFragment fragment = categoriesOf(new Intent(MyApplication.getAppContext(), MoviesActivity.class), 2);
        assertEquals(Arrays.asList("Action", "Comedy"), names(fragment.categories));
        // getAllCategories returns three entries while the shown list holds two, so exactly one is
        // filtered out of the display.
        assertEquals(3, fragment.getAllCategories().size());
    }

    @Test
    public void seriesCategoriesOpenTheirSeriesToPlay() throws Exception {
        Intent series = new Intent(MyApplication.getAppContext(), MoviesActivity.class).putExtra("MODE", 2);
        CategoriesFragment fragment = categoriesOf(series, 2);
        assertEquals(Arrays.asList("Drama", "Documentary"), names(fragment.categories));

        Intent list = clickFirst(fragment.getActivity(), fragment.getView().findViewById(R.id.categoriesList), R.id.holder);
        assertEquals(SeriesListActivity.class.getName(), list.getComponent().getClassName());
        // The first series category, Drama, is sent on with id 20.
        assertEquals(20, list.getIntExtra("PARENT_CATEGORY", -1));

        SeriesListActivity activity = Robolectric.buildActivity(SeriesListActivity.class, list).setup().get();
        Intent play = clickFirst(activity, activity.findViewById(R.id.rv_items), R.id.root);
        // The playable URL is the server address followed by /series/user/password/31.mp4.
        assertEquals(server.address() + "/series/user/password/31.mp4", play.getStringExtra("MOVIE_URL"));
    }

    @Test
    public void liveCategoriesOfTheTopLevelOpenTheirChannels() throws Exception {
        // Live mode (MODE 0) shows content that is loaded here first, unlike the movie and series
        // modes in the tests above.
        loadContent();
        Intent live = new Intent(MyApplication.getAppContext(), MoviesActivity.class).putExtra("MODE", 0);
        CategoriesFragment fragment = categoriesOf(live, 3);
        assertEquals(Arrays.asList("News", "Sports", "Entertainment"), names(fragment.categories));

        Intent channels = clickFirst(fragment.getActivity(), fragment.getView().findViewById(R.id.categoriesList), R.id.holder);
        assertEquals(ChannelsActivity.class.getName(), channels.getComponent().getClassName());
        // The first top-level live category is passed on by both its id (1) and its name.
        assertEquals(1, channels.getIntExtra("PARENT_CATEGORY", -1));
        assertEquals("News", channels.getStringExtra("PARENT_NAME"));
    }

    @Test
    public void aReusedCellKeepsItsImageWhenTheEarlierOneArrivesLate() throws Exception {
        // Robolectric empties the main looper between tests, which can strand the image batch that
        // an earlier test's ImageLoader posted: a fresh Volley, as in a new process.
        Field volley = VolleySingleton.class.getDeclaredField("instance");
        volley.setAccessible(true);
        volley.set(null, null);
        loadContent();
        // The first category now loads this URL. The proxy handler blocks in png.join() until the
        // future is completed, so the image stays pending.
        MyApplication.categories.get(0).imageUrl = "http://media.example/late.png";
        CompletableFuture<byte[]> png = new CompletableFuture<>();
        HttpServer slow = proxyTo(form -> png.join());
        try {
            Intent live = new Intent(MyApplication.getAppContext(), MoviesActivity.class).putExtra("MODE", 0);
            RecyclerView grid = Robolectric.buildActivity(MoviesActivity.class, live).setup().get().findViewById(R.id.categoriesList);
            // Position 0 is the cell that started the slow request for the late image.
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(0);
            Bitmap[] late = new Bitmap[1];
            // A second listener on the same URL records when the late bitmap is finally delivered,
            // which gives the test a signal to wait on.
            VolleySingleton.getInstance().getImageLoader().get("http://media.example/late.png", new ImageLoader.ImageListener() {
                public void onResponse(ImageLoader.ImageContainer container, boolean immediate) {
                    late[0] = container.getBitmap();
                }

                public void onErrorResponse(VolleyError error) {
                }
            });

            // Rebinding the cell to position 1 (Sports) while the first image is still pending
            // models a recycled cell.
            grid.getAdapter().bindViewHolder(cell, 1);
            ImageView image = cell.itemView.findViewById(R.id.image);
            Drawable sports = image.getDrawable();
            // Completing the future releases the blocked proxy, which then answers with real PNG
            // bytes.
            png.complete(Files.readAllBytes(Paths.get("stubs/server/icons/news.png")));
            waitUntil(() -> {
                // Each poll advances the main looper by 100 ms so that ImageLoader's batched
                // delivery can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // ImageLoader's batch delay
                return late[0] != null;
            });
            // The cell must still show the drawable from its rebind, not the late image meant for
            // position 0.
            assertSame(sports, image.getDrawable());
        } finally {
            // Stopping with delay 0 ends the proxy at once so it cannot serve later tests.
            slow.stop(0);
        }
    }

    @Test
    public void movieListShowsTheCategoryAndPlaysAMovie() throws Exception {
        Intent start = new Intent(MyApplication.getAppContext(), MoviesListActivity.class)
                .putExtra("PARENT_CATEGORY", 10).putExtra("PARENT_NAME", "Action");
        MoviesListActivity activity = Robolectric.buildActivity(MoviesListActivity.class, start).setup().get();
        RecyclerView items = activity.findViewById(R.id.rv_items);
        assertEquals("Action", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        // The list fills asynchronously, so the test waits for both items of the Action category.
        waitUntil(() -> items.getAdapter().getItemCount() == 2);

        Intent play = clickFirst(activity, items, R.id.root);
        assertEquals(VlcVideoActivity.class.getName(), play.getComponent().getClassName());
        // The movie URL is the server address followed by /movie/user/password/23.mp4, and it is
        // passed to VlcVideoActivity.
        assertEquals(server.address() + "/movie/user/password/23.mp4", play.getStringExtra("MOVIE_URL"));
    }

    @Test
    public void appsShowTheAccountsApkPage() throws Exception {
        ApplicationsActivity activity = Robolectric.buildActivity(ApplicationsActivity.class).setup().get();
        // The WebView is expected to be the only view set as the activity's content, which makes
        // it child 0.
        WebView page = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.account().getString("apk_page"), shadowOf(page).getLastLoadedUrl());
    }
}
