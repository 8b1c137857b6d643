/*
 * Declares a no-argument check that answers true or false.
 */
package app.sdk;

public interface SdkPresenceCheck {
    boolean invoke();
}
