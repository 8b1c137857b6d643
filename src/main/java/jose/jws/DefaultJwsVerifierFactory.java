package jose.jws;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.KeyTypeException;
import com.nimbusds.jose.crypto.c_2;
import com.nimbusds.jose.crypto.d_2;
import com.nimbusds.jose.crypto.f_2;
import com.nimbusds.jose.g_2;
import com.nimbusds.jose.j_2;

import java.security.Key;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.crypto.SecretKey;

import jose.aes.EcJwsAlgorithms;
import jose.aes.HmacJwsAlgorithms;
import jose.aes.RsaJwsAlgorithms;

import jose.jca.JcaContext;

public class DefaultJwsVerifierFactory implements g_2 {

	public static final Set supportedAlgorithms;

	private final JcaContext jcaContext = new JcaContext();

	static {
		// A LinkedHashSet keeps insertion order: HMAC first, then RSA, then EC. The wrapped set
		// rejects changes.
		Set algs = new LinkedHashSet();
		algs.addAll(HmacJwsAlgorithms.SUPPORTED_ALGORITHMS);
		algs.addAll(RsaJwsAlgorithms.SUPPORTED_ALGORITHMS);
		algs.addAll(EcJwsAlgorithms.SUPPORTED_ALGORITHMS);
		supportedAlgorithms = Collections.unmodifiableSet(algs);
	}

	@Override
	public JcaContext b() {
		return jcaContext;
	}

	/**
	 * Chooses the verifier from the header's algorithm. The key's type must match that algorithm
	 * family.
	 */
	public j_2 createJwsVerifier(JWSHeader header, Key key)
			throws JOSEException {

		final j_2 jwsVerifier;

		// Create a JWS verifier for the given type of JCA key
		if (HmacJwsAlgorithms.SUPPORTED_ALGORITHMS.contains(header.getAlgorithm())) {
			// A key of the wrong type throws KeyTypeException naming the type that was expected.
			if (!(key instanceof SecretKey)) {
				throw new KeyTypeException(SecretKey.class);
			}
			jwsVerifier = new d_2((SecretKey)key);

		} else if (RsaJwsAlgorithms.SUPPORTED_ALGORITHMS.contains(header.getAlgorithm())) {
			if (!(key instanceof RSAPublicKey)) {
				throw new KeyTypeException(RSAPublicKey.class);
			}
			jwsVerifier = new f_2((RSAPublicKey)key);

		} else if (EcJwsAlgorithms.SUPPORTED_ALGORITHMS.contains(header.getAlgorithm())) {
			if (!(key instanceof ECPublicKey)) {
				throw new KeyTypeException(ECPublicKey.class);
			}
			jwsVerifier = new c_2((ECPublicKey)key);

		} else {
			// An algorithm outside all three families is rejected here.
			throw new JOSEException("Unsupported JWS algorithm: " + header.getAlgorithm());
		}
		// Gives the new verifier this factory's provider before returning it.
		jwsVerifier.b().c(jcaContext.getProvider());
		return jwsVerifier;
	}
}
