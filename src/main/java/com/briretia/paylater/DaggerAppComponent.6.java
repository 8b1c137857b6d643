/*
 * Wires dependencies into the app's screens and helpers for one Activity at a time.
 * ActivityComponentBuilder takes the Activity and rejects a null or missing one. It then hands the
 * Activity and the two module objects to ActivityComponentImpl. The constructor's initialize step
 * has to finish before any inject method runs, because it creates the memoized providers those
 * methods read for the challenge task, the passcode handler and the challenge task module. Each
 * inject method then pushes objects into the instance it is given through static injector helpers
 * and returns that same instance. Most of those objects come from the app-level module's
 * providers, and a few come from this component or its activity-level module.
 */
package com.briretia.paylater;

import android.app.Activity;
import biometric.BiometricManager;
import com.briretia.commonbiz.cache.BroadCastUtil;
import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.deeplink.DeepLinkInjector;
import com.briretia.commonbiz.deeplink.PaymentRequestMiddlePageActivity;
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler;
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler_MembersInjector;
import com.briretia.commonbiz.flutter.FlutterRouter;
import com.briretia.commonbiz.mvvm.base.BaseMvvmInjector;
import com.briretia.commonbiz.service.CommonService;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.commonbiz.utils.flows.FlowHandler;
import com.briretia.commonbiz.utils.flows.FlowInjector;
import com.briretia.paylater.challenge.ChallengeInjector;
import com.briretia.paylater.challenge.biometric.ChallengeBiometricActivity;
import com.briretia.paylater.challenge.biometric.ChallengeBiometricBottomSheetActivity;
import com.briretia.paylater.challenge.biometric.ChallengeBiometricInjector;
import com.briretia.paylater.challenge.biometric.ChallengeBiometricSheetInjector;
import com.briretia.paylater.challenge.captch.ChallengeCaptchaActivity;
import com.briretia.paylater.challenge.captch.cf.ChallengeCaptchaCfActivity;
import com.briretia.paylater.challenge.captch.google.ChallengeGoogleCaptchaActivity;
import com.briretia.paylater.challenge.captch.google.GoogleCaptchaInjector;
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager;
import com.briretia.paylater.challenge.email.ChallengeEmailOTPActivity;
import com.briretia.paylater.challenge.identity.ChallengeIdentityActivity;
import com.briretia.paylater.challenge.otp.ChallengeOTPActivity;
import com.briretia.paylater.challenge.otp.ChallengeOtpInjector;
import com.briretia.paylater.challenge.passcode.ChallengePasscodeBottomSheetActivity;
import com.briretia.paylater.challenge.passcode.ChallengePasscodeInjector;
import com.briretia.paylater.challenge.task.ChallengeTask;
import com.briretia.paylater.challenge.task.ChallengeTaskModule;
import com.briretia.paylater.challenge.task.PasscodeTaskHandler;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.moudle.biometrics.BiometricsEnableActivity;
import com.briretia.paylater.moudle.biometrics.BiometricsEnableInjector;
import com.briretia.paylater.moudle.chat.ChatBotActivity;
import com.briretia.paylater.moudle.chat.ChatBotInjector;
import com.briretia.paylater.moudle.integrity.ShowIntegrityActivity;
import com.briretia.paylater.moudle.kyc.KycSubmissionResponseHandler;
import com.briretia.paylater.moudle.kyc.personalinfo.PersonalInfoInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.BaseFlutterKycActivity;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.BaseFlutterKycInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.ui.PersonalInfoActivity;
import com.briretia.paylater.moudle.kyc.personalinfo.ui.PersonalInfoUiInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.ui.SecondPersonalInfoActivity;
import com.briretia.paylater.moudle.login_new.LoginNewRepo;
import com.briretia.paylater.moudle.main.ui.BaseFlutterActivity;
import com.briretia.paylater.moudle.main.ui.BaseFlutterActivity_MembersInjector;
import com.briretia.paylater.moudle.main.ui.PersonalInfoEntryActivity;
import com.briretia.paylater.moudle.main.ui.PersonalInfoEntryActivity_MembersInjector;
import com.briretia.paylater.moudle.main.ui.SavingManagementFlutterActivity;
import com.briretia.paylater.moudle.me.support.SupportActivity;
import com.briretia.paylater.moudle.order.ui.BillsActivity;
import com.briretia.paylater.moudle.order.ui.BillsInjector;
import com.briretia.paylater.moudle.order.ui.TrackOrderActivity;
import com.briretia.paylater.moudle.order.ui.TrackOrderInjector;
import com.briretia.paylater.moudle.scan.PaymentCodeActivity;
import com.briretia.paylater.moudle.scan.PaymentCodeInjector;
import com.briretia.paylater.moudle.scan.newScan.QRCaptureActivity;
import com.briretia.paylater.moudle.scan.newScan.QRCaptureInjector;
import com.briretia.paylater.moudle.search.SearchActivity;
import com.briretia.paylater.moudle.search.SearchInjector;
import com.briretia.paylater.moudle.splash.SplashActivity;
import com.briretia.paylater.moudle.splash.SplashInjector;
import com.briretia.paylater.service.message.MessageService;
import com.briretia.paylater.weboffline.OfflineDebugRepo;
import com.briretia.paylater.weboffline.OfflineDebugViewModel;
import com.briretia.paylater.widget.webview.ui.WebViewActivity;
import com.briretia.paylater.widget.webview.ui.WebViewInjector;
import com.briretia.payment.bind.ui.BindBankAccountActivity;
import com.briretia.payment.bind.ui.BindBankCardActivity;
import com.briretia.payment.bind.ui.BindBankCardInjector;
import com.briretia.payment.bind.ui.BindDebitCardActivity;
import com.briretia.payment.bind.ui.base.BindBankInjector;
import com.briretia.payment.paymentMethod.ui.PaymentMethodInjector;
import com.briretia.payment.paymentMethod.ui.PaymentMethodListActivity;
import com.briretia.payment.v1.bind.ui.SelectFpxSchemesActivity;
import com.briretia.payment.v1.bind.ui.V1BindBankAccountInjector;
import com.briretia.payment.v1.bind.ui.V1BindBankCardInjector;
import com.briretia.payment.v1.bind.ui.base.V1BindBankInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import datastore.AppDataStore;
import integrity.ShowIntegrityInjector;
import notification.NotificationHelper;
import paymentapi.PaymentDelegate;
import paymentapi.PaymentNavigator;
import settings.SettingsStore;
import settings.SettingsStoreProvider;

