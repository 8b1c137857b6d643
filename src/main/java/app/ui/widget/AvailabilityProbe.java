/*
 * Single-method check that answers whether some capability is available.
 */
package app.ui.widget;

public interface AvailabilityProbe {
    boolean invoke();
}
