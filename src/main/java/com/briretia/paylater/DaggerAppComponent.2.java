/*
 * Wires the app's object graph with Dagger. A builder creates the application-level component,
 * which hands out app-wide services and API-backed repositories through a provider that switches
 * on an id. Child builders create feature, activity and fragment components, and each one keeps
 * references to its parent components. Each child builder gets its parent objects in its
 * constructor and passes them to the component it builds, so a child can reach the
 * application-level providers. Objects are made lazily: asking a provider for one object first
 * calls get on the providers for its constructor arguments, so one request can build a whole
 * chain.
 */
package com.briretia.paylater;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.briretia.AtomeFirebaseMessagingService;
import com.briretia.MobileServiceImpl;
import com.briretia.PaymentSDKHelper;
import com.briretia.commonbiz.cache.BroadCastRepo;
import com.briretia.commonbiz.cache.BroadCastUtil;
import com.briretia.commonbiz.cache.ConfigRepo;
import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.permission.PermissionHelper;
import com.briretia.commonbiz.permissionpopup.PermissionPopupHelper;
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.core.env.SafetyAttestationService;
import com.briretia.core.network.websocket.WebSocketManager;
import com.briretia.liveness.LivenessServiceImpl;
import com.briretia.paylater.challenge.ChallengeRepo;
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.helper.popup.HomePopupHelper;
import com.briretia.paylater.quavivel.QuavivelServiceImpl;
import com.briretia.paylater.moudle.address.data.AddressLevelRepo;
import com.briretia.paylater.moudle.address.data.EditAddressRepo;
import com.briretia.paylater.moudle.contract.module.ContractRepo;
import com.briretia.paylater.moudle.credit.ui.camera.PhotoRepo;
import com.briretia.paylater.moudle.email.data.EmailRepo;
import com.briretia.paylater.moudle.favorites.FavoriteRepo;
import com.briretia.paylater.moudle.kyc.liveness.LivenessRepo;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa.NDIDCreditApplicationRepo;
import com.briretia.paylater.moudle.login.data.LoginRepo;
import com.briretia.paylater.moudle.main.data.BillsRepo;
import com.briretia.paylater.moudle.main.data.CheckIntegrityRepo;
import com.briretia.paylater.moudle.main.data.HomeRepo;
import com.briretia.paylater.moudle.main.data.MainRepo;
import com.briretia.paylater.moudle.main.data.NewHomeRepo;
import com.briretia.paylater.moudle.me.message.MessagesRepo;
import com.briretia.paylater.moudle.merchant.data.MerchantRepo;
import com.briretia.paylater.moudle.order.data.OrderRepo;
import com.briretia.paylater.moudle.passcode.PasswordRepo;
import com.briretia.paylater.moudle.payment.repo.PaymentRepo;
import com.briretia.paylater.moudle.payment.result.data.PaymentRecommendationRepo;
import com.briretia.paylater.moudle.paymentMethod.data.PaymentMethodRepo;
import com.briretia.paylater.moudle.promotion.data.PromotionRepo;
import com.briretia.paylater.moudle.scan.newScan.QrRepo;
import com.briretia.paylater.moudle.search.SearchRepo;
import com.briretia.paylater.moudle.stylewebview.giftCard.GiftCardsRepo;
import com.briretia.paylater.moudle.stylewebview.vocher.VoucherPartyRepo;
import com.briretia.paylater.service.message.AppInstanceIdReporter;
import com.briretia.paylater.service.message.data.PushMessageRepo;
import com.briretia.paylater.widget.webview.data.WebViewRepo;
import com.briretia.payment.bind.data.BindBankAccountRepo;
import com.briretia.payment.bind.data.BindCardRepo;
import com.briretia.payment.v1.bind.data.BindPaymentMethodRepo;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.util.Optional;

/**
 * Serves only as a namespace. Every type nested here is static, and the outer class is abstract
 * with no members of its own, so it is never instantiated.
 */
public abstract class DaggerAppComponent {

