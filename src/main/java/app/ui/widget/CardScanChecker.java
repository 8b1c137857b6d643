/*
 * Reports card scanning as available only if the card-scan sheet class can be loaded by name. Any
 * exception from the lookup counts as unavailable.
 */
package app.ui.widget;

public final class CardScanChecker implements AvailabilityProbe {
    @Override
    public boolean invoke() {
        try {
            Class.forName("com.stripe.android.stripecardscan.cardscan.CardScanSheet");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