/**
 * Holds the activity-level builder and component below; both are private static nested classes, so
 * only code inside this class can reach them.
 */
public abstract class DaggerAppComponent {
  /**
   * Collects the one required input, the Activity; the two module objects are fixed when the
   * builder is created. activity(...) returns this so a caller can chain straight into build().
   */
  private static final class ActivityComponentBuilder implements builders.ActivityComponentBuilderSpec {
    /**
     * App-wide module passed unchanged to every component this builder creates; its providers
     * supply most of the objects the inject methods hand out.
     */
    private final AppModule appComponent;

    /**
     * Activity-level module, also passed through unchanged; among the shown methods only the
     * PaymentNavigator is read from it.
     */
    private final ActivityModule activityModule;

    /**
     * Stays null until activity(...) is called, and build() refuses to proceed in that state.
     */
    private Activity activity;

    private ActivityComponentBuilder(AppModule appComponent, ActivityModule activityModule) {
      this.appComponent = appComponent;
      this.activityModule = activityModule;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // checkNotNull throws NullPointerException immediately for a null Activity, so the failure
      // surfaces at this call rather than later in build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws IllegalStateException if activity(...) was never called. Calling build() twice
      // gives two separate components, each with its own set of memoized providers, so objects
      // cached in one are not shared with the other.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityModule, activity);
    }
  }

  /**
   * Per-Activity component: it keeps the two modules, owns the activity-scoped memoized providers,
   * and exposes one inject method per screen or helper type.
   */
  private static final class ActivityComponentImpl extends ActivityComponent {
    /**
     * Named appComponent but typed AppModule; every app-level provider read in the inject methods
     * goes through this reference.
     */
    private final AppModule appComponent;

    private final ActivityModule activityComponent;

    /**
     * Reference to this component that is handed to each SwitchingProvider. Field initializers run
     * before the constructor body, so it is already non-null when initialize uses it.
     */
    private final ActivityComponentImpl self = this;