  /**
   * Collects the modules for the application-level component. The private constructor means
   * instances can only be created by code inside DaggerAppComponent.
   */
  public static final class Builder {
    /**
     * Required module: build2 fails if this is still null.
     */
    private appcontext.AppContextModule appModule;

    /**
     * Optional module: build2 supplies a default when none was set.
     */
    private storagemodule.StorageModule dataModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException here, so a null module fails at this setter rather
     * than later inside build2.
     */
    public Builder appModule(appcontext.AppContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build2() {
      // Throws IllegalStateException when appModule was never set, so no component can exist
      // without a Context source.
      Preconditions.checkBuilderRequirement(appModule, appcontext.AppContextModule.class);
      // Fills the default only once. A second build2 call sees the stored StorageModule and reuses
      // it.
      if (dataModule == null) {
        this.dataModule = new storagemodule.StorageModule();
      }
      // Calling build2 twice gives two separate AppModule components that share the same two
      // module objects, because both fields keep their values between calls.
      return new AppModule(appModule, dataModule);
    }
  }

  /**
   * The three parent references are fixed at construction, and only the fragment can change.
   * Setting a different fragment and calling build again gives a new FragmentCImpl with the same
   * parents.
   */
  private static final class FragmentCBuilder implements componentbuilders.FragmentBuilder {
    private Fragment fragment;

    private final AppModule appModule;

    private final ActivityModule activityModule;

    private final ActivityCImpl activityCImpl;

