/*
 * Stand-in for Fabric, a crash-report service that is not served here: with starts nothing and
 * sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
