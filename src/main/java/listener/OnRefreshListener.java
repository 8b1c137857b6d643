/*
 * Declares one callback, onRefresh, which receives the RefreshKernel driving the refresh.
 */
package listener;

import refresh.RefreshKernel;

/**
 * 刷新监听
 */
public interface OnRefreshListener {
    void onRefresh(RefreshKernel kernel);
}
