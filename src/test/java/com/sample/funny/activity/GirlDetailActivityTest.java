/*
 * Checks that the picture detail screen shows the fields of the PageContentModel passed in its
 * Intent, with no background load to wait for: the page title, item title, view count, date, image
 * aspect ratio and image URI.
 */
package com.sample.funny.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sample.funny.R;
import com.sample.funny.model.PageContentModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GirlDetailActivityTest {
    @Test
    public void showsTheModelItIsGiven() throws Exception {
        // The model is parsed straight from JSON, so the screen only renders what it is given.
        PageContentModel model = new PageContentModel(new JSONObject("{\"contentId\":\"c201\",\"type\":2,"
                + "\"title\":\"美女1：春天\",\"coverUrl\":\"http://app.funny-api.example/images/c201.png\","
                + "\"coverWidth\":750,\"coverHeight\":1000,\"browseTotal\":\"102\",\"createDate\":\"2026-12-12\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GirlDetailActivity.class)
                .putExtra("model", model).putExtra("title", "美女");
        GirlDetailActivity activity = Robolectric.buildActivity(GirlDetailActivity.class, intent).setup().get();
        assertEquals("美女", text(activity, R.id.tvTitle));
        assertEquals("美女1：春天", text(activity, R.id.tvGirlDetailTitle));
        // The view count is shown followed by a space and the view label.
        assertEquals("102 浏览", text(activity, R.id.tvGirlDetailScan));
        assertEquals("2026-12-12", text(activity, R.id.tvGirlDetailTime));
        SimpleDraweeView photo = activity.findViewById(R.id.sdvGirlDetailPhoto);
        // The expected ratio is coverWidth over coverHeight: 750 / 1000 = 0.75.
        assertEquals(0.75f, photo.getAspectRatio(), 0.001f);
        // The regex extracts the uri= value from the controller's toString, so this check depends
        // on that string's format.
        assertEquals("http://app.funny-api.example/images/c201.png", photo.getController().toString().replaceAll(".*uri=([^,}]*).*", "$1"));
    }

    private static String text(GirlDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
