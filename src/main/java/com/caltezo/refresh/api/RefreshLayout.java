package com.caltezo.refresh.api;

/** A layout that refreshes and loads more; the listener ends each with these. */
public interface RefreshLayout {

    /** Ends a pull-to-refresh (stops the spinner). */
    void finishRefresh();

    /** Ends a load-more, so the next end of the list can load again. */
    void finishLoadMore();
}
