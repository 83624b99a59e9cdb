/*
 * Stand-in for the MNDialog UI library's toast (not served by any registry).
 */
package com.meili.moon.ui.dialog.widget;

import android.content.Context;
import android.widget.Toast;

public class MNToast {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
