/*
 * Converts dp to pixels using the display density; e.g. 8 dp at density 2.0 gives 16.0.
 */
package com.sample.funny.util;

import android.content.Context;

public class DpPxConvert {
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
