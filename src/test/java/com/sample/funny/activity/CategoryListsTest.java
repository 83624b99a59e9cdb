/*
 * Drives each category list screen through its whole paging cycle against the seeded data: the
 * first page, two load-more rounds, a tap on the first and last rows, and a pull-down refresh.
 * checkList does this for one screen, tap checks the Intent that a row click starts, and the
 * single test runs checkList for all five types in turn. Each step waits on real background tasks
 * through await, passDelay and settle, so their order matters.
 */
package com.sample.funny.activity;

import static com.sample.funny.TestUtil.await;
import static com.sample.funny.TestUtil.count;
import static com.sample.funny.TestUtil.layout;
import static com.sample.funny.TestUtil.passDelay;
import static com.sample.funny.TestUtil.pullDown;
import static com.sample.funny.TestUtil.settle;
import static com.sample.funny.TestUtil.watch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sample.funny.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListsTest {
    /** Each seeded type has 12 items: a first page of 10 of that type, then 2 more, then none. */
    private void checkList(Class<? extends Activity> screen, int listId, int type, Class<?> opens, String extra, String value) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        final RecyclerView list = activity.findViewById(listId);
        // The row count includes the list's footer row, so 11 means the first page of 10 items
        // plus the footer.
        await(() -> count(list) == 11);
        assertEquals("c" + type + "01", tap(activity, list, 0, opens, extra, value));
        // Page 2 brings the 2 remaining items (10 + 2 + footer = 13); page 3 returns none, so the
        // count must stay 13. Showing the last row makes the refresh view call onLoadMore,
        // passDelay runs the delayed reload, and settle waits for its task to deliver.
        for (int page = 2; page <= 3; page++) {
            list.scrollToPosition(count(list) - 1);
            layout(list);
            passDelay();
            settle();
            assertEquals(13, count(list));
        }
        // Position 11 is the twelfth item, the last one seeded for the type.
        assertEquals("c" + type + "12", tap(activity, list, 11, opens, extra, value));
        // Showing the last row may start one more (empty) load; let it end before the pull.
        passDelay();
        settle();
        // The observer is registered only after the earlier loads have settled, so it records just
        // the refresh's change notices.
        List<Integer> counts = watch(list);
        pullDown(list);
        passDelay();
        settle();
        // The emptied list is shown (footer only) before the first page comes back.
        assertEquals(Arrays.asList(1, 11), counts);
    }

    /**
     * Scrolls and lays out first so the row has a bound view holder, then clicks it and reads the
     * next started Intent. It checks the target class and that the named extra equals value, where
     * null expects the extra to be absent or null, and returns the contentId extra.
     */
    private String tap(Activity activity, RecyclerView list, int position, Class<?> opens, String extra, String value) {
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
        return intent.getStringExtra("contentId");
    }

    @Test
    public void eachListShowsOnlyItsTypeAndPagesOn() {
        checkList(EveryDayQuestionActivity.class, R.id.rvQuestionList, 1, EveryDayQuestionDetailActivity.class, "pageTitle", "每日一题");
        // The picture list's rows carry no title extra, so null is expected here.
        checkList(GirlActivity.class, R.id.rvGirlList, 2, WebviewActivity.class, "title", null);
        checkList(FunnyActivity.class, R.id.rvFunnyList, 3, WebviewActivity.class, "title", "搞笑");
        // The headline screen uses the same list id as the funny screen.
        checkList(HeadLineActivity.class, R.id.rvFunnyList, 4, WebviewActivity.class, "title", "娱乐头条");
        checkList(HealthActivity.class, R.id.rvHealthList, 5, WebviewActivity.class, "title", "养生");
    }
}
