/*
 * Wires dependencies into the app's Android messaging service, fragments, dialogs and bottom
 * sheets. Objects are pulled from an app-level component (AppModule) and an activity-level one
 * (ActivityComponentImpl) and handed to per-class injector helpers. Builders for the service,
 * ViewModel, fragment, activity and activity-retained scopes each demand their required inputs,
 * check them, and construct the matching component holding references to its parents.
 * FragmentComponentImpl routes each public inject call to a private helper that sets fields in a
 * fixed order, or does nothing for classes with no bindings here. Components keep references to
 * their parents, so shared objects live in AppModule, ActivityModule and ActivityComponentImpl
 * rather than in each child.
 */
package com.briretia.paylater;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import camera.CameraHelper;
import cameraimpl.ProviderImpl;
import com.briretia.AtomeFirebaseMessagingService;
import com.briretia.AtomeMessagingServiceInjector;
import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.flutter.FlutterContainerFragment;
import com.briretia.commonbiz.flutter.FlutterRouter;
import com.briretia.commonbiz.service.CommonService;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.commonbiz.widget.NotificationPermissionDialog;
import com.briretia.commonbiz.widget.NotificationPermissionDialogInjector;
import com.briretia.liveness.fragment.GuideFragment;
import com.briretia.liveness.fragment.LivenessFragment;
import com.briretia.liveness.fragment.LivenessFragmentInjector;
import com.briretia.paylater.challenge.captch.cf.CaptchaFragment;
import com.briretia.paylater.challenge.task.ChallengeTaskModule;
import com.briretia.paylater.challenge.task.TaskFragment;
import com.briretia.paylater.challenge.task.TaskWebViewFragment;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.helper.popup.HomePopupHelper;
import com.briretia.paylater.moudle.kyc.landingpage.LandingPageInjector;
import com.briretia.paylater.moudle.kyc.landingpage.LivenessLandingPageFragment;
import com.briretia.paylater.moudle.kyc.landingpage.LivenessLandingPageOfflineFragment;
import com.briretia.paylater.moudle.kyc.liveness.LivenessManager;
import com.briretia.paylater.moudle.kyc.liveness.LivenessRepo;
import com.briretia.paylater.moudle.kyc.newocr.fragment.CameraStyleOneFragment;
import com.briretia.paylater.moudle.kyc.newocr.fragment.CameraStyleTwoFragment;
import com.briretia.paylater.moudle.kyc.newocr.fragment.IqaCameraFragment;
import com.briretia.paylater.moudle.kyc.newocr.fragment.IqaCameraInjector;
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrReviewOfflineFragment;
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrReviewOfflineFragmentInjector;
import com.briretia.paylater.moudle.main.ui.FlutterHomePageFragment;
import com.briretia.paylater.moudle.main.ui.FlutterHomePageInjector;
import com.briretia.paylater.moudle.main.ui.FlutterMeFragment;
import com.briretia.paylater.moudle.main.ui.FlutterMeInjector;
import com.briretia.paylater.moudle.main.ui.NewHomeFragment;
import com.briretia.paylater.moudle.main.ui.NewHomeFragmentMembersInjector;
import com.briretia.paylater.moudle.main.ui.NoMerchantHomeFragment;
import com.briretia.paylater.moudle.main.ui.NoMerchantHomeFragmentMembersInjector;
import com.briretia.paylater.moudle.main.ui.bill.BillsFragmentV1;
import com.briretia.paylater.moudle.main.ui.bill.PaylaterBillsFragment;
import com.briretia.paylater.moudle.main.ui.bill.PaylaterBillsInjector;
import com.briretia.paylater.moudle.merchant.ui.SkuListFragment;
import com.briretia.paylater.moudle.merchant.ui.SkuListInjector;
import com.briretia.paylater.moudle.promotion.ui.voucher.VoucherAvailableDialog;
import com.briretia.paylater.moudle.promotion.ui.voucher.VoucherAvailableInjector;
import com.briretia.paylater.moudle.stylewebview.external.ExternalWebViewFragment;
import com.briretia.paylater.moudle.stylewebview.external.ExternalWebViewFragmentInjector;
import com.briretia.paylater.moudle.stylewebview.giftCard.GiftCardFragment;
import com.briretia.paylater.moudle.stylewebview.vocher.UsedRewardDialog;
import com.briretia.paylater.moudle.stylewebview.vocher.VoucherPartyFragment;
import com.briretia.paylater.service.message.data.PushMessageRepo;
import com.briretia.paylater.widget.ContractBrowserDialogFragment;
import com.briretia.paylater.widget.ContractBrowserInjectors;
import com.briretia.paylater.widget.webview.CommonWebViewDialogFragment;
import com.briretia.paylater.widget.webview.ui.BaseWebViewInjectors;
import com.briretia.paylater.widget.webview.ui.WebViewFragment;
import com.briretia.paylater.widget.webview.ui.sheet.AtomeCardInfoBottomSheet;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantInfoBottomSheet;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantOutletsBottomSheet;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantPromotionBannersBottomSheet;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantPromotionBannersInjector;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantRewardsPagesBottomSheet;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantRewardsPagesInjector;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantSavePagesBottomSheet;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantSavePagesInjector;
import com.briretia.payment.bind.ui.BankSelectorDialogFragment;
import com.briretia.payment.bind.ui.BindBankAccountTransferPage;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import notification.NotificationHelper;
import payment.PaymentDelegate;
import paymentflow.PaymentDetailFragment;
import paymentflow.PaymentHostFragment;
import paymentflow.PaymentInjector;
import settings.SettingsStore;
import settings.SettingsStoreProviderInternal;
import webpage.WebContainerFragment;
import webpage.WebDialogFragment;
import webpage.WebHostFragment;
import webpage.WebPanelFragment;

