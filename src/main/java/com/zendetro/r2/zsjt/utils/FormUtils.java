/*
 * Encrypts text with DES in CBC mode and returns the cipher bytes as Base64 from Base64Coder.
 */
package com.zendetro.r2.zsjt.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class FormUtils {

	/**
	 * EncryptAsDoNet:(DES加密，与.NET的DESCryptoServiceProvider一致). <br/>
	 * CBC模式、PKCS5/PKCS7补位，密钥的字节同时作为向量(IV)；原文按UTF-8取字节.
	 * 
	 * @param text 原文
	 * @param key 8字节密钥
	 * @return 密文的Base64串
	 * @throws Exception 密钥无效等
	 */
	public static String EncryptAsDoNet(String text, String key) throws Exception {
		// DESKeySpec reads only the first 8 key bytes and throws InvalidKeyException when there
		// are fewer.
		byte[] keyBytes = key.getBytes("UTF-8");
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(keyBytes, 0, 8));
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		// PKCS5 pads to a multiple of 8, so a 5-byte text gives 8 cipher bytes and 12 Base64
		// characters.
		return new String(Base64Coder.encode(encrypted));
	}
}
