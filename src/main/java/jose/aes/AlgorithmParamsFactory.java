/*
 * Looks up AlgorithmParameters by name, through the given provider when it is not null and the
 * default provider order otherwise.
 */
package jose.aes;

import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public abstract class AlgorithmParamsFactory {
	public static AlgorithmParameters getAlgorithmParameters(String algName, Provider provider) throws NoSuchAlgorithmException {
		return provider == null ? AlgorithmParameters.getInstance(algName) : AlgorithmParameters.getInstance(algName, provider);
	}
}
