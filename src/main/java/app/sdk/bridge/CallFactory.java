/*
 * Contract for starting and tracking calls and creating their views, fetched from the module
 * registry. startCall is a convenience that leaves out a status listener. Implementations
 * therefore need only startCallWithListener for starting calls, plus createView and
 * getActiveCalls.
 */
package app.sdk.bridge;

import android.content.Context;

import com.quavivel.android.sdk.platform.api.IQuavivelCall;
import com.quavivel.android.sdk.platform.api.QuavivelConfig;
import com.quavivel.android.sdk.platform.api.QuavivelStatusListener;
import com.quavivel.android.sdk.platform.api.QuavivelView;

import java.util.List;

import module.Module;
import module.ModuleRegistry;

public interface CallFactory extends Module {
    static CallFactory get() {
        return (CallFactory) ModuleRegistry.getModule(CallFactory.class);
    }

    List getActiveCalls();
    /**
     * Delegates with a null listener, so a call started this way reports no status updates through
     * a listener.
     */
    default IQuavivelCall startCall(final Context ctx, final QuavivelConfig config) {
        return startCallWithListener(ctx, config, null);
    }
    QuavivelView createView(final Context context);
    IQuavivelCall startCallWithListener(final Context ctx, final QuavivelConfig config, final QuavivelStatusListener listener);
}
