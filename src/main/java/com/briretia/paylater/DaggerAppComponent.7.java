/*
 * Builds and wires the app's dependency graph with Dagger. Builder creates the root AppModule
 * component from a required ContextModule and a DataModule that gets a default when absent. Child
 * builders hang off that root: FeatureSubcomponentBuilder turns a FeatureModule into an
 * ActivityModule, and ActivityComponentBuilder joins the root and an ActivityModule to an
 * Activity. The resulting ActivityComponentImpl makes FragmentComponentBuilder and
 * LifecycleComponentBuilder instances that carry both parents downward, and hands itself to the
 * fragment builder too. Every builder rejects null in its setters and throws from build when a
 * required input was never set.
 */
package com.briretia.paylater;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import builders.ActivityComponentBuilderContract;
import builders.FeatureComponentBuilder;
import builders.FragmentComponentBuilderContract;
import builders.ServiceComponentBuilderContract;
import builders.ViewModelComponentBuilderContract;

import com.briretia.AtomeFirebaseMessagingService;
import com.briretia.AtomeFirebaseMessagingServiceMembersInjector;
import com.briretia.commonbiz.deeplink.PaymentRequestMiddlePageActivity;
import com.briretia.commonbiz.flutter.FlutterBridge;
import com.briretia.commonbiz.mvvm.base.FlowEngine;
import com.briretia.commonbiz.service.CommonService;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.liveness.ivs.IvsLivenessActivity;
import com.briretia.liveness.kyc.KycLivenessActivity;
import com.briretia.paylater.challenge.biometric.ChallengeBiometricActivity;
import com.briretia.paylater.challenge.captch.ChallengeCaptchaActivity;
import com.briretia.paylater.challenge.captch.cf.ChallengeCaptchaCfActivity;
import com.briretia.paylater.challenge.captch.google.ChallengeGoogleCaptchaActivity;
import com.briretia.paylater.challenge.identity.ChallengeIdentityActivity;
import com.briretia.paylater.challenge.otp.ChallengeOTPActivity;
import com.briretia.paylater.challenge.passcode.ChallengePasscodeBottomSheetActivity;
import com.briretia.paylater.challenge.task.ChallengeTaskModule;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.quavivel.QuavivelService;
import com.briretia.paylater.quavivel.OAuthWebViewActivity;
import com.briretia.paylater.moudle.address.ui.EditAddressActivity;
import com.briretia.paylater.moudle.biometrics.BiometricsEnableActivity;
import com.briretia.paylater.moudle.chat.ChatBotActivity;
import com.briretia.paylater.moudle.code429.Code429Activity;
import com.briretia.paylater.moudle.common.ImportantNoticeActivity;
import com.briretia.paylater.moudle.debug.DebugActivity;
import com.briretia.paylater.moudle.debug.DebugActivityMembersInjector;
import com.briretia.paylater.moudle.debug.offline.OfflineDebugActivity;
import com.briretia.paylater.moudle.favorites.FavoriteListActivity;
import com.briretia.paylater.moudle.guide.NewHomeGuideActivity;
import com.briretia.paylater.moudle.integrity.ShowIntegrityActivity;
import com.briretia.paylater.moudle.kyc.newocr.vm.OcrPageViewModelKeyFactory;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.BaseFlutterKycActivity;
import com.briretia.paylater.moudle.kyc.personalinfo.ui.PersonalInfoActivity;
import com.briretia.paylater.moudle.language.ui.CheckLocaleActivity;
import com.briretia.paylater.moudle.launcher.LaunchActivity;
import com.briretia.paylater.moudle.main.ui.ApplicationDisplayInfoActivity;
import com.briretia.paylater.moudle.main.ui.BaseFlutterActivity;
import com.briretia.paylater.moudle.main.ui.NearByFlutterActivity;
import com.briretia.paylater.moudle.main.ui.PersonalInfoEntryActivity;
import com.briretia.paylater.moudle.main.ui.SavingManagementFlutterActivity;
import com.briretia.paylater.moudle.main.ui.settings.CommonSettingsActivity;
import com.briretia.paylater.moudle.me.support.SupportActivity;
import com.briretia.paylater.moudle.merchant.ui.OfflineOutletsActivity;
import com.briretia.paylater.moudle.order.ui.TrackOrderActivity;
import com.briretia.paylater.moudle.passcode.PasscodeNewActivity;
import com.briretia.paylater.moudle.payment.confirm.CreditCardLandingPageActivity;
import com.briretia.paylater.moudle.payment.confirm.FlutterRePaymentActivity;
import com.briretia.paylater.moudle.payment.confirm.PaymentConfirmViewModelKeyFactory;
import com.briretia.paylater.moudle.payment.create.CreatePaymentActivity;
import com.briretia.paylater.moudle.payment.result.NewPaymentSuccessActivity;
import com.briretia.paylater.moudle.promotion.ui.history.VoucherHistoryActivity;
import com.briretia.paylater.moudle.stylewebview.StyleWebViewActivity;
import com.briretia.paylater.service.NotificationHelper;
import com.briretia.paylater.service.message.data.PushMessageRepo;
import com.briretia.paylater.widget.webview.CommonWebViewDialogActivity;
import com.briretia.paylater.widget.webview.ui.KYCOfflineWebViewActivity;
import com.briretia.paylater.widget.webview.ui.WebViewActivity;
import com.briretia.payment.bind.ui.BindBankCardActivity;
import com.briretia.payment.paymentMethod.ui.ManageBankAccountActivity;
import com.briretia.payment.paymentMethod.ui.PaymentMethodListActivity;
import com.briretia.payment.v1.bind.ui.SelectFpxSchemesActivity;
import com.google.common.collect.ImmutableMap;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import factories.ViewModelFactoryCreator;
import factories.ViewModelFactoryHolder;

