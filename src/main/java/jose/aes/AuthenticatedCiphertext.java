/*
 * Immutable pair of ciphertext and authentication tag returned by the encrypt methods; both arrays
 * must be non-null and are stored and returned without copying.
 */
package jose.aes;

import java.util.Objects;

public final class AuthenticatedCiphertext {
	private final byte[] ciphertext;
	private final byte[] authenticationTag;

	public AuthenticatedCiphertext(byte[] ciphertext, byte[] authenticationTag) {
		Objects.requireNonNull(ciphertext);
		this.ciphertext = ciphertext;
		Objects.requireNonNull(authenticationTag);
		this.authenticationTag = authenticationTag;
	}

	public byte[] getAuthenticationTag() {
		return this.authenticationTag;
	}

	public byte[] getCiphertext() {
		return this.ciphertext;
	}
}
