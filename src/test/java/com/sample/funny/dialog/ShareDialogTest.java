/*
 * Opens the share sheet from the picture detail screen before each test, then tests the two WeChat
 * entries, the QQ entry with and without the QQ package installed, and cancel. The model carries
 * only contentId and title, and the QQ share Intent is built from them.
 */
package com.sample.funny.dialog;

import static com.sample.funny.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;

import com.sample.funny.R;
import com.sample.funny.activity.GirlDetailActivity;
import com.sample.funny.model.PageContentModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private GirlDetailActivity activity;
    private ShareDialog dialog;

    @Before
    public void openSheetFromPictureDetail() throws Exception {
        PageContentModel model = new PageContentModel(new JSONObject("{\"contentId\":\"c201\",\"title\":\"美女1：春天\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GirlDetailActivity.class).putExtra("model", model);
        activity = Robolectric.buildActivity(GirlDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.ivGirlDetailShare).performClick();
        dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // The sheet must sit at the bottom of the window.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
    }

    @Test
    public void weChatWithoutTheAppSaysSoForFriendAndTimeline() {
        // Covers both WeChat entries; the toast is reset so a toast from the previous pass cannot
        // satisfy the await, and show reopens the sheet because each click closes it.
        for (int id : new int[]{R.id.wechat_layout, R.id.wechatground_layout}) {
            ShadowToast.reset();
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            // The toast appears only after main-thread work runs, so it is polled for.
            await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void qqWithoutTheAppSaysSoAndWithItGetsTheShare() {
        dialog.findViewById(R.id.layoutQQShare).performClick();
        // Without the package installed the toast is shown at once.
        assertEquals("您未安装QQ应用", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package with QQ's name makes the app see QQ as installed.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        dialog.show();
        dialog.findViewById(R.id.layoutQQShare).performClick();
        // Runs posted main-thread work so the share Intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertEquals("美女1：春天", share.getStringExtra("title"));
        assertEquals("美女1：春天", share.getStringExtra("summary"));
        // targetUrl is a fixed share page with the model's contentId appended.
        assertEquals("http://cms.sample-app.example/xy/share/share.html?contentId=c201", share.getStringExtra("targetUrl"));
    }

    @Test
    public void cancelClosesTheSheet() {
        dialog.findViewById(R.id.share_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
