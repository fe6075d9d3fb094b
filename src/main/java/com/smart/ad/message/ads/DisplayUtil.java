/*
 * Divides pixels by the screen density and adds 0.5 before truncating, so 3 px at density 2.0
 * gives 2.
 */
package com.smart.ad.message.ads;

import android.content.Context;

/**
 * Converts pixels to density-independent pixels.
 */
public class DisplayUtil {

    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
