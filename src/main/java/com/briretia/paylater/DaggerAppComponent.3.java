/*
 * Wires the app's object graph for dependency injection, one scope inside another. The
 * singleton-level AppModule feeds FeatureSubcomponentBuilder, which builds an ActivityModule.
 * ActivityComponentBuilder and FragmentComponentBuilder then nest activity and fragment components
 * under that pair. ViewModelFactoryImpl holds one numbered provider per binding and publishes them
 * as a map keyed by view model class name. Each builder must receive its single input through
 * a(...) before build() is called. Every object created further down carries references to the
 * same parent components rather than copies of their bindings.
 */
package com.briretia.paylater;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.M_2;
import com.briretia.commonbiz.service.CommonService;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.paylater.challenge.otp.ChallengeOTPViewModel;
import com.briretia.paylater.challenge.otp.ChallengeOTPViewModelInjector;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.moudle.kyc.KycSubmissionResponseHandler;
import com.briretia.paylater.moudle.kyc.newocr.statemachine.OcrState;
import com.briretia.paylater.moudle.kyc.newocr.statemachine.OcrStateMachine;
import com.briretia.paylater.moudle.passcode.PasscodeViewModelInjector;
import com.briretia.paylater.moudle.passcode.module.PasscodeViewModel;
import com.briretia.paylater.moudle.passcode.module.SecureChallengeViewModel;
import com.briretia.paylater.moudle.passcode.module.SecureRetypeViewModel;
import com.briretia.paylater.moudle.splash.ui.viewmodel.SplashViewModel;
import com.briretia.paylater.moudle.splash.ui.viewmodel.SplashViewModelInjector;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds no state of its own; it only namespaces the nested builders and the view model factory,
 * which need the parent component objects handed to them explicitly.
 */
public abstract class DaggerAppComponent {

  /**
   * Builds the activity-level component. The two parent components are fixed when the builder is
   * created, and the Activity is supplied later through a(...).
   */
  private static final class ActivityComponentBuilder implements rg.a_2 {
    private final AppModule singletonComponent;

    private final ActivityModule activityRetainedComponent;

    /**
     * Stays null until a(...) is called; build() checks it before using it.
     */
    private Activity activity;

