/*
 * Encrypts and decrypts JWE content with AES-CBC plus an HMAC, in two schemes. The composite-key
 * path splits one secret with CompositeKey, MACs AAD, IV, ciphertext and the AAD bit length, and
 * truncates the tag. The ECDH path derives separate encryption and integrity keys with
 * LegacyConcatKDF and MACs the dot-joined Base64URL parts with a full-length tag. Both decrypt
 * paths check the tag before decrypting, all cipher work goes through createCipher, and failures
 * surface as JOSEException.
 */
package jose.aes;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.crypto.impl.CompositeKey;
import com.nimbusds.jose.crypto.impl.HMAC;
import com.nimbusds.jose.crypto.impl.LegacyConcatKDF;
import com.nimbusds.jose.crypto.utils.ConstantTimeUtils;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jose.util.ByteUtils;
import com.nimbusds.jose.util.StandardCharset;

import java.nio.ByteBuffer;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCbcHmacCrypto {
	/**
	 * The IV must be 16 bytes for AES-CBC, or init throws and the exception is rethrown as
	 * JOSEException; a null provider falls back to the default provider lookup in CipherFactory.
	 */
	private static Cipher createCipher(SecretKey key, boolean doEncrypt, byte[] iv, Provider provider) throws JOSEException {
		try {
			Cipher cipher = CipherFactory.getCipher("AES/CBC/PKCS5Padding", provider);
			// Rewraps the raw key bytes as an AES key, so the algorithm label of the given
			// SecretKey is not consulted.
			SecretKeySpec keySpec = new SecretKeySpec(key.getEncoded(), "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			if (doEncrypt) {
				cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			} else {
				cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			}

			return cipher;
		} catch (Exception e) {
			throw new JOSEException(e.getMessage(), e);
		}
	}

	public static byte[] decryptAesCbc(SecretKey encryptionKey, byte[] iv, byte[] cipherText, Provider cipherProvider) throws JOSEException {
		Cipher cipher = createCipher(encryptionKey, false, iv, cipherProvider);

		try {
			// doFinal strips PKCS5 padding; a wrong key or damaged ciphertext usually fails here
			// as a padding error, rethrown as JOSEException.
			return cipher.doFinal(cipherText);
		} catch (Exception e) {
			throw new JOSEException(e.getMessage(), e);
		}
	}

	public static byte[] decryptWithMac(SecretKey secretKey, byte[] iv, byte[] cipherText, byte[] aad, byte[] authTag, Provider cipherProvider, Provider macProvider) throws JOSEException {
		CompositeKey contentKeys = new CompositeKey(secretKey);
		byte[] al = JweByteUtils.bitLengthBytes(aad);
		// MAC input is AAD, IV, ciphertext and the 8-byte AAD bit length in that order; 5 bytes of
		// AAD, a 16-byte IV and 32 bytes of ciphertext give a 61-byte buffer, which must match
		// what encryptAndMac builds.
		byte[] macInput = ByteBuffer.allocate(aad.length + iv.length + cipherText.length + al.length)
				.put(aad)
				.put(iv)
				.put(cipherText)
				.put(al)
				.array();
		byte[] actualAuthTag = HMAC.compute(contentKeys.getMACKey(), macInput, macProvider);
		// The full HMAC is cut to the length CompositeKey gives before it is compared with the
		// received tag.
		byte[] truncatedActualAuthTag = Arrays.copyOf(actualAuthTag, contentKeys.getTruncatedMACByteLength());
		// The comparison runs in time independent of where the bytes differ and happens before
		// decryption, so a wrong tag stops the call before the cipher runs; a tag of a different
		// length also fails.
		if (!ConstantTimeUtils.areEqual(truncatedActualAuthTag, authTag)) {
			throw new JOSEException("MAC check failed");
		} else {
			return decryptAesCbc(contentKeys.getAESKey(), iv, cipherText, cipherProvider);
		}
	}

	public static byte[] decryptEcdhWithMac(JWEHeader header, SecretKey secretKey, Base64URL encryptedKey, Base64URL base64Iv, Base64URL base64CipherText, Base64URL base64AuthTag, Provider cipherProvider, Provider macProvider) throws JOSEException {
		// epu and epv are used only when the header holds them as strings; otherwise null goes to
		// the KDF.
		byte[] epu = header.getCustomParam("epu") instanceof String ? (new Base64URL((String)header.getCustomParam("epu"))).decode() : null;
		byte[] epv = header.getCustomParam("epv") instanceof String ? (new Base64URL((String)header.getCustomParam("epv"))).decode() : null;
		// The integrity key comes from generateCIK and the content key from generateCEK, both from
		// the same secret and encryption method.
		SecretKey cmk = LegacyConcatKDF.generateCIK(secretKey, header.getEncryptionMethod(), epu, epv);
		// Built from the received Base64URL strings in compact order
		// header.encryptedKey.iv.ciphertext and hashed as UTF-8; the whole HMAC is compared, with
		// no truncation.
		String macInput = header.toBase64URL().toString() + "." + encryptedKey.toString() + "." + base64Iv.toString() + "." + base64CipherText.toString();
		byte[] actualAuthTag = HMAC.compute(cmk, macInput.getBytes(StandardCharset.UTF_8), macProvider);
		byte[] authTag = base64AuthTag.decode();
		if (!ConstantTimeUtils.areEqual(authTag, actualAuthTag)) {
			throw new JOSEException("MAC check failed");
		} else {
			// The content key is only derived once the MAC has passed.
			SecretKey cek = LegacyConcatKDF.generateCEK(secretKey, header.getEncryptionMethod(), epu, epv);
			byte[] iv = base64Iv.decode();
			byte[] cipherText = base64CipherText.decode();
			return decryptAesCbc(cek, iv, cipherText, cipherProvider);
		}
	}

	public static byte[] encryptAesCbc(SecretKey secretKey, byte[] iv, byte[] plaintext, Provider cipherProvider) throws JOSEException {
		Cipher cipher = createCipher(secretKey, true, iv, cipherProvider);

		try {
			return cipher.doFinal(plaintext);
		} catch (Exception e) {
			throw new JOSEException(e.getMessage(), e);
		}
	}

	public static AuthenticatedCiphertext encryptAndMac(SecretKey secretKey, byte[] iv, byte[] plaintext, byte[] aad, Provider cipherProvider, Provider macProvider) throws JOSEException {
		CompositeKey keys = new CompositeKey(secretKey);
		// Encrypts first and then MACs the ciphertext, in the same input order decryptWithMac
		// checks.
		byte[] cipherOutput = encryptAesCbc(keys.getAESKey(), iv, plaintext, cipherProvider);
		byte[] al = JweByteUtils.bitLengthBytes(aad);
		byte[] macInput = ByteBuffer.allocate(aad.length + iv.length + cipherOutput.length + al.length)
				.put(aad)
				.put(iv)
				.put(cipherOutput)
				.put(al)
				.array();
		byte[] hmac = HMAC.compute(keys.getMACKey(), macInput, macProvider);
		// With a 32-byte key, CompositeKey gives 16-byte MAC and AES keys and a 16-byte tag
		// length, so the 32-byte HMAC keeps its first 16 bytes.
		byte[] authTag = Arrays.copyOf(hmac, keys.getTruncatedMACByteLength());
		return new AuthenticatedCiphertext(cipherOutput, authTag);
	}

	public static AuthenticatedCiphertext encryptEcdh(JWEHeader header, SecretKey secretKey, Base64URL encryptedKey, byte[] iv, byte[] plaintext, Provider cipherProvider, Provider macProvider) throws JOSEException {
		byte[] epu = header.getCustomParam("epu") instanceof String ? (new Base64URL((String)header.getCustomParam("epu"))).decode() : null;
		byte[] epv = header.getCustomParam("epv") instanceof String ? (new Base64URL((String)header.getCustomParam("epv"))).decode() : null;
		// The key named kek comes from generateCEK and encrypts the content; the integrity key is
		// derived separately from generateCIK.
		SecretKey kek = LegacyConcatKDF.generateCEK(secretKey, header.getEncryptionMethod(), epu, epv);
		byte[] cipherText = encryptAesCbc(kek, iv, plaintext, cipherProvider);
		SecretKey cmk = LegacyConcatKDF.generateCIK(secretKey, header.getEncryptionMethod(), epu, epv);
		// Joins the four parts with dots in the order decryptWithMac's ECDH counterpart rebuilds
		// them, Base64URL-encoding iv and cipherText; the tag is the full HMAC.
		String macInput = header.toBase64URL() + "." + encryptedKey + "." + Base64URL.encode(iv) + "." + Base64URL.encode(cipherText);
		byte[] authTag = HMAC.compute(cmk, macInput.getBytes(StandardCharset.UTF_8), macProvider);
		return new AuthenticatedCiphertext(cipherText, authTag);
	}

	/** Returns random bytes for a 128-bit value. */
	public static byte[] generateRandomKey(SecureRandom randomGen) {
		// 128 bits is 16 bytes, so a 16-byte array is filled from the given SecureRandom.
		int keySizeBit = 128;
		int CEKLen = ByteUtils.byteLength(keySizeBit);
		byte[] key = new byte[CEKLen];
		randomGen.nextBytes(key);
		return key;
	}
}
