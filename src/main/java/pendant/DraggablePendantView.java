/*
 * Floating pendant view that the user can drag around inside its parent, showing a coin image, a
 * label and a progress bar. dispatchTouchEvent handles each whole gesture itself. A move past a
 * small threshold starts a drag, enlarges the view and moves it by translation clamped to the
 * parent, while a short press without movement counts as a click. On release after a drag,
 * snapToEdge animates the view to the nearer side and into a vertical band, then stores the final
 * translation back in the offsets. Drag start and end go to the PendantCallback until detach
 * clears it.
 */
package pendant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivel.android.sdk.platform.impl.R;

//可拖动的悬浮球pendantView。  1.实现拖动；2.适当的缩放效果；3.拖动结束靠边
public class DraggablePendantView extends FrameLayout {
    private ImageView coinImage;
    private ImageView  coinAnimImage;
    private TextView labelView;
    private ProgressBar progressBar;

    /**
     * Current translation relative to the layout margins; every drag adds to these, and the snap
     * animation writes its end position back into them.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * Raw screen position of the previous event. It is reset on each move, so dx and dy are
     * per-event deltas, not totals from the press.
     */
    private float touchStartX, touchStartY;
    private boolean dragging = false;
    private PendantCallback pendantCallback;
    private CountdownCallback countdownCallback;
    private boolean pressed=false;

    private long touchStartTime;

    private boolean started=false;
    private Handler handler;
    private Runnable pendingRunnable;


