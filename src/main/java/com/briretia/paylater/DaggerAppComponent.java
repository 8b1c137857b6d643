/*
 * Wires the app's object graph. A Builder takes the required ApiEndpoints module, supplies a
 * DataModule when none was set, and produces the AppModule component. AppModule wraps every
 * provider field in a DoubleCheck around a SwitchingProvider keyed by an integer id, so each of
 * those bindings is built on its first get() and then reused for the life of the component.
 * Accessors and the inject method hand out these shared instances, while the web offline repo and
 * view model, the Flutter boost delegate and the KYC evaluator are built fresh on each request.
 * Two child builders, one for a feature and one for a messaging Service, create subcomponents that
 * hold the AppModule and read its provider fields directly.
 */
package com.briretia.paylater;
import android.app.Service;

import api.ApiEndpoints;
import com.briretia.AtomeFirebaseMessagingService;
import com.briretia.FirebaseServiceInjector;
import com.briretia.commonbiz.application.ApplicationInjector;
import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.flutter.AtomeFlutterBoostDelegate;
import com.briretia.commonbiz.flutter.FlutterBridge;
import com.briretia.commonbiz.flutter.FlutterDelegateFactory;
import com.briretia.commonbiz.flutter.FlutterDelegateInjector;
import com.briretia.commonbiz.permission.PermissionManager;
import com.briretia.commonbiz.service.CommonService;
import com.briretia.commonbiz.service.CommonServiceInjector;
import com.briretia.commonbiz.service.GoogleAds;
import com.briretia.commonbiz.service.GoogleAdsInjector;
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.core.env.SafetyAttestationService;
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager;
import com.briretia.paylater.challenge.task.FlowV3Task;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.deeplink.DeepLinkInjector;
import com.briretia.paylater.helper.popup.HomePopupHelper;
import com.briretia.paylater.moudle.kyc.BnplKycEvaluator;
import com.briretia.paylater.moudle.kyc.liveness.LivenessManager;
import com.briretia.paylater.moudle.payment.repo.PaymentRepo;
import com.briretia.paylater.moudle.paymentMethod.data.PaymentMethodRepo;
import com.briretia.paylater.service.message.data.PushMessageRepo;
import com.briretia.paylater.weboffline.WebOfflineRepo;
import com.briretia.paylater.weboffline.WebOfflineViewModel;
import com.google.common.collect.ImmutableSet;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.util.Set;
import v1.DataModule;

/**
 * Abstract holder class whose only public entry point is builder(). The component classes nested
 * in it are private, so callers only ever see them through the AppComponent type or the builder
 * interfaces.
 */
public abstract class DaggerAppComponent {
    /**
     * Each call returns a new, empty Builder. Calling build() on two builders gives two
     * independent components, each with its own set of cached instances.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the modules for one component. The ApiEndpoints module is mandatory; DataModule is
     * optional and gets a default instance if it is left unset.
     */
    public static final class Builder {
        /**
         * Has no setter here, so it stays null until build() fills it with a new DataModule.
         */
        private DataModule dataModule;

        private ApiEndpoints appModule;

        private Builder() {
        }

        /**
         * Rejects null right away through checkNotNull, which throws NullPointerException, rather
         * than failing later in build(). It returns the same builder so calls can be chained.
         */
        public Builder appModule(ApiEndpoints appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Checks the required module first, then creates the missing DataModule, then constructs
         * the component. Every provider is wired in the constructor before this method returns.
         */
        public AppComponent build() {
            // Throws IllegalStateException when appModule() was never called. This makes a
            // component without endpoints impossible to construct.
            Preconditions.checkBuilderRequirement(appModule, ApiEndpoints.class);
            // The default is made only when none was set, so a DataModule already placed on the
            // builder would never be replaced.
            if (dataModule == null) {
                this.dataModule = new DataModule();
            }
            // The concrete component receives both modules. Its constructor runs initialize(), so
            // the returned object is ready for any accessor or inject call.
            return new AppModule(appModule, dataModule);
        }
    }

