/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters.
 */
package com.brivania.core.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FYMD5Utils {
	/**
	 * 计算MD5摘要
	 * @param strSrc
	 * @return
	 */
	public static String md5(String strSrc) {
		// Null and empty input are returned as given, without hashing.
		if(strSrc == null || strSrc.equals("")){
			return strSrc;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			byte[] data = strSrc.getBytes("UTF8");
			byte[] mds = md.digest(data);

			StringBuffer strMsgDigest = new StringBuffer();
			for (int i = 0; i < mds.length; i++) {
				// Dividing the masked high nibble by 16 acts as a shift by four, and % 16 leaves
				// the low nibble unchanged, so the byte 0x3C gives "3c".
				strMsgDigest.append(hexDigits[(mds[i] & 0xf0) / 16]);
				strMsgDigest.append(hexDigits[(mds[i] & 0x0f) % 16]);
			}
			strSrc = strMsgDigest.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If hashing throws, strSrc still holds the input, so the caller gets the plain text back.
		return strSrc;
	}
}
