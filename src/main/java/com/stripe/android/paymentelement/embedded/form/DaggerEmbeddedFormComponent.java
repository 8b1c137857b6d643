/*
 * Wires the embedded payment form's object graph with Dagger. A Builder collects and checks the
 * inputs, then EmbeddedFormComponentImpl turns each input into a Provider and chains factory
 * providers for networking, analytics, Link and confirmation handling. Providers wrapped in
 * DoubleCheck create their object once per component and share it, while unwrapped ones build a
 * new object on every get(). Child graphs hang off the parent: ActivitySubcomponentImpl adds an
 * activity's lifecycle owner and result caller to build a FormViewModel and inject a FormActivity.
 * LinkSubcomponentImpl and LinkAnalyticsSubcomponentImpl are built on demand through anonymous
 * providers and read the parent's fields directly.
 */
package com.stripe.android.paymentelement.embedded.form;

import android.app.Application;
import android.content.Context;

import androidx.activity.result.ActivityResultCaller;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;

import appmodule.AppModule;
import appmodule.HttpClientModule_HttpClientFactory;
import appmodule.SecureEventModule_SecureEventRouterFactory;

import card.CardConfirmationHandlerFactory_Factory;
import card.CardSecureHandlerFactory_Factory;

import com.stripe.android.cards.CardsRepositoryFactory_Factory;
import com.stripe.android.core.networking.RequestExecutorFactory_Factory;
import com.stripe.android.core.utils.DeviceInfoFactory_Factory;
import com.stripe.android.googlepaylauncher.GooglePayRepository;
import com.stripe.android.link.LinkAccountHandlerFactory_Factory;
import com.stripe.android.link.LinkComponentFactory_Factory;
import com.stripe.android.link.LinkConfiguration;
import com.stripe.android.link.LinkConfigurationLoaderFactory_Factory;
import com.stripe.android.link.LinkRequestHandlerFactory_Factory;
import com.stripe.android.link.LinkSettingsProvider_Factory;
import com.stripe.android.link.account.LinkAccountHolder;
import com.stripe.android.link.account.LinkAccountHolder_Factory;
import com.stripe.android.link.account.LinkAccountLookup_Factory;
import com.stripe.android.link.account.LinkAccountManager;
import com.stripe.android.link.account.LinkAuth_Factory;
import com.stripe.android.link.analytics.LinkAnalyticsEventFactory_Factory;
import com.stripe.android.link.analytics.LinkAnalyticsTracker;
import com.stripe.android.link.analytics.LinkAnalyticsTrackerFactory_Factory;
import com.stripe.android.link.attestation.LinkAttestationHandler;
import com.stripe.android.link.attestation.LinkAttestationHandler_Factory;
import com.stripe.android.link.repositories.LinkRepository_Factory;
import com.stripe.android.link.ui.inline.LinkInlineHandler_Factory;
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata;
import com.stripe.android.networking.StripeIntentRepository_Factory;
import com.stripe.android.networking.StripeRepositoryFactory_Factory;
import com.stripe.android.paymentelement.EmbeddedPaymentElement;
import com.stripe.android.paymentelement.confirmation.ConfirmationIntentEventFactory_Factory;
import com.stripe.android.paymentelement.confirmation.intent.IntentConfirmationHandlerFactory_Factory;
import com.stripe.android.paymentelement.confirmation.intent.IntentConfirmationInterceptorFactory_Factory;
import com.stripe.android.paymentelement.confirmation.intent.IntentConfirmationRequestFactory_Factory;
import com.stripe.android.paymentelement.confirmation.link.LinkConfirmationHandlerFactory_Factory;
import com.stripe.android.paymentelement.confirmation.linkinline.LinkInlineConfirmationInterceptorFactory_Factory;
import com.stripe.android.payments.paymentlauncher.PaymentLauncherFactory;
import com.stripe.android.payments.paymentlauncher.PaymentLauncherProviders;
import com.stripe.android.paymentsheet.analytics.AnalyticsEventReporterFactory_Factory;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.state.PaymentElementLoader;
import com.stripe.android.paymentsheet.verticalmode.DefaultVerticalModeFormInteractor;

import confirmationmodule.ConfirmationInterceptorFactory_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import delegate.ConfirmationDelegate_Factory;
import delegate.DelegateCallback_Factory;
import delegate.DelegateLauncher_Factory;

import formmodule.ConfirmationModule_Companion_PaymentMethodFactoryFactory;
import formmodule.FormModule;
import formmodule.GooglePayPaymentFactory_Companion_ProviderFactory;

import googlepay.GooglePayConfirmationFactory_Factory;

import integrity.DeviceIntegrity_Factory;

import kotlinx.coroutines.CoroutineScope;

import linkauth.LinkAuthenticatorFactory_Factory;
import linkauth.LinkStatusRepositoryFactory_Factory;