/**
 * Holds only private static nested component and builder classes, so the types below are reachable
 * only from code inside this class; it is abstract and defines no members of its own.
 */
public abstract class DaggerAppComponent {
  /**
   * Service-scoped component for the push messaging service, created by
   * MessagingServiceSubcomponentBuilder.build(). It reads every dependency from the app-level
   * component it was built with.
   */
  private static final class FirebaseMessagingServiceInjector extends MessagingServiceSubcomponent {
    private final FirebaseMessagingServiceInjector self = this;

    /**
     * App-level parent; both the push message repo and the notification helper are read from its
     * providers on every injection.
     */
    private final AppModule componentImpl;

    private FirebaseMessagingServiceInjector(AppModule componentImpl, Service serviceParam) {
      this.componentImpl = componentImpl;
    }

    /**
     * Sets the two service fields through AtomeMessagingServiceInjector, repo first and helper
     * second, fetching each with a fresh get() call. It returns the same instance it was given. If
     * the cast fails because a provider yields another type, a ClassCastException stops injection
     * before the later field is set.
     */
    private AtomeFirebaseMessagingService injectService(AtomeFirebaseMessagingService instance) {
      AtomeMessagingServiceInjector.injectPushMessageRepo(instance, (PushMessageRepo) componentImpl.pushMessageRepo.get());
      AtomeMessagingServiceInjector.injectNotificationHelper(instance, (NotificationHelper) componentImpl.notificationHelper.get());
      return instance;
    }

    @Override
    public void inject(AtomeFirebaseMessagingService service) {
      // The returned instance is ignored because injection mutates the service object passed in;
      // callers see the fields set once this returns.
      injectService(service);
    }
  }

  /**
   * Fragment-scoped component: one instance per Fragment, built by FragmentComponentBuilder. Each
   * public inject method either delegates to a private helper named with a trailing 2 or has an
   * empty body when the fragment takes no members from this component. Dependencies come from
   * three parents: the app component, the activity-retained ActivityModule, and the owning
   * activity component.
   */
  private static final class FragmentComponentImpl extends FragmentComponent {
    /**
     * Source of CameraHelper for injectIqaCameraFragment2. It is the SwitchingProvider itself with
     * no caching wrapper, so every get() builds a new ProviderImpl; two IqaCameraFragment
     * injections receive two distinct objects.
     */
    private Provider provider;

    private final FragmentComponentImpl self = this;

    private final AppModule appComponent;

    /**
     * Activity-retained parent, kept so it can be forwarded to the SwitchingProvider alongside the
     * other parents.
     */
    private final ActivityModule activityRetainedComponent;

    /**
     * Owning activity component. It supplies challengeTaskProvider, ocrReviewHelper() and the
     * ViewModel factory, so fragments of the same activity draw those from one shared parent.
     */
    private final ActivityComponentImpl activityImpl;

    /**
     * The Fragment argument is required by the builder but is not kept in a field; only the three
     * parents are stored.
     */
    private FragmentComponentImpl(AppModule appComponent, ActivityModule activityRetainedComponent,
        ActivityComponentImpl activityImpl, Fragment fragmentParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityImpl = activityImpl;
      // Field initializers run before this constructor body, so self already refers to this
      // instance when handed to the SwitchingProvider. Id 0 is the only id its get() accepts.
      this.provider = new SwitchingProvider<CameraHelper>(appComponent, activityRetainedComponent, activityImpl, self, 0);
    }