    /**
     * Concrete component holding one lazily created, cached provider per binding. Subcomponent
     * classes in this file reach into its provider fields directly, which is why those fields are
     * not wrapped behind accessors.
     */
    private static final class AppModule extends AppComponent {
        /**
         * Points at this same instance. It is handed to every SwitchingProvider and child builder
         * so they can call back into the component that owns the cached bindings.
         */
        private final AppModule self;

        private Provider<notification.NotificationHelper> notificationHelper;

        private Provider<data.DataSource> dataProvider;

        private Provider<CommonService> adsService;

        private Provider<DeepLinkHandler> deepLinkHandler;

        private Provider<FlutterBridge> flutterRouter;

        private Provider<GlobalConfigUtil> globalConfig;

        private Provider<EnumTypesHelper> enumTypesHelper;

        private Provider<UserRepo> userRepo;

        private Provider<ProcessCreditApplicationRepo> creditApplicationRepo;

        private Provider<settings.SessionTracker> sessionTracker;

        private Provider<payment.PaymentDelegate> paymentDelegate;

        private Provider<LivenessManager> livenessManager;

        private Provider<PushMessageRepo> pushMessageRepo;

        private Provider<PaymentMethodRepo> paymentMethodRepo;

        private Provider<PaymentRepo> paymentRepo;

        private Provider<bnpl.BnplProvider> bnplProvider;

        private Provider<PermissionManager> permissionManager;

        private Provider<settings.SettingsProvider> settingsProviderAlt;

        private Provider<settings.SettingsStore> settingsStore;

        private Provider<GoogleReCaptchaManager> reCaptchaManager;

        private Provider<DeviceInfoService> deviceInfoService;

        private Provider<SafetyAttestationService> safetyAttestationService;

        private Provider<GoogleAds> googleAds;

        private Provider<HomePopupHelper> homePopupHelper;

        // Further bindings, named by the id their SwitchingProvider resolves
        private Provider<Object> provider3;

        private Provider<Object> provider5;

        private Provider<Object> provider7;

        private Provider<Object> provider8;

        private Provider<Object> provider20;

        private Provider<Object> provider24;

        private Provider<Object> provider25;

        private Provider<Object> provider30;

        private Provider<Object> provider31;

        private Provider<Object> provider33;

        private Provider<Object> provider34;

        private Provider<Object> provider35;

        private Provider<Object> provider36;

        private Provider<Object> provider37;

        private Provider<Object> provider38;

        private Provider<Object> provider39;

        private Provider<Object> provider40;

        private Provider<Object> provider41;

        private Provider<Object> provider42;

        private Provider<Object> provider43;

        private Provider<Object> provider44;

        private Provider<Object> provider45;

        private Provider<Object> provider46;

        private Provider<Object> provider47;

        private Provider<Object> provider48;

        private Provider<Object> provider49;

        private Provider<Object> provider50;

        private Provider<Object> provider51;

        private Provider<Object> provider52;

        private Provider<Object> provider53;

        private Provider<Object> provider54;

        private Provider<Object> provider55;

        private Provider<Object> provider56;

        private Provider<Object> provider57;

        private Provider<Object> provider58;

        private Provider<Object> provider59;

        private Provider<Object> provider60;

        private Provider<Object> provider61;

        private Provider<Object> provider62;

        private Provider<Object> provider63;

        private Provider<Object> provider64;

        private Provider<Object> provider65;

        private Provider<Object> provider66;

        private Provider<Object> provider67;

        private Provider<Object> provider68;

        private Provider<Object> provider69;

        private Provider<Object> provider70;

        /**
         * Kept after construction alongside dataModule, so the modules remain reachable once
         * initialize() has run.
         */
        private final ApiEndpoints apiEndpoints;

        private final DataModule dataModule;

        /**
         * Stores the modules before calling initialize(). Because of this ordering, every provider
         * field is non-null by the time the constructor finishes.
         */
        private AppModule( ApiEndpoints apiEndpointsParam,
                DataModule dataModuleParam) {
            // Assigned first so that initialize() can pass a non-null self to every
            // SwitchingProvider it creates.
            this.self = this;
            this.apiEndpoints = apiEndpointsParam;
            this.dataModule = dataModuleParam;
            initialize(apiEndpointsParam, dataModuleParam);
        }

