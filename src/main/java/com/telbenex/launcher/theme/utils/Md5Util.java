/*
 * Computes lowercase hex MD5 strings for a File or an InputStream, reading in 1024-byte blocks.
 * Two static MessageDigest instances, one per entry point, are shared across calls. digest()
 * resets them after each result and the catch paths reset them after a read error, so each call
 * starts from an empty digest. Both methods return null on failure.
 */
package com.telbenex.launcher.theme.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Lowercase digits, indexed by a 4-bit value from 0 to 15.
     */
    protected static char hexDigits[] =
    { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    protected static MessageDigest fileDigest = null;
    protected static MessageDigest streamDigest = null;
    static {
        try {
            streamDigest = MessageDigest.getInstance("MD5");
            fileDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.err.println(Md5Util.class.getName() + "failure");
            e.printStackTrace();
        }
    }

    public static String md5OfFile(File f) {
        String result = null;
        InputStream is = null;
        try {
            is = new FileInputStream(f);
            byte[] buffer = new byte[1024];

            int length = -1;
            while ((length = is.read(buffer)) > 0) {
                fileDigest.update(buffer, 0, length);
            }
            is.close();
        } catch (Exception e) {
            // Resetting drops the partial data so the next file is not hashed on top of it; a file
            // that cannot be opened also lands here and returns null.
            fileDigest.reset();
            try {
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
            return result;
        }
        result = bytesToHex(fileDigest.digest());
        return result;
    }

    /**
     * Closes the caller's stream on both success and failure; a null stream returns null.
     */
    public static String md5OfStream(InputStream is) {
        String result = null;
        if (is != null) {
            byte[] buffer = new byte[1024];
            try {
                int currentBlockSize = 0;
                while ((currentBlockSize = is.read(buffer, 0, 1024)) != -1)
                    streamDigest.update(buffer, 0, currentBlockSize);
                is.close();
            } catch (Exception e) {
                streamDigest.reset();
                try {
                    is.close();
                } catch (Exception ignored) {
                }
                return result;
            }
            result = bytesToHex(streamDigest.digest());
        }
        return result;
    }

    private static String bytesToHex(byte[] bytes) {
        return rangeToHex(bytes, 0, bytes.length);
    }

    private static String rangeToHex(byte[] bytes, int start, int len) {
        // Two hex chars per byte, so a 16-byte MD5 digest gives 32 chars.
        StringBuffer result = new StringBuffer(len * 2);
        int end = start + len;

        for (int i = start; i < end; i++)
            appendByteHex(bytes[i], result);

        return result.toString();
    }

    private static void appendByteHex(byte b, StringBuffer to) {
        // Masking before the shift keeps the sign-extended byte in 0..15: byte 0xA7 (-89) gives
        // 0xA0 >> 4 = 10, which is 'a', then the low nibble 7, so "a7".
        int ub = (b & 0xF0) >> 4;
        char c1 = hexDigits[ub];
        ub = (b & 0x0F);
        char c2 = hexDigits[ub];
        to.append(c1);
        to.append(c2);
    }
}