    /**
     * Empty body: WebHostFragment receives no members from this component, so calling it leaves
     * the fragment unchanged.
     */
    @Override
    public void injectWebHostFragment(WebHostFragment fragment) {
    }

    /**
     * Delegates to the helper that sets the deep link handler, data service, popup helper and
     * global config.
     */
    @Override
    public void injectNewHomeFragment(NewHomeFragment fragment) {
      injectNewHomeFragment2(fragment);
    }

    /**
     * Delegates to injectCaptchaFragment2; the fragment's fields are filled by that helper.
     */
    @Override
    public void injectCaptchaFragment(CaptchaFragment fragment) {
      injectCaptchaFragment2(fragment);
    }

    @Override
    public void injectFlutterHomePageFragment(FlutterHomePageFragment fragment) {
      injectFlutterHomePageFragment2(fragment);
    }

    @Override
    public void injectMerchantPromotionBannersBottomSheet(MerchantPromotionBannersBottomSheet sheet) {
      injectMerchantPromotionBannersBottomSheet2(sheet);
    }

    @Override
    public void injectWebDialogFragment(WebDialogFragment fragment) {
      injectWebDialogFragment2(fragment);
    }

    @Override
    public void injectIqaCameraFragment(IqaCameraFragment fragment) {
      injectIqaCameraFragment2(fragment);
    }

    @Override
    public void injectExternalWebViewFragment(ExternalWebViewFragment fragment) {
      injectExternalWebViewFragment2(fragment);
    }

    @Override
    public void injectLivenessLandingPageOfflineFragment(LivenessLandingPageOfflineFragment fragment) {
      injectLivenessLandingPageOfflineFragment2(fragment);
    }

    /**
     * Empty body: PaymentDetailFragment gets nothing from this component, unlike
     * PaymentHostFragment, which receives a PaymentDelegate.
     */
    @Override
    public void injectPaymentDetailFragment(PaymentDetailFragment fragment) {
    }

    /**
     * Empty body: TaskFragment takes no members here, while TaskWebViewFragment gets the full
     * web-view set.
     */
    @Override
    public void injectTaskFragment(TaskFragment fragment) {
    }

    /**
     * Delegates to the helper that fills the twelve base web-view fields shared by every web-view
     * style fragment.
     */
    @Override
    public void injectWebViewFragment(WebViewFragment fragment) {
      injectWebViewFragment2(fragment);
    }

    @Override
    public void injectLivenessFragment(LivenessFragment fragment) {
      injectLivenessFragment2(fragment);
    }

    /**
     * Empty body: FlutterContainerFragment receives no fields from this component.
     */
    @Override
    public void injectFlutterContainerFragment(FlutterContainerFragment fragment) {
    }

    @Override
    public void injectVoucherAvailableDialog(VoucherAvailableDialog dialog) {
      injectVoucherAvailableDialog2(dialog);
    }

    @Override
    public void injectMerchantRewardsPagesBottomSheet(MerchantRewardsPagesBottomSheet sheet) {
      injectMerchantRewardsPagesBottomSheet2(sheet);
    }

    @Override
    public void injectSkuListFragment(SkuListFragment fragment) {
      injectSkuListFragment2(fragment);
    }

    /**
     * Fragments reuse the activity's ViewModel factory configuration instead of holding their own,
     * so fragment ViewModels resolve through the same activity-level setup.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Empty body: BankSelectorDialogFragment receives no members here.
     */
    @Override
    public void injectBankSelectorDialogFragment(BankSelectorDialogFragment fragment) {
    }

    @Override
    public void injectGiftCardFragment(GiftCardFragment fragment) {
    }

    @Override
    public void injectWebContainerFragment(WebContainerFragment fragment) {
      injectWebContainerFragment2(fragment);
    }

    @Override
    public void injectVoucherPartyFragment(VoucherPartyFragment fragment) {
    }

    @Override
    public void injectMerchantInfoBottomSheet(MerchantInfoBottomSheet sheet) {
    }

    /**
     * Empty body: GuideFragment takes nothing, whereas LivenessFragment below gets a
     * LivenessManager.
     */
    @Override
    public void injectGuideFragment(GuideFragment fragment) {
    }

    @Override
    public void injectCommonWebViewDialogFragment(CommonWebViewDialogFragment fragment) {
      injectCommonWebViewDialogFragment2(fragment);
    }

    @Override
    public void injectMerchantSavePagesBottomSheet(MerchantSavePagesBottomSheet sheet) {
      injectMerchantSavePagesBottomSheet2(sheet);
    }

