// Stand-in for SmartRefreshLayout's RefreshLayout interface, replacing that library for this project:
// the layout handed to the refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh(boolean success);

    void finishLoadMore(boolean success);
}
