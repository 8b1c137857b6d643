/*
 * Computes the SHA-1 digest of a string and renders it as lowercase hexadecimal, two characters
 * per byte, returning "" when the input fails DismissHelper.isNotEmpty.
 */
package util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public abstract class HashUtils {
    private static byte[] digest(String algorithm, String input) {
        if (DismissHelper.isNotEmpty(algorithm) && DismissHelper.isNotEmpty(input)) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                // Encodes the input with the platform default charset, so the hash depends on that
                // charset for non-ASCII text.
                messageDigest.update(input.getBytes());
                return messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
            }
        }
        // Reached for rejected arguments or an unavailable algorithm; toHex turns the empty array
        // into "".
        return new byte[0];
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 255 maps the signed byte into 0 to 255, so -1 prints "ff" rather than a
            // sign-extended value.
            sb.append(String.format(Locale.US, "%02x", b & 255));
        }
        return sb.toString();
    }

    public static String sha1(String input) {
        if (DismissHelper.isNotEmpty(input)) {
            return toHex(digest("SHA-1", input));
        }
        return "";
    }
}
