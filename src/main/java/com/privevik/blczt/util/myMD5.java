/*
 * Hashes the UTF-8 bytes of plainText with MD5 and returns the 16-byte digest as 32 uppercase hex
 * characters.
 */
package com.privevik.blczt.util;

import java.security.MessageDigest;

//生成32位大写md5
public class myMD5 {

    public String textToMD5U32(String plainText) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking maps -1 to FF and 10 to 0A.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