    @Override
    public void injectWebPanelFragment(WebPanelFragment fragment) {
    }

    /**
     * Delegates to the helper that fills the base web-view fields and then the OCR review helper.
     */
    @Override
    public void injectOcrReviewOfflineFragment(OcrReviewOfflineFragment fragment) {
      injectOcrReviewOfflineFragment2(fragment);
    }

    @Override
    public void injectMerchantOutletsBottomSheet(MerchantOutletsBottomSheet sheet) {
    }

    @Override
    public void injectNotificationPermissionDialog(NotificationPermissionDialog dialog) {
      injectNotificationPermissionDialog2(dialog);
    }

    @Override
    public void injectBindBankAccountTransferPage(BindBankAccountTransferPage page) {
    }

    /**
     * Empty body, as for CameraStyleTwoFragment; only IqaCameraFragment among the camera fragments
     * gets a CameraHelper.
     */
    @Override
    public void injectCameraStyleOneFragment(CameraStyleOneFragment fragment) {
    }

    @Override
    public void injectUsedRewardDialog(UsedRewardDialog dialog) {
    }

    @Override
    public void injectTaskWebViewFragment(TaskWebViewFragment fragment) {
      injectTaskWebViewFragment2(fragment);
    }

    @Override
    public void injectPaylaterBillsFragment(PaylaterBillsFragment fragment) {
      injectPaylaterBillsFragment2(fragment);
    }

    /**
     * Delegates to the helper that fills the twelve base web-view fields; the offline variant
     * above also gets a LivenessRepo.
     */
    @Override
    public void injectLivenessLandingPageFragment(LivenessLandingPageFragment fragment) {
      injectLivenessLandingPageFragment2(fragment);
    }

    @Override
    public void injectNoMerchantHomeFragment(NoMerchantHomeFragment fragment) {
      injectNoMerchantHomeFragment2(fragment);
    }

    /**
     * Delegates to injectPaymentHostFragment2, which sets only the PaymentDelegate.
     */
    @Override
    public void injectPaymentHostFragment(PaymentHostFragment fragment) {
      injectPaymentHostFragment2(fragment);
    }

    @Override
    public void injectBillsFragmentV1(BillsFragmentV1 fragment) {
      // The helper's name is the method name with a 2 appended, so BillsFragmentV1 maps to
      // injectBillsFragmentV12.
      injectBillsFragmentV12(fragment);
    }

    @Override
    public void injectCameraStyleTwoFragment(CameraStyleTwoFragment fragment) {
    }

    @Override
    public void injectAtomeCardInfoBottomSheet(AtomeCardInfoBottomSheet sheet) {
    }

    @Override
    public void injectFlutterMeFragment(FlutterMeFragment fragment) {
      injectFlutterMeFragment2(fragment);
    }

    @Override
    public void injectContractBrowserDialogFragment(ContractBrowserDialogFragment fragment) {
      // Delegates to the helper that sets eleven app-level fields; unlike the web-view fragments
      // it gets no ChallengeTaskModule.
      injectContractBrowserDialogFragment2(fragment);
    }

    // Creates the fragment-scoped bindings; only id 0 exists.
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * App-level parent, kept so future ids could read app bindings; id 0 needs none of the
       * parents.
       */
      private final AppModule appComponent;

      private final ActivityModule activityRetainedComponent;

      private final ActivityComponentImpl activityImpl;

      /**
       * Back-reference to the owning fragment component, taken from its self field during
       * construction.
       */
      private final FragmentComponentImpl fragmentImpl;

      /**
       * Chooses which binding get() produces; fixed at construction, so one SwitchingProvider
       * always yields the same kind of object.
       */
      private final int providerId;

