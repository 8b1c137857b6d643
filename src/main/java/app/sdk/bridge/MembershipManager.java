/*
 * Contract for membership, fetched from the module registry. It offers a member-status query and a
 * call that places a membership view inside a given container.
 */
package app.sdk.bridge;

import android.view.ViewGroup;

import com.quavivel.android.sdk.platform.api.IExternalMembershipController;
import com.quavivel.android.sdk.platform.api.LayoutConfig;
import com.quavivel.android.sdk.platform.api.MembershipConfig;

import module.Module;
import module.ModuleRegistry;

public interface MembershipManager extends Module {
    static MembershipManager get() {
        return (MembershipManager) ModuleRegistry.getModule(MembershipManager.class);
    }

    boolean isMember();
    /**
     * The view is configured by a method name, a membership config and a layout config, and is
     * driven through the external membership controller passed as callback.
     */
    void showMembershipView(final ViewGroup container, final String method, final MembershipConfig config, final LayoutConfig layout, final IExternalMembershipController callback);
}