    /**
     * Returns early when there is no parent or the view has not been measured yet. Otherwise it
     * picks a horizontal side by comparing the view's center with the parent's midpoint, clamps
     * the vertical position into a band, and animates translation to that target in 200 ms.
     */
    private void snapToEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null || getWidth() == 0) {
            // Parent not laid out yet, skip animation
            return;
        }

        int parentWidth = parent.getWidth();
        float screenDensity = getContext().getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int marginDp = (int) (16 * screenDensity);
        // Center in parent coordinates: the margin plus the translation gives the left edge, and
        // half the width is added to it.
        float centerX = layoutParams.leftMargin + offsetX + getWidth() / 2f;

        // 动画目标X坐标（贴边）
        float targetX;
        // Targets are translations, so the margin is subtracted. Example at density 3 with a
        // parent 1080 wide, a view 144 wide, leftMargin 792 and no offset: the center is 864,
        // which is past 540, so targetX = 1080 - 144 - 792 - 48 = 96, putting the right edge 48 px
        // from the parent's edge.
        if (centerX < parentWidth / 2f) {
            // 左
            targetX = -layoutParams.leftMargin + marginDp;
        } else {
            // 右
            targetX = parentWidth - getWidth() - layoutParams.leftMargin - marginDp;
        }

        // 动画目标Y坐标，限制顶部100dp和底部300dp
        float targetY = layoutParams.topMargin + offsetY;
        int minMarginTopDp = (int) (100 * screenDensity);
        int minMarginBottomDp = (int) (300 * screenDensity);

        // 计算父布局可用Y范围，确保不碰到顶部和底部安全区
        int parentHeight = parent.getHeight();
        // The band keeps 100dp above and 300dp plus the view's height below. The checks run in
        // this order, so a target below minY is always raised to minY.
        int minY = minMarginTopDp;
        int maxY = parentHeight - minMarginBottomDp - getHeight();

        // 限制目标Y坐标在范围内
        if (targetY < minY) targetY = minY;
        else if (targetY > maxY) targetY = maxY;

        // 把目标Y坐标换算成相对于布局margin的偏移量
        float relativeTargetY = targetY - layoutParams.topMargin;

        // 执行动画，平移到目标位置
        animate()
                .translationX(targetX)
                .translationY(relativeTargetY)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    // Clickable is turned off while the view moves, so dispatchTouchEvent rejects
                    // a new press until the snap finishes.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setClickable(false);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Storing the final translation lets the next drag continue from the
                        // snapped spot; without it the offsets would still hold the pre-snap
                        // values and the view would jump.
                        offsetX = getTranslationX();
                        offsetY = getTranslationY();
                        setClickable(true);
                    }
                })
                .start();
    }



    /**
     * Inflates the pendant layout into this view and keeps references to its child views. The
     * handler is bound to the main looper, so posted work runs on the UI thread.
     */
    public DraggablePendantView(Context context,PendantCallback pendantCallback) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.jolisdk_drama_pendant_layout, this, true);
        coinImage = findViewById(R.id.image_view_coin);
        coinAnimImage = findViewById(R.id.pendant_coin_anim);
        progressBar = findViewById(R.id.progress_bar_countdown);
        labelView = findViewById(R.id.text_view_label);
        this.pendantCallback= pendantCallback;
        handler=new Handler(Looper.getMainLooper());

    }
    /**
     * Drops both callbacks and removes any queued runnable. After this the handler is null, so
     * later code must not use it.
     */
    public void detach() {
        this.countdownCallback=null;
        this.pendantCallback=null;
        if(handler!=null) {
            if (pendingRunnable!=null) {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable=null;
            }
            handler=null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Rejects a new DOWN while a snap animation runs, and returning false means the rest of
        // that gesture is not handled here.
        if (  !this.isClickable() && event.getAction()==MotionEvent.ACTION_DOWN) {
            return false;
        }

        // Raw coordinates are used because the view's own translation changes during a drag and
        // would shift view-local coordinates.
        float eventX = event.getRawX();
        float eventY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                touchStartX = eventX;
                touchStartY = eventY;
                touchStartTime=System.currentTimeMillis();

                // 立即取消动画
                animate().cancel();
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = eventX - touchStartX;
                float dy = eventY - touchStartY;

                // The drag starts once either axis has moved more than 5 px from the previous
                // position. The parent is then told not to take over the gesture, and the view
                // scales up to 1.1.
                if( ! dragging && (Math.abs(dx) > 5  || Math.abs(dy) > 5)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true); // 阻止父 scroll
                    animate()
                            .scaleX(1.1f)
                            .scaleY(1.1f)
                            .setDuration(150)
                            .start();
                    if( this.pendantCallback!=null) {
                        pendantCallback.onDragStart();
                    }
                }
                if (dragging) {
                    ViewGroup parent=(ViewGroup)getParent();
                    if (parent != null) {
                        // 更新偏移
                        offsetX += dx;
                        offsetY += dy;

                        // 限制不出屏
                        float minX  = - ((ViewGroup.MarginLayoutParams)getLayoutParams()).leftMargin;
                        float minY  = - ((ViewGroup.MarginLayoutParams)getLayoutParams()).topMargin;
                        float maxX = parent.getWidth() - getWidth() - ((ViewGroup.MarginLayoutParams)getLayoutParams()).leftMargin;
                        float maxY = parent.getHeight() - getHeight() - ((ViewGroup.MarginLayoutParams)getLayoutParams()).topMargin;
                        offsetX = Math.max(minX, Math.min(offsetX, maxX));
                        offsetY = Math.max(minY, Math.min(offsetY, maxY));

                    }
                    setTranslationX(offsetX);
                    setTranslationY(offsetY);
                    touchStartX = eventX;
                    touchStartY = eventY;
                }
                break;
            // ACTION_CANCEL is not handled, so only an UP finishes a drag with the scale reset and
            // the snap.
            case MotionEvent.ACTION_UP:
                // 拖动结束动画 + 贴边
                if (dragging) {
                    animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(150)
                            .start();
                    snapToEdge();
                    if( this.pendantCallback!=null) {
                        pendantCallback.onDragEnd();
                    }
                } else {
                    // A tap counts only if there was no drag and the press lasted under the system
                    // long-press timeout.
                    long dt=System.currentTimeMillis()-touchStartTime;
                    if (dt < ViewConfiguration.getLongPressTimeout()) {
                        performClick(); // 触发点击动作
                    }
                }
                break;
        }

        // Returning true for every event means the child views never receive touches; clicks come
        // only from performClick above.
        return true; // 手动拦截事件，不再自动分发
    }


    public void setCountdownCallback(CountdownCallback countdownCallback) {
        this.countdownCallback = countdownCallback;
    }

    public void setProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    public void setRewardValue(String value) {
        this.labelView.setText(value);
    }




    /**
     * Declares no methods; the container passes in an empty implementation.
     */
    public  interface  CountdownCallback{
    }

}
