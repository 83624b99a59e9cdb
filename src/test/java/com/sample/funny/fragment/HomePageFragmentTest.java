/*
 * Tests the home list inside MainActivity: load-more and pull-to-refresh, the tab bar hiding while
 * the list is at its top, the header image's margins, and where row taps lead. Each test starts
 * after launch has waited for the first page of 10 items plus the footer.
 */
package com.sample.funny.fragment;

import static com.sample.funny.TestUtil.await;
import static com.sample.funny.TestUtil.count;
import static com.sample.funny.TestUtil.layout;
import static com.sample.funny.TestUtil.passDelay;
import static com.sample.funny.TestUtil.pullDown;
import static com.sample.funny.TestUtil.rowText;
import static com.sample.funny.TestUtil.watch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sample.funny.R;
import com.sample.funny.activity.EveryDayQuestionDetailActivity;
import com.sample.funny.activity.MainActivity;
import com.sample.funny.activity.WebviewActivity;
import com.sample.funny.util.DpPxConvert;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.rvHomeList);
        await(() -> count(list) == 11);
    }

    @Test
    public void loadMoreAppendsNextPageAndPullRefreshStartsAgain() {
        // Position 10 is the footer; showing it makes the refresh view call onLoadMore, and
        // passDelay runs the 2 s delayed reload.
        list.scrollToPosition(10);
        layout(list);
        passDelay();
        // 21 rows are two full pages of 10 plus the footer.
        await(() -> count(list) == 21);
        // Row 11 is the first item of the second page.
        assertEquals("美女3：咖啡", rowText(list, 11, R.id.tvHomeTitle));

        List<Integer> counts = watch(list);
        pullDown(list);
        passDelay();
        // After the refresh only the first page and footer remain.
        await(() -> count(list) == 11);
        // The emptied list is shown (footer only) before the first page comes back.
        assertEquals(Arrays.asList(1, 11), counts);
        // The first row is again the first page's first item.
        assertEquals("每日一题1：春天", rowText(list, 0, R.id.tvHomeTitle));
    }

    @Test
    public void tabBarShowsPastFirstRowAndHidesAtTop() {
        View tabs = activity.findViewById(R.id.tab_layout);
        // While the list is at its top the tab bar is hidden.
        assertEquals(View.GONE, tabs.getVisibility());
        list.scrollToPosition(5);
        layout(list);
        // Runs main-looper work due within 700 ms, which the tab bar's change needs before it is
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        list.scrollToPosition(0);
        // Back at the top the bar hides again with no idling needed.
        layout(list);
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void headerImageHasNoMarginsWhileOtherRowsKeepTheirs() {
        layout(list);
        // The header row's image has no left margin, while other rows keep 16 dp converted by
        // DpPxConvert.
        assertEquals(0, leftMargin(0));
        assertEquals((int) DpPxConvert.dip2px(activity, 16), leftMargin(1));
    }

    private int leftMargin(int position) {
        View image = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sdvHomeImg);
        return ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).leftMargin;
    }

    @Test
    public void rowTapsOpenDailyQuestionOrWebView() {
        layout(list);
        // Row 0 is a daily-question item and opens the detail screen with its page title; row 1
        // opens the web view.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent question = shadowOf(activity).getNextStartedActivity();
        assertEquals(EveryDayQuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("c101", question.getStringExtra("contentId"));
        assertEquals("每日一题", question.getStringExtra("pageTitle"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("c201", web.getStringExtra("contentId"));
    }
}
