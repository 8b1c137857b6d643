/*
 * Hooks that a pendant host implements to show the pendant and to hear about drag events.
 */
package pendant;

public interface PendantCallback {
    //显示pendant
    void show(String tag);

    //开始拖动
    void onDragStart();
    void onTick(long timestamp);
    void onDragEnd();
    void showTransparently(String tag);

}
