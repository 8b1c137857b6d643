package drama;

import android.content.Context;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.IDramaDetailDepend;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.drama.activity.QuavivelDramaDetailActivity;

import app.config.SdkInfo;
import app.drama.detail.DramaDetailViewImpl;
import app.sdk.bridge.DramaDetailLauncher;

/**
 * Drama detail entry: builds the detail view for a host screen, or opens the SDK's own full-screen
 * drama detail activity.
 */
public class DramaNavHost implements DramaDetailLauncher {

    /** The detail view for the config; its data is the view (an AbsDramaDetailView). */
    @Override
    public JoliResult launchDramaDetail(Context context, DramaDetailConfig config, IDramaDetailDepend depend) {
        if (context == null || config == null) {
            return JoliResult.fail("FAIL_PARAM", "context or config is null", null);
        }
        return JoliResult.success(new DramaDetailViewImpl(context, config, depend));
    }

    /** Opens the drama detail activity with the SDK's context. */
    @Override
    public void openDramaDetail(DramaDetailConfig config) {
        QuavivelDramaDetailActivity.openDramaDetail(SdkInfo.getContext(), config);
    }
}
