/*
 * Supplies dependencies to activities and helper objects in the app's dependency-injection graph.
 * ActivityComponentImpl is built from an AppModule, an ActivityModule and the Activity; its
 * constructor stores the two modules and then calls initialize. Each inject method takes an
 * activity that already exists. It reads values from the app-level providers held on appComponent
 * or from the component's own provider fields, casts each to the type the target expects, and
 * passes it to static injector methods before returning the same instance. Helpers such as
 * provideMethodCallHandler and provideFlowEngineLite create an object from a factory and inject it
 * before handing it on. ViewModelComponentImpl holds the class-name strings that key the view
 * model bindings.
 */
package com.briretia.paylater;

import android.app.Activity;
import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler;
import com.briretia.commonbiz.flutter.AtomeMethodCallHandlerFactory;
import com.briretia.commonbiz.mvvm.base.BaseMvvmInjector;
import com.briretia.commonbiz.mvvm.base.FlowEngineLite;
import com.briretia.commonbiz.mvvm.base.FlowEngineLiteFactory;
import com.briretia.commonbiz.mvvm.base.FlowEngineLiteInjector;
import com.briretia.commonbiz.service.AdsService;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.liveness.ivs.IvsLivenessActivity;
import com.briretia.liveness.ivs.IvsLivenessActivityInjector;
import com.briretia.liveness.kyc.KycLivenessActivity;
import com.briretia.liveness.kyc.KycLivenessActivityInjector;
import com.briretia.paylater.challenge.ChallengeInjector;
import com.briretia.paylater.challenge.ChallengeRepo;
import com.briretia.paylater.challenge.task.ChallengeTaskDispatcher;
import com.briretia.paylater.challenge.task.ChallengeTaskModule;
import com.briretia.paylater.challenge.task.LoginTaskHelper;
import com.briretia.paylater.challenge.task.PasscodeTaskHandler;
import com.briretia.paylater.challenge.task.PasscodeTaskHelper;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.helper.popup.HomePopupHelper;
import com.briretia.paylater.quavivel.QuaviVelInitialActivity;
import com.briretia.paylater.quavivel.QuaviVelInitialActivityInjector;
import com.briretia.paylater.quavivel.QuavivelService;
import com.briretia.paylater.quavivel.OAuthWebViewActivity;
import com.briretia.paylater.moudle.common.ImportantNoticeActivity;
import com.briretia.paylater.moudle.common.ImportantNoticeActivityInjector;
import com.briretia.paylater.moudle.debug.offline.OfflineDebugActivity;
import com.briretia.paylater.moudle.debug.offline.OfflineDebugActivityInjector;
import com.briretia.paylater.moudle.guide.NewHomeGuideActivity;
import com.briretia.paylater.moudle.guide.NewHomeGuideActivityInjector;
import com.briretia.paylater.moudle.kyc.newocr.OcrModuleActivity;
import com.briretia.paylater.moudle.kyc.newocr.OcrModuleActivityInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.PersonalInfoInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa.NDIDDOPAPersonalInfoActivity;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.personal.NDIDPersonalInfoActivity;
import com.briretia.paylater.moudle.launcher.LaunchActivity;
import com.briretia.paylater.moudle.launcher.LaunchActivityInjector;
import com.briretia.paylater.moudle.login_new.LoginNewActivity;
import com.briretia.paylater.moudle.login_new.LoginNewActivityInjector;
import com.briretia.paylater.moudle.login_new.LoginNewRepo;
import com.briretia.paylater.moudle.main.ui.BaseFlutterActivityMembersInjector;
import com.briretia.paylater.moudle.main.ui.EnhancedKycActivity;
import com.briretia.paylater.moudle.main.ui.EnhancedKycActivity_MembersInjector;
import com.briretia.paylater.moudle.main.ui.MainActivity;
import com.briretia.paylater.moudle.main.ui.MainActivity_MembersInjector;
import com.briretia.paylater.moudle.main.ui.NearByFlutterActivity;
import com.briretia.paylater.moudle.me.message.MessageDetailActivity;
import com.briretia.paylater.moudle.me.message.MessageDetailActivityInjector;
import com.briretia.paylater.moudle.me.message.MessagesActivity;
import com.briretia.paylater.moudle.me.message.MessagesActivityInjector;
import com.briretia.paylater.moudle.me.message.MessagesRepo;
import com.briretia.paylater.moudle.merchant.ui.MerchantHomePageV3Activity;
import com.briretia.paylater.moudle.merchant.ui.MerchantHomePageV3ActivityInjector;
import com.briretia.paylater.moudle.merchant.ui.OpsCategoryActivity;
import com.briretia.paylater.moudle.merchant.ui.OpsCategoryActivityInjector;
import com.briretia.paylater.moudle.passcode.PasscodeNewActivity;
import com.briretia.paylater.moudle.passcode.PasscodeNewActivityInjector;
import com.briretia.paylater.moudle.payment.confirm.FlutterConfirmPaymentActivity;
import com.briretia.paylater.moudle.payment.confirm.FlutterConfirmPaymentActivityInjector;
import com.briretia.paylater.moudle.payment.confirm.FlutterRePaymentActivity;
import com.briretia.paylater.moudle.payment.confirm.FlutterRePaymentActivityInjector;
import com.briretia.paylater.moudle.payment.result.NewPaymentSuccessActivity;
import com.briretia.paylater.moudle.payment.result.NewPaymentSuccessActivityInjector;
import com.briretia.paylater.moudle.promotion.ui.voucher.MyVoucherActivity;
import com.briretia.paylater.moudle.promotion.ui.voucher.MyVoucherActivityInjector;
import com.briretia.paylater.service.message.MessageService;
import com.briretia.paylater.widget.webview.ui.KYCOfflineWebViewActivity;
import com.briretia.paylater.widget.webview.ui.KYCOfflineWebViewActivityInjector;
import com.briretia.paylater.widget.webview.ui.WebViewInjector;
import core.AppSettings;
import core.DataProvider;
import core.FlutterHandler;
import dagger.internal.Provider;
import java.util.Optional;
import notification.NotificationHelper;
import paymentflow.PaymentDelegate;
import security.SecurityHelper;
import storage.SecondarySettingsStore;
import storage.SettingsStore;

