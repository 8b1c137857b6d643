/*
 * Static shortcuts: the advertising ID for the SDK context via AdIdHelper, and whether test ads
 * apply, which needs local-test mode and an ad service that asks for them.
 */
package ads.joli;

import app.config.SdkInfo;
import core.SdkContext;

import com.quavivel.android.sdk.platform.api.AdService;

public abstract class AdHelper {
	public static String getAdId() {
		return AdIdHelper.getAdId(SdkInfo.getContext());
	}

	public static boolean isTestAdEnabled() {
		if (SdkInfo.isLocalTest()) {
			AdService adService = SdkContext.getInstance().getAdService();
			return adService != null && adService.useTestAd();
		}
		return false;
	}
}