    /**
     * Memoized provider for binding 0. Every read below casts the result to ChallengeTask, so
     * binding 0 must produce that type, or injection fails with ClassCastException.
     */
    private Provider cookieRepoProvider;

    /**
     * Memoized provider for binding 1, read only as a PasscodeTaskHandler by the passcode bottom
     * sheet.
     */
    private Provider challengeIdentityProvider;

    private Provider flutterHandlerProvider;

    /**
     * Memoized provider for binding 3, read only as the ChallengeTaskModule given to
     * WebViewActivity.
     */
    private Provider captchaProvider;

    private Provider cacheProvider;

    private Provider globalConfigUtilProvider;

    /**
     * Stores both modules before calling initialize, because the SwitchingProviders created there
     * capture appComponent and activityComponent and would otherwise hold nulls.
     */
    private ActivityComponentImpl(AppModule appComponent, ActivityModule activityModule,
        Activity activityParam) {
      this.appComponent = appComponent;
      this.activityComponent = activityModule;
      initialize(activityParam);
    }

    // Activity-scoped providers; the number selects the binding a SwitchingProvider builds.
    private void initialize(final Activity activityParam) {
      // DoubleCheck.provider caches the result of the first get(). Each of these objects is
      // therefore created at most once per component and shared by every screen injected through
      // it, and the wrapped SwitchingProvider does no work until that first get().
      this.cookieRepoProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityComponent, self, 0));
      this.challengeIdentityProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityComponent, self, 1));
      this.flutterHandlerProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityComponent, self, 2));
      this.captchaProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityComponent, self, 3));
      // cacheProvider is built from binding 5 and globalConfigUtilProvider from binding 4, so the
      // field order does not match the index order; change the number, not the position, to change
      // which binding a field gets.
      this.cacheProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityComponent, self, 5));
      this.globalConfigUtilProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityComponent, self, 4));
    }

    /**
     * Gives the payment-code screen the global config and the payment delegate, both read from
     * app-level providers at the moment of injection.
     */
    private PaymentCodeActivity injectPaymentCodeActivity2(
        PaymentCodeActivity instance) {
      PaymentCodeInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      PaymentCodeInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      return instance;
    }

    /**
     * Fills the Flutter method-call handler with eight collaborators, all from app-level
     * providers. Because it reads none of the activity-scoped providers, the wiring is the same
     * whichever Activity this component was built for.
     */
    private AtomeMethodCallHandler injectAtomeMethodCallHandler2(
        AtomeMethodCallHandler instance) {
      AtomeMethodCallHandler_MembersInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      AtomeMethodCallHandler_MembersInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      // Reads the same paymentDelegateProvider that the other methods cast to PaymentDelegate, but
      // casts its result to PaymentIntentImpl. The object that provider returns must therefore be
      // a PaymentIntentImpl, or this line throws ClassCastException.
      AtomeMethodCallHandler_MembersInjector.injectPaymentIntent(instance, (PaymentIntentImpl) appComponent.paymentDelegateProvider.get());
      AtomeMethodCallHandler_MembersInjector.injectDataStore(instance, (AppDataStore) appComponent.dataProvider.get());
      AtomeMethodCallHandler_MembersInjector.injectCommonService(instance, (CommonService) appComponent.serviceProvider.get());
      AtomeMethodCallHandler_MembersInjector.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStoreProvider.get());
      AtomeMethodCallHandler_MembersInjector.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoServiceProvider.get());
      AtomeMethodCallHandler_MembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * The payment-method list needs only the payment delegate.
     */
    private PaymentMethodListActivity injectPaymentMethodListActivity2(
        PaymentMethodListActivity instance) {
      PaymentMethodInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      return instance;
    }

    /**
     * FlowHandler is not an Activity; it receives just the deep-link handler, set through
     * FlowInjector.
     */
    private FlowHandler injectFlowHandler2(FlowHandler instance) {
      FlowInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * The middle page receives the deep-link handler and the payment delegate, both through
     * DeepLinkInjector.
     */
    private PaymentRequestMiddlePageActivity injectPaymentRequestMiddlePageActivity2(
        PaymentRequestMiddlePageActivity instance) {
      DeepLinkInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      DeepLinkInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      return instance;
    }

    /**
     * Sets the five fields shared by Flutter-backed screens. The SavingManagement, Support and
     * BaseFlutterKyc methods repeat these same five calls, so a field added here has to be added
     * there as well.
     */
    private BaseFlutterActivity injectBaseFlutterActivity2(BaseFlutterActivity instance) {
      // The method-call handler comes from this component's own provideMethodCallHandler, not from
      // an app-level provider, and that method is called once for each injection.
      BaseFlutterActivity_MembersInjector.injectMethodCallHandler(instance,
          provideMethodCallHandler());
      // cookieRepoProvider is memoized, so every Flutter and challenge screen injected through
      // this component receives the same ChallengeTask instance.
      BaseFlutterActivity_MembersInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      BaseFlutterActivity_MembersInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      BaseFlutterActivity_MembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      BaseFlutterActivity_MembersInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      return instance;
    }

    /**
     * Runs three injectors in order: BaseMvvmInjector, then PersonalInfoInjector, then
     * PersonalInfoUiInjector. A GlobalConfigUtil is passed twice, once to each of the last two
     * injectors, and each time through its own get() call.
     */
    private PersonalInfoActivity injectPersonalInfoActivity2(PersonalInfoActivity instance) {
      BaseMvvmInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      PersonalInfoInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      PersonalInfoInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      PersonalInfoInjector.injectCommonService(instance, (CommonService) appComponent.serviceProvider.get());
      PersonalInfoUiInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      return instance;
    }

    /**
     * Makes the same five Flutter calls as injectBaseFlutterActivity2, then sets the KYC flow
     * engine from provideFlowEngineLite as the final step.
     */
    private BaseFlutterKycActivity injectBaseFlutterKycActivity2(
        BaseFlutterKycActivity instance) {
      BaseFlutterActivity_MembersInjector.injectMethodCallHandler(instance,
          provideMethodCallHandler());
      BaseFlutterActivity_MembersInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      BaseFlutterActivity_MembersInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      BaseFlutterActivity_MembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      BaseFlutterActivity_MembersInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      BaseFlutterKycInjector.injectFlowEngineLite(instance, provideFlowEngineLite());
      return instance;
    }

    /**
     * The entry screen receives the payment delegate and the global config through its own members
     * injector.
     */
    private PersonalInfoEntryActivity injectPersonalInfoEntryActivity2(
        PersonalInfoEntryActivity instance) {
      PersonalInfoEntryActivity_MembersInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      PersonalInfoEntryActivity_MembersInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      return instance;
    }

    /**
     * The bills screen needs only the global config.
     */
    private BillsActivity injectBillsActivity2(BillsActivity instance) {
      BillsInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      return instance;
    }

    /**
     * The QR capture screen receives the global config, the deep-link handler and the payment
     * delegate, all from app-level providers.
     */
    private QRCaptureActivity injectQRCaptureActivity2(QRCaptureActivity instance) {
      QRCaptureInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      QRCaptureInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      QRCaptureInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      return instance;
    }

    /**
     * BindBankCardActivity and BindDebitCardActivity make these same four BindBankInjector calls.
     * The FlutterRouter goes into the field the injector calls flutterBridge.
     */
    private BindBankAccountActivity injectBindBankAccountActivity2(
        BindBankAccountActivity instance) {
      BindBankInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      BindBankInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      BindBankInjector.injectCommonService(instance, (CommonService) appComponent.serviceProvider.get());
      BindBankInjector.injectFlutterBridge(instance, (FlutterRouter) appComponent.flutterRouterProvider.get());
      return instance;
    }

    /**
     * Uses only the five shared Flutter calls, with nothing specific to this screen added.
     */
    private SavingManagementFlutterActivity injectSavingManagementFlutterActivity2(
        SavingManagementFlutterActivity instance) {
      BaseFlutterActivity_MembersInjector.injectMethodCallHandler(instance,
          provideMethodCallHandler());
      BaseFlutterActivity_MembersInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      BaseFlutterActivity_MembersInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      BaseFlutterActivity_MembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      BaseFlutterActivity_MembersInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      return instance;
    }

    /**
     * A different class from the BindBankAccountActivity imported above; the fully qualified name
     * is the only thing that tells them apart. It is wired through the v1 injectors instead of
     * BindBankInjector.
     */
    private com.briretia.payment.v1.bind.ui.BindBankAccountActivity injectV1BindBankAccountActivity2(
        com.briretia.payment.v1.bind.ui.BindBankAccountActivity instance) {
      V1BindBankInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      V1BindBankInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      V1BindBankInjector.injectCommonService(instance, (CommonService) appComponent.serviceProvider.get());
      V1BindBankInjector.injectFlutterBridge(instance, (FlutterRouter) appComponent.flutterRouterProvider.get());
      // V1BindBankAccountInjector adds the broadcast helper and the deep-link handler on top of
      // the four base calls; SelectFpxSchemesActivity goes through this same injector.
      V1BindBankAccountInjector.injectBroadCastUtil(instance, (BroadCastUtil) appComponent.provideBroadCastUtilProvider.get());
      V1BindBankAccountInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Search receives the deep-link handler and the method-call handler, but no ChallengeTask,
     * unlike the Flutter screens.
     */
    private SearchActivity injectSearchActivity2(SearchActivity instance) {
      SearchInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      SearchInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      return instance;
    }

    /**
     * Makes the four shared BindBankInjector calls and then one call specific to the card screen.
     */
    private BindBankCardActivity injectBindBankCardActivity2(BindBankCardActivity instance) {
      BindBankInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      BindBankInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      BindBankInjector.injectCommonService(instance, (CommonService) appComponent.serviceProvider.get());
      BindBankInjector.injectFlutterBridge(instance, (FlutterRouter) appComponent.flutterRouterProvider.get());
      // The only object in these methods taken from the activity-level module rather than
      // appComponent, so the navigator depends on which ActivityModule this component was built
      // with.
      BindBankCardInjector.injectPaymentNavigator(instance, (PaymentNavigator) activityComponent.paymentNavigatorProvider.get());
      return instance;
    }

    /**
     * Makes the same three calls as PersonalInfoActivity's first three, without the
     * PersonalInfoUiInjector step.
     */
    private SecondPersonalInfoActivity injectSecondPersonalInfoActivity2(
        SecondPersonalInfoActivity instance) {
      BaseMvvmInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      PersonalInfoInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      PersonalInfoInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      PersonalInfoInjector.injectCommonService(instance, (CommonService) appComponent.serviceProvider.get());
      return instance;
    }

    /**
     * The v1 card screen mirrors the v1 account screen, but its extra two fields go through
     * V1BindBankCardInjector.
     */
    private com.briretia.payment.v1.bind.ui.BindBankCardActivity injectV1BindBankCardActivity2(
        com.briretia.payment.v1.bind.ui.BindBankCardActivity instance) {
      V1BindBankInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      V1BindBankInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      V1BindBankInjector.injectCommonService(instance, (CommonService) appComponent.serviceProvider.get());
      V1BindBankInjector.injectFlutterBridge(instance, (FlutterRouter) appComponent.flutterRouterProvider.get());
      V1BindBankCardInjector.injectBroadCastUtil(instance, (BroadCastUtil) appComponent.provideBroadCastUtilProvider.get());
      V1BindBankCardInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Gets exactly the six calls the v1 bank-account screen gets: the four v1 base calls plus the
     * two from V1BindBankAccountInjector.
     */
    private SelectFpxSchemesActivity injectSelectFpxSchemesActivity2(
        SelectFpxSchemesActivity instance) {
      V1BindBankInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      V1BindBankInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      V1BindBankInjector.injectCommonService(instance, (CommonService) appComponent.serviceProvider.get());
      V1BindBankInjector.injectFlutterBridge(instance, (FlutterRouter) appComponent.flutterRouterProvider.get());
      V1BindBankAccountInjector.injectBroadCastUtil(instance, (BroadCastUtil) appComponent.provideBroadCastUtilProvider.get());
      V1BindBankAccountInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Only the four shared BindBankInjector calls; unlike BindBankCardActivity, there is no
     * PaymentNavigator.
     */
    private BindDebitCardActivity injectBindDebitCardActivity2(BindDebitCardActivity instance) {
      BindBankInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      BindBankInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      BindBankInjector.injectCommonService(instance, (CommonService) appComponent.serviceProvider.get());
      BindBankInjector.injectFlutterBridge(instance, (FlutterRouter) appComponent.flutterRouterProvider.get());
      return instance;
    }

    /**
     * The integrity screen receives only the deep-link handler.
     */
    private ShowIntegrityActivity injectShowIntegrityActivity2(ShowIntegrityActivity instance) {
      ShowIntegrityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Receives the settings store and the biometric manager, both app-level.
     */
    private BiometricsEnableActivity injectBiometricsEnableActivity2(
        BiometricsEnableActivity instance) {
      BiometricsEnableInjector.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStoreProvider.get());
      BiometricsEnableInjector.injectBiometricManager(instance, (BiometricManager) appComponent.biometricManagerProvider.get());
      return instance;
    }

    /**
     * The splash screen receives the user repository, the message service and the global config.
     */
    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      SplashInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      SplashInjector.injectMessageService(instance, (MessageService) appComponent.provideMessageServiceProvider.get());
      SplashInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      return instance;
    }

    /**
     * Every challenge screen starts with the same three ChallengeInjector calls: flow engine,
     * method-call handler and the shared ChallengeTask. The biometric challenge then adds the
     * biometric manager and the settings store.
     */
    private ChallengeBiometricActivity injectChallengeBiometricActivity2(
        ChallengeBiometricActivity instance) {
      // flowEngine() is called once for each injection; its result is not kept in any field of
      // this component.
      ChallengeInjector.injectFlowEngine(instance, flowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      ChallengeBiometricInjector.injectBiometricManager(instance, (BiometricManager) appComponent.biometricManagerProvider.get());
      ChallengeBiometricInjector.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStoreProvider.get());
      return instance;
    }

    /**
     * Support is wired exactly like the other Flutter-backed screens, through the same five calls.
     */
    private SupportActivity injectSupportActivity2(SupportActivity instance) {
      BaseFlutterActivity_MembersInjector.injectMethodCallHandler(instance,
          provideMethodCallHandler());
      BaseFlutterActivity_MembersInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      BaseFlutterActivity_MembersInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      BaseFlutterActivity_MembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      BaseFlutterActivity_MembersInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      return instance;
    }

    /**
     * Same objects as the full-screen biometric challenge, but the last two are set through
     * ChallengeBiometricSheetInjector.
     */
    private ChallengeBiometricBottomSheetActivity injectChallengeBiometricBottomSheetActivity2(
        ChallengeBiometricBottomSheetActivity instance) {
      ChallengeInjector.injectFlowEngine(instance, flowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      ChallengeBiometricSheetInjector.injectBiometricManager(instance, (BiometricManager) appComponent.biometricManagerProvider.get());
      ChallengeBiometricSheetInjector.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStoreProvider.get());
      return instance;
    }

    /**
     * Order tracking needs only the global config.
     */
    private TrackOrderActivity injectTrackOrderActivity2(TrackOrderActivity instance) {
      TrackOrderInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      return instance;
    }

    /**
     * The captcha challenge uses only the three common ChallengeInjector calls.
     */
    private ChallengeCaptchaActivity injectChallengeCaptchaActivity2(
        ChallengeCaptchaActivity instance) {
      ChallengeInjector.injectFlowEngine(instance, flowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      return instance;
    }

    /**
     * Sets twelve dependencies, more than any other method here. All but the last come from
     * appComponent; the last comes from an activity-scoped provider.
     */
    private WebViewActivity injectWebViewActivity2(WebViewActivity instance) {
      WebViewInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      WebViewInjector.injectCommonService(instance, (CommonService) appComponent.serviceProvider.get());
      WebViewInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      WebViewInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      // The offline view model comes from appComponent.webOfflineViewModel(), a method call rather
      // than a provider read. It is not this component's provideOfflineDebugViewModel.
      WebViewInjector.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      WebViewInjector.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoServiceProvider.get());
      WebViewInjector.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStoreProvider.get());
      WebViewInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      WebViewInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      WebViewInjector.injectSettingsStoreProvider(instance, (SettingsStoreProvider) appComponent.settingsStoreProviderProvider.get());
      WebViewInjector.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelperProvider.get());
      // The ChallengeTaskModule comes from the memoized captchaProvider, so repeated WebView
      // screens in one component share it.
      WebViewInjector.injectChallengeTaskModule(instance, (ChallengeTaskModule) captchaProvider.get());
      return instance;
    }

    /**
     * The captcha variant for this package uses the same three common challenge calls as
     * ChallengeCaptchaActivity.
     */
    private ChallengeCaptchaCfActivity injectChallengeCaptchaCfActivity2(
        ChallengeCaptchaCfActivity instance) {
      ChallengeInjector.injectFlowEngine(instance, flowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      return instance;
    }

    /**
     * Builds a new handler on every call from five app-level objects. It casts
     * paymentDelegateProvider to PaymentIntentImpl, with the same requirement as in the
     * method-call handler injection.
     */
    private KycSubmissionResponseHandler kycSubmissionResponseHandler() {
      return new KycSubmissionResponseHandler((DeepLinkHandler) appComponent.deepLinkHandlerProvider.get(), (PaymentIntentImpl) appComponent.paymentDelegateProvider.get(),
          (CommonService) appComponent.serviceProvider.get(), (EnumTypesHelper) appComponent.enumTypesHelperProvider.get(), (SettingsStore) appComponent.settingsStoreProvider.get());
    }

    /**
     * The email OTP challenge uses only the three common challenge calls.
     */
    private ChallengeEmailOTPActivity injectChallengeEmailOTPActivity2(
        ChallengeEmailOTPActivity instance) {
      ChallengeInjector.injectFlowEngine(instance, flowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      return instance;
    }

    /**
     * Creates a new OfflineDebugRepo on each call, wrapping the app data store.
     */
    private OfflineDebugRepo provideOfflineDebugRepo() {
      return new OfflineDebugRepo((AppDataStore) appComponent.dataProvider.get());
    }

    /**
     * After the three common calls, the Google captcha screen also receives the reCAPTCHA manager
     * from appComponent.
     */
    private ChallengeGoogleCaptchaActivity injectChallengeGoogleCaptchaActivity2(
        ChallengeGoogleCaptchaActivity instance) {
      ChallengeInjector.injectFlowEngine(instance, flowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      GoogleCaptchaInjector.injectReCaptchaManager(instance, (GoogleReCaptchaManager) appComponent.reCaptchaManagerProvider.get());
      return instance;
    }

    /**
     * Each call also builds a new repo through provideOfflineDebugRepo, so two view models made
     * here never share one.
     */
    private OfflineDebugViewModel provideOfflineDebugViewModel() {
      return new OfflineDebugViewModel(provideOfflineDebugRepo());
    }

    /**
     * The identity challenge uses only the three common challenge calls.
     */
    private ChallengeIdentityActivity injectChallengeIdentityActivity2(
        ChallengeIdentityActivity instance) {
      ChallengeInjector.injectFlowEngine(instance, flowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      return instance;
    }

    /**
     * After the three common calls, the OTP challenge adds the user repository, the login
     * repository and the deep-link handler.
     */
    private ChallengeOTPActivity injectChallengeOTPActivity2(ChallengeOTPActivity instance) {
      ChallengeInjector.injectFlowEngine(instance, flowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      ChallengeOtpInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      ChallengeOtpInjector.injectLoginNewRepo(instance, (LoginNewRepo) appComponent.loginNewRepoProvider.get());
      ChallengeOtpInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * After the three common calls, the passcode sheet adds its task handler and the user
     * repository.
     */
    private ChallengePasscodeBottomSheetActivity injectChallengePasscodeBottomSheetActivity2(
        ChallengePasscodeBottomSheetActivity instance) {
      ChallengeInjector.injectFlowEngine(instance, flowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTask(instance, (ChallengeTask) cookieRepoProvider.get());
      // The PasscodeTaskHandler comes from the memoized binding 1, so it is shared by every
      // passcode sheet injected through this component.
      ChallengePasscodeInjector.injectPasscodeTaskHandler(instance, (PasscodeTaskHandler) challengeIdentityProvider.get());
      ChallengePasscodeInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      return instance;
    }

    /**
     * The chat bot screen needs only the global config.
     */
    private ChatBotActivity injectChatBotActivity2(ChatBotActivity instance) {
      ChatBotInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.provideGlobalConfigProvider.get());
      return instance;
    }
  }
}