/**
 * Abstract outer holder for the component implementations below; callers reach the nested classes
 * through it rather than instantiating it directly.
 */
public abstract class DaggerAppComponent {

  /**
   * Carries only the nested table of view model key strings in the shown code; it adds no members
   * of its own beyond that table.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {

    // Fully qualified class names that serve as keys for the view model bindings.
    private abstract static class ViewModelClassNames {
      /**
       * Each key is a full class name, so two classes with the same simple name in different
       * packages get distinct keys, as BindCardViewModelKey and BindCardBindViewModelKey show.
       */
      static String BillsIdViewModelKey = "com.briretia.paylater.moudle.main.ui.viewModel.BillsIdViewModel";

      /**
       * The payment.v1.bind package here differs from the payment.bind package in
       * BindCardBindViewModelKey further down, so the two strings never collide.
       */
      static String BindCardViewModelKey = "com.briretia.payment.v1.bind.ui.viewModel.BindCardViewModel";

      static String MyVoucherViewModelKey = "com.briretia.paylater.moudle.promotion.ui.voucher.MyVoucherViewModel";

      static String NoMerchantHomeViewModelKey = "com.briretia.paylater.moudle.main.ui.viewModel.NoMerchantHomeViewModel";

      static String AtomeCardInfoViewModelKey = "com.briretia.paylater.widget.webview.ui.vm.AtomeCardInfoViewModel";

      static String ChallengeOtpViewModelKey = "com.briretia.paylater.challenge.otp.ChallengeOTPViewModel";

      static String MessagesViewModelKey = "com.briretia.paylater.moudle.me.message.MessagesViewModel";

      /**
       * The single-letter class names in these keys are kept exactly as written, because a key
       * only matches when it is character-for-character the class name.
       */
      static String MainUiHViewModelKey = "com.briretia.paylater.moudle.main.ui.viewModel.h";

      /**
       * Pairs with BindUiBTwoViewModelKey; both end in ".b", but the v1 segment in this package
       * keeps them apart.
       */
      static String BindUiBViewModelKey = "com.briretia.payment.v1.bind.ui.viewModel.b";

      static String MainViewModelKey = "com.briretia.paylater.moudle.main.ui.viewModel.MainViewModel";

      static String PaymentCodeViewModelKey = "com.briretia.paylater.moudle.scan.vm.PaymentCodeViewModel";

      static String MerchantHomePageV2ViewModelKey = "com.briretia.paylater.moudle.merchant.ui.viewModel.MerchantHomePageV2ViewModel";

      static String ManagePaymentMethodViewModelKey = "com.briretia.paylater.moudle.paymentMethod.viewModel.ManagePaymentMethodViewModel";

      static String PaymentResultBViewModelKey = "com.briretia.paylater.moudle.payment.result.ui.viewModel.b";

