/*
 * Stand-in for the XRefreshView library (not served by any registry): the pull-to-refresh and
 * load-more container around a RecyclerView, with only the members this app calls.
 */
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * A pull down while the list is at its top calls onRefresh(true) when pull-refresh is on; showing
 * the list's last row calls onLoadMore(false) when load-more is on. Each state lasts until its
 * stop call.
 */
public class XRefreshView extends FrameLayout {
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private float downY;
    private XRefreshViewListener listener;
    private RecyclerView recyclerView;

    public XRefreshView(Context context) {
        super(context);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            recyclerView = (RecyclerView) child;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    checkLoadMore();
                }
            });
        }
    }

    private void checkLoadMore() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!pullLoadEnable || loadingMore || refreshing || listener == null
                || !(adapter instanceof BaseRecyclerAdapter)
                || ((BaseRecyclerAdapter) adapter).getAdapterItemCount() == 0) {
            return;
        }
        View last = recyclerView.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
        if (last != null) {
            loadingMore = true;
            listener.onLoadMore(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullRefreshEnable && !refreshing
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && recyclerView != null && !recyclerView.canScrollVertically(-1)) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh(true);
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return refreshing || super.onTouchEvent(event);
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Load-more here always starts when the last row shows; the header's pinned time and
     * horizontal moves have no effect in this stand-in.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    public void setPinnedTime(int pinnedTime) {
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
