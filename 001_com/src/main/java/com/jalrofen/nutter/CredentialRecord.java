/*
 * Holds one stored credential as eight string fields filled from a database cursor, and turns them
 * back into plain text. fromCursor copies columns 1 to 8 unchanged, so the fields hold hex
 * ciphertext of the kind CryptoUtil.encrypt produces. encryptedValues and encryptedSummary decrypt
 * each field with a seed built from a fixed literal, DebugLog.getKey() and GlobalV.getApiKey().
 * That seed must equal the one used when the values were written, or decryption throws
 * BadPaddingException or returns wrong text.
 */
package com.jalrofen.nutter;

import android.database.Cursor;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CredentialRecord {

	private String name;
	private String account;
	private String secret;
	private String host;
	private String port;
	private String note;
	private String extra;
	private String tag;

	public CredentialRecord() {

	}

	/**
	 * Reads columns 1 through 8 in order and ignores column 0. Any exception, such as a cursor
	 * with fewer columns or one not positioned on a row, yields null instead of a half-filled
	 * record.
	 */
	public static CredentialRecord fromCursor(Cursor cursor) {
		CredentialRecord record = new CredentialRecord();
		try {
			record.setName(cursor.getString(1));
			record.setAccount(cursor.getString(2));
			record.setSecret(cursor.getString(3));
			record.setHost(cursor.getString(4));
			record.setPort(cursor.getString(5));
			record.setNote(cursor.getString(6));
			record.setExtra(cursor.getString(7));
			record.setTag(cursor.getString(8));
		} catch (IndexOutOfBoundsException e) {
			if (DebugLog.debugLogging) {
				Logger.error(CredentialRecord.class.getSimpleName() + ":  IndexOutOfBoundsException");
				e.printStackTrace();
			}
			return null;
		} catch (Exception e) {
			if (DebugLog.debugLogging) {
				Logger.error(CredentialRecord.class.getSimpleName() + ":  Exception");
				e.printStackTrace();
			}
			return null;
		}
		return record;
	}

	/**
	 * Returns the decrypted fields in the order name, account, secret, host, port, note, extra,
	 * tag. A null field reaches CryptoUtil.hexToBytes and throws NullPointerException, which is
	 * unchecked and so passes out of this method.
	 */
	public ArrayList<String> encryptedValues() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		ArrayList<String> values = new ArrayList<String>();
		values.add(CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), name));
		values.add(CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), account));
		values.add(CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), secret));
		values.add(CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), host));
		values.add(CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), port));
		values.add(CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), note));
		values.add(CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), extra));
		values.add(CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), tag));

		return values;
	}

    public void setName(String name) {
        this.name = name;
    }

	/**
	 * Decrypts the same eight fields and joins them with " : ", the same layout toString uses for
	 * the stored values.
	 */
	public String encryptedSummary() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), name) 
				+ " : " + CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), account)
				+ " : " + CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), secret)
				+ " : " + CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), host)
		        + " : " + CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), port)
		        + " : " + CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), note)
		        + " : " + CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), extra)
			    + " : " + CryptoUtil.decrypt("SEED_PLACEHOLDER" + DebugLog.getKey() + GlobalV.getApiKey(), tag);
	}

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Joins the fields as stored, so the output shows hex ciphertext, and a null field appears as
     * the word null.
     */
    @Override
	public String toString() {
	    return name + " : " + account + " : " + secret + " : " + host + " : " + port + " : " + note + " : " + extra + " : " + tag;
	}

}