        /**
         * Gives each provider field its own DoubleCheck wrapper around a SwitchingProvider tagged
         * with the binding's id. Creating a wrapper does not build anything. The object is made on
         * the first get() and cached, so two calls such as deepLinkHandler() followed by inject()
         * receive the same DeepLinkHandler. The unchecked warning is suppressed because each
         * SwitchingProvider is typed to match the field it fills.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final ApiEndpoints apiEndpointsParam, final DataModule dataModuleParam) {
            // DoubleCheck gives thread-safe single creation. If two threads call get() at the same
            // moment, only one object is made and both threads receive it.
            this.provider3 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 3));

            this.settingsProviderAlt = DoubleCheck.provider(new SwitchingProvider<settings.SettingsProvider>(self, 4));

            this.dataProvider = DoubleCheck.provider(new SwitchingProvider<data.DataSource>(self, 2));

            this.provider5 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 5));

            this.provider7 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 7));

            this.globalConfig = DoubleCheck.provider(new SwitchingProvider<GlobalConfigUtil>(self, 6));

            this.userRepo = DoubleCheck.provider(new SwitchingProvider<UserRepo>(self, 1));

            this.provider8 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 8));

            this.deviceInfoService = DoubleCheck.provider(new SwitchingProvider<DeviceInfoService>(self, 0));

            this.sessionTracker = DoubleCheck.provider(new SwitchingProvider<settings.SessionTracker>(self, 10));

            this.settingsStore = DoubleCheck.provider(new SwitchingProvider<settings.SettingsStore>(self, 11));

            this.safetyAttestationService = DoubleCheck.provider(new SwitchingProvider<SafetyAttestationService>(self, 9));

            this.enumTypesHelper = DoubleCheck.provider(new SwitchingProvider<EnumTypesHelper>(self, 15));

            this.creditApplicationRepo = DoubleCheck.provider(new SwitchingProvider<ProcessCreditApplicationRepo>(self, 16));

            this.paymentDelegate = DoubleCheck.provider(new SwitchingProvider<payment.PaymentDelegate>(self, 14));

            this.googleAds = DoubleCheck.provider(new SwitchingProvider<GoogleAds>(self, 18));

            this.adsService = DoubleCheck.provider(new SwitchingProvider<CommonService>(self, 17));

            this.flutterRouter = DoubleCheck.provider(new SwitchingProvider<FlutterBridge>(self, 19));

            this.deepLinkHandler = DoubleCheck.provider(new SwitchingProvider<DeepLinkHandler>(self, 13));

            this.provider20 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 20));

            this.homePopupHelper = DoubleCheck.provider(new SwitchingProvider<HomePopupHelper>(self, 12));

            this.notificationHelper = DoubleCheck.provider(new SwitchingProvider<notification.NotificationHelper>(self, 21));

            this.reCaptchaManager = DoubleCheck.provider(new SwitchingProvider<GoogleReCaptchaManager>(self, 22));

            this.provider24 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 24));

            this.provider25 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 25));

            this.permissionManager = DoubleCheck.provider(new SwitchingProvider<PermissionManager>(self, 23));

            this.bnplProvider = DoubleCheck.provider(new SwitchingProvider<bnpl.BnplProvider>(self, 26));

            this.livenessManager = DoubleCheck.provider(new SwitchingProvider<LivenessManager>(self, 27));

            this.paymentMethodRepo = DoubleCheck.provider(new SwitchingProvider<PaymentMethodRepo>(self, 28));

            this.paymentRepo = DoubleCheck.provider(new SwitchingProvider<PaymentRepo>(self, 29));

            this.provider33 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 33));

            this.pushMessageRepo = DoubleCheck.provider(new SwitchingProvider<PushMessageRepo>(self, 32));

            this.provider31 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 31));

            this.provider35 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 35));

            this.provider34 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 34));

            this.provider36 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 36));

            this.provider38 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 38));

            this.provider37 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 37));

            this.provider39 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 39));

            this.provider30 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 30));

            this.provider40 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 40));

            this.provider42 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 42));

            this.provider41 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 41));

            this.provider43 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 43));

            this.provider44 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 44));

            this.provider45 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 45));

            this.provider46 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 46));

            this.provider47 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 47));

            this.provider48 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 48));

            this.provider49 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 49));

            this.provider50 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 50));

            this.provider51 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 51));

            this.provider52 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 52));

            this.provider53 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 53));

            this.provider54 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 54));

            this.provider55 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 55));

            this.provider56 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 56));

            this.provider57 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 57));

            this.provider58 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 58));

            this.provider59 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 59));

            this.provider60 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 60));

            this.provider61 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 61));

            this.provider62 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 62));

            this.provider63 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 63));

            this.provider64 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 64));

            this.provider65 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 65));

            this.provider66 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 66));

            this.provider67 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 67));

            this.provider68 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 68));

            this.provider69 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 69));

            this.provider70 = DoubleCheck.provider(new SwitchingProvider<Object>(self, 70));
        }

        /**
         * Shares the provider behind settingsProviderAlt(), so both accessors return the same
         * SettingsProvider instance.
         */
        @Override
        public settings.SettingsProvider settingsProvider() {
            return settingsProviderAlt.get();
        }

