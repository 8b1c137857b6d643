/*
 * Builds the app's object graph with Dagger and Hilt. A Builder takes the application context
 * module and produces the app-level component. Nested builders create the retained, activity and
 * fragment components, and each keeps references to the components above it. The service component
 * sets a push repository and a notifier on the messaging service from app-level providers.
 * ViewModelFactoryImpl holds one SavedStateHandle and its parent components, and its
 * SwitchingProvider maps an integer id to one constructor call, taking each argument from
 * app-level providers, the retained component or the factory itself.
 */
package com.briretia.paylater;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.briretia.AtomeFirebaseMessagingService;
import com.briretia.commonbiz.cache.BroadCastRepo;
import com.briretia.commonbiz.cache.BroadCastUtil;
import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.commonbiz.widget.NotificationPermissionViewModel;
import com.briretia.liveness.ivs.IvsLivenessViewModel;
import com.briretia.liveness.kyc.KycLivenessViewModel;
import com.briretia.liveness.vm.BaseLivenessPageViewModel;
import com.briretia.liveness.vm.LocalGuideViewModel;
import com.briretia.paylater.challenge.biometric.ChallengeBiometricsViewModel;
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager;
import com.briretia.paylater.challenge.email.ChallengeEmailViewModel;
import com.briretia.paylater.challenge.identity.ChallengeIdentityViewModel;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.helper.popup.HomePopupHelper;
import com.briretia.paylater.moudle.address.data.AddressLevelRepo;
import com.briretia.paylater.moudle.address.data.EditAddressRepo;
import com.briretia.paylater.moudle.address.ui.AddressLevelViewModel;
import com.briretia.paylater.moudle.biometrics.BiometricsEnableViewModel;
import com.briretia.paylater.moudle.contract.module.ContractModule;
import com.briretia.paylater.moudle.contract.module.ContractRepo;
import com.briretia.paylater.moudle.credit.ui.camera.PhotoRepo;
import com.briretia.paylater.moudle.email.EmailModule;
import com.briretia.paylater.moudle.email.data.EmailRepo;
import com.briretia.paylater.moudle.favorites.FavoriteRepo;
import com.briretia.paylater.moudle.favorites.FavoriteViewModel;
import com.briretia.paylater.moudle.guide.NewHomeGuideViewModel;
import com.briretia.paylater.moudle.kyc.liveness.LivenessRepo;
import com.briretia.paylater.moudle.kyc.newocr.vm.CameraViewModel;
import com.briretia.paylater.moudle.kyc.newocr.vm.IqaCameraViewModel;
import com.briretia.paylater.moudle.kyc.newocr.vm.OcrPageViewModel;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa.NDIDCreditApplicationRepo;
import com.briretia.paylater.moudle.login.data.LoginRepo;
import com.briretia.paylater.moudle.login_new.LoginNewRepo;
import com.briretia.paylater.moudle.login_new.LoginNewViewModel;
import com.briretia.paylater.moudle.main.data.BillsRepo;
import com.briretia.paylater.moudle.main.data.CheckIntegrityRepo;
import com.briretia.paylater.moudle.main.data.HomeRepo;
import com.briretia.paylater.moudle.main.data.MainRepo;
import com.briretia.paylater.moudle.main.data.NewHomeRepo;
import com.briretia.paylater.moudle.main.ui.settings.CommonSettingsViewModel;
import com.briretia.paylater.moudle.main.ui.viewModel.BillsIdViewModel;
import com.briretia.paylater.moudle.main.ui.viewModel.BillsViewModel;
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModel;
import com.briretia.paylater.moudle.main.ui.viewModel.NewHomeViewModel;
import com.briretia.paylater.moudle.main.ui.viewModel.NoMerchantHomeViewModel;
import com.briretia.paylater.moudle.me.message.MessagesRepo;
import com.briretia.paylater.moudle.me.message.MessagesViewModel;
import com.briretia.paylater.moudle.merchant.data.MerchantRepo;
import com.briretia.paylater.moudle.merchant.ui.viewModel.MerchantHomePageV2ViewModel;
import com.briretia.paylater.moudle.merchant.ui.viewModel.NewSkuViewModel;
import com.briretia.paylater.moudle.merchant.ui.viewModel.OfflineOutletsViewModel;
import com.briretia.paylater.moudle.merchant.ui.viewModel.OpsCategoryViewModel;
import com.briretia.paylater.moudle.merchant.ui.viewModel.VisitHistoryViewModel;
import com.briretia.paylater.moudle.order.data.OrderRepo;
import com.briretia.paylater.moudle.order.ui.viewmodel.TrackOrderViewModel;
import com.briretia.paylater.moudle.payment.confirm.FinalConfirmViewModel;
import com.briretia.paylater.moudle.payment.create.CreatePaymentViewModel;
import com.briretia.paylater.moudle.payment.overdue.ui.viewModel.OverduePaymentViewModel;
import com.briretia.paylater.moudle.payment.repo.PaymentRepo;
import com.briretia.paylater.moudle.payment.result.data.PaymentRecommendationRepo;
import com.briretia.paylater.moudle.payment.result.ui.viewModel.PaymentSuccessViewModel;
import com.briretia.paylater.moudle.paymentMethod.data.PaymentMethodRepo;
import com.briretia.paylater.moudle.paymentMethod.viewModel.ManagePaymentMethodViewModel;
import com.briretia.paylater.moudle.promotion.data.PromotionRepo;
import com.briretia.paylater.moudle.promotion.ui.history.VoucherHistoryViewModel;
import com.briretia.paylater.moudle.promotion.ui.voucher.MyVoucherViewModel;
import com.briretia.paylater.moudle.scan.newScan.QrRepo;
import com.briretia.paylater.moudle.scan.newScan.QrViewModel;
import com.briretia.paylater.moudle.scan.vm.PaymentCodeViewModel;
import com.briretia.paylater.moudle.search.SearchModel;
import com.briretia.paylater.moudle.search.SearchRepo;
import com.briretia.paylater.moudle.stylewebview.giftCard.GiftCardsRepo;
import com.briretia.paylater.moudle.stylewebview.vocher.VoucherPartyRepo;
import com.briretia.paylater.moudle.stylewebview.vocher.VoucherPartyViewModel;
import com.briretia.paylater.service.message.AppInstanceIdReporter;
import com.briretia.paylater.service.message.MessageService;
import com.briretia.paylater.service.message.data.PushMessageRepo;
import com.briretia.paylater.widget.webview.data.WebViewRepo;
import com.briretia.paylater.widget.webview.ui.vm.AtomeCardInfoViewModel;
import com.briretia.paylater.widget.webview.ui.vm.WebMerchantViewModel;
import com.briretia.paylater.widget.webview.ui.vm.WebViewModel;
import com.briretia.payment.bind.data.BindBankAccountRepo;
import com.briretia.payment.bind.data.BindCardRepo;
import com.briretia.payment.bind.ui.viewModel.BindBankAccountViewModel;
import com.briretia.payment.bind.ui.viewModel.BindCardViewModel;
import com.briretia.payment.v1.bind.data.BindPaymentMethodRepo;

