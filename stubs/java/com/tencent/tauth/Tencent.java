/*
 * Stand-in for the QQ share SDK (not served by any registry): hands a share to the QQ app
 * (package com.tencent.mobileqq) with an Intent and tells the listener how that went.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.tencent.mobileqq");
        intent.putExtra("appId", appId);
        intent.putExtras(params);
        try {
            activity.startActivity(intent);
            listener.onComplete(params);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