        @Override
        public PaymentMethodRepo paymentMethodRepo() {
            return paymentMethodRepo.get();
        }

        /**
         * A new builder is made on each call, but every one of them shares this component. As a
         * result, subcomponents built from it see the same cached app-level objects.
         */
        @Override
        public builders.FeatureComponentBuilder featureSubcomponentBuilder() {
            return new FeatureSubcomponentBuilder(self);
        }

        /**
         * Works the same way as the feature builder. Each messaging subcomponent produced from it
         * reads this component's push message repo and notification helper.
         */
        @Override
        public builders.MessagingComponentBuilder messagingServiceBuilder() {
            return new MessagingServiceSubcomponentBuilder(self);
        }

        /**
         * Fills the application object's injectable members through injectPaylaterAppMembers. The
         * built instance it returns is discarded here because the caller already holds the object.
         */
        @Override
        public void inject(PaylaterApp activity) {
            injectPaylaterAppMembers(activity);
        }

        /**
         * Sets each member through the static injector helpers, passing shared instances from the
         * cached providers. The one exception is the Flutter boost delegate, which is newly
         * created for this call. Any binding first reached here is constructed during this call,
         * so the first inject() can be the moment many of these objects come into being.
         */
        private PaylaterApp injectPaylaterAppMembers(PaylaterApp instance) {
            // The injectors under ApplicationInjector set the members declared on the shared base
            // application type. The PaylaterAppInjector calls that follow set the members specific
            // to this app.
            ApplicationInjector.injectDataSource(instance, dataProvider.get());
            ApplicationInjector.injectUserRepo(instance, userRepo.get());
            ApplicationInjector.injectGlobalConfigUtil(instance, globalConfig.get());
            ApplicationInjector.injectHomePopupHelper(instance, homePopupHelper.get());
            ApplicationInjector.injectGoogleAds(instance, googleAds.get());
            ApplicationInjector.injectSettingsProvider(instance, settingsProviderAlt.get());
            ApplicationInjector.injectSettingsStore(instance, settingsStore.get());
            // From this point the values go through the app-specific injector rather than the
            // shared application injector.
            PaylaterAppInjector.injectNotificationHelper(instance, notificationHelper.get());
            PaylaterAppInjector.injectCommonService(instance, adsService.get());
            PaylaterAppInjector.injectDeepLinkHandler(instance, deepLinkHandler.get());
            // Not cached. flutterBoostDelegate() creates a new delegate and wires it before it is
            // injected.
            PaylaterAppInjector.injectFlutterBoostDelegate(instance, flutterBoostDelegate());
            PaylaterAppInjector.injectPaymentDelegate(instance, paymentDelegate.get());
            PaylaterAppInjector.injectEnumTypesHelper(instance, enumTypesHelper.get());
            PaylaterAppInjector.injectGoogleReCaptchaManager(instance, reCaptchaManager.get());
            PaylaterAppInjector.injectSessionTracker(instance, sessionTracker.get());
            PaylaterAppInjector.injectPermissionManager(instance, permissionManager.get());
            return instance;
        }

        /**
         * Returns an empty ImmutableSet on each call. Callers get an immutable set, so adding to
         * it throws.
         */
        @Override
        public Set emptySetOfBindings() {
            return ImmutableSet.<Class >of();
        }

