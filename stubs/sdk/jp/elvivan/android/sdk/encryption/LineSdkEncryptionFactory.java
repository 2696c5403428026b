// Stand-in for the LINE SDK part that AccessTokenStore uses: a small working replacement.
package jp.elvivan.android.sdk.encryption;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LineSdkEncryptionFactory {
    private static final LineSdkEncryption INSTANCE = new AesEncryption();

    private LineSdkEncryptionFactory() {
    }

    public static LineSdkEncryption getLineSdkEncryption() {
        return INSTANCE;
    }

    /**
     * AES-256/CBC. The key is SHA-256 of the app's package name and the passphrase; a random IV is put before
     * the cipher bytes, and the whole is Base64 text.
     */
    private static final class AesEncryption implements LineSdkEncryption {
        private static final Charset UTF8 = Charset.forName("UTF-8");
        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
        private static final int IV_LENGTH = 16;
        private final SecureRandom random = new SecureRandom();

        @Override
        public String encrypt(Context context, int passphrase, String plain) {
            if (plain == null) {
                return null;
            }
            try {
                byte[] iv = new byte[IV_LENGTH];
                random.nextBytes(iv);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, key(context, passphrase), new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(plain.getBytes(UTF8));
                byte[] out = new byte[IV_LENGTH + body.length];
                System.arraycopy(iv, 0, out, 0, IV_LENGTH);
                System.arraycopy(body, 0, out, IV_LENGTH, body.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("encryption failed", e);
            }
        }

        @Override
        public String decrypt(Context context, int passphrase, String cipherText) {
            if (cipherText == null) {
                return null;
            }
            try {
                byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
                if (in.length <= IV_LENGTH) {
                    return null;
                }
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key(context, passphrase),
                        new IvParameterSpec(Arrays.copyOfRange(in, 0, IV_LENGTH)));
                return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF8);
            } catch (IllegalArgumentException | GeneralSecurityException e) {
                // not Base64, or not made with this key: nothing readable is stored
                return null;
            }
        }

        private static SecretKeySpec key(Context context, int passphrase) throws GeneralSecurityException {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] digest = sha.digest((context.getPackageName() + ":" + passphrase).getBytes(UTF8));
            return new SecretKeySpec(digest, "AES");
        }
    }
}
