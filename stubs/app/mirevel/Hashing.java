// Stand-in for the Turing device-info SDK internals the app carries inlined in package app.mirevel:
// byte helpers of its config store. Stored values are AES-encrypted with a key of the stand-in's
// own; decode keeps text as it is (the SDK's string encoding is not reproduced).
package app.mirevel;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Hashing {

    public static byte[] decode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The 128-bit key of the config store, from the SHA-256 of the store's name. */
    public static SecretKeySpec getKey() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest("turingfd_conf".getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encrypt(byte[] data, SecretKeySpec key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, SecretKeySpec key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
