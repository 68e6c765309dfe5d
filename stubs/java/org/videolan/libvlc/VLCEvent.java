/*
 * Stand-in for LibVLC, the native video player, which is not served here: an event that a player
 * sends to its listener, told apart by its type.
 */
package org.videolan.libvlc;

public class VLCEvent {
    public final int type;

    protected VLCEvent(int type) {
        this.type = type;
    }
}