import linkinjection.LinkAnalyticsSubcomponent;
import linkinjection.LinkApiServiceFactory_Factory;
import linkinjection.LinkInlineCoordinator;
import linkinjection.LinkInlineCoordinatorFactory;
import linkinjection.LinkStoreFactory_Factory;
import linkinjection.LinkSubcomponent;

import linksupport.LinkLogger;
import linksupport.LinkLogger_Factory;
import linksupport.LoggerModule_LoggerFactory;

import modules.AnalyticsModule_EventTrackerFactory;
import modules.ApiRequestFactory_Factory;
import modules.ApiRequestOptionsProvider_Factory;
import modules.ClockProvider_Factory;
import modules.PaymentMethodModule_PaymentMethodFactory;
import modules.PaymentMethodRepositoryFactory_Factory;
import modules.PublishableKeyProviderFactory_Factory;
import modules.RequestOptionsModule_WorkContextFactory;
import modules.RetrofitModule_RetrofitFactory;
import modules.RetrofitServiceFactory_Factory;
import modules.RetrofitServiceProvider_Factory;
import modules.SavedStateConfigurationFactory_Factory;
import modules.SharedModule_IoContextFactory;

import requests.RequestHelperFactory_Factory;

import usage.ProductUsageProvider_Factory;

public abstract class DaggerEmbeddedFormComponent {
  /**
   * Each call returns a fresh Builder, so separate builds share no inputs and no cached objects.
   */
  public static EmbeddedFormComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Fields use wrapper types so that null means "not set yet". Every setter except
   * setStatusBarColor rejects null right away with a NullPointerException, and the setters may be
   * called in any order.
   */
  private static final class Builder implements EmbeddedFormComponent.Builder {
    private Boolean enableLogging;

    private String publishableKey;

    private PaymentMethodMetadata paymentMethodMetadata;

    private Application application;

    private Integer statusBarColor;

    private PaymentElementLoader.InitializationMode initializationMode;

    private String clientSecret;

    private SavedStateHandle savedStateHandle;

    private EmbeddedPaymentElement.Configuration configuration;

