/*
 * Supplies objects to a service, activities, fragments and view models from shared providers,
 * building one component object per level. Builders collect the runtime inputs a level needs: an
 * activity, a saved-state handle holder, or a saved-state handle plus a view-model lifecycle. They
 * reject missing or null inputs and then create component objects that keep references to their
 * parent components. Inject methods read values from those providers and pass them to static
 * injector helpers, which set the values on the target. Switching providers map an integer id to
 * one binding. The fragment helper's provider is wrapped so the helper is built only once per
 * fragment component.
 */
package com.briretia.paylater;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.briretia.AtomeFirebaseMessagingService;
import com.briretia.AtomeFirebaseMessagingServiceInjector;
import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.service.CommonService;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.commonbiz.utils.flows.FlowHandler;
import com.briretia.paylater.challenge.biometric.ChallengeBiometricBottomSheetActivity;
import com.briretia.paylater.challenge.captch.cf.CaptchaFragment;
import com.briretia.paylater.challenge.captch.cf.CaptchaFragmentInjector;
import com.briretia.paylater.challenge.email.ChallengeEmailOTPActivity;
import com.briretia.paylater.challenge.task.FlutterTask;
import com.briretia.paylater.challenge.task.FlutterTaskFactory;
import com.briretia.paylater.challenge.task.ForgotTask;
import com.briretia.paylater.challenge.task.ForgotTaskFactory;
import com.briretia.paylater.challenge.task.LoginTask;
import com.briretia.paylater.challenge.task.LoginTaskFactory;
import com.briretia.paylater.challenge.task.RequestGlobalUserInfoTask;
import com.briretia.paylater.challenge.task.RequestGlobalUserInfoTaskFactory;
import com.briretia.paylater.challenge.task.WebTask;
import com.briretia.paylater.challenge.task.WebTaskFactory;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.quavivel.QuaviVelInitialActivity;
import com.briretia.paylater.moudle.debug.DebugQRScanActivity;
import com.briretia.paylater.moudle.email.check.EmailCheckActivity;
import com.briretia.paylater.moudle.email.edit.EmailEditActivity;
import com.briretia.paylater.moudle.kyc.newocr.OcrModuleActivity;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa.NDIDDOPAPersonalInfoActivity;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.personal.NDIDPersonalInfoActivity;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.result.NDIDResultActivity;
import com.briretia.paylater.moudle.kyc.personalinfo.ui.SecondPersonalInfoActivity;
import com.briretia.paylater.moudle.login.data.LoginRepo;
import com.briretia.paylater.moudle.login_new.LoginNewActivity;
import com.briretia.paylater.moudle.login_new.LoginNewRepo;
import com.briretia.paylater.moudle.main.ui.EnhancedKycActivity;
import com.briretia.paylater.moudle.main.ui.MainActivity;
import com.briretia.paylater.moudle.main.ui.bill.BillsFragmentV1;
import com.briretia.paylater.moudle.main.ui.bill.BillsFragmentV1Injector;
import com.briretia.paylater.moudle.me.account.AccountDeletedActivity;
import com.briretia.paylater.moudle.me.message.MessageDetailActivity;
import com.briretia.paylater.moudle.me.message.MessagesActivity;
import com.briretia.paylater.moudle.merchant.ui.MerchantHomePageV3Activity;
import com.briretia.paylater.moudle.merchant.ui.OpsCategoryActivity;
import com.briretia.paylater.moudle.merchant.ui.VisitHistoryActivity;
import com.briretia.paylater.moudle.order.ui.BillsActivity;
import com.briretia.paylater.moudle.payment.confirm.FlutterConfirmPaymentActivity;
import com.briretia.paylater.moudle.promotion.ui.voucher.MyVoucherActivity;
import com.briretia.paylater.moudle.scan.PaymentCodeActivity;
import com.briretia.paylater.moudle.scan.newScan.QRCaptureActivity;
import com.briretia.paylater.moudle.search.SearchActivity;
import com.briretia.paylater.moudle.splash.SplashActivity;
import com.briretia.paylater.service.message.data.PushMessageRepo;
import com.briretia.paylater.widget.webview.CommonWebViewDialogFragment;
import com.briretia.paylater.widget.webview.CommonWebViewDialogFragmentInjector;
import com.briretia.paylater.widget.webview.ui.WebViewFragmentInjector;
import com.briretia.paylater.widget.webview2.SimpleWebViewActivity;
import com.briretia.payment.bind.ui.BindBankAccountActivity;
import com.briretia.payment.bind.ui.BindDebitCardActivity;
import com.briretia.payment.paymentMethod.ui.ManageBankCardActivity;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

