package com.prirevik.common.hashing;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.prirevik.common.logging.LogProvider;
import org.apache.commons.logging.Log;

/**
 * Utility class for validating/generating hashes
 */
public final class HashUtil {

	/**
	 * The log associated with the class we're using
	 */
	private static final Log log = LogProvider.getCallerLog();
	/**
	 * Index is a nibble 0–15; the output is uppercase.
	 */
	private static final char[] HEX_DIGITS = new char[] {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
	};
	
	/**
	 * Creates a hash of the concatenated data using the given algorithm.
	 * 
	 * @return a hash, or the data if the algorithm isn't found.
	 */
	public static String hash(String mode, String... data) {
		StringBuilder dataToHash = new StringBuilder();
		for (String s : data) {
			dataToHash.append(s);
		}
		String finalObjectData = dataToHash.toString(); 
		
		// Stays as the raw joined input when the digest fails, so callers cannot tell a hash from
		// the input by type.
		String hash = finalObjectData;
		try {
			MessageDigest digester = MessageDigest.getInstance(mode);
			digester.update(finalObjectData.getBytes("UTF-8"));
			byte[] hashBytes = digester.digest();
			hash = toHex(hashBytes);
		} catch(NoSuchAlgorithmException nsae) {
			log.warn("Failed to calculate hash", nsae);
		} catch(UnsupportedEncodingException uee) {
			log.warn("Failed to calculate hash", uee);
		}

		return hash;
	}

	/**
	 * Converts bytes to an uppercase hex string.
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder output = new StringBuilder();
		for(byte byteValue : bytes) {
			// Masking stops sign extension, so -1 becomes 255, giving "FF" rather than an index of
			// -1.
			int unsignedValue = byteValue & 0xFF;
			output.append(HEX_DIGITS[unsignedValue >>> 4]);
			output.append(HEX_DIGITS[unsignedValue & 0x0F]);
		}
		return output.toString();
	}
	
}
