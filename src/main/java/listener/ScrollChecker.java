package listener;

import android.view.View;

/**
 * 滚动检查
 */
public interface ScrollChecker {

    /**
     * 是否可以向上滚动
     */
    boolean canScrollUp(View targetView);

    /**
     * 是否可以向下滚动
     */
    boolean canScrollDown(View targetView);
}
