/*
 * Reports when horizontal scrolling comes to rest and, after a finger lifts, snaps to the nearest
 * multiple of a page width. Each scroll change restarts a 150 ms wait; when it ends, the position
 * is sampled and checked again 100 ms later before the listener may be called. A touch up or
 * cancel instead schedules a step 50 ms later that, when a page width is set, snaps and calls the
 * listener itself, and the flag it sets keeps the timed path quiet until the next touch down.
 */
package com.quavivel.android.sdk.platform.common.uicomponents.feed;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView {
    /**
     * Built with the no-argument constructor, so its callbacks run on the looper of the thread
     * that constructed the view.
     */
    private final Handler handler = new Handler();
    private Runnable scrollEndRunnable;
    private OnScrollStopListener scrollStopListener;
    /**
     * Zero, the default, turns snapping off; the positive check in snapToPage also keeps its
     * division away from zero.
     */
    private int pageWidth = 0;
    private boolean touchReleased = false;

    public interface OnScrollStopListener {
        void onScrollStopped();
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollEndChecker();
    }

    private void initScrollEndChecker() {
        scrollEndRunnable = new Runnable() {
            @Override
            public void run() {
                final int initialPosition = getScrollX();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getScrollX() == initialPosition) {
                            onScrollSettled();
                        }
                    }
                }, 100);
            }
        };
    }

    private void snapToPage() {
        // After touch release, snap to the nearest page and notify listener
        if (touchReleased && pageWidth > 0) {
            int currentX = getScrollX();
            // Rounds to the nearest page, halves up: with pageWidth 300, x 470 gives 620/300 = 2,
            // so 600, and x 440 gives 590/300 = 1, so 300.
            int targetX = ((currentX + pageWidth / 2) / pageWidth) * pageWidth;
            smoothScrollTo(targetX, 0);

            // Called as the smooth scroll starts, not when it ends.
            if (scrollStopListener != null) {
                scrollStopListener.onScrollStopped();
            }
        }
    }

    private void onScrollSettled() {
        // Only notify when scrolling stopped without a touch release
        if (touchReleased) {
            return;
        }
        if (scrollStopListener != null) {
            scrollStopListener.onScrollStopped();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        // Reset timer on every scroll event
        handler.removeCallbacks(scrollEndRunnable);
        // Removing first keeps one pending check, so it runs only after 150 ms without a scroll
        // change.
        handler.postDelayed(scrollEndRunnable, 150);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Track when user stops touching
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touchReleased = true;
            // Snap to page shortly after touch release
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    snapToPage();
                }
            }, 50);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchReleased = false;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.scrollStopListener = listener;
    }

    public void setPageWidth(int width) {
        this.pageWidth = width;
    }
}
