package listener;

import refresh.FooterComponent;
import refresh.HeaderComponent;

/**
 * Bundles refresh, load-more and state callbacks with header and footer motion events, so one
 * object can follow a whole pull cycle. Each header method has a footer twin with the same
 * arguments. Per their docs, the Finish callbacks also fire when a drag just resets, and Moving
 * reports offset and shown height together with maxDragHeight.
 */
public interface OnMultiListener extends OnLoadMoreListener, OnRefreshListener, OnStateChangedListener {
    /**
     * Header 动画开始
     * @param header Header
     * @param maxDragHeight 最大高度
     * @param animDuration 动画时长
     */
    void onHeaderStartAnimator(HeaderComponent header, int maxDragHeight, int animDuration);

    /**
     * Footer 动画开始
     * @param maxDragHeight 最大拉伸高度
     * @param animDuration 开始动画时长
     */
    void onFooterStartAnimator(FooterComponent footer, int maxDragHeight, int animDuration);

    /**
     * Header 刷新结束或者拖动复位
     * @param header Header
     * @param isSuccess 刷新结果
     */
    void onHeaderFinish(HeaderComponent header, boolean isSuccess);

    /**
     * Footer 加载更多结束或者拖动复位
     * @param footer Footer
     * @param isSuccess 加载结果
     */
    void onFooterFinish(FooterComponent footer, boolean isSuccess);

    /**
     * Header 拉动事件和高度变化事件
     * @param header Header
     * @param isDragging 是否正在拖动
     * @param percent 拖动百分比值
     * @param offset 拖动高度
     * @param headerHeight 显示高度
     * @param maxDragHeight 最大拖动高度
     */
    void onHeaderMoving(HeaderComponent header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /**
     * Footer 拉动事件和高度变化事件
     * @param footer Footer
     * @param isDragging 是否正在拖动
     * @param percent 拖动百分比值
     * @param offset 拖动高度
     * @param footerHeight 显示高度
     * @param maxDragHeight 最大拖动高度
     */
    void onFooterMoving(FooterComponent footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /**
     * Header 释放事件
     * @param header Header
     * @param headerHeight 显示高度
     * @param maxDragHeight 最大拖动高度
     */
    void onHeaderReleased(HeaderComponent header, int headerHeight, int maxDragHeight);

    /**
     * Footer 释放事件
     * @param footer Footer
     * @param footerHeight 显示高度
     * @param maxDragHeight 最大拖动高度
     */
    void onFooterReleased(FooterComponent footer, int footerHeight, int maxDragHeight);
}
