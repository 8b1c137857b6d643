/*
 * Reports whether a named class can be loaded at runtime, through a shared singleton.
 */
package app.sdk;

public final class FinancialConnectionsSdkCheck implements SdkPresenceCheck {
    public static final FinancialConnectionsSdkCheck INSTANCE = new FinancialConnectionsSdkCheck();

    private FinancialConnectionsSdkCheck() {}

    @Override
    public boolean invoke() {
        // Check if FinancialConnectionsSheet class is present
        try {
            // Any Exception, such as ClassNotFoundException, yields false; loading also
            // initializes the class.
            Class.forName("com.stripe.android.financialconnections.FinancialConnectionsSheet");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
