/*
 * Tests the daily-question detail screen opened the way a list row opens it: the header fields,
 * comment order and paging, the comment sheet's empty-input rule and post-then-reload, and a
 * praise that counts once and persists across a reopen. open builds the activity from an Intent
 * and settles its loads, and comment maps a comment index to its adapter position past the header
 * row. Each open replaces the activity and list fields, so comment always reads the most recently
 * opened screen.
 */
package com.sample.funny.activity;

import static com.sample.funny.TestUtil.await;
import static com.sample.funny.TestUtil.count;
import static com.sample.funny.TestUtil.layout;
import static com.sample.funny.TestUtil.passDelay;
import static com.sample.funny.TestUtil.settle;
import static com.sample.funny.TestUtil.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sample.funny.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EveryDayQuestionDetailActivityTest {
    private EveryDayQuestionDetailActivity activity;
    private RecyclerView list;

    /** Opens the detail as a daily-question row does; the header row comes before the comments. */
    private void open(String contentId) {
        // The extras match the ones the home and category lists put on a daily-question row's
        // Intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EveryDayQuestionDetailActivity.class)
                .putExtra("contentId", contentId).putExtra("pageTitle", "每日一题");
        activity = Robolectric.buildActivity(EveryDayQuestionDetailActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.questionCommentList);
        // settle waits until the detail and comment tasks have finished and their results are
        // delivered, so tests can read rows at once.
        settle();
    }

    private View comment(int index) {
        // index + 1 skips the header row at adapter position 0; scrolling and laying out binds the
        // holder so the lookup does not return null.
        list.scrollToPosition(index + 1);
        layout(list);
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void headerAndCommentsWithTopCommentFirstAndLoadMore() {
        open("c101");
        // The header fields are read from the activity's root view rather than from a list row.
        View header = activity.findViewById(R.id.tvQuestionTitle).getRootView();
        assertEquals("每日一题1：春天", text(header, R.id.tvQuestionTitle));
        assertEquals("小样问答", text(header, R.id.tvQuestionSource));
        assertEquals("101浏览", text(header, R.id.tvQuestionScan));
        assertEquals("2026-12-12", text(header, R.id.tvQuestionTime));
        assertEquals("关于春天的每日一题", text(header, R.id.tvQuestionDesc));
        // The expected aspect ratio is width over height, 640 / 360 ≈ 1.778.
        assertEquals(640f / 360f, ((SimpleDraweeView) header.findViewById(R.id.sdvQuestionDetail)).getAspectRatio(), 0.001f);

        // 12 rows are the header, the first page of 10 comments and the footer.
        assertEquals(12, count(list));
        // The comment numbered 3 is listed first and shows the top-comment marker; the others
        // follow from 1 without it.
        assertEquals("第3条评论", text(comment(0), R.id.tvDayDetailCommand));
        assertEquals(View.VISIBLE, comment(0).findViewById(R.id.tvDayDetailIsFirst).getVisibility());
        assertEquals("第1条评论", text(comment(1), R.id.tvDayDetailCommand));
        assertEquals(View.GONE, comment(1).findViewById(R.id.tvDayDetailIsFirst).getVisibility());
        // The second page adds the 2 remaining comments (12 + 2 = 14); the third adds none, so 14
        // must hold.
        for (int page = 2; page <= 3; page++) {
            list.scrollToPosition(count(list) - 1);
            layout(list);
            passDelay();
            settle();
            assertEquals(14, count(list));
        }
        // comment(11) is adapter position 12, the last seeded comment.
        assertEquals("第12条评论", text(comment(11), R.id.tvDayDetailCommand));
    }

    @Test
    public void emptyCommentIsRefusedAndAPostedOneShowsAfterReload() {
        open("c102");
        // Clicking the bottom bar opens the comment sheet as a Dialog, which getLatestDialog then
        // returns.
        activity.findViewById(R.id.questionBottom).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Submitting with no text must show a toast and leave the sheet open.
        sheet.findViewById(R.id.tvSubmitComment).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());

        ((EditText) sheet.findViewById(R.id.etDetailComment)).setText("  说得好  ");
        // The observer is registered before the valid submit so it captures the reload that
        // follows the post; the padded input is expected back trimmed.
        List<Integer> counts = watch(list);
        sheet.findViewById(R.id.tvSubmitComment).performClick();
        // The post runs on a background task, so the success toast is polled for rather than read
        // at once.
        await(() -> "评论提交成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // The emptied comments are shown (header and footer only) before they are fetched again.
        assertEquals(Arrays.asList(2, 4), counts);
        // 4 rows after the reload are the header, the new comment, the one seeded comment and the
        // footer.
        assertEquals("说得好", text(comment(0), R.id.tvDayDetailCommand));
        assertEquals("好问题", text(comment(1), R.id.tvDayDetailCommand));
    }

    @Test
    public void aCommentIsPraisedOnceAndStaysPraisedForThisAccount() {
        open("c101");
        // Praises the second comment; the second click on the same row must leave the count at 1.
        comment(1).findViewById(R.id.layoutDayDetailGood).performClick();
        settle();
        assertEquals("1", text(comment(1), R.id.tvDayDetailCount));
        assertEquals(R.drawable.icon_z_selected, icon(comment(1)));
        comment(1).findViewById(R.id.layoutDayDetailGood).performClick();
        settle();
        assertEquals("1", text(comment(1), R.id.tvDayDetailCount));

        // A fresh activity reloads from the server, so the praised state must come back with the
        // data while the third comment stays unpraised.
        open("c101");
        assertEquals("1", text(comment(1), R.id.tvDayDetailCount));
        assertEquals(R.drawable.icon_z_selected, icon(comment(1)));
        assertEquals(R.drawable.icon_z_normal, icon(comment(2)));
    }

    private static int icon(View row) {
        // getCreatedFromResId tells which drawable resource the icon was set from, so praised and
        // normal icons can be compared by id.
        return shadowOf(((ImageView) row.findViewById(R.id.ivDayDetailGood)).getDrawable()).getCreatedFromResId();
    }
}
