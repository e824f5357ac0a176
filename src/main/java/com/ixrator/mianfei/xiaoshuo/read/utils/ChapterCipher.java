package com.ixrator.mianfei.xiaoshuo.read.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a chapter as the backend sends it: content is Base64 of a 16-byte IV followed by the
 * text encrypted with AES/CBC/PKCS5Padding, under the MD5 of the chapter's secret as key.
 */
public final class ChapterCipher {
    private ChapterCipher() {
    }

    /**
     * The content must decode to at least 16 bytes, or building the IV throws. Padding that does
     * not check out throws too.
     */
    public static String decrypt(String secret, String content) throws Exception {
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        // MD5 gives 16 bytes, so the key is AES-128.
        byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        // The ciphertext starts after the IV. For example, 48 decoded bytes give 32 bytes of
        // ciphertext.
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
