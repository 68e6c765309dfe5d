/*
 * Stand-in for LibVLC, the native video player, which is not served here: the library instance
 * that players are made from. It loads nothing and decodes nothing.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {

    public LibVLC(Context context, List<String> options) {
    }

    public void setUserAgent(String name, String http) {
    }

    public void release() {
    }
}