      /**
       * Short names like this one and s2.h sit outside the com.briretia packages. They are stored
       * exactly as the class names stand and must stay that way to match.
       */
      static String D2AViewModelKey = "D2.a";

      static String CaptchaEViewModelKey = "com.briretia.paylater.challenge.captch.e";

      static String OverduePaymentViewModelKey = "com.briretia.paylater.moudle.payment.overdue.ui.viewModel.OverduePaymentViewModel";

      static String ChallengeIdentityViewModelKey = "com.briretia.paylater.challenge.identity.ChallengeIdentityViewModel";

      static String S2HViewModelKey = "s2.h";

      static String IqaCameraViewModelKey = "com.briretia.paylater.moudle.kyc.newocr.vm.IqaCameraViewModel";

      static String MainUiJViewModelKey = "com.briretia.paylater.moudle.main.ui.viewModel.j";

      static String NdidPersonalBViewModelKey = "com.briretia.paylater.moudle.kyc.personalinfo.ndid.personal.b";

      static String BindBankAccountViewModelKey = "com.briretia.payment.bind.ui.viewModel.BindBankAccountViewModel";

      static String SecureRetypeViewModelKey = "com.briretia.paylater.moudle.passcode.module.SecureRetypeViewModel";

      static String BiometricsEnableViewModelKey = "com.briretia.paylater.moudle.biometrics.BiometricsEnableViewModel";

      static String PasscodeModuleCViewModelKey = "com.briretia.paylater.moudle.passcode.module.c";

      static String VoucherPartyViewModelKey = "com.briretia.paylater.moudle.stylewebview.vocher.VoucherPartyViewModel";

      /**
       * Same simple name as BindUiBViewModelKey but without the v1 package segment, so it is a
       * separate key.
       */
      static String BindUiBTwoViewModelKey = "com.briretia.payment.bind.ui.viewModel.b";

      /**
       * Not every key names a ViewModel type; EmailModule here, ContractModule and SearchModel
       * below are keyed the same way by full class name.
       */
      static String EmailModuleKey = "com.briretia.paylater.moudle.email.EmailModule";

      static String BindCardBindViewModelKey = "com.briretia.payment.bind.ui.viewModel.BindCardViewModel";

      static String QrViewModelKey = "com.briretia.paylater.moudle.scan.newScan.QrViewModel";

      static String CommonSettingsViewModelKey = "com.briretia.paylater.moudle.main.ui.settings.CommonSettingsViewModel";

      static String KycAViewModelKey = "com.briretia.paylater.moudle.kyc.a";

      static String LoginNewViewModelKey = "com.briretia.paylater.moudle.login_new.LoginNewViewModel";

      static String BillsViewModelKey = "com.briretia.paylater.moudle.main.ui.viewModel.BillsViewModel";

      static String WebViewModelKey = "com.briretia.paylater.widget.webview.ui.vm.WebViewModel";

      static String KycLivenessViewModelKey = "com.briretia.liveness.kyc.KycLivenessViewModel";

      static String CommonJViewModelKey = "com.briretia.paylater.moudle.common.j";

      static String NewHomeViewModelKey = "com.briretia.paylater.moudle.main.ui.viewModel.NewHomeViewModel";

      static String FavoriteViewModelKey = "com.briretia.paylater.moudle.favorites.FavoriteViewModel";

      static String ChallengeEmailViewModelKey = "com.briretia.paylater.challenge.email.ChallengeEmailViewModel";

      static String MainUiEViewModelKey = "com.briretia.paylater.moudle.main.ui.viewModel.e";

      static String CommonBizBViewModelKey = "com.briretia.commonbiz.user.b";

      static String NewSkuViewModelKey = "com.briretia.paylater.moudle.merchant.ui.viewModel.NewSkuViewModel";

      static String LocalGuideViewModelKey = "com.briretia.liveness.vm.LocalGuideViewModel";

      static String SecureChallengeViewModelKey = "com.briretia.paylater.moudle.passcode.module.SecureChallengeViewModel";

      /**
       * The upper-case H is part of the class name, and keys are case-sensitive strings, so it
       * must not be lower-cased.
       */
      static String PaymentConfirmHViewModelKey = "com.briretia.paylater.moudle.payment.confirm.H";

      static String NotificationPermissionViewModelKey = "com.briretia.commonbiz.widget.NotificationPermissionViewModel";

      static String OrderViewModelAKey = "com.briretia.paylater.moudle.order.ui.viewmodel.a";

      static String CameraViewModelKey = "com.briretia.paylater.moudle.kyc.newocr.vm.CameraViewModel";

