/*
 * Stand-in for LibVLC, the native video player, which is not served here: the library instance
 * that players are made from. It keeps its options and user agent and decodes nothing.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    final List<String> options;
    String userAgent;

    public LibVLC(Context context, List<String> options) {
        this.options = options;
    }

    public void setUserAgent(String name, String http) {
        userAgent = http;
    }

    public void release() {
    }
}