/**
 * Groups the top-level builder and the nested component implementations; the outer class holds no
 * state of its own.
 */
public abstract class DaggerAppComponent {

  /**
   * Collects the modules for the app-level component. applicationContextModule must be set before
   * build(), while appProvidesModule falls back to a default instance inside build().
   */
  public static final class Builder {
    /**
     * Required. It stays null until applicationContextModule(...) is called, and build() rejects
     * it while it is still null.
     */
    private modules.ApplicationContextModule applicationContextModule;
    /**
     * Optional module that build() fills with a new default instance when the field is still null.
     */
    private di.AppProvidesModule appProvidesModule;

    /**
     * Private, so only code inside DaggerAppComponent can create a builder.
     */
    private Builder() {}

    public Builder applicationContextModule(modules.ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException at once for a null module, so the mistake shows
      // up at this call and not later in build(). Returning this lets calls be chained.
      this.applicationContextModule = dagger.internal.Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was never
      // called, so no component can be built without the application context.
      dagger.internal.Preconditions.checkBuilderRequirement(applicationContextModule, modules.ApplicationContextModule.class);
      // The default is stored back into the field. Calling build() twice on the same builder
      // therefore hands one AppProvidesModule instance to both components.
      if (appProvidesModule == null) {
        appProvidesModule = new di.AppProvidesModule();
      }
      // Both modules go to the AppModule constructor, and the new object is returned as the
      // AppComponent.
      return new AppModule(applicationContextModule, appProvidesModule);
    }
  }

  /**
   * Service-level component. It only needs the app-level component, because both values it injects
   * come from app-level providers.
   */
  private static final class ServiceComponentImpl extends ServiceComponent {
    private final ServiceComponentImpl serviceComponentImpl = this;
    /**
     * App-level component whose providers supply the push message repository and the push
     * notifier.
     */
    private final AppModule componentImpl;

    private ServiceComponentImpl(AppModule componentImpl, Service service) {
      this.componentImpl = componentImpl;
    }

    /**
     * Sets the service's two fields through the static injector helpers, reading each value from
     * its provider at injection time. It returns the same service object that was passed in.
     */
    private AtomeFirebaseMessagingService injectAtomeFirebaseMessagingServiceFields(AtomeFirebaseMessagingService service) {
      // The provider's get() returns Object, hence the cast. A binding of the wrong type would
      // fail here with ClassCastException.
      com.briretia.AtomeFirebaseMessagingServiceInjector.injectPushMessageRepo(service, (PushMessageRepo) componentImpl.pushMessageRepoProvider.get());
      com.briretia.AtomeFirebaseMessagingServiceInjector.injectPushNotifier(service, (push.PushNotifier) componentImpl.pushNotifierProvider.get());
      return service;
    }

    @Override
    public void injectAtomeFirebaseMessagingService(AtomeFirebaseMessagingService service) {
      // Public entry point for the messaging service. The returned object is ignored because the
      // fields are set on the instance passed in.
      injectAtomeFirebaseMessagingServiceFields(service);
    }
  }

