package com.sample.funny.activity;

import static com.sample.funny.TestUtil.await;
import static com.sample.funny.TestUtil.count;
import static com.sample.funny.TestUtil.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.sample.funny.R;
import com.sample.funny.fragment.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void launchShowsHomeFeedFromServer() throws Exception {
        MainActivity activity = launch();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(home instanceof HomePageFragment && home.isVisible());
        final RecyclerView list = activity.findViewById(R.id.rvHomeList);
        await(() -> count(list) == 11);
        assertEquals("美女1：春天", rowText(list, 1, R.id.tvHomeTitle));
    }
}
