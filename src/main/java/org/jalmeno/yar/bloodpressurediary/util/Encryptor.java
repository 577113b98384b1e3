/*
 * Hashes strings with MD5 over their UTF-8 bytes and exposes a SALT constant. The class cannot be
 * instantiated.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Encryptor {

    private Encryptor( ){
        //stub for exclude initialization of this class
    }

    public static final String SALT = "YOUR_SALT";

    /**
     * Returns the 16-byte digest. If UTF-8 or MD5 is unavailable, the exception is swallowed and
     * null is returned. A null input throws NullPointerException.
     */
    public static byte[] stringToMD5Hash(String originalString) {
        byte[] thedigest = null;

        try {
            byte[] bytesOfMessage = originalString.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            thedigest = md.digest(bytesOfMessage);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException ignored) {
        }

        return thedigest;
    }
}
