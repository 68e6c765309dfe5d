/*
 * Keeps one shared Volley RequestQueue and ImageLoader built on the application context. They are
 * created on the first getInstance() call and reused after that. The ImageLoader keeps decoded
 * bitmaps in an in-memory LRU cache limited to an eighth of the maximum heap, with both the limit
 * and each entry counted in kilobytes. ContentLoader takes its request queue from here.
 */
package com.jalroza.paliptvpro;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static VolleySingleton instance = null;
    private ImageLoader imageLoader;
    /**
     * Static, but assigned only in the constructor, so it is null until getInstance() has run
     * once.
     */
    private static RequestQueue requestQueue;

    private VolleySingleton() {
        requestQueue = Volley.newRequestQueue(MyApplication.getAppContext());

        // The limit below and sizeOf both use kilobytes, so they compare directly. Example: a 256
        // MB heap gives 268435456 / 1024 = 262144 KB, and / 8 = 32768 KB of cache.
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // an eighth of the available heap, in kilobytes
            private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int)(Runtime.getRuntime().maxMemory() / 1024) / 8) {
                // Counts each bitmap in whole kilobytes. A 1920x1080 ARGB_8888 bitmap of 8294400
                // bytes counts as 8100, so about four fit in the 32768 KB example. A bitmap under
                // 1024 bytes counts as 0.
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

            // LruCache returns null on a miss, which makes ImageLoader load the image through the
            // request queue.
            @Override
            public Bitmap getBitmap(String s) {

                return cache.get(s);
            }

            // Adding an entry may evict the least recently used bitmaps to keep the total under
            // the limit.
            @Override
            public void putBitmap(String s, Bitmap bitmap) {
                cache.put(s, bitmap);
            }
        });
    }

    /**
     * The first call builds the queue, the image loader and its cache. Every later call returns
     * that same object.
     */
    public static VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