import java.util.Map;
import java.util.Optional;

import modules.ContextModule;
import notification.NotificationHandler;
import payment.PaymentDelegate;
import payment.PaymentSession;
import prefs.PreferenceStore;
import settings.SettingsManager;
import settings.SettingsStore;
import state.FeatureModule;
import v1.DataModule;
import viewmodel.ViewModelDependency;

/*
 * Generated Dagger component of the app: the nested component builders, the messaging
 * service injector, and the activity component with its injection methods and view-model map.
 */
public abstract class DaggerAppComponent  {
  /**
   * Collects the modules for the root component. The ContextModule is mandatory and the DataModule
   * is optional: build keeps any value already in that field and creates a default only while it
   * is still null.
   */
  public static final class Builder {
    /**
     * Required input; build throws IllegalStateException through checkBuilderRequirement if this
     * is still null.
     */
    private ContextModule appModule;

    /**
     * Optional input; build fills it with a new DataModule when nothing has been assigned.
     */
    private DataModule dataModule;

    private Builder() {
    }

    /**
     * checkNotNull throws at once on null, so a bad argument fails here at the call site instead
     * of later inside build. Returning this lets the call be chained straight into build.
     */
    public Builder appModule(ContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Checks the required module first, then defaults the optional one, then constructs the root
     * component. For example, appModule(ctx).build() returns an AppModule made from ctx and a
     * fresh DataModule, while build() without an appModule call throws before any object is
     * created.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, ContextModule.class);
      // The default is written back into the builder, so a second build on the same builder reuses
      // this DataModule instead of making another.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      // AppModule is the concrete type behind the returned AppComponent; the child builders below
      // take it as their root parent.
      return new AppModule(appModule, dataModule);
    }
  }

  /**
   * Service-scope injector that fills an AtomeFirebaseMessagingService with two objects taken from
   * the root component's providers; it keeps no providers of its own.
   */
  private static final class FirebaseMessagingServiceInjector extends MessagingServiceInjector {

    private final FirebaseMessagingServiceInjector self = this;

    /**
     * Root component whose pushMessageRepoProvider and notificationHelperProvider supply both
     * injected values.
     */
    private final AppModule componentImpl;

    private FirebaseMessagingServiceInjector(AppModule componentImpl, Service serviceParam) {
      this.componentImpl = componentImpl;
    }

    /**
     * Uses the static members-injector helpers to set the push message repository and then the
     * notification handler, and returns the instance it received. The handler comes from
     * notificationHelperProvider cast to NotificationHandler, while getNotificationHelper casts
     * the same provider's value to NotificationHelper, so the provided object must satisfy both
     * types or one of the casts throws ClassCastException.
     */
    private AtomeFirebaseMessagingService injectService(AtomeFirebaseMessagingService instance) {
      AtomeFirebaseMessagingServiceMembersInjector.injectPushMessageRepo(instance,
          (PushMessageRepo) componentImpl.pushMessageRepoProvider.get());
      AtomeFirebaseMessagingServiceMembersInjector.injectNotificationHandler(instance,
          (NotificationHandler) componentImpl.notificationHelperProvider.get());
      return instance;
    }

    /**
     * Entry point for the service; the returned instance is dropped because the contract method is
     * void and injection has already set the argument's fields.
     */
    @Override
    public void inject(AtomeFirebaseMessagingService service) {
      this.injectService(service);
    }
  }

  /**
   * Builds the service-scope injector; the root component is fixed at construction and the service
   * must be supplied before build.
   */
  private static final class MessagingServiceSubcomponentBuilder implements ServiceComponentBuilderContract {

    private Service service;

    private final AppModule componentImpl;

    private MessagingServiceSubcomponentBuilder(AppModule componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public MessagingServiceInjector build() {
      // Throws IllegalStateException if service was never set; otherwise the next line makes a new
      // injector on every call, so two builds give two injectors over the same root.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new FirebaseMessagingServiceInjector(componentImpl, service);
    }

    @Override
    public MessagingServiceSubcomponentBuilder service(Service service) {
      // Rejects null immediately; a later call replaces the stored service, and this is returned
      // for chaining.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * Builds the view-model-scope component from two runtime inputs, a SavedStateHandle and a
   * ViewModelDependency, plus the root and ActivityModule parents captured at construction.
   * ActivityComponentImpl.getViewModelFactory creates one of these and passes it to
   * ViewModelFactoryCreator together with the view-model map.
   */
  private static final class LifecycleComponentBuilder implements ViewModelComponentBuilderContract {

    private SavedStateHandle savedStateHandle;

    private ViewModelDependency dependency;

    private final AppModule appComponent;

    /**
     * The ActivityModule parent, passed unchanged into every ViewModelFactoryImpl this builder
     * makes.
     */
    private final ActivityModule activityRetainedComponent;

    private LifecycleComponentBuilder(AppModule appComponent,
        ActivityModule activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Both inputs are checked before anything is built, savedStateHandle first, so when neither is
     * set the exception reports SavedStateHandle. The fields stay set after build, so the builder
     * can be built again with the same or replaced inputs.
     */
    @Override
    public AppViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(dependency, ViewModelDependency.class);
      // Returns a new ViewModelFactoryImpl on each call, given both parents and both runtime
      // inputs as constructor arguments.
      return new ViewModelFactoryImpl(appComponent, activityRetainedComponent, savedStateHandle, dependency);
    }

    /**
     * Replaces any earlier handle; null is rejected here rather than deferred to build.
     */
    @Override
    public LifecycleComponentBuilder setSavedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    /**
     * Same contract as setSavedStateHandle: null throws at once, the last value set wins, and this
     * is returned for chaining.
     */
    @Override
    public LifecycleComponentBuilder setDependency(ViewModelDependency dependency) {
      this.dependency = Preconditions.checkNotNull(dependency);
      return this;
    }
  }

  /**
   * Builds fragment-scope components; besides the root and ActivityModule it carries the
   * ActivityComponentImpl that created it, so each fragment component is given its host activity's
   * component.
   */
  private static final class FragmentComponentBuilder implements FragmentComponentBuilderContract {

    private Fragment fragment;

    private final AppModule appComponent;

    private final ActivityModule activityRetainedComponent;

    /**
     * The activity component that called getFragmentComponentBuilder, passed in through its self
     * field.
     */
    private final ActivityComponentImpl activityImpl;

    private FragmentComponentBuilder(AppModule appComponent,
        ActivityModule activityRetainedComponent, ActivityComponentImpl activityImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityImpl = activityImpl;
    }

    /**
     * Throws IllegalStateException if no fragment was set, else wraps the three parents and the
     * fragment in a new FragmentComponentImpl.
     */
    @Override
    public AppFragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityImpl, fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // Null throws immediately; calling again replaces the stored fragment before build.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * Builds the activity-scope component; the Activity is the only runtime input, while the root
   * and the ActivityModule are fixed when the builder is constructed.
   */
  private static final class ActivityComponentBuilder implements ActivityComponentBuilderContract {

    private Activity activity;

    private final AppModule appComponent;

    private final ActivityModule activityModule;

    private ActivityComponentBuilder(AppModule appComponent, ActivityModule activityModule) {
      this.appComponent = appComponent;
      this.activityModule = activityModule;
    }

    /**
     * Null throws at once; a later call replaces the stored activity.
     */
    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Fails with IllegalStateException when activity was never set. Otherwise returns a new
     * ActivityComponentImpl over this builder's root and ActivityModule, so every component it
     * builds shares those two parents.
     */
    @Override
    public AppActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityModule, activity);
    }
  }

  /**
   * Builds the middle layer of the graph from a FeatureModule and the root component.
   */
  private static final class FeatureSubcomponentBuilder implements FeatureComponentBuilder {

    private FeatureModule feature;

    private final AppModule appComponent;

    private FeatureSubcomponentBuilder(AppModule appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Requires the feature module; the object returned as a FeatureComponent is an ActivityModule,
     * the type the activity, fragment and view-model builders accept as their middle parent.
     */
    @Override
    public FeatureComponent build() {
      Preconditions.checkBuilderRequirement(feature, FeatureModule.class);
      // A new ActivityModule per build, so each build yields a separate middle layer with its own
      // instance fields such as paymentSessionProvider.
      return new ActivityModule(appComponent, feature);
    }

    @Override
    public FeatureSubcomponentBuilder feature(FeatureModule feature) {
      this.feature = Preconditions.checkNotNull(feature);
      return this;
    }
  }

  /**
   * Activity-scope component. Each injectXxx2 override is the public entry point for one activity
   * type, and most forward to a private helper that sets fields through that activity's static
   * members injector. The service getters mostly return values from the root component's
   * providers, while getChallengeTaskModule reads this component's own provider.
   */
  private static final class ActivityComponentImpl extends AppActivityComponent {

    private final AppModule appComponent;

    /**
     * Handed to each FragmentComponentBuilder so fragment components are tied to this activity
     * component.
     */
    private final ActivityComponentImpl self = this;

    /**
     * The middle ActivityModule parent; injectDebugActivity reads paymentSessionProvider from it,
     * and it is forwarded to the fragment and view-model builders.
     */
    private final ActivityModule activityComponent;

    private Provider challengeIdentityProvider;

    /**
     * Source of getChallengeTaskModule; its value is cast to ChallengeTaskModule on every call.
     */
    private Provider challengeTaskProvider;

    private Provider globalConfigUtilProvider;

    private Provider cacheProvider;

    private Provider cookieRepoProvider;

    private Provider flutterHandlerProvider;

    private ActivityComponentImpl(AppModule appComponent, ActivityModule activityComponent,
        Activity activityParam) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }

    /**
     * Sets only the deep-link handler, taken from the root component.
     */
    private Code429Activity injectCode429Activity(Code429Activity instance) {
      com.briretia.paylater.moudle.code429.Code429ActivityMembersInjector.injectDeepLinkHandler(instance,
          (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Sets three fields, the Flutter bridge, the preference store and the deep-link handler, all
     * from root providers and in that order.
     */
    private CommonSettingsActivity injectCommonSettingsActivity(CommonSettingsActivity instance) {
      com.briretia.paylater.moudle.main.ui.settings.CommonSettingsActivityMembersInjector.injectFlutterBridge(instance,
          (FlutterBridge) appComponent.flutterBridgeProvider.get());
      com.briretia.paylater.moudle.main.ui.settings.CommonSettingsActivityMembersInjector.injectPreferenceStore(instance,
          (PreferenceStore) appComponent.preferenceStoreProvider.get());
      com.briretia.paylater.moudle.main.ui.settings.CommonSettingsActivityMembersInjector.injectDeepLinkHandler(instance,
          (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Sets the payment delegate from the same root provider that getPaymentDelegate reads, so the
     * activity and callers of that getter draw from one source.
     */
    private CreatePaymentActivity injectCreatePaymentActivity(CreatePaymentActivity instance) {
      com.briretia.paylater.moudle.payment.create.CreatePaymentActivityMembersInjector.injectPaymentDelegate(instance,
          (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      return instance;
    }

    /**
     * Fills eight fields from mixed sources: six come from root providers, the offline web view
     * model comes from a root component method rather than a provider, and the PaymentSession
     * comes from the ActivityModule passed to this component rather than from the root.
     */
    private DebugActivity injectDebugActivity(DebugActivity instance) {
      DebugActivityMembersInjector.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoServiceProvider.get());
      DebugActivityMembersInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      DebugActivityMembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      DebugActivityMembersInjector.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      DebugActivityMembersInjector.injectPaymentSession(instance, (PaymentSession) activityComponent.paymentSessionProvider.get());
      DebugActivityMembersInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      DebugActivityMembersInjector.injectSettingsManager(instance, (SettingsManager) appComponent.settingsManagerProvider.get());
      // Optional.of throws a NullPointerException if the provider yields null. The Optional passed
      // in is therefore always present, and a null QuavivelService fails injection here.
      DebugActivityMembersInjector.injectQuavivelClient(instance, Optional.of((QuavivelService) appComponent.quavivelClientProvider.get()));
      return instance;
    }

    @Override
    public void injectFavoriteListActivity2(FavoriteListActivity activity) {

    }

    /**
     * Forwards to the private helper; its returned instance is ignored because injection works by
     * setting the argument's fields. The other forwarding overrides below follow the same pattern.
     */
    @Override
    public void injectChallengeCaptchaActivity2(ChallengeCaptchaActivity activity) {
      injectChallengeCaptchaActivity(activity);
    }

    @Override
    public void injectImportantNoticeActivity2(ImportantNoticeActivity importantNoticeActivity) {
      injectImportantNoticeActivity(importantNoticeActivity);
    }

    @Override
    public void injectCode429Activity2(Code429Activity activity) {
      injectCode429Activity(activity);
    }

    @Override
    public void injectPaymentRequestMiddlePageActivity2(
        PaymentRequestMiddlePageActivity activity) {
      injectPaymentRequestMiddlePageActivity(activity);
    }

    @Override
    public void injectSelectFpxSchemesActivity2(
        SelectFpxSchemesActivity selectFpxSchemesActivity) {
      injectSelectFpxSchemesActivity(selectFpxSchemesActivity);
    }

    @Override
    public void injectChallengeIdentityActivity2(ChallengeIdentityActivity activity) {
      injectChallengeIdentityActivity(activity);
    }

    @Override
    public void injectChallengeCaptchaCfActivity2(ChallengeCaptchaCfActivity activity) {
      injectChallengeCaptchaCfActivity(activity);
    }

    @Override
    public void injectEditAddressActivity2(EditAddressActivity activity) {

    }

    @Override
    public void injectChallengeOTPActivity2(ChallengeOTPActivity activity) {
      injectChallengeOTPActivity(activity);
    }

    @Override
    public void injectChallengeBiometricActivity2(ChallengeBiometricActivity activity) {
      injectChallengeBiometricActivity(activity);
    }

    @Override
    public void injectNearByFlutterActivity2(NearByFlutterActivity activity) {
      injectNearByFlutterActivity(activity);
    }

    @Override
    public void injectManageBankAccountActivity2(
        ManageBankAccountActivity entryPoint) {

    }

    @Override
    public void injectPaymentMethodListActivity2(PaymentMethodListActivity entryPoint) {
      injectPaymentMethodListActivity(entryPoint);
    }

    @Override
    public void injectApplicationDisplayInfoActivity2(
        ApplicationDisplayInfoActivity activity) {

    }

    @Override
    public void injectPersonalInfoActivity2(PersonalInfoActivity personalInfoActivity) {
      injectPersonalInfoActivity(personalInfoActivity);
    }

    @Override
    public void injectWebViewActivity2(WebViewActivity webViewActivity) {
      injectWebViewActivity(webViewActivity);
    }

    /**
     * Reads the root provider on each call; whether repeated calls return one shared instance
     * depends on that provider's scope, not on this getter.
     */
    @Override
    public CommonService getCommonService() {
      return (CommonService) appComponent.commonServiceProvider.get();
    }

    @Override
    public void injectChatBotActivity2(ChatBotActivity activity) {
      injectChatBotActivity(activity);
    }

    @Override
    public FlowEngine getFlowEngine() {
      // Builds a new FlowEngine on every call, so two callers never share an engine, but each
      // engine gets a DeepLinkHandler from the same root provider the activity injectors use.
      return new FlowEngine((DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
    }

    @Override
    public void injectLaunchActivity2(LaunchActivity activity) {
      injectLaunchActivity(activity);
    }

    @Override
    public void injectChallengePasscodeBottomSheetActivity2(
        ChallengePasscodeBottomSheetActivity activity) {
      injectChallengePasscodeBottomSheetActivity(activity);
    }

    @Override
    public void injectCreatePaymentActivity2(CreatePaymentActivity CreatePaymentActivity) {
      injectCreatePaymentActivity(CreatePaymentActivity);
    }

    @Override
    public void injectV1BindBankAccountActivity2(
        com.briretia.payment.v1.bind.ui.BindBankAccountActivity activity) {
      injectV1BindBankAccountActivity(activity);
    }

    @Override
    public void injectIvsLivenessActivity2(IvsLivenessActivity activity) {
      injectIvsLivenessActivity(activity);
    }

    @Override
    public void injectCreditCardLandingPageActivity2(
        CreditCardLandingPageActivity creditCardLandingPageActivity) {

    }

    @Override
    public void injectOAuthWebViewActivity2(OAuthWebViewActivity OAuthWebViewActivity) {
      injectOAuthWebViewActivity(OAuthWebViewActivity);
    }

    @Override
    public void injectSupportActivity2(SupportActivity entryPoint) {
      injectSupportActivity(entryPoint);
    }

    @Override
    public void injectOfflineOutletsActivity2(OfflineOutletsActivity activity) {

    }

    @Override
    public void injectKycOfflineWebViewActivity2(KYCOfflineWebViewActivity activity) {
      injectKycOfflineWebViewActivity(activity);
    }

    @Override
    public void injectPasscodeNewActivity2(PasscodeNewActivity passcodeNewActivity) {
      injectPasscodeNewActivity(passcodeNewActivity);
    }

    @Override
    public ChallengeTaskModule getChallengeTaskModule() {
      // Unlike the other service getters this reads this component's own challengeTaskProvider,
      // not a root provider.
      return (ChallengeTaskModule) challengeTaskProvider.get();
    }

    @Override
    public SettingsStore getSettingsStore() {
      // Goes through get() on every call rather than caching the result in this component.
      return (SettingsStore) appComponent.settingsStoreProvider.get();
    }

    @Override
    public FragmentComponentBuilderContract getFragmentComponentBuilder() {
      // Returns a new builder each call, carrying the root, the ActivityModule and self; callers
      // must still set a fragment before build succeeds.
      return new FragmentComponentBuilder(appComponent, activityComponent, self);
    }

    @Override
    public void injectShowIntegrityActivity2(ShowIntegrityActivity activity) {
      injectShowIntegrityActivity(activity);
    }

    @Override
    public void injectCommonSettingsActivity2(CommonSettingsActivity activity) {
      injectCommonSettingsActivity(activity);
    }

    @Override
    public void injectBaseFlutterKycActivity2(BaseFlutterKycActivity activity) {
      injectBaseFlutterKycActivity(activity);
    }

    @Override
    public void injectStyleWebViewActivity2(StyleWebViewActivity activity) {

    }

    @Override
    public PaymentDelegate getPaymentDelegate() {
      // Same provider that injectCreatePaymentActivity uses for the activity's payment delegate.
      return (PaymentDelegate) appComponent.paymentDelegateProvider.get();
    }

    @Override
    public void injectOfflineDebugActivity2(OfflineDebugActivity activity) {
      injectOfflineDebugActivity(activity);
    }

    @Override
    public void injectNewPaymentSuccessActivity2(
        NewPaymentSuccessActivity newPaymentSuccessActivity) {
      injectNewPaymentSuccessActivity(newPaymentSuccessActivity);
    }

    @Override
    public void injectV1BindBankCardActivity2(
        com.briretia.payment.v1.bind.ui.BindBankCardActivity activity) {
      injectV1BindBankCardActivity(activity);
    }

    @Override
    public void injectSavingManagementFlutterActivity2(
        SavingManagementFlutterActivity savingManagementFlutterActivity) {
      injectSavingManagementFlutterActivity(savingManagementFlutterActivity);
    }

    @Override
    public void injectBaseFlutterActivity2(BaseFlutterActivity activity) {
      injectBaseFlutterActivity(activity);
    }

    /**
     * Maps each view-model name constant from ViewModelClassNames to the key returned by that view
     * model's KeyFactory.provide(). The map is rebuilt on every call, and getViewModelFactory
     * calls this each time it creates a factory. To register another view model, add one put line
     * pairing its name constant with its key factory.
     */
    public Map getViewModelMap() {
      // builderWithExpectedSize only presizes Guava's builder, so 71 is a capacity hint and adding
      // or removing entries does not require changing it.
      return dagger.internal.g_2.a(ImmutableMap.builderWithExpectedSize(71)
          .put(ViewModelClassNames.addressLevelViewModel, com.briretia.paylater.moudle.address.ui.AddressLevelViewModelKeyFactory.provide())
          .put(ViewModelClassNames.atomeCardInfoViewModel, com.briretia.paylater.widget.webview.ui.vm.AtomeCardInfoViewModelKeyFactory.provide())
          .put(ViewModelClassNames.bindViewModelClass, com.briretia.payment.bind.ui.viewModel.BindViewModelKeyFactory.provide())
          .put(ViewModelClassNames.kycModuleClass, com.briretia.paylater.moudle.kyc.KycModuleKeyFactory.provide())
          .put(ViewModelClassNames.baseLivenessPageViewModel, com.briretia.liveness.vm.BaseLivenessPageViewModelKeyFactory.provide())
          .put(ViewModelClassNames.billsIdViewModel, com.briretia.paylater.moudle.main.ui.viewModel.BillsIdViewModelKeyFactory.provide())
          .put(ViewModelClassNames.mainPageViewModel, com.briretia.paylater.moudle.main.ui.viewModel.MainPageViewModelKeyFactory.provide())
          .put(ViewModelClassNames.bindBankAccountViewModel, com.briretia.payment.bind.ui.viewModel.BindBankAccountViewModelKeyFactory.provide())
          .put(ViewModelClassNames.bindV1ViewModel, com.briretia.payment.v1.bind.ui.viewModel.BindV1ViewModelKeyFactory.provide())
          .put(ViewModelClassNames.bindCardViewModel, com.briretia.payment.bind.ui.viewModel.BindCardViewModelKeyFactory.provide())
          .put(ViewModelClassNames.bindCardV1ViewModel, com.briretia.payment.v1.bind.ui.viewModel.BindCardV1ViewModelKeyFactory.provide())
          .put(ViewModelClassNames.biometricsEnableViewModel, com.briretia.paylater.moudle.biometrics.BiometricsEnableViewModelKeyFactory.provide())
          .put(ViewModelClassNames.cameraViewModel, com.briretia.paylater.moudle.kyc.newocr.vm.CameraViewModelKeyFactory.provide())
          .put(ViewModelClassNames.challengeBiometricsViewModel, com.briretia.paylater.challenge.biometric.ChallengeBiometricsViewModelKeyFactory.provide())
          .put(ViewModelClassNames.captchaEClass, com.briretia.paylater.challenge.captch.CaptchaViewModelKeyFactory.provide())
          .put(ViewModelClassNames.challengeEmailViewModel, com.briretia.paylater.challenge.email.ChallengeEmailViewModelKeyFactory.provide())
          .put(ViewModelClassNames.challengeIdentityViewModel, com.briretia.paylater.challenge.identity.ChallengeIdentityViewModelKeyFactory.provide())
          .put(ViewModelClassNames.challengeOtpViewModel, com.briretia.paylater.challenge.otp.ChallengeOtpViewModelKeyFactory.provide())
          .put(ViewModelClassNames.commonSettingsViewModel, com.briretia.paylater.moudle.main.ui.settings.CommonSettingsViewModelKeyFactory.provide())
          .put(ViewModelClassNames.contractModule, com.briretia.paylater.moudle.contract.module.ContractModuleKeyFactory.provide())
          .put(ViewModelClassNames.createPaymentViewModel, com.briretia.paylater.moudle.payment.create.CreatePaymentViewModelKeyFactory.provide())
          .put(ViewModelClassNames.sharedViewModel, shared.SharedViewModelKeyFactory.provide())
          .put(ViewModelClassNames.emailModule, com.briretia.paylater.moudle.email.EmailModuleKeyFactory.provide())
          .put(ViewModelClassNames.favoriteViewModel, com.briretia.paylater.moudle.favorites.FavoriteViewModelKeyFactory.provide())
          .put(ViewModelClassNames.paymentConfirmHClass, PaymentConfirmViewModelKeyFactory.provide())
          .put(ViewModelClassNames.mainEViewModelClass, com.briretia.paylater.moudle.main.ui.viewModel.MainEViewModelKeyFactory.provide())
          .put(ViewModelClassNames.giftCardClass, com.briretia.paylater.moudle.stylewebview.giftCard.GiftCardViewModelKeyFactory.provide())
          .put(ViewModelClassNames.commonJClass, com.briretia.paylater.moudle.common.CommonViewModelKeyFactory.provide())
          .put(ViewModelClassNames.iqaCameraViewModel, com.briretia.paylater.moudle.kyc.newocr.vm.IqaCameraViewModelKeyFactory.provide())
          .put(ViewModelClassNames.ivsLivenessViewModel, com.briretia.liveness.ivs.IvsLivenessViewModelKeyFactory.provide())
          .put(ViewModelClassNames.kycLivenessViewModel, com.briretia.liveness.kyc.KycLivenessViewModelKeyFactory.provide())
          .put(ViewModelClassNames.appViewModel, appvm.AppViewModelKeyFactory.provide())
          .put(ViewModelClassNames.livenessBClass, com.briretia.liveness.vm.LivenessViewModelKeyFactory.provide())
          .put(ViewModelClassNames.localGuideViewModel, com.briretia.liveness.vm.LocalGuideViewModelKeyFactory.provide())
          .put(ViewModelClassNames.loginNewViewModel, com.briretia.paylater.moudle.login_new.LoginNewViewModelKeyFactory.provide())
          .put(ViewModelClassNames.mainViewModel, com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelKeyFactory.provide())
          .put(ViewModelClassNames.managePaymentMethodViewModel, com.briretia.paylater.moudle.paymentMethod.viewModel.ManagePaymentMethodViewModelKeyFactory.provide())
          .put(ViewModelClassNames.mainHViewModel, com.briretia.paylater.moudle.main.ui.viewModel.MainHViewModelKeyFactory.provide())
          .put(ViewModelClassNames.merchantHomePageV2ViewModel, com.briretia.paylater.moudle.merchant.ui.viewModel.MerchantHomePageV2ViewModelKeyFactory.provide())
          .put(ViewModelClassNames.messagesViewModel, com.briretia.paylater.moudle.me.message.MessagesViewModelKeyFactory.provide())
          .put(ViewModelClassNames.myVoucherViewModel, com.briretia.paylater.moudle.promotion.ui.voucher.MyVoucherViewModelKeyFactory.provide())
          .put(ViewModelClassNames.ndidDopaClass, com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa.NdidDopaViewModelKeyFactory.provide())
          .put(ViewModelClassNames.ndidPersonalClass, com.briretia.paylater.moudle.kyc.personalinfo.ndid.personal.NdidPersonalViewModelKeyFactory.provide())
          .put(ViewModelClassNames.mainJViewModel, com.briretia.paylater.moudle.main.ui.viewModel.MainJViewModelKeyFactory.provide())
          .put(ViewModelClassNames.newHomeGuideViewModel, com.briretia.paylater.moudle.guide.NewHomeGuideViewModelKeyFactory.provide())
          .put(ViewModelClassNames.newHomeViewModel, com.briretia.paylater.moudle.main.ui.viewModel.NewHomeViewModelKeyFactory.provide())
          .put(ViewModelClassNames.newSkuViewModel, com.briretia.paylater.moudle.merchant.ui.viewModel.NewSkuViewModelKeyFactory.provide())
          .put(ViewModelClassNames.noMerchantHomeViewModel, com.briretia.paylater.moudle.main.ui.viewModel.NoMerchantHomeViewModelKeyFactory.provide())
          .put(ViewModelClassNames.notificationPermissionViewModel, com.briretia.commonbiz.widget.NotificationPermissionViewModelKeyFactory.provide())
          .put(ViewModelClassNames.ocrPageViewModel, OcrPageViewModelKeyFactory.provide())
          .put(ViewModelClassNames.offlineOutletsViewModel, com.briretia.paylater.moudle.merchant.ui.viewModel.OfflineOutletsViewModelKeyFactory.provide())
          .put(ViewModelClassNames.opsCategoryViewModel, com.briretia.paylater.moudle.merchant.ui.viewModel.OpsCategoryViewModelKeyFactory.provide())
          .put(ViewModelClassNames.orderClass, com.briretia.paylater.moudle.order.ui.viewmodel.OrderViewModelKeyFactory.provide())
          .put(ViewModelClassNames.overduePaymentViewModel, com.briretia.paylater.moudle.payment.overdue.ui.viewModel.OverduePaymentViewModelKeyFactory.provide())
          .put(ViewModelClassNames.overduePaymentBViewModel, com.briretia.paylater.moudle.payment.overdue.ui.viewModel.OverduePaymentBViewModelKeyFactory.provide())
          .put(ViewModelClassNames.paymentCodeViewModel, com.briretia.paylater.moudle.scan.vm.PaymentCodeViewModelKeyFactory.provide())
          .put(ViewModelClassNames.paymentSuccessViewModel, com.briretia.paylater.moudle.payment.result.ui.viewModel.PaymentSuccessViewModelKeyFactory.provide())
          .put(ViewModelClassNames.paymentResultClass, com.briretia.paylater.moudle.payment.result.ui.viewModel.PaymentResultViewModelKeyFactory.provide())
          .put(ViewModelClassNames.userClass, com.briretia.commonbiz.user.UserViewModelKeyFactory.provide())
          .put(ViewModelClassNames.qrViewModel, com.briretia.paylater.moudle.scan.newScan.QrViewModelKeyFactory.provide())
          .put(ViewModelClassNames.searchModel, com.briretia.paylater.moudle.search.SearchViewModelKeyFactory.provide())
          .put(ViewModelClassNames.secureChallengeViewModel, com.briretia.paylater.moudle.passcode.module.SecureChallengeViewModelKeyFactory.provide())
          .put(ViewModelClassNames.passcodeClass, com.briretia.paylater.moudle.passcode.module.PasscodeViewModelKeyFactory.provide())
          .put(ViewModelClassNames.secureRetypeViewModel, com.briretia.paylater.moudle.passcode.module.SecureRetypeViewModelKeyFactory.provide())
          .put(ViewModelClassNames.splashViewModel, com.briretia.paylater.moudle.splash.ui.viewmodel.SplashViewModelKeyFactory.provide())
          .put(ViewModelClassNames.trackOrderViewModel, com.briretia.paylater.moudle.order.ui.viewmodel.TrackOrderViewModelKeyFactory.provide())
          .put(ViewModelClassNames.visitHistoryViewModel, com.briretia.paylater.moudle.merchant.ui.viewModel.VisitHistoryViewModelKeyFactory.provide())
          .put(ViewModelClassNames.voucherHistoryViewModel, com.briretia.paylater.moudle.promotion.ui.history.VoucherHistoryViewModelKeyFactory.provide())
          .put(ViewModelClassNames.voucherPartyViewModel, com.briretia.paylater.moudle.stylewebview.vocher.VoucherPartyViewModelKeyFactory.provide())
          .put(ViewModelClassNames.webMerchantViewModel, com.briretia.paylater.widget.webview.ui.vm.WebMerchantViewModelKeyFactory.provide())
          .put(ViewModelClassNames.webViewModel, com.briretia.paylater.widget.webview.ui.vm.WebViewModelKeyFactory.provide())
          .a());
    }

    @Override
    public ViewModelFactoryHolder.Factory getViewModelFactory() {
      // Each call builds a fresh view-model map and a fresh LifecycleComponentBuilder bound to
      // this component's root and ActivityModule, then passes both to
      // ViewModelFactoryCreator.create. That builder still lacks a SavedStateHandle and a
      // ViewModelDependency, and both must be set before its build succeeds.
      return ViewModelFactoryCreator.create(getViewModelMap(), new LifecycleComponentBuilder(appComponent, activityComponent));
    }

    @Override
    public void injectChallengeGoogleCaptchaActivity2(
        ChallengeGoogleCaptchaActivity entryPoint) {
      injectChallengeGoogleCaptchaActivity(entryPoint);
    }

    @Override
    public DeviceInfoService getDeviceInfoService() {
      // Reads the same root provider that injectDebugActivity uses for its DeviceInfoService
      // field.
      return (DeviceInfoService) appComponent.deviceInfoServiceProvider.get();
    }

    @Override
    public void injectBindBankCardActivity2(BindBankCardActivity entryPoint) {
      injectBindBankCardActivity(entryPoint);
    }

    @Override
    public DeepLinkHandler getDeepLinkHandler() {
      // Same deep-link provider used by the Code429, CommonSettings and Debug injectors and by
      // getFlowEngine.
      return (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get();
    }

    @Override
    public void injectTrackOrderActivity2(TrackOrderActivity entryPoint) {
      injectTrackOrderActivity(entryPoint);
    }

    @Override
    public void injectCommonWebViewDialogActivity2(
        CommonWebViewDialogActivity commonWebViewDialogActivity) {

    }

    @Override
    public void injectDebugActivity2(DebugActivity debugActivity) {
      injectDebugActivity(debugActivity);
    }

    @Override
    public void injectKycLivenessActivity2(KycLivenessActivity activity) {
      injectKycLivenessActivity(activity);
    }

    @Override
    public void injectPersonalInfoEntryActivity2(PersonalInfoEntryActivity activity) {
      injectPersonalInfoEntryActivity(activity);
    }

    @Override
    public EnumTypesHelper getEnumTypesHelper() {
      // Root provider shared with the EnumTypesHelper field that injectDebugActivity sets.
      return (EnumTypesHelper) appComponent.enumTypesHelperProvider.get();
    }

    @Override
    public void injectBiometricsEnableActivity2(
        BiometricsEnableActivity biometricsEnableActivity) {
      injectBiometricsEnableActivity(biometricsEnableActivity);
    }

    @Override
    public void injectCheckLocaleActivity2(CheckLocaleActivity checkLocaleActivity) {

    }

    @Override
    public void injectFlutterRePaymentActivity2(FlutterRePaymentActivity flutterRePaymentActivity) {
      injectFlutterRePaymentActivity(flutterRePaymentActivity);
    }

    @Override
    public void injectVoucherHistoryActivity2(
        VoucherHistoryActivity voucherHistoryActivity) {

    }

    @Override
    public NotificationHelper getNotificationHelper() {
      // The root provider read here also backs the NotificationHandler injected into the messaging
      // service, where its value is cast to that other type.
      return (NotificationHelper) appComponent.notificationHelperProvider.get();
    }

    @Override
    public void injectNewHomeGuideActivity2(NewHomeGuideActivity activity) {
      injectNewHomeGuideActivity(activity);
    }
  }
}