  /**
   * Collects the Fragment for a fragment component. It carries the app, retained and activity
   * components so the new component can reach bindings from every enclosing scope.
   */
  private static final class FragmentComponentBuilder implements builders.FragmentBuilder {
    /**
     * Set by fragment(...); build() fails while it is still null.
     */
    private Fragment fragment;
    private final AppModule componentImpl;
    private final ActivityModule viewModelComponentImpl;
    private final ActivityComponentImpl activityComponent;

    private FragmentComponentBuilder(AppModule componentImpl, ActivityModule viewModelComponentImpl,
        ActivityComponentImpl activityComponent) {
      this.componentImpl = componentImpl;
      this.viewModelComponentImpl = viewModelComponentImpl;
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponent build() {
      // Throws IllegalStateException if fragment(...) was never called before build().
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(componentImpl, viewModelComponentImpl, activityComponent, fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // A null fragment is rejected here with NullPointerException instead of being stored. The
      // covariant return type keeps chaining on this builder type.
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * Follows the fragment builder's pattern one scope up: the Activity is required, and the app and
   * retained components are passed through to ActivityComponentImpl.
   */
  private static final class ActivityComponentBuilder implements builders.ActivityBuilder {
    private Activity activity;
    private final AppModule componentImpl;
    private final ActivityModule viewModelComponentImpl;

    private ActivityComponentBuilder(AppModule componentImpl, ActivityModule viewModelComponentImpl) {
      this.componentImpl = componentImpl;
      this.viewModelComponentImpl = viewModelComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Null-checked at once, so a missing activity fails at this call and not later in build().
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Guards against build() being called before activity(...).
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(componentImpl, viewModelComponentImpl, activity);
    }
  }

  /**
   * Builds the retained component from a SavedStateHandleHolder. The result is an ActivityModule,
   * the same type the activity and fragment builders above take as their retained-scope parent.
   */
  private static final class FeatureSubcomponentBuilder implements builders.ActivityRetainedBuilder {
    /**
     * Required input that stays null until feature(...) is called.
     */
    private managers.SavedStateHandleHolder feature;
    private final AppModule componentImpl;

    private FeatureSubcomponentBuilder(AppModule componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
      // Throws IllegalStateException when the holder was never supplied.
      dagger.internal.Preconditions.checkBuilderRequirement(feature, managers.SavedStateHandleHolder.class);
      // Each build() call creates a new retained component from the app-level component and the
      // holder.
      return new ActivityModule(componentImpl, feature);
    }

    @Override
    public FeatureSubcomponentBuilder feature(managers.SavedStateHandleHolder feature) {
      this.feature = dagger.internal.Preconditions.checkNotNull(feature);
      return this;
    }
  }

  /**
   * View-model-level component. It keeps the app-level component, the retained component and one
   * SavedStateHandle, and every view model built through its SwitchingProvider that asks for a
   * handle receives this same handle.
   */
  private static final class ViewModelFactoryImpl extends ViewModelComponent {
    /**
     * Per-factory provider fields, one per view model or helper type. In the shown switch only
     * ocrFlowManagerProvider and ocrImageUploaderProvider are read, by case 49.
     */
    private dagger.internal.Provider editAddressViewModelProvider;
    private dagger.internal.Provider favoriteViewModelProvider;
    private dagger.internal.Provider forYouViewModelProvider;
    private dagger.internal.Provider giftCardsViewModelProvider;
    private dagger.internal.Provider hostViewModelProvider;
    private dagger.internal.Provider iqaCameraViewModelProvider;
    private dagger.internal.Provider kycPersonalInfoViewModelProvider;
    private dagger.internal.Provider localGuideViewModelProvider;
    private dagger.internal.Provider managePaymentMethodViewModelProvider;
    private dagger.internal.Provider merchantHomePageV2ViewModelProvider;
    private dagger.internal.Provider messagesViewModelProvider;
    private dagger.internal.Provider myVoucherViewModelProvider;
    private dagger.internal.Provider ndidDopaViewModelProvider;
    private dagger.internal.Provider ndidPersonalInfoViewModelProvider;
    private dagger.internal.Provider newBillsViewModelProvider;
    private dagger.internal.Provider newHomeGuideViewModelProvider;
    private dagger.internal.Provider newHomeViewModelProvider;
    private dagger.internal.Provider newSkuViewModelProvider;
    private dagger.internal.Provider noMerchantHomeViewModelProvider;
    private dagger.internal.Provider notificationPermissionViewModelProvider;
    private dagger.internal.Provider ocrFlowManagerProvider;
    private dagger.internal.Provider ocrImageUploaderProvider;
    private dagger.internal.Provider ocrPageViewModelProvider;
    private dagger.internal.Provider addressLevelViewModelProvider;
    private dagger.internal.Provider ocrResultViewModelProvider;
    private dagger.internal.Provider atomeCardInfoViewModelProvider;
    private dagger.internal.Provider ocrTipsViewModelProvider;
    private dagger.internal.Provider offlineOutletsViewModelProvider;
    private dagger.internal.Provider opsCategoryViewModelProvider;
    private dagger.internal.Provider baseLivenessPageViewModelProvider;
    private dagger.internal.Provider orderListViewModelProvider;
    private dagger.internal.Provider billsIdViewModelProvider;
    private dagger.internal.Provider overduePaymentViewModelProvider;
    private dagger.internal.Provider overdueRepaymentViewModelProvider;
    private dagger.internal.Provider bindBankAccountViewModelProvider;
    private dagger.internal.Provider paymentCodeViewModelProvider;
    private dagger.internal.Provider paymentSuccessViewModelProvider;
    private dagger.internal.Provider postPaymentRecommendationViewModelProvider;
    private dagger.internal.Provider processCreditApplicationViewModelProvider;
    private dagger.internal.Provider biometricsEnableViewModelProvider;
    private dagger.internal.Provider qrViewModelProvider;
    private dagger.internal.Provider cameraViewModelProvider;
    private dagger.internal.Provider searchModelProvider;
    private dagger.internal.Provider challengeBiometricsViewModelProvider;
    private dagger.internal.Provider challengeCaptchaViewModelProvider;
    private dagger.internal.Provider securePasscodeViewModelProvider;
    private dagger.internal.Provider challengeEmailViewModelProvider;
    private dagger.internal.Provider secureRetypeViewModelProvider;
    private dagger.internal.Provider challengeIdentityViewModelProvider;
    private dagger.internal.Provider splashViewModelProvider;
    private dagger.internal.Provider challengeOTPViewModelProvider;
    private dagger.internal.Provider trackOrderViewModelProvider;
    private dagger.internal.Provider commonSettingsViewModelProvider;
    private dagger.internal.Provider contractModuleProvider;
    private dagger.internal.Provider createPaymentViewModelProvider;
    /**
     * App-level component, the source of most repositories and helpers that
     * SwitchingProvider.get() casts and passes to constructors.
     */
    private final AppModule componentImpl;
    /**
     * Retained-scope parent of this view model component.
     */
    private final ActivityModule viewModelComponentImpl;
    /**
     * One handle for every view model this factory builds that takes a SavedStateHandle, for
     * example ids 1, 4, 7 and 12. The field is final, so it cannot be replaced after construction.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Stores the two parent components and the handle that all later view model construction
     * reads.
     */
    private ViewModelFactoryImpl(AppModule componentImpl, ActivityModule viewModelComponentImpl,
        SavedStateHandle savedStateHandle, dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
      this.componentImpl = componentImpl;
      this.viewModelComponentImpl = viewModelComponentImpl;
      this.savedStateHandle = savedStateHandle;
    }

    /**
     * One Provider class serves every view model binding in this factory. The id fixed at
     * construction decides which constructor get() calls.
     */
    private static final class SwitchingProvider implements dagger.internal.Provider {
      private final AppModule componentImpl;
      /**
       * Retained component. Within get(), only case 9 reads from it, to get the bind-card session.
       */
      private final ActivityModule viewModelComponentImpl;
      /**
       * Owning factory, read for the SavedStateHandle, its own provider fields and helper methods
       * such as challengeRepo() and passwordRepo().
       */
      private final ViewModelFactoryImpl viewModelFactoryImpl;
      /**
       * Chooses the branch in get(). Ids 0 to 72 have cases, and any other value reaches the
       * default branch.
       */
      private final int id;

      SwitchingProvider(AppModule componentImpl, ActivityModule viewModelComponentImpl,
          ViewModelFactoryImpl viewModelFactoryImpl, int id) {
        this.componentImpl = componentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.viewModelFactoryImpl = viewModelFactoryImpl;
        this.id = id;
      }

      // Creates the view model bound to this provider's id.
      @Override
      public Object get() {
        // Every call constructs a new object; only the arguments come from providers or factory
        // helpers. For example, id 5 fetches BillsRepo and GlobalConfigUtil from app-level
        // providers and returns a new BillsIdViewModel holding both.
        switch (id) {
          case 0:
            // Takes a single app-level dependency, the address level repository.
            return new AddressLevelViewModel((AddressLevelRepo) componentImpl.addressLevelRepoProvider.get());
          case 1:
            // Also gets the factory's SavedStateHandle, so it shares saved state with the other
            // view models this factory creates.
            return new AtomeCardInfoViewModel((WebViewRepo) componentImpl.webViewRepoProvider.get(), viewModelFactoryImpl.savedStateHandle);
          case 2:
            // Has no constructor dependencies, so this id fetches nothing; ids 14, 25, 27, 32 and
            // 51 are the same.
            return new com.briretia.payment.bind.ui.viewModel.BankListViewModel();
          case 3:
            // BaseInfoViewModel takes the device info service and the enum types helper, a pair
            // that ids 31, 41 and 42 also receive.
            return new com.briretia.paylater.moudle.kyc.BaseInfoViewModel((DeviceInfoService) componentImpl.deviceInfoServiceProvider.get(),
                (EnumTypesHelper) componentImpl.enumTypesHelperProvider.get());
          case 4:
            // A new LivenessConfig is created for every instance instead of coming from a
            // provider; ids 29 and 30 do the same.
            return new BaseLivenessPageViewModel(new com.briretia.liveness.LivenessConfig(),
                (com.briretia.paylater.moudle.kyc.liveness.LivenessManager) componentImpl.livenessManagerProvider.get(),
                (LivenessRepo) componentImpl.livenessRepoProvider.get(), viewModelFactoryImpl.savedStateHandle);
          case 5:
            return new BillsIdViewModel((BillsRepo) componentImpl.billsRepoProvider.get(), (GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get());
          case 6:
            // userRepo is named without the Provider suffix but is still read with get() like the
            // other provider fields.
            return new BillsViewModel((BillsRepo) componentImpl.billsRepoProvider.get(), (UserRepo) componentImpl.userRepo.get());
          case 7:
            return new BindBankAccountViewModel((BindBankAccountRepo) componentImpl.bindBankAccountRepoProvider.get(),
                (UserRepo) componentImpl.userRepo.get(), viewModelFactoryImpl.savedStateHandle);
          case 8:
            // Two different BindCardViewModel classes are bound. Id 9 uses the bind.ui.viewModel
            // class with BindCardRepo, and ids 8 and 10 use the v1 classes with
            // BindPaymentMethodRepo and UserRepo.
            return new com.briretia.payment.v1.bind.ui.viewModel.BindBankCardViewModel((BindPaymentMethodRepo) componentImpl.bindPaymentMethodRepoProvider.get(),
                (UserRepo) componentImpl.userRepo.get());
          case 9:
            // The only branch that reads from the retained component, through this provider's
            // viewModelComponentImpl, for the bind-card session.
            return new BindCardViewModel((BindCardRepo) componentImpl.bindCardRepoProvider.get(),
                (paymentflow.BindCardSession) viewModelComponentImpl.bindCardSessionProvider.get());
          case 10:
            return new com.briretia.payment.v1.bind.ui.viewModel.BindCardViewModel((BindPaymentMethodRepo) componentImpl.bindPaymentMethodRepoProvider.get(),
                (UserRepo) componentImpl.userRepo.get());
          case 11:
            return new BiometricsEnableViewModel((UserRepo) componentImpl.userRepo.get(), (biometric.BiometricHelper) componentImpl.biometricHelperProvider.get());
          case 12:
            // Takes arguments from three sources: app-level providers, the factory helpers
            // ocrStateMachine() and kycSubmissionResponseHandler(), and the factory's
            // SavedStateHandle.
            return new CameraViewModel((PhotoRepo) componentImpl.photoRepoProvider.get(), viewModelFactoryImpl.ocrStateMachine(),
                (UserRepo) componentImpl.userRepo.get(), viewModelFactoryImpl.savedStateHandle,
                (ProcessCreditApplicationRepo) componentImpl.processCreditApplicationRepoProvider.get(),
                viewModelFactoryImpl.kycSubmissionResponseHandler());
          case 13:
            // challengeRepo() is a factory helper, not an app-level provider. Ids 13, 16, 17, 18
            // and 24 all call it.
            return new ChallengeBiometricsViewModel(viewModelFactoryImpl.challengeRepo(), viewModelFactoryImpl.savedStateHandle);
          case 14:
            return new com.briretia.paylater.challenge.captch.ChallengeCaptchaViewModel();
          case 15:
            return new ChallengeEmailViewModel((EmailRepo) componentImpl.emailRepoProvider.get(), (UserRepo) componentImpl.userRepo.get(),
                viewModelFactoryImpl.savedStateHandle);
          case 16:
            return new ChallengeIdentityViewModel(viewModelFactoryImpl.challengeRepo(), (UserRepo) componentImpl.userRepo.get());
          case 17:
            {
              // Builds in two steps. A static factory creates the view model, and then the
              // factory's injectChallengeOTPViewModel receives it; whatever that call returns is
              // what get() returns. Ids 63 to 66 follow the same two-step path.
              ViewModelFactoryImpl factory = viewModelFactoryImpl;
              return factory.injectChallengeOTPViewModel(com.briretia.paylater.challenge.otp.ChallengeOTPViewModelFactory.newInstance(
                  factory.challengeRepo(), (UserRepo) componentImpl.userRepo.get(), viewModelFactoryImpl.savedStateHandle));
            }
          case 18:
            // Each of the seven arguments is fetched from its provider on every call, so whether
            // instances are shared depends on those providers, not on this branch.
            return new CommonSettingsViewModel((MainRepo) componentImpl.mainRepoProvider.get(), (LoginRepo) componentImpl.loginRepoProvider.get(),
                (UserRepo) componentImpl.userRepo.get(), viewModelFactoryImpl.challengeRepo(),
                (biometric.BiometricHelper) componentImpl.biometricHelperProvider.get(),
                (GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get(),
                (LoginNewRepo) componentImpl.loginNewRepoProvider.get());
          case 19:
            // ContractModule, and EmailModule at id 22, are created through this switch like the
            // view models, each from a single repository.
            return new ContractModule((ContractRepo) componentImpl.contractRepoProvider.get());
          case 20:
            return new CreatePaymentViewModel((PaymentRepo) componentImpl.paymentRepoProvider.get(), (GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get());
          case 21:
            return new address.EditAddressViewModel((EditAddressRepo) componentImpl.editAddressRepoProvider.get(), (UserRepo) componentImpl.userRepo.get());
          case 22:
            return new EmailModule((EmailRepo) componentImpl.emailRepoProvider.get());
          case 23:
            // DeepLinkHandler is also requested by ids 45, 47, 61 and 62.
            return new FavoriteViewModel((FavoriteRepo) componentImpl.favoriteRepoProvider.get(), (DeepLinkHandler) componentImpl.deepLinkHandlerProvider.get());
          case 24:
            return new FinalConfirmViewModel((PaymentRepo) componentImpl.paymentRepoProvider.get(), (UserRepo) componentImpl.userRepo.get(),
                viewModelFactoryImpl.challengeRepo(), (DeviceInfoService) componentImpl.deviceInfoServiceProvider.get(),
                viewModelFactoryImpl.savedStateHandle, (GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get());
          case 25:
            return new com.briretia.paylater.moudle.main.ui.viewModel.ForYouViewModel();
          case 26:
            return new com.briretia.paylater.moudle.stylewebview.giftCard.GiftCardsViewModel((GiftCardsRepo) componentImpl.giftCardsRepoProvider.get());
          case 27:
            return new com.briretia.paylater.moudle.common.HostViewModel();
          case 28:
            // Gets the same first four arguments as CameraViewModel at id 12, but not the credit
            // application repository or the submission handler.
            return new IqaCameraViewModel((PhotoRepo) componentImpl.photoRepoProvider.get(), viewModelFactoryImpl.ocrStateMachine(),
                (UserRepo) componentImpl.userRepo.get(), viewModelFactoryImpl.savedStateHandle);
          case 29:
            // Same argument list and order as BaseLivenessPageViewModel at id 4, again with its
            // own new LivenessConfig.
            return new IvsLivenessViewModel(new com.briretia.liveness.LivenessConfig(),
                (com.briretia.paylater.moudle.kyc.liveness.LivenessManager) componentImpl.livenessManagerProvider.get(),
                (LivenessRepo) componentImpl.livenessRepoProvider.get(), viewModelFactoryImpl.savedStateHandle);
          case 30:
            // Takes the liveness dependencies in a different order from ids 4 and 29, with the
            // saved state second and the LivenessConfig last.
            return new KycLivenessViewModel((LivenessRepo) componentImpl.livenessRepoProvider.get(), viewModelFactoryImpl.savedStateHandle,
                (com.briretia.paylater.moudle.kyc.liveness.LivenessManager) componentImpl.livenessManagerProvider.get(),
                (ProcessCreditApplicationRepo) componentImpl.processCreditApplicationRepoProvider.get(), new com.briretia.liveness.LivenessConfig());
          case 31:
            // Adds the factory's SavedStateHandle to the credit application, device info and enum
            // helper dependencies.
            return new personalinfo.KycPersonalInfoViewModel((ProcessCreditApplicationRepo) componentImpl.processCreditApplicationRepoProvider.get(),
                (DeviceInfoService) componentImpl.deviceInfoServiceProvider.get(),
                (EnumTypesHelper) componentImpl.enumTypesHelperProvider.get(), viewModelFactoryImpl.savedStateHandle);
          case 32:
            return new com.briretia.liveness.vm.LivenessResultViewModel();
          case 33:
            return new LocalGuideViewModel((com.briretia.paylater.moudle.kyc.liveness.LivenessManager) componentImpl.livenessManagerProvider.get(),
                (LivenessRepo) componentImpl.livenessRepoProvider.get());
          case 34:
            return new LoginNewViewModel((GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get());
          case 35:
            // Takes the app-level notification permission manager, the same binding that
            // NotificationPermissionViewModel at id 48 requests, and the launch tracker that id 66
            // also uses.
            return new MainViewModel((MainRepo) componentImpl.mainRepoProvider.get(), (UserRepo) componentImpl.userRepo.get(),
                (CheckIntegrityRepo) componentImpl.checkIntegrityRepoProvider.get(),
                (permission.NotificationPermissionManager) componentImpl.notificationPermissionManagerProvider.get(),
                (com.briretia.commonbiz.flutter.FlutterEngineHelper) componentImpl.flutterEngineHelperProvider.get(),
                (GoogleReCaptchaManager) componentImpl.googleReCaptchaManagerProvider.get(),
                (launch.LaunchTracker) componentImpl.launchTrackerProvider.get());
          case 36:
            return new ManagePaymentMethodViewModel((PaymentMethodRepo) componentImpl.paymentMethodRepoProvider.get());
          case 37:
            return new com.briretia.paylater.moudle.main.ui.viewModel.MeViewModel((com.briretia.paylater.moudle.main.data.MeRepo) componentImpl.meRepoProvider.get(),
                (UserRepo) componentImpl.userRepo.get());
          case 38:
            return new MerchantHomePageV2ViewModel((FavoriteRepo) componentImpl.favoriteRepoProvider.get(), (MerchantRepo) componentImpl.merchantRepoProvider.get());
          case 39:
            return new MessagesViewModel((MessagesRepo) componentImpl.messagesRepoProvider.get());
          case 40:
            return new MyVoucherViewModel((PromotionRepo) componentImpl.promotionRepoProvider.get());
          case 41:
            // Ids 41 and 42 share the device info and enum helpers but differ in repository: 41
            // uses the NDID credit application repository and 42 the general process credit
            // application repository.
            return new com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa.NDIDDopaViewModel((NDIDCreditApplicationRepo) componentImpl.ndidCreditApplicationRepoProvider.get(),
                (DeviceInfoService) componentImpl.deviceInfoServiceProvider.get(), (EnumTypesHelper) componentImpl.enumTypesHelperProvider.get());
          case 42:
            return new com.briretia.paylater.moudle.kyc.personalinfo.ndid.personal.NDIDPersonalInfoViewModel((ProcessCreditApplicationRepo) componentImpl.processCreditApplicationRepoProvider.get(),
                (DeviceInfoService) componentImpl.deviceInfoServiceProvider.get(), (EnumTypesHelper) componentImpl.enumTypesHelperProvider.get());
          case 43:
            return new com.briretia.paylater.moudle.main.ui.viewModel.NewBillsViewModel((PaymentRepo) componentImpl.paymentRepoProvider.get());
          case 44:
            return new NewHomeGuideViewModel((GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get());
          case 45:
            return new NewHomeViewModel((NewHomeRepo) componentImpl.newHomeRepoProvider.get(), (HomePopupHelper) componentImpl.homePopupHelperProvider.get(),
                (DeepLinkHandler) componentImpl.deepLinkHandlerProvider.get(), (GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get(),
                (BroadCastUtil) componentImpl.broadCastUtilProvider.get());
          case 46:
            return new NewSkuViewModel((MerchantRepo) componentImpl.merchantRepoProvider.get(), viewModelFactoryImpl.savedStateHandle);
          case 47:
            return new NoMerchantHomeViewModel((UserRepo) componentImpl.userRepo.get(), (HomeRepo) componentImpl.homeRepoProvider.get(),
                (DeepLinkHandler) componentImpl.deepLinkHandlerProvider.get(), (HomePopupHelper) componentImpl.homePopupHelperProvider.get());
          case 48:
            return new NotificationPermissionViewModel((permission.NotificationPermissionManager) componentImpl.notificationPermissionManagerProvider.get());
          case 49:
            // Unlike the other branches, the OCR flow manager and the image uploader come from the
            // factory's own provider fields, not from the app-level component.
            return new OcrPageViewModel((com.briretia.paylater.moudle.kyc.newocr.OcrFlowManager) viewModelFactoryImpl.ocrFlowManagerProvider.get(),
                (upload.OcrImageUploader) viewModelFactoryImpl.ocrImageUploaderProvider.get(), viewModelFactoryImpl.savedStateHandle);
          case 50:
            // ocrResultRepo() is a factory helper, like paymentCodeRepository() at id 57 and
            // passwordRepo() at ids 63 and 65.
            return new ocrpage.OcrResultViewModel(viewModelFactoryImpl.ocrResultRepo());
          case 51:
            return new ocrpage.OcrTipsViewModel();
          case 52:
            return new OfflineOutletsViewModel((MerchantRepo) componentImpl.merchantRepoProvider.get());
          case 53:
            return new OpsCategoryViewModel((MerchantRepo) componentImpl.merchantRepoProvider.get());
          case 54:
            return new com.briretia.paylater.moudle.order.ui.viewmodel.OrderListViewModel((OrderRepo) componentImpl.orderRepoProvider.get(),
                (GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get());
          case 55:
            // Ids 55 and 56 both take PaymentRepo and the saved state; only id 55 also takes
            // UserRepo.
            return new OverduePaymentViewModel((PaymentRepo) componentImpl.paymentRepoProvider.get(), (UserRepo) componentImpl.userRepo.get(),
                viewModelFactoryImpl.savedStateHandle);
          case 56:
            return new com.briretia.paylater.moudle.payment.overdue.ui.viewModel.OverdueRepaymentViewModel((PaymentRepo) componentImpl.paymentRepoProvider.get(),
                viewModelFactoryImpl.savedStateHandle);
          case 57:
            return new PaymentCodeViewModel(viewModelFactoryImpl.paymentCodeRepository());
          case 58:
            // Ids 58 and 59 share PaymentRecommendationRepo, and only id 58 also reads
            // GlobalConfigUtil.
            return new PaymentSuccessViewModel((GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get(),
                (PaymentRecommendationRepo) componentImpl.paymentRecommendationRepoProvider.get());
          case 59:
            return new com.briretia.paylater.moudle.payment.result.ui.viewModel.PostPaymentRecommendationViewModel((PaymentRecommendationRepo) componentImpl.paymentRecommendationRepoProvider.get());
          case 60:
            return new com.briretia.commonbiz.user.ProcessCreditApplicationViewModel((ProcessCreditApplicationRepo) componentImpl.processCreditApplicationRepoProvider.get(),
                (DeviceInfoService) componentImpl.deviceInfoServiceProvider.get());
          case 61:
            // The QR payment session comes from the app-level component, while the bind-card
            // session at id 9 comes from the retained component.
            return new QrViewModel((QrRepo) componentImpl.qrRepoProvider.get(), (BroadCastRepo) componentImpl.broadCastRepoProvider.get(),
                (UserRepo) componentImpl.userRepo.get(), (GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get(),
                (paymentflow.QrPaymentSession) componentImpl.qrPaymentSessionProvider.get(), (DeepLinkHandler) componentImpl.deepLinkHandlerProvider.get());
          case 62:
            // The search model combines the search and favorite repositories with user, deep link
            // and global config dependencies, five arguments in all.
            return new SearchModel((SearchRepo) componentImpl.searchRepoProvider.get(), (FavoriteRepo) componentImpl.favoriteRepoProvider.get(),
                (UserRepo) componentImpl.userRepo.get(), (DeepLinkHandler) componentImpl.deepLinkHandlerProvider.get(),
                (GlobalConfigUtil) componentImpl.globalConfigUtilProvider.get());
          case 63:
            {
              ViewModelFactoryImpl factory = viewModelFactoryImpl;
              // The handle is read through the local factory variable and passwordRepo() through
              // viewModelFactoryImpl. Both names refer to the same object, so the two reads cannot
              // diverge.
              return factory.injectSecureChallengeViewModel(com.briretia.paylater.moudle.passcode.module.SecureChallengeViewModelFactory.newInstance(
                  factory.savedStateHandle, viewModelFactoryImpl.passwordRepo()));
            }
          case 64:
            // Created with no arguments and then passed through injectSecurePasscodeViewModel,
            // whose result is returned.
            return viewModelFactoryImpl.injectSecurePasscodeViewModel(com.briretia.paylater.moudle.passcode.module.SecurePasscodeViewModelFactory.newInstance());
          case 65:
            {
              ViewModelFactoryImpl factory = viewModelFactoryImpl;
              // Gets the same handle and password repository as id 63, plus the BiometricHelper.
              return factory.injectSecureRetypeViewModel(com.briretia.paylater.moudle.passcode.module.SecureRetypeViewModelFactory.newInstance(
                  factory.savedStateHandle, viewModelFactoryImpl.passwordRepo(), (biometric.BiometricHelper) componentImpl.biometricHelperProvider.get()));
            }
          case 66:
            // The splash view model gets the message service, the app instance id reporter and the
            // launch tracker before the factory's injectSplashViewModel receives it.
            return viewModelFactoryImpl.injectSplashViewModel(com.briretia.paylater.moudle.splash.ui.viewmodel.SplashViewModelFactory.newInstance(
                (MessageService) componentImpl.messageServiceProvider.get(),
                (AppInstanceIdReporter) componentImpl.appInstanceIdReporterProvider.get(),
                (launch.LaunchTracker) componentImpl.launchTrackerProvider.get()));
          case 67:
            // Order tracking takes the order repository, the user repository and the shared saved
            // state; the order list at id 54 uses the same order repository.
            return new TrackOrderViewModel((OrderRepo) componentImpl.orderRepoProvider.get(), (UserRepo) componentImpl.userRepo.get(),
                viewModelFactoryImpl.savedStateHandle);
          case 68:
            // Ids 38, 46, 52, 53 and 68 all draw on MerchantRepo.
            return new VisitHistoryViewModel((MerchantRepo) componentImpl.merchantRepoProvider.get());
          case 69:
            // VoucherHistoryViewModel and MyVoucherViewModel at id 40 share PromotionRepo.
            return new VoucherHistoryViewModel((PromotionRepo) componentImpl.promotionRepoProvider.get());
          case 70:
            return new VoucherPartyViewModel((VoucherPartyRepo) componentImpl.voucherPartyRepoProvider.get());
          case 71:
            // WebViewRepo is also requested by WebViewModel at id 72 and AtomeCardInfoViewModel at
            // id 1.
            return new WebMerchantViewModel((FavoriteRepo) componentImpl.favoriteRepoProvider.get(), (WebViewRepo) componentImpl.webViewRepoProvider.get(),
                viewModelFactoryImpl.savedStateHandle);
          case 72:
            return new WebViewModel((WebViewRepo) componentImpl.webViewRepoProvider.get(), (MainRepo) componentImpl.mainRepoProvider.get());
          default:
            // Any id outside 0 to 72 throws an AssertionError carrying that id; id 73, for
            // example, fails here. Adding a view model therefore needs a new case with an unused
            // id.
            throw new AssertionError(id);
        }
      }
    }
  }
}
