/*
 * encrypt and decrypt are exact inverses that share one key and one transformation string, so
 * changing either one breaks reading data produced with the other. encrypt lets failures
 * propagate, while decrypt logs them and returns null.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与广告服务器通讯的数据加解密: AES(ECB/PKCS5)后Base64, 校验码为原文UTF-8字节的CRC32
 */
public class CryptoUtils {

    private static final byte[] KEY = "ZZAdDspSdk2018!!".getBytes();

    public static String encrypt(String text) throws Exception {
        if (text == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // NO_WRAP keeps the Base64 on one line, matching the flag decrypt uses.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** 解密失败(非加密数据)时返回null */
    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // trim drops surrounding whitespace, such as a trailing newline, before decoding.
            return new String(cipher.doFinal(Base64.decode(text.trim(), Base64.NO_WRAP)), "UTF-8");
        } catch (Throwable e) {
            Logger.logException(e);
            return null;
        }
    }

    public static int checkSum(String text) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes("UTF-8"));
        // getValue is unsigned 32-bit in a long; the cast keeps the low 32 bits, so values at or
        // above 2^31 come out negative.
        return (int) crc.getValue();
    }
}