    @Override
    public Builder setApplication(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder setConfiguration(EmbeddedPaymentElement.Configuration configuration) {
      this.configuration = Preconditions.checkNotNull(configuration);
      return this;
    }

    @Override
    public Builder setEnableLogging(boolean enableLogging) {
      // The argument is a primitive that gets autoboxed, so this check can never fail. The field
      // is null only until the setter is first called.
      this.enableLogging = Preconditions.checkNotNull(enableLogging);
      return this;
    }

    @Override
    public Builder setInitializationMode(PaymentElementLoader.InitializationMode initializationMode) {
      this.initializationMode = Preconditions.checkNotNull(initializationMode);
      return this;
    }

    @Override
    public Builder setClientSecret(String clientSecret) {
      this.clientSecret = Preconditions.checkNotNull(clientSecret);
      return this;
    }

    @Override
    public Builder setPaymentMethodMetadata(PaymentMethodMetadata paymentMethodMetadata) {
      this.paymentMethodMetadata = Preconditions.checkNotNull(paymentMethodMetadata);
      return this;
    }

    @Override
    public Builder setSavedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public Builder setPublishableKey(String publishableKey) {
      this.publishableKey = Preconditions.checkNotNull(publishableKey);
      return this;
    }

    /**
     * statusBarColor is the only optional input: null is stored without a check and is never
     * tested in build().
     */
    @Override
    public Builder setStatusBarColor(Integer statusBarColor) {
      this.statusBarColor = statusBarColor;
      return this;
    }

    /**
     * Checks the eight required inputs in a fixed order and throws IllegalStateException for the
     * first one missing. For example, if both clientSecret and application are unset, the error
     * names String, because clientSecret is checked before application.
     */
    @Override
    public EmbeddedFormComponent build() {
      Preconditions.checkBuilderRequirement(paymentMethodMetadata, PaymentMethodMetadata.class);
      Preconditions.checkBuilderRequirement(publishableKey, String.class);
      Preconditions.checkBuilderRequirement(enableLogging, Boolean.class);
      Preconditions.checkBuilderRequirement(configuration, EmbeddedPaymentElement.Configuration.class);
      Preconditions.checkBuilderRequirement(initializationMode, PaymentElementLoader.InitializationMode.class);
      Preconditions.checkBuilderRequirement(clientSecret, String.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      // New AppModule and FormModule instances are made per build, so calling build() twice yields
      // two independent components with separate cached singletons.
      return new EmbeddedFormComponentImpl(new AppModule(), new FormModule(), paymentMethodMetadata, publishableKey, enableLogging, statusBarColor, configuration, initializationMode, clientSecret, application, savedStateHandle);
    }
  }

  /**
   * Holds one Provider per binding. They must all be assigned before any subcomponent or get()
   * call reads them.
   */
  private static final class EmbeddedFormComponentImpl implements EmbeddedFormComponent {
    /**
     * Self-reference used by the anonymous providers and nested builders to hand the outer
     * instance to child graphs.
     */
    private final EmbeddedFormComponentImpl component = this;

    private Provider<CoroutineScope> coroutineScope;

    private Provider<PaymentMethodMetadata> paymentMethodMetadata;

    private Provider<String> publishableKey;

    private Provider<Boolean> enableLogging;

    private Provider<SavedStateHandle> savedStateHandle;

    private Provider paymentConfiguration;

    private Provider<LinkSubcomponent.Builder> linkSubcomponentBuilder;

    private Provider linkComponentProvider;

    private Provider<Application> application;

    private Provider<Context> context;

    private Provider httpClient;

    private Provider requestExecutor;

    private Provider cardsRepository;

    private Provider paymentMethodRepository;

    private Provider<EmbeddedPaymentElement.Configuration> configuration;

    private Provider<FormCallbackStore> callbackHolder;

    private Provider retrofit;

    private Provider stripeApiService;

    private Provider stripeRepository;

    private Provider<String> clientSecretProvider;

    private Provider publishableKeyProvider;

    private Provider deviceInfo;

    private Provider analyticsEventReporter;

    private Provider<EventReporter> eventReporter;

    private Provider<ViewModelFactory> formInteractorFactory;

    private Provider<EmbeddedFormInteractorFactory> embeddedFormInteractorFactory;

    private Provider<DefaultVerticalModeFormInteractor> verticalModeFormInteractor;

    private Provider<PaymentElementLoader.InitializationMode> initializationMode;

    private Provider accountRepository;

    private Provider apiRequestFactory;

    private Provider requestHelper;

    private Provider confirmationRequestFactory;

    private Provider confirmationHandlerProvider;

    private Provider retrofitService;

    private Provider confirmationIntentHandler;

    /**
     * Held as a concrete object and wrapped into paymentLauncherProvider in initialize2.
     */
    private PaymentLauncherFactory paymentLauncherFactory;

    private Provider paymentLauncherProvider;

    private Provider<Integer> statusBarColor;

    private Provider intentConfirmationInterceptor;

    private Provider linkAccountLookup;

    private Provider<LinkAnalyticsSubcomponent.Builder> linkAnalyticsSubcomponentBuilder;

    private Provider linkInlineConfirmationInterceptor;

    private Provider confirmationDelegate;

    private Provider cardConfirmationHandler;

    private Provider linkStatusRepository;

    private Provider linkAuthenticator;

    private Provider paymentMethodFactory;

    private GooglePayRepository googlePayRepository;

    private Provider googlePayPaymentFactory;

    private Provider googlePayConfirmationHandler;

    private Provider linkSettingsProvider;

    private Provider linkRequestHandler;

    private Provider linkConfigurationLoader;

    private Provider linkAccountHandler;

    private Provider<LinkAccountManager> linkAccountManager;

    private Provider linkConfirmationHandler;

    private Provider confirmationInterceptors;

    private Provider confirmationInterceptorProvider;

    private Provider confirmationIntentEventProvider;

    private Provider confirmationRouter;

    private Provider secureEventRouter;

    /**
     * The three initialize steps must run in this order because each one reads fields set by the
     * earlier ones. For example, initialize2 passes formInteractorFactory, set in initialize, into
     * EmbeddedFormInteractorFactory_Factory. If the calls were reordered, null providers would be
     * captured inside factories and fail only later, on get().
     */
    private EmbeddedFormComponentImpl(AppModule appModule, FormModule formModule,
        PaymentMethodMetadata paymentMethodMetadataParam, String publishableKeyParam,
        Boolean enableLoggingParam, Integer statusBarColorParam,
        EmbeddedPaymentElement.Configuration configurationParam,
        PaymentElementLoader.InitializationMode initializationModeParam, String clientSecret,
        Application applicationParam, SavedStateHandle savedStateParam) {
      initialize(appModule, formModule, paymentMethodMetadataParam, publishableKeyParam, enableLoggingParam, statusBarColorParam, configurationParam, initializationModeParam, clientSecret, applicationParam, savedStateParam);
      initialize2(appModule, formModule, paymentMethodMetadataParam, publishableKeyParam, enableLoggingParam, statusBarColorParam, configurationParam, initializationModeParam, clientSecret, applicationParam, savedStateParam);
      initialize3(appModule, formModule, paymentMethodMetadataParam, publishableKeyParam, enableLoggingParam, statusBarColorParam, configurationParam, initializationModeParam, clientSecret, applicationParam, savedStateParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModule, final FormModule formModule,
        final PaymentMethodMetadata paymentMethodMetadataParam, final String publishableKeyParam,
        final Boolean enableLoggingParam, final Integer statusBarColorParam,
        final EmbeddedPaymentElement.Configuration configurationParam,
        final PaymentElementLoader.InitializationMode initializationModeParam,
        final String clientSecret, final Application applicationParam,
        final SavedStateHandle savedStateParam) {
      // Cached, so a single scope is shared by FormInteractorFactory, the confirmation router and
      // createFormViewModelComponent.
      this.coroutineScope = DoubleCheck.provider(CoroutineScope_Factory.create());
      // Builder values are wrapped as-is; they were already null-checked in Builder.
      this.paymentMethodMetadata = InstanceFactory.create(paymentMethodMetadataParam);
      this.publishableKey = InstanceFactory.create(publishableKeyParam);
      this.enableLogging = InstanceFactory.create(enableLoggingParam);
      this.savedStateHandle = InstanceFactory.create(savedStateParam);
      // Derived from savedStateHandle and cached, so every consumer reads the same configuration
      // object.
      this.paymentConfiguration = DoubleCheck.provider(SavedStateConfigurationFactory_Factory.create(savedStateHandle));
      // Each get() returns a new LinkSubcomponentBuilder that captures only the component
      // reference. Creating this provider now is therefore harmless, even though
      // LinkSubcomponentImpl later reads fields assigned in initialize3.
      this.linkSubcomponentBuilder = new Provider<LinkSubcomponent.Builder>() {
        @Override
        public LinkSubcomponent.Builder get() {
          return new LinkSubcomponentBuilder(component);
        }
      };
      // Cached so that the repositories and the inline confirmation interceptor share one link
      // component factory.
      this.linkComponentProvider = DoubleCheck.provider(LinkComponentFactory_Factory.create(linkSubcomponentBuilder));
      this.application = InstanceFactory.create(applicationParam);
      // Not cached: every consumer's get() calls ApplicationContext_Factory, and through it the
      // module, again.
      this.context = ApplicationContext_Factory.create(application);
      // Cached, so one HTTP client backs the request executor, the repositories and the Link API
      // service.
      this.httpClient = DoubleCheck.provider(HttpClientModule_HttpClientFactory.create(appModule, ApiRequestOptionsProvider_Factory.create()));
      // Unscoped: each consumer receives its own executor, but all of them are built over the
      // shared httpClient.
      this.requestExecutor = RequestExecutorFactory_Factory.create(httpClient, SharedModule_IoContextFactory.create());
      this.cardsRepository = CardsRepositoryFactory_Factory.create(context, requestExecutor);
      this.paymentMethodRepository = PaymentMethodRepositoryFactory_Factory.create(linkComponentProvider, paymentConfiguration, cardsRepository);
      this.configuration = InstanceFactory.create(configurationParam);
      // Cached, so FormInteractorFactory and FormViewModel hold the same callback store.
      this.callbackHolder = DoubleCheck.provider(FormCallbackStore_Factory.create());
      this.retrofit = RetrofitModule_RetrofitFactory.create(context);
      this.stripeApiService = RetrofitServiceFactory_Factory.create(retrofit);
      this.stripeRepository = StripeRepositoryFactory_Factory.create(context, stripeApiService, RequestOptionsModule_WorkContextFactory.create());
      this.clientSecretProvider = InstanceFactory.create(clientSecret);
      this.publishableKeyProvider = PublishableKeyProviderFactory_Factory.create(publishableKey);
      this.deviceInfo = DeviceInfoFactory_Factory.create(context);
      this.analyticsEventReporter = AnalyticsEventReporterFactory_Factory.create(AnalyticsModule_EventTrackerFactory.create(), requestExecutor, stripeRepository, ClockProvider_Factory.create(), publishableKeyProvider, SharedModule_IoContextFactory.create(), ProductUsageProvider_Factory.create(), deviceInfo);
      // Wraps the unscoped reporter factory so that FormActivity, FormViewModel and the interactor
      // factories all share one EventReporter.
      this.eventReporter = DoubleCheck.provider(analyticsEventReporter);
      // The same ViewModelFactory is injected into FormActivity as viewModelFactory and also
      // passed to FormViewModel and EmbeddedFormInteractorFactory.
      this.formInteractorFactory = DoubleCheck.provider(FormInteractorFactory_Factory.create(paymentMethodMetadata, paymentConfiguration, configuration, callbackHolder, eventReporter, coroutineScope));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final AppModule appModule, final FormModule formModule,
        final PaymentMethodMetadata paymentMethodMetadataParam, final String publishableKeyParam,
        final Boolean enableLoggingParam, final Integer statusBarColorParam,
        final EmbeddedPaymentElement.Configuration configurationParam,
        final PaymentElementLoader.InitializationMode initializationModeParam,
        final String clientSecret, final Application applicationParam,
        final SavedStateHandle savedStateParam) {
      // Unscoped, but it is only consumed through the cached verticalModeFormInteractor, so it is
      // resolved when that interactor is first requested.
      this.embeddedFormInteractorFactory = EmbeddedFormInteractorFactory_Factory.create(paymentMethodMetadata, publishableKey, enableLogging, paymentConfiguration, paymentMethodRepository, coroutineScope, formInteractorFactory, eventReporter);
      this.verticalModeFormInteractor = DoubleCheck.provider(VerticalModeFormInteractor_Factory.create(embeddedFormInteractorFactory));
      this.initializationMode = InstanceFactory.create(initializationModeParam);
      // Consumed by confirmationIntentHandler, linkRequestHandler and LinkSubcomponentImpl's
      // repository factory.
      this.accountRepository = StripeIntentRepository_Factory.create(context, stripeApiService, SharedModule_IoContextFactory.create(), RequestOptionsModule_WorkContextFactory.create(), stripeRepository, requestExecutor, httpClient);
      this.apiRequestFactory = ApiRequestFactory_Factory.create(context, retrofit);
      this.requestHelper = RequestHelperFactory_Factory.create(requestExecutor, apiRequestFactory);
      this.confirmationRequestFactory = IntentConfirmationRequestFactory_Factory.create(clientSecretProvider);
      // Cached, so every intent confirmation handler shares the same instance.
      this.confirmationHandlerProvider = DoubleCheck.provider(PaymentMethodModule_PaymentMethodFactory.create());
      this.retrofitService = RetrofitServiceProvider_Factory.create(retrofit);
      this.confirmationIntentHandler = IntentConfirmationHandlerFactory_Factory.create(accountRepository, requestHelper, confirmationRequestFactory, confirmationHandlerProvider, stripeApiService, retrofitService);
      this.paymentLauncherFactory = PaymentLauncherFactory.create(ApiRequestOptionsProvider_Factory.create(), RequestOptionsModule_WorkContextFactory.create());
      this.paymentLauncherProvider = PaymentLauncherProviders.provider(paymentLauncherFactory);
      // createNullable is used because statusBarColor may be null, and null is passed through to
      // intentConfirmationInterceptor.
      this.statusBarColor = InstanceFactory.createNullable(statusBarColorParam);
      this.intentConfirmationInterceptor = IntentConfirmationInterceptorFactory_Factory.create(confirmationIntentHandler, paymentLauncherProvider, statusBarColor, retrofit);
      // Cached, so the inline interceptor, the account handler and the Link confirmation handler
      // share one lookup.
      this.linkAccountLookup = DoubleCheck.provider(LinkAccountLookup_Factory.create(context));
      // Returns a new LinkAnalyticsSubcomponentBuilder on each get();
      // linkInlineConfirmationInterceptor and linkAccountHandler both read from this provider.
      this.linkAnalyticsSubcomponentBuilder = new Provider<LinkAnalyticsSubcomponent.Builder>() {
        @Override
        public LinkAnalyticsSubcomponent.Builder get() {
          return new LinkAnalyticsSubcomponentBuilder(component);
        }
      };
      this.linkInlineConfirmationInterceptor = LinkInlineConfirmationInterceptorFactory_Factory.create(linkAccountLookup, linkComponentProvider, linkAnalyticsSubcomponentBuilder);
      this.confirmationDelegate = ConfirmationDelegate_Factory.create(DelegateLauncher_Factory.create(), DelegateCallback_Factory.create());
      this.cardConfirmationHandler = CardConfirmationHandlerFactory_Factory.create(CardSecureHandlerFactory_Factory.create());
      this.linkStatusRepository = LinkStatusRepositoryFactory_Factory.create(clientSecretProvider);
      this.linkAuthenticator = LinkAuthenticatorFactory_Factory.create(clientSecretProvider, linkStatusRepository, requestHelper);
      this.paymentMethodFactory = ConfirmationModule_Companion_PaymentMethodFactoryFactory.create(formModule, context, httpClient, requestHelper);
      // Stored as a concrete value and then wrapped by
      // GooglePayPaymentFactory_Companion_ProviderFactory on the next line.
      this.googlePayRepository = GooglePayRepository.create(context, paymentMethodFactory, stripeRepository, requestExecutor);
      this.googlePayPaymentFactory = GooglePayPaymentFactory_Companion_ProviderFactory.create(googlePayRepository);
      this.googlePayConfirmationHandler = GooglePayConfirmationFactory_Factory.create(googlePayPaymentFactory, deviceInfo);
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final AppModule appModule, final FormModule formModule,
        final PaymentMethodMetadata paymentMethodMetadataParam, final String publishableKeyParam,
        final Boolean enableLoggingParam, final Integer statusBarColorParam,
        final EmbeddedPaymentElement.Configuration configurationParam,
        final PaymentElementLoader.InitializationMode initializationModeParam,
        final String clientSecret, final Application applicationParam,
        final SavedStateHandle savedStateParam) {
      this.linkSettingsProvider = LinkSettingsProvider_Factory.create(clientSecretProvider);
      this.linkRequestHandler = LinkRequestHandlerFactory_Factory.create(accountRepository, requestHelper);
      this.linkConfigurationLoader = LinkConfigurationLoaderFactory_Factory.create(linkSettingsProvider, linkRequestHandler, LoggerModule_LoggerFactory.create());
      // Cached per component. It depends on linkAnalyticsSubcomponentBuilder and
      // linkAccountLookup, which were set in initialize2.
      this.linkAccountHandler = DoubleCheck.provider(LinkAccountHandlerFactory_Factory.create(linkAnalyticsSubcomponentBuilder, linkConfigurationLoader, linkAccountLookup));
      // Cached, so the Link confirmation handler and every LinkSubcomponentImpl account holder use
      // the same LinkAccountManager.
      this.linkAccountManager = DoubleCheck.provider(LinkAccountManager_Factory.create(savedStateHandle));
      this.linkConfirmationHandler = LinkConfirmationHandlerFactory_Factory.create(linkAccountHandler, linkAccountLookup, linkAccountManager);
      // Seven individual confirmation providers, no collection providers.
      this.confirmationInterceptors = SetFactory.builder(7, 0).addProvider(intentConfirmationInterceptor).addProvider(linkInlineConfirmationInterceptor).addProvider(confirmationDelegate).addProvider(cardConfirmationHandler).addProvider(linkAuthenticator).addProvider(googlePayConfirmationHandler).addProvider(linkConfirmationHandler).build();
      // Receives the set provider itself rather than a built set, so the set's contents are
      // resolved whenever the interceptor factory asks for them.
      this.confirmationInterceptorProvider = ConfirmationInterceptorFactory_Factory.create(confirmationInterceptors);
      this.confirmationIntentEventProvider = ConfirmationIntentEventFactory_Factory.create(confirmationInterceptorProvider, savedStateHandle, requestHelper);
      // Cached per component. The same router reaches every FormViewModel built by any
      // ActivitySubcomponentImpl and runs on the shared coroutineScope.
      this.confirmationRouter = DoubleCheck.provider(ConfirmationRouterFactory_Factory.create(confirmationIntentEventProvider, coroutineScope, SharedModule_IoContextFactory.create()));
      // Assigned last. Because LinkSubcomponentImpl reads component.secureEventRouter, a Link
      // subcomponent built before the constructor returns would capture null.
      this.secureEventRouter = DoubleCheck.provider(SecureEventModule_SecureEventRouterFactory.create(appModule));
    }

    @Override
    public FormViewModelComponent createFormViewModelComponent() {
      // coroutineScope is cached, so every FormViewModelComponent gets the same scope, while a new
      // FormViewModelComponent is created per call.
      return new FormViewModelComponent(component, coroutineScope.get());
    }

    @Override
    public ActivitySubcomponent.Builder createActivityComponentBuilder() {
      // Each call starts a new builder, and each build() yields an independent
      // ActivitySubcomponentImpl with its own FormViewModel.
      return new ActivitySubcomponentBuilder(component);
    }

    /**
     * Both inputs are required. A null argument throws a NullPointerException in the setter, and
     * an unset input throws IllegalStateException in build().
     */
    private static final class ActivitySubcomponentBuilder implements ActivitySubcomponent.Builder {
      private final EmbeddedFormComponentImpl component;

      private ActivityResultCaller activityResultCaller;

      private LifecycleOwner lifecycleOwner;

      private ActivitySubcomponentBuilder(EmbeddedFormComponentImpl component) {
        this.component = component;
      }

      @Override
      public ActivitySubcomponentBuilder setActivityResultCaller(
          ActivityResultCaller activityResultCaller) {
        this.activityResultCaller = Preconditions.checkNotNull(activityResultCaller);
        return this;
      }

      @Override
      public ActivitySubcomponentBuilder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = Preconditions.checkNotNull(lifecycleOwner);
        return this;
      }

      @Override
      public ActivitySubcomponent build() {
        Preconditions.checkBuilderRequirement(activityResultCaller, ActivityResultCaller.class);
        Preconditions.checkBuilderRequirement(lifecycleOwner, LifecycleOwner.class);
        return new ActivitySubcomponentImpl(component, activityResultCaller, lifecycleOwner);
      }
    }

    /**
     * Per-activity child graph that reuses the parent's providers and adds the lifecycle owner and
     * result caller.
     */
    private static final class ActivitySubcomponentImpl implements ActivitySubcomponent {
      private final EmbeddedFormComponentImpl component;

      private final ActivitySubcomponentImpl activitySubcomponent = this;

      private Provider<LifecycleOwner> lifecycleOwner;

      private Provider<ActivityResultCaller> activityResultCaller;

      private Provider<FormViewModel> formViewModelProvider;

      private ActivitySubcomponentImpl(EmbeddedFormComponentImpl component,
          ActivityResultCaller activityResultCallerParam, LifecycleOwner lifecycleOwnerParam) {
        this.component = component;
        initialize(activityResultCallerParam, lifecycleOwnerParam);

      }

      @SuppressWarnings("unchecked")
      private void initialize(final ActivityResultCaller activityResultCallerParam,
          final LifecycleOwner lifecycleOwnerParam) {
        this.lifecycleOwner = InstanceFactory.create(lifecycleOwnerParam);
        this.activityResultCaller = InstanceFactory.create(activityResultCallerParam);
        // Cached per subcomponent, so there is one FormViewModel per ActivitySubcomponentImpl. The
        // router, callback store and reporter it receives are the parent-wide shared instances.
        this.formViewModelProvider = DoubleCheck.provider(FormViewModel_Factory.create(component.initializationMode, component.paymentMethodMetadata, component.confirmationRouter, component.configuration, component.paymentConfiguration, component.formInteractorFactory, component.callbackHolder, component.eventReporter, lifecycleOwner, activityResultCaller));
      }

      @Override
      public void inject(FormActivity formActivity) {
        // injectMembers returns the instance, but inject discards the return value.
        injectMembers(formActivity);
      }

      /**
       * Resolves the interactor first, which may build the whole EmbeddedFormInteractorFactory
       * chain; formViewModelProvider.get() runs last and creates the view model on first
       * injection. The values are written straight into FormActivity's fields.
       */
      private FormActivity injectMembers(FormActivity instance) {
        FormActivity_MembersInjector.injectInteractor(instance, component.verticalModeFormInteractor.get());
        FormActivity_MembersInjector.injectEventReporter(instance, component.eventReporter.get());
        FormActivity_MembersInjector.injectViewModelFactory(instance, component.formInteractorFactory.get());
        FormActivity_MembersInjector.injectFormViewModel(instance, formViewModelProvider.get());
        return instance;
      }
    }

    /**
     * A LinkConfiguration is required: a null argument fails in the setter, and a missing one
     * fails in build().
     */
    private static final class LinkSubcomponentBuilder implements LinkSubcomponent.Builder {
      private final EmbeddedFormComponentImpl component;

      private LinkConfiguration linkConfiguration;

      private LinkSubcomponentBuilder(EmbeddedFormComponentImpl component) {
        this.component = component;
      }

      @Override
      public LinkSubcomponentBuilder setConfiguration(LinkConfiguration config) {
        this.linkConfiguration = Preconditions.checkNotNull(config);
        return this;
      }

      @Override
      public LinkSubcomponent build() {
        Preconditions.checkBuilderRequirement(linkConfiguration, LinkConfiguration.class);
        return new LinkSubcomponentImpl(component, linkConfiguration);
      }
    }

    /**
     * Per-LinkConfiguration graph that mixes parent providers (HTTP client, request helper,
     * account manager) with its own cached Link services. All its fields are filled in the
     * constructor.
     */
    private static final class LinkSubcomponentImpl extends LinkSubcomponent {
      private final EmbeddedFormComponentImpl component;

      private final LinkSubcomponentImpl linkSubcomponent = this;

      private final LinkConfiguration linkConfiguration;

      private Provider<LinkConfiguration> linkConfigurationProvider;

      private Provider linkApiService;

      private Provider linkRepositoryFactory;

      private Provider linkRepository;

      private Provider linkAnalyticsEventFactory;

      private Provider linkAnalyticsEventProvider;

      private Provider linkAccountHolderFactory;

      private Provider<LinkAccountHolder> linkAccountHolderProvider;

      private Provider linkLoggerFactory;

      private Provider<LinkLogger> linkLogger;

      private Provider linkStoreProvider;

      private Provider deviceIntegrity;

      private Provider linkAuthFactory;

      private Provider linkAuthProvider;

      private Provider linkAttestationFactory;

      private Provider<LinkAttestationHandler> linkAttestationProvider;

      private LinkInlineHandler_Factory linkInlineHandlerFactory;

      private Provider<LinkInlineCoordinator> linkInlineCoordinatorProvider;

      private LinkSubcomponentImpl(EmbeddedFormComponentImpl component,
          LinkConfiguration linkConfigParam) {
        this.component = component;
        this.linkConfiguration = linkConfigParam;
        initialize(linkConfigParam);

      }

      @SuppressWarnings("unchecked")
      private void initialize(final LinkConfiguration linkConfigParam) {
        // Wraps the same object that getLinkConfiguration returns directly from the field.
        this.linkConfigurationProvider = InstanceFactory.create(linkConfigParam);

        // Cached per subcomponent and built over the parent's shared httpClient.
        this.linkApiService = DoubleCheck.provider(LinkApiServiceFactory_Factory.create(component.httpClient, SharedModule_IoContextFactory.create()));

        // Reads parent fields such as secureEventRouter and accountRepository, which are set only
        // once the parent constructor has run all three initialize steps.
        this.linkRepositoryFactory = LinkRepository_Factory.create(component.application, component.stripeApiService, component.retrofitService, component.accountRepository, linkApiService, SharedModule_IoContextFactory.create(), component.secureEventRouter, component.requestHelper);

        this.linkRepository = DoubleCheck.provider(linkRepositoryFactory);

        // Cached only within this subcomponent, so it is not shared with the instance created in
        // LinkAnalyticsSubcomponentImpl.
        this.linkAnalyticsEventFactory = LinkAnalyticsEventFactory_Factory.create(component.requestExecutor, component.stripeRepository, component.requestHelper, SharedModule_IoContextFactory.create(), component.httpClient, ClockProvider_Factory.create());

        this.linkAnalyticsEventProvider = DoubleCheck.provider(linkAnalyticsEventFactory);

        // Each subcomponent gets its own cached LinkAccountHolder, but all of them wrap the
        // parent's single cached LinkAccountManager.
        this.linkAccountHolderFactory = LinkAccountHolder_Factory.create(component.linkAccountManager, linkConfigurationProvider, linkRepository, linkAnalyticsEventProvider, component.requestHelper);

        this.linkAccountHolderProvider = DoubleCheck.provider(linkAccountHolderFactory);

        this.linkLoggerFactory = LinkLogger_Factory.create(linkConfigurationProvider);

        this.linkLogger = DoubleCheck.provider(linkLoggerFactory);

        this.linkStoreProvider = DoubleCheck.provider(LinkStoreFactory_Factory.create(component.application));

        // Unscoped, but it is consumed only through the cached linkAuthProvider, so it is resolved
        // once per subcomponent.
        this.deviceIntegrity = DeviceIntegrity_Factory.create(component.application);

        this.linkAuthFactory = LinkAuth_Factory.create(linkLogger, linkAccountHolderProvider, linkStoreProvider, component.requestHelper, deviceIntegrity);

        this.linkAuthProvider = DoubleCheck.provider(linkAuthFactory);

        this.linkAttestationFactory = LinkAttestationHandler_Factory.create(linkLogger, linkAuthProvider, linkStoreProvider, linkAccountHolderProvider, linkConfigurationProvider, component.requestHelper, SharedModule_IoContextFactory.create());

        this.linkAttestationProvider = DoubleCheck.provider(linkAttestationFactory);

        // Kept as a concrete factory; no DoubleCheck is applied here, so whether the coordinator
        // is cached depends on LinkInlineCoordinatorFactory.provider.
        this.linkInlineHandlerFactory = LinkInlineHandler_Factory.create(linkConfigurationProvider, linkAccountHolderProvider, linkAnalyticsEventProvider, component.httpClient);

        this.linkInlineCoordinatorProvider = LinkInlineCoordinatorFactory.provider(linkInlineHandlerFactory);
      }

      @Override
      public LinkConfiguration getLinkConfiguration() {
        // Returns the constructor argument directly, without going through a provider.
        return linkConfiguration;
      }

      @Override
      public LinkInlineCoordinator getLinkInlineHandler() {
        return linkInlineCoordinatorProvider.get();
      }

      /**
       * Backed by DoubleCheck, like getAttestationHandler and getLinkDataRepository, so repeated
       * calls on one subcomponent return the same object.
       */
      @Override
      public LinkAccountHolder getLinkAccountManager() {
        return linkAccountHolderProvider.get();
      }

      @Override
      public LinkAttestationHandler getAttestationHandler() {
        return linkAttestationProvider.get();
      }

      @Override
      public LinkLogger getLinkDataRepository() {
        return linkLogger.get();
      }
    }

    /**
     * Takes no inputs, so build() cannot fail and makes a new impl each time.
     */
    private static final class LinkAnalyticsSubcomponentBuilder implements LinkAnalyticsSubcomponent.Builder {
      private final EmbeddedFormComponentImpl component;

      private LinkAnalyticsSubcomponentBuilder(EmbeddedFormComponentImpl component) {
        this.component = component;
      }

      @Override
      public LinkAnalyticsSubcomponent build() {
        return new LinkAnalyticsSubcomponentImpl(component);
      }
    }

    /**
     * Each impl caches its own event provider and tracker, so two impls built through the parent's
     * provider never share them.
     */
    private static final class LinkAnalyticsSubcomponentImpl implements LinkAnalyticsSubcomponent {
      private final EmbeddedFormComponentImpl component;

      private final LinkAnalyticsSubcomponentImpl linkAnalyticsSubcomponent = this;

      private Provider linkAnalyticsEventFactory;

      private Provider linkAnalyticsEventProvider;

      private Provider linkAnalyticsTrackerFactory;

      private Provider<LinkAnalyticsTracker> linkAnalyticsTrackerProvider;

      private LinkAnalyticsSubcomponentImpl(EmbeddedFormComponentImpl embeddedFormComponent) {
        this.component = embeddedFormComponent;
        initialize();
      }

      @SuppressWarnings("unchecked")
      private void initialize() {
        this.linkAnalyticsEventFactory = LinkAnalyticsEventFactory_Factory.create(component.requestExecutor, component.stripeRepository, component.requestHelper, SharedModule_IoContextFactory.create(), component.httpClient, ClockProvider_Factory.create());
        this.linkAnalyticsEventProvider = DoubleCheck.provider(linkAnalyticsEventFactory);
        this.linkAnalyticsTrackerFactory = LinkAnalyticsTrackerFactory_Factory.create(linkAnalyticsEventProvider);
        this.linkAnalyticsTrackerProvider = DoubleCheck.provider(linkAnalyticsTrackerFactory);
      }

      @Override
      public LinkAnalyticsTracker getAnalyticsTracker() {
        // Returns the same tracker for the life of this impl.
        return linkAnalyticsTrackerProvider.get();
      }
    }
  }
}
