/*
 * Searches two keywords in turn and checks the result count, that results span all five types,
 * that the second search replaces the first one's rows, and that tapping a result opens the
 * article screen. search types the keyword, clicks the search button and settles the background
 * query.
 */
package com.sample.funny.activity;

import static com.sample.funny.TestUtil.count;
import static com.sample.funny.TestUtil.rowText;
import static com.sample.funny.TestUtil.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sample.funny.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void searchShowsMatchingTitlesOfAnyTypeAndReplacesEarlierResults() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvSearchResult);
        search(activity, "咖啡");
        // The first keyword must give five rows.
        assertEquals(5, count(list));
        search(activity, "猫咪");
        Set<String> titles = new HashSet<>();
        // rowText scrolls to each row and binds it; collecting into a Set makes the check
        // independent of result order.
        for (int i = 0; i < count(list); i++) {
            titles.add(rowText(list, i, R.id.tvSearchResult));
        }
        // Exactly these five titles, one per type, must be shown, so none of the first search's
        // rows may remain.
        assertEquals(Set.of("每日一题2：猫咪", "美女2：猫咪", "搞笑2：猫咪", "娱乐头条2：猫咪", "养生2：猫咪"), titles);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        // The row with contentId c102, a daily-question item, still opens the article screen here.
        assertEquals("c102", intent.getStringExtra("contentId"));
    }

    private static void search(SearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(keyword);
        activity.findViewById(R.id.tvSearch).performClick();
        settle();
    }
}
