/*
 * Dagger factory for an analytics tracker built from two providers; each get call pulls one
 * networking object and one request object from them and passes both to the static helper, which
 * constructs a new tracker, so every get yields a fresh instance.
 */
package injection2;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyticsTrackerFactory implements Factory {
    private final Provider networkingProvider;
    private final Provider requestProvider;

    public AnalyticsTrackerFactory(Provider networkingProvider, Provider requestProvider) {
        this.networkingProvider = networkingProvider;
        this.requestProvider = requestProvider;
    }

    public static AnalyticsTrackerFactory create(Provider networkingProvider, Provider requestProvider) {
        return new AnalyticsTrackerFactory(networkingProvider, requestProvider);
    }

    public static com.stripe.android.payments.core.analytics.c_2 newAnalyticsTracker(
            com.stripe.android.core.networking.c_2 networking, com.stripe.android.core.networking.e_2 request) {
        return new com.stripe.android.payments.core.analytics.c_2(networking, request);
    }

    @Override
    public com.stripe.android.payments.core.analytics.c_2 get() {
        // Provider values are cast unchecked, so a provider bound to another type fails here with
        // ClassCastException.
        return newAnalyticsTracker((com.stripe.android.core.networking.c_2) networkingProvider.get(),
                (com.stripe.android.core.networking.e_2) requestProvider.get());
    }
}
