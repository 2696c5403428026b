// Stand-in for the LINE SDK part that AccessTokenStore uses: a small working replacement.
package jp.elvivan.android.sdk.encryption;

import android.content.Context;

/**
 * Reversible encryption of stored strings, keyed by a passphrase and the app.
 */
public interface LineSdkEncryption {
    /**
     * @return the cipher text, or null when plain is null
     */
    String encrypt(Context context, int passphrase, String plain);

    /**
     * @return the plain text, or null when cipher is null or cannot be decrypted with this key
     */
    String decrypt(Context context, int passphrase, String cipher);
}
