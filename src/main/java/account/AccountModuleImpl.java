package account;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;

import app.hostapi.HostApi;
import app.logging.AppLogger;
import app.sdk.bridge.PlatformService;
import app.jsbridge.handlers.LoginStateFetcher;

public class AccountModuleImpl implements PlatformService {
    @Override
    public void fetchConfig(JoliCallback callback) {
        // The user's login state: the stored user when logged in, else the host login's result.
        new LoginStateFetcher().ensureLogin(callback);
    }

    @Override
    public void registerListener(HostApi.ResultCallback callback ) {
        // The callback is never invoked here; the method only creates an AccountHelper and logs.
        new AccountHelper();
        AppLogger.info("AccountModuleImpl", "not impl");
    }
}
