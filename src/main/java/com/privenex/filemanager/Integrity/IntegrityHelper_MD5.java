/*
 * Computes MD5 digests as lowercase hex strings, either by streaming a file through a fixed buffer
 * or by hashing a string's bytes in one update. Callers share a single instance obtained through
 * getInstance, and both hash methods end in the same hex conversion.
 */
package com.privenex.filemanager.Integrity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IntegrityHelper_MD5
{
	private static final IntegrityHelper_MD5 INSTANCE = new IntegrityHelper_MD5();

	/**
	 * The digest still covers the whole file; this only sets how many bytes each read feeds to
	 * update.
	 */
	private static final int READ_BUFFER_LENGTH = 100 * 1024; //100KB각각 Hash 값 생성

	private IntegrityHelper_MD5() {}
	public static IntegrityHelper_MD5 getInstance() { return INSTANCE; }

	public String getHash(File file)
	{
		String result = null;
		// A missing file returns null without opening anything.
		if(file.exists() == true) {
			// Hash 값 생성하기 위한 핸들러 생성
			MessageDigest digest = null;
			FileInputStream fin = null;
			try
			{
				// MD5 Hash 생성
				digest = MessageDigest.getInstance("MD5");
				// read only access
				fin = new FileInputStream(file);
				byte[] buffer = new byte[READ_BUFFER_LENGTH];
				for (int length = fin.read(buffer); length >= 0; length = fin.read(buffer)) {
					digest.update(buffer, 0, length);
				}
			} catch (Exception e) {
				// a failed read gives no hash
				return result;
			} finally {
				try {
					if (fin != null) {
						fin.close();
					}
				} catch (IOException ignore) {
					// a failed close gives no hash either
					return result;
				}
			}

			// Reached only when reading and closing both succeeded, since either failure returns
			// null from inside the try.
			result = hashBytesToHexString(digest.digest());
		}
		
		return result;
	}

	public String getHash(String data)
	{
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}

		// getBytes uses the platform default charset, so the same text can hash differently under
		// another default.
		digest.update(data.getBytes());
		return hashBytesToHexString(digest.digest());
	}	
	
	private String hashBytesToHexString(byte[] hashByte)
	{
		StringBuffer hashString = new StringBuffer();
		// 바이트 배열을 16진수로 변경
		for (int nIndex = 0; nIndex < hashByte.length; nIndex++) {
			// Example: byte 0x0A masks to 10, below 0x10, so it is written as "0a" rather than
			// "a", keeping every byte at two characters.
			if((hashByte[nIndex] & 0xFF) < 0x10) {
				hashString.append("0" + Integer.toHexString((hashByte[nIndex] & 0xFF)));
			} else {
				hashString.append(Integer.toHexString(hashByte[nIndex] & 0xFF));
			}
		}
		return hashString.toString();
	}
}
