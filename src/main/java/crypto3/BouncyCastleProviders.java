/*
 * Lazily creates one BouncyCastle JCE provider on the first request and returns that same cached
 * instance on every later call.
 */
package crypto3;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract class BouncyCastleProviders {

    private static Provider provider = null;

    public static Provider getProvider() {
        if (provider == null) {
            provider = new BouncyCastleProvider();
        }
        return provider;
    }

}
