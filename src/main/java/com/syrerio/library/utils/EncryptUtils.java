/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string for null or empty input or when hashing fails.
 */
package com.syrerio.library.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class EncryptUtils {
    private static final String TAG = "EncryptUtils";

    public static final String getMD5String(String md5) {
        String sign = "";
        if (!TextUtils.isEmpty(md5)) {
            try {
                MessageDigest md5Generator = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so non-ASCII input can hash
                // differently where the default differs.
                md5Generator.update(md5.getBytes());
                byte[] bytes = md5Generator.digest();
                StringBuffer md5StringBuffer = new StringBuffer();
                int i = 0;
                while (i < bytes.length) {
                    int val = bytes[i];
                    // Java bytes are signed, so adding 256 maps them to 0 through 255, and the
                    // leading zero keeps two digits per byte: -1 becomes ff and 10 becomes 0a.
                    if (val < 0) {
                        val += 256;
                    }
                    if (val < 16) {
                        md5StringBuffer.append("0");
                    }
                    md5StringBuffer.append(Integer.toHexString(val));
                    i++;
                }
                sign = md5StringBuffer.toString();
                LogUtils.d("getCookieMd5: sign=" + sign);
            } catch (Exception e) {
                LogUtils.e("getCookieMd5 error: " + e);
            }
        }
        return sign;
    }
}
