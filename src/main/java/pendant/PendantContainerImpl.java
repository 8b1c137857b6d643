/*
 * Hosts a single draggable pendant near the right edge and acts as its callback: it sets the
 * pendant fully opaque when a drag starts and 30% opaque when it ends. Once shown, the container
 * intercepts a press that lands on the pendant and forwards that press and the rest of the gesture
 * to the pendant's dispatchTouchEvent. Touches elsewhere are not intercepted. Clicking the pendant
 * opens the configured mini app.
 */
package pendant;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.config2.MiniAppConfigs;
import app.logging.AppLogger;
import drama.detail.DramaDetailContext;
import schema.JoliSchema;

public class PendantContainerImpl extends BasePendantContainer{
    protected DraggablePendantView pendantView;
    private final Rect hitRect = new Rect();
    private boolean visible = false;
    private boolean touching = false;
    private final String actionName = "pendant_action";
    private int dragState=0;
    public PendantContainerImpl(Context context, DramaDetailContext callback) {
        super(context,callback);
        initView(context);
    }
    private void initView(Context ctx){
        pendantView = new DraggablePendantView(ctx,this);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The pendant starts 229dp from the top. Its left margin is the screen width minus an
        // assumed 48dp width and a 16dp gap, so at density 3 on a 1080-pixel screen it is 1080 -
        // 144 - 48 = 888.
        int topMarginPx = (int) (229 * getResources().getDisplayMetrics().density);
        params.topMargin = topMarginPx;

        // 设置 leftMargin 让 pendantView 靠屏幕右侧，右侧留 16dp 边距
        int rightMarginPx = (int) (16 * getResources().getDisplayMetrics().density);
        int pendantWidthPx = (int) (48 * getResources().getDisplayMetrics().density);
        params.leftMargin = getResources().getDisplayMetrics().widthPixels - pendantWidthPx - rightMarginPx;
        addView(pendantView, params);
        pendantView.setCountdownCallback(new DraggablePendantView.CountdownCallback() {
        });
        // The pendant calls performClick only for a short press without a drag, and that click
        // opens the mini app from the current configuration.
        pendantView.setOnClickListener(view -> {
            JoliSchema.openMiniApp(MiniAppConfigs.getMiniAppConfig());
        });

    }

    @Override
    public void show(String tag) {
        AppLogger.info("PendantContainerImpl", "show pendant");
        // Showing sets the visible flag, and touch interception stays off until this or
        // showTransparently has run.
        pendantView.setAlpha(1f);
        visible = true;
    }



    @Override
    public void onDragStart() {
        // A drag start makes the pendant fully opaque, and a drag end fades it to 0.3.
        callback.logDebug(actionName);
        show("pendant_drag_start");
    }

    @Override
    public void onTick(long timestamp) {
    }
    @Override
    public void onDragEnd() {
        callback.logWarning(actionName);
        showTransparently("pendant_drag_end");
    }

    @Override
    public void showTransparently(String tag) {
        AppLogger.info("PendantContainerImpl", "showTransparently pendant");
        pendantView.setAlpha(0.3f);
        visible = true;
    }


    @Override
    public void prepare() {

    }

    @Override
    public void release() {
        // Only detaches the pendant's callbacks and handler; the pendant stays attached to this
        // container.
        pendantView.detach();
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Until the pendant has been shown, all touches pass through to the rest of the layout.
        if( !visible){
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The hit rect is in this container's coordinates, the same space as event.getX
                // and getY, so the check matches where the pendant is drawn, translation included.
                pendantView.getHitRect(hitRect);
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (hitRect.contains(x, y)) {
                    touching =true;
                    return true; // 拦截 DOWN 事件
                }
                break;
            }
            default:
                break;
        }

        return false; // 不拦截其他事件
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if( visible && touching) {
            // Because the DOWN was intercepted, the following events of the gesture reach this
            // method. The pendant reads raw screen coordinates, so its deltas are not affected by
            // container-relative coordinates.
            pendantView.dispatchTouchEvent(event); // 手动分发给 pendantView
            // Clearing the flag on UP or CANCEL ends forwarding, so the next gesture must again
            // begin with a DOWN on the pendant.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touching = false; // 结束触摸
            }
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

}
