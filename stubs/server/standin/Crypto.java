// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** The client's request signing (API.md §1.4-1.5). */
final class Crypto {
    static final String CT_FORM = "application/x-www-form-urlencoded";
    static final String CT_UTF8 = CT_FORM + "; charset=utf-8";
    static final SecureRandom RND = new SecureRandom();

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String digestHex(String alg, String text) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String md5(String text) { return digestHex("MD5", text); }

    /** Base64 HMAC-SHA1 of the string the client signs for a POST to {@code path} (its first two segments). */
    static String sign(byte[] key, String md5, String contentType, String date, String path) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            String text = "POST\n" + md5 + "\n" + contentType + "\n" + date + "\n\n" + path;
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** The key the app derives from an SMS code: PBKDF2-HMAC-SHA1, 1000 iterations, 20 bytes, salt = AccessSecret bytes. */
    static byte[] derive(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 160)).getEncoded();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static byte[] random(int n) {
        byte[] b = new byte[n];
        RND.nextBytes(b);
        return b;
    }

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RND.nextInt(10));
        return s.toString();
    }
}
