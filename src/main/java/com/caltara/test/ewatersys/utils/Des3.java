/*
 * Decrypts Base64 text with Triple DES in CBC mode, using the key and IV strings from Constants,
 * and returns the plaintext read as UTF-8.
 */
package com.caltara.test.ewatersys.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 解密 (DESede/CBC/PKCS5Padding) with the key and IV in Constants.
 */
public class Des3 {

    private static final String ENCODING = "UTF-8";

    /**
     * Decodes Base64 text and decrypts it.
     */
    public static String decode(String encryptText) throws Exception {
        // DESedeKeySpec needs at least 24 key bytes and uses only the first 24; a shorter key
        // throws InvalidKeyException.
        DESedeKeySpec spec = new DESedeKeySpec(Constants.DES3_SECRET_KEY.getBytes(ENCODING));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // DESede in CBC mode needs an 8-byte IV, so the IV string must encode to exactly 8 UTF-8
        // bytes.
        cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(spec),
                new IvParameterSpec(Constants.DES3_IV.getBytes(ENCODING)));
        // A wrong key or damaged input fails in doFinal with a padding error, which propagates to
        // the caller.
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
        return new String(decryptData, ENCODING);
    }
}
