/*
 * Exercises the main screen's bottom tab bar and back handling: which fragment is shown, each
 * tab's colour and icon, state across recreation, the All tab's entries and the two-press exit.
 * launch starts the activity as the launcher would, shown returns the one visible fragment, and
 * assertTab checks one tab's text colour and icon resource.
 */
package com.sample.funny.activity;

import static com.sample.funny.TestUtil.await;
import static com.sample.funny.TestUtil.count;
import static com.sample.funny.TestUtil.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sample.funny.R;
import com.sample.funny.fragment.AllFragment;
import com.sample.funny.fragment.HomePageFragment;
import com.sample.funny.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The one fragment shown in the container; fails when several are. */
    private static Fragment shown(MainActivity activity) {
        // Runs the fragment transactions a tab click queued, so visibility reflects the latest
        // click.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // A second visible fragment fails here, so every tab switch must hide the fragment
                // shown before.
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static void assertTab(MainActivity activity, int textId, int imageId, boolean selected, int drawable) {
        // A selected tab has the dark text colour and an unselected one the grey.
        assertEquals(Color.parseColor(selected ? "#101010" : "#b3b3b3"), ((TextView) activity.findViewById(textId)).getCurrentTextColor());
        assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void launchShowsHomeFeedFromServer() {
        MainActivity activity = launch().get();
        assertTrue(shown(activity) instanceof HomePageFragment);
        final RecyclerView list = activity.findViewById(R.id.rvHomeList);
        // Waits for the first page of 10 plus the footer row.
        await(() -> count(list) == 11);
        // Position 1 holds the first item of the picture type.
        assertEquals("美女1：春天", rowText(list, 1, R.id.tvHomeTitle));
    }

    @Test
    public void tabsSwitchFragmentsAndColoursAndSurviveRecreation() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Kept to check later that returning to tab one shows this same instance rather than a new
        // one.
        Fragment home = shown(activity);
        activity.findViewById(R.id.tab_two).performClick();
        assertTrue(shown(activity) instanceof AllFragment);
        assertTab(activity, R.id.tab_text1, R.id.tab_img1, false, R.drawable.icon_home_normal);
        assertTab(activity, R.id.tab_text2, R.id.tab_img2, true, R.drawable.icon_all_selected);

        activity.findViewById(R.id.tab_three).performClick();
        assertTrue(shown(activity) instanceof SettingFragment);
        assertTab(activity, R.id.tab_text2, R.id.tab_img2, false, R.drawable.icon_all_normal);
        assertTab(activity, R.id.tab_text3, R.id.tab_img3, true, R.drawable.icon_set_selected);
        assertEquals("版本 1.0", ((TextView) activity.findViewById(R.id.tvSettingVersion)).getText().toString());

        activity.findViewById(R.id.tab_one).performClick();
        assertSame(home, shown(activity));
        assertTab(activity, R.id.tab_text1, R.id.tab_img1, true, R.drawable.icon_home_selected);

        activity.findViewById(R.id.tab_three).performClick();
        // recreate destroys and rebuilds the activity; the settings tab selected before must be
        // restored with its fragment, and the tab bar must be visible.
        activity = controller.recreate().get();
        assertTrue(shown(activity) instanceof SettingFragment);
        assertTab(activity, R.id.tab_text3, R.id.tab_img3, true, R.drawable.icon_set_selected);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());
        activity.findViewById(R.id.tab_one).performClick();
        assertTrue(shown(activity) instanceof HomePageFragment);
    }

    @Test
    public void allTabEntriesOpenTheirScreens() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.tab_two).performClick();
        assertTrue(shown(activity) instanceof AllFragment);
        // entries and screens are parallel arrays matched by index; each click must start the
        // screen at the same index.
        int[] entries = {R.id.layoutAllQuestion, R.id.layoutAllGirl, R.id.layoutAllFunny,
                R.id.layoutAllHeadLine, R.id.layoutAllHealth, R.id.layoutAllSearch};
        Class<?>[] screens = {EveryDayQuestionActivity.class, GirlActivity.class, FunnyActivity.class,
                HeadLineActivity.class, HealthActivity.class, SearchActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes started Intents off in order, so each iteration reads
            // the one its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backTwiceLeavesAndATouchInBetweenStartsOver() {
        MainActivity activity = launch().get();
        // The first back press only shows the exit toast and keeps the activity open.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        long t = SystemClock.uptimeMillis();
        // A touch between presses resets the count, so the next press counts as the first again
        // and only the third finishes.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
