package app.crypto.base.cipher;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the install-attribution query that InstallTracker sends as "t".
 *
 * <p>The cipher agreed with the original tracker is not in the app, so this is the app's own
 * choice: AES-128 in CBC mode with PKCS#5 padding. The key is fixed for the app: the first 16
 * bytes of SHA-256 over the package name. Each call draws a random 16-byte IV, and the result is
 * that IV followed by the ciphertext, so a receiver that knows the key can decrypt it.
 */
public final class CryptoUtils {

    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String KEY_SOURCE = "com.lanmenia.shareapps.filetransfer.shareit";
    public static final int IV_LENGTH = 16;

    private CryptoUtils() {
    }

    public static byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain);
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