      static String BaseLivenessPageViewModelKey = "com.briretia.liveness.vm.BaseLivenessPageViewModel";

      static String NdidDopaBViewModelKey = "com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa.b";

      static String AddressLevelViewModelKey = "com.briretia.paylater.moudle.address.ui.AddressLevelViewModel";

      static String VoucherHistoryViewModelKey = "com.briretia.paylater.moudle.promotion.ui.history.VoucherHistoryViewModel";

      /**
       * Upper-case B, as with PaymentConfirmHViewModelKey; the key matches only with the exact
       * case.
       */
      static String LivenessBViewModelKey = "com.briretia.liveness.vm.B";

      static String ChallengeBiometricsViewModelKey = "com.briretia.paylater.challenge.biometric.ChallengeBiometricsViewModel";

      static String TrackOrderViewModelKey = "com.briretia.paylater.moudle.order.ui.viewmodel.TrackOrderViewModel";

      static String GiftCardFViewModelKey = "com.briretia.paylater.moudle.stylewebview.giftCard.f";

      static String VisitHistoryViewModelKey = "com.briretia.paylater.moudle.merchant.ui.viewModel.VisitHistoryViewModel";

      static String CreatePaymentViewModelKey = "com.briretia.paylater.moudle.payment.create.CreatePaymentViewModel";

      static String OverduePaymentBViewModelKey = "com.briretia.paylater.moudle.payment.overdue.ui.viewModel.b";

      static String SearchModelKey = "com.briretia.paylater.moudle.search.SearchModel";

      static String WebMerchantViewModelKey = "com.briretia.paylater.widget.webview.ui.vm.WebMerchantViewModel";

      static String OcrPageViewModelKey = "com.briretia.paylater.moudle.kyc.newocr.vm.OcrPageViewModel";

      static String OfflineOutletsViewModelKey = "com.briretia.paylater.moudle.merchant.ui.viewModel.OfflineOutletsViewModel";

      static String SplashViewModelKey = "com.briretia.paylater.moudle.splash.ui.viewmodel.SplashViewModel";

      static String NewHomeGuideViewModelKey = "com.briretia.paylater.moudle.guide.NewHomeGuideViewModel";

      static String PaymentSuccessViewModelKey = "com.briretia.paylater.moudle.payment.result.ui.viewModel.PaymentSuccessViewModel";

      static String ContractModuleKey = "com.briretia.paylater.moudle.contract.module.ContractModule";

      static String IvsLivenessViewModelKey = "com.briretia.liveness.ivs.IvsLivenessViewModel";

