package listener;

import refresh.RefreshKernel;

/**
 * 加载事件监听器
 */
public interface OnLoadMoreListener {
    /**
     * 加载更多时触发
     */
    void onLoadMore(RefreshKernel kernel);
}
