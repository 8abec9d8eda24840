/*
 * Turns strings into uppercase hex AES ciphertext and back, with the AES key derived from a seed
 * string, and also offers base64 helpers. encrypt and decrypt both pass the seed through
 * deriveKey, so they depend on it giving the same key for the same seed. Ciphertext travels as hex
 * through toHex and hexToBytes, which undo each other for even-length hex.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Uses the platform default charset for the string bytes; decodeBase64 reverses it with the
     * same charset.
     */
    public static String encodeBase64(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
	}

    public static String encrypt(String seed, String cleartext) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] rawKey = deriveKey(seed.getBytes());
        byte[] result = aesEncrypt(rawKey, cleartext.getBytes());
        return toHex(result);
    }

    /**
     * Returns an empty string for null; otherwise it writes two uppercase hex digits per byte.
     */
    public static String toHex(byte[] buf) {
		if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        final String HEX = "0123456789ABCDEF";
        // Masking after the shift keeps negative bytes in range. For byte -1, (-1 >> 4) & 0x0f =
        // 15 and -1 & 0x0f = 15, so the output is "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    private static byte[] aesEncrypt(byte[] key, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        // Plain "AES" leaves the mode and padding to the provider's default, so encryption and
        // decryption must ask for the same transformation.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

	public static String decodeBase64(String s) {
		return new String(Base64.decode(s, Base64.DEFAULT));
	}

    public static String decrypt(String seed, String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] rawKey = deriveKey(seed.getBytes());
        byte[] enc = hexToBytes(encrypted);
        byte[] result = aesDecrypt(rawKey, enc);
        // Decodes the bytes with the default charset, matching the getBytes() call in encrypt.
        return new String(result);
    }

    // Derives a 128-bit AES key from a seeded SHA1PRNG of the "Crypto" provider
    @SuppressLint("TrulyRandom")
	private static byte[] deriveKey(final byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

  private static byte[] aesDecrypt(byte[] key, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static byte[] hexToBytes(String text)
	{
		// An odd-length string drops its last character, and a non-hex pair throws
		// NumberFormatException.
		int byteLen = text.length() / 2;
		byte[] bytes = new byte[byteLen];
		for (int i = 0; i < bytes.length; i++)
		{
			// "FF" parses to 255, and byteValue() wraps it to -1, the reverse of appendHex.
			int byteValue = Integer.valueOf(text.substring(i * 2, i * 2 + 2), 16).byteValue();
			bytes[i] = (byte) byteValue;
		}
		return bytes;
	}

}
