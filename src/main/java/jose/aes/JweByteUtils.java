/*
 * Byte helpers for JWE: the US-ASCII bytes of a header's or other Base64URL value's text, and an
 * AAD length field.
 */
package jose.aes;

import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jose.util.ByteUtils;
import com.nimbusds.jose.util.IntegerOverflowException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public abstract class JweByteUtils {
	public static byte[] getHeaderAsciiBytes(JWEHeader header) {
		Base64URL base64URL = header.toBase64URL();
		return toAsciiBytes(base64URL);
	}

	public static byte[] toAsciiBytes(Base64URL base64URL) {
		String string = base64URL.toString();
		return string.getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * Returns the bit length as an 8-byte big-endian long; 16 bytes gives 128, encoded as 00 00 00
	 * 00 00 00 00 80. safeBitLength throws IntegerOverflowException when length times 8 exceeds an
	 * int.
	 */
	public static byte[] bitLengthBytes(byte[] bytes) throws IntegerOverflowException {
		int bitLength = ByteUtils.safeBitLength(bytes);
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.putLong(bitLength);
		return buffer.array();
	}
}
