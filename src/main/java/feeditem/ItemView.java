package feeditem;

import android.content.Context;
import android.widget.FrameLayout;

import drama.detail.DramaDetailContext;
import drama.event.ItemUpdate;
import named.NamedValue;
import observable.ObservableValue;

/**
 * One page of the drama feed pager. The pager drives it through bind, activate/deactivate,
 * recycle and destroy; subclasses react in the on* hooks. A page that is activated before its
 * entry is bound (the bind is posted) gets onPageSelected right after onBind.
 */
public class ItemView extends FrameLayout {

    /** The bound entry, held as a value: null until bind and again after recycle. */
    public final ObservableValue<NamedValue> item = new ObservableValue<>();
    protected int position = -1;
    private final DramaDetailContext detailContext;
    private boolean active;

    public ItemView(Context context, DramaDetailContext detailContext) {
        super(context);
        this.detailContext = detailContext;
    }

    public DramaDetailContext getDramaDetailContext() {
        return detailContext;
    }

    public NamedValue getData() {
        return item.getValue();
    }

    public void bind(NamedValue entry, int position) {
        this.item.setValue(entry);
        this.position = position;
        onBind(entry, position);
        if (active) {
            onPageSelected();
        }
    }

    public void activate() {
        if (active) {
            return;
        }
        active = true;
        if (item.getValue() != null) {
            onPageSelected();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        if (!active) {
            return;
        }
        active = false;
        if (item.getValue() != null) {
            onPageUnselected();
        }
    }

    /** Called while the page is scrolling into view; pages that prefetch override it. */
    public void preload() {
    }

    public void recycle() {
        deactivate();
        if (item.getValue() != null) {
            onRecycle();
        }
        item.setValue(null);
    }

    public void destroy() {
        active = false;
        if (item.getValue() != null) {
            onDestroy();
        }
    }

    /** Pauses the page for the given reason; the returned token resumes it through adjustValue. */
    public int queryValue(String reason) {
        return requestPause(reason);
    }

    public void adjustValue(String reason, int token) {
        resumeIfCurrent(reason, token);
    }

    /** Something (e.g. a dragged pendant) holds the page; its auto clear-screen waits. */
    public void dispatchStatus(String status) {
        onSuspend(status);
    }

    public void dispatchAction(String action) {
        onSuspendEnd(action);
    }

    public void onScrollStateChanged(int state) {
    }

    protected void onBind(NamedValue data, int position) {
    }

    protected void onPageSelected() {
    }

    protected void onPageUnselected() {
    }

    protected void onRecycle() {
    }

    protected void onDestroy() {
    }

    protected void onSuspend(String reason) {
    }

    protected void onSuspendEnd(String reason) {
    }

    /** Returns a token for resumeIfCurrent, or -1 when nothing was paused. */
    protected int requestPause(String reason) {
        return -1;
    }

    protected void resumeIfCurrent(String reason, int token) {
    }

    public void onItemUpdate(ItemUpdate update) {
    }

    /** Sends the page's pending playback events now. */
    public void reportPlaybackStats() {
    }
}
