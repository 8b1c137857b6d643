package account;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;

import app.hostapi.HostApi;
import app.logging.AppLogger;
import app.sdk.bridge.PlatformService;
import config.AccountManager;

public class AccountModuleImpl implements PlatformService {
    @Override
    public void fetchConfig(JoliCallback callback) {
        // fetchConfig does nothing but pass the callback to AccountManager.logout.
        AccountManager.logout(callback);
    }

    @Override
    public void registerListener(HostApi.ResultCallback callback ) {
        // The callback is never invoked here; the method only creates an AccountHelper and logs.
        new AccountHelper();
        AppLogger.info("AccountModuleImpl", "not impl");
    }
}
