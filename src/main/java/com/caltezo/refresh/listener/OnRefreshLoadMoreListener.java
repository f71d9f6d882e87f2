package com.caltezo.refresh.listener;

import com.caltezo.refresh.api.RefreshLayout;

/** Pull-to-refresh and load-more callbacks of a RefreshLayout. */
public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout layout);

    void onLoadMore(RefreshLayout layout);
}
