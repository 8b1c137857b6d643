package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BasePopupView (see com.lxj.xpopup.XPopup): a full-screen layer over the activity's window
 * holding the layout of getImplLayoutId(). onCreate() runs once, on the first show(); dismiss() takes the layer off.
 * Back and a tap outside the content dismiss it unless the builder turned that off.
 */
public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public PopupInfo popupInfo = new PopupInfo();
    private boolean created;
    protected View contentView;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected abstract int getImplLayoutId();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    /** Runs once the layout is inflated and added, before onCreate(). */
    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    /** Runs each time the popup is put over the activity. */
    protected void onShow() {
    }

    /** Runs each time the popup is taken off. */
    protected void onDismiss() {
    }

    public BasePopupView show() {
        Activity activity = activityOf(getContext());
        if (!created) {
            created = true;
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            int width = getPopupWidth() != 0 ? getPopupWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(contentView, new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, getGravity()));
            if (popupInfo.shadowBgColor != 0) setBackgroundColor(popupInfo.shadowBgColor);
            initPopupContent();
            onCreate();
        }
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            onShow();
        }
        requestFocus();
        return this;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            onDismiss();
        }
    }

    public boolean isShow() {
        return getParent() != null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissOnBackPressed) dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside && contentView != null) {
            Rect rect = new Rect();
            contentView.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        super.onTouchEvent(event);
        return true;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("a popup shows over an activity");
    }
}
