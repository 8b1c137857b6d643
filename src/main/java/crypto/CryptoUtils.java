/*
 * Wraps the Android Base64 codec and JCA ciphers. generateAesKey makes a random 32-byte AES key.
 * encryptAesGcm seals data under such a key and puts a fresh 12-byte IV in front of the output,
 * and decryptAesGcm splits that same IV-first layout to reverse it. encryptRsa encrypts short byte
 * arrays, such as that key, under an RSA public key given as PEM text. The encrypt and decrypt
 * methods wrap any failure in RuntimeException, and every Base64 helper resolves its mode string
 * through base64Flags.
 */
package crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {
    /**
     * 256 bits gives a 32-byte raw key from generateAesKey; keys passed to the GCM methods may be
     * 16, 24 or 32 bytes, and any other length fails at cipher.init.
     */
    private static final int AES_KEY_SIZE      = 256;
    /**
     * The length is in bits, so GCM appends 16 tag bytes and the output grows by 12 + 16: a 5-byte
     * plaintext becomes 33 bytes.
     */
    private static final int GCM_TAG_LENGTH    = 128;
    private static final int IV_LENGTH_BYTES   = 12;
    /**
     * OAEP with SHA-1 accepts at most k − 42 bytes for a k-byte modulus, for example 214 bytes
     * with a 2048-bit key; longer input fails in doFinal.
     */
    private static final String RSA_PADDING      = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";

    public static byte[] generateAesKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(AES_KEY_SIZE);
            return keyGen.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to generate AES key", e);
        }
    }

    /**
     * A null flags string throws NullPointerException from the switch, and this method does not
     * wrap it.
     */
    public static String encodeBase64(byte[] input, String flags) {
        int flag = base64Flags(flags);
        return Base64.encodeToString(input, flag);
    }

    public static byte[] decodeBase64(String input, String flags) {
        try {
            int flag = base64Flags(flags);
            return Base64.decode(input, flag);
        } catch (Exception e) {
            throw new RuntimeException("Base64 decoding failed", e);
        }
    }

    public static byte[] encryptAesGcm(byte[] data, byte[] aesKeyRaw) {
        try {
            // Each call draws a new random IV, because reusing an IV with the same key breaks GCM.
            byte[] iv = new byte[IV_LENGTH_BYTES];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(iv);

            SecretKeySpec aesKey = new SecretKeySpec(aesKeyRaw, "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(GCM_TAG_LENGTH, iv));

            byte[] ciphertextAndTag = cipher.doFinal(data);

            // The layout is the IV first, then ciphertext with tag; decryptAesGcm relies on this
            // exact order.
            byte[] encrypted = new byte[IV_LENGTH_BYTES + ciphertextAndTag.length];
            System.arraycopy(iv, 0, encrypted, 0, IV_LENGTH_BYTES);
            System.arraycopy(ciphertextAndTag, 0, encrypted, IV_LENGTH_BYTES, ciphertextAndTag.length);

            return encrypted;
        } catch (Exception e) {
            throw new RuntimeException("AES-GCM encryption failed", e);
        }
    }

    public static String encryptAesGcmBase64(byte[] data, byte[] aesKeyRaw, String encodeFlags) {
        byte[] encrypted = encryptAesGcm(data, aesKeyRaw);
        return encodeBase64(encrypted, encodeFlags);
    }

    public static byte[] decryptAesGcm(byte[] ivPlusCiphertext, byte[] aesKeyRaw) {
        try {
            // Exactly 12 bytes passes this check but leaves no tag, so doFinal throws and the
            // catch below wraps it.
            if (ivPlusCiphertext.length < IV_LENGTH_BYTES) {
                throw new IllegalArgumentException("Invalid AES-GCM data: too short");
            }

            byte[] iv = new byte[IV_LENGTH_BYTES];
            System.arraycopy(ivPlusCiphertext, 0, iv, 0, IV_LENGTH_BYTES);

            byte[] ciphertextAndTag = new byte[ivPlusCiphertext.length - IV_LENGTH_BYTES];
            System.arraycopy(ivPlusCiphertext, IV_LENGTH_BYTES, ciphertextAndTag, 0, ciphertextAndTag.length);

            SecretKeySpec aesKey = new SecretKeySpec(aesKeyRaw, "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(GCM_TAG_LENGTH, iv));

            // doFinal checks the tag before returning anything, so a wrong key or any altered byte
            // raises AEADBadTagException, wrapped below.
            return cipher.doFinal(ciphertextAndTag);
        } catch (Exception e) {
            throw new RuntimeException("AES-GCM decryption failed", e);
        }
    }

    public static byte[] encryptRsa(byte[] plaintext, String publicKeyPem) {
        try {
            PublicKey publicKey = parsePublicKey(publicKeyPem);

            Cipher cipher = Cipher.getInstance(RSA_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            return cipher.doFinal(plaintext);
        } catch (Exception e) {
            throw new RuntimeException("RSA encryption failed", e);
        }
    }

    public static PublicKey parsePublicKey(String pem) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Strips the header and footer lines and all whitespace, leaving the Base64 body as one
        // run; a bad body throws an unchecked exception that isn't declared.
        String publicKeyPEM = pem.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").replaceAll("\\s", "");
        byte[] decoded = Base64.decode(publicKeyPEM, Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    // Every mode except CRLF also sets NO_WRAP
    private static int base64Flags(String flags) {
        // Unrecognized strings fall through to NO_WRAP, so "DEFAULT" gives unwrapped, padded,
        // standard-alphabet output.
        switch (flags) {
            case "NO_PADDING":
                return Base64.NO_PADDING | Base64.NO_WRAP;
            case "CRLF":
                return Base64.CRLF;
            case "URL_SAFE":
                return Base64.URL_SAFE | Base64.NO_WRAP;
            case "NO_WRAP":
            default:
                return Base64.NO_WRAP;
        }
    }
}
