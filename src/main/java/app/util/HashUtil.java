/*
 * Hashes the UTF-8 bytes of a string with the named MessageDigest algorithm and returns the digest
 * as lowercase hex, two characters per byte. For example, SHA1 gives 40 characters.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	// 小写十六进制摘要, algorithm如"SHA1"
	public static String hash(String algorithm, String src) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(src.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps the leading zero, so the byte 0x0a becomes "0a" rather than "a".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name surfaces as an unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}
}
