/*
 * Fills ModuleRegistry with seventeen pairs of interface and implementation. JoliIniter.init calls
 * it on the calling thread before it queues the background setup, which looks some of these
 * modules up. The implementation is not always the class whose name matches the interface, so this
 * list is where to find which class serves each interface.
 */
package sdk.entry;

import app.sdk.bridge.BridgeHandler;
import app.sdk.bridge.CallFactory;
import app.sdk.bridge.DramaDetailLauncher;
import app.sdk.bridge.ExtraService;
import app.sdk.bridge.LeaderboardManager;
import app.sdk.bridge.LoginManager;
import app.sdk.bridge.MarkerService;
import app.sdk.bridge.MembershipManager;
import app.sdk.bridge.PlatformService;
import app.sdk.bridge.AdManager;
import app.leaderboard.GameLeaderboardModuleImpl;
import app.progress.LaunchModuleImpl;
import app.preload.PreloadModuleImpl;
import app.cloud.CloudDataModule;
import app.jsapi.ApiModuleImpl;
import app.jssdk.BaseBundleModule;
import app.callbacks.DefaultHandler;
import account.AccountModuleImpl;
import ad.preload.AdModule;
import drama.DramaNavHost;
import entry.PlatformEntry;
import handler.BridgeHandlerImpl;
import marker.MarkerServiceImpl;
import membership.MembershipModuleImpl;
import meta.MetaModuleImpl;
import module.ModuleRegistry;
import packages.PackageModuleImpl;
import schema.SchemaModuleImpl;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;
import com.quavivel.android.sdk.platform.common.moduleapi.ISchemaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

/** @hide */
abstract class ModuleRegistrar {

    /**
     * There is no guard here; registering only once depends on init's once-only flag.
     */
    static void registerModules() {
        // CallFactory's active calls are what the package alive check queued by init walks.
        ModuleRegistry.registerModule(CallFactory.class, new LaunchModuleImpl());
        ModuleRegistry.registerModule(ISchemaModule.class, new SchemaModuleImpl());
        ModuleRegistry.registerModule(IMetaModule.class, new MetaModuleImpl());
        ModuleRegistry.registerModule(IPackageModule.class, new PackageModuleImpl());
        ModuleRegistry.registerModule(IBridgeModule.class, new ApiModuleImpl());
        // IJSSDKModule and, below, IPreloadModule are used by init's background task right after
        // registration.
        ModuleRegistry.registerModule(IJSSDKModule.class, new BaseBundleModule());
        ModuleRegistry.registerModule(MarkerService.class, new MarkerServiceImpl());
        ModuleRegistry.registerModule(IPreloadModule.class, new PreloadModuleImpl());
        // PlatformService is the service SdkProviderBridge registers login result listeners with
        // when the host has no login service.
        ModuleRegistry.registerModule(PlatformService.class, new AccountModuleImpl());
        ModuleRegistry.registerModule(AdManager.class, new AdModule());

        ModuleRegistry.registerModule(BridgeHandler.class, new BridgeHandlerImpl());
        ModuleRegistry.registerModule(ExtraService.class, new DefaultHandler());
        ModuleRegistry.registerModule(IWebContainerModule.class, new PlatformEntry());
        ModuleRegistry.registerModule(LoginManager.class, new CloudDataModule());
        ModuleRegistry.registerModule(DramaDetailLauncher.class, new DramaNavHost());
        ModuleRegistry.registerModule(MembershipManager.class, new MembershipModuleImpl());
        ModuleRegistry.registerModule(LeaderboardManager.class, new GameLeaderboardModuleImpl());
    }
}