        /**
         * Builds a new view model around a new repo on every call. Two calls give two view models
         * and two repos, but both repos wrap the one cached DataSource.
         */
        @Override
        public WebOfflineViewModel webOfflineViewModel() {
            return new WebOfflineViewModel(webOfflineRepo());
        }

        /**
         * Not cached. Each repo is new while its DataSource comes from the shared provider, so any
         * state held by the DataSource is seen by every repo.
         */
        @Override
        public WebOfflineRepo webOfflineRepo() {
            return new WebOfflineRepo(dataProvider.get());
        }

        @Override
        public DeepLinkHandler deepLinkHandler() {
            return deepLinkHandler.get();
        }

        @Override
        public UserRepo userRepo() {
            return userRepo.get();
        }

        /**
         * Builds a new evaluator each time it is called. It combines the cached credit application
         * repo and enum helper with a new FlowV3Task, so evaluators share their repos but never
         * share a task.
         */
        private BnplKycEvaluator createBnplKycEvaluator() {
            return new BnplKycEvaluator(
                    creditApplicationRepo.get(),
                    enumTypesHelper.get(),
                    new FlowV3Task());
        }

        @Override
        public PaymentRepo paymentRepo() {
            return paymentRepo.get();
        }

        @Override
        public bnpl.BnplProvider bnplProvider() {
            return bnplProvider.get();
        }

        /**
         * Returns the same cached instance as settingsProvider().
         */
        @Override
        public settings.SettingsProvider settingsProviderAlt() {
            return settingsProviderAlt.get();
        }

        @Override
        public settings.SettingsStore settingsStore() {
            return settingsStore.get();
        }

        @Override
        public DeviceInfoService getDeviceInfoService() {
            return deviceInfoService.get();
        }

        @Override
        public SafetyAttestationService safetyAttestationService() {
            return safetyAttestationService.get();
        }

        @Override
        public LivenessManager livenessManager() {
            return livenessManager.get();
        }

        /**
         * Sets the DataSource on a GoogleAds instance it is handed and returns that same instance
         * so the call can be chained.
         */
        private GoogleAds injectGoogleAds(GoogleAds instance) {
            GoogleAdsInjector.injectDataSource(instance, dataProvider.get());
            return instance;
        }

        /**
         * Wires the delegate with the cached deep link handler and Flutter bridge. Every delegate
         * therefore routes through the same handler and bridge objects.
         */
        private AtomeFlutterBoostDelegate injectFlutterDelegate(AtomeFlutterBoostDelegate instance) {
            FlutterDelegateInjector.injectDeepLinkHandler(instance, deepLinkHandler.get());
            FlutterDelegateInjector.injectFlutterBridge(instance, flutterRouter.get());
            return instance;
        }

        /**
         * The factory creates the instance and the injection then completes it. Each call yields a
         * separate delegate.
         */
        private AtomeFlutterBoostDelegate flutterBoostDelegate() {
            return injectFlutterDelegate(FlutterDelegateFactory.create());
        }

        /**
         * Sets five shared dependencies on the handler it is given and returns it. Each value
         * comes from the cached providers, so repeated calls pass the same objects.
         */
        private DeepLinkHandler injectDeepLinkHandler(DeepLinkHandler instance) {
            DeepLinkInjector.injectUserRepo(instance, userRepo.get());
            DeepLinkInjector.injectCommonService(instance, adsService.get());
            DeepLinkInjector.injectFlutterBridge(instance, flutterRouter.get());
            DeepLinkInjector.injectGlobalConfigUtil(instance, globalConfig.get());
            DeepLinkInjector.injectEnumTypesHelper(instance, enumTypesHelper.get());
            return instance;
        }

        /**
         * Fills a PaymentIntentImpl with three cached dependencies and one new KYC evaluator.
         */
        private PaymentIntentImpl injectPaymentIntent(PaymentIntentImpl instance) {
            PaymentIntentInjector.injectDataSource(instance, dataProvider.get());
            PaymentIntentInjector.injectEnumTypesHelper(instance, enumTypesHelper.get());
            PaymentIntentInjector.injectGlobalConfigUtil(instance, globalConfig.get());
            // createBnplKycEvaluator() is called once per injection, so each payment intent gets
            // its own evaluator and its own FlowV3Task.
            PaymentIntentInjector.injectBnplKycEvaluator(instance, createBnplKycEvaluator());
            return instance;
        }

