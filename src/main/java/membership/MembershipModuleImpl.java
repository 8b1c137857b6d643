/*
 * Bridges membership requests to the host app's UI service, taken from the SdkContext singleton.
 * Membership counts as available only when that service exists and reports useHostMembership.
 * showMembershipView picks a game or drama detail view by object type and overlays it on the
 * parent view through PanelMask. Each failure (membership off, unknown type, or no view created)
 * is logged and, when a controller is given, reported to it through exit with a fail result
 * carrying code "-1".
 */
package membership;

import app.sdk.bridge.MembershipManager;

import android.view.ViewGroup;

import app.logging.AppLogger;
import app.panel.PanelMask;

import core.SdkContext;

import com.quavivel.android.sdk.platform.api.AbsMembershipDetailView;
import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.IExternalMembershipController;
import com.quavivel.android.sdk.platform.api.LayoutConfig;
import com.quavivel.android.sdk.platform.api.MembershipConfig;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.lang.ref.WeakReference;

public class MembershipModuleImpl implements MembershipManager {

    private static final String TAG = "MembershipModuleImpl";
    /**
     * Static, so one reference is shared by all instances; it holds the parent of the last view
     * shown, weakly, so that parent can still be garbage-collected.
     */
    private static WeakReference groupRef;

    @Override
    public boolean isMember() {
        // A missing SdkContext means no membership rather than an error.
        if (SdkContext.getInstance() == null) {
            return false;
        }
        HostUIService hostUIService = SdkContext.getInstance().getHostUIService();
        return hostUIService != null && hostUIService.useHostMembership();
    }

    @Override
    public void showMembershipView(ViewGroup parentView, String objectType, MembershipConfig config, LayoutConfig layoutConfig, IExternalMembershipController outClient) {
        HostUIService hostUIService = SdkContext.getInstance().getHostUIService();
        if (hostUIService == null || !hostUIService.useHostMembership()) {
            AppLogger.warn(TAG, "openMembershipDetail: membership not available, host did not enable membership");
            if (outClient != null) {
                outClient.exit(JoliResult.fail("-1","membership not available", false));
            }
            return;
        }
        AbsMembershipDetailView membershipDetailView;
        // Matching ignores case, so "game" or "Game" both reach the GAME branch; a null objectType
        // throws here.
        switch (objectType.toUpperCase()) {
            case "GAME":
                membershipDetailView = hostUIService.createGameMembershipDetailConfirmView(
                        parentView.getContext(), config,layoutConfig, outClient
                );
                break;
            case "DRAMA":
                membershipDetailView = hostUIService.createDramaMembershipDetailConfirmView(
                        parentView.getContext(), config,layoutConfig, outClient
                );
                break;
            default:
                AppLogger.error(TAG, "error objectType=>"+objectType);
                if (outClient != null) {
                    outClient.exit(JoliResult.fail("-1","unsupported objectType: "+objectType, false));
                }
                return;
        }
        // A host factory may return null; the parent is remembered and the mask added only for a
        // non-null view.
        if (membershipDetailView != null) {
            // 成功
            groupRef = new WeakReference<>(parentView);
            PanelMask.addMask(parentView, membershipDetailView);
        } else {
            AppLogger.info(TAG, "membershipDetailView is null");
            if (outClient != null) {
                outClient.exit(JoliResult.fail("-1","membershipDetailView is null", false));
            }
        }
    }
}
