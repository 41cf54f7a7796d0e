/*
 * Builds a random 32-character hex string from a random UUID with its hyphens removed.
 */
package app.util;

import java.util.UUID;

public class NonceUtil {

	// 随机串
	public static String createNonce() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