      SwitchingProvider(AppModule appComponent, ActivityModule activityRetainedComponent,
          ActivityComponentImpl activityImpl, FragmentComponentImpl fragmentImpl, int providerId) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityImpl = activityImpl;
        this.fragmentImpl = fragmentImpl;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dispatch on the id. Id 0 returns a newly constructed ProviderImpl each call, with no
        // instance reuse between calls.
        switch (providerId) {
          case 0: // cameraimpl.ProviderImpl
          // The unchecked cast to T is accepted here; the caller then casts the result to
          // CameraHelper, so ProviderImpl must be assignable to CameraHelper or injection throws
          // ClassCastException.
          return (T) new ProviderImpl();

          // Any id other than 0 fails loudly; for example an id of 3 throws an AssertionError
          // whose message is 3.
          default: throw new AssertionError(providerId);
        }
      }
    }

    /**
     * Sets eleven fields in a fixed order, all from the app component, each fetched with its own
     * get() call. WebOfflineViewModel comes from a method call on the app component rather than a
     * provider field.
     */
    private ContractBrowserDialogFragment injectContractBrowserDialogFragment2(
        ContractBrowserDialogFragment instance) {
      ContractBrowserInjectors.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfig.get());
      // The CommonService binding is read from the app component field named adsService; every
      // CommonService injection in this class uses that field.
      ContractBrowserInjectors.injectCommonService(instance, (CommonService) appComponent.adsService.get());
      ContractBrowserInjectors.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoService.get());
      ContractBrowserInjectors.injectUserRepo(instance, (UserRepo) appComponent.userRepo.get());
      ContractBrowserInjectors.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      ContractBrowserInjectors.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStore.get());
      // Obtained by calling webOfflineViewModel() on the app component each time an injection
      // runs.
      ContractBrowserInjectors.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      ContractBrowserInjectors.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegate.get());
      ContractBrowserInjectors.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelper.get());
      ContractBrowserInjectors.injectSettingsStoreProvider(instance, (SettingsStoreProviderInternal) appComponent.settingsStoreProvider.get());
      ContractBrowserInjectors.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelper.get());
      return instance;
    }

    /**
     * Only the deep link handler is set; the rest of this fragment's state is left to the fragment
     * itself.
     */
    private ExternalWebViewFragment injectExternalWebViewFragment2(ExternalWebViewFragment instance) {
      ExternalWebViewFragmentInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      return instance;
    }

    /**
     * Sets a single field, the home popup helper, through FlutterHomePageInjector.
     */
    private FlutterHomePageFragment injectFlutterHomePageFragment2(
        FlutterHomePageFragment instance) {
      FlutterHomePageInjector.injectHomePopupHelper(instance, (HomePopupHelper) appComponent.homePopupHelper.get());
      return instance;
    }

    /**
     * Sets only the PaymentDelegate on the Flutter "me" page.
     */
    private FlutterMeFragment injectFlutterMeFragment2(FlutterMeFragment instance) {
      FlutterMeInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegate.get());
      return instance;
    }

    /**
     * Gets its CameraHelper from the local SwitchingProvider rather than a parent, so each
     * injection creates a new ProviderImpl.
     */
    private IqaCameraFragment injectIqaCameraFragment2(IqaCameraFragment instance) {
      IqaCameraInjector.injectCameraHelper(instance, (CameraHelper) provider.get());
      return instance;
    }

    /**
     * Sets the LivenessManager from the app component; GuideFragment, though in the same package,
     * takes nothing.
     */
    private LivenessFragment injectLivenessFragment2(LivenessFragment instance) {
      LivenessFragmentInjector.injectLivenessManager(instance, (LivenessManager) appComponent.livenessManager.get());
      return instance;
    }

    /**
     * Fills the twelve base web-view fields first, then the LivenessRepo through
     * LandingPageInjector. Base fields are set before the subclass-specific one, so the fragment
     * has all twelve in place when the repo is assigned.
     */
    private LivenessLandingPageOfflineFragment injectLivenessLandingPageOfflineFragment2(
        LivenessLandingPageOfflineFragment instance) {
      BaseWebViewInjectors.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      BaseWebViewInjectors.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfig.get());
      BaseWebViewInjectors.injectCommonService(instance, (CommonService) appComponent.adsService.get());
      BaseWebViewInjectors.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoService.get());
      BaseWebViewInjectors.injectUserRepo(instance, (UserRepo) appComponent.userRepo.get());
      BaseWebViewInjectors.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      BaseWebViewInjectors.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStore.get());
      BaseWebViewInjectors.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegate.get());
      BaseWebViewInjectors.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelper.get());
      BaseWebViewInjectors.injectSettingsStoreProvider(instance, (SettingsStoreProviderInternal) appComponent.settingsStoreProvider.get());
      BaseWebViewInjectors.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelper.get());
      // The only base field read from the activity component, so all web-view fragments within one
      // activity draw ChallengeTaskModule from that activity's provider.
      BaseWebViewInjectors.injectChallengeTaskModule(instance, (ChallengeTaskModule) activityImpl.challengeTaskProvider.get());
      // Specific to the offline landing page; the online variant below stops after the base
      // fields.
      LandingPageInjector.injectLivenessRepo(instance, (LivenessRepo) appComponent.livenessRepo.get());
      return instance;
    }

    /**
     * Sets only the deep link handler, like the rewards and save-pages sheets that follow.
     */
    private MerchantPromotionBannersBottomSheet injectMerchantPromotionBannersBottomSheet2(
        MerchantPromotionBannersBottomSheet instance) {
      MerchantPromotionBannersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      return instance;
    }

    private MerchantRewardsPagesBottomSheet injectMerchantRewardsPagesBottomSheet2(
        MerchantRewardsPagesBottomSheet instance) {
      MerchantRewardsPagesInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      return instance;
    }

    private MerchantSavePagesBottomSheet injectMerchantSavePagesBottomSheet2(
        MerchantSavePagesBottomSheet instance) {
      MerchantSavePagesInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      return instance;
    }

    /**
     * Sets four fields. The CommonService from adsService is passed to injectDataService, so the
     * same binding appears under a different setter name here.
     */
    private NewHomeFragment injectNewHomeFragment2(NewHomeFragment instance) {
      NewHomeFragmentMembersInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      NewHomeFragmentMembersInjector.injectDataService(instance, (CommonService) appComponent.adsService.get());
      NewHomeFragmentMembersInjector.injectHomePopupHelper(instance, (HomePopupHelper) appComponent.homePopupHelper.get());
      NewHomeFragmentMembersInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfig.get());
      return instance;
    }

    /**
     * Sets the popup helper and global config; unlike NewHomeFragment it gets no deep link handler
     * or data service.
     */
    private NoMerchantHomeFragment injectNoMerchantHomeFragment2(NoMerchantHomeFragment instance) {
      NoMerchantHomeFragmentMembersInjector.injectHomePopupHelper(instance, (HomePopupHelper) appComponent.homePopupHelper.get());
      NoMerchantHomeFragmentMembersInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfig.get());
      return instance;
    }

    /**
     * Sets the FlutterRouter through the dialog's own injector class.
     */
    private NotificationPermissionDialog injectNotificationPermissionDialog2(
        NotificationPermissionDialog instance) {
      NotificationPermissionDialogInjector.injectFlutterRouter(instance, (FlutterRouter) appComponent.flutterRouter.get());
      return instance;
    }

    /**
     * Same twelve base web-view fields in the same order as the offline landing page, without the
     * LivenessRepo step.
     */
    private LivenessLandingPageFragment injectLivenessLandingPageFragment2(
        LivenessLandingPageFragment instance) {
      BaseWebViewInjectors.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      BaseWebViewInjectors.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfig.get());
      BaseWebViewInjectors.injectCommonService(instance, (CommonService) appComponent.adsService.get());
      BaseWebViewInjectors.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoService.get());
      BaseWebViewInjectors.injectUserRepo(instance, (UserRepo) appComponent.userRepo.get());
      BaseWebViewInjectors.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      BaseWebViewInjectors.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStore.get());
      BaseWebViewInjectors.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegate.get());
      BaseWebViewInjectors.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelper.get());
      BaseWebViewInjectors.injectSettingsStoreProvider(instance, (SettingsStoreProviderInternal) appComponent.settingsStoreProvider.get());
      BaseWebViewInjectors.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelper.get());
      BaseWebViewInjectors.injectChallengeTaskModule(instance, (ChallengeTaskModule) activityImpl.challengeTaskProvider.get());
      return instance;
    }

    /**
     * Base web-view fields first, then the OCR review helper. That helper comes from a method on
     * the activity component, not the app component, so it is tied to the fragment's activity.
     */
    private OcrReviewOfflineFragment injectOcrReviewOfflineFragment2(
        OcrReviewOfflineFragment instance) {
      BaseWebViewInjectors.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      BaseWebViewInjectors.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfig.get());
      BaseWebViewInjectors.injectCommonService(instance, (CommonService) appComponent.adsService.get());
      BaseWebViewInjectors.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoService.get());
      BaseWebViewInjectors.injectUserRepo(instance, (UserRepo) appComponent.userRepo.get());
      BaseWebViewInjectors.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      BaseWebViewInjectors.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStore.get());
      BaseWebViewInjectors.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegate.get());
      BaseWebViewInjectors.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelper.get());
      BaseWebViewInjectors.injectSettingsStoreProvider(instance, (SettingsStoreProviderInternal) appComponent.settingsStoreProvider.get());
      BaseWebViewInjectors.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelper.get());
      BaseWebViewInjectors.injectChallengeTaskModule(instance, (ChallengeTaskModule) activityImpl.challengeTaskProvider.get());
      // Set last, after all base web-view fields, through OcrReviewOfflineFragmentInjector.
      OcrReviewOfflineFragmentInjector.injectOcrReviewHelper(instance, activityImpl.ocrReviewHelper());
      return instance;
    }

    /**
     * The FlutterRouter binding is injected through a setter named injectFlutterBridge, followed
     * by the global config.
     */
    private PaylaterBillsFragment injectPaylaterBillsFragment2(PaylaterBillsFragment instance) {
      PaylaterBillsInjector.injectFlutterBridge(instance, (FlutterRouter) appComponent.flutterRouter.get());
      PaylaterBillsInjector.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfig.get());
      return instance;
    }

    /**
     * Sets only the PaymentDelegate via PaymentInjector.
     */
    private PaymentHostFragment injectPaymentHostFragment2(PaymentHostFragment instance) {
      PaymentInjector.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegate.get());
      return instance;
    }

    /**
     * Sets only the deep link handler on the SKU list.
     */
    private SkuListFragment injectSkuListFragment2(SkuListFragment instance) {
      SkuListInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      return instance;
    }

    /**
     * Identical to the other base web-view helpers. When a dependency is added to
     * BaseWebViewInjectors, each of these helpers must gain the same call, or that fragment type
     * is left without it.
     */
    private WebContainerFragment injectWebContainerFragment2(WebContainerFragment instance) {
      BaseWebViewInjectors.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      BaseWebViewInjectors.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfig.get());
      BaseWebViewInjectors.injectCommonService(instance, (CommonService) appComponent.adsService.get());
      BaseWebViewInjectors.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoService.get());
      BaseWebViewInjectors.injectUserRepo(instance, (UserRepo) appComponent.userRepo.get());
      BaseWebViewInjectors.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      BaseWebViewInjectors.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStore.get());
      BaseWebViewInjectors.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegate.get());
      BaseWebViewInjectors.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelper.get());
      BaseWebViewInjectors.injectSettingsStoreProvider(instance, (SettingsStoreProviderInternal) appComponent.settingsStoreProvider.get());
      BaseWebViewInjectors.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelper.get());
      BaseWebViewInjectors.injectChallengeTaskModule(instance, (ChallengeTaskModule) activityImpl.challengeTaskProvider.get());
      return instance;
    }

    /**
     * Sets only the deep link handler for the voucher dialog.
     */
    private VoucherAvailableDialog injectVoucherAvailableDialog2(VoucherAvailableDialog instance) {
      VoucherAvailableInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      return instance;
    }

    /**
     * Same base web-view sequence as WebContainerFragment; no task-specific field is set beyond
     * these twelve.
     */
    private TaskWebViewFragment injectTaskWebViewFragment2(TaskWebViewFragment instance) {
      BaseWebViewInjectors.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      BaseWebViewInjectors.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfig.get());
      BaseWebViewInjectors.injectCommonService(instance, (CommonService) appComponent.adsService.get());
      BaseWebViewInjectors.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoService.get());
      BaseWebViewInjectors.injectUserRepo(instance, (UserRepo) appComponent.userRepo.get());
      BaseWebViewInjectors.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      BaseWebViewInjectors.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStore.get());
      BaseWebViewInjectors.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegate.get());
      BaseWebViewInjectors.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelper.get());
      BaseWebViewInjectors.injectSettingsStoreProvider(instance, (SettingsStoreProviderInternal) appComponent.settingsStoreProvider.get());
      BaseWebViewInjectors.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelper.get());
      BaseWebViewInjectors.injectChallengeTaskModule(instance, (ChallengeTaskModule) activityImpl.challengeTaskProvider.get());
      return instance;
    }

    /**
     * The plain web-view fragment gets exactly the twelve base fields, in the order shared by
     * every helper that calls BaseWebViewInjectors.
     */
    private WebViewFragment injectWebViewFragment2(WebViewFragment instance) {
      BaseWebViewInjectors.injectWebOfflineViewModel(instance, appComponent.webOfflineViewModel());
      BaseWebViewInjectors.injectGlobalConfig(instance, (GlobalConfigUtil) appComponent.globalConfig.get());
      BaseWebViewInjectors.injectCommonService(instance, (CommonService) appComponent.adsService.get());
      BaseWebViewInjectors.injectDeviceInfoService(instance, (DeviceInfoService) appComponent.deviceInfoService.get());
      BaseWebViewInjectors.injectUserRepo(instance, (UserRepo) appComponent.userRepo.get());
      BaseWebViewInjectors.injectDeepLinkHandler(instance, (DeepLinkHandler) appComponent.deepLinkHandler.get());
      BaseWebViewInjectors.injectSettingsStore(instance, (SettingsStore) appComponent.settingsStore.get());
      BaseWebViewInjectors.injectPaymentDelegate(instance, (PaymentDelegate) appComponent.paymentDelegate.get());
      BaseWebViewInjectors.injectEnumTypesHelper(instance, (EnumTypesHelper) appComponent.enumTypesHelper.get());
      BaseWebViewInjectors.injectSettingsStoreProvider(instance, (SettingsStoreProviderInternal) appComponent.settingsStoreProvider.get());
      BaseWebViewInjectors.injectNotificationHelper(instance, (NotificationHelper) appComponent.notificationHelper.get());
      BaseWebViewInjectors.injectChallengeTaskModule(instance, (ChallengeTaskModule) activityImpl.challengeTaskProvider.get());
      return instance;
    }
  }

  /**
   * Builds the messaging service component. service(...) must be called before build(); the result
   * holds only the app component.
   */
  private static final class MessagingServiceSubcomponentBuilder implements ServiceComponentBuilder {
    private Service service;

    private final AppModule componentImpl;

    private MessagingServiceSubcomponentBuilder(AppModule componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public MessagingServiceSubcomponent build() {
      // Throws IllegalStateException when service(...) was never called, so a component cannot be
      // created without its Service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new FirebaseMessagingServiceInjector(componentImpl, service);
    }

    @Override
    public MessagingServiceSubcomponentBuilder service(Service service) {
      // A null Service is rejected here with NullPointerException instead of at build(). Calling
      // the setter twice keeps the last value.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * Builds the ViewModel-scoped component from the app and activity-retained parents plus two
   * per-ViewModel inputs. Both setters must be called before build().
   */
  private static final class LifecycleComponentBuilder implements ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final AppModule appComponent;

    private final ActivityModule activityRetainedComponent;

    private LifecycleComponentBuilder(AppModule appComponent,
        ActivityModule activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponent build() {
      // Checked in this order, so if both inputs are missing the failure names SavedStateHandle
      // first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Both parents and both inputs are passed on, so each ViewModelFactoryImpl is tied to one
      // SavedStateHandle and one lifecycle.
      return new ViewModelFactoryImpl(appComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
    }

    @Override
    public LifecycleComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      // Null is rejected at set time with NullPointerException; repeated calls replace the stored
      // handle.
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public LifecycleComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  /**
   * Shares its simple name with the interface it implements, so the interface is written with its
   * full package name. fragment(...) must come before build().
   */
  private static final class FragmentComponentBuilder
      implements com.briretia.paylater.FragmentComponentBuilder {
    private Fragment fragment;

    private final AppModule appComponent;

    private final ActivityModule activityModule;

    private final ActivityComponentImpl activityImpl;

    private FragmentComponentBuilder(AppModule appComponent, ActivityModule activityModule,
        ActivityComponentImpl activityImpl) {
      this.appComponent = appComponent;
      this.activityModule = activityModule;
      this.activityImpl = activityImpl;
    }

    @Override
    public FragmentComponent build() {
      // Throws IllegalStateException if fragment(...) was not called, even though the built
      // component does not store the Fragment.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The new fragment component receives all three parents, which is how fragment injections
      // reach both app- and activity-level bindings.
      return new FragmentComponentImpl(appComponent, activityModule, activityImpl, fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * Builds the activity-scoped component; activity(...) is required before build(). Like the
   * fragment builder, it implements an interface of the same simple name, written fully qualified.
   */
  private static final class ActivityComponentBuilder
      implements com.briretia.paylater.ActivityComponentBuilder {
    private Activity activity;

    private final AppModule appComponent;

    private final ActivityModule activityModule;

    private ActivityComponentBuilder(AppModule appComponent, ActivityModule activityModule) {
      this.appComponent = appComponent;
      this.activityModule = activityModule;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Null is rejected immediately with NullPointerException; a later call replaces the stored
      // Activity.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The Activity is passed into ActivityComponentImpl together with the app component and the
      // activity-retained ActivityModule.
      return new ActivityComponentImpl(appComponent, activityModule, activity);
    }
  }

  /**
   * Builds the activity-retained component. build() returns a new ActivityModule, which acts as
   * the FeatureSubcomponent that activity, fragment and ViewModel builders receive as their
   * retained parent.
   */
  private static final class FeatureSubcomponentBuilder implements ActivityRetainedComponentBuilder {
    private SavedStateHandleHolder savedStateHandleHolder;

    private final AppModule appComponent;

    private FeatureSubcomponentBuilder(AppModule appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FeatureSubcomponent build() {
      // Throws IllegalStateException when savedStateHandleHolder(...) was not called first.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityModule(appComponent, savedStateHandleHolder);
    }

    @Override
    public FeatureSubcomponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected with NullPointerException at set time; the last value set is the one
      // handed to ActivityModule.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }
  }
}
