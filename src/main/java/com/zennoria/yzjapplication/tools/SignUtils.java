/*
 * Hashes the UTF-8 bytes with MD5 and spells the 16 bytes as 32 lower-case hex digits.
 */
package com.zennoria.yzjapplication.tools;

import java.security.MessageDigest;

/**
 * Signs a request: the lower-case hex MD5 of "module,action,key".
 */
public class SignUtils {
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
