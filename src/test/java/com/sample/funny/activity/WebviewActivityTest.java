/*
 * Opens the article screen with a contentId and an optional title, waits until the WebView has
 * been given HTML, and checks the page content, the title bar and the back button. With a null
 * title the bar shows the article's own title.
 */
package com.sample.funny.activity;

import static com.sample.funny.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sample.funny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private WebviewActivity open(String contentId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("contentId", contentId).putExtra("title", title);
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        // The article arrives from a background task, so this polls until loadDataWithBaseURL has
        // been called.
        await(() -> webView.getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    private static String title(WebviewActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void showsTheArticleUnderTheGivenOrItsOwnTitleAndBackCloses() {
        WebviewActivity activity = open("c305", "搞笑");
        String html = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The received HTML is the failure message so a mismatch shows what was loaded.
        assertTrue(html, html.contains("<h1>搞笑5：旅行</h1>"));
        assertEquals("搞笑", title(activity));
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());

        // With a null title the bar falls back to the item's own title.
        assertEquals("美女2：猫咪", title(open("c202", null)));
    }
}
