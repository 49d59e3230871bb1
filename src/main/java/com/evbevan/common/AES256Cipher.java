package com.evbevan.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 암복호화. 32바이트 키 문자열을 키로, 키의 앞 16바이트를 IV 로 쓰는 CBC / PKCS5 패딩이며
 * 암호문은 Base64 문자열로 주고받습니다. AES 가 받을 수 없는 키는 예외를 던집니다.
 */
public class AES256Cipher {
	private static Cipher newCipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
		return cipher;
	}

	public static String AES_Encode(String str, String key) throws Exception {
		byte[] encrypted = newCipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static String AES_Decode(String str, String key) throws Exception {
		byte[] decrypted = newCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(str, Base64.DEFAULT));
		return new String(decrypted, "UTF-8");
	}
}
