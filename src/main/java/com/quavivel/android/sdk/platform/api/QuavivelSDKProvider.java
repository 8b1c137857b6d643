/*
 * Lets a host hand the SDK its service implementations. Every getter returns null by default, so a
 * host overrides only the services it offers, and callers must handle null for the rest.
 */
package com.quavivel.android.sdk.platform.api;

public interface QuavivelSDKProvider {
    // Host APIs
    default AdService getAdService() { return null; }
    default EventService getEventService() { return null; }
    default HostConfigService getHostConfigService() { return null; }
    default HostGameService getHostGameService() { return null; }
    default HostMethodService getHostMethodService() { return null; }
    default HostUIService getHostUIService() { return null; }
    default LoginService getLoginService() { return null; }
    default PaymentService getPaymentService() { return null; }
    default HostRouterService getRouterService() { return null; }
}
