package ru.zaldafen.puntopago.telcell;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a key derived by PBKDF2-HMAC-SHA1 from the given key and salt. Used to
 * wrap the data-signing key with the user's PIN. Text in and out is UTF-8; cipher text is Base64.
 * getDefault derives with many iterations, getDefaultFast with one; the two give different keys.
 */
public class Encryption {

    private static final int DEFAULT_ITERATIONS = 10000;
    private static final int FAST_ITERATIONS = 1;
    private static final int KEY_LENGTH = 256;
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SecretKey secretKey;
    private final byte[] iv;

    private Encryption(SecretKey secretKey, byte[] iv) {
        this.secretKey = secretKey;
        this.iv = iv;
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return build(key, salt, iv, DEFAULT_ITERATIONS);
    }

    public static Encryption getDefaultFast(String key, String salt, byte[] iv) {
        return build(key, salt, iv, FAST_ITERATIONS);
    }

    private static Encryption build(String key, String salt, byte[] iv, int iterations) {
        try {
            PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), iterations, KEY_LENGTH);
            byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return new Encryption(new SecretKeySpec(derived, "AES"), iv);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for null input or on any failure.
     */
    public String encryptOrNull(String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for null input, text not made with the same key, salt and IV, or any failure.
     */
    public String decryptOrNull(String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
