/*
 * Abstract FrameLayout base for pendant containers. It keeps a DramaDetailContext for subclasses
 * and leaves prepare, release and the PendantCallback methods to them.
 */
package pendant;

import android.content.Context;
import android.widget.FrameLayout;

import drama.detail.DramaDetailContext;

public abstract class BasePendantContainer extends FrameLayout implements PendantCallback{
    protected final DramaDetailContext callback;
    public BasePendantContainer(Context context,DramaDetailContext callback) {
        super(context);
        this.callback =callback;

    }

    public abstract void prepare();
    public abstract void release();

}
