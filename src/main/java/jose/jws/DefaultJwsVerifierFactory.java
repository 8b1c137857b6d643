/*
 * Chooses a JWS verifier that matches the header's algorithm and the key's JCA type. The set of
 * supported algorithms is the union of the MAC, RSA and EC provider lists. The factory's JCA
 * provider is copied into every verifier it creates.
 */
package jose.jws;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.KeyTypeException;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.ECDSAVerifier;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jose.crypto.impl.ECDSAProvider;
import com.nimbusds.jose.crypto.impl.MACProvider;
import com.nimbusds.jose.crypto.impl.RSASSAProvider;
import com.nimbusds.jose.jca.JCAAware;
import com.nimbusds.jose.jca.JCAContext;

import java.security.Key;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.crypto.SecretKey;

public class DefaultJwsVerifierFactory implements JCAAware<JCAContext> {

	/**
	 * Built once in the static block: MAC, then RSA, then EC algorithms in insertion order,
	 * wrapped so it cannot be changed.
	 */
	public static final Set supportedAlgorithms;

	/**
	 * Callers set the provider here before creating verifiers; it is copied into each one at
	 * creation.
	 */
	private final JCAContext jcaContext = new JCAContext();

	static {
		Set algs = new LinkedHashSet();
		algs.addAll(MACProvider.SUPPORTED_ALGORITHMS);
		algs.addAll(RSASSAProvider.SUPPORTED_ALGORITHMS);
		algs.addAll(ECDSAProvider.SUPPORTED_ALGORITHMS);
		supportedAlgorithms = Collections.unmodifiableSet(algs);
	}

	@Override
	public JCAContext getJCAContext() {
		return jcaContext;
	}

	/**
	 * The branch is picked by algorithm family, and the key must be a SecretKey for MAC, an
	 * RSAPublicKey for RSA or an ECPublicKey for EC, else KeyTypeException. An algorithm outside
	 * all three families throws JOSEException.
	 */
	public JWSVerifier createJwsVerifier(JWSHeader header, Key key)
			throws JOSEException {

		final JWSVerifier jwsVerifier;

		// Create a JWS verifier for the given type of JCA key
		if (MACProvider.SUPPORTED_ALGORITHMS.contains(header.getAlgorithm())) {
			if (!(key instanceof SecretKey)) {
				throw new KeyTypeException(SecretKey.class);
			}
			jwsVerifier = new MACVerifier((SecretKey)key);

		} else if (RSASSAProvider.SUPPORTED_ALGORITHMS.contains(header.getAlgorithm())) {
			if (!(key instanceof RSAPublicKey)) {
				throw new KeyTypeException(RSAPublicKey.class);
			}
			jwsVerifier = new RSASSAVerifier((RSAPublicKey)key);

		} else if (ECDSAProvider.SUPPORTED_ALGORITHMS.contains(header.getAlgorithm())) {
			if (!(key instanceof ECPublicKey)) {
				throw new KeyTypeException(ECPublicKey.class);
			}
			jwsVerifier = new ECDSAVerifier((ECPublicKey)key);

		} else {
			throw new JOSEException("Unsupported JWS algorithm: " + header.getAlgorithm());
		}
		// The provider is copied when the verifier is made, so later changes to this factory's
		// context do not reach verifiers already returned.
		jwsVerifier.getJCAContext().setProvider(jcaContext.getProvider());
		return jwsVerifier;
	}
}