/**
 * Holds the component implementations as private static nested classes. Each one gets its parent
 * component references through its constructor instead of from an enclosing instance, so a child
 * reaches app-level providers only through the appComponentImpl it was given.
 */
public abstract class DaggerAppComponent {

    /**
     * Service-level component. Its one shown job is member injection of the messaging service, and
     * every value it sets comes from app-level providers.
     */
    private static final class ServiceCImpl extends ServiceC {

        @Override
        public void inject(AtomeFirebaseMessagingService arg0) {
            // The returned instance is ignored here because the injector calls change the argument
            // in place, so the caller's reference is already filled in when this returns.
            injectAtomeFirebaseMessagingService(arg0);
        }

        private final ServiceCImpl self = this;

        private final AppComponentImpl appComponentImpl;

        /**
         * Keeps only the app component. The values for the service are fetched from its providers
         * at injection time, not at construction.
         */
        private ServiceCImpl(AppComponentImpl appComponentImpl, Service service) {
            this.appComponentImpl = appComponentImpl;
        }

        private AtomeFirebaseMessagingService injectAtomeFirebaseMessagingService(
                AtomeFirebaseMessagingService instance) {
            // Providers here are raw, so get() returns Object and each value is cast. A provider
            // bound to the wrong type would fail with ClassCastException at this point rather than
            // at compile time.
            AtomeFirebaseMessagingServiceInjector.injectPushMessageRepo(instance,
                    (PushMessageRepo) appComponentImpl.pushMessageRepoProvider.get());
            // Set after the push message repository; both come from the same app component, so the
            // service ends up with exactly these two members set by this method.
            AtomeFirebaseMessagingServiceInjector.injectNotificationHelper(instance,
                    (notification.NotificationHelper) appComponentImpl.notificationHelperProvider.get());

            return instance;
        }
    }

    /**
     * Collects the two runtime inputs a view-model component needs. Both setters may be called in
     * any order, but both must be called before build().
     */
    private static final class ViewModelCBuilder implements builders.ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;

