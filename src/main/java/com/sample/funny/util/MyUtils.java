/*
 * Returns the current display width in pixels from the context's resources.
 */
package com.sample.funny.util;

import android.content.Context;

public class MyUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