        /**
         * Sets the cached GoogleAds on the CommonService it is given. Through this method, the ads
         * object the service sees is the same one injected into the application.
         */
        private com.briretia.commonbiz.service.CommonService injectAdsService(com.briretia.commonbiz.service.CommonService instance) {
            CommonServiceInjector.injectGoogleAds(instance, googleAds.get());
            return instance;
        }

        // Creates the binding selected by providerId on behalf of the component
        private static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * The component the binding is created from. All SwitchingProviders in this file
             * receive the same AppModule through self.
             */
            private final AppModule componentImpl;

            /**
             * The integer chosen in initialize() that identifies which binding this provider
             * stands for. Each field in initialize() is given its own id.
             */
            private final int providerId;

            SwitchingProvider(AppModule componentImpl, int providerId) {
                this.componentImpl = componentImpl;
                this.providerId = providerId;
            }
        }
    }

    /**
     * Collects the feature required to build a feature subcomponent attached to the parent
     * component.
     */
    private static final class FeatureSubcomponentBuilder implements builders.FeatureComponentBuilder {
        private final AppModule appComponent;

        private managers.Feature feature;

        private FeatureSubcomponentBuilder(AppModule appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Rejects a null feature right away with NullPointerException and returns this builder for
         * chaining.
         */
        @Override
        public FeatureSubcomponentBuilder feature(managers.Feature feature) {
            this.feature = Preconditions.checkNotNull(feature);
            return this;
        }

        /**
         * Refuses to build until a feature has been set. It then creates the subcomponent with the
         * parent component and that feature.
         */
        @Override
        public FeatureSubcomponent build() {
            // Throws IllegalStateException if feature() was never called.
            Preconditions.checkBuilderRequirement(feature, managers.Feature.class);
            return new ActivityModule(appComponent, feature);
        }
    }

    /**
     * Subcomponent for the messaging service. It has no providers of its own and takes every
     * dependency from the parent component's cached fields.
     */
    private static final class FirebaseMessagingServiceInjector extends MessagingServiceSubcomponent {
        private final AppModule componentImpl;

        private final FirebaseMessagingServiceInjector self;

        /**
         * Stores the parent component. The Service argument is required by the builder but is not
         * kept in any field.
         */
        private FirebaseMessagingServiceInjector( AppModule componentImpl,
                Service service) {
            this.self = this;
            this.componentImpl = componentImpl;
        }

        @Override
        public void inject(AtomeFirebaseMessagingService arg0) {
            injectService(arg0);
        }

        /**
         * Sets the push message repo and notification helper from the parent's providers. The
         * service therefore shares the same NotificationHelper instance that inject() gives the
         * application.
         */
        private AtomeFirebaseMessagingService injectService(AtomeFirebaseMessagingService instance) {
            // Reading componentImpl's private fields directly works because both classes are
            // nested in the same outer class.
            FirebaseServiceInjector.injectPushMessageRepo(instance, componentImpl.pushMessageRepo.get());
            FirebaseServiceInjector.injectNotificationHelper(instance, componentImpl.notificationHelper.get());
            return instance;
        }
    }

    /**
     * Collects the Service that must be present before a messaging subcomponent can be built.
     */
    private static final class MessagingServiceSubcomponentBuilder implements builders.MessagingComponentBuilder {
        private final AppModule componentImpl;

        private Service service;

        private MessagingServiceSubcomponentBuilder(AppModule componentImpl) {
            this.componentImpl = componentImpl;
        }

        @Override
        public MessagingServiceSubcomponentBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        /**
         * Each call produces a new subcomponent bound to the same parent, so every one of them
         * resolves to the same cached repo and helper.
         */
        @Override
        public MessagingServiceSubcomponent build() {
            // Throws IllegalStateException if service() was not called first.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new FirebaseMessagingServiceInjector(componentImpl, service);
        }
    }
}