        private viewmodel.ViewModelLifecycle viewModelLifecycle;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        /**
         * Both parents are stored so the view-model component built later can reach app-level and
         * activity-retained bindings.
         */
        private ViewModelCBuilder(
                AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelC build() {
            // checkBuilderRequirement throws IllegalStateException naming the missing type when
            // its setter was never called. For example, calling build() after only
            // savedStateHandle(h) passes this line and fails on the next one with
            // ViewModelLifecycle.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, viewmodel.ViewModelLifecycle.class);
            // The builder keeps its fields after build, so calling build() again returns another
            // component with the same handle and lifecycle.
            return new ViewModelCImpl(appComponentImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            // checkNotNull throws NullPointerException right away, so a null handle fails at the
            // setter instead of being mistaken for a missing one in build(). Returning this lets
            // calls be chained.
            this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(viewmodel.ViewModelLifecycle viewModelLifecycle) {
            // Same null rule as the handle setter: a null lifecycle fails here, and a lifecycle
            // never set fails in build().
            this.viewModelLifecycle = (viewmodel.ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }
    }

    /**
     * Needs only the activity. The retained component given to the constructor becomes the parent
     * of the activity component this builder makes.
     */
    private static final class ActivityCBuilder implements com.briretia.paylater.ActivityComponentBuilder {
        private Activity activity;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private ActivityCBuilder(
                AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            // A null activity fails here with NullPointerException; skipping this setter
            // altogether fails later in build() with IllegalStateException.
            this.activity = (Activity) Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityC build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(appComponentImpl, activityRetainedCImpl, activity);
        }
    }

    /**
     * Builds the activity-retained level, whose single required input is the saved-state handle
     * holder. Its only parent is the app component.
     */
    private static final class ActivityRetainedCBuilder implements builders.ActivityRetainedComponentBuilder {
        private managers.SavedStateHandleHolder savedStateHandleHolder;

        private final AppComponentImpl appComponentImpl;

        private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public ActivityRetainedC build() {
            // Without a prior savedStateHandleHolder(...) call this throws IllegalStateException,
            // so no retained component exists without a holder.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, managers.SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(appComponentImpl, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(managers.SavedStateHandleHolder savedStateHandleHolder) {
            this.savedStateHandleHolder =
                    (managers.SavedStateHandleHolder) Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }
    }

    /**
     * Activity-level component. It exposes some app-level objects directly, passes member
     * injection on to private helpers, and owns the providers for the task factories that its
     * SwitchingProvider builds.
     */
    private static final class ActivityCImpl extends ActivityC {
        /**
         * Raw providers for factories made by this component's SwitchingProvider.
         * webTaskFactoryProvider is read during web view fragment injection and
         * requestGlobalUserInfoTaskFactoryProvider inside the login task factory, so both must be
         * assigned before those paths run.
         */
        private Provider flutterTaskFactoryProvider;

        private Provider forgotTaskFactoryProvider;

        private Provider requestGlobalUserInfoTaskFactoryProvider;

        private Provider loginTaskFactoryProvider;

        private Provider webTaskFactoryProvider;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        @Override
        public void injectChallengeEmailOTPActivity(ChallengeEmailOTPActivity activity) {
            // Inject overrides that have a body hand the activity to a private helper with the
            // same name plus a 2 suffix, which does the member setting.
            injectChallengeEmailOTPActivity2(activity);
        }

        @Override
        public void injectFlutterConfirmPaymentActivity(FlutterConfirmPaymentActivity activity) {
            injectFlutterConfirmPaymentActivity2(activity);
        }

        @Override
        public void injectMessagesActivity(MessagesActivity activity) {
            injectMessagesActivity2(activity);
        }

        @Override
        public void injectDebugQRScanActivity(DebugQRScanActivity activity) {}

        @Override
        public UserRepo userRepo() {
            // Exposes the app-level user repository through the activity component, so code
            // holding only this component can reach it. The object is whatever the app provider
            // yields on this call.
            return (UserRepo) appComponentImpl.userRepoProvider.get();
        }

        @Override
        public void injectMessageDetailActivity(MessageDetailActivity activity) {
            injectMessageDetailActivity2(activity);
        }

        @Override
        public void injectQuaviVelInitialActivity(QuaviVelInitialActivity activity) {
            injectQuaviVelInitialActivity2(activity);
        }

        @Override
        public void injectMainActivity(MainActivity activity) {
            injectMainActivity2(activity);
        }

        @Override
        public void injectMyVoucherActivity(MyVoucherActivity activity) {
            injectMyVoucherActivity2(activity);
        }

        @Override
        public void injectManageBankCardActivity(ManageBankCardActivity activity) {}

        @Override
        public void injectEmailCheckActivity(EmailCheckActivity activity) {}

        @Override
        public void injectChallengeBiometricBottomSheetActivity(ChallengeBiometricBottomSheetActivity activity) {
            injectChallengeBiometricBottomSheetActivity2(activity);
        }

        @Override
        public network.NetworkManager networkManager() {
            // Reads the network manager from the app component's provider on each call instead of
            // caching it in this component.
            return (network.NetworkManager) appComponentImpl.networkManagerProvider.get();
        }

        @Override
        public GlobalConfigUtil globalConfigUtil() {
            // Same pattern as userRepo(): a pass-through to the app-level provider, cast from the
            // raw Object that get() returns.
            return (GlobalConfigUtil) appComponentImpl.globalConfigUtilProvider.get();
        }

        @Override
        public void injectSearchActivity(SearchActivity activity) {
            injectSearchActivity2(activity);
        }

        @Override
        public void injectPaymentCodeActivity(PaymentCodeActivity activity) {
            injectPaymentCodeActivity2(activity);
        }

        @Override
        public void injectSplashActivity(SplashActivity activity) {
            injectSplashActivity2(activity);
        }

        @Override
        public void injectFlowHandler(FlowHandler handler) {
            // Handles a flow handler, not an activity, through the activity component, so handlers
            // can receive activity-level bindings as well as app-level ones.
            injectFlowHandler2(handler);
        }

        @Override
        public void injectNDIDResultActivity(NDIDResultActivity activity) {}

        @Override
        public void injectNDIDPersonalInfoActivity(NDIDPersonalInfoActivity activity) {
            injectNDIDPersonalInfoActivity2(activity);
        }

        @Override
        public void injectOcrModuleActivity(OcrModuleActivity activity) {
            injectOcrModuleActivity2(activity);
        }

        @Override
        public void injectEnhancedKycActivity(EnhancedKycActivity activity) {
            injectEnhancedKycActivity2(activity);
        }

        @Override
        public void injectEmailEditActivity(EmailEditActivity activity) {}

        @Override
        public void injectMerchantHomePageV3Activity(MerchantHomePageV3Activity activity) {
            injectMerchantHomePageV3Activity2(activity);
        }

        @Override
        public void injectBindDebitCardActivity(BindDebitCardActivity activity) {
            injectBindDebitCardActivity2(activity);
        }

        @Override
        public void injectLoginNewActivity(LoginNewActivity activity) {
            injectLoginNewActivity2(activity);
        }

        @Override
        public void injectSimpleWebViewActivity(SimpleWebViewActivity activity) {}

        @Override
        public void injectNDIDDOPAPersonalInfoActivity(NDIDDOPAPersonalInfoActivity activity) {
            injectNDIDDOPAPersonalInfoActivity2(activity);
        }

        @Override
        public void injectAccountDeletedActivity(AccountDeletedActivity activity) {}

        @Override
        public void injectVisitHistoryActivity(VisitHistoryActivity activity) {}

        @Override
        public void injectBillsActivity(BillsActivity activity) {
            injectBillsActivity2(activity);
        }

        @Override
        public void injectBindBankAccountActivity(BindBankAccountActivity activity) {
            injectBindBankAccountActivity2(activity);
        }

        @Override
        public void injectSecondPersonalInfoActivity(SecondPersonalInfoActivity activity) {
            injectSecondPersonalInfoActivity2(activity);
        }

        @Override
        public void injectQRCaptureActivity(QRCaptureActivity activity) {
            injectQRCaptureActivity2(activity);
        }

        @Override
        public void injectOpsCategoryActivity(OpsCategoryActivity activity) {
            injectOpsCategoryActivity2(activity);
        }

        // Creates the activity-scoped binding selected by id.
        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ActivityCImpl activityCImpl;

            /**
             * Chooses what get() builds: 0 a flutter task factory, 1 a forgot task factory, 2 a
             * network client factory, 3 a web task factory, 4 a login task factory, 5 a user-info
             * task factory. Any other value makes get() throw AssertionError.
             */
            private final int id;

            /**
             * Stores back references so every factory returned by get() can reach the app
             * component's and this activity component's providers when create is called.
             */
            SwitchingProvider(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl,
                    ActivityCImpl activityCImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Each call builds a new anonymous factory, so two get() calls on an unwrapped
                // provider give two distinct factories. The nested checks walk the id upward: id 3
                // passes the checks for 0, 1 and 2, fails the check for 3, and returns the web
                // task factory.
                int selectedId = id;
                if (selectedId != 0) {
                    if (selectedId != 1) {
                        if (selectedId != 2) {
                            if (selectedId != 3) {
                                if (selectedId != 4) {
                                    if (selectedId != 5) {
                                        // Reached only for ids outside 0 to 5, for example 6 or
                                        // -1. The bad id becomes the error message.
                                        throw new AssertionError(id);
                                    }
                                    // On each create call this fetches five dependencies from
                                    // app-level providers, then passes the caller's five arguments
                                    // through in order. The flags are boxed Booleans, so a null
                                    // flag reaches the task unchanged.
                                    return new RequestGlobalUserInfoTaskFactory() {
                                        @Override
                                        public RequestGlobalUserInfoTask create(String first, Boolean firstFlag,
                                                Boolean secondFlag, String second, String third) {
                                            return new RequestGlobalUserInfoTask(
                                                    (UserRepo) SwitchingProvider.this.appComponentImpl.userRepoProvider.get(),
                                                    (LoginNewRepo) SwitchingProvider.this.appComponentImpl.loginNewRepoProvider.get(),
                                                    (session.SessionManager) SwitchingProvider.this.appComponentImpl.sessionManagerProvider.get(),
                                                    (GlobalConfigUtil) SwitchingProvider.this.appComponentImpl.globalConfigUtilProvider.get(),
                                                    (DeviceInfoService) SwitchingProvider.this.appComponentImpl.deviceInfoServiceProvider.get(),
                                                    first, firstFlag, secondFlag, second, third);
                                        }
                                    };
                                }
                                // The login task receives the user-info task factory from this
                                // activity component's provider, so creating a login task requires
                                // requestGlobalUserInfoTaskFactoryProvider to be set. The caller's
                                // nine arguments, including the extras map, follow the five
                                // dependencies in the same order.
                                return new LoginTaskFactory() {
                                    @Override
                                    public LoginTask create(String first, Long firstNumber, String second,
                                            String third, String fourth, String fifth, Long secondNumber,
                                            String sixth, Map extras) {
                                        return new LoginTask(
                                                (LoginRepo) SwitchingProvider.this.appComponentImpl.loginRepoProvider.get(),
                                                (CommonService) SwitchingProvider.this.appComponentImpl.commonServiceProvider.get(),
                                                (LoginNewRepo) SwitchingProvider.this.appComponentImpl.loginNewRepoProvider.get(),
                                                (RequestGlobalUserInfoTaskFactory) SwitchingProvider.this.activityCImpl.requestGlobalUserInfoTaskFactoryProvider.get(),
                                                (session.SessionManager) SwitchingProvider.this.appComponentImpl.sessionManagerProvider.get(),
                                                first, firstNumber, second, third, fourth, fifth, secondNumber, sixth,
                                                extras);
                                    }
                                };
                            }
                            // Pairs the caller's url with the app-level deep link handler. The
                            // handler is looked up when create runs, not when this factory is
                            // built.
                            return new WebTaskFactory() {
                                @Override
                                public WebTask create(String url) {
                                    return new WebTask(url,
                                            (DeepLinkHandler) SwitchingProvider.this.appComponentImpl.deepLinkHandlerProvider.get());
                                }
                            };
                        }
                        // Builds a network client from the application context, the network config
                        // and the host config, plus the cookie jar chosen by the caller. Two
                        // clients created with different jars therefore keep separate cookie
                        // stores.
                        return new network.NetworkClientFactory() {
                            @Override
                            public network.NetworkClient create(PersistentCookieJar cookieJar) {
                                // The context comes from applicationContextModule, read directly
                                // as a field of the app component instead of through a provider.
                                return new network.NetworkClient(
                                        modules.ApplicationContextFactory.provideContext(
                                                SwitchingProvider.this.appComponentImpl.applicationContextModule),
                                        (network.NetworkConfig) SwitchingProvider.this.appComponentImpl.networkConfigProvider.get(),
                                        (config.HostConfig) SwitchingProvider.this.appComponentImpl.hostConfigProvider.get(),
                                        cookieJar);
                            }
                        };
                    }
                    // The forgot task gets its repository from this activity component's
                    // challengeRepo() rather than from an app-level provider, followed by the
                    // caller's three strings and flag.
                    return new ForgotTaskFactory() {
                        @Override
                        public ForgotTask create(String first, String second, String third, Boolean flag) {
                            return new ForgotTask(SwitchingProvider.this.activityCImpl.challengeRepo(), first, second,
                                    third, flag);
                        }
                    };
                }
                // Returned only when id is 0. Like the web task factory, it pairs the given url
                // with the app-level deep link handler at create time.
                return new FlutterTaskFactory() {
                    @Override
                    public FlutterTask create(String url) {
                        return new FlutterTask(url,
                                (DeepLinkHandler) SwitchingProvider.this.appComponentImpl.deepLinkHandlerProvider.get());
                    }
                };
            }
        }

        // Class names of the view models, kept as strings.
        private abstract static class LazyClassKeyProvider {
            /**
             * The values are fully qualified class names held as plain strings, so the compiler
             * does not tie them to the classes. Renaming or moving one of these classes leaves its
             * entry stale unless it is edited here too.
             */
            static String favoriteViewModel = "com.briretia.paylater.moudle.favorites.FavoriteViewModel";
            static String kycModel = "com.briretia.paylater.moudle.kyc.a";
            static String ndidDopaModel = "com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa.b";
            static String secureRetypeViewModel = "com.briretia.paylater.moudle.passcode.module.SecureRetypeViewModel";
            static String webMerchantViewModel = "com.briretia.paylater.widget.webview.ui.vm.WebMerchantViewModel";
            static String ndidPersonalModel = "com.briretia.paylater.moudle.kyc.personalinfo.ndid.personal.b";
            static String noMerchantHomeViewModel = "com.briretia.paylater.moudle.main.ui.viewModel.NoMerchantHomeViewModel";
            static String searchModel = "com.briretia.paylater.moudle.search.SearchModel";
            static String biometricsEnableViewModel = "com.briretia.paylater.moudle.biometrics.BiometricsEnableViewModel";
            static String newSkuViewModel = "com.briretia.paylater.moudle.merchant.ui.viewModel.NewSkuViewModel";
            static String myVoucherViewModel = "com.briretia.paylater.moudle.promotion.ui.voucher.MyVoucherViewModel";
            static String passcodeModel = "com.briretia.paylater.moudle.passcode.module.c";
            static String webViewModel = "com.briretia.paylater.widget.webview.ui.vm.WebViewModel";
            static String challengeEmailViewModel = "com.briretia.paylater.challenge.email.ChallengeEmailViewModel";
            static String giftCardModel = "com.briretia.paylater.moudle.stylewebview.giftCard.f";
            static String orderModel = "com.briretia.paylater.moudle.order.ui.viewmodel.a";
            static String ocrPageViewModel = "com.briretia.paylater.moudle.kyc.newocr.vm.OcrPageViewModel";
            static String overduePaymentModel = "com.briretia.paylater.moudle.payment.overdue.ui.viewModel.b";
            static String trackOrderViewModel = "com.briretia.paylater.moudle.order.ui.viewmodel.TrackOrderViewModel";
            static String challengeBiometricsViewModel = "com.briretia.paylater.challenge.biometric.ChallengeBiometricsViewModel";
            static String notificationPermissionViewModel = "com.briretia.commonbiz.widget.NotificationPermissionViewModel";
            static String paymentSuccessViewModel = "com.briretia.paylater.moudle.payment.result.ui.viewModel.PaymentSuccessViewModel";
            static String paymentResultModel = "com.briretia.paylater.moudle.payment.result.ui.viewModel.b";
            static String baseLivenessPageViewModel = "com.briretia.liveness.vm.BaseLivenessPageViewModel";
            static String splashViewModel = "com.briretia.paylater.moudle.splash.ui.viewmodel.SplashViewModel";
            static String localGuideViewModel = "com.briretia.liveness.vm.LocalGuideViewModel";
            static String firstEmptyKey = "";
            static String offlineOutletsViewModel = "com.briretia.paylater.moudle.merchant.ui.viewModel.OfflineOutletsViewModel";
            static String secondEmptyKey = "";
            static String newHomeGuideViewModel = "com.briretia.paylater.moudle.guide.NewHomeGuideViewModel";
            static String thirdEmptyKey = "";
            static String atomeCardInfoViewModel = "com.briretia.paylater.widget.webview.ui.vm.AtomeCardInfoViewModel";
            static String fourthEmptyKey = "";
            static String billsIdViewModel = "com.briretia.paylater.moudle.main.ui.viewModel.BillsIdViewModel";
            static String loginNewViewModel = "com.briretia.paylater.moudle.login_new.LoginNewViewModel";
            static String secondMainModel = "com.briretia.paylater.moudle.main.ui.viewModel.h";
            static String challengeOtpViewModel = "com.briretia.paylater.challenge.otp.ChallengeOTPViewModel";
            static String challengeIdentityViewModel = "com.briretia.paylater.challenge.identity.ChallengeIdentityViewModel";
            static String qrViewModel = "com.briretia.paylater.moudle.scan.newScan.QrViewModel";
            static String commonSettingsViewModel = "com.briretia.paylater.moudle.main.ui.settings.CommonSettingsViewModel";
            /**
             * Two entries share the simple name BindCardViewModel but sit in different packages,
             * so only the full string tells them apart. Keep the package part when editing either
             * one.
             */
            static String bindCardViewModelV1 = "com.briretia.payment.v1.bind.ui.viewModel.BindCardViewModel";
            static String kycLivenessViewModel = "com.briretia.liveness.kyc.KycLivenessViewModel";
            static String bindCardViewModel = "com.briretia.payment.bind.ui.viewModel.BindCardViewModel";
            static String thirdMainModel = "com.briretia.paylater.moudle.main.ui.viewModel.j";
            static String iqaCameraViewModel = "com.briretia.paylater.moudle.kyc.newocr.vm.IqaCameraViewModel";
            static String managePaymentMethodViewModel = "com.briretia.paylater.moudle.paymentMethod.viewModel.ManagePaymentMethodViewModel";
            static String paymentCodeViewModel = "com.briretia.paylater.moudle.scan.vm.PaymentCodeViewModel";
            static String visitHistoryViewModel = "com.briretia.paylater.moudle.merchant.ui.viewModel.VisitHistoryViewModel";
            static String bindBankAccountViewModel = "com.briretia.payment.bind.ui.viewModel.BindBankAccountViewModel";
            static String cameraViewModel = "com.briretia.paylater.moudle.kyc.newocr.vm.CameraViewModel";
            static String newHomeViewModel = "com.briretia.paylater.moudle.main.ui.viewModel.NewHomeViewModel";
            static String contractModule = "com.briretia.paylater.moudle.contract.module.ContractModule";
            static String voucherHistoryViewModel = "com.briretia.paylater.moudle.promotion.ui.history.VoucherHistoryViewModel";
            static String addressLevelViewModel = "com.briretia.paylater.moudle.address.ui.AddressLevelViewModel";
            static String captchaModel = "com.briretia.paylater.challenge.captch.e";
            static String emailModule = "com.briretia.paylater.moudle.email.EmailModule";
            static String userModel = "com.briretia.commonbiz.user.b";
            static String createPaymentViewModel = "com.briretia.paylater.moudle.payment.create.CreatePaymentViewModel";
            static String secureChallengeViewModel = "com.briretia.paylater.moudle.passcode.module.SecureChallengeViewModel";
            static String commonModel = "com.briretia.paylater.moudle.common.j";
            static String merchantHomePageV2ViewModel = "com.briretia.paylater.moudle.merchant.ui.viewModel.MerchantHomePageV2ViewModel";
            static String overduePaymentViewModel = "com.briretia.paylater.moudle.payment.overdue.ui.viewModel.OverduePaymentViewModel";
            static String voucherPartyViewModel = "com.briretia.paylater.moudle.stylewebview.vocher.VoucherPartyViewModel";
            static String opsCategoryViewModel = "com.briretia.paylater.moudle.merchant.ui.viewModel.OpsCategoryViewModel";
            static String confirmPaymentModel = "com.briretia.paylater.moudle.payment.confirm.H";
            static String bindPaymentModel = "com.briretia.payment.bind.ui.viewModel.b";
            static String fifthEmptyKey = "";
            static String firstMainModel = "com.briretia.paylater.moudle.main.ui.viewModel.e";
            static String messagesViewModel = "com.briretia.paylater.moudle.me.message.MessagesViewModel";
            static String mainViewModel = "com.briretia.paylater.moudle.main.ui.viewModel.MainViewModel";
            static String livenessModel = "com.briretia.liveness.vm.B";
        }
    }

    /**
     * Fragment-level component. It holds a cached fragment helper and injects four fragment types
     * from app-level providers. The web view fragment also gets the activity component's web task
     * factory.
     */
    private static final class FragmentCImpl extends FragmentC {

        // Creates the fragment-scoped binding selected by id.
        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ActivityCImpl activityCImpl;

            private final FragmentCImpl fragmentCImpl;

            /**
             * Only id 0 is valid: it yields a new FragmentHelper, and any other id throws
             * AssertionError.
             */
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl,
                    ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;
                this.fragmentCImpl = fragmentCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // The id is fixed at construction, so a wrong id fails on the first get() call,
                // not when the provider is built.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return new helper.FragmentHelper();
            }
        }

        /**
         * Set in initialize() to a provider wrapped by DoubleCheck. The first get() creates the
         * helper, and later calls on this component return that same instance.
         */
        private Provider fragmentHelperProvider;

        /**
         * Passed to the switching provider as its fragment-component back reference. Because it is
         * a field initializer, it is set before the constructor body runs, so initialize() never
         * sees it as null.
         */
        private final FragmentCImpl self = this;

        private final AppComponentImpl appComponentImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        /**
         * The parent references are assigned before initialize() because the switching provider
         * copies them when it is constructed. Calling initialize() first would leave the provider
         * holding nulls.
         */
        private FragmentCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, Fragment fragment) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            initialize(fragment);
        }

        private void initialize(Fragment fragment) {
            // DoubleCheck guards creation with double-checked locking, so even concurrent first
            // calls produce a single helper for this fragment component.
            fragmentHelperProvider = DoubleCheck.provider(
                    new SwitchingProvider(appComponentImpl, activityRetainedCImpl, activityCImpl, self, 0));
        }

        /**
         * Sets only the global config from the app-level provider and returns the same fragment it
         * was given.
         */
        private BillsFragmentV1 injectBillsFragmentV1(BillsFragmentV1 fragment) {
            BillsFragmentV1Injector.injectGlobalConfigUtil(fragment,
                    (GlobalConfigUtil) appComponentImpl.globalConfigUtilProvider.get());
            return fragment;
        }

        /**
         * Sets twelve members in a fixed sequence. Eleven come from the app component, and the web
         * task factory comes from the activity component, so this injection depends on the
         * activity component this fragment component was built with.
         */
        private web.WebViewFragment injectWebViewFragment(web.WebViewFragment fragment) {
            // webViewHelper() is a method on the app component, not a provider field, so that
            // method decides whether each call returns a new or a shared helper.
            WebViewFragmentInjector.injectWebViewHelper(fragment, appComponentImpl.webViewHelper());
            WebViewFragmentInjector.injectGlobalConfigUtil(fragment,
                    (GlobalConfigUtil) appComponentImpl.globalConfigUtilProvider.get());
            WebViewFragmentInjector.injectCommonService(fragment,
                    (CommonService) appComponentImpl.commonServiceProvider.get());
            WebViewFragmentInjector.injectDeviceInfoService(fragment,
                    (DeviceInfoService) appComponentImpl.deviceInfoServiceProvider.get());
            WebViewFragmentInjector.injectUserRepo(fragment, (UserRepo) appComponentImpl.userRepoProvider.get());
            WebViewFragmentInjector.injectDeepLinkHandler(fragment,
                    (DeepLinkHandler) appComponentImpl.deepLinkHandlerProvider.get());
            WebViewFragmentInjector.injectAppConfig(fragment,
                    (config.AppConfig) appComponentImpl.appConfigProvider.get());
            WebViewFragmentInjector.injectEventTracker(fragment,
                    (tracker.EventTracker) appComponentImpl.eventTrackerProvider.get());
            WebViewFragmentInjector.injectEnumTypesHelper(fragment,
                    (EnumTypesHelper) appComponentImpl.enumTypesHelperProvider.get());
            WebViewFragmentInjector.injectHostConfig(fragment,
                    (config.HostConfig) appComponentImpl.hostConfigProvider.get());
            WebViewFragmentInjector.injectNotificationHelper(fragment,
                    (notification.NotificationHelper) appComponentImpl.notificationHelperProvider.get());
            // Read last, from the activity component's provider. If that provider is not yet
            // assigned, this is the step that fails.
            WebViewFragmentInjector.injectWebTaskFactory(fragment,
                    (WebTaskFactory) activityCImpl.webTaskFactoryProvider.get());
            return fragment;
        }

        /**
         * Like the bills fragment, the captcha fragment receives only the global config and is
         * returned unchanged otherwise.
         */
        private CaptchaFragment injectCaptchaFragment(CaptchaFragment fragment) {
            CaptchaFragmentInjector.injectGlobalConfigUtil(fragment,
                    (GlobalConfigUtil) appComponentImpl.globalConfigUtilProvider.get());
            return fragment;
        }

        /**
         * Receives ten of the web view fragment's members but neither a host config nor a web task
         * factory. The web view helper is set seventh here, where the web view fragment sets it
         * first.
         */
        private CommonWebViewDialogFragment injectCommonWebViewDialogFragment(CommonWebViewDialogFragment fragment) {
            CommonWebViewDialogFragmentInjector.injectGlobalConfigUtil(fragment,
                    (GlobalConfigUtil) appComponentImpl.globalConfigUtilProvider.get());
            CommonWebViewDialogFragmentInjector.injectCommonService(fragment,
                    (CommonService) appComponentImpl.commonServiceProvider.get());
            CommonWebViewDialogFragmentInjector.injectDeviceInfoService(fragment,
                    (DeviceInfoService) appComponentImpl.deviceInfoServiceProvider.get());
            CommonWebViewDialogFragmentInjector.injectUserRepo(fragment,
                    (UserRepo) appComponentImpl.userRepoProvider.get());
            CommonWebViewDialogFragmentInjector.injectDeepLinkHandler(fragment,
                    (DeepLinkHandler) appComponentImpl.deepLinkHandlerProvider.get());
            CommonWebViewDialogFragmentInjector.injectAppConfig(fragment,
                    (config.AppConfig) appComponentImpl.appConfigProvider.get());
            CommonWebViewDialogFragmentInjector.injectWebViewHelper(fragment, appComponentImpl.webViewHelper());
            CommonWebViewDialogFragmentInjector.injectEventTracker(fragment,
                    (tracker.EventTracker) appComponentImpl.eventTrackerProvider.get());
            CommonWebViewDialogFragmentInjector.injectEnumTypesHelper(fragment,
                    (EnumTypesHelper) appComponentImpl.enumTypesHelperProvider.get());
            CommonWebViewDialogFragmentInjector.injectNotificationHelper(fragment,
                    (notification.NotificationHelper) appComponentImpl.notificationHelperProvider.get());
            return fragment;
        }
    }

}
