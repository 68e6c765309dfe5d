/*
 * Stand-in for LibVLC, the native video player, which is not served here: a media address, from
 * a Uri or a local path. Nothing is parsed, so the duration stays unknown (-1).
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    final String address;

    public Media(LibVLC libVlc, Uri uri) {
        address = uri.toString();
    }

    public Media(LibVLC libVlc, String path) {
        address = path;
    }

    public long getDuration() {
        return -1;
    }

    /** Holds nothing native, so there is nothing to free. */
    public void release() {
    }
}
