/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, turning ciphertext
 * into Base64 text and back. Both methods build the key from the raw bytes of the key string, so
 * decrypt only recovers the text when it gets the same key string and runs under the same default
 * charset as encrypt.
 */
package com.alipay.wireless.safe;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 封装了常用的加解密方法
 * 
 */
public class DESHelper {
    // 加密解密用的算法/方式/填充模式，一般如果是省略形式则是基于ECB的。
    static String DES    = "DES/ECB/NoPadding";
    static String TriDes = "DESede/ECB/PKCS5Padding";

    /**
     * 3DES加密
     * 
     * @param strKey
     * @param content
     * @return encodeData
     */
    public static String encrypt(String strKey, String content) {
        String encryptData = null;
        try {
            Key key = new SecretKeySpec(strKey.getBytes(),"DESede");

            Cipher cipher = Cipher.getInstance(TriDes);
            
            // 初始化为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS5 padding lets the content be any length; its bytes come from the platform
            // default charset.
            byte[] raw = cipher.doFinal(content.getBytes());
            encryptData = Base64.encode(raw);// 密文转为Base64
        } catch (Exception e) {
        	// Any failure, such as a bad key or malformed input, is printed and swallowed, so the
        	// method returns null instead of throwing.
        	e.printStackTrace();
        }

        return encryptData;
    }

    /**
     * 3DES解密
     * 
     * @param strKey
     * @param content
     * @return
     */
    public static String decrypt(String strKey, String content) {
        String decryptData = null;

        try {
            Key key = new SecretKeySpec(strKey.getBytes(),"DESede");
            Cipher cipher = Cipher.getInstance(TriDes);
            // 初始化为解密模式
            cipher.init(Cipher.DECRYPT_MODE, key);
            // 解密字节数组
            byte[] raw = cipher.doFinal(Base64.decode(content));
            // Decoded with the platform default charset, which must match the one used when
            // encrypting.
            decryptData = new String(raw);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return decryptData;
    }
}
