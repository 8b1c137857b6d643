/*
 * Looks up a Cipher for a transformation, through the given provider when it is not null and the
 * platform's default provider order otherwise.
 */
package jose.aes;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherFactory {
	public static Cipher getCipher(String transformation, Provider cipherProvider) throws NoSuchAlgorithmException, NoSuchPaddingException {
		return cipherProvider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, cipherProvider);
	}
}
