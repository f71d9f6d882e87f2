/*
 * Adds load-more to pull-to-refresh. A swipe calls the listener's onRefresh, and a downward scroll
 * that reaches the bottom of the first RecyclerView found inside calls onLoadMore. loadingMore
 * blocks further load-more calls until finishLoadMore(), and none start while a refresh is
 * showing. The RecyclerView is looked up when the listener is set, so the list must be a
 * descendant by then.
 */
package com.caltezo.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.caltezo.refresh.api.RefreshLayout;
import com.caltezo.refresh.listener.OnRefreshLoadMoreListener;

/**
 * SwipeRefreshLayout that also loads more: pulling down calls onRefresh, scrolling its
 * RecyclerView to the end calls onLoadMore (once load-more is on, see setDefaultConfig()) until
 * finishLoadMore() is called.
 */
public class BaseSwipeRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private OnRefreshLoadMoreListener listener;
    private RecyclerView list;
    /**
     * False until setDefaultConfig(); before that, reaching the end of the list does nothing.
     */
    private boolean loadMoreEnabled;
    /**
     * Set when onLoadMore fires and cleared only by finishLoadMore(); if the listener never calls
     * it, no further load-more happens.
     */
    private boolean loadingMore;

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(BaseSwipeRefreshLayout.this);
                } else {
                    // With no listener, nothing would ever call finishRefresh(), so the spinner is
                    // stopped at once.
                    setRefreshing(false);
                }
            }
        });
    }

    /** The spinner colours, and load-more on. */
    public void setDefaultConfig() {
        setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        loadMoreEnabled = true;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        // The scroll listener is added only once; a later call just swaps the listener that
        // loadMore() reads.
        if (list == null) {
            // If no RecyclerView is inside yet, list stays null and the next call searches again.
            list = findList(this);
            if (list != null) {
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only a real scroll down that reached the end; not a layout pass.
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    private void loadMore() {
        // Refresh and load-more never overlap: reaching the end while the spinner shows is
        // ignored, not queued.
        if (loadMoreEnabled && !loadingMore && !isRefreshing() && listener != null) {
            loadingMore = true;
            listener.onLoadMore(this);
        }
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
    }

    /** The first RecyclerView among the descendants. */
    private static RecyclerView findList(ViewGroup group) {
        // Depth-first in child order, so a list nested in an earlier child wins over a direct
        // child that comes later.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
