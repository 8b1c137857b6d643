package com.quavivel.android.sdk.platform.common.uicomponents.feed.verticalviewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages vertically: pages are laid out by a transformer that turns horizontal
 * paging into vertical, and touches have X and Y swapped before the pager sees them. Scrolling can
 * be switched off, or only dragging forward (up, to the next page).
 */
public class VerticalViewPager extends ViewPager {
    private boolean disableScroll;
    private boolean allowScrollToNextByDrag = true;
    private float downY;

    public VerticalViewPager(Context context) {
        super(context);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setDisableScroll(boolean disable) {
        this.disableScroll = disable;
    }

    public void setAllowScrollToNextByDrag(boolean allow) {
        this.allowScrollToNextByDrag = allow;
    }

    /** Holds a drag that moves up (towards the next page) at its start point while that is not allowed. */
    private void limitForwardDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (!allowScrollToNextByDrag && ev.getY() < downY) {
            ev.setLocation(ev.getX(), downY);
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disableScroll) {
            return false;
        }
        limitForwardDrag(ev);
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (disableScroll) {
            return false;
        }
        limitForwardDrag(ev);
        return super.onTouchEvent(swapXY(ev));
    }

    private static final class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f);
                // Cancels the horizontal slide and moves the page vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}