    private ActivityComponentBuilder(AppModule singletonComponent,
        ActivityModule activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Returns the same builder, so a caller can chain a(activity).build() in one expression.
     */
    @Override
    public ActivityComponentBuilder a(Activity activity) {
      this.activity = Preconditions.b(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Rejects a builder whose activity was never set, so a(...) must come before build();
      // otherwise the component would be created without its Activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The new component keeps the same singleton and retained-component references this builder
      // was given. Activity components built from one builder therefore share those parents.
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Builds the fragment-level component. On top of the two parents it also needs the enclosing
   * ActivityComponentImpl, so fragment components nest under a specific activity component.
   */
  private static final class FragmentComponentBuilder implements rg.c_2 {
    private final AppModule singletonComponent;

    private final ActivityModule activityRetainedComponent;

    /**
     * Passed through unchanged to FragmentComponentImpl so the fragment scope can reach the
     * activity-scoped bindings of the activity that owns it.
     */
    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilder(AppModule singletonComponent,
        ActivityModule activityRetainedComponent, ActivityComponentImpl activityComponentImpl) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponentImpl = activityComponentImpl;
    }

    /**
     * Stores the fragment and returns this builder for chaining. As with the activity builder,
     * this call must happen before build().
     */
    @Override
    public FragmentComponentBuilder a(Fragment fragment) {
      this.fragment = Preconditions.b(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Fails for a builder whose fragment was never supplied, instead of creating a fragment
      // component with no Fragment.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonComponent, activityRetainedComponent,
          activityComponentImpl, fragment);
    }
  }

  /**
   * Creates the retained-level component from the singleton AppModule plus one tg.g_2 input. Its
   * result is the ActivityModule that the activity, fragment and view model code below take as
   * their second parent.
   */
  private static final class FeatureSubcomponentBuilder implements rg.b_2 {
    private final AppModule singletonComponent;

    /**
     * The only required input of this builder; build() refuses to run while it is still unset.
     */
    private tg.g_2 feature;

    private FeatureSubcomponentBuilder(AppModule singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public FeatureSubcomponentBuilder a(tg.g_2 feature) {
      this.feature = Preconditions.b(feature);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      Preconditions.checkBuilderRequirement(feature, tg.g_2.class);
      // Declared as returning ActivityRetainedComponent but actually constructs an ActivityModule.
      // This is why the other builders can receive an ActivityModule wherever a retained component
      // is meant.
      return new ActivityModule(singletonComponent, feature);
    }
  }

  /**
   * Supplies view models for one saved-state owner. It creates one SwitchingProvider per binding
   * up front and exposes most of them through getHiltViewModelMap(). Each SwitchingProvider gets
   * back a reference to this factory, so bindings that need other bindings can reach them through
   * it.
   */
  private static final class ViewModelFactoryImpl extends ViewModelComponent {
    /**
     * The numbered provider fields follow one rule: providerN is given binding id N-1. For
     * example, provider18 has id 17 and is published under ChallengeOtpViewModelKey. Renumbering a
     * field without changing its id, or the reverse, would make the map hand out the wrong view
     * model.
     */
    private Provider provider;

    private Provider provider2;

    private Provider provider3;

    private Provider provider4;

    private Provider provider5;

    private Provider provider6;

    private Provider provider7;

    private Provider provider8;

    private Provider provider9;

    private Provider provider10;

    private Provider provider11;

    private Provider provider12;

    private Provider provider13;

    private Provider provider14;

    private Provider provider15;

    private Provider provider16;

    private Provider provider17;

    private Provider provider18;

    private Provider provider19;

    private Provider provider20;

    private Provider provider21;

    private Provider provider22;

    private Provider provider23;

    private Provider provider24;

    private Provider provider25;

    private Provider provider26;

    private Provider provider27;

    private Provider provider28;

    private Provider provider29;

    private Provider provider30;

    private Provider provider31;

    private Provider provider32;

    private Provider provider33;

    private Provider provider34;

    private Provider provider35;

    private Provider provider36;

    private Provider provider37;

    private Provider provider38;

    private Provider provider39;

    private Provider provider40;

    private Provider provider41;

    private Provider provider42;

    private Provider provider43;

    private Provider provider44;

    private Provider provider45;

    private Provider provider46;

    private Provider provider47;

    private Provider provider48;

    private Provider provider49;

    private Provider provider50;

    private Provider provider51;

    private Provider provider52;

    private Provider provider53;

    private Provider provider54;

    private Provider provider55;

    private Provider provider56;

    private Provider provider57;

    private Provider provider58;

    private Provider provider59;

    private Provider provider60;

    private Provider provider61;

    private Provider provider62;

    private Provider provider63;

    private Provider provider64;

    private Provider provider65;

    private Provider provider66;

    private Provider provider67;

    private Provider provider68;

    private Provider provider69;

    private Provider provider70;

    private Provider provider71;

    private Provider provider72;

    private Provider provider73;

    /**
     * Like activityRetainedComponent below, it must be assigned before initialize runs, because
     * every SwitchingProvider copies this reference when it is created.
     */
    private final AppModule singletonComponent;

    private final ActivityModule activityRetainedComponent;

    /**
     * A field initializer runs before the constructor body, so this self-reference is already set
     * when initialize passes it to each SwitchingProvider.
     */
    private final ViewModelFactoryImpl viewModelFactoryImpl = this;

    /**
     * Kept on the factory after construction; among the shown members, only the constructor
     * touches it.
     */
    private final M_2 savedStateRegistryOwner;

    /**
     * Assigns the parent components first and only then calls initialize. Swapping those steps
     * would hand null parents to all 73 providers.
     */
    private ViewModelFactoryImpl(AppModule singletonComponent,
        ActivityModule activityRetainedComponent, M_2 savedStateRegistryOwner,
        ng.c_2 defaultArgs) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.savedStateRegistryOwner = savedStateRegistryOwner;

      initialize(savedStateRegistryOwner, defaultArgs);

    }


    /**
     * Creates all 73 providers in a single pass. Plain SwitchingProvider instances are unwrapped,
     * while ids 50 and 51 are passed through dagger.internal.d_2.d before being stored.
     */
    private void initialize(final M_2 savedStateRegistryOwner,
        final ng.c_2 defaultArgs) {
      // id 0 here, matching the field-number rule; this provider is the first entry of the map,
      // under AddressLevelViewModelKey.
      this.provider = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 0);
      this.provider2 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 1);
      this.provider3 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 2);
      this.provider4 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 3);
      this.provider5 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 4);
      this.provider6 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 5);
      this.provider7 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 6);
      this.provider8 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 7);
      this.provider9 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 8);
      this.provider10 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 9);
      this.provider11 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 10);
      this.provider12 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 11);
      this.provider13 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 12);
      this.provider14 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 13);
      this.provider15 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 14);
      this.provider16 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 15);
      this.provider17 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 16);
      this.provider18 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 17);
      this.provider19 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 18);
      this.provider20 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 19);
      this.provider21 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 20);
      this.provider22 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 21);
      this.provider23 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 22);
      this.provider24 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 23);
      this.provider25 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 24);
      this.provider26 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 25);
      this.provider27 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 26);
      this.provider28 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 27);
      this.provider29 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 28);
      this.provider30 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 29);
      this.provider31 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 30);
      this.provider32 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 31);
      this.provider33 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 32);
      this.provider34 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 33);
      this.provider35 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 34);
      this.provider36 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 35);
      this.provider37 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 36);
      this.provider38 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 37);
      this.provider39 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 38);
      this.provider40 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 39);
      this.provider41 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 40);
      this.provider42 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 41);
      this.provider43 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 42);
      this.provider44 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 43);
      this.provider45 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 44);
      this.provider46 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 45);
      this.provider47 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 46);
      this.provider48 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 47);
      this.provider49 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 48);
      // These two are shared (scoped) and not exposed in the view model map.
      this.provider51 = dagger.internal.d_2.d(new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 50));
      this.provider52 = dagger.internal.d_2.d(new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 51));
      // provider50 gets id 49 even though it is assigned after provider51 and provider52. Only the
      // id argument decides the binding, so the order of these statements inside initialize does
      // not change which view model each field yields.
      this.provider50 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 49);
      this.provider53 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 52);
      this.provider54 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 53);
      this.provider55 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 54);
      this.provider56 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 55);
      this.provider57 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 56);
      this.provider58 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 57);
      this.provider59 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 58);
      this.provider60 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 59);
      this.provider61 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 60);
      this.provider62 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 61);
      this.provider63 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 62);
      this.provider64 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 63);
      this.provider65 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 64);
      this.provider66 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 65);
      this.provider67 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 66);
      this.provider68 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 67);
      this.provider69 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 68);
      this.provider70 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 69);
      this.provider71 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 70);
      this.provider72 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 71);
      this.provider73 = new SwitchingProvider(singletonComponent, activityRetainedComponent, viewModelFactoryImpl, 72);
    }

    /**
     * Fills an already constructed ChallengeOTPViewModel with the singleton-level store from
     * aVStoreProvider and returns the same instance. That lets a caller write the injection as a
     * wrapper around construction. The cast is needed because the raw Provider returns an untyped
     * object, so a binding of another type would fail here with ClassCastException.
     */
    private ChallengeOTPViewModel injectChallengeOTPViewModel(ChallengeOTPViewModel instance) {
      ChallengeOTPViewModelInjector.injectAVStore(instance, (S1.a_2) singletonComponent.aVStoreProvider.get());
      return instance;
    }

    /**
     * Uses the shared PasscodeViewModelInjector rather than an injector of its own. The same
     * injectUserRepo call therefore has to accept SecureChallengeViewModel as well as the passcode
     * and retype view models below.
     */
    private SecureChallengeViewModel injectSecureChallengeViewModel(SecureChallengeViewModel instance) {
      PasscodeViewModelInjector.injectUserRepo(instance, (UserRepo) singletonComponent.userRepoProvider.get());
      return instance;
    }

    /**
     * Gives a PasscodeViewModel the singleton-level UserRepo and returns the same object, exactly
     * as the secure challenge and retype helpers do.
     */
    private PasscodeViewModel injectPasscodeViewModel(
        PasscodeViewModel instance) {
      PasscodeViewModelInjector.injectUserRepo(instance, (UserRepo) singletonComponent.userRepoProvider.get());
      return instance;
    }

    /**
     * Third user of injectUserRepo with the same repository source. Changing how the repository is
     * obtained means changing all three of these helpers together.
     */
    private SecureRetypeViewModel injectSecureRetypeViewModel(SecureRetypeViewModel instance) {
      PasscodeViewModelInjector.injectUserRepo(instance, (UserRepo) singletonComponent.userRepoProvider.get());
      return instance;
    }

    /**
     * Gets its value by calling singletonComponent.webOfflineViewModel() directly, not through a
     * provider field. Whatever that method returns at the time of the call is what the splash view
     * model receives.
     */
    private SplashViewModel injectSplashViewModel(SplashViewModel instance) {
      SplashViewModelInjector.injectWebOfflineViewModel(instance, singletonComponent.webOfflineViewModel());
      return instance;
    }

    /**
     * Makes a new handler on each call from five singleton-level providers. The order of arguments
     * has to match the KycSubmissionResponseHandler constructor, and each cast must match what
     * that provider holds. Note that AddressServiceProvider is cast to CommonService.
     */
    private KycSubmissionResponseHandler kycSubmissionResponseHandler() {
      return new KycSubmissionResponseHandler((DeepLinkHandler) singletonComponent.deepLinkHandlerProvider.get(), (PaymentIntentImpl) singletonComponent.paymentDelegateProvider.get(), (CommonService) singletonComponent.AddressServiceProvider.get(), (EnumTypesHelper) singletonComponent.enumTypesHelperProvider.get(), (S1.a_2) singletonComponent.aVStoreProvider.get());
    }

    /**
     * Each call returns a fresh machine built with two separately created OcrState objects.
     * Neither the two states nor any two machines share state objects.
     */
    private OcrStateMachine newOcrStateMachine() {
      return new OcrStateMachine(new OcrState(), new OcrState());
    }

    @Override
    public Map getHiltViewModelMap() {
      // Puts 71 entries into the map: provider to provider50, which is 50, plus provider53 to
      // provider73, which is 21. That total matches the expected size given to the builder. Adding
      // or removing a key means updating that count and checking that the provider paired with
      // each key still has the right id. provider51 and provider52 are the two fields left out.
      return LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize(71).put(ViewModelClassNames.AddressLevelViewModelKey, provider).put(ViewModelClassNames.AtomeCardInfoViewModelKey, provider2).put(ViewModelClassNames.BindUiBTwoViewModelKey, provider3).put(ViewModelClassNames.KycAViewModelKey, provider4).put(ViewModelClassNames.BaseLivenessPageViewModelKey, provider5).put(ViewModelClassNames.BillsIdViewModelKey, provider6).put(ViewModelClassNames.BillsViewModelKey, provider7).put(ViewModelClassNames.BindBankAccountViewModelKey, provider8).put(ViewModelClassNames.BindUiBViewModelKey, provider9).put(ViewModelClassNames.BindCardBindViewModelKey, provider10).put(ViewModelClassNames.BindCardViewModelKey, provider11).put(ViewModelClassNames.BiometricsEnableViewModelKey, provider12).put(ViewModelClassNames.CameraViewModelKey, provider13).put(ViewModelClassNames.ChallengeBiometricsViewModelKey, provider14).put(ViewModelClassNames.CaptchaEViewModelKey, provider15).put(ViewModelClassNames.ChallengeEmailViewModelKey, provider16).put(ViewModelClassNames.ViewModelKeyR, provider17).put(ViewModelClassNames.ChallengeOtpViewModelKey, provider18).put(ViewModelClassNames.CommonSettingsViewModelKey, provider19).put(ViewModelClassNames.ContractModuleKey, provider20).put(ViewModelClassNames.CreatePaymentViewModelKey, provider21).put(ViewModelClassNames.S2HViewModelKey, provider22).put(ViewModelClassNames.EmailModuleKey, provider23).put(ViewModelClassNames.FavoriteViewModelKey, provider24).put(ViewModelClassNames.PaymentConfirmHViewModelKey, provider25).put(ViewModelClassNames.MainUiEViewModelKey, provider26).put(ViewModelClassNames.GiftCardFViewModelKey, provider27).put(ViewModelClassNames.CommonJViewModelKey, provider28).put(ViewModelClassNames.IqaCameraViewModelKey, provider29).put(ViewModelClassNames.IvsLivenessViewModelKey, provider30).put(ViewModelClassNames.KycLivenessViewModelKey, provider31).put(ViewModelClassNames.D2AViewModelKey, provider32).put(ViewModelClassNames.LivenessBViewModelKey, provider33).put(ViewModelClassNames.LocalGuideViewModelKey, provider34).put(ViewModelClassNames.LoginNewViewModelKey, provider35).put(ViewModelClassNames.MainViewModelKey, provider36).put(ViewModelClassNames.ManagePaymentMethodViewModelKey, provider37).put(ViewModelClassNames.MainUiHViewModelKey, provider38).put(ViewModelClassNames.MerchantHomePageV2ViewModelKey, provider39).put(ViewModelClassNames.MessagesViewModelKey, provider40).put(ViewModelClassNames.MyVoucherViewModelKey, provider41).put(ViewModelClassNames.NdidDopaBViewModelKey, provider42).put(ViewModelClassNames.NdidPersonalBViewModelKey, provider43).put(ViewModelClassNames.MainUiJViewModelKey, provider44).put(ViewModelClassNames.NewHomeGuideViewModelKey, provider45).put(ViewModelClassNames.NewHomeViewModelKey, provider46).put(ViewModelClassNames.NewSkuViewModelKey, provider47).put(ViewModelClassNames.NoMerchantHomeViewModelKey, provider48).put(ViewModelClassNames.NotificationPermissionViewModelKey, provider49).put(ViewModelClassNames.OcrPageViewModelKey, provider50).put(ViewModelClassNames.OfflineOutletsViewModelKey, provider53).put(ViewModelClassNames.OpsCategoryViewModelKey, provider54).put(ViewModelClassNames.OrderViewModelAKey, provider55).put(ViewModelClassNames.OverduePaymentViewModelKey, provider56).put(ViewModelClassNames.OverduePaymentBViewModelKey, provider57).put(ViewModelClassNames.PaymentCodeViewModelKey, provider58).put(ViewModelClassNames.PaymentSuccessViewModelKey, provider59).put(ViewModelClassNames.PaymentResultBViewModelKey, provider60).put(ViewModelClassNames.CommonBizBViewModelKey, provider61).put(ViewModelClassNames.QrViewModelKey, provider62).put(ViewModelClassNames.SearchModelKey, provider63).put(ViewModelClassNames.SecureChallengeViewModelKey, provider64).put(ViewModelClassNames.PasscodeModuleCViewModelKey, provider65).put(ViewModelClassNames.SecureRetypeViewModelKey, provider66).put(ViewModelClassNames.SplashViewModelKey, provider67).put(ViewModelClassNames.TrackOrderViewModelKey, provider68).put(ViewModelClassNames.VisitHistoryViewModelKey, provider69).put(ViewModelClassNames.VoucherHistoryViewModelKey, provider70).put(ViewModelClassNames.VoucherPartyViewModelKey, provider71).put(ViewModelClassNames.WebMerchantViewModelKey, provider72).put(ViewModelClassNames.WebViewModelKey, provider73).a());
    }

    @Override
    public Map getHiltViewModelAssistedMap() {
      // Returns an empty Guava ImmutableMap, so no view model in this factory is offered through
      // the assisted path; every lookup has to go through getHiltViewModelMap().
      return ImmutableMap.of();
    }

    /**
     * A single provider class serves every binding: the id chosen at construction decides which
     * object it stands for. It holds all three parent references so that any id can reach bindings
     * at the singleton, retained or view model level.
     */
    private static final class SwitchingProvider implements Provider {
      private final AppModule singletonComponent;

      private final ActivityModule activityRetainedComponent;

      /**
       * The owning factory. It points back at the object that created this provider, so the
       * provider can use the factory's own helpers and sibling providers.
       */
      private final ViewModelFactoryImpl viewModelFactoryImpl;

      // Selects which binding this provider supplies.
      private final int id;

      /**
       * Only stores its four arguments and builds nothing at this point. This is why initialize
       * can create all 73 providers in any order without one needing another to exist first.
       */
      SwitchingProvider(AppModule singletonComponent, ActivityModule activityRetainedComponent,
          ViewModelFactoryImpl viewModelFactoryImpl, int id) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelFactoryImpl = viewModelFactoryImpl;
        this.id = id;
      }
    }
  }
}