      static String OpsCategoryViewModelKey = "com.briretia.paylater.moudle.merchant.ui.viewModel.OpsCategoryViewModel";
    }
  }

  /**
   * Activity-scoped component: one instance is created per Activity, and its inject methods fill
   * the fields of that activity, mixing app-wide providers from appComponent with the few
   * providers held here.
   */
  private static final class ActivityComponentImpl extends ActivityComponent {
    /**
     * Despite its name, the shown code reads this provider only as the source of
     * ChallengeTaskDispatcher, in the Flutter, challenge and main activity injectors.
     */
    private Provider cookieRepoProvider;

    /**
     * Read only by injectPasscodeNewActivity, where its value is cast to PasscodeTaskHelper.
     */
    private Provider passcodeTaskHelperProvider;

    /**
     * Supplies the FlutterHandler that QuaviVelInitialActivity receives.
     */
    private Provider flutterHandlerProvider;

    /**
     * Its value is cast to ChallengeTaskModule and given to the two web view activities,
     * KYCOfflineWebViewActivity and OAuthWebViewActivity.
     */
    private Provider captchaProvider;

    /**
     * Read only by injectPasscodeNewActivity, which casts the value to PasscodeTaskHandler.
     */
    private Provider passcodeTaskHandlerProvider;

    /**
     * Not the same as appComponent.globalConfigUtilProvider: this activity-level field is cast to
     * LoginTaskHelper for the login and home-guide activities, while the app-level one is cast to
     * GlobalConfigUtil.
     */
    private Provider globalConfigUtilProvider;

    /**
     * Holds a reference to this component instance itself.
     */
    private final ActivityComponentImpl self = this;

    /**
     * App-level module whose provider fields supply most shared values, such as DeepLinkHandler,
     * UserRepo and PaymentDelegate.
     */
    private final AppModule appComponent;

    /**
     * Activity-level module stored for use by this component.
     */
    private final ActivityModule activityComponent;

    /**
     * Private, so instances come only from code inside the outer class; the Activity is passed
     * straight to initialize and is not kept in a field here.
     */
    private ActivityComponentImpl(AppModule appComponent, ActivityModule activityComponent,
        Activity activityParam) {

      // Both modules are assigned before initialize runs, so anything initialize reads from
      // appComponent or activityComponent is already set.
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;


      // Sets up this component's own provider fields, which the inject methods below read through
      // get(); injecting before this call has run would find them unset.
      initialize(activityParam);

    }

    /**
     * Gives EnhancedKycActivity the PaymentDelegate and GlobalConfigUtil from the app module and
     * returns the same instance.
     */
    private EnhancedKycActivity injectEnhancedKycActivity(EnhancedKycActivity instance) {
      // The Provider type is used raw, so get() returns Object and the cast picks the type; a
      // provider bound to another type would fail here with ClassCastException.
      EnhancedKycActivity_MembersInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      EnhancedKycActivity_MembersInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      return instance;
    }

    /**
     * Fills the DeepLinkHandler of a FlowEngineLite; called by provideFlowEngineLite on each newly
     * created instance.
     */
    private FlowEngineLite injectFlowEngineLite(FlowEngineLite instance) {
      FlowEngineLiteInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Sets the members shared by Flutter-based activities first, through
     * BaseFlutterActivityMembersInjector, then the two members specific to payment confirmation.
     */
    private FlutterConfirmPaymentActivity injectFlutterConfirmPaymentActivity(
        FlutterConfirmPaymentActivity instance) {
      // provideMethodCallHandler creates a new AtomeMethodCallHandler on each call, so this
      // activity gets its own handler rather than one shared with other activities.
      BaseFlutterActivityMembersInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      // The value from cookieRepoProvider is used as the ChallengeTaskDispatcher.
      BaseFlutterActivityMembersInjector.injectChallengeTaskDispatcher(instance, (ChallengeTaskDispatcher) cookieRepoProvider.get());
      BaseFlutterActivityMembersInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      BaseFlutterActivityMembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      BaseFlutterActivityMembersInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      // PaymentDelegate and AdsService belong to FlutterConfirmPaymentActivity itself rather than
      // the shared Flutter base.
      FlutterConfirmPaymentActivityInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      FlutterConfirmPaymentActivityInjector.injectAdsService(instance, (AdsService) appComponent.adsServiceProvider.get());
      return instance;
    }

    /**
     * Same base Flutter members as the confirm-payment path; the only difference is that it adds
     * PaymentDelegate and not AdsService.
     */
    private FlutterRePaymentActivity injectFlutterRePaymentActivity(
        FlutterRePaymentActivity instance) {
      BaseFlutterActivityMembersInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      BaseFlutterActivityMembersInjector.injectChallengeTaskDispatcher(instance, (ChallengeTaskDispatcher) cookieRepoProvider.get());
      BaseFlutterActivityMembersInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      BaseFlutterActivityMembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      BaseFlutterActivityMembersInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      FlutterRePaymentActivityInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      return instance;
    }

    /**
     * Only the DeepLinkHandler is injected for this activity.
     */
    private ImportantNoticeActivity injectImportantNoticeActivity(
        ImportantNoticeActivity instance) {
      ImportantNoticeActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Challenge-type activities get a flow engine, a method call handler and the
     * ChallengeTaskDispatcher through ChallengeInjector, then their own GlobalConfigUtil.
     */
    private IvsLivenessActivity injectIvsLivenessActivity(IvsLivenessActivity instance) {
      // getFlowEngine supplies the engine here and for PasscodeNewActivity below.
      ChallengeInjector.injectFlowEngine(instance, getFlowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTaskDispatcher(instance, (ChallengeTaskDispatcher) cookieRepoProvider.get());
      IvsLivenessActivityInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      return instance;
    }

    private QuaviVelInitialActivity injectQuaviVelInitialActivity(QuaviVelInitialActivity instance) {
      // Optional.of throws a NullPointerException if the provider yields null. A missing
      // QuavivelService therefore fails here instead of reaching the activity as an empty Optional.
      QuaviVelInitialActivityInjector.injectQuaviVelService(instance, Optional.of((QuavivelService) appComponent.quaviVelServiceProvider.get()));
      // Uses this component's own flutterHandlerProvider, unlike the DataProvider on the next
      // line, which comes from the app module.
      QuaviVelInitialActivityInjector.injectFlutterHandler(instance, (FlutterHandler) flutterHandlerProvider.get());
      // The same app-level DataProvider that challengeRepo passes into each new ChallengeRepo.
      QuaviVelInitialActivityInjector.injectDataProvider(instance, (DataProvider) appComponent.dataProvider.get());
      return instance;
    }

    /**
     * Sets the common web view members through WebViewInjector, then two members specific to
     * KYCOfflineWebViewActivity; the web view part matches injectOAuthWebViewActivity call for
     * call.
     */
    private KYCOfflineWebViewActivity injectKYCOfflineWebViewActivity(
        KYCOfflineWebViewActivity instance) {
      WebViewInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      WebViewInjector.injectAdsService(instance, (AdsService) appComponent.adsServiceProvider.get());
      WebViewInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      WebViewInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      // webOfflineViewModel is a method on the app module, not a provider field, so its result is
      // passed in without a cast.
      WebViewInjector.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      WebViewInjector.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoServiceProvider.get());
      // settingsStoreProvider0 supplies SecondarySettingsStore, and settingsStoreProvider a few
      // lines down supplies SettingsStore; the two must not be swapped.
      WebViewInjector.injectSecondarySettingsStore(instance, (SecondarySettingsStore) appComponent.settingsStoreProvider0.get());
      WebViewInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      WebViewInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      WebViewInjector.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStoreProvider.get());
      WebViewInjector.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelperProvider.get());
      // The ChallengeTaskModule comes from this component's captchaProvider, not from the app
      // module.
      WebViewInjector.injectChallengeTaskModule(instance, (ChallengeTaskModule) captchaProvider.get());
      // provideKycSubmissionResponseHandler is also used by the KYC liveness activity below.
      KYCOfflineWebViewActivityInjector.injectKycSubmissionResponseHandler(instance, provideKycSubmissionResponseHandler());
      KYCOfflineWebViewActivityInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      return instance;
    }

    /**
     * Passes the KYC submission handler, PaymentDelegate, GlobalConfigUtil and a fresh method call
     * handler to KycLivenessActivity.
     */
    private KycLivenessActivity injectKycLivenessActivity(KycLivenessActivity instance) {
      KycLivenessActivityInjector.injectKycSubmissionResponseHandler(instance, provideKycSubmissionResponseHandler());
      KycLivenessActivityInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      KycLivenessActivityInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      KycLivenessActivityInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      return instance;
    }

    /**
     * The launch activity gets DeepLinkHandler, UserRepo and MessagesRepo from the app module.
     */
    private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
      LaunchActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      LaunchActivityInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      LaunchActivityInjector.injectMessagesRepo(instance, (MessagesRepo) appComponent.messagesRepoProvider.get());
      return instance;
    }

    /**
     * Mixes app-level providers with this component's globalConfigUtilProvider, whose value
     * becomes the LoginTaskHelper.
     */
    private LoginNewActivity injectLoginNewActivity(LoginNewActivity instance) {
      LoginNewActivityInjector.injectLoginNewRepo(instance, (LoginNewRepo) appComponent.loginNewRepoProvider.get());
      LoginNewActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      // The activity-level globalConfigUtilProvider is read here, not appComponent's; its value is
      // cast to LoginTaskHelper.
      LoginNewActivityInjector.injectLoginTaskHelper(instance, (LoginTaskHelper) globalConfigUtilProvider.get());
      return instance;
    }

    /**
     * Sets the largest group of members of any inject method here. It draws on the app module's
     * providers, a new method call handler, and the ChallengeTaskDispatcher from this component's
     * cookieRepoProvider.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      MainActivity_MembersInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      MainActivity_MembersInjector.injectHomePopupHelper(instance, (HomePopupHelper) appComponent.homePopupHelperProvider.get());
      // injectCommonService takes the AdsService from adsServiceProvider.
      MainActivity_MembersInjector.injectCommonService(instance, (AdsService) appComponent.adsServiceProvider.get());
      MainActivity_MembersInjector.injectDataProvider(instance, (DataProvider) appComponent.dataProvider.get());
      MainActivity_MembersInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      MainActivity_MembersInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      // As in the web view injectors, the offline view model comes from a method call on the app
      // module rather than from a provider.
      MainActivity_MembersInjector.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      MainActivity_MembersInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      MainActivity_MembersInjector.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStoreProvider.get());
      MainActivity_MembersInjector.injectChallengeTaskDispatcher(instance, (ChallengeTaskDispatcher) cookieRepoProvider.get());
      MainActivity_MembersInjector.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoServiceProvider.get());
      MainActivity_MembersInjector.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelperProvider.get());
      // The secondary store comes from settingsStoreProvider0; the primary SettingsStore was set
      // from settingsStoreProvider two lines earlier.
      MainActivity_MembersInjector.injectSecondarySettingsStore(instance, (SecondarySettingsStore) appComponent.settingsStoreProvider0.get());
      return instance;
    }

    /**
     * Gives the merchant home page its DeepLinkHandler, GlobalConfigUtil and AdsService.
     */
    private MerchantHomePageV3Activity injectMerchantHomePageV3Activity(
        MerchantHomePageV3Activity instance) {
      MerchantHomePageV3ActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      MerchantHomePageV3ActivityInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      MerchantHomePageV3ActivityInjector.injectAdsService(instance, (AdsService) appComponent.adsServiceProvider.get());
      return instance;
    }

    /**
     * Only the DeepLinkHandler is injected for this activity.
     */
    private MessageDetailActivity injectMessageDetailActivity(MessageDetailActivity instance) {
      MessageDetailActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Besides the DeepLinkHandler, the messages list gets AppSettings, read from the app module's
     * settingsProvider.
     */
    private MessagesActivity injectMessagesActivity(MessagesActivity instance) {
      MessagesActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      MessagesActivityInjector.injectAppSettings(instance, (AppSettings) appComponent.settingsProvider.get());
      return instance;
    }

    /**
     * Only the DeepLinkHandler is injected for the voucher list.
     */
    private MyVoucherActivity injectMyVoucherActivity(MyVoucherActivity instance) {
      MyVoucherActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * Sets the method call handler through BaseMvvmInjector and then the personal-info members;
     * the body matches injectNDIDPersonalInfoActivity line for line.
     */
    private NDIDDOPAPersonalInfoActivity injectNDIDDOPAPersonalInfoActivity(
        NDIDDOPAPersonalInfoActivity instance) {
      // A fresh AtomeMethodCallHandler is built for this activity by provideMethodCallHandler.
      BaseMvvmInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      PersonalInfoInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      PersonalInfoInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      PersonalInfoInjector.injectAdsService(instance, (AdsService) appComponent.adsServiceProvider.get());
      return instance;
    }

    /**
     * Same four injections as the DOPA variant above, for the other personal-info screen.
     */
    private NDIDPersonalInfoActivity injectNDIDPersonalInfoActivity(
        NDIDPersonalInfoActivity instance) {
      BaseMvvmInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      PersonalInfoInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      PersonalInfoInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      PersonalInfoInjector.injectAdsService(instance, (AdsService) appComponent.adsServiceProvider.get());
      return instance;
    }

    /**
     * Receives only the five shared Flutter base members, with nothing specific to this activity.
     */
    private NearByFlutterActivity injectNearByFlutterActivity(NearByFlutterActivity instance) {
      BaseFlutterActivityMembersInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      BaseFlutterActivityMembersInjector.injectChallengeTaskDispatcher(instance, (ChallengeTaskDispatcher) cookieRepoProvider.get());
      BaseFlutterActivityMembersInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      BaseFlutterActivityMembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      BaseFlutterActivityMembersInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      return instance;
    }

    /**
     * Like the login activity, takes its LoginTaskHelper from this component's
     * globalConfigUtilProvider, along with SecurityHelper, LoginNewRepo and both settings stores.
     */
    private NewHomeGuideActivity injectNewHomeGuideActivity(NewHomeGuideActivity instance) {
      NewHomeGuideActivityInjector.injectSecurityHelper(instance, (SecurityHelper) appComponent.securityHelperProvider.get());
      NewHomeGuideActivityInjector.injectLoginNewRepo(instance, (LoginNewRepo) appComponent.loginNewRepoProvider.get());
      NewHomeGuideActivityInjector.injectSecondarySettingsStore(instance, (SecondarySettingsStore) appComponent.settingsStoreProvider0.get());
      // The activity-level provider again, not appComponent.globalConfigUtilProvider.
      NewHomeGuideActivityInjector.injectLoginTaskHelper(instance, (LoginTaskHelper) globalConfigUtilProvider.get());
      NewHomeGuideActivityInjector.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStoreProvider.get());
      return instance;
    }

    /**
     * Only the DeepLinkHandler is injected after a successful payment.
     */
    private NewPaymentSuccessActivity injectNewPaymentSuccessActivity(
        NewPaymentSuccessActivity instance) {
      NewPaymentSuccessActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      return instance;
    }

    /**
     * The same web view injection sequence as KYCOfflineWebViewActivity, without that activity's
     * two extra members.
     */
    private OAuthWebViewActivity injectOAuthWebViewActivity(OAuthWebViewActivity instance) {
      WebViewInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      WebViewInjector.injectAdsService(instance, (AdsService) appComponent.adsServiceProvider.get());
      WebViewInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      WebViewInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      WebViewInjector.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      WebViewInjector.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoServiceProvider.get());
      WebViewInjector.injectSecondarySettingsStore(instance, (SecondarySettingsStore) appComponent.settingsStoreProvider0.get());
      WebViewInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      WebViewInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      WebViewInjector.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStoreProvider.get());
      WebViewInjector.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelperProvider.get());
      // ChallengeTaskModule again comes from this component's captchaProvider.
      WebViewInjector.injectChallengeTaskModule(instance, (ChallengeTaskModule) captchaProvider.get());
      return instance;
    }

    /**
     * Creates a handler through AtomeMethodCallHandlerFactory and fills its fields through
     * injectAtomeMethodCallHandler before returning it. Each call yields a separate object, so two
     * activities never share one handler through this method.
     */
    private AtomeMethodCallHandler provideMethodCallHandler() {
      return injectAtomeMethodCallHandler(AtomeMethodCallHandlerFactory.newInstance());
    }

    /**
     * OCR activity members; the method call handler is built fresh, and the rest come from the app
     * module.
     */
    private OcrModuleActivity injectOcrModuleActivity(OcrModuleActivity instance) {
      OcrModuleActivityInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      OcrModuleActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      OcrModuleActivityInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegateProvider.get());
      OcrModuleActivityInjector.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelperProvider.get());
      OcrModuleActivityInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      return instance;
    }

    /**
     * Returns a new ChallengeRepo on each call, built around the app module's DataProvider.
     */
    private ChallengeRepo challengeRepo() {
      return new ChallengeRepo((DataProvider) appComponent.dataProvider.get());
    }

    /**
     * The debug screen gets only its view model, created by provideOfflineDebugViewModel.
     */
    private OfflineDebugActivity injectOfflineDebugActivity(OfflineDebugActivity instance) {
      OfflineDebugActivityInjector.injectOfflineDebugViewModel(instance, provideOfflineDebugViewModel());
      return instance;
    }

    /**
     * Creates a FlowEngineLite through its factory and passes it through injectFlowEngineLite, so
     * the returned engine already has its DeepLinkHandler set.
     */
    private FlowEngineLite provideFlowEngineLite() {
      return injectFlowEngineLite(FlowEngineLiteFactory.newInstance());
    }

    /**
     * Gives the category page its DeepLinkHandler and GlobalConfigUtil.
     */
    private OpsCategoryActivity injectOpsCategoryActivity(OpsCategoryActivity instance) {
      OpsCategoryActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandlerProvider.get());
      OpsCategoryActivityInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      return instance;
    }

    /**
     * First sets the three challenge members through ChallengeInjector, then the passcode-specific
     * members, including the handler and helper held by this component.
     */
    private PasscodeNewActivity injectPasscodeNewActivity(PasscodeNewActivity instance) {
      ChallengeInjector.injectFlowEngine(instance, getFlowEngine());
      ChallengeInjector.injectMethodCallHandler(instance, provideMethodCallHandler());
      ChallengeInjector.injectChallengeTaskDispatcher(instance, (ChallengeTaskDispatcher) cookieRepoProvider.get());
      PasscodeNewActivityInjector.injectSecurityHelper(instance, (SecurityHelper) appComponent.securityHelperProvider.get());
      PasscodeNewActivityInjector.injectAdsService(instance, (AdsService) appComponent.adsServiceProvider.get());
      PasscodeNewActivityInjector.injectGlobalConfigUtil(instance, (GlobalConfigUtil) appComponent.globalConfigUtilProvider.get());
      PasscodeNewActivityInjector.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoServiceProvider.get());
      PasscodeNewActivityInjector.injectMessageService(instance, (MessageService) appComponent.messageServiceProvider.get());
      PasscodeNewActivityInjector.injectUserRepo(instance, (UserRepo) appComponent.userRepoProvider.get());
      // passcodeTaskHandlerProvider and passcodeTaskHelperProvider are this component's fields;
      // the other passcode members come from appComponent.
      PasscodeNewActivityInjector.injectPasscodeTaskHandler(instance, (PasscodeTaskHandler) passcodeTaskHandlerProvider.get());
      PasscodeNewActivityInjector.injectPasscodeTaskHelper(instance, (PasscodeTaskHelper) passcodeTaskHelperProvider.get());
      return instance;
    }
  }
}