    private FragmentCBuilder(AppModule appModule, ActivityModule activityModule,
        ActivityCImpl activityCImpl) {
      this.appModule = appModule;
      this.activityModule = activityModule;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentComponent build() {
      // fragment(...) must be called first; otherwise this throws IllegalStateException and no
      // component is made.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(appModule, activityModule, activityCImpl, fragment);
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment is rejected here with NullPointerException, so build never sees a null
      // that was passed in explicitly.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * Builds activity components. The field appComponent holds the application-level AppModule, and
   * activityModule holds the feature-level component that made this builder.
   */
  private static final class ActivityComponentBuilder implements componentbuilders.ActivityBuilder {
    private Activity activity;

    private final AppModule appComponent;

    private final ActivityModule activityModule;

    private ActivityComponentBuilder(AppModule appComponent, ActivityModule activityModule) {
      this.appComponent = appComponent;
      this.activityModule = activityModule;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Same rule as the fragment builder: without a prior activity(...) call this throws
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(appComponent, activityModule, activity);
    }
  }

  /**
   * Builds the feature layer, which sits between the application component and the activity
   * components.
   */
  private static final class FeatureSubcomponentBuilder implements componentbuilders.FeatureBuilder {
    private retained.StateHandleHolder feature;

    private final AppModule appComponent;

    private FeatureSubcomponentBuilder(AppModule appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FeatureSubcomponent build() {
      // The StateHandleHolder must be set through feature(...) before build; otherwise this throws
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(feature, retained.StateHandleHolder.class);
      // The feature component handed back is an ActivityModule, the class that extends
      // FeatureSubcomponent. Its constructor runs initialize, so its two cached providers exist
      // when build returns, though their values are made only on the first get.
      return new ActivityModule(appComponent, feature);
    }

    @Override
    public FeatureSubcomponentBuilder feature(retained.StateHandleHolder feature) {
      this.feature = Preconditions.checkNotNull(feature);
      return this;
    }
  }

  /**
   * Application-level component. Every provider field is a raw Provider whose get returns Object,
   * so each use site casts to the expected type, and a wrong cast shows up only as a
   * ClassCastException at run time.
   */
  private static final class AppModule extends AppComponent {
    private Provider permissionConfigProvider;

    private Provider permissionPopupHelperProvider;

    private Provider appServiceProvider;

    private Provider pushMessageCacheProvider;

    private Provider pushMessageRepoProvider;

    private Provider pushMessageHelperProvider;

    private Provider appInstanceIdCacheProvider;

    private Provider appInstanceIdReporterProvider;

    private Provider creditRepoProvider;

    private Provider loginCacheProvider;

    private Provider loginRepoProvider;

    private Provider quavivelServiceProvider;

    private Provider broadCastRepoProvider;

    private Provider networkConfigProvider;

    private Provider secureStoreProvider;

    /**
     * Read by most bindings in the switch below. Many repositories take this client as their only
     * constructor argument.
     */
    private Provider apiClientProvider;

    private Provider userStorageProvider;

    private Provider configRepoProvider;

    private Provider globalConfigUtilProvider;

    private Provider userRepoProvider;

    private Provider dataCollectRepoProvider;

    private Provider deviceInfoServiceProvider;

    private Provider appEnvironmentProvider;

    private Provider mobileServiceProvider;

    private Provider paymentIntentProvider;

    private Provider commonServiceProvider;

    private Provider deepLinkHandlerProvider;

    private Provider popupManagerProvider;

    private Provider notificationHelperProvider;

    private Provider webSocketManagerProvider;

    private Provider enumTypesHelperProvider;

    /**
     * Source of the application Context. Every binding that needs a Context gets it through
     * AppContextModuleFactory.provideContext with this module.
     */
    private final appcontext.AppContextModule appModule;

    /**
     * Passed together with the Context to StorageModuleFactory to build the user storage.
     */
    private final storagemodule.StorageModule dataModule;

    /**
     * Only stores the two modules; no binding is created here.
     */
    private AppModule(appcontext.AppContextModule appModule, storagemodule.StorageModule dataModule) {
      this.appModule = appModule;
      this.dataModule = dataModule;
    }

    // Creates the binding selected by id.
    private static final class SwitchingProvider implements Provider {
      /**
       * The component whose provider fields each case reads to get its constructor arguments.
       */
      private final AppModule singletonComponent;

      /**
       * Picks the case in get. Cases exist for 0 through 70, and any other value ends in the
       * default branch.
       */
      private final int id;

      SwitchingProvider(AppModule singletonComponent, int id) {
        this.singletonComponent = singletonComponent;
        this.id = id;
      }

      @Override
      public Object get() {
        switch (id) {
          case 0:
            // Java evaluates the arguments left to right. So the user repo, the data-collect repo,
            // the global config and the secure store are fetched in that order, and each fetch can
            // build its own dependencies first.
            return new DeviceInfoService((UserRepo) singletonComponent.userRepoProvider.get(),
                (com.briretia.commonbiz.utils.data_collect.DataCollectRepo) singletonComponent.dataCollectRepoProvider.get(),
                (GlobalConfigUtil) singletonComponent.globalConfigUtilProvider.get(),
                (services.SecureStore) singletonComponent.secureStoreProvider.get());
          case 1:
            // UserRepo reaches the API client twice: once as a direct argument, and once through
            // GlobalConfigUtil, whose ConfigRepo also takes an ApiClient. Whether both are the
            // same object depends on what apiClientProvider returns.
            return new UserRepo((network.ApiClient) singletonComponent.apiClientProvider.get(),
                (storage.UserStorage) singletonComponent.userStorageProvider.get(),
                (GlobalConfigUtil) singletonComponent.globalConfigUtilProvider.get());
          case 2:
            // The client is built from the Context, the network config and the secure store. Both
            // of those last two are leaf bindings with no-argument constructors.
            return new network.ApiClient(appcontext.AppContextModuleFactory.provideContext(singletonComponent.appModule),
                (network.NetworkConfig) singletonComponent.networkConfigProvider.get(),
                (services.SecureStore) singletonComponent.secureStoreProvider.get());
          case 3:
            return new network.NetworkConfig();
          case 4:
            return new com.briretia.SecureStoreImpl();
          case 5:
            // User storage is created by the storage module's factory method rather than by a
            // constructor, using the module instance set up in the builder.
            return storagemodule.StorageModuleFactory.provideUserStorage(singletonComponent.dataModule,
                appcontext.AppContextModuleFactory.provideContext(singletonComponent.appModule));
          case 6:
            // Global config depends on ConfigRepo, so getting it also pulls in the API client
            // chain.
            return new GlobalConfigUtil((ConfigRepo) singletonComponent.configRepoProvider.get());
          case 7:
            return new ConfigRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 8:
            return new com.briretia.commonbiz.utils.data_collect.DataCollectRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 9:
            // The attestation service needs the app environment and the mobile service; both are
            // built from no arguments or from the Context alone.
            return new SafetyAttestationService((services.AppEnvironment) singletonComponent.appEnvironmentProvider.get(),
                (services.MobileService) singletonComponent.mobileServiceProvider.get());
          case 10:
            return new com.briretia.AppEnvironmentImpl();
          case 11:
            return new MobileServiceImpl(appcontext.AppContextModuleFactory.provideContext(singletonComponent.appModule));
          case 12:
            // This case starts a chain. HomePopupHelper needs the deep link handler, the handler
            // needs a payment intent, and the payment intent needs the user repo, so one get here
            // can run several cases in turn.
            return new HomePopupHelper((UserRepo) singletonComponent.userRepoProvider.get(),
                (DeepLinkHandler) singletonComponent.deepLinkHandlerProvider.get(),
                (GlobalConfigUtil) singletonComponent.globalConfigUtilProvider.get(),
                (com.briretia.paylater.helper.popup.PopupManager) singletonComponent.popupManagerProvider.get());
          case 13:
            {
              // The local alias is the same object as singletonComponent. The handler is built by
              // its factory, then passed through injectDeepLinkHandler, and what that call returns
              // is what this provider hands out.
              AppModule component = singletonComponent;
              return component.injectDeepLinkHandler(com.briretia.paylater.deeplink.DeepLinkHandlerFactory.newInstance(
                  (network.ApiClient) component.apiClientProvider.get(),
                  (paymentintent.PaymentIntent) singletonComponent.paymentIntentProvider.get()));
            }
          case 14:
            {
              AppModule component = singletonComponent;
              // As with the deep link handler, construction takes only the user repo. The instance
              // then goes through injectPaymentIntentImpl before it is returned.
              return component.injectPaymentIntentImpl(PaymentIntentImplFactory.newInstance((UserRepo) component.userRepoProvider.get()));
            }
          case 15:
            // The enum helper built here is also what the view-model component's OCR types helper
            // wraps.
            return new EnumTypesHelper((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 16:
            return new ProcessCreditApplicationRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 17:
            {
              AppModule component = singletonComponent;
              // The common service is built from the Context alone, then passed through
              // injectCommonService before it is returned.
              return component.injectCommonService(com.briretia.commonbiz.service.CommonServiceFactory.newInstance(
                  appcontext.AppContextModuleFactory.provideContext(component.appModule)));
            }
          case 18:
            {
              AppModule component = singletonComponent;
              // Built from the Context and the network config, then passed through
              // injectGoogleAds. The returned value of that call is the result.
              return component.injectGoogleAds(com.briretia.commonbiz.service.GoogleAdsFactory.newInstance(
                  appcontext.AppContextModuleFactory.provideContext(component.appModule),
                  (network.NetworkConfig) singletonComponent.networkConfigProvider.get()));
            }
          case 19:
            // Both FlutterHelper and PopupManager take no arguments, so getting them never
            // triggers other bindings.
            return new com.briretia.commonbiz.flutter.FlutterHelper();
          case 20:
            return new com.briretia.paylater.helper.popup.PopupManager();
          case 21:
            // The notification helper needs the deep link handler, so building it can run the
            // whole deep-link, payment-intent and user-repo chain.
            return new com.briretia.paylater.service.NotificationHelperImpl(appcontext.AppContextModuleFactory.provideContext(singletonComponent.appModule),
                (DeepLinkHandler) singletonComponent.deepLinkHandlerProvider.get());
          case 22:
            return new GoogleReCaptchaManager(appcontext.AppContextModuleFactory.provideContext(singletonComponent.appModule),
                (services.MobileService) singletonComponent.mobileServiceProvider.get());
          case 23:
            // PermissionHelper needs PermissionConfig and PermissionPopupHelper, and both of those
            // read global config. So global config is requested at least twice while one
            // PermissionHelper is built.
            return new PermissionHelper((permissionconfig.PermissionConfig) singletonComponent.permissionConfigProvider.get(),
                (PermissionPopupHelper) singletonComponent.permissionPopupHelperProvider.get());
          case 24:
            return new permissionconfig.PermissionConfig((GlobalConfigUtil) singletonComponent.globalConfigUtilProvider.get());
          case 25:
            return new PermissionPopupHelper((GlobalConfigUtil) singletonComponent.globalConfigUtilProvider.get());
          case 26:
            return new com.briretia.AppServiceImpl();
          case 27:
            // The app service and the liveness service both take no arguments.
            return new LivenessServiceImpl();
          case 28:
            return new PaymentMethodRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 29:
            // PaymentRepo needs the common service as well as the client, so it can trigger the
            // common service's construct-then-inject step.
            return new PaymentRepo((network.ApiClient) singletonComponent.apiClientProvider.get(),
                (com.briretia.commonbiz.service.CommonService) singletonComponent.commonServiceProvider.get());
          case 30:
            // LoginHelper draws on fourteen other bindings, so one request for it can trigger
            // creation of the push, credit, login, notification and Quavivel objects. Optional.of
            // throws NullPointerException if the Quavivel provider returns null, so the Optional
            // passed here is never empty.
            return new com.briretia.paylater.moudle.login_new.LoginHelper(
                (com.briretia.paylater.service.message.PushMessageHelper) singletonComponent.pushMessageHelperProvider.get(),
                (AppInstanceIdReporter) singletonComponent.appInstanceIdReporterProvider.get(),
                (com.briretia.commonbiz.service.CommonService) singletonComponent.commonServiceProvider.get(),
                (DeviceInfoService) singletonComponent.deviceInfoServiceProvider.get(),
                (com.briretia.paylater.moudle.credit.data.CreditRepo) singletonComponent.creditRepoProvider.get(),
                (UserRepo) singletonComponent.userRepoProvider.get(),
                (PushMessageRepo) singletonComponent.pushMessageRepoProvider.get(),
                (network.ApiClient) singletonComponent.apiClientProvider.get(),
                (appservice.AppService) singletonComponent.appServiceProvider.get(),
                (GlobalConfigUtil) singletonComponent.globalConfigUtilProvider.get(),
                (LoginRepo) singletonComponent.loginRepoProvider.get(),
                (notification.NotificationHelper) singletonComponent.notificationHelperProvider.get(),
                Optional.of((com.briretia.paylater.quavivel.QuavivelService) singletonComponent.quavivelServiceProvider.get()),
                (com.briretia.paylater.helper.popup.PopupManager) singletonComponent.popupManagerProvider.get());
          case 31:
            // The push helper combines the push message repo with the mobile service.
            return new com.briretia.paylater.service.message.PushMessageHelper((PushMessageRepo) singletonComponent.pushMessageRepoProvider.get(),
                (services.MobileService) singletonComponent.mobileServiceProvider.get());
          case 32:
            // PushMessageRepo needs the client, its own cache object and the user repo.
            return new PushMessageRepo((network.ApiClient) singletonComponent.apiClientProvider.get(),
                (com.briretia.paylater.service.message.data.PushMessageCache) singletonComponent.pushMessageCacheProvider.get(),
                (UserRepo) singletonComponent.userRepoProvider.get());
          case 33:
            return new com.briretia.paylater.service.message.data.PushMessageCache();
          case 34:
            // Reports through the client and keeps its data in the AppInstanceIdCache built by
            // case 35.
            return new AppInstanceIdReporter((UserRepo) singletonComponent.userRepoProvider.get(),
                (services.MobileService) singletonComponent.mobileServiceProvider.get(),
                (com.briretia.paylater.service.message.data.AppInstanceIdCache) singletonComponent.appInstanceIdCacheProvider.get(),
                (network.ApiClient) singletonComponent.apiClientProvider.get());
          case 35:
            return new com.briretia.paylater.service.message.data.AppInstanceIdCache();
          case 36:
            return new com.briretia.paylater.moudle.credit.data.CreditRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 37:
            // LoginRepo pairs the client with a LoginCache from case 38, which takes no arguments.
            return new LoginRepo((network.ApiClient) singletonComponent.apiClientProvider.get(),
                (com.briretia.paylater.moudle.login.data.LoginCache) singletonComponent.loginCacheProvider.get());
          case 38:
            return new com.briretia.paylater.moudle.login.data.LoginCache();
          case 39:
            // A new QuavivelConfig is made every time this case runs; it does not come from any
            // provider.
            return new QuavivelServiceImpl(new joliboxconfig.QuavivelConfig());
          case 40:
            return new MessagesRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 41:
            // The util wraps the broadcast repository from case 42, which in turn needs only the
            // client.
            return new BroadCastUtil((BroadCastRepo) singletonComponent.broadCastRepoProvider.get());
          case 42:
            return new BroadCastRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 43:
            // From here through case 57, each case builds a repository whose only argument is the
            // API client, so the cases differ only in the class constructed.
            return new LivenessRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 44:
            return new AddressLevelRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 45:
            return new WebViewRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 46:
            return new BillsRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 47:
            return new BindBankAccountRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 48:
            return new BindPaymentMethodRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 49:
            return new BindCardRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 50:
            return new PhotoRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 51:
            return new EmailRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 52:
            return new MainRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 53:
            return new ContractRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 54:
            return new EditAddressRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 55:
            return new FavoriteRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 56:
            return new GiftCardsRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 57:
            return new CheckIntegrityRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 58:
            // Takes only the Context, not the client.
            return new com.briretia.commonbiz.flutter.FlutterContextHelper(appcontext.AppContextModuleFactory.provideContext(singletonComponent.appModule));
          case 59:
            // Reads global config rather than calling the client directly.
            return new com.briretia.paylater.moudle.main.data.MainConfigHelper((GlobalConfigUtil) singletonComponent.globalConfigUtilProvider.get());
          case 60:
            // Cases 60 through 65 are again repositories that need only the API client.
            return new MerchantRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 61:
            return new PromotionRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 62:
            return new NDIDCreditApplicationRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 63:
            return new NewHomeRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 64:
            return new HomeRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 65:
            return new OrderRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 66:
            // The web socket manager is built from the Context. The view-model component reads it
            // to build its web socket data source.
            return new WebSocketManager(appcontext.AppContextModuleFactory.provideContext(singletonComponent.appModule));
          case 67:
            // Cases 67 through 70 take only the API client.
            return new PaymentRecommendationRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 68:
            return new QrRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 69:
            return new SearchRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          case 70:
            return new VoucherPartyRepo((network.ApiClient) singletonComponent.apiClientProvider.get());
          default:
            // An unknown id fails fast, with the id as the error message. For example, id 71
            // throws AssertionError("71").
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Injects fields into the messaging service, using values from the application-level providers.
   */
  private static final class ServiceCImpl extends ServiceComponent {
    private final ServiceCImpl self = this;

    private final AppModule appModule;

    /**
     * Only the application-level component is kept from the arguments.
     */
    private ServiceCImpl(AppModule appModule, Service service) {
      this.appModule = appModule;
    }

    private AtomeFirebaseMessagingService injectAtomeFirebaseMessagingService2(
        AtomeFirebaseMessagingService service) {
      // The repo is injected before the notification helper. Each value comes from its
      // application-level provider at the moment of injection.
      com.briretia.paylater.FirebaseMessagingServiceInjector.injectPushMessageRepo(service, (PushMessageRepo) appModule.pushMessageRepoProvider.get());
      com.briretia.paylater.FirebaseMessagingServiceInjector.injectNotificationHelper(service, (notification.NotificationHelper) appModule.notificationHelperProvider.get());
      // Returns the same service object it was given, so the caller gets back an instance with
      // both fields set.
      return service;
    }

    @Override
    public void injectAtomeFirebaseMessagingService(AtomeFirebaseMessagingService service) {
      injectAtomeFirebaseMessagingService2(service);
    }
  }

  /**
   * Feature-level component built by FeatureSubcomponentBuilder. It caches a retained lifecycle
   * and a payment SDK helper per instance, and creates the builders for activity components.
   */
  private static final class ActivityModule extends FeatureSubcomponent {
    private Provider retainedLifecycleProvider;

    /**
     * Holds the uncached provider. A get on it builds a new PaymentSDKHelper every time, unlike
     * paymentSdkHelperProvider.
     */
    private Provider paymentSdkHelperSwitchingProvider;

    /**
     * The DoubleCheck wrapper around the provider above, so every get after the first returns the
     * same helper.
     */
    private Provider paymentSdkHelperProvider;

    /**
     * Field initializers run before the constructor body, so self is already set when initialize
     * passes it to the providers.
     */
    private final ActivityModule self = this;

    private final AppModule appModule;

    private ActivityModule(AppModule appModule, retained.StateHandleHolder feature) {
      // Must come before initialize, which hands appModule to each SwitchingProvider. Swapping
      // these two lines would give the providers a null appModule.
      this.appModule = appModule;
      initialize(feature);
    }

    private void initialize(retained.StateHandleHolder feature) {
      // DoubleCheck.provider stores the first result and uses locking so that concurrent first
      // calls still produce a single lifecycle.
      this.retainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(appModule, self, 0));
      // The assignment inside the argument stores the raw provider in one field and its cached
      // wrapper in the other; both refer to id 1.
      this.paymentSdkHelperProvider = DoubleCheck.provider(this.paymentSdkHelperSwitchingProvider = new SwitchingProvider(appModule, self, 1));
    }

    @Override
    public componentbuilders.ActivityBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(appModule, self);
    }

    @Override
    public hiltlifecycle.RetainedLifecycle dependencyService() {
      return (hiltlifecycle.RetainedLifecycle) retainedLifecycleProvider.get();
    }

    // Creates the binding selected by id.
    private static final class SwitchingProvider implements Provider {
      private final AppModule appModule;

      private final ActivityModule activityModule;

      private final int id;

      SwitchingProvider(AppModule appModule, ActivityModule activityModule, int id) {
        this.appModule = appModule;
        this.activityModule = activityModule;
        this.id = id;
      }

      @Override
      public Object get() {
        // id 0 gives the lifecycle from RetainedLifecycleFactory, id 1 gives a new
        // PaymentSDKHelper, and any other id, such as 2, throws AssertionError.
        int currentId = id;
        if (currentId != 0) {
          if (currentId != 1) {
            throw new AssertionError(id);
          }
          return new PaymentSDKHelper();
        }
        return retained.RetainedLifecycleFactory.provideLifecycle();
      }
    }
  }

  /**
   * View-model-level component holding references to the application and feature components. Its
   * helper methods build new objects on every call and keep none of them.
   */
  private static final class ViewModelCImpl extends ViewModelComponent {
    /**
     * Like the application-level fields, these are raw providers: callers must cast what get
     * returns.
     */
    private Provider viewModelProviderA;

    private Provider viewModelProviderB;

    private Provider viewModelProviderC;

    private Provider viewModelProviderD;

    private Provider viewModelProviderE;

    private Provider viewModelProviderF;

    private Provider viewModelProviderG;

    private Provider viewModelProviderH;

    private Provider viewModelProviderI;

    private Provider viewModelProviderJ;

    private Provider viewModelProviderK;

    private Provider viewModelProviderL;

    private Provider viewModelProviderM;

    private Provider viewModelProviderN;

    private Provider viewModelProviderO;

    private Provider viewModelProviderP;

    private Provider viewModelProviderQ;

    private Provider viewModelProviderR;

    private Provider viewModelProviderS;

    private Provider viewModelProviderT;

    private Provider viewModelProviderU;

    private Provider viewModelProviderV;

    private Provider viewModelProviderW;

    private Provider viewModelProviderX;

    private Provider viewModelProviderY;

    private Provider viewModelProviderZ;

    private Provider viewModelProviderA0;

    private Provider viewModelProviderB0;

    private Provider viewModelProviderC0;

    private Provider viewModelProviderD0;

    private Provider viewModelProviderE0;

    private Provider viewModelProviderF1;

    private Provider viewModelProviderF0;

    private Provider viewModelProviderG1;

    private Provider viewModelProviderG0;

    private Provider viewModelProviderH1;

    private Provider viewModelProviderH0;

    private Provider viewModelProviderI1;

    private Provider viewModelProviderI0;

    private Provider viewModelProviderJ1;

    private Provider viewModelProviderJ0;

    private Provider viewModelProviderK1;

    private Provider viewModelProviderK0;

    private Provider viewModelProviderL1;

    private Provider viewModelProviderL0;

    private Provider viewModelProviderM1;

    private Provider viewModelProviderM0;

    private Provider viewModelProviderN1;

    private Provider viewModelProviderN0;

    private Provider viewModelProviderO1;

    private Provider viewModelProviderO0;

    private Provider viewModelProviderP1;

    private Provider viewModelProviderP0;

    private Provider viewModelProviderQ1;

    private Provider viewModelProviderQ0;

    private Provider viewModelProviderR1;

    private Provider viewModelProviderR0;

    private Provider viewModelProviderS1;

    private Provider viewModelProviderS0;

    private Provider viewModelProviderT1;

    private Provider viewModelProviderT0;

    private Provider viewModelProviderU1;

    private Provider viewModelProviderU0;

    private Provider viewModelProviderV1;

    private Provider viewModelProviderV0;

    private Provider viewModelProviderW1;

    private Provider viewModelProviderW0;

    private Provider viewModelProviderX1;

    private Provider viewModelProviderX0;

    private Provider viewModelProviderY1;

    private Provider viewModelProviderY0;

    private Provider viewModelProviderZ1;

    private Provider viewModelProviderZ0;

    private final ViewModelCImpl self = this;

    private final AppModule appModule;

    private final ActivityModule activityModule;

    /**
     * Kept so the saved state handle passed at creation stays reachable for the life of this
     * component.
     */
    private final SavedStateHandle savedStateHandleHolder;

    private ViewModelCImpl(AppModule appModule, ActivityModule activityModule,
        SavedStateHandle savedStateHandleHolderParam,
        hiltlifecycle.ViewModelLifecycleHandle viewModelLifecycleParam) {
      // All three fields are set before initialize runs, so they are already non-null for any code
      // it reaches that reads them.
      this.appModule = appModule;
      this.activityModule = activityModule;
      this.savedStateHandleHolder = savedStateHandleHolderParam;
      initialize(savedStateHandleHolderParam, viewModelLifecycleParam);
    }

    private PasswordRepo passwordRepo() {
      // Not cached: two calls give two PasswordRepo objects, both built on whatever
      // apiClientProvider returns.
      return new PasswordRepo((network.ApiClient) appModule.apiClientProvider.get());
    }

    private websocket.WebSocketDataSource webSocketDataSource() {
      // The manager comes from the application-level provider, while the data source around it is
      // new on each call.
      return new websocket.WebSocketDataSource((WebSocketManager) appModule.webSocketManagerProvider.get());
    }

    private websocket.WebSocketRepo webSocketRepo() {
      // Calls webSocketDataSource each time, so every repo gets its own data source wrapping the
      // shared manager.
      return new websocket.WebSocketRepo(webSocketDataSource());
    }

    private ChallengeRepo challengeRepo() {
      // A new ChallengeRepo on each call, built on the application-level API client.
      return new ChallengeRepo((network.ApiClient) appModule.apiClientProvider.get());
    }

    private com.briretia.paylater.moudle.kyc.newocr.OcrTypesHelper ocrTypesHelper() {
      // Wraps the enum types helper from the application component, which case 15 there builds
      // from the API client.
      return new com.briretia.paylater.moudle.kyc.newocr.OcrTypesHelper((EnumTypesHelper) appModule.enumTypesHelperProvider.get());
    }
  }
}
